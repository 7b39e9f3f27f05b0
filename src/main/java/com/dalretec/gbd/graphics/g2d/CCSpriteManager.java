/*
 * Loads sprite definitions for numbered acts from a binary config file, and queues per-frame draw
 * requests that it later renders by depth. Loading runs in order: loadACTBegin reads the whole
 * file into mFileBuff once and locates the act index. Then initACT, or repeated loadACT calls,
 * turn each texture header into a CCTexture in the shared cache and fill the static mSprite slots
 * named by its sprite records. Last, loadACTEnd drops the buffer. Each frame a caller runs begin,
 * appends entries with writeSprite, and calls onDraw once per depth, which flips y against the app
 * height. initSprite must run first because loading and drawing both index into mSprite and
 * mSpriteData.
 */
package com.dalretec.gbd.graphics.g2d;

import com.dalretec.gbd.Gbd;
import com.dalretec.gbd.application.CCAndroidApplication;
import com.dalretec.gbd.files.FileHandle;
import com.dalretec.gbd.graphics.texture.CCTexture;
import com.dalretec.gbd.graphics.texture.CCTextureCache;
import com.dalretec.gbd.graphics.texture.TextureCacheData;

import java.io.IOException;
import java.io.InputStream;

public class CCSpriteManager {
	/**
	 * Per-frame draw queue; only the first mCurDrawSpriteCount entries are live. Entries are
	 * reused from frame to frame, so fields an overload does not set keep older values, but those
	 * are read only when mIsCustomSize or mIsAssignOrigin selects them.
	 */
	private CCSpriteData[] mSpriteData = null;
	
	/**
	 * Static, so every manager shares one table indexed by sprite ID; the IDs in the file's sprite
	 * records pick the slot, and writeSprite's spriteId reads it back at draw time.
	 */
	public static CCSprite[] mSprite = null;
	
	/**
	 * Bytes per act index entry: a 2-byte texture count followed by a 2-byte address of the act's
	 * first texture header, each read as ResFileHeadSize/2 bytes.
	 */
	private final static int ResFileHeadSize = 4;
	/**
	 * Bytes per sprite record: thirteen 2-byte little-endian fields, SpriteID through HitZB, at
	 * offsets 0 to 24.
	 */
	private final static int SpriteDataSize = 26;
	/**
	 * Bytes per texture header: a 4-byte sprite count, a 4-byte sprite-record address, then the
	 * name; the code reads the 4-byte fields as TexureFileHeadSize/18 and the name at
	 * TexureFileHeadSize/18*2, which is 8.
	 */
	private final static int TexureFileHeadSize = 72;
	private final static int TextureNameLength = 64;
	
	private ResFileHead mResFileHead = new ResFileHead();
	private TextureFileHead mTextureFileHead = new TextureFileHead();
	private SpriteResData mSpriteResData = new SpriteResData();
	
	/**
	 * Start of the act index table in mFileBuff, set by readDataOffset; act nIdx's entry sits at
	 * m_nDataOffset + nIdx*4.
	 */
	private int m_nDataOffset = 0;
	/**
	 * Filled lazily from Gbd.textureCache, either by initTextureCache or by freeACT.
	 */
	private CCTextureCache mTextureCache = null;
	
	/**
	 * Whole file contents; while non-null, loadCfgFile does not reread until closeCfgFile clears
	 * it.
	 */
	private byte[] mFileBuff = null;
	/**
	 * Zero after a failed read or after closeCfgFile, which initACT treats as nothing to load.
	 */
	private long mFileLen = 0;
	
	/**
	 * Queue capacity from initSprite, and the number of mSprite slots that freeACT and freeAll
	 * walk.
	 */
	public int mSpriteTotal = 0;
	
	/**
	 * True between the loadACT call that reads an act's index entry and the call that loads its
	 * last texture.
	 */
	private boolean mFirstLoadACT = false;
	/**
	 * Index of the next texture header loadACT will load within the current act.
	 */
	private int mCurLoadTexureIdx = 0;
	
	public int mCurDrawSpriteCount = 0;
	/**
	 * Entries already drawn this frame, summed over all onDraw depth passes.
	 */
	public int mCurDrawedSpriteCount = 0;
	
	public CCSpriteManager(){
		
	}
	
	/**
	 * Must run at frame start; without it the queue keeps its old entries and fills up, after
	 * which writeSprite calls are dropped.
	 */
	public final void begin(){
		mCurDrawSpriteCount = 0;
		mCurDrawedSpriteCount = 0;
	}
	
