/*
 * Static helpers: one loads a properties asset into a plain map with trimmed values, the other
 * reads a process's name from the proc filesystem. Both swallow errors and signal them through an
 * empty map or null.
 */
package com.game.usdk.xutils;

import android.content.Context;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SDKTools {

    /**
     * The asset's properties; empty when the asset can't be read.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String fileName) {
        Map<String, String> configs = new HashMap<String, String>();
        try (InputStream in = context.getAssets().open(fileName)) {
            Properties props = new Properties();
            props.load(in);
            for (String key : props.stringPropertyNames()) {
                // Values are trimmed, so trailing spaces in the properties file don't reach URLs
                // or ids.
                configs.put(key, props.getProperty(key).trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configs;
    }

    /**
     * The process name from /proc/pid/cmdline; null when unknown.
     */
    public static String getProcessName(int pid) {
        try {
            String cmdline = new String(Files.readAllBytes(Paths.get("/proc/" + pid + "/cmdline")), "UTF-8");
            // cmdline holds NUL-separated arguments, and the name is the part before the first
            // NUL: "com.app:push\0" gives com.app:push.
            int end = cmdline.indexOf('\0');
            String name = (end < 0 ? cmdline : cmdline.substring(0, end)).trim();
            return name.isEmpty() ? null : name;
        } catch (Exception e) {
            return null;
        }
    }
}
