/*
 * Keeps the game's saved state in static fields: audio toggles, a few counters, last score, best
 * score and rating for five worlds of 100 stages, and three tables of recorded stage parameters.
 * LoadData resets everything to defaults, reads data1.ini and data2.ini (internal storage first,
 * external as fallback) and optionally Param.ini, runs progress reporting, then writes all of it
 * back through UpdataData. Each save or load method points the shared buffer and bufferPos cursor
 * at its own byte array, and the reads must follow the exact order of the writes. Getters and
 * updaters pick arrays by CCGame.gameWorld or by an explicit world index.
 */
package com.game.JewelsStar2.Data;

import android.app.Activity;
import android.content.Context;

import com.game.JewelsStar2.Function.CCAd;
import com.dalretec.gbd.Gbd;

import unnamed.ProgressReporter;
import unnamed.ServiceCheck;

public class CCSave {
	/**
	 * Read back as the first int of data1.ini; UpdataData writes nothing unless this is 1001.
	 */
	public static int saveVersion = 1001;
	
	// volume
	public static boolean soundEnabled = true;
	public static boolean musicEnabled = true;
	public static boolean effectEnabled = true;
	
	/**
	 * Bit mask of progress already reported: initAds uses bit 1 for world 0 and bit 2 for world 1,
	 * and saving it keeps each report to one.
	 */
	public static int unlockFlags = 0;
	public static int useRate = 0;
	public static int hintCount = 0;
	public static int bombCount = 0;
	public static int shuffleCount = 0;
	
	// stage
	public static int[] lastScores0 = new int[100];
	public static int[] bestScores0 = new int[100];
	public static int[] ratings0 = new int[100];
	public static int[] lastScores1 = new int[100];
	public static int[] bestScores1 = new int[100];
	public static int[] ratings1 = new int[100];
	public static int[] lastScores2 = new int[100];
	public static int[] bestScores2 = new int[100];
	public static int[] ratings2 = new int[100];
	public static int[] lastScores3 = new int[100];
	public static int[] bestScores3 = new int[100];
	public static int[] ratings3 = new int[100];
	public static int[] lastScores4 = new int[100];
	public static int[] bestScores4 = new int[100];
	public static int[] ratings4 = new int[100];

	// param
	public static int[] stageNoA = new int[100];
	public static int[] paramA1 = new int[100];
	public static int[] paramA2 = new int[100];
	public static int[] paramA3 = new int[100];
	public static int[] stageNoB = new int[100];
	public static int[] paramB1 = new int[100];
	public static int[] paramB2 = new int[100];
	public static int[] paramB3 = new int[100];
	public static int[] stageNoC = new int[100];
	public static int[] paramC1 = new int[100];
	public static int[] paramC2 = new int[100];
	public static int[] paramC3 = new int[100];
	
	// buffer
	private static byte[] data1Buffer = new byte[9*3];//6*4+3
	/**
	 * 100 stages times 15 ints (5 worlds times last, best, rating) times 4 bytes.
	 */
	private static byte[] data2Buffer = new byte[6000];//100*15*4
	/**
	 * 100 stages times 12 ints (3 tables times stage number and 3 params) times 4 bytes.
	 */
	private static byte[] paramBuffer = new byte[4800];//100*12*4
	/**
	 * Shared by every serializer, so one load or save pass must finish before another begins.
	 */
	private static byte[] buffer;
	private static int bufferPos;
	//=====================================================================
	
	public static void LoadData(){
		CCFile.Init((Context) Gbd.app,"itreegamer//JewelsStar2");
		// Defaults go in first, so a missing or unreadable file leaves default values rather than
		// stale ones.
		resetDefaults();
		
		// data1
		if(CCFile.ReadInFile("data1.ini")){
			CCFile.readBuffer(data1Buffer);
			loadSettings();
			CCFile.closeReadFile();
		}else if(CCFile.ReadExFile("data1.ini")){
			CCFile.readBuffer(data1Buffer);
			loadSettings();
			CCFile.closeReadFile();
		}
		
		// data2
		if(CCFile.ReadInFile("data2.ini")){
			CCFile.readBuffer(data2Buffer);
			loadStageData();
			CCFile.closeReadFile();
		}else if(CCFile.ReadExFile("data2.ini")){
			CCFile.readBuffer(data2Buffer);
			loadStageData();
			CCFile.closeReadFile();
		}
		
		// data3
		if(CCDEF.recordParams==true){
			if(CCFile.ReadExFile("Param.ini")){
				CCFile.readBuffer(paramBuffer);
				loadParamData();
				CCFile.closeReadFile();
			}
		}
		
		// initAds may set bits in unlockFlags, so it runs before UpdataData so those bits get
		// written.
		initAds();
		
		UpdataData();
	}
	
