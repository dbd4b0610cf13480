// Stand-in for the Cocos2d-x engine's JavaScript bridge: with no game scripts here, it logs the
// script the game would have run.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        Log.i("Cocos2dxJsBridge", value);
    }
}