	/**
	 * Draws only queued entries whose depth equals nDepth, in queue order, and counts each one
	 * against mCurDrawedSpriteCount. Once every queued entry has been drawn across the depth
	 * passes, later calls in the frame return at once.
	 */
	public final void onDraw(CCSpriteBatch spriteBatch, int nDepth){
		if(mCurDrawedSpriteCount < mCurDrawSpriteCount){
			float x,y,w,h,cx,cy;
			
			// Queue positions are y-down; this height converts them to the batch's y-up
			// coordinates.
			int screenHeight = Gbd.graphics.getAppHeight();	
			
			for(int i=0;i<mCurDrawSpriteCount;i++){
				if(mSpriteData[i].mDepth != nDepth){
					continue;
				}
			
				// With a null batch nothing is drawn, but the entry is still counted as drawn
				// below.
				if(spriteBatch != null){
					spriteBatch.setColor(mSpriteData[i].mRed, mSpriteData[i].mGreen, mSpriteData[i].mBlue, mSpriteData[i].mAlpha);
					
					int nIdx = mSpriteData[i].mSpriteId;

					// The origin comes from the entry when one was supplied, otherwise from the
					// sprite; a horizontal flip mirrors it, e.g. width 40 and origin x 10 give cx
					// = 30.
					if(!mSpriteData[i].mFlipX){
						if(!mSpriteData[i].mIsAssignOrigin){
							cx = mSprite[nIdx].getOriginX();
						}else{
							cx = mSpriteData[i].mOriginX;
						}
					}else{
						if(!mSpriteData[i].mIsAssignOrigin){
							cx = mSprite[nIdx].getWidth() - mSprite[nIdx].getOriginX();
						}else{
							cx = mSprite[nIdx].getWidth() - mSpriteData[i].mOriginX;
						}
					}
					
					// Same choice for the vertical origin, mirrored against the sprite height when
					// flipped.
					if(!mSpriteData[i].mFlipY){
						if(!mSpriteData[i].mIsAssignOrigin){
							cy = mSprite[nIdx].getOriginY();
						}else{
							cy = mSpriteData[i].mOriginY;
						}
					}else{
						
						if(!mSpriteData[i].mIsAssignOrigin){
							cy = mSprite[nIdx].getHeight() - mSprite[nIdx].getOriginY();
						}else{
							cy = mSprite[nIdx].getHeight() - mSpriteData[i].mOriginY;
						}	
					}
					
					w = mSprite[nIdx].getWidth();
					h = mSprite[nIdx].getHeight();
					
					// Mode 0 draws the sprite's own region, 1 a caller source rectangle, 2 the
					// sprite with four caller corner points; any other value draws nothing but
					// still counts.
					switch(mSpriteData[i].mIsCustomSize){
					case 0:
						// Worked example: screen height 480, mY 100, cy 10, h 40 gives y = 480 -
						// (100 - 10 + 40) = 350, the bottom edge in y-up space; the origin is then
						// passed as (cx, h - cy) = (cx, 30).
						x = mSpriteData[i].mX - cx;
						y = mSpriteData[i].mY - cy + h;
						y = screenHeight - y;
						
						spriteBatch.draw(mSprite[nIdx].texture, x, y, 
				               cx, h - cy, w, mSprite[nIdx].getHeight(), 
				               mSpriteData[i].mScaleX, mSpriteData[i].mScaleY, mSpriteData[i].mRotation, 
				               (int)mSprite[nIdx].getSrcX(), (int)mSprite[nIdx].getSrcY(), (int)w, (int)h, 
				               mSpriteData[i].mFlipX, mSpriteData[i].mFlipY);
						break;
					case 1:
						// Position and origin still use the sprite's full height, while the drawn
						// size and source area come from mX1/mY1 (source x, y) and mX2/mY2 (width,
						// height).
						x = mSpriteData[i].mX - cx;
						y = mSpriteData[i].mY - cy + h;
						y = screenHeight - y;
						
						spriteBatch.draw(mSprite[nIdx].texture, x, y,
				                cx, h - cy, mSpriteData[i].mX2, mSpriteData[i].mY2,
				               	mSpriteData[i].mScaleX, mSpriteData[i].mScaleY, mSpriteData[i].mRotation, 
				               	(int)mSpriteData[i].mX1, (int)mSpriteData[i].mY1, (int)mSpriteData[i].mX2, (int)mSpriteData[i].mY2, 
				               	mSpriteData[i].mFlipX, mSpriteData[i].mFlipY);
						break;
					case 2:
						x = mSpriteData[i].mX - cx;
						y = mSpriteData[i].mY - cy + h;
						y = screenHeight - y;
						
						// Passes the CCSprite itself plus the four corner points stored in
						// mX1..mY4 by the four-corner overloads.
						spriteBatch.draw( mSprite[nIdx], x, y, cx, h - cy, 
		                w, h, mSpriteData[i].mX1, mSpriteData[i].mY1, mSpriteData[i].mX2, mSpriteData[i].mY2, mSpriteData[i].mX3, 
		                mSpriteData[i].mY3, mSpriteData[i].mX4, mSpriteData[i].mY4, mSpriteData[i].mScaleX, 
		                mSpriteData[i].mScaleY, mSpriteData[i].mRotation, mSpriteData[i].mFlipX, mSpriteData[i].mFlipY);
						break;
					}
				}
				
				// Counted per matching entry, so the break ends the scan as soon as the last
				// queued entry of the frame is drawn.
				mCurDrawedSpriteCount++;
				if(mCurDrawedSpriteCount>=mCurDrawSpriteCount){
					break;
				}
			}
		}
	}
	
	/**
	 * mSprite is static and created on the first call; a later call with a larger count grows it,
	 * keeping the sprites already there. mSpriteData is rebuilt every time, which also sets the
	 * per-frame queue capacity.
	 */
	public void initSprite(int maxSpriteCount){
		mSpriteTotal = maxSpriteCount;
		
		if(mSprite == null || mSprite.length < maxSpriteCount){
			CCSprite[] oldSprite = mSprite;
			mSprite = new CCSprite[maxSpriteCount];
			for(int i=0;i<maxSpriteCount;i++){
				// Existing sprites keep their slot, so textures and regions already loaded survive
				// a resize; only new slots get fresh CCSprite objects.
				mSprite[i] = oldSprite != null && i < oldSprite.length ? oldSprite[i] : new CCSprite();
			}
		}
		
		// Entries queued before this call are discarded, while mCurDrawSpriteCount is left as it
		// is; begin is what resets it.
		mSpriteData = new CCSpriteData[maxSpriteCount];
		for(int i=0;i<maxSpriteCount;i++){
			mSpriteData[i] = new CCSpriteData();
		}
	}
	