	public static void UpdataData(){
		if(saveVersion==1001){
			// data1
			saveSettings();
			if(CCFile.WriteInFile("data1.ini")){
				CCFile.writeBuffer(buffer);
				CCFile.closewriteFile();
			}
			if(CCFile.WriteExFile("data1.ini")){
				CCFile.writeBuffer(buffer);
				CCFile.closewriteFile();
			}
				
			// data2
			saveStageData();
			if(CCFile.WriteInFile("data2.ini")){
				CCFile.writeBuffer(buffer);
				CCFile.closewriteFile();
			}
			if(CCFile.WriteExFile("data2.ini")){
				CCFile.writeBuffer(buffer);
				CCFile.closewriteFile();
			}
			
			// data3
			if(CCDEF.recordParams==true){
			    saveParamData();
				CCFile.WriteExFile("Param.ini");
				CCFile.writeBuffer(buffer);
				CCFile.closewriteFile();
						
				// Also dumps the A and B tables as readable text.
				WriteToTxt("ParamA.txt",stageNoA,paramA1,paramA2,paramA3);
				WriteToTxt("ParamB.txt",stageNoB,paramB1,paramB2,paramB3);
			}
		}
	}
	
	/**
	 * Builds 100 lines with widths 2, 4, 3 and 3; for example stage 5 with params 120, 7, 30 gives
	 * "\t\t{ 5,\t 120,\t\t  7,\t\t 30,},". Every array must hold at least 100 entries.
	 */
	public static void WriteToTxt(final String fileName,final int stageNo[],final int param1[],final int param2[],final int param3[]) {
		if (CCFile.WriteExFile(fileName)) {
			String txt = "";
			for (int i = 0; i < 100; i++) {
				txt += "\t\t{";
				txt += String.format("%2d", stageNo[i]);
				txt += ",\t";
				txt += String.format("%4d", param1[i]);
				txt += ",\t\t";
				txt += String.format("%3d", param2[i]);
				txt += ",\t\t";
				txt += String.format("%3d", param3[i]);
				txt += ",},";
				txt += "\n";
			}
			CCFile.writeStringUTF(txt);
			CCFile.closewriteFile();
		}
	}
	
	//=================================================
	private static void resetDefaults(){
		// Each group of fields is serialized into its buffer right after being reset, so the
		// buffers hold defaults even when no file is read.
		saveVersion = 1001;
		
		// volume
		soundEnabled = true;
		musicEnabled = true;
		effectEnabled = true;
		
		unlockFlags = 0;
		useRate = 0x00000000;
		hintCount = 0;
		bombCount = 0;
		shuffleCount = 0;
		
		saveSettings();
		
		// init
		for (int i = 0; i < 100; i++) {
			lastScores0[i] = 0;
			bestScores0[i] = 0;
			ratings0[i] = 0;
			
			lastScores1[i] = 0;
			bestScores1[i] = 0;
			ratings1[i] = 0;
			
			lastScores2[i] = 0;
			bestScores2[i] = 0;
			ratings2[i] = 0;
			
			lastScores3[i] = 0;
			bestScores3[i] = 0;
			ratings3[i] = 0;
			
			lastScores4[i] = 0;
			bestScores4[i] = 0;
			ratings4[i] = 0;
		}
		saveStageData();
		
		// param
		for (int i = 0; i < 100; i++){
			// Stage labels are 1-based: index 0 holds 1, index 99 holds 100.
			stageNoA[i] = i+1;
			paramA1[i] = 0;
			paramA2[i] = 0;
			paramA3[i] = 0;
			
			stageNoB[i] = i+1;
			paramB1[i] = 0;
			paramB2[i] = 0;
			paramB3[i] = 0;
			
			stageNoC[i] = i+1;
			paramC1[i] = 0;
			paramC2[i] = 0;
			paramC3[i] = 0;
		}
		saveParamData();
	}
	
