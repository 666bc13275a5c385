/*
 * Runs a round of the runner game and its restarts. The constructor loads the frame sheets and
 * builds the hidden game-over panel with its labels. It also creates the Background, Platform and
 * Player, linked to each other and to this layer, plus a ready-go clip and a spinning coin
 * counter. Entering the scene plays the clip, whose last step calls startGame to schedule loop.
 * loop advances the player, scrolls the background and platform, and adds up distance.
 * showGameOver fills the panel and unschedules loop, and a touch release while stopGame is set
 * calls newGame and replays the clip.
 */
package com.caltafen.candycandy;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class GameMain extends CCLayer{
	Background bg;
	Platform pf;
	Player player;
	
	CGSize ws;
	CCSprite gameOverSprite;
	
	/**
	 * Both Booleans are assigned in the constructor before any use, so their unboxing in loop and
	 * the touch handlers never sees null.
	 */
	Boolean stopGame;
	Boolean readyGoClipIsFinished; 

	
	CCSprite readyGoClip;
	CCAction readyGoClipAction;

	CCSprite levelUp;
	float speed;

	public GameMain(){
		// These sheets must be in the shared cache before the getSpriteFrame lookups below, which
		// fetch frames from them by name.
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("decal.plist");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("clips.plist");		
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("readyGo.plist");

		
		ws = CCDirector.sharedDirector().winSize();
		ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
		readyGoClipIsFinished = false;
		gameOverSprite = CCSprite.sprite("GameOver.png");
		
		gameOverSprite.setVisible(false);
		
		// distText, coinText, levelText and totalScoreText are children of gameOverSprite, so
		// their positions are in its local space and they show or hide along with it.
		distText = CCLabel.makeLabel("0", Global.DefaultFont, 20);
		gameOverSprite.addChild(distText);
		distText.setAnchorPoint(CGPoint.ccp(0,0));
		distText.setPosition(CGPoint.ccp(360,280));
		
		
		coinText = CCLabel.makeLabel("0", Global.DefaultFont, 20);
		gameOverSprite.addChild(coinText);
		coinText.setAnchorPoint(CGPoint.ccp(0,0));
		coinText.setPosition(CGPoint.ccp(360,250));

		
		levelText = CCLabel.makeLabel("0", Global.DefaultFont, 20);
		gameOverSprite.addChild(levelText);
		levelText.setAnchorPoint(CGPoint.ccp(0,0));
		levelText.setPosition(CGPoint.ccp(360,220));		
		
		
		totalScoreText = CCLabel.makeLabel("0", Global.DefaultFont, 20);
		gameOverSprite.addChild(totalScoreText);
		totalScoreText.setAnchorPoint(CGPoint.ccp(0,0));
		totalScoreText.setPosition(CGPoint.ccp(320,150));
		totalScoreText.setColor(ccColor3B.ccc3(255, 180, 0));
		
		Context context = CCDirector.sharedDirector().getActivity();
		SoundEngine.sharedEngine().playSound(context,R.raw.bgm, true);
		
		
		gameOverSprite.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
		gameOverSprite.setPosition(CGPoint.ccp(ws.width/2,ws.height/2));
		
		isTouchEnabled_ = true;
		stopGame = false;
		
		bg = new Background();
		bg.setColorWithRBG();	
		
		this.addChild(bg);
		
		pf = new Platform();
		pf.gm = this;
		this.addChild(pf);	
		
		player = new Player();

		player.platformAcc = pf;
		// The Player starts at Player.initX() and at the height from getSafeY. Platform and Player
		// get references to each other and to this layer before they are added.
		player.setPosition(CGPoint.ccp(Player.initX(),pf.getSafeY()));
		player.gm = this;
		player.gotoAndStop("stand");
		pf.player = player;
		this.addChild(player);
		this.addChild(gameOverSprite);		
		
		
		
		int i;
		// There are 55 frames, readyGo0001.png to readyGo0055.png, at 0.03 s each, which gives
		// about 1.65 s of clip. CCCallFunc then calls startGame by its name string, so that method
		// name must not change.
		for (i=1;i<=55;i++){
			frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(String.format("readyGo%04d.png",i)));
		}		
		CCAnimation readyGoAnimation = CCAnimation.animation("readyGoAnimation", 0.03f, frames);
		CCAnimate rAction1 = CCAnimate.action(readyGoAnimation, false);
		CCCallFunc rAction2 = CCCallFunc.action(this, "startGame");
		readyGoClipAction = CCSequence.actions(rAction1,rAction2);
		
		readyGoClip = CCSprite.sprite(
				CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("readyGo0001.png"));
		readyGoClip.setPosition(CGPoint.ccp(ws.width/2,ws.height/2));
		addChild(readyGoClip);
		
		
		frames = new ArrayList<CCSpriteFrame>();
		// The 36 coin_big frames at 0.05 s each form a 1.8 s spin that repeats forever beside the
		// run-time coin count in disCMC.
		for (i=1;i<=36;i++){
			frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(String.format("coin_big%04d.png",i)));
		}

		CCAnimation coinBigAnimation = CCAnimation.animation("loopCoinBigAnimation", 0.05f, frames);
		CCAnimate coinBigAction = CCAnimate.action(coinBigAnimation, false);
		
		loopCoinBig = CCRepeatForever.action(coinBigAction);
		disCMC = CCLayer.node();
		addChild(disCMC);
		coinBigClip = new CCSprite();
		coinBigClip.setAnchorPoint(CGPoint.ccp(0,0));
		coinBigClip.setPosition(CGPoint.ccp(ws.width-30,280));
		disCMC.addChild(coinBigClip);
		coinBigClip.runAction(loopCoinBig);
		
		runTimeCoinText = CCLabel.makeLabel("0", Global.DefaultFont, 22);
		runTimeCoinText.setAnchorPoint(CGPoint.ccp(1,0));
		runTimeCoinText.setPosition(CGPoint.ccp(ws.width-34,290));
		disCMC.addChild(runTimeCoinText);
		
		levelUp = CCSprite.sprite("flash.png");
		levelUp.setAnchorPoint(CGPoint.ccp(0,0));
		levelUp.setVisible(false);
		addChild(levelUp);
	}

	@Override
	public void onEnterTransitionDidFinish(){
		// This is cleared before the clip replays, so touches cannot start a jump until startGame
		// sets it again.
		readyGoClipIsFinished = false;
		super.onEnterTransitionDidFinish();
		
		// The same sequence object runs again on each restart, called from ccTouchesEnded.
		readyGoClip.runAction(readyGoClipAction);
	
	}

	int dis;
	CCLayer disCMC; 
	CCSprite coinBigClip;
	CCAction loopCoinBig;
	CCLabel runTimeCoinText;
	CCLabel runTimeDisText;
	CCLabel distText;
	CCLabel coinText;	
	CCLabel levelText;
	CCLabel totalScoreText;
	
	void updateScore(){
		// Shows the coinsNum of the Platform instance as the on-screen coin count.
		runTimeCoinText.setString(String.format("%d",pf.coinsNum));
	}

	/*
	 * score = coins * 30 + dis + level * 500;
	 * 
	 * */
	
	public void startGame(){
		Log.d ("LMS","GameMain.startGame()");
		readyGoClipIsFinished = true;	
		// Resets the distance and puts the player in state 0 with the run frame. State 0 is the
		// one in which touches may start a jump, and it is set before loop is scheduled to run
		// every frame.
		dis = 0;
		disCMC.setVisible(true);
		player.state = 0;
		player.gotoAndStop("run");	
		schedule("loop");
	}
	
	void showGameOver(){
		Log.d ("LMS","GameMain.showGameOver()");
		coinText.setString(runTimeCoinText.getString());
		// The shown distance is dis times 0.01, truncated, while the score below uses the raw dis.
		// For example, dis 2345 shows 23.
		distText.setString(String.format("%d",((int)(dis * 0.01))));
		levelText.setString(String.format("%d",pf.currentLevel));
		
		gameOverSprite.setVisible(true);
		disCMC.setVisible(false);
		
		// Example: 10 coins, dis 2000 and level 2 give 300 + 2000 + 1000 = 3300.
		int score = pf.coinsNum * 30 + dis + pf.currentLevel * 500;
		totalScoreText.setString(String.format("%d",score));
		
		// Removing the schedule stops loop, so nothing advances until a restart reaches startGame
		// again.
		unschedule("loop");
		
	}
	

	
	public void loop(float dt){
		// While scheduled, loop still does nothing once stopGame is set or player.state is -1.
		if (stopGame) return ;
		if (player.state==-1) return ; //Fall后停止前进
		player.update(dt);
		
		moveStateWithDelta(player.speed,dt);
		
		// The compound assignment narrows the float sum back to int and drops each tick's
		// fraction. At speed 30 the step of 1.5 adds 1.
		dis += player.speed*0.05f;
	}
	
	void moveStateWithDelta(float sp,float de){
		
		//背景倍率
		bg.moveWithSpeed((sp/60)/7);
		// The platform moves sp/60 per tick; the background's back layer moves a seventh of that
		// and its front layer twice the back. For example, sp 420 moves the platform 7, the back
		// layer 1 and the front layer 2.
		pf.move(sp/60);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// In state -1 touches are consumed and ignored. A jump needs state 0 and a finished
		// ready-go clip.
		if (player.state==-1) return true; //FALL死了
		if (player.state==0){
			if (readyGoClipIsFinished){
				player.jump();
			}
		}
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// When stopped, a release restarts the round: it hides the panel, rebuilds through
		// newGame, then replays the ready-go clip, which ends by calling startGame.
		if (stopGame){
			
			gameOverSprite.setVisible(false);
			newGame();//readyGo
			this.onEnterTransitionDidFinish();
			
		}
		else {
			// Otherwise, a release in state 1 moves the player to state 2 and shows its fall
			// frame.
			if (player.state==1){
				player.state=2;
				player.gotoAndStop("fall");
			}
		}
		return true;
	}
	
	void newGame(){
		Log.d("LMS",String.format("GameMain.newGame()"));
		// Old platform content is removed before createForNewGame builds the new set. The player's
		// height is taken from getSafeY only after that rebuild, and its x is kept.
		pf.removeAll();

		stopGame =false;
		pf.createForNewGame();

		player.readyForNewGame();
		
		runTimeCoinText.setString("0");//coin

		player.setPosition(CGPoint.ccp(player.getPosition().x,pf.getSafeY()));
	}
}
