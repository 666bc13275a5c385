/*
 * Holds shared constants, namely a 480x320 reference size and the font path the labels use.
 * newScene wraps a scene in a transition it builds by reflection from the transitions table.
 */
package com.caltafen.candycandy;

import java.lang.reflect.Constructor;

import org.cocos2d.layers.CCScene;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.transitions.CCJumpZoomTransition;
import org.cocos2d.transitions.CCMoveInBTransition;
import org.cocos2d.transitions.CCMoveInLTransition;
import org.cocos2d.transitions.CCMoveInRTransition;
import org.cocos2d.transitions.CCMoveInTTransition;
import org.cocos2d.transitions.CCRotoZoomTransition;
import org.cocos2d.transitions.CCShrinkGrowTransition;
import org.cocos2d.transitions.CCSlideInBTransition;
import org.cocos2d.transitions.CCSlideInLTransition;
import org.cocos2d.transitions.CCSlideInRTransition;
import org.cocos2d.transitions.CCSlideInTTransition;
import org.cocos2d.transitions.CCTransitionScene;

public class Global {
    public final static int OriginWidth = 480;
    public final static int OriginHeight = 320;

    public final static String DefaultFont = "Z_FONTS/JFRocSol.TTF";
    
    
    public static CCTransitionScene newScene(float t, CCScene s) {
    	// transIdx is fixed at 1, so this always builds CCFadeTransition.
    	int transIdx = 1;
    	CCTransitionScene ccts = null;
    	Class c;
        try {
        	c = transitions[transIdx];
            Class[] partypes = new Class[2];
            partypes[0] = float.class;
            // getConstructor needs the constructor's parameter types to match exactly, here float
            // and the runtime class of s.
            partypes[1] = s.getClass();
            Constructor ctor = c.getConstructor(partypes);
            Object[] arglist = { Float.valueOf(t), s };
            
            // Any failure while finding or calling the constructor lands in the empty catch, and
            // null is returned.
            ccts = (CCTransitionScene) ctor.newInstance(arglist);
            
        } catch (Exception e) {
        }
        return ccts;
    }

    /**
     * Order matters because newScene picks a class by its index in this array.
     */
    static Class[] transitions = new Class[]{
            CCJumpZoomTransition.class,
            CCFadeTransition.class,
            CCShrinkGrowTransition.class,
            CCRotoZoomTransition.class,
            CCMoveInLTransition.class,
            CCMoveInRTransition.class,
            CCMoveInTTransition.class,
            CCMoveInBTransition.class,
            CCSlideInLTransition.class,
            CCSlideInRTransition.class,
            CCSlideInTTransition.class,
            CCSlideInBTransition.class,

    };
}
