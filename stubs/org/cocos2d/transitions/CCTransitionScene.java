// Stand-in for cocos2d-android, written for this game; it draws nothing. A scene that lasts its
// duration, then has the director run the incoming scene.
package org.cocos2d.transitions;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

public class CCTransitionScene extends CCScene {
    private final float duration;
    private final CCScene inScene;

    public CCTransitionScene(float t, CCScene s) {
        duration = t;
        inScene = s;
    }

    @Override
    public void onEnterTransitionDidFinish() {
        runAction(CCSequence.actions(CCDelayTime.action(duration), CCCallFunc.action(this, "finish")));
    }

    /** Called by name when the time is up. */
    public void finish() { CCDirector.sharedDirector().replaceScene(inScene); }
}
