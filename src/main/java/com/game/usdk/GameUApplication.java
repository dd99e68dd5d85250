/*
 * Forwards the four application lifecycle callbacks it overrides to one channel application object
 * held as an IApplicationListener, so the channel's start-up code runs inside the host's own
 * application.
 */
package com.game.usdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.game.usdk.interfaces.IApplicationListener;
import com.game.usdk.platform.OppoApplication;

/**
 * Host application named in the manifest: it forwards its lifecycle to the channel's proxy
 * application.
 */
public class GameUApplication extends Application {

    private final IApplicationListener listener = new OppoApplication();

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is attached first, so the listener receives a context the application
        // already holds.
        super.attachBaseContext(base);
        listener.onProxyAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        listener.onProxyCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        listener.onProxyConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        listener.onProxyTerminate();
    }
}
