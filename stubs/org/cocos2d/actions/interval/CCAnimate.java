// Stand-in for cocos2d-android, written for this game; it draws nothing. Shows frame
// elapsed / delay of its animation on the sprite, and holds the last.
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

public class CCAnimate extends CCFiniteTimeAction {
    private final CCAnimation animation;

    private CCAnimate(CCAnimation animation) {
        super(animation.frames().size() * animation.delay());
        this.animation = animation;
    }

    public static CCAnimate action(CCAnimation animation, boolean restoreOriginalFrame) {
        return new CCAnimate(animation);
    }

    @Override
    public void update(float t) {
        List<CCSpriteFrame> frames = animation.frames();
        ((CCSprite) target).setDisplayFrame(frames.get(Math.min(frames.size() - 1, (int) (t * frames.size()))));
    }
}
