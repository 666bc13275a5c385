// Stand-in for cocos2d-android, written for this game; it draws nothing. Registers the frame names
// that a plist of the assets lists under "frames", on the sheet its "textureFileName" names.
package org.cocos2d.nodes;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2d.opengl.CCTexture2D;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CCSpriteFrameCache {
    private static final CCSpriteFrameCache shared = new CCSpriteFrameCache();
    private final Map<String, CCSpriteFrame> frames = new HashMap<String, CCSpriteFrame>();

    public static CCSpriteFrameCache sharedSpriteFrameCache() { return shared; }

    public void addSpriteFrames(String plist) {
        List<String> names = new ArrayList<String>();
        String key = null, sheet = null;
        int framesDepth = 0;
        try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(plist)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.END_TAG && parser.getDepth() == framesDepth) framesDepth = 0;
                if (event != XmlPullParser.START_TAG) continue;
                String tag = parser.getName();
                int depth = parser.getDepth();
                if (tag.equals("dict") && "frames".equals(key)) framesDepth = depth;
                if (!tag.equals("key") && !tag.equals("string")) continue;
                String text = parser.nextText();
                if (tag.equals("string") && "textureFileName".equals(key)) sheet = text;
                if (tag.equals("key")) {
                    if (depth == framesDepth + 1) names.add(text);
                    key = text;
                }
            }
        } catch (IOException | XmlPullParserException e) {
            throw new RuntimeException(plist, e);
        }
        // In this stub each frame holds only the sheet's texture, unlike cocos2d-android, which
        // also reads each frame's rectangle and offset from the plist.
        CCTexture2D texture = new CCTexture2D(sheet);
        for (String name : names) frames.put(name, new CCSpriteFrame(texture));
    }

    /** Null for a name that no loaded plist lists. */
    public CCSpriteFrame getSpriteFrame(String name) { return frames.get(name); }
}