	/**
	 * Reads the whole file once; while mFileBuff is non-null a later call does nothing, even for
	 * another file name, until closeCfgFile runs.
	 */
	private void loadCfgFile(String file){
		if(mFileBuff == null){
			FileHandle fh = Gbd.files.internal(file);
			mFileLen = fh.length();
			mFileBuff = new byte[(int) mFileLen];
			
			InputStream inputStream = fh.read();
			try {
				inputStream.read(mFileBuff);
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				// A failed read leaves mFileLen 0, which makes initACT skip loading.
				mFileLen = 0;
			}
		}
	}
	
	/**
	 * Dropping the buffer makes the next loadACTBegin reread the file.
	 */
	private void closeCfgFile(){
		if(mFileBuff != null){
			mFileBuff = null;
		}
		mFileLen = 0;
	}
	
	/**
	 * Must precede initACT or loadACT, which read the act index through mFileBuff and
	 * m_nDataOffset.
	 */
	public void loadACTBegin(String cfgFile){
		loadCfgFile(cfgFile);
		
		readDataOffset();
	}
	
	/**
	 * Closes a load sequence: frees the file buffer and turns off the application's pac check
	 * switch, which readDataOffset turned on.
	 */
	public void loadACTEnd(){
		closeCfgFile();
		CCAndroidApplication app = (CCAndroidApplication)Gbd.app;
		app.setPacChkSwitch(false);
	}
	
	/**
	 * Loads one act in steps so a caller can spread the work over frames. The first call reads the
	 * act's index entry and returns false; each later call loads one texture and its sprites; the
	 * call that loads the last texture returns true. An act already in the cache returns true at
	 * once, and an act with zero textures returns true on the first call because mCurLoadTexureIdx
	 * and mTextureNum are both 0.
	 */
	public boolean loadACT(int nIdx){
		boolean bLoadAll = false;
		if(!mFirstLoadACT){
			initTextureCache();
			TextureCacheData d = new TextureCacheData(0,nIdx);
			if(!mTextureCache.checkIsLoad(d)){
				mFirstLoadACT = true;
				// Entry fields are 2 bytes each: with m_nDataOffset 100, act 3 reads its count at
				// 112 and its address at 114.
				mResFileHead.mTextureNum = getBufferData(mFileBuff, m_nDataOffset + nIdx*4, ResFileHeadSize/2);
				mResFileHead.mFileAddr = getBufferData(mFileBuff, m_nDataOffset + nIdx*4 + ResFileHeadSize/2, ResFileHeadSize/2);
				mCurLoadTexureIdx = 0;
			}else{
				return true;
			}
		}else{
			// Same cache key for every texture of the act, matching the key checkIsLoad tests.
			TextureCacheData d = new TextureCacheData(0,nIdx);
			
			//读取格式文件头
			int baseAddr = mCurLoadTexureIdx * TexureFileHeadSize + mResFileHead.mFileAddr;
			mCurLoadTexureIdx++;
			
			mTextureFileHead.mSpriteNum = getBufferData(mFileBuff, baseAddr, TexureFileHeadSize/18);
			mTextureFileHead.mSpriteDataAddr = getBufferData(mFileBuff, baseAddr + TexureFileHeadSize/18, TexureFileHeadSize/18) ;
			copyBufferData(mFileBuff,mTextureFileHead.mTextureName,baseAddr + TexureFileHeadSize/18*2,TextureNameLength);
			// The name field is a fixed 64 bytes; trim removes leading and trailing characters at
			// or below space, such as zero padding.
			String textureName = new String(mTextureFileHead.mTextureName);
			
			CCTexture t = new CCTexture(Gbd.files.internal(CCCanvas.getSpriteFullName(textureName.trim())));
			mTextureCache.addTexture(d, t);

			//读取纹理数据(n个频片)
			for(int i=0;i<mTextureFileHead.mSpriteNum;i++){
				// Records sit back to back: record 2 of a texture whose records start at 500
				// begins at 552.
				int dataAddr = i * SpriteDataSize + mTextureFileHead.mSpriteDataAddr;

				mSpriteResData.SpriteID = getBufferData(mFileBuff, dataAddr, 2);
				mSpriteResData.Left     = getBufferData(mFileBuff, dataAddr + 2, 2);
				mSpriteResData.Top      = getBufferData(mFileBuff, dataAddr + 4, 2);
				mSpriteResData.Right    = getBufferData(mFileBuff, dataAddr + 6, 2);
				mSpriteResData.Bottom   = getBufferData(mFileBuff, dataAddr + 8, 2);
				mSpriteResData.CenterX  = getBufferData(mFileBuff, dataAddr + 10, 2);
				mSpriteResData.CenterY  = getBufferData(mFileBuff, dataAddr + 12, 2);		
				mSpriteResData.HitXL    = getBufferData(mFileBuff, dataAddr + 14, 2);
				mSpriteResData.HitXR    = getBufferData(mFileBuff, dataAddr + 16, 2);
				mSpriteResData.HitYU    = getBufferData(mFileBuff, dataAddr + 18, 2);
				mSpriteResData.HitYD    = getBufferData(mFileBuff, dataAddr + 20, 2);
				mSpriteResData.HitZF    = getBufferData(mFileBuff, dataAddr + 22, 2);
				mSpriteResData.HitZB    = getBufferData(mFileBuff, dataAddr + 24, 2);
				
				// sign-extend 16-bit values
				if((mSpriteResData.CenterX&0x8000)!=0){
					mSpriteResData.CenterX |= 0xffff0000;
				}
				if((mSpriteResData.CenterY&0x8000)!=0){
					mSpriteResData.CenterY |= 0xffff0000;
				}
				if((mSpriteResData.HitXL&0x8000)!=0){
					mSpriteResData.HitXL |= 0xffff0000;
				}
				if((mSpriteResData.HitXR&0x8000)!=0){
					mSpriteResData.HitXR |= 0xffff0000;
				}
				if((mSpriteResData.HitYU&0x8000)!=0){
					mSpriteResData.HitYU |= 0xffff0000;
				}
				if((mSpriteResData.HitYD&0x8000)!=0){
					mSpriteResData.HitYD |= 0xffff0000;
				}
				if((mSpriteResData.HitZF&0x8000)!=0){
					mSpriteResData.HitZF |= 0xffff0000;
				}
				if((mSpriteResData.HitZB&0x8000)!=0){
					mSpriteResData.HitZB |= 0xffff0000;
				}
				
				// The record's SpriteID selects the mSprite slot, so it has to be below the length
				// set by initSprite; the segment ID tags the sprite with its act for freeACT.
				mSprite[mSpriteResData.SpriteID].setTexture(t);
				mSprite[mSpriteResData.SpriteID].setSegmentId(nIdx);
				mSprite[mSpriteResData.SpriteID].setOrigin(mSpriteResData.CenterX, mSpriteResData.CenterY);
				mSprite[mSpriteResData.SpriteID].setBounds(mSpriteResData.Left, mSpriteResData.Top, mSpriteResData.Right, mSpriteResData.Bottom);
				mSprite[mSpriteResData.SpriteID].setRegion(mSpriteResData.Left, mSpriteResData.Top, mSpriteResData.Right, mSpriteResData.Bottom);
				mSprite[mSpriteResData.SpriteID].setHitRangle(mSpriteResData.HitXL, mSpriteResData.HitXR, mSpriteResData.HitYU, mSpriteResData.HitYD, mSpriteResData.HitZF, mSpriteResData.HitZB);
			}
		}
		
		// Completion resets mFirstLoadACT, so the next call starts a fresh act.
		if(mCurLoadTexureIdx == mResFileHead.mTextureNum){
			mFirstLoadACT = false;
			bLoadAll = true;
		}
		return bLoadAll;
	}
	
