// Stand-in for cocos2d-android, written for this game; it draws nothing. An action of a given
// duration; a duration of 0 is done after its first step.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCFiniteTimeAction extends CCAction {
    protected final float duration;
    protected float elapsed;

    protected CCFiniteTimeAction(float duration) { this.duration = duration; }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        elapsed = 0;
    }

    @Override
    public void step(float dt) {
        elapsed += dt;
        update(elapsed >= duration ? 1 : elapsed / duration);
    }

    @Override
    public boolean isDone() { return elapsed >= duration; }

    /** t goes from 0 to 1 over the duration. */
    public void update(float t) {}
}
