/*
 * Builds and scrolls a chain of ground segments for a side-scrolling runner, and checks coin
 * pickups and obstacle hits against the player. Each segment is a layer made of a left cap, pooled
 * middle decals and a right cap, with a coin or obstacle placed on some middle slots. create
 * appends to four parallel lists (layers, widths, coin lists, obstacle lists), and move trims all
 * four from the front, so index i describes the same segment. move runs once per step: it shifts
 * segments, spawns and drops them, then calls tryRemoveCoin, which calls hitTestOB. gm and player
 * must be assigned before move runs.
 */
package com.caltafen.candycandy;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

public class Platform extends CCLayer{
	
	int rightWidth;
	int leftWidth=62;
	int midWidth;
	ArrayList<CCSprite> pool;
	ArrayList<CCLayer> pfsArr;
	ArrayList<Integer> pfWidthArr;
	CCLayer lastPF;
	int lastWid;
	CCLayer currentPF;
	CCSprite decal;
	ArrayList<ArrayList<CCSprite>> coinsArrsArr;
	ArrayList<CCSprite> coinsArr;
	int widMin;
	int widMax;
	/**
	 * Base spacing between segments; each level-up adds 10 while it is below 150, so it stops at
	 * 150.
	 */
	int gap=50;
	int coinsNum=0;
	ArrayList<Obj> obsArr;
	ArrayList<ArrayList<Obj>> obsArrsArr;
	GameMain gm;
	Player player;
	int currentLevel=1;
	public Platform(){
		leftWidth=62;
		midWidth=51;
		
		widMax=800;
		widMin=200;
		pool=new ArrayList<CCSprite>();
		pfsArr=new ArrayList<CCLayer>();
		pfWidthArr=new ArrayList<Integer>();
		coinsArrsArr=new ArrayList<ArrayList<CCSprite>>();
		obsArr=new ArrayList<Obj>();
		obsArrsArr=new ArrayList<ArrayList<Obj>>();
		// The pool is prefilled with 500 middle decals, cycling through d1.png to d5.png.
		addMidDecalToPool(500);
		
		// lastPF is still null here, so create places this first, obstacle-free segment at (0,74).
		lastPF=create(1000, false);
		this.addChild(lastPF);
	}
	/**
	 * Scrolls every segment left by speed, spawns a new one when the newest nears the screen, and
	 * drops at most one old segment per call.
	 */
	void move(float speed){
		CCLayer pf=null;
		
		for(int i=0; i<pfsArr.size(); i++){
			CCLayer pfItem=pfsArr.get(i);
			pfItem.setPosition(CGPoint.ccp(pfItem.getPosition().x-speed, pfItem.getPosition().y));
			// A segment counts as gone once its right edge is more than 100 px past the left
			// screen edge.
			if(pfItem.getPosition().x+pfWidthArr.get(i)<-100)
				pf=pfItem;
		}
		
		
		// A new segment is spawned once the newest segment's right edge comes within x 500.
		if(lastPF.getPosition().x+lastWid<500){
			Random rand=new Random();
			// widMin shrinks as the level rises: level 1 gives 450, and level 6 or higher gives
			// 200.
			widMin=Math.max(200, 500-currentLevel*50);
			widMax=800;
			// nextInt() may be negative, so the remainder spans ±(799+30*level). At level 1 this
			// is 470 plus a value in -829..829, clamped to 450..800.
			int width=Math.min(widMax, Math.max(widMin, 500-currentLevel*30+rand.nextInt()%(800+currentLevel*30)));
			// rand.nextInt()%200 spans -199..199, so the second term is -169..229. The floor is 30
			// below level 5 and 20 for levels 5 to 9, because level/5 uses integer division.
			int y=Math.max(30-currentLevel/5*10, rand.nextInt()%200+30);
			// nextInt(Integer.MAX_VALUE) is never negative, so the spacing is gap+100 up to
			// 2*gap+99. With gap 50 that is 150..199.
			int spa=gap+100+rand.nextInt(Integer.MAX_VALUE) % gap;
			int x=(int) (lastPF.getPosition().x+lastWid+spa);
			Log.d("LMS", String.format("create pf : width=%d, x=%d, y=%d, space=%d", width, x, y, spa));
			lastPF=create(width, true);
			lastPF.setPosition(CGPoint.ccp(x, y));
			synchronized (CCDirector.sharedDirector()) {  
				this.addChild(lastPF);
			}
		}
		if(pf!=null){
			synchronized(this){
				this.removeChild(pf, true);
			}
			synchronized(pfWidthArr){
				// All four parallel lists lose their front entry together, so their indices stay
				// aligned.
				pfWidthArr.remove(0);
			}
			synchronized(pfsArr){
				pfsArr.remove(0);
			}
			synchronized(coinsArrsArr){
				coinsArrsArr.remove(0);
			}
			synchronized(obsArrsArr){
				obsArrsArr.remove(0);
			}
		}
		
		
		tryRemoveCoin();
	}
	