	private final void initTextureCache(){
		if(mTextureCache == null){
			mTextureCache = Gbd.textureCache;
		}
	}
	
	/**
	 * Loads every texture and sprite of act nIdx in one call, unless the cache already holds the
	 * act. It needs a buffer from loadACTBegin; with mFileLen 0 it returns without loading.
	 */
	public void initACT(int nIdx){
		initTextureCache();
		
		if(mFileLen == 0) return ;
		
		TextureCacheData d = new TextureCacheData(0,nIdx);
		if(!mTextureCache.checkIsLoad(d)){

			mResFileHead.mTextureNum = getBufferData(mFileBuff, m_nDataOffset + nIdx*4, ResFileHeadSize/2);
			mResFileHead.mFileAddr = getBufferData(mFileBuff, m_nDataOffset + nIdx*4 + ResFileHeadSize/2, ResFileHeadSize/2);
			
			// Runs the same per-texture and per-record steps as loadACT, but for all textures in
			// one loop.
			for(int i=0;i<mResFileHead.mTextureNum;i++){
				//读取格式文件头
				int baseAddr = i * TexureFileHeadSize + mResFileHead.mFileAddr;
				
				mTextureFileHead.mSpriteNum = getBufferData(mFileBuff, baseAddr, TexureFileHeadSize/18);
				mTextureFileHead.mSpriteDataAddr = getBufferData(mFileBuff, baseAddr + TexureFileHeadSize/18, TexureFileHeadSize/18) ;
				copyBufferData(mFileBuff,mTextureFileHead.mTextureName,baseAddr + TexureFileHeadSize/18*2,TextureNameLength);
				String textureName = new String(mTextureFileHead.mTextureName);
				
				CCTexture t = new CCTexture(Gbd.files.internal(CCCanvas.getSpriteFullName(textureName.trim())));
				// Every texture of the act is added under the same key d.
				mTextureCache.addTexture(d, t);

				//读取纹理数据(n个频片)
				for(int j=0;j<mTextureFileHead.mSpriteNum;j++){
					int dataAddr = j * SpriteDataSize + mTextureFileHead.mSpriteDataAddr;

					mSpriteResData.SpriteID = getBufferData(mFileBuff, dataAddr, 2);
					mSpriteResData.Left     = getBufferData(mFileBuff, dataAddr + 2, 2);
					mSpriteResData.Top      = getBufferData(mFileBuff, dataAddr + 4, 2);
					mSpriteResData.Right    = getBufferData(mFileBuff, dataAddr + 6, 2);
					mSpriteResData.Bottom   = getBufferData(mFileBuff, dataAddr + 8, 2);
					mSpriteResData.CenterX  = getBufferData(mFileBuff, dataAddr + 10, 2);
					mSpriteResData.CenterY  = getBufferData(mFileBuff, dataAddr + 12, 2);		
					mSpriteResData.HitXL    = getBufferData(mFileBuff, dataAddr + 14, 2);
					mSpriteResData.HitXR    = getBufferData(mFileBuff, dataAddr + 16, 2);
					mSpriteResData.HitYU    = getBufferData(mFileBuff, dataAddr + 18, 2);
					mSpriteResData.HitYD    = getBufferData(mFileBuff, dataAddr + 20, 2);
					mSpriteResData.HitZF    = getBufferData(mFileBuff, dataAddr + 22, 2);
					mSpriteResData.HitZB    = getBufferData(mFileBuff, dataAddr + 24, 2);
					
					// sign-extend 16-bit values
					if((mSpriteResData.CenterX&0x8000)!=0){
						mSpriteResData.CenterX |= 0xffff0000;
					}
					if((mSpriteResData.CenterY&0x8000)!=0){
						mSpriteResData.CenterY |= 0xffff0000;
					}
					if((mSpriteResData.HitXL&0x8000)!=0){
						mSpriteResData.HitXL |= 0xffff0000;
					}
					if((mSpriteResData.HitXR&0x8000)!=0){
						mSpriteResData.HitXR |= 0xffff0000;
					}
					if((mSpriteResData.HitYU&0x8000)!=0){
						mSpriteResData.HitYU |= 0xffff0000;
					}
					if((mSpriteResData.HitYD&0x8000)!=0){
						mSpriteResData.HitYD |= 0xffff0000;
					}
					if((mSpriteResData.HitZF&0x8000)!=0){
						mSpriteResData.HitZF |= 0xffff0000;
					}
					if((mSpriteResData.HitZB&0x8000)!=0){
						mSpriteResData.HitZB |= 0xffff0000;
					}
					
					mSprite[mSpriteResData.SpriteID].setTexture(t);
					
					mSprite[mSpriteResData.SpriteID].setSegmentId(nIdx);
					mSprite[mSpriteResData.SpriteID].setOrigin(mSpriteResData.CenterX, mSpriteResData.CenterY);
					mSprite[mSpriteResData.SpriteID].setBounds(mSpriteResData.Left, mSpriteResData.Top, mSpriteResData.Right, mSpriteResData.Bottom);
					mSprite[mSpriteResData.SpriteID].setRegion(mSpriteResData.Left, mSpriteResData.Top, mSpriteResData.Right, mSpriteResData.Bottom);
					mSprite[mSpriteResData.SpriteID].setHitRangle(mSpriteResData.HitXL, mSpriteResData.HitXR, mSpriteResData.HitYU, mSpriteResData.HitYD, mSpriteResData.HitZF, mSpriteResData.HitZB);
				}
			}
		}
	}
	
