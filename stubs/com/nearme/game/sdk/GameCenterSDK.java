/*
 * Answers every call at once from static fields a test sets, with no UI or network, and keeps the
 * last payment and role report for checks; each token is a fresh UUID tied to the current ssoid,
 * and doGetUserInfo accepts only that pair.
 */
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the OPPO game center SDK (sign-in, payment, forum, role reports), which no
 * registry serves. It answers at once, from the player signed in here: ssoid and userName (null
 * ssoid: nobody is signed in; null userName: no user info). Payment answers unpaid unless a test
 * sets payCode (0: paid; 1004: cancelled), and the token request fails when it sets tokenCode.
 */
public class GameCenterSDK {

    public static final int CODE_NOT_INIT = 1010;
    public static final int CODE_CANCEL = 1004;
    public static final int CODE_UNPAID = 1001;

    public static String appId;
    public static String ssoid;
    public static String userName;
    public static int payCode = CODE_UNPAID;
    public static int tokenCode;
    public static PayInfo lastPayInfo;
    public static ReportUserGameInfoParam lastReport;

    private static final GameCenterSDK instance = new GameCenterSDK();
    private final Map<String, String> tokens = new HashMap<String, String>();

    public static void init(String appId, Context context) {
        GameCenterSDK.appId = appId;
    }

    public static GameCenterSDK getInstance() {
        return instance;
    }

    public void doLogin(Context context, ApiCallback callback) {
        if (TextUtils.isEmpty(appId)) {
            callback.onFailure("game center not initialised", CODE_NOT_INIT);
        } else if (ssoid == null) {
            callback.onFailure("login cancelled", CODE_CANCEL);
        } else {
            callback.onSuccess("login success");
        }
    }

    public void doGetTokenAndSsoid(ApiCallback callback) {
        if (tokenCode != 0) {
            callback.onFailure("network error", tokenCode);
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, ssoid);
        Map<String, String> answer = new HashMap<String, String>();
        answer.put("token", token);
        answer.put("ssoid", ssoid);
        callback.onSuccess(new JSONObject(answer).toString());
    }

    public void doGetUserInfo(ReqUserInfoParam param, ApiCallback callback) {
        String owner = tokens.get(param.getToken());
        if (owner == null || !owner.equals(param.getSsoid()) || userName == null) {
            callback.onFailure("no user info", 1013);
            return;
        }
        Map<String, String> answer = new HashMap<String, String>();
        answer.put("userName", userName);
        callback.onSuccess(new JSONObject(answer).toString());
    }

    public void doPay(Context context, PayInfo payInfo, ApiCallback callback) {
        lastPayInfo = payInfo;
        if (payCode == 0) {
            callback.onSuccess("paid");
        } else {
            callback.onFailure(payCode == CODE_CANCEL ? "pay cancelled" : "not paid", payCode);
        }
    }

    public void doReportUserGameInfoData(ReportUserGameInfoParam param, ApiCallback callback) {
        lastReport = param;
        callback.onSuccess("reported");
    }

    public void onExit(Activity activity, GameExitCallback callback) {
        callback.exitGame();
    }

    public void doGetForumUrl(ApiCallback callback) {
        if (TextUtils.isEmpty(appId)) {
            callback.onFailure("game center not initialised", CODE_NOT_INIT);
        } else {
            callback.onSuccess("gamecenter://forum?appId=" + appId);
        }
    }
}
