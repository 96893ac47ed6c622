/*
 * Stand-in for Unity's game activity. It makes itself UnityPlayer.currentActivity before the
 * lifecycle callbacks for its creation run, so a recreated game activity is the current one.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UnityPlayer.currentActivity = this;
        super.onCreate(savedInstanceState);
    }
}
