package com.nearme.game.sdk.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.util.Log;

import java.util.List;

/**
 * Stand-in for the OPPO game center SDK's process utilities. Ending a process is only logged (and the
 * plugin's counted) here: the JVM goes on.
 */
public class AppUtil {

    public static int pluginProcessExits;

    public static String getCurrentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static void exitSdkPluginProcess(Context context) {
        pluginProcessExits++;
        Log.i("GameCenterSDK", "sdk plugin process ended");
    }

    public static void exitGameProcess(Context context) {
        Log.i("GameCenterSDK", "game process ended");
    }
}
