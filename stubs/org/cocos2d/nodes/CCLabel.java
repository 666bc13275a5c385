// Stand-in for cocos2d-android, written for this game; it draws nothing. Keeps its text and the
// font it loads from the assets.
package org.cocos2d.nodes;

import android.graphics.Typeface;

public class CCLabel extends CCSprite {
    private final Typeface font;
    private String string;

    private CCLabel(String string, Typeface font) {
        this.string = string;
        this.font = font;
    }

    public static CCLabel makeLabel(String string, String fontname, float fontSize) {
        return new CCLabel(string,
                Typeface.createFromAsset(CCDirector.sharedDirector().getActivity().getAssets(), fontname));
    }

    public String getString() { return string; }

    public void setString(String string) { this.string = string; }
}
