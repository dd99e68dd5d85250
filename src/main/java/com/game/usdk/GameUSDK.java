/*
 * Process-wide singleton that the game initialises with an activity. init reads
 * config_sdk.properties from assets into GameUParams, builds the channel platform and starts its
 * init. Later callers reach the platform, the config values and the logged-in user through the
 * getters. Platform and DataReportManager read the config and user held here, so init must run
 * before any job or report.
 */
package com.game.usdk;

import android.app.Activity;
import android.content.Context;

import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.model.GameUParams;
import com.game.usdk.model.GameUUser;
import com.game.usdk.platform.OppoPlatformSDK;
import com.game.usdk.platform.Platform;
import com.game.usdk.xutils.SDKTools;

import java.util.Map;

/**
 * Entry point of the SDK: the game inits it with its activity and then calls the platform's jobs.
 */
public class GameUSDK {

    private static final GameUSDK instance = new GameUSDK();

    private Context context;
    private GameUParams params;
    private Platform platform;
    private GameUUser gameUser = new GameUUser();

    public static GameUSDK getInstance() {
        return instance;
    }

    public void init(Activity activity, GameUInitListener listener) {
        context = activity;
        Map<String, String> configs = SDKTools.getAssetPropConfig(activity, "config_sdk.properties");
        // An empty map, which SDKTools returns when the asset can't be read, leaves params null;
        // getAppId then returns null.
        params = configs.isEmpty() ? null : new GameUParams(configs);
        platform = new OppoPlatformSDK(activity);
        platform.init(activity, listener);
    }

    public Platform getPlatform() {
        return platform;
    }

    public Context getContext() {
        return context;
    }

    public GameUParams getParams() {
        return params;
    }

    public String getAppId() {
        return params == null ? null : params.getString("GAME_ID");
    }

    public GameUUser getGameUser() {
        return gameUser;
    }

    public void setGameUser(GameUUser gameUser) {
        this.gameUser = gameUser;
    }
}