	/**
	 * Mirrors saveSettings field for field, then hands the sound and music flags to Gbd.audio.
	 */
	private static void loadSettings() {
		bufferPos = 0;
		buffer = data1Buffer;
		saveVersion = readInt();
		soundEnabled = readBoolean();
		musicEnabled = readBoolean();
		effectEnabled = readBoolean();
		unlockFlags = readInt();
		useRate = readInt();
		hintCount = readInt();
		bombCount = readInt();
		shuffleCount = readInt();
		Gbd.audio.setSoundEnable(soundEnabled);
		Gbd.audio.setMusicEnable(musicEnabled);
	}
	
	private static void saveSettings() {
		bufferPos = 0;
		buffer = data1Buffer;
		writeInt(saveVersion);
		writeBoolean(soundEnabled);
		writeBoolean(musicEnabled);
		writeBoolean(effectEnabled);
		writeInt(unlockFlags);
		writeInt(useRate);
		writeInt(hintCount);
		writeInt(bombCount);
		writeInt(shuffleCount);
	}
	
	/**
	 * Data is interleaved by stage: stage i starts at byte i*60, and world w's last score sits at
	 * i*60 + w*12, followed by its best score and rating.
	 */
	private static void loadStageData(){
		bufferPos = 0;
		buffer = data2Buffer;
		for (int i = 0; i < 100; i++){
			lastScores0[i] = readInt();
			bestScores0[i] = readInt();
			ratings0[i] = readInt();
			
			lastScores1[i] = readInt();
			bestScores1[i] = readInt();
			ratings1[i] = readInt();
			
			lastScores2[i] = readInt();
			bestScores2[i] = readInt();
			ratings2[i] = readInt();
			
			lastScores3[i] = readInt();
			bestScores3[i] = readInt();
			ratings3[i] = readInt();
			
			lastScores4[i] = readInt();
			bestScores4[i] = readInt();
			ratings4[i] = readInt();
		}
	}
	
	private static void saveStageData(){
		bufferPos = 0;
		buffer = data2Buffer;
		for (int i = 0; i < 100; i++){
			writeInt(lastScores0[i]);
			writeInt(bestScores0[i]);
			writeInt(ratings0[i]);
			
			writeInt(lastScores1[i]);
			writeInt(bestScores1[i]);
			writeInt(ratings1[i]);
			
			writeInt(lastScores2[i]);
			writeInt(bestScores2[i]);
			writeInt(ratings2[i]);
			
			writeInt(lastScores3[i]);
			writeInt(bestScores3[i]);
			writeInt(ratings3[i]);
			
			writeInt(lastScores4[i]);
			writeInt(bestScores4[i]);
			writeInt(ratings4[i]);
		}
	}
	
	/**
	 * Each stage takes 48 bytes: stage number and three params for A, then B, then C.
	 */
	private static void loadParamData(){
		bufferPos = 0;
		buffer = paramBuffer;
		for (int i = 0; i < 100; i++){
			stageNoA[i] = readInt();
			paramA1[i] = readInt();
			paramA2[i] = readInt();
			paramA3[i] = readInt();
			
			stageNoB[i] = readInt();
			paramB1[i] = readInt();
			paramB2[i] = readInt();
			paramB3[i] = readInt();
			
			stageNoC[i] = readInt();
			paramC1[i] = readInt();
			paramC2[i] = readInt();
			paramC3[i] = readInt();
		}
	}
	
