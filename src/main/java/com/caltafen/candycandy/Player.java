/*
 * Runs the player character: its sprite animations, a state code and a vertical velocity that
 * update steps once per call against the ground height from Platform.getSafeY. States seen in the
 * code are -1 ready, 0 running, 1 jumping, 2 falling, -2 hit by stone, -3 thrown up by fire and -4
 * slipping on ice. jump, fireUp and Platform's obstacle tests set the state, and the hit and ice
 * animations end by calling goStand, which returns the player to running, or to falling once dead.
 * Player.initX and initY give the fixed screen position that Platform also uses for hit tests. The
 * platformAcc and gm fields must be set before update runs.
 */
package com.caltafen.candycandy;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

public class Player extends CCLayer{
	CCSprite mc;
	CCAction loopStand;
	CCAction loopJump;
	CCAction loopRun;
	CCAction loopFall;
	CCAction loopFire;
	CCAction oneTimeHit;
	CCAction oneTimeIce;
	float speed;
	float initSpeed;
	float maxSpeed;
	int state;
	/**
	 * Vertical velocity in pixels per update call; positive moves up.
	 */
	float _playerJump;
	float _playerJumpPower;
	int minY;
	int currentLevel;
	float acceleration;
	float currentSpeed;
	Platform platformAcc;
	GameMain gm;
	Boolean isDead; 
	public Player() {
		Log.d("LMS", "Player()");
		_playerJumpPower=11;
		isDead=false;
		minY=50;
		currentLevel=1;
		acceleration=1;
		initSpeed=200;
		maxSpeed=400;
		speed=initSpeed;
		state=0;
		_playerJump=0;
		ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
        for (int i = 1; i <= 16; i++) {            
            frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(String.format("idle%04d.png", i)));
        }
		loopStand=CCRepeatForever.action(
                CCAnimate.action(CCAnimation.animation("loopStandAnimation", 0.03f, frames), false)
        );
		