	/**
	 * Runs the full begin, load, end sequence for a single act.
	 */
	public void initACT(String cfgFile,int actIdx){
		loadACTBegin(cfgFile);
		initACT(actIdx);
		loadACTEnd();
	}

	/**
	 * Untags every sprite of act nIdx by setting its segment ID to -1, then removes the act's
	 * cache entry; the sprites keep their other fields.
	 */
	public void freeACT(int nIdx){
		for(int i=0;i<mSpriteTotal;i++){
			if(mSprite[i].getSegmentId()==nIdx){
				mSprite[i].setSegmentId(-1);
			}
		}
		
		TextureCacheData d = new TextureCacheData(0,nIdx);
		if(mTextureCache == null){
			mTextureCache = Gbd.textureCache;
		}
		mTextureCache.removeTexture(d);
	}
	
	/**
	 * Untags all sprites and clears the whole texture cache, not just one act.
	 */
	public void freeAll(){
		for(int i=0;i<mSpriteTotal;i++){
			mSprite[i].setSegmentId(-1);
		}
		
		initTextureCache();
		mTextureCache.remveAllTexture();
	}
	
	/**
	 * Queues an entry with white tint, full alpha, no rotation, scale 1 and the sprite's own
	 * origin; a negative ID or a full queue drops the request without notice.
	 */
	public void writeSprite(int spriteId, float posX, float posY, int depth) {
		if(spriteId >=0 && mCurDrawSpriteCount<mSpriteTotal){
			mSpriteData[mCurDrawSpriteCount].mSpriteId = spriteId;
			// The canvas sprite offset is added at queue time, so changing it later does not move
			// entries already queued.
			mSpriteData[mCurDrawSpriteCount].mX = CCCanvas.mSpriteOffsetX + posX;
			mSpriteData[mCurDrawSpriteCount].mY = CCCanvas.mSpriteOffsetY + posY;
			mSpriteData[mCurDrawSpriteCount].mDepth = depth;
			mSpriteData[mCurDrawSpriteCount].mAlpha = 1f;
			mSpriteData[mCurDrawSpriteCount].mRed = 1f;
			mSpriteData[mCurDrawSpriteCount].mGreen = 1f;
			mSpriteData[mCurDrawSpriteCount].mBlue = 1f;
			mSpriteData[mCurDrawSpriteCount].mRotation = 0f;
			mSpriteData[mCurDrawSpriteCount].mFlipX = false;
			mSpriteData[mCurDrawSpriteCount].mFlipY = false;
			mSpriteData[mCurDrawSpriteCount].mScaleX = 1f;
			mSpriteData[mCurDrawSpriteCount].mScaleY = 1f;
			mSpriteData[mCurDrawSpriteCount].mIsCustomSize = 0;//不用自定义的矩形
			mSpriteData[mCurDrawSpriteCount].mIsAssignOrigin = false;
			mCurDrawSpriteCount++;
		}
	}
		
	/**
	 * Like the basic form, but onDraw uses the caller's origin instead of the sprite's, mirrored
	 * when flipped.
	 */
	public void writeSprite(int spriteId,float posX,float posY,int depth,
			int originX,int originY) {
		if(spriteId >=0 && mCurDrawSpriteCount<mSpriteTotal){
			mSpriteData[mCurDrawSpriteCount].mSpriteId = spriteId;
			mSpriteData[mCurDrawSpriteCount].mX = CCCanvas.mSpriteOffsetX + posX;
			mSpriteData[mCurDrawSpriteCount].mY = CCCanvas.mSpriteOffsetY + posY;
			mSpriteData[mCurDrawSpriteCount].mDepth = depth;
			mSpriteData[mCurDrawSpriteCount].mAlpha = 1f;
			mSpriteData[mCurDrawSpriteCount].mRed = 1f;
			mSpriteData[mCurDrawSpriteCount].mGreen = 1f;
			mSpriteData[mCurDrawSpriteCount].mBlue = 1f;
			mSpriteData[mCurDrawSpriteCount].mRotation = 0f;
			mSpriteData[mCurDrawSpriteCount].mFlipX = false;
			mSpriteData[mCurDrawSpriteCount].mFlipY = false;
			mSpriteData[mCurDrawSpriteCount].mScaleX = 1f;
			mSpriteData[mCurDrawSpriteCount].mScaleY = 1f;
			mSpriteData[mCurDrawSpriteCount].mIsCustomSize = 0;//不用自定义的矩形
			mSpriteData[mCurDrawSpriteCount].mIsAssignOrigin = true;
			mSpriteData[mCurDrawSpriteCount].mOriginX = originX;
			mSpriteData[mCurDrawSpriteCount].mOriginY = originY;
			mCurDrawSpriteCount++;
		}
	}
	
