// Stand-in for the Cocos2d-x engine's Cocos2dxActivity (engine code, not rebuilt here): an Activity
// whose GL thread is stood in for by the main looper.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    private final Handler m_glHandler = new Handler(Looper.getMainLooper());

    public void runOnGLThread(Runnable runnable) {
        m_glHandler.post(runnable);
    }
}
