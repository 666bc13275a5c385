// Stand-in for cocos2d-android, written for this game; it draws nothing. What a node runs, one
// step each frame, until it is done.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
    protected CCNode target;

    /** Called by CCNode.runAction: begins again from the start. */
    public void start(CCNode aTarget) { target = aTarget; }

    public abstract void step(float dt);

    public abstract boolean isDone();
}