	/**
	 * The caller sets tint, scale, rotation and flips; the origin stays the sprite's own.
	 */
	public void writeSprite(int spriteId, float posX, float posY, int depth, float red, float green, float blue, float alpha, float scaleX, float scaleY, float rotation, boolean flipX, boolean flipY) {
		if(spriteId >=0 && mCurDrawSpriteCount<mSpriteTotal){
			mSpriteData[mCurDrawSpriteCount].mSpriteId = spriteId;
			mSpriteData[mCurDrawSpriteCount].mX = CCCanvas.mSpriteOffsetX + posX;
			mSpriteData[mCurDrawSpriteCount].mY = CCCanvas.mSpriteOffsetY + posY;
			mSpriteData[mCurDrawSpriteCount].mDepth = depth;
			mSpriteData[mCurDrawSpriteCount].mAlpha = alpha;
			mSpriteData[mCurDrawSpriteCount].mRed = red;
			mSpriteData[mCurDrawSpriteCount].mGreen = green;
			mSpriteData[mCurDrawSpriteCount].mBlue = blue;
			// Rotation is stored as 360 minus the caller's angle, which reverses its direction: 90
			// becomes 270.
			mSpriteData[mCurDrawSpriteCount].mRotation = 360f - rotation;
			mSpriteData[mCurDrawSpriteCount].mFlipX = flipX;
			mSpriteData[mCurDrawSpriteCount].mFlipY = flipY;
			mSpriteData[mCurDrawSpriteCount].mScaleX = scaleX;
			mSpriteData[mCurDrawSpriteCount].mScaleY = scaleY;
			mSpriteData[mCurDrawSpriteCount].mIsCustomSize = 0;//不用自定义的矩形
			mSpriteData[mCurDrawSpriteCount].mIsAssignOrigin = false;
			mCurDrawSpriteCount++;
		}
	}	
	
	/**
	 * Combines a caller origin with caller tint, scale, rotation and flips.
	 */
	public void writeSprite(int spriteId,float posX,float posY,int depth,
			int originX,int originY,float red, float green, float blue, float alpha, float scaleX, float scaleY, float rotation, boolean flipX, boolean flipY) {
		if(spriteId >=0 && mCurDrawSpriteCount<mSpriteTotal){
			mSpriteData[mCurDrawSpriteCount].mSpriteId = spriteId;
			mSpriteData[mCurDrawSpriteCount].mX = CCCanvas.mSpriteOffsetX + posX;
			mSpriteData[mCurDrawSpriteCount].mY = CCCanvas.mSpriteOffsetY + posY;
			mSpriteData[mCurDrawSpriteCount].mDepth = depth;
			mSpriteData[mCurDrawSpriteCount].mAlpha = alpha;
			mSpriteData[mCurDrawSpriteCount].mRed = red;
			mSpriteData[mCurDrawSpriteCount].mGreen = green;
			mSpriteData[mCurDrawSpriteCount].mBlue = blue;
			mSpriteData[mCurDrawSpriteCount].mRotation = 360f -rotation;
			mSpriteData[mCurDrawSpriteCount].mFlipX = flipX;
			mSpriteData[mCurDrawSpriteCount].mFlipY = flipY;
			mSpriteData[mCurDrawSpriteCount].mScaleX = scaleX;
			mSpriteData[mCurDrawSpriteCount].mScaleY = scaleY;
			mSpriteData[mCurDrawSpriteCount].mIsCustomSize = 0;//不用自定义的矩形
			mSpriteData[mCurDrawSpriteCount].mIsAssignOrigin = true;
			mSpriteData[mCurDrawSpriteCount].mOriginX = originX;
			mSpriteData[mCurDrawSpriteCount].mOriginY = originY;
			mCurDrawSpriteCount++;
		}
	}	
	
	/**
	 * Mode 1 draws only the srcX, srcY, srcWidth, srcHeight part of the sprite's texture, at a
	 * size of srcWidth by srcHeight.
	 */
	public void writeSprite(int spriteId, float posX, float posY, int depth, int srcX, int srcY, int srcWidth, int srcHeight, float red, float green, float blue, float alpha, float scaleX, float scaleY, float rotation, boolean flipX, boolean flipY) {
		if(spriteId >=0 && mCurDrawSpriteCount<mSpriteTotal){
			mSpriteData[mCurDrawSpriteCount].mSpriteId = spriteId;
			mSpriteData[mCurDrawSpriteCount].mX = CCCanvas.mSpriteOffsetX + posX;
			mSpriteData[mCurDrawSpriteCount].mY = CCCanvas.mSpriteOffsetY + posY;
			mSpriteData[mCurDrawSpriteCount].mDepth = depth;
			mSpriteData[mCurDrawSpriteCount].mAlpha = alpha;
			mSpriteData[mCurDrawSpriteCount].mRed = red;
			mSpriteData[mCurDrawSpriteCount].mGreen = green;
			mSpriteData[mCurDrawSpriteCount].mBlue = blue;
			mSpriteData[mCurDrawSpriteCount].mRotation = 360f -rotation;
			mSpriteData[mCurDrawSpriteCount].mFlipX = flipX;
			mSpriteData[mCurDrawSpriteCount].mFlipY = flipY;
			mSpriteData[mCurDrawSpriteCount].mScaleX = scaleX;
			mSpriteData[mCurDrawSpriteCount].mScaleY = scaleY;
			mSpriteData[mCurDrawSpriteCount].mX1 = srcX;
			mSpriteData[mCurDrawSpriteCount].mY1 = srcY;
			mSpriteData[mCurDrawSpriteCount].mX2 = srcWidth;
			mSpriteData[mCurDrawSpriteCount].mY2 = srcHeight;
			mSpriteData[mCurDrawSpriteCount].mIsCustomSize = 1;//自定义矩形
			mSpriteData[mCurDrawSpriteCount].mIsAssignOrigin = false;
			mCurDrawSpriteCount++;
		}
	}
	