	/**
	 * Detaches the segment layers and replaces only pfsArr; createForNewGame rebuilds the other
	 * lists.
	 */
	void removeAll(){
		Log.d("LMS", String.format("Platform.removeAll()"));
		for(int i=0; i<pfsArr.size(); i++)
			this.removeChild(pfsArr.get(i), false);
		pfsArr=new ArrayList<CCLayer>();
	}
	void createForNewGame(){
		Log.d("LMS", String.format("Platform.createForNewGame()"));
		currentLevel=1;
		coinsNum=0;
		gap=50;
		// Setting lastPF to null makes create put the new first segment at the starting position
		// (0,74).
		lastPF=null;
		obsArrsArr=new ArrayList<ArrayList<Obj>>();
		pfsArr=new ArrayList<CCLayer>();
		pfWidthArr=new ArrayList<Integer>();
		coinsArrsArr=new ArrayList<ArrayList<CCSprite>>();
		
		lastPF=create(1000, false);
		this.addChild(lastPF);
	}
	
	void initForNewGame(){
		
	}
	
	/**
	 * The coinsArr and obsArr fields are replaced with fresh lists here, so lists already stored
	 * for earlier segments stay untouched.
	 */
	CCLayer create(int width, boolean addOB){
		coinsArr=new ArrayList<CCSprite>();
		obsArr=new ArrayList<Obj>();
		CCLayer mc=CCLayer.node();
		
		if(width<widMin)
			width=widMin;		
		int midSpace=width-(leftWidth+rightWidth);
		// Each 100 px of requested middle space yields one slot, but slots are laid out 51 px
		// apart. With rightWidth 0, a width of 1000 gives 938 px, 9 slots and a stored width of
		// 62+9*51=521.
		int numSpriteToCreate=midSpace/100;
		// Obstacle cap per segment: 1 for levels 1 to 4, 2 for levels 5 to 9.
		int maxNumOfOb=currentLevel/5+1;
		CCSprite left=CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("d0.png"));
		left.setAnchorPoint(CGPoint.ccp(0, 1));
		mc.addChild(left);
		Random rand=new Random();
		
