/*
 * Starts the game: puts a GL surface on screen, binds the shared director to it, sets its screen
 * size from Global, then runs a scene holding the main menu.
 */
package com.caltafen.candycandy;

import android.app.Activity;
import android.os.Bundle;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

/**
 * The launcher activity: shows the engine's view and runs the main menu.
 */
public class CandyCandyActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CCGLSurfaceView view = new CCGLSurfaceView(this);
		setContentView(view);
		// Binds the director to this view before any scene runs.
		CCDirector.sharedDirector().attachInView(view);
		CCDirector.sharedDirector().setScreenSize(Global.OriginWidth, Global.OriginHeight);
		CCScene scene = CCScene.node();
		scene.addChild(new MainMenu());
		// Called last, after the view is attached and the menu added.
		CCDirector.sharedDirector().runWithScene(scene);
	}
}