	/**
	 * Custom source rectangle as above, with a caller origin used in place of the sprite's.
	 */
	public void writeSprite(int spriteId, float posX, float posY, int depth,int originX,int originY, int srcX, int srcY, int srcWidth, int srcHeight, float red, float green, float blue, float alpha, float scaleX, float scaleY, float rotation, boolean flipX, boolean flipY) {
		if(spriteId >=0 && mCurDrawSpriteCount<mSpriteTotal){
			mSpriteData[mCurDrawSpriteCount].mSpriteId = spriteId;
			mSpriteData[mCurDrawSpriteCount].mX = CCCanvas.mSpriteOffsetX + posX;
			mSpriteData[mCurDrawSpriteCount].mY = CCCanvas.mSpriteOffsetY + posY;
			mSpriteData[mCurDrawSpriteCount].mDepth = depth;
			mSpriteData[mCurDrawSpriteCount].mAlpha = alpha;
			mSpriteData[mCurDrawSpriteCount].mRed = red;
			mSpriteData[mCurDrawSpriteCount].mGreen = green;
			mSpriteData[mCurDrawSpriteCount].mBlue = blue;
			mSpriteData[mCurDrawSpriteCount].mRotation = 360f -rotation;
			mSpriteData[mCurDrawSpriteCount].mFlipX = flipX;
			mSpriteData[mCurDrawSpriteCount].mFlipY = flipY;
			mSpriteData[mCurDrawSpriteCount].mScaleX = scaleX;
			mSpriteData[mCurDrawSpriteCount].mScaleY = scaleY;
			mSpriteData[mCurDrawSpriteCount].mX1 = srcX;
			mSpriteData[mCurDrawSpriteCount].mY1 = srcY;
			mSpriteData[mCurDrawSpriteCount].mX2 = srcWidth;
			mSpriteData[mCurDrawSpriteCount].mY2 = srcHeight;
			mSpriteData[mCurDrawSpriteCount].mIsCustomSize = 1;//自定义矩形
			mSpriteData[mCurDrawSpriteCount].mIsAssignOrigin = true;
			mSpriteData[mCurDrawSpriteCount].mOriginX = originX;
			mSpriteData[mCurDrawSpriteCount].mOriginY = originY;
			mCurDrawSpriteCount++;
		}
	}
	
	/**
	 * Like the other overloads, the two four-corner forms ignore a full queue or a negative
	 * spriteId.
	 */
	public void writeSprite(int spriteId, float posX, float posY, int depth, float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3, float red, float green, float blue, float alpha, float scaleX, float scaleY, float rotation, boolean flipX, boolean flipY) {
		if(spriteId < 0 || mCurDrawSpriteCount >= mSpriteTotal) return;
		mSpriteData[mCurDrawSpriteCount].mSpriteId = spriteId;
		mSpriteData[mCurDrawSpriteCount].mX = CCCanvas.mSpriteOffsetX + posX;
		mSpriteData[mCurDrawSpriteCount].mY = CCCanvas.mSpriteOffsetY + posY;
		mSpriteData[mCurDrawSpriteCount].mDepth = depth;
		mSpriteData[mCurDrawSpriteCount].mAlpha = alpha;
		mSpriteData[mCurDrawSpriteCount].mRed = red;
		mSpriteData[mCurDrawSpriteCount].mGreen = green;
		mSpriteData[mCurDrawSpriteCount].mBlue = blue;
		mSpriteData[mCurDrawSpriteCount].mRotation = 360f -rotation;
		mSpriteData[mCurDrawSpriteCount].mFlipX = flipX;
		mSpriteData[mCurDrawSpriteCount].mFlipY = flipY;
		mSpriteData[mCurDrawSpriteCount].mScaleX = scaleX;
		mSpriteData[mCurDrawSpriteCount].mScaleY = scaleY;
		// Corners go into mX1..mY4 in order x0, y0 through x3, y3, and mode 2 forwards them
		// unchanged.
		mSpriteData[mCurDrawSpriteCount].mX1 = x0;
		mSpriteData[mCurDrawSpriteCount].mY1 = y0;
		mSpriteData[mCurDrawSpriteCount].mX2 = x1;
		mSpriteData[mCurDrawSpriteCount].mY2 = y1;
		mSpriteData[mCurDrawSpriteCount].mX3 = x2;
		mSpriteData[mCurDrawSpriteCount].mY3 = y2;
		mSpriteData[mCurDrawSpriteCount].mX4 = x3;
		mSpriteData[mCurDrawSpriteCount].mY4 = y3;
		mSpriteData[mCurDrawSpriteCount].mIsCustomSize = 2;//自定义矩形
		mSpriteData[mCurDrawSpriteCount].mIsAssignOrigin = false;
		
		mCurDrawSpriteCount++;		
	}
	
