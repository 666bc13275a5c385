// Stand-in for cocos2d-android, written for this game; it draws nothing. Waits.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCDelayTime extends CCFiniteTimeAction {
    private CCDelayTime(float duration) { super(duration); }

    public static CCDelayTime action(float duration) { return new CCDelayTime(duration); }
}
