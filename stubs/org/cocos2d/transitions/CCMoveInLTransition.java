// Stand-in for cocos2d-android, written for this game; it draws nothing.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

public class CCMoveInLTransition extends CCTransitionScene {
    public CCMoveInLTransition(float t, CCScene s) { super(t, s); }
}