	private static void saveParamData(){
		bufferPos = 0;
		buffer = paramBuffer;
		for (int i = 0; i < 100; i++){
			writeInt(stageNoA[i]);
			writeInt(paramA1[i]);
			writeInt(paramA2[i]);
			writeInt(paramA3[i]);
			
			writeInt(stageNoB[i]);
			writeInt(paramB1[i]);
			writeInt(paramB2[i]);
			writeInt(paramB3[i]);
			
			writeInt(stageNoC[i]);
			writeInt(paramC1[i]);
			writeInt(paramC2[i]);
			writeInt(paramC3[i]);
		}
	}
	
	/**
	 * Stores little-endian; 0x01020304 becomes bytes 04, 03, 02, 01. Writing past the buffer's end
	 * is caught and printed rather than thrown.
	 */
	private static void writeInt(final int value) {
	    byte b1 = (byte)(value & 0xFF);
	    byte b2 = (byte)(value >> 8 & 0xFF);
	    byte b3 = (byte)(value >> 16 & 0xFF);
	    byte b4 = (byte)(value >> 24 & 0xFF);
	    
	    try {
	    	buffer[bufferPos++] = b1;
	    	buffer[bufferPos++] = b2;
	    	buffer[bufferPos++] = b3;
	    	buffer[bufferPos++] = b4;
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }

	}

