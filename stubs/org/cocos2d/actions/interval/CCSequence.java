// Stand-in for cocos2d-android, written for this game; it draws nothing. Runs its actions one
// after another; one that ends lets the next start in the same frame.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCFiniteTimeAction {
    private final CCFiniteTimeAction[] actions;
    private int current;

    private CCSequence(CCFiniteTimeAction[] actions) {
        super(0);
        this.actions = actions;
    }

    public static CCSequence actions(CCFiniteTimeAction... actions) { return new CCSequence(actions); }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        current = 0;
        actions[0].start(aTarget);
    }

    @Override
    public void step(float dt) {
        while (current < actions.length) {
            actions[current].step(dt);
            if (!actions[current].isDone()) return;
            dt = 0;
            if (++current < actions.length) actions[current].start(target);
        }
    }

    @Override
    public boolean isDone() { return current == actions.length; }
}
