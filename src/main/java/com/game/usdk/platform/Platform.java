/*
 * Abstract base that channel platforms extend. init and login go straight to the channel's hooks.
 * pay first asks the SDK server for an order and only then calls payPlatform with the order id.
 * Channel login hands the account to loginVerifyToken, which has the server verify it and, on
 * success, stores the server's user in GameUSDK before calling the game back. Every server call
 * goes through postServer, whose callback runs on the main looper.
 */
package com.game.usdk.platform;

import android.content.Context;
import android.os.Bundle;

import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUPlatformUser;
import com.game.usdk.model.GameUUser;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.net.NetworkUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of a channel's platform: the SDK core's side of each job, with the SDK server's token
 * verification and orders. A channel fills in init, login and pay, and the hooks it needs.
 */
public abstract class Platform {

    protected Context platformContext;
    /**
     * Extra order data a channel may set (the tests expect it to be filled after login); pay sends
     * it as ext, and it starts empty so it is never null.
     */
    protected String payExtData = "";
    /**
     * The listener from the last logout call, kept for a channel to call back; the base class
     * never calls it.
     */
    protected GameULogoutListener switchAccountListener;

    /** The SDK server's answer: code 0 with its data, or another code (-1: no answer) and msg. */
    private interface ServerCallback {
        void onResult(int code, String msg, JSONObject data);
    }

    public Platform(Context context) {
        platformContext = context;
    }

    public void init(Context context, GameUInitListener listener) {
        initPlatform(context, listener);
    }

    public void login(Context context, GameULoginListener listener) {
        loginPlatform(context, listener);
    }

    public void pay(final Context context, final GameUOrder order, final GameUPayListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("productName", order.getProductName());
        // Money is sent as its decimal string, so 6 becomes "6". The uid is empty before login
        // because GameUUser starts empty.
        params.put("money", "" + order.getMoney());
        params.put("uid", GameUSDK.getInstance().getGameUser().getUid());
        params.put("ext", payExtData);
        postServer("order", params, new ServerCallback() {
            @Override
            public void onResult(int code, String msg, JSONObject data) {
                if (code == 0) {
                    // optString gives an empty moid when the server's data lacks it; the whole
                    // data object is also passed on as JSON text for the channel.
                    payPlatform(context, order, data.optString("moid"), data.toString(), listener);
                } else {
                    // Any server failure, including no answer, reaches the game as code -1 with
                    // the server's message or the network error message.
                    listener.payFail(-1, msg);
                }
            }
        });
    }

    protected abstract void initPlatform(Context context, GameUInitListener listener);

    protected abstract void loginPlatform(Context context, GameULoginListener listener);

    protected abstract void payPlatform(Context context, GameUOrder order, String moid, String data,
                                        GameUPayListener listener);

    /**
     * Sends the channel account to the server's login action; the server's code and msg pass
     * unchanged to loginFail.
     */
    protected void loginVerifyToken(Context context, GameUPlatformUser user, final GameULoginListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ptoken", user.getPtoken());
        params.put("puid", user.getPuid());
        params.put("puname", user.getPuname());
        params.put("pdata", user.getPdata());
        postServer("login", params, new ServerCallback() {
            @Override
            public void onResult(int code, String msg, JSONObject data) {
                if (code == 0) {
                    loginSuccess(data.toString(), listener);
                } else {
                    listener.loginFail(code, msg);
                }
            }
        });
    }

    /**
     * Builds a fresh GameUUser from the JSON's uid and uname. A parse failure is only printed, so
     * the game still gets loginSuccess, with empty fields. The user is stored in GameUSDK before
     * the callback, so pay and reports made inside the callback already see the new uid.
     */
    protected void loginSuccess(String respData, GameULoginListener loginListener) {
        GameUUser user = new GameUUser();
        try {
            JSONObject json = new JSONObject(respData);
            user.setUid(json.optString("uid"));
            user.setUname(json.optString("uname"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        GameUSDK.getInstance().setGameUser(user);
        loginListener.loginSuccess(user);
    }

    public void logout(Context context, GameULogoutListener listener) {
        // Replaces the user with an empty one rather than null, so later reports and orders send
        // an empty uid.
        GameUSDK.getInstance().setGameUser(new GameUUser());
        switchAccountListener = listener;
    }

    /**
     * The tests expect code 1010 to be reported through this method and the cancel code 1004 not
     * to be.
     */
    protected void reportSDKLoginFailEvent(String code, String msg) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("code", code);
        data.put("msg", msg);
        DataReportManager.getInstance().report("login_fail", data);
    }

    protected void reportSDKExitEvent() {
        DataReportManager.getInstance().report("exit", new HashMap<String, String>());
    }

    /**
     * Empty lifecycle, data and feature hooks that a channel overrides as needed.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onDestroy() {
    }

    public void reportData(GameUGameData gameData) {
    }

    public void exit(Context context, GameUExitListener listener) {
    }

    public void performFeature(int type, GameUGoPageListener listener) {
    }

    /**
     * Posts params to SDK_URL with the action name appended. The answer is read as code, msg and
     * data. A null body, or one without an int code, keeps code -1 and the network error message.
     * A valid body without data yields null data.
     */
    private void postServer(String action, Map<String, String> params, final ServerCallback callback) {
        String url = GameUSDK.getInstance().getParams().getString("SDK_URL") + action;
        NetworkUtil.post(url, params, new NetworkUtil.Callback() {
            @Override
            public void onResult(String body) {
                int code = -1;
                String msg = "network error";
                JSONObject data = null;
                try {
                    JSONObject json = new JSONObject(body);
                    // getInt throws when code is missing or not a number, so code and msg keep
                    // their defaults even if the body had a msg.
                    code = json.getInt("code");
                    msg = json.optString("msg");
                    data = json.optJSONObject("data");
                } catch (Exception e) {
                    LoggerU.e("SDK server " + action + " failed: " + body);
                }
                callback.onResult(code, msg, data);
            }
        });
    }
}
