// Stand-in for cocos2d-android, written for this game; it draws nothing. A node that can take
// touches.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
    /** Only layers with this set get touches. */
    public boolean isTouchEnabled_;

    public static CCLayer node() { return new CCLayer(); }

    public boolean ccTouchesBegan(MotionEvent event) { return false; }

    public boolean ccTouchesEnded(MotionEvent event) { return false; }
}
