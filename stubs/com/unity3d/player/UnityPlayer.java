// Stand-in for the Unity host (not rebuilt): only what the plug-in uses. UnitySendMessage logs,
// under the tag "Unity", the message Unity would deliver to the named game object.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    /**
     * Unity sets this; the stub never assigns it.
     */
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