		frames = new ArrayList<CCSpriteFrame>();
        for (int i = 1; i <= 8; i++) {            
            frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(String.format("jump%04d.png", i)));
        }
        // The jump animation plays once (8 frames at 0.05 s) rather than looping.
        loopJump= CCAnimate.action(CCAnimation.animation("loopJumpAnimation", 2/40.0f, frames), false);
		
        frames = new ArrayList<CCSpriteFrame>();
        for (int i = 1; i <= 36; i++) {            
            frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(String.format("run%04d.png", i)));
        }
        loopRun = CCRepeatForever.action(
                CCAnimate.action(CCAnimation.animation("loopRunAnimation", 0.014f, frames), false)
        );        
        
        CCFiniteTimeAction action1;
        frames = new ArrayList<CCSpriteFrame>();
        for (int i = 1; i <= 6; i++) {            
            frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(String.format("fall%04d.png", i)));
        }
        action1 = CCAnimate.action(CCAnimation.animation("loopFallAnimation", 0.03f, frames), false);
        // CCCallFunc calls callSnd and goStand by name, so they must stay public with these names.
        CCFiniteTimeAction action2 = CCCallFunc.action(this, "callSnd");
        loopFall=CCSequence.actions(action1, action2);     
        
        frames = new ArrayList<CCSpriteFrame>();
        for (int i = 1; i <= 7; i++) {            
            frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(String.format("hitFire%04d.png", i)));
        }
        loopFire = CCRepeatForever.action(
                CCAnimate.action(CCAnimation.animation("loopFireAnimation", 2/40.f, frames), false)
        );  
        
        frames = new ArrayList<CCSpriteFrame>();
        for (int i = 1; i <= 24; i++) {            
            frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(String.format("hit%04d.png", i)));
        }
        action1 = CCAnimate.action(CCAnimation.animation("oneTimeHitAnimation", 0.03f, frames), false);
        action2 = CCCallFunc.action(this, "goStand");
        oneTimeHit=CCSequence.actions(action1, action2);     
        
        
        frames = new ArrayList<CCSpriteFrame>();
        for (int i = 1; i <= 16; i++) {            
            frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(String.format("hitIce%04d.png", i)));
        }
        action1 = CCAnimate.action(CCAnimation.animation("oneTimeIceAnimation", 0.03f, frames), false);
        action2 = CCCallFunc.action(this, "goStand");
        oneTimeIce=CCSequence.actions(action1, action2);  
        
        
        mc=new CCSprite();
		mc.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		Log.d("LMS", String.format("Player's Anchor=(%f, %f), Position=(%f, %f)",getAnchorPoint().x, getAnchorPoint().y, getPosition().x, getPosition().y));
		Log.d("LMS", String.format("Player MC's Anchor=(%f, %f), Position=(%f, %f)",mc.getAnchorPoint().x, mc.getAnchorPoint().y, mc.getPosition().x, mc.getPosition().y));		
		this.addChild(mc);
		
	}
	public void callSnd(){
		Context context = CCDirector.sharedDirector().getActivity();					
		SoundEngine.sharedEngine().playEffect(context, R.raw.fall);
	}
	public void goStand(){
		if(isDead){
			gotoAndStop("fall");
			state=2;
		}else{
			gotoAndStop("run");
			state=0;
		}		
	}
	/**
	 * Each branch stops the running action first, so only one animation plays at a time; an
	 * unknown name leaves the current one running. The same stored action objects are rerun on
	 * each call.
	 */
	void gotoAndStop(String frame){
		if(frame.equals("stand")){
			mc.stopAllActions();
			mc.runAction(loopStand);
		}
		else if(frame.equals("run")){
			mc.stopAllActions();
			mc.runAction(loopRun);
		}
		else if(frame.equals("jump")){
			mc.stopAllActions();
			mc.runAction(loopJump);
		}
		else if(frame.equals("fall")){
			mc.stopAllActions();
			mc.runAction(loopFall);
		}
		else if(frame.equals("fire")){
			mc.stopAllActions();
			mc.runAction(loopFire);
		}
		else if(frame.equals("hit")){
			mc.stopAllActions();
			mc.runAction(oneTimeHit);
		}
		else if(frame.equals("ice")){
			mc.stopAllActions();
			mc.runAction(oneTimeIce);
		}
	}
	/**
	 * Steps are applied per call, with de60 as a fixed multiplier of 1.
	 */
	void update(float delta){
		float de60=1.0f;
		int safeY=platformAcc.getSafeY();
		// Speed climbs 1 per call up to maxSpeed. In state -2 it also drops 5, a net loss of 4 per
		// call while below the cap.
		if(speed<maxSpeed && isDead==false){
			speed+=acceleration;
		}
		if(state==-2 && speed>0  && isDead==false){
			speed-=acceleration*5;
		}
		// Running off a platform edge (no ground, safeY -300) starts a fall from zero vertical
		// speed.
		if((state==0 || state==-2 || state==-4) && safeY==-300)	
		{
			_playerJump=0;
			state=2;
			gotoAndStop("fall");
		}	
		if(state==1 || state==2 || state ==-3){
			// Upward speed left while falling shrinks by 0.6 per call, so a fire bounce ends
			// quickly once falling starts.
			if(state==2 && _playerJump>0){
				_playerJump*=0.6*de60;
			}	
			else if((state==1 || state ==-3) && _playerJump<=0){
				state=2;
				gotoAndStop("fall");
			}
			// Landing needs the player at or above safeY before this step and at or below it
			// after, so a falling player that is already below the ledge does not snap up.
			if(state==2 && getPosition().y+_playerJump<=safeY && getPosition().y>=safeY && isDead==false){
				setPosition(CGPoint.ccp(getPosition().x, safeY));
				gotoAndStop("run");
				state=0;
				gm.pf.hitTestOB();
			}			
			else{
				setPosition(CGPoint.ccp(getPosition().x, getPosition().y+_playerJump));
			
				// After death below -300, speed decays by 0.8 per call until it is 0. The next
				// call shows game over once, guarded by gm.stopGame.
				if(isDead==true && getPosition().y<-300){
					if(speed>0){
						speed*=0.8;
						if(speed<=0.2){
							speed=0;
						}
					}else if(gm.stopGame==false){
						gm.showGameOver();
						gm.stopGame=true;
						mc.stopAllActions();
						Context context = CCDirector.sharedDirector().getActivity();					
						SoundEngine.sharedEngine().playEffect(context, R.raw.crash);
					}
				}
				if(safeY!=300 && getPosition().y<safeY && state != 1)
					isDead=true;
			}
			// Gravity of 0.25 per call is applied in every airborne state.
			_playerJump-=0.25f*de60;
		}
	}
	int currentY(){
		return (int) getPosition().y;
	}
	static int initX(){
		return 100;
	}
	static int initY(){
		return 140;
	}
	/**
	 * State -1 is matched by none of update's branches, so the player stays still until jump
	 * changes the state.
	 */
	void readyForNewGame(){
		isDead=false;
		_playerJump=_playerJumpPower;
		speed=initSpeed;
		maxSpeed=400;
		state=-1;
		gotoAndStop("stand");
		setPosition(CGPoint.ccp(Player.initX(), Player.initY()));
		Log.d("LMS", "Player.readyForNewGame() - end");
	}
	void jump(){
		gotoAndStop("jump");
		_playerJump=_playerJumpPower;
		state=1;
	}
	void fireUp(){
		gotoAndStop("fire");
		// Fire gives 65% of jump power (7.15), which reaches 0 after 29 calls.
		_playerJump=_playerJumpPower*0.65f;
		state=-3;
	}
}
