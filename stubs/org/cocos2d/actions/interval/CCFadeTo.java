// Stand-in for cocos2d-android, written for this game; it draws nothing. Takes a sprite's opacity
// to a value over its duration.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class CCFadeTo extends CCFiniteTimeAction {
    private final int toOpacity;
    private int fromOpacity;

    private CCFadeTo(float duration, int opacity) {
        super(duration);
        toOpacity = opacity;
    }

    public static CCFadeTo action(float duration, int opacity) { return new CCFadeTo(duration, opacity); }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        fromOpacity = ((CCSprite) aTarget).getOpacity();
    }

    @Override
    public void update(float t) {
        ((CCSprite) target).setOpacity((int) (fromOpacity + (toOpacity - fromOpacity) * t));
    }
}