		for(int i=0; i<numSpriteToCreate; i++){
			CCSprite midMC=getDecalFromPool();
			midMC.setAnchorPoint(CGPoint.ccp(0,1));
			midMC.setPosition(CGPoint.ccp(leftWidth+midWidth*i, 0));
			mc.addChild(midMC);
			// A slot gets an item when a 0..9 roll beats min(3,level): 8 in 10 at level 1, 6 in 10
			// from level 3.
			if(rand.nextInt(10)>Math.min(3,  currentLevel)){
				
				// At level 1 an obstacle needs a roll of 9 and more than 4 slots; otherwise the
				// slot gets a coin.
				if(maxNumOfOb>0 && rand.nextInt(10)>(9-currentLevel) && addOB && numSpriteToCreate>(5-currentLevel))
				{
					String typeStr="";
					CCSprite ob=null;
					// Rolls 7 to 9 give stone, 4 to 6 fire, 1 to 3 ice and 0 "no". Every value
					// 0..9 is covered, so ob is set.
					int rn=rand.nextInt(10);
					if(rn>=7 && rn<=9){
						typeStr="stone";
						ob=CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("obstacle_small0001.png"));
					}
					if(rn>=4 && rn<=6){
						typeStr="fire";
						ob=CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("obstacle_small0003.png"));
					}	
					if(rn>=1 && rn<=3){
						typeStr="ice";
						ob=CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("obstacle_small0005.png"));
					}
					if(rn==0){
						typeStr="no";
						ob=CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("obstacle_small0004.png"));
					}
					ob.setPosition(CGPoint.ccp(midMC.getPosition().x+5, midMC.getPosition().y-16));
					mc.addChild(ob);
					Obj obj=new Obj(ob, typeStr);
					obsArr.add(obj);
					maxNumOfOb--;
				}
				else{
					
			        // Each coin gets its own 36-frame looping animation at 0.014 s per frame,
			        // about 0.5 s per loop.
			        ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
			        for (int k = 1; k <= 36; k++) {
			            // Build each CCSpriteFrame with our animation filenames and append
			            // it to the frames array
			            frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(String.format("coin%04d.png", k)));
			        }
			        CCAction loopCoin = CCRepeatForever.action(
			                CCAnimate.action(CCAnimation.animation("loopCoinAnimation", 0.014f, frames), false)
			        );
			        CCSprite coin = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("coin0001.png"));
			        coin.runAction(loopCoin);
			        coin.setPosition(CGPoint.ccp(midMC.getPosition().x+5, midMC.getPosition().y-10));
			        
			        
			        mc.addChild(coin);
			        coinsArr.add(coin);
				}
			}	
		}
	
		
		CCSprite right=CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("d6.png"));
		right.setAnchorPoint(CGPoint.ccp(0, 1));
		right.setPosition(CGPoint.ccp(leftWidth+midWidth*numSpriteToCreate, 0));
		mc.addChild(right);
		// Only the first segment of a game is positioned here; move positions later ones after
		// create returns.
		if(lastPF==null)
			mc.setPosition(CGPoint.ccp(0, 74));
		
		
		
		// This stored width is what the scrolling, spawning and hit checks use as the segment's
		// right edge.
		lastWid=leftWidth+midWidth*numSpriteToCreate+rightWidth;
		pfWidthArr.add(lastWid);
		pfsArr.add(mc);
		coinsArrsArr.add(coinsArr);
		obsArrsArr.add(obsArr);
		return mc;
	}
	/**
	 * Picks the coin list of the segment at the player's x: the first segment's list, or the
	 * second once the first has passed Player.initX(). Returns null with no segments, or when the
	 * only one is behind the player.
	 */
	ArrayList<CCSprite> getCurrentCoinsArr(){
		ArrayList<CCSprite> cca=null;
		int p=0;// 1 when the first platform is already behind the player
		int arrCount=coinsArrsArr.size();
		if(pfsArr.size()==0)
			return null;
		float x = pfsArr.get(0).getPosition().x;
		if(pfWidthArr.get(0)+x<Player.initX())
			p=1;
		else
			p=0;
		
		if(arrCount==1 && p==1)
			return null;
		if(arrCount>=0 && p==0)
			cca=coinsArrsArr.get(0);
		if(arrCount>=2 && p==1)
			cca=coinsArrsArr.get(1);
			
		return cca;
	}
	/**
	 * Uses the same segment choice as getCurrentCoinsArr, applied to the obstacle lists.
	 */
	ArrayList<Obj> getCurrentObsArr(){
		ArrayList<Obj> oba=null;
		int p=0;// 1 when the first platform is already behind the player
		int arrOb=obsArrsArr.size();
		
		float x = pfsArr.get(0).getPosition().x;
		if(pfWidthArr.get(0)+x<Player.initX())
			p=1;
		else
			p=0;
		
		if(arrOb==1 && p==1)
			return null;
		if(arrOb>=0 && p==0)
			oba=obsArrsArr.get(0);
		if(arrOb>=2 && p==1)
			oba=obsArrsArr.get(1);
		
		return oba;
	}
	void tryRemoveCoin(){
		ArrayList<CCSprite> cca=getCurrentCoinsArr();
		
		if(cca!=null){
			int py=(int) player.getPosition().y;
			
			for(int i=0; i<cca.size(); i++){
				CCSprite coin=cca.get(i);
				// Collected coins are removed from their layer but stay in the list, so a missing
				// parent marks one already taken.
				if(coin==null || coin.getParent()==null)
					continue;
				
				// World position is the coin's offset plus its segment's x. A pickup needs x
				// within 6 of Player.initX() and y within 30 of the player.
				if(Math.abs(coin.getPosition().x+coin.getParent().getPosition().x-Player.initX())<6 && Math.abs(coin.getPosition().y+coin.getParent().getPosition().y-py)<30 && coin.getVisible()){
					
					coin.getParent().removeChild(coin, true);
					Context context = CCDirector.sharedDirector().getActivity();					
					SoundEngine.sharedEngine().playEffect(context, R.raw.coin);
					coinsNum++;
					gm.updateScore();
					// Every 50th coin raises the level, adds 20 to maxSpeed and widens gap. The
					// banner then waits 0.5 s, fades for 0.5 s and is hidden.
					if(coinsNum%50==0){
						currentLevel++;
						player.maxSpeed+=20;
						if(gap<150)
							gap+=10;
						gm.levelUp.setVisible(true);
						gm.levelUp.setOpacity(255);
						CCDelayTime delay=CCDelayTime.action(0.5f);
						CCFadeTo fadeAlphaTo0=CCFadeTo.action(0.5f, 0);
						// CCCallFunc calls hideLevelUp by name, so that method must stay public
						// and keep its name.
						CCCallFunc func=CCCallFunc.action(this, "hideLevelUp");
						CCSequence action=CCSequence.actions(delay, fadeAlphaTo0, func);
						gm.levelUp.runAction(action);
						gm.bg.setColorWithRBG();
					}
				}
			}
		}
		hitTestOB();
	}
	void hitTestOB(){
		ArrayList<Obj> oba=getCurrentObsArr();
		if(oba!=null){
			int py=(int) player.getPosition().y;
			
			for(int i=0; i<oba.size(); i++){
				CCSprite ob=oba.get(i).ob;
				String type=oba.get(i).typeStr;
				// Hits use a ±30 x window, with the obstacle shifted 20 px right, and a ±20 y
				// window. Only obstacles still at full opacity count.
				if(Math.abs(ob.getPosition().x+(ob.getParent().getPosition().x+20)-Player.initX())<30 && Math.abs(ob.getPosition().y+ob.getParent().getPosition().y-py)<20 && ob.getVisible() && ob.getOpacity()==255){
					// Opacity 254 marks an obstacle as already hit, so the opacity check skips it
					// on later steps.
					ob.setOpacity(254); //avoid repetitive hit test;
					if(type.equals("fire")){//fire=player is thrown up
						// Fire reacts in player states 2, 0, -3 and -4; stone and ice react only
						// in state 0. Type "no" has no branch and has no effect.
						if(player.state==2 || player.state==0 || player.state==-3 || player.state==-4){
							Context context = CCDirector.sharedDirector().getActivity();					
							SoundEngine.sharedEngine().playEffect(context, R.raw.ouch);
							player.fireUp();
						}
					}
					else if(type.equals("stone")){//stone=player hits the stone and slows down
						if(player.state==0){
							Context context = CCDirector.sharedDirector().getActivity();					
							SoundEngine.sharedEngine().playEffect(context, R.raw.hit);
							player.gotoAndStop("hit");
							player.state=-2;
						}
					}
					else if(type.equals("ice")){//ice=player slips
						if(player.state==0){
							Context context = CCDirector.sharedDirector().getActivity();					
							SoundEngine.sharedEngine().playEffect(context, R.raw.slip);
							player.gotoAndStop("ice");
							player.state=-4;
						}
						
					}
				}
			}
		}
		
	}
	public void hideLevelUp(){
		Log.d("LMS", String.format("Platform.hideLevelUp()"));
		gm.levelUp.setVisible(false);
	}
	class Obj{
		CCSprite ob;
		String typeStr;
		public Obj(CCSprite ob, String typeStr){
			this.ob=ob;
			this.typeStr=typeStr;
		}
	}
	/**
	 * Returns the last segment in list order that overlaps x from Player.initX()-40 to
	 * Player.initX()+40, or null over a gap.
	 */
	CCLayer getCurrentPFUnderPlayer(){
		CCLayer repf=null;
		int bordureX=-40;
		
		
		for(int i=0; i<pfsArr.size(); i++){
			CCLayer pf=pfsArr.get(i);
			float x = pf.getPosition().x;
			if(pfWidthArr.get(i)+x>Player.initX()+bordureX && pf.getPosition().x<Player.initX()-bordureX)
				repf=pf;
		}
			
		return repf;
	}
	void addMidDecalToPool(int cnt){
		for(int i=0; i<cnt; i++){
			// i%5+1 cycles d1 to d5; each top-up restarts at d1.
			String fn=String.format("d%d.png", i%5+1);
			pool.add(CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(fn)));
		}
	}
	
	/**
	 * Takes decals from the front of the pool and tops it up with 5 new ones when it is empty.
	 */
	CCSprite getDecalFromPool(){
		if(pool.size()==0){
			addMidDecalToPool(5);
		}
		decal=pool.get(0);
		pool.remove(0);
		return decal;
	}
	/**
	 * Gives a y 30 below the segment under the player, or -300 when no segment is under the
	 * player.
	 */
	int getSafeY(){
		int bordureY=30;
		int retValue=-300;
		CCLayer pf=getCurrentPFUnderPlayer();
		if(pf!=null)
			retValue=(int) (pf.getPosition().y - bordureY);
		return retValue;
	}
}
