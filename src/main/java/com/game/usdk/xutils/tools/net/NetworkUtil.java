/*
 * Networking helpers: a label for the active network, and an asynchronous form POST. The POST runs
 * the blocking request on a new thread and hands the body back on the main looper. Platform and
 * DataReportManager therefore receive results on the main thread and must treat a null body as
 * failure.
 */
package com.game.usdk.xutils.tools.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class NetworkUtil {

    public interface Callback {
        /** The answer's body, or null when the request failed. */
        void onResult(String body);
    }

    public static String getNetworkName(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing manager, no active network, or a network not yet connected all count as none;
        // any connected type other than Wi-Fi is reported as mobile.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * A form POST on a background thread; the body is handed back on the main looper.
     */
    public static void post(final String url, final Map<String, String> params, final Callback callback) {
        // The handler is bound to the main looper, not the caller's looper, so post can be called
        // from any thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String body = postSync(url, params);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(body);
                    }
                });
            }
        }).start();
    }

    private static String postSync(String url, Map<String, String> params) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // Null values are sent as empty strings, so every key, such as uid or ext, appears
                // in the form.
                String value = entry.getValue() == null ? "" : entry.getValue();
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each give up after five seconds; the exception is caught
            // below and the callback then receives null.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            try (InputStream in = conn.getInputStream()) {
                return new String(in.readAllBytes(), "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
