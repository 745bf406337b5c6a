/*
 * Stand-in for Unity's UnityPlayer (Unity, the host, can't be had here): only what the plug-in calls.
 * UnitySendMessage logs what Unity would receive instead of delivering it to a game object.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    /**
     * This only logs, unlike Unity, which calls the named method on the named game object.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnityPlayer", gameObject + "." + method + " " + message);
    }
}
