/*
 * Stand-in for Unity's engine (com.unity3d.player.UnityPlayer), which no registry serves. It
 * holds the current game activity and stands for the engine's receiving side of
 * UnitySendMessage by logging each message under the tag "Unity".
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + " " + methodName + " " + message);
    }
}
