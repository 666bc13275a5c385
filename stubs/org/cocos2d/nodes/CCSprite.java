// Stand-in for cocos2d-android, written for this game; it draws nothing. Keeps the texture, the
// frame that CCAnimate shows, the colour and the opacity.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.ccColor3B;

public class CCSprite extends CCNode {
    private CCTexture2D texture;
    private CCSpriteFrame displayedFrame;
    private ccColor3B color = ccColor3B.ccc3(255, 255, 255);
    private int opacity = 255;

    /** A sprite of an image in the activity's assets. */
    public static CCSprite sprite(String file) {
        CCSprite sprite = new CCSprite();
        sprite.texture = new CCTexture2D(file);
        return sprite;
    }

    public static CCSprite sprite(CCSpriteFrame frame) {
        CCSprite sprite = new CCSprite();
        sprite.setDisplayFrame(frame);
        return sprite;
    }

    public void setDisplayFrame(CCSpriteFrame frame) {
        displayedFrame = frame;
        texture = frame.texture;
    }

    public CCSpriteFrame displayedFrame() { return displayedFrame; }

    public CCTexture2D getTexture() { return texture; }

    public ccColor3B getColor() { return color; }

    public void setColor(ccColor3B color) { this.color = color; }

    public int getOpacity() { return opacity; }

    public void setOpacity(int opacity) { this.opacity = opacity; }
}
