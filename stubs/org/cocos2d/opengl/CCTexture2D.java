// Stand-in for cocos2d-android, written for this game; it draws nothing. Knows the size of an
// image of the activity's assets.
package org.cocos2d.opengl;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.nodes.CCDirector;

public class CCTexture2D {
    private final int width, height;

    public CCTexture2D(String file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(file)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new RuntimeException(file, e);
        }
        width = options.outWidth;
        height = options.outHeight;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }
}