	private static void writeBoolean(final boolean value) {
		try {
			if (value) {
		    	buffer[bufferPos++] = 1;
		    } else {
		    	buffer[bufferPos++] = 0;
		    }
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}
	
	/**
	 * Masking each byte with 0xFF stops sign extension; without it byte 0xFF would become -1 and
	 * fill the upper bits with ones. If a read fails, 0 is returned.
	 */
	private static int readInt() {
		int ret = 0;
	    try {
	    	byte b0 = buffer[bufferPos++];
	    	byte b1 = buffer[bufferPos++];
	    	byte b2 = buffer[bufferPos++];
	    	byte b3 = buffer[bufferPos++];
	    	ret = (b0 & 0xFF) | ((b1 & 0xFF) << 8) | ((b2 & 0xFF) << 16) | ((b3 & 0xFF) << 24);
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	    return ret;
	}
	
	/**
	 * Only a stored 1 reads as true; any other byte reads as false.
	 */
	private static boolean readBoolean() {
	    Boolean ret = false;
	    try {
	    	ret = buffer[bufferPos++] == 1 ? true : false;
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	    return ret;
	}
	
	//=================================================
	
	private static void initAds() {
		// Starts true and is cleared only when ServiceCheck reports the service unavailable.
		CCAd.tinted = true;

		if (!ServiceCheck.isAvailable((Activity) Gbd.app)) {
			CCAd.tinted = false;
		} else {
			// Stage 89 in each of the first two worlds serves as the completion check.
			boolean world0Open = chkStageWillOpen(0, 89);
			boolean world1Open = chkStageWillOpen(1, 89);

			// 统计完成第一个世界
			if (world0Open)
				if(sendPlayerProgressSub(1, 1))
					return;

			// 统计完成第二个世界
			if (world1Open)
				if(sendPlayerProgressSub(2, 2))
					return;
		}
	}

	/**
	 * Reports only when not every bit of the mask is already set; for example flags 1 and mask 2
	 * give 1&2 = 0, so flags become 3 and progress 2 is reported, returning true.
	 */
	public static boolean sendPlayerProgressSub(int bitIndex, int progress) {
		if((unlockFlags & bitIndex) != bitIndex)
		{
			unlockFlags |= bitIndex;
			ProgressReporter.reportProgress(progress);
			return true;
		}
		return false;
	}
	
	//=================================================
	public static void UpDataUseRate(final int id){
		// Stores the id as given, with no range check.
		useRate = id;
	}
	
	/**
	 * The last score is always overwritten, but best score and rating only rise: best 500 and a
	 * new score of 300 leave best at 500 and set last to 300. Worlds other than 0 to 4 are
	 * ignored, and stageNo must be 0 to 99.
	 */
	public static void UpDataStage(final int stageNo,final int score,final int star){
		switch(CCGame.gameWorld){
			case 0:
				lastScores0[stageNo] = score;
				if(bestScores0[stageNo]<score)
					bestScores0[stageNo] = score;
				if(ratings0[stageNo]<star)
					ratings0[stageNo] = star;
				break;
			case 1:
				lastScores1[stageNo] = score;
				if(bestScores1[stageNo]<score)
					bestScores1[stageNo] = score;
				if(ratings1[stageNo]<star)
					ratings1[stageNo] = star;
				break;
			case 2:
				lastScores2[stageNo] = score;
				if(bestScores2[stageNo]<score)
					bestScores2[stageNo] = score;
				if(ratings2[stageNo]<star)
					ratings2[stageNo] = star;
				break;
			case 3:
				lastScores3[stageNo] = score;
				if(bestScores3[stageNo]<score)
					bestScores3[stageNo] = score;
				if(ratings3[stageNo]<star)
					ratings3[stageNo] = star;
				break;
			case 4:
				lastScores4[stageNo] = score;
				if(bestScores4[stageNo]<score)
					bestScores4[stageNo] = score;
				if(ratings4[stageNo]<star)
					ratings4[stageNo] = star;
				break;
		}
	}
	
	/**
	 * Only worlds 0 to 2 have tables. The first sample is stored as is when param1's slot is 0;
	 * after that each value becomes the integer mean of old and new, so 100 then 60 gives 80 and 5
	 * then 6 gives 5.
	 */
	public static void UpDataPara(final int stageNo,final int param1,final int param2,final int param3){
		if(CCDEF.recordParams==true){
		switch(CCGame.gameWorld){
			case 0:
				if(paramA1[stageNo]==0){
					paramA1[stageNo] = param1;
					paramA2[stageNo] = param2;
					paramA3[stageNo] = param3;
				}else{
					paramA1[stageNo] = (paramA1[stageNo]+param1)/2;
					paramA2[stageNo] = (paramA2[stageNo]+param2)/2;
					paramA3[stageNo] = (paramA3[stageNo]+param3)/2;
				}
				break;
			case 1:
				if(paramB1[stageNo]==0){
					paramB1[stageNo] = param1;
					paramB2[stageNo] = param2;
					paramB3[stageNo] = param3;
				}else{
					paramB1[stageNo] = (paramB1[stageNo]+param1)/2;
					paramB2[stageNo] = (paramB2[stageNo]+param2)/2;
					paramB3[stageNo] = (paramB3[stageNo]+param3)/2;
				}
				break;
			case 2:
				if(paramC1[stageNo]==0){
					paramC1[stageNo] = param1;
					paramC2[stageNo] = param2;
					paramC3[stageNo] = param3;
				}else{
					paramC1[stageNo] = (paramC1[stageNo]+param1)/2;
					paramC2[stageNo] = (paramC2[stageNo]+param2)/2;
					paramC3[stageNo] = (paramC3[stageNo]+param3)/2;
				}
				break;
		}
		}
	}
	
	/**
	 * Clears scores and params of one stage in worlds 0 to 2; worlds 3 and 4 are left alone.
	 */
	public static void ResetParam(final int stageNo){
		switch(CCGame.gameWorld){
			case 0:
				lastScores0[stageNo] = 0;
				bestScores0[stageNo] = 0;
				ratings0[stageNo] = 0;
				paramA1[stageNo] = 0;
				paramA2[stageNo] = 0;
				paramA3[stageNo] = 0;
				break;
			case 1:
				lastScores1[stageNo] = 0;
				bestScores1[stageNo] = 0;
				ratings1[stageNo] = 0;
				paramB1[stageNo] = 0;
				paramB2[stageNo] = 0;
				paramB3[stageNo] = 0;
				break;
			case 2:
				lastScores2[stageNo] = 0;
				bestScores2[stageNo] = 0;
				ratings2[stageNo] = 0;
				paramC1[stageNo] = 0;
				paramC2[stageNo] = 0;
				paramC3[stageNo] = 0;
				break;
		}
	}
	
	/**
	 * An unknown world falls back to world 0's array.
	 */
	public static int getLastScores(final int stageNo){
		switch(CCGame.gameWorld){
			case 0:
				return lastScores0[stageNo];
			case 1:
				return lastScores1[stageNo];
			case 2:
				return lastScores2[stageNo];
			case 3:
				return lastScores3[stageNo];
			case 4:
				return lastScores4[stageNo];
		}
		return lastScores0[stageNo];
	}
	
	public static int getLastScores(final int world,final int stageNo){
		switch(world){
			case 0:
				return lastScores0[stageNo];
			case 1:
				return lastScores1[stageNo];
			case 2:
				return lastScores2[stageNo];
			case 3:
				return lastScores3[stageNo];
			case 4:
				return lastScores4[stageNo];
		}
		return lastScores0[stageNo];
	}
	
	public static int getBestScores(final int stageNo){
		switch(CCGame.gameWorld){
			case 0:
				return bestScores0[stageNo];
			case 1:
				return bestScores1[stageNo];
			case 2:
				return bestScores2[stageNo];
			case 3:
				return bestScores3[stageNo];
			case 4:
				return bestScores4[stageNo];
		}
		return bestScores0[stageNo];
	}
	
	public static int getRating(final int stageNo){
		switch(CCGame.gameWorld){
			case 0:
				return ratings0[stageNo];
			case 1:
				return ratings1[stageNo];
			case 2:
				return ratings2[stageNo];
			case 3:
				return ratings3[stageNo];
			case 4:
				return ratings4[stageNo];
		}
		return ratings0[stageNo];
	}
	
	/**
	 * Returns the first stage whose last score is 0, which counts the played stages in a row from
	 * the start; stages 0 to 4 played and 5 at zero give 5. Returns 99 when no stage is zero, and
	 * an unknown world uses world 0 through default.
	 */
	public static int getStagePlayed(final int world){
		switch(world){
		default:
			for(int i=0;i<100;i++){
				if(lastScores0[i]==0){
					return i;
				}
			}
			break;
		case 1:
			for(int i=0;i<100;i++){
				if(lastScores1[i]==0){
					return i;
				}
			}
			break;
		case 2:
			for(int i=0;i<100;i++){
				if(lastScores2[i]==0){
					return i;
				}
			}
			break;
		case 3:
			for(int i=0;i<100;i++){
				if(lastScores3[i]==0){
					return i;
				}
			}
			break;
		case 4:
			for(int i=0;i<100;i++){
				if(lastScores4[i]==0){
					return i;
				}
			}
			break;
		}
		return 99;
	}
	
	/**
	 * A stage at or past the world's limit of 99 is never open, so index 99 never passes. A stage
	 * with a score is open. Otherwise zero-score stages from 0 through stageNo are counted and it
	 * opens when that count is at most 3: with 0 to 5 played, stage 8 counts 6, 7, 8 and opens,
	 * but stage 9 counts 4 and stays shut.
	 */
	public static boolean chkStageWillOpen(final int world,final int stageNo) {
		if(stageNo>=getWorldLevelMax(world)){return false;}
		if(getLastScores(world, stageNo)==0){
			// not played yet: open while at most 3 stages up to here are unplayed
		}else{
			return true;
		}
		int mCount = 0;
		for(int i=0;i<=stageNo;i++){
			if(getLastScores(world, i)==0){
				mCount++;
			}
		}
		
		if(mCount<=3){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Sums the ratings of all 100 stages; an unknown world gives 0.
	 */
	public static int getWorldRatingNum(final int world) {
		int mSum = 0;
		switch(world){
		case 0:
			for(int i=0;i<100;i++)
				mSum += ratings0[i];
			break;
		case 1:
			for(int i=0;i<100;i++)
				mSum += ratings1[i];
			break;
		case 2:
			for(int i=0;i<100;i++)
				mSum += ratings2[i];
			break;
		case 3:
			for(int i=0;i<100;i++)
				mSum += ratings3[i];
			break;
		case 4:
			for(int i=0;i<100;i++)
				mSum += ratings4[i];
			break;
		}
		return mSum;
	}
	
	/**
	 * Every world returns 99, which chkStageWillOpen uses as the exclusive stage limit.
	 */
	public static int getWorldLevelMax(final int world) {
		switch(world){
		case 0:
			return 99;
		case 1:
			return 99;
		case 2:
			return 99;
		case 3:
			return 99;
		case 4:
			return 99;
		}
		return 99;
	}
}
