// Stand-in for cocos2d-android, written for this game; it draws nothing. Runs one scene at a time:
// every 1/60 s on the main looper it steps the actions and scheduled methods of the running
// scene's nodes, and it hands the view's touches to the scene's touch-enabled layers.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGSize;

public class CCDirector implements Runnable, View.OnTouchListener {
    private static final CCDirector shared = new CCDirector();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private CGSize winSize;
    private CCScene runningScene;
    private long lastFrame;

    public static CCDirector sharedDirector() { return shared; }

    /** Takes the view's touches and starts the frames. */
    public void attachInView(View view) {
        activity = (Activity) view.getContext();
        view.setOnTouchListener(this);
        handler.removeCallbacks(this);
        lastFrame = SystemClock.uptimeMillis();
        handler.post(this);
    }

    public Activity getActivity() { return activity; }

    public void setScreenSize(float width, float height) { winSize = CGSize.make(width, height); }

    public CGSize winSize() { return winSize; }

    public CCScene getRunningScene() { return runningScene; }

    public void runWithScene(CCScene scene) { replaceScene(scene); }

    public void replaceScene(CCScene scene) {
        if (runningScene != null) runningScene.onExit();
        runningScene = scene;
        scene.onEnter();
        scene.onEnterTransitionDidFinish();
    }

    private List<CCNode> nodes() {
        List<CCNode> nodes = new ArrayList<CCNode>();
        if (runningScene != null) ((CCNode) runningScene).addTree(nodes);
        return nodes;
    }

    /** One frame. */
    @Override
    public void run() {
        long now = SystemClock.uptimeMillis();
        float dt = (now - lastFrame) / 1000f;
        lastFrame = now;
        for (CCNode node : nodes()) node.step(dt);
        handler.postDelayed(this, 1000 / 60);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        for (CCNode node : nodes()) {
            if (!(node instanceof CCLayer) || !((CCLayer) node).isTouchEnabled_) continue;
            if (event.getAction() == MotionEvent.ACTION_DOWN) ((CCLayer) node).ccTouchesBegan(event);
            if (event.getAction() == MotionEvent.ACTION_UP) ((CCLayer) node).ccTouchesEnded(event);
        }
        return true;
    }
}
