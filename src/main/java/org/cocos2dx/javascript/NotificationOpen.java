package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened by a tap on the daily reminder: opens the game and closes itself.
 */
public class NotificationOpen extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, AppActivity.class));
        // Finished at once, so this screen never stays in the back stack.
        finish();
    }
}