	/**
	 * Four-corner form that also takes a caller origin in place of the sprite's.
	 */
	public void writeSprite(int spriteId, float posX, float posY, int depth,int originX,int originY, float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3, float red, float green, float blue, float alpha, float scaleX, float scaleY, float rotation, boolean flipX, boolean flipY) {
		if(spriteId < 0 || mCurDrawSpriteCount >= mSpriteTotal) return;
		mSpriteData[mCurDrawSpriteCount].mSpriteId = spriteId;
		mSpriteData[mCurDrawSpriteCount].mX = CCCanvas.mSpriteOffsetX + posX;
		mSpriteData[mCurDrawSpriteCount].mY = CCCanvas.mSpriteOffsetY + posY;
		mSpriteData[mCurDrawSpriteCount].mDepth = depth;
		mSpriteData[mCurDrawSpriteCount].mAlpha = alpha;
		mSpriteData[mCurDrawSpriteCount].mRed = red;
		mSpriteData[mCurDrawSpriteCount].mGreen = green;
		mSpriteData[mCurDrawSpriteCount].mBlue = blue;
		mSpriteData[mCurDrawSpriteCount].mRotation = 360f -rotation;
		mSpriteData[mCurDrawSpriteCount].mFlipX = flipX;
		mSpriteData[mCurDrawSpriteCount].mFlipY = flipY;
		mSpriteData[mCurDrawSpriteCount].mScaleX = scaleX;
		mSpriteData[mCurDrawSpriteCount].mScaleY = scaleY;
		mSpriteData[mCurDrawSpriteCount].mX1 = x0;
		mSpriteData[mCurDrawSpriteCount].mY1 = y0;
		mSpriteData[mCurDrawSpriteCount].mX2 = x1;
		mSpriteData[mCurDrawSpriteCount].mY2 = y1;
		mSpriteData[mCurDrawSpriteCount].mX3 = x2;
		mSpriteData[mCurDrawSpriteCount].mY3 = y2;
		mSpriteData[mCurDrawSpriteCount].mX4 = x3;
		mSpriteData[mCurDrawSpriteCount].mY4 = y3;
		mSpriteData[mCurDrawSpriteCount].mIsCustomSize = 2;//自定义矩形
		mSpriteData[mCurDrawSpriteCount].mIsAssignOrigin = true;
		mSpriteData[mCurDrawSpriteCount].mOriginX = originX;
		mSpriteData[mCurDrawSpriteCount].mOriginY = originY;
		
		mCurDrawSpriteCount++;		
	}
	
	/**
	 * Hit-range getters return the values set from the sprite records; a negative index yields 0
	 * instead of reaching the array.
	 */
	public final int getXHitL(int nIdx){
		return (nIdx < 0)?0:mSprite[nIdx].getXHitL();
	}
	public final int getXHitR(int nIdx){
		return (nIdx < 0)?0:mSprite[nIdx].getXHitR();
	}
	public final int getYHitU(int nIdx){
		return (nIdx < 0)?0:mSprite[nIdx].getYHitU();
	}
	public final int getYHitD(int nIdx){
		return (nIdx < 0)?0:mSprite[nIdx].getYHitD();
	}
	public final int getZHitF(int nIdx){
		return (nIdx < 0)?0:mSprite[nIdx].getZHitF();
	}
	public final int getZHitB(int nIdx){
		return (nIdx < 0)?0:mSprite[nIdx].getZHitB();
	}
	
	/**
	 * A negative index yields null.
	 */
	public final CCSprite getSprite(int nIdx){
		return (nIdx < 0)?null:mSprite[nIdx];
	}

    /**
     * Builds an unsigned little-endian integer from nBytes bytes: bytes 0x34, 0x12 give 0x1234,
     * which is 4660. With 4 bytes, a set top bit yields a negative int.
     */
    private final int getBufferData(byte[] byBuff, int nAddress, int nBytes) {
        int value = 0;
        for (int i = 0; i < nBytes; i++) {
            int shift = i * 8;
            value = value + ((byBuff[nAddress + i] & 0xFF) << shift);
        }
        return value;
    }
    
    /**
     * Copies nBytes bytes from byBuff at nAddress into the start of targetBuff.
     */
    private final void copyBufferData(byte[] byBuff, byte[] targetBuff, int nAddress, int nBytes) {
        int i = 0;
        while(i < nBytes){
        	targetBuff[i] = byBuff[i+nAddress];
        	i++;
        }
    }
    
	/**
	 * Chooses where the act index starts. A buffer beginning with the bytes 'D', 'E', 'X' holds a
	 * 4-byte offset at byte 3; values below 16*8 fall back to a fixed offset, and others are used
	 * plus 7, so 200 gives 207. A null buffer or any other buffer uses a fixed 27. In both
	 * branches the buffer and an offset go to the application and its pac check switch is turned
	 * on.
	 */
	private void readDataOffset() {
		if (mFileBuff != null && mFileBuff[0] == 'D' && mFileBuff[1] == 'E' && mFileBuff[2] == 'X') {
			int dataOffset = getBufferData(mFileBuff, 3, 4);
			if (dataOffset < 16 * 8) {
				m_nDataOffset = 15 * 9;
			} else {
				m_nDataOffset = dataOffset + 7;
			}
			CCAndroidApplication app = (CCAndroidApplication)Gbd.app;
			app.setPacChkSwitch(true);
			app.setSpriteDataBuff(mFileBuff, dataOffset);
		} else {
			m_nDataOffset = 27;
			CCAndroidApplication app = (CCAndroidApplication)Gbd.app;
			app.setPacChkSwitch(true);
			app.setSpriteDataBuff(mFileBuff, 20);
		}
	}
}
