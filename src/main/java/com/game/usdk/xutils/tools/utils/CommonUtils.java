/*
 * Small device and UI helpers: the OS release, the app's version name (empty when the package
 * lookup fails) and a short toast.
 */
package com.game.usdk.xutils.tools.utils;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

public class CommonUtils {

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks for the basic package info only.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
