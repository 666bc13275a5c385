/*
 * Builds a scrolling, layered backdrop. A fixed full image and a daylight sprite stay in place,
 * while a back layer and a front layer slide left; each of those layers holds two side-by-side
 * copies of one image. Each tick the game calls moveWithSpeed, which moves the front layer twice
 * as far as the back, and setColorWithRBG tints every sprite in bgImgs with one random light
 * colour.
 */
package com.caltafen.candycandy;

import java.util.ArrayList;
import java.util.Random;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class Background extends CCLayer{
	CGSize ws = CCDirector.sharedDirector().winSize();
	
	/**
	 * These are the sprites that setColorWithRBG tints together; daylight is never added, so it
	 * keeps its own colour.
	 */
	ArrayList<CCSprite> bgImgs = new ArrayList<CCSprite>();
	
	CCSprite staticBG = CCSprite.sprite("background.jpg");
	CCLayer bgbLayer;
	CCLayer bgfLayer;
	CCSprite bgb;
	CCSprite daylight;
	CCSprite bgf;
	
	public Background(){
		bgImgs.add(staticBG);		
		bgbLayer = CCLayer.node();
		bgfLayer = CCLayer.node();		
		String bgbPath = "bgb.png";
		bgb = CCSprite.sprite(bgbPath);
		bgb.setAnchorPoint(CGPoint.ccp(0,0));
		bgbLayer.addChild(bgb);
		bgImgs.add(bgb);
		// The second copy starts one screen width to the right, so the layer stays covered while
		// it scrolls up to one width before wrapping.
		bgb = CCSprite.sprite(bgbPath);
		bgb.setAnchorPoint(CGPoint.ccp(0,0));
		bgb.setPosition(CGPoint.ccp(ws.width-1,0)); //-1 -> 不加的话，会出现一条缝
		bgbLayer.addChild(bgb);
		bgImgs.add(bgb);
		
		
		daylight=CCSprite.sprite("daylight.png");
		daylight.setAnchorPoint(CGPoint.ccp(1,0));
		daylight.setPosition(CGPoint.ccp(ws.width,-80));		
		
		String bgfPath = "bgf.png";
		bgf = CCSprite.sprite(bgfPath);
		bgf.setAnchorPoint(CGPoint.ccp(0,0));
		bgfLayer.addChild(bgf);
		bgImgs.add(bgf);
		bgf = CCSprite.sprite(bgfPath);
		bgf.setAnchorPoint(CGPoint.ccp(0,0));
		bgf.setPosition(CGPoint.ccp(ws.width-1,0));
		bgfLayer.addChild(bgf);
		bgImgs.add(bgf);				

		staticBG.setAnchorPoint(CGPoint.ccp(0,0));
		// The back layer starts 300 units to the left, so its tiles are offset from the front
		// layer's.
		bgbLayer.setPosition(CGPoint.ccp(-300,0));
		
		this.addChild(staticBG);
		this.addChild(daylight);
		this.addChild(bgbLayer);	
		this.addChild(bgfLayer);
		
	}

	void setColorWithRBG(){		
		Random rand = new Random();
		int rrr,ggg,bbb;
		// Each channel lies in 128 to 255, which keeps the tint in the upper half of every
		// channel.
		rrr = 128+rand.nextInt(128);
		ggg = 128+rand.nextInt(128);
		bbb = 128+rand.nextInt(128);
		for (int i=0;i<bgImgs.size();i++){			
			bgImgs.get(i).setColor(ccColor3B.ccc3(rrr,ggg,bbb));
		}
	}
	
	void moveWithSpeed(float speed){
		bgbLayer.setPosition(CGPoint.ccp(bgbLayer.getPosition().x - speed,bgbLayer.getPosition().y));
		bgfLayer.setPosition(CGPoint.ccp(bgfLayer.getPosition().x - speed*2,bgfLayer.getPosition().y));
		// Once a layer has moved more than one screen width left, it snaps back to 0. By then the
		// second copy stands where the first one returns to, so the jump does not show. For
		// example, with width 480, x of -481 resets to 0.
		if (bgbLayer.getPosition().x < -ws.width) bgbLayer.setPosition(CGPoint.ccp(0,0));
		if (bgfLayer.getPosition().x < -ws.width) bgfLayer.setPosition(CGPoint.ccp(0,0));
	}
}
