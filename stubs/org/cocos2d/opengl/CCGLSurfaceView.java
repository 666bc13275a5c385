// Stand-in for cocos2d-android, written for this game; it draws nothing. The view the activity
// shows; CCDirector.attachInView takes its touches.
package org.cocos2d.opengl;

import android.content.Context;
import android.view.View;

public class CCGLSurfaceView extends View {
    public CCGLSurfaceView(Context context) {
        super(context);
    }
}
