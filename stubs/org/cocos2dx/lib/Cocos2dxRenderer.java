/* Stand-in for the Cocos2d-x engine's renderer (the engine is not rebuilt): each event it would hand
 * to the game's native code is written to the log under the tag "cocos2dx". */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxRenderer {

	static final String TAG = "cocos2dx";

	public void handleOnMyEvent(String name, String value, int arg1, int arg2) {
		Log.d(TAG, name + "=" + value);
	}
}
