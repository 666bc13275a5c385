/*
 * Shows the title screen: a menu image stretched to the window, looping background music and
 * preloaded sound effects. A touch builds a GameMain layer in a new scene and switches to it
 * through Global.newScene with 0.6 as its first argument.
 */
package com.caltafen.candycandy;

import android.content.Context;
import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class MainMenu extends CCLayer {
	CGSize ws = CCDirector.sharedDirector().winSize();	
	public MainMenu(){
		isTouchEnabled_ = true;
		
		CCSprite sp;
		sp = CCSprite.sprite("MainMenu.png");
		sp.setAnchorPoint(CGPoint.ccp(0,0));
		sp.setPosition(CGPoint.ccp(0,0));
		
		// stretch the menu image to fill the screen
		float scaleX = ws.width / sp.getTexture().getWidth();
		// Separate x and y factors stretch the image without keeping its aspect ratio. For
		// example, an 800x480 window over a 480x320 texture gives scales of 1.67 and 1.5, and the
		// bottom-left anchor makes the image grow from the origin.
		float scaleY = ws.height / sp.getTexture().getHeight();
		
		sp.setScaleX(scaleX);
		sp.setScaleY(scaleY);
		this.addChild(sp);
		
		Context context = CCDirector.sharedDirector().getActivity();
		SoundEngine.sharedEngine().playSound(context,R.raw.bgm, true);
		
		// The effects are loaded here, before play begins, and the effects volume is then set to
		// 1.
		SoundEngine.sharedEngine().preloadEffect(context, R.raw.coin);
		SoundEngine.sharedEngine().preloadEffect(context, R.raw.crash);
		SoundEngine.sharedEngine().preloadEffect(context, R.raw.fall);
		SoundEngine.sharedEngine().preloadEffect(context, R.raw.hit);
		SoundEngine.sharedEngine().preloadEffect(context, R.raw.level_up);
		SoundEngine.sharedEngine().preloadEffect(context, R.raw.ouch);
		SoundEngine.sharedEngine().preloadEffect(context, R.raw.slip);		
		SoundEngine.sharedEngine().setEffectsVolume(1);
	}
	
    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
    	CCScene mainScene = CCScene.node();
    	// A new GameMain is built on each touch. Its constructor loads assets and starts the music
    	// before the transition runs.
    	GameMain gm = new GameMain();
        mainScene.addChild(gm);        
        CCDirector.sharedDirector().replaceScene(Global.newScene(0.6f,mainScene));
		return true;
        
    }

}
