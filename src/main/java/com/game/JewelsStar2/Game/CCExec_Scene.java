/*
 * Runs three end-of-level overlay windows: pause, pass and fail. Each window has an Init method
 * that sets the shared static layout and state fields, and a per-frame Window method that advances
 * an animation and draws sprites and buttons, so Init must run before its Window method is called.
 * On entry the pass path computes bonuses and star thresholds, saves the results and triggers ads.
 * Each frame it then counts the bonuses into the total, awards up to three star effects and slides
 * the buttons up. The fail path saves progress and slides its buttons in from the sides.
 */
package com.game.JewelsStar2.Game;

import com.game.JewelsStar2.CCGameRenderer;
import com.game.JewelsStar2.Data.CCData;
import com.game.JewelsStar2.Data.CCGame;
import com.game.JewelsStar2.Data.CCNumActTBL;
import com.game.JewelsStar2.Data.CCSave;
import com.game.JewelsStar2.Function.CCBTN;
import com.game.JewelsStar2.Function.CCMedia;
import com.game.JewelsStar2.Function.CCPUB;
import com.game.JewelsStar2.Function.CCTouch;
import com.dalretec.gbd.Gbd;

public class CCExec_Scene {
	private static int centerX;//水平中心
	private static int baseY;//水平基线
	private static boolean menuReady;//菜单就绪开关
	private static boolean nextStageOpen;//下一关卡是否开启
	private static int state;//状态指针
	public static int slideOffset;//侧滑偏移
	public static int buttonSlide;//按键上下滑偏移
	private static int timer;//计数器
	private static int targetValue;//目标数量
	private static int timeBonus;//时间奖励
	private static int moveBonus;//消步奖励
	private static int totalScore;//总得分
	private static int parScore;//过关标准
	private static int oneStarScore;//1星标准
	private static int twoStarScore;//2星标准
	private static int threeStarScore;//3星标准
	//暂停窗口
	public static void InitPause(){
		centerX=240;
		baseY=430;
		// Starts off-screen at -340 and eases to 0, so buttons placed at +slideOffset and
		// -slideOffset arrive from opposite sides.
		slideOffset=-340;
		buttonSlide = 200;
		state=1;
		menuReady=false;
	}
	public static void PauseWindow(){
		switch(state){
			case 1:
				menuReady=false;
				// getOffset moves slideOffset toward 0 at speed 24, and the buttons only become
				// active once it lands exactly on 0.
				slideOffset += CCPUB.getOffset(slideOffset, 0, 24);
				if(slideOffset==0)menuReady=true;
				break;
		}
		Gbd.canvas.writeSprite(548, centerX, baseY-240, 6);
		CCBTN.BTNFun(102, 549, 552, centerX+slideOffset, baseY-140+0, 6, menuReady);
		CCBTN.BTNFun(103, 550, 552, centerX-slideOffset, baseY-140+90, 6, menuReady);
		CCBTN.BTNFun(4, 551, 552, centerX+slideOffset, baseY-140+180, 6, menuReady);
		CCPUB.SoundBTN(centerX-60-slideOffset, baseY+144, 6, menuReady);
		CCPUB.MusicBTN(centerX+60-slideOffset, baseY+144, 6, menuReady);
		
	}
	//过关窗口
	public static void InitPass(){
		timer=0;
		state=0;
		centerX=240;
		baseY=0;
		buttonSlide = 270;
		
		int levelPara[] = CCData.getLevelPara(CCGame.gameStage);
		int layoutIndex = levelPara[0]-1;
		
		int levelPar = levelPara[1];
		int levelParTime = levelPara[2];
		// Largest possible time bonus, for example par 450 gives 450/0.45-450 = 550.
		float maxTimeBonus = levelPar/0.45f-levelPar;
		
		targetValue = CCMaze.bestScore;//目标数量
		// Scales the largest time bonus by the rate GetTimeRate reports for this play.
		timeBonus = (int)(maxTimeBonus*CCCondition_Time.GetTimeRate());//时间奖励
		moveBonus = CCMaze.chain;//消步奖励
		totalScore = 0;//打开时为0
		// Par is the base par plus the part of maxTimeBonus that the time rate at the par time leaves
		// unearned.
		parScore = (int)(maxTimeBonus*(1-CCCondition_Time.GetTimeRate(levelParTime))+levelPar);//过关标准
		// Star thresholds rise with the stage, for example parScore 1000 at stage 10 gives
		// 1000*0.75 = 750 for three stars and 1000*0.55 = 550 for two.
		threeStarScore = (int)(parScore*(0.7+0.005*CCGame.gameStage));//3星标准
		twoStarScore = (int)(parScore*(0.5+0.005*CCGame.gameStage));//2星标准
		// With a zero one-star bar, any non-negative grade earns at least one star; the checks
		// below run in rising order, so the highest threshold met wins.
		oneStarScore = 0;//1星标准
		menuReady=false;//菜单就绪开关
		
		// The grade counts only the time and move bonuses, not targetValue.
		int totalGradeScore = timeBonus+moveBonus;//总得分
		if(totalGradeScore>=oneStarScore)CCMaze.combo = 1;
		if(totalGradeScore>=twoStarScore)CCMaze.combo = 2;
		if(totalGradeScore>=threeStarScore)CCMaze.combo = 3;
		
		//保存数据
		CCSave.UpDataStage(CCGame.gameStage, totalGradeScore, CCMaze.combo);
		// Records under levelPara[0]-1, while InitFail records under CCGame.gameStage.
		CCSave.UpDataPara(layoutIndex, CCMaze.chain, CCCondition_Time.getPastTime(), CCCondition_Time.getPropTime());
		CCSave.UpdataData();
		
		CCExec_AdsInterface.Init();//初始化广告
		CCExec_AdsInterface.Show_A();//显示广告
	}
	public static void PassWindow(){
		switch(state){
			case 0:
				// A touch skips the count-up by moving both remaining bonuses into the total at
				// once.
				if(CCTouch.getisTouch()){
					totalScore += moveBonus;
					totalScore += timeBonus;
					moveBonus = 0;
					timeBonus = 0;
				}
				// The step is clamped so a bonus never drops below zero and the total ends at
				// exactly the sum of both bonuses.
				int tStep = CCPUB.getCountSpeed(0,timeBonus);
				if(tStep>timeBonus)tStep = timeBonus;
				totalScore += tStep;
				timeBonus -= tStep;
				int mStep = CCPUB.getCountSpeed(0,moveBonus);
				if(mStep>moveBonus)mStep = moveBonus;
				totalScore += mStep;
				moveBonus -= mStep;
				// A tick sound plays each time the timer passes 3 while the numbers count.
				timer+=CCPUB.getDeltaTime_H(1);
				if(timer>3){
					timer=0;
					CCMedia.PlaySound(5);
				}
				// Leaves the count-up only when both bonuses are used up.
				if(moveBonus<=0&&timeBonus<=0){
					state++;
					timer=0;
				}
				break;
			case 1:
				timer+=CCPUB.getDeltaTime_H(1);
				// States 1 to 3 each wait more than 32 ticks, then light the left, middle or right
				// star slot drawn below, but only if combo reaches 1, 2 or 3.
				if(timer>32){
					if(CCMaze.combo>=1)
						CCGameRenderer.instance.addEffect(11, 0, 0, 0, centerX-130, baseY+460);
					state++;
					timer=0;
				}
				break;
			case 2:
				timer+=CCPUB.getDeltaTime_H(1);
				if(timer>32){
					if(CCMaze.combo>=2)
						CCGameRenderer.instance.addEffect(11, 0, 0, 0, centerX+0, baseY+460);
					state++;
					timer=0;
				}
				break;
			case 3:
				timer+=CCPUB.getDeltaTime_H(1);
				if(timer>32){
					if(CCMaze.combo>=3)
						CCGameRenderer.instance.addEffect(11, 0, 0, 0, centerX+130, baseY+460);
					state++;
					timer=0;
				}
				break;
			case 4:
				// After a last 32-tick pause, the buttons slide up from 270 to 0, and reaching 0
				// enables them and the second ad call.
				if(timer<32){
					timer+=CCPUB.getDeltaTime_H(1);
					break;
				}
				buttonSlide += CCPUB.getOffset(buttonSlide, 0, 24);
				if(buttonSlide==0){
					menuReady=true;
					state++;
					timer=0;
				}
				break;
			// Final idle state, where the window only redraws.
			case 5:
				break;
		}
		//广告处理
		if(menuReady)
			CCExec_AdsInterface.Show_B(32);
		//精灵绘制
		Gbd.canvas.writeSprite(554, centerX+0, baseY+100, 6);//窗体
		
		Gbd.canvas.writeSprite(556, centerX-80, baseY+230, 6);//目标
		Gbd.canvas.writeSprite(557, centerX-80, baseY+270, 6);//时间
		Gbd.canvas.writeSprite(558, centerX-80, baseY+310, 6);//消步
		Gbd.canvas.writeSprite(559, centerX-80, baseY+370, 6);//得分
		
		//数字绘制
		CCPUB.ShowNum(targetValue, centerX+30, baseY+230, 17, 1, 1, CCNumActTBL.smallNum,6);
		CCPUB.ShowNum(timeBonus, centerX+30, baseY+270, 17, 1, 1, CCNumActTBL.smallNum,6);
		CCPUB.ShowNum(moveBonus, centerX+30, baseY+310, 17, 1, 1, CCNumActTBL.smallNum,6);
		CCPUB.ShowNum(totalScore, centerX+30, baseY+370, 21, 1, 1, CCNumActTBL.bigNum,6);
		//动画绘制
		Gbd.canvas.writeSprite(586, centerX-130, baseY+460, 6);
		Gbd.canvas.writeSprite(586, centerX+0, baseY+460, 6);
		Gbd.canvas.writeSprite(586, centerX+130, baseY+460, 6);
		//按钮绘制
		CCBTN.BTNFun_Scale(106, 560, 564, centerX+0, baseY+572+buttonSlide, 6, menuReady);
		CCBTN.BTNFun_Scale(103, 561, 564, centerX-120, baseY+650+buttonSlide, 6, menuReady);
		CCBTN.BTNFun_Scale(4, 562, 564, centerX+120, baseY+650+buttonSlide, 6, menuReady);
	}
	//失败窗口
	public static void InitFail(){
		centerX = 240;
		baseY = 0;
		timer=0;
		slideOffset=240;
		menuReady=false;
		// Checked once on entry; it decides whether the three-button layout with button 108 is
		// shown.
		nextStageOpen = CCSave.chkStageWillOpen(CCGame.gameWorld, CCGame.gameStage+1);
		//保存数据
		CCSave.UpDataPara(CCGame.gameStage, CCMaze.chain, CCCondition_Time.getPastTime(), CCCondition_Time.getPropTime());
		CCSave.UpdataData();
		CCExec_AdsInterface.Init();//初始化广告
		CCExec_AdsInterface.Show_A();//显示广告
	}
	public static void FailWindow(){
		if(menuReady)CCExec_AdsInterface.Show_B(32);//显示广告
		// Eases from 240 to 0, and the alternating signs below bring the buttons in from
		// alternating sides.
		slideOffset += CCPUB.getOffset(slideOffset, 0, 24);
		if(slideOffset==0)menuReady=true;
		Gbd.canvas.writeSprite(555, centerX+0, baseY+220, 6);//窗口精灵
		if(nextStageOpen){
			CCBTN.BTNFun(103, 561, 564, centerX-slideOffset, baseY+360, 6, menuReady);
			CCBTN.BTNFun(108, 563, 564, centerX+slideOffset, baseY+450, 6, menuReady);
			CCBTN.BTNFun(4, 562, 564, centerX-slideOffset, baseY+540, 6, menuReady);
		}else{
			CCBTN.BTNFun(103, 561, 564, centerX-slideOffset, baseY+390, 6, menuReady);
			CCBTN.BTNFun(4, 562, 564, centerX+slideOffset, baseY+500, 6, menuReady);
		}
	}
}
