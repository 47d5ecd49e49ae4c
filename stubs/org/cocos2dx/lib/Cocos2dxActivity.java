/* Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt): it shows the game's view
 * with its renderer but starts no GL thread, so GL-thread work runs at once. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {

	protected Cocos2dxGLSurfaceView mGLSurfaceView;

	public abstract Cocos2dxGLSurfaceView onCreateView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGLSurfaceView = onCreateView();
		mGLSurfaceView.mCocos2dxRenderer = new Cocos2dxRenderer();
		setContentView(mGLSurfaceView);
	}

	public void runOnGLThread(Runnable runnable) {
		runnable.run();
	}
}
