// Stand-in for cocos2d-android, written for this game; it draws nothing. Frames shown one after
// another, each for the same delay.
package org.cocos2d.nodes;

import java.util.ArrayList;

public class CCAnimation {
    private final float delay;
    private final ArrayList<CCSpriteFrame> frames;

    private CCAnimation(float delay, ArrayList<CCSpriteFrame> frames) {
        this.delay = delay;
        this.frames = frames;
    }

    public static CCAnimation animation(String name, float delay, ArrayList<CCSpriteFrame> frames) {
        return new CCAnimation(delay, frames);
    }

    public float delay() { return delay; }

    public ArrayList<CCSpriteFrame> frames() { return frames; }
}
