/*
 * Lifecycle callbacks that GameUApplication relays to the channel's application code, one for each
 * Application callback it overrides.
 */
package com.game.usdk.interfaces;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {

    void onProxyCreate();

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyTerminate();
}
