/*
 * Routes process lifecycle events to AppOpenManager. Only ON_START reaches it, by calling onStart,
 * and calls flagged onAny are ignored. When a MethodCallsLogger is passed, onStart runs only if
 * the logger approves the call.
 */
package org.cocos2dx.javascript;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Generated adapter that dispatches lifecycle events to AppOpenManager
 */
public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    
    final AppOpenManager mReceiver;
    
    AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        this.mReceiver = receiver;
    }
    
    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                mReceiver.onStart();
            }
            return;
        }
    }
}
