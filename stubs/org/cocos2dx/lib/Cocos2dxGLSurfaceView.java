/* Stand-in for the Cocos2d-x engine's GL view (the engine is not rebuilt): each message to sHandler,
 * which the engine would act on, is written to the log under the tag "cocos2dx". */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

	public static Handler sHandler;
	public Cocos2dxRenderer mCocos2dxRenderer;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		sHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Log.d(Cocos2dxRenderer.TAG, "message " + msg.what + " arg2=" + msg.arg2 + " " + msg.getData());
			}
		};
	}
}
