// Stand-in for cocos2d-android, written for this game; it draws nothing. A named frame of a
// sprite sheet, known by the sheet's texture.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

public class CCSpriteFrame {
    final CCTexture2D texture;

    CCSpriteFrame(CCTexture2D texture) {
        this.texture = texture;
    }
}
