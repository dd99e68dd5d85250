/*
 * Adapts the generic Platform operations to GameCenterSDK calls and records each step as a TCAgent
 * event. Init gets no game center callback, so initPlatform succeeds at once when params exist. It
 * also prepares an error dialog that a login failure with code 1010 shows and a later successful
 * login hides. Login is a chain started on the main thread: doLogin, then doGetTokenAndSsoid, then
 * doGetUserInfo in sendLoginSuccessReq, then loginVerifyToken. Failures reported by the later
 * callbacks go to a login listener, while a doLogin failure triggers another login. The user info
 * step also fills the inherited payExtData field with channel pass-through data.
 */
package com.game.usdk.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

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
import com.game.usdk.model.GameUParams;
import com.game.usdk.model.GameUPlatformUser;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.net.NetworkUtil;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;
import com.nearme.game.sdk.common.util.AppUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OppoPlatformSDK extends Platform {

    private static final String TAG = "PlatformSDK";
    private GameUInitListener initListener;
    /**
     * sendLoginSuccessReq's callbacks read this field rather than the listener passed to
     * loginPlatform, so the result goes to whichever login call stored it last.
     */
    private GameULoginListener loginListener;
    private GameUPayListener payListener;
    private GameUExitListener exitListener;

    // 初始化异常提示弹窗
    private AlertDialog normalDialog;

    public OppoPlatformSDK(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        writeLog(" onCreate");
    }


    /**
     * OPPO渠道TD相关配置
     */
    private void initTDConfig(Context context) {

        try {
            // Whole seconds since the epoch as text; for example 1234567 ms gives "1234".
            String time = "" + (System.currentTimeMillis() / 1000);
            String gid = "" + GameUSDK.getInstance().getAppId();
            // If getGameUser() returns null, the exception is thrown before any key is set and is
            // caught below.
            String uid = "" + GameUSDK.getInstance().getGameUser().getUid();
            String login_account = "" + GameUSDK.getInstance().getGameUser().getUname();

            TCAgent.setGlobalKV("guid", DataReportManager.getInstance().getGUID());
            TCAgent.setGlobalKV("gid", gid);
            TCAgent.setGlobalKV("time", time);
            TCAgent.setGlobalKV("uid", uid);
            TCAgent.setGlobalKV("login_account", login_account);
            TCAgent.setGlobalKV("phone_brand", Build.BRAND);
            TCAgent.setGlobalKV("net_type", NetworkUtil.getNetworkName(context));
            TCAgent.setGlobalKV("package_name", context.getPackageName());
            TCAgent.setGlobalKV("os_version", CommonUtils.getOSVersion());
            TCAgent.setGlobalKV("package_version", CommonUtils.getVersionName(context));
            // Spaces are stripped from the model, so "AB 12" is sent as "AB12"; an empty or null
            // model is sent as an empty string.
            TCAgent.setGlobalKV("phone_model", !TextUtils.isEmpty(Build.MODEL) ? Build.MODEL.replaceAll(" ", "") : "");
            TCAgent.setGlobalKV("sdk_version", "3.5.0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void initPlatform(Context context, GameUInitListener listener) {
        writeLog("init()");
        // Global keys are set first so the events sent below already carry them.
        initTDConfig(context);
        TCAgent.onEvent(context, "OPPO初始化_initPlatform开始", "initPlatform开始");
        initListener = listener;
        GameUParams params = GameUSDK.getInstance().getParams();
        // Without params, init fails with code -1 and the error dialog is not built.
        if (params == null) {
            Log.e(TAG, "未配置appid/appkey，请检查");
            initListener.initFail(-1, "未配置appid/appkey，请检查");
        } else {
            TCAgent.onEvent(context, "OPPO初始化_initPlatform成功", "initPlatform成功");
            // The dialog is built from the init context, so its buttons later act on that context.
            initErrorDialog(context);
          
            // 初始化无回调，直接通知成功
            initListener.initSuccess();
        }
    }

    private void writeLog(String log) {
        LoggerU.i("[oppo] log: " + log);
    }

    /**
     * Builds the dialog at most once. A null context leaves normalDialog null, and the login code
     * then skips showing or hiding it.
     */
    private void initErrorDialog(final Context context) {
        if (normalDialog == null && context != null) {
            AlertDialog.Builder normalDialogBuilder = new AlertDialog.Builder(context);
            normalDialogBuilder.setMessage("貌似初始化失败了，试试重启游戏吧 ~ ");
            normalDialogBuilder.setNegativeButton("退出",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The negative button ends the SDK plugin process before the game
                            // process.
                            AppUtil.exitSdkPluginProcess(context);
                            AppUtil.exitGameProcess(context);
                        }
                    });
            // The positive button only closes the dialog.
            normalDialogBuilder.setPositiveButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            normalDialog = normalDialogBuilder.create();
        }
    }



    @Override
    protected void loginPlatform(final Context context, final GameULoginListener listener) {
        loginListener = listener;
        LoggerU.i("OPPO登录_loginPlatform开始");
        TCAgent.onEvent(context, "OPPO登录_loginPlatform开始", "loginPlatform开始");
        // The login request is posted to the main thread 500 ms later, so loginPlatform returns
        // before doLogin starts.
        runOnUI(context, new Runnable() {
            @Override
            public void run() {
                GameCenterSDK.getInstance().doLogin(context, new ApiCallback() {
                    @Override
                    public void onSuccess(String resultMsg) {
                        writeLog("登录回调:登录成功,resultMsg:" + resultMsg);
                        Map<String, String> loginmap = new HashMap<String, String>();
                        loginmap.put("oppo_login_result", resultMsg);
                        TCAgent.onEvent(context, "OPPO登录_doLogin方法回调成功", "OPPO_doLogin方法回调成功", loginmap);
                        // A successful login hides the error dialog left open by an earlier code
                        // 1010 failure.
                        if (normalDialog != null && normalDialog.isShowing()) {
                            normalDialog.dismiss();
                        }
                        //登录成功后获取token和ssoid
                        GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {
                            @Override
                            public void onSuccess(final String uinfo) {
                                // uinfo must be JSON holding token and ssoid; a parsing error is
                                // caught here, and no listener callback follows it.
                                try {
                                    Map<String, String> loginmap = new HashMap<String, String>();
                                    loginmap.put("oppo_login_uinfo", uinfo);
                                    TCAgent.onEvent(context, "OPPO登录_doGetTokenAndSsoid方法回调成功", "OPPO_doGetTokenAndSsoid方法回调成功", loginmap);
                                    sendLoginSuccessReq(uinfo);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            @Override
                            public void onFailure(String resultMsg, int resultCode) {
                                //登录成功，但获取token和ssoid失败:login_doGetTokenAndSsoid
                                writeLog("doGetTokenAndSsoid()失败, resultCode:" + resultCode + ",msg:" + resultMsg);
                                Map<String, Object> loginmap = new HashMap<>();
                                loginmap.put("oppo_login_result_code", resultCode);
                                loginmap.put("oppo_login_result", resultMsg);
                                TCAgent.onEvent(context, "登录失败_doGetTokenAndSsoid方法",
                                        "OPPO_doGetTokenAndSsoid方法回调失败", loginmap);
                                // This failure goes to the listener captured from this call, not
                                // to the loginListener field.
                                listener.loginFail(resultCode, resultMsg);
                            }
                        });
                    }
                    @Override
                    public void onFailure(String resultMsg, int resultCode) {
                        // Every doLogin failure, including 1004, ends by calling login again with
                        // the same context and listener 500 ms later.
                        writeLog("OPPO登录失败,resultCode:" + resultCode + ",msg:" + resultMsg);
                        //登录失败:login_doLogin
                        Map<String, Object> loginmap = new HashMap<>();
                        loginmap.put("oppo_login_result_code", resultCode);
                        loginmap.put("oppo_login_result", resultMsg);
                        TCAgent.onEvent(context, "登录失败_doLogin方法", "OPPO_doLogin方法回调失败", loginmap);
                        // Every code except 1004 is sent to the server failure report, 1010
                        // included.
                        if (resultCode != 1004) { //非取消登录的情况下，上报服务器日志
                            reportSDKLoginFailEvent("" + resultCode, resultMsg);
                        }
                        // Code 1010 adds a toast and shows the init error dialog unless it is
                        // already visible.
                        if (resultCode == 1010) {
                            CommonUtils.showToast(context, "貌似初始化失败了，试试重启游戏吧 ~ ");
                            if (normalDialog != null && !normalDialog.isShowing()) {
                                normalDialog.show();
                            }
                        }

                        // 延时执行
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 重新登录
                                login(context, listener);
                            }
                        }, 500);

                    }
                });
            }
        }, 500);
    }

    /**
     * Posts the runnable to the main looper after delay milliseconds, so it runs on the UI thread
     * whatever thread calls this.
     */
    private void runOnUI(final Context context, Runnable runnable, long delay) {
        // 延时执行
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);
    }

    private void sendLoginSuccessReq(String resultMsg) throws JSONException {

        writeLog("sendLoginSuccessReq: " + resultMsg);
        // getString throws JSONException when token or ssoid is missing, and the exception leaves
        // this method before doGetUserInfo is called.
        JSONObject json = new JSONObject(resultMsg);
        final String token = json.getString("token");
        final String ssoid = json.getString("ssoid");
        TCAgent.onEvent(platformContext, "OPPO登录_sendLoginSuccessReq请求开始", "OPPO_sendLoginSuccessReq请求开始");
        //获取用户信息
        GameCenterSDK.getInstance().doGetUserInfo(new ReqUserInfoParam(token, ssoid),
                new ApiCallback() {
                    @Override
                    public void onSuccess(String userContent) {
                        Map<String, String> loginmap = new HashMap<String, String>();
                        loginmap.put("oppo_login_doGetUserInfo", userContent);
                        TCAgent.onEvent(platformContext, "OPPO登录_doGetUserInfo请求成功", "OPPO_doGetUserInfo请求成功", loginmap);
                        // These stay empty strings when userContent is not valid JSON, and
                        // optString also yields an empty string for a missing key.
                        String uname = "";
                        String channel = "";
                        String adId = "";
                        JSONObject json = null;
                        try{
                            json = new JSONObject(userContent);
                        }catch(Exception ex){
                            ex.printStackTrace();
                        }
                        
                        if (json != null) {
                            uname = json.optString("userName");
                            channel = json.optString("channel");
                            adId = json.optString("adId");
                        }
                        // With no stored loginListener, neither token verification nor the pay
                        // pass-through data is set up.
                        if (loginListener != null) {
                            GameUPlatformUser platformUser = new GameUPlatformUser(platformContext);
                            platformUser.setPtoken(token);
                            platformUser.setPuid(ssoid);
                            platformUser.setPuname(uname);

                            // pdata carries the game center's ssoid, channel and adId under
                            // oppo_uid, oppo_channel and oppo_adid.
                            JSONObject obj = new JSONObject();
                           
                            try {
                                obj.put("oppo_uid", ssoid);
                                obj.put("oppo_channel", channel);
                                obj.put("oppo_adid", adId);
                            }catch (JSONException e) {
                               e.printStackTrace();
                            }
                            platformUser.setPdata(obj.toString());

                            Map<String, String> loginmap2 = new HashMap<String, String>();
                            loginmap2.put("oppo_login_get37user",obj.toString());
                            TCAgent.onEvent(platformContext, "OPPO登录_login_get37user开始请求", "OPPO_login_get37user开始请求", loginmap2);

                            // Starts verification with the token, ssoid and name; payExtData is
                            // only assigned after this call returns.
                            loginVerifyToken(platformContext, platformUser, loginListener);

                            // 设置游戏充值时需上传的透传参数
                            String oppoChannelInfo = "ssoid=" + ssoid + "|channel=" + channel + "|adid=" + adId;
                            // For ssoid "s1", channel "c" and an empty adId this gives
                            // {"channelInfo":"ssoid=s1|channel=c|adid="}.
                            JSONObject extPayJsonData = new JSONObject();
                            try {
                                extPayJsonData.put("channelInfo", oppoChannelInfo);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Stored in the inherited payExtData field and replaced on each
                            // successful user info fetch.
                            payExtData = extPayJsonData.toString();
                        }
                    }

                    @Override
                    public void onFailure(String resultMsg, int resultCode) {
                        //登录成功，但获取用户信息失败:login_doGetUserInfo
                        Map<String, Object> loginmap = new HashMap<>();
                        loginmap.put("oppo_login_resultCode", resultCode);
                        loginmap.put("oppo_login_resultMsg", resultMsg);
                        TCAgent.onEvent(platformContext, "登录失败_doGetUserInfo请求失败", "OPPO_doGetUserInfo请求失败", loginmap);
                        // Reports to the stored loginListener field with the game center's code
                        // and message.
                        loginListener.loginFail(resultCode, resultMsg);
                    }
                }
        );
    }
    @Override
    protected void loginSuccess(String respData, GameULoginListener loginListener) {
        // Base success handling runs first, then the raw response is logged as a TCAgent event.
        super.loginSuccess(respData, loginListener);

        Map<String, String> loginmap = new HashMap<String, String>();
        loginmap.put("oppo_login_get37user",respData);
        TCAgent.onEvent(platformContext, "OPPO登录_成功回调研发", "OPPO_成功回调研发", loginmap);
    }

    @Override
    protected void payPlatform(final Context context, GameUOrder order, final String moid, String data,
                               final GameUPayListener listener) {
        payListener = listener;
        String productName = "";
        String productDesc = "";
        String callbackUrl = "";
        int amount = 0;
        try {
            // If data is not JSON or has no pay_data object, the exception is caught, and amount
            // stays 0 with an empty name, description and callback URL.
            JSONObject orderJsonObj = new JSONObject(data).optJSONObject("pay_data");
            amount = orderJsonObj.optInt("amount", 0);
            // Within pay_data, a missing name and a missing description both fall back to the
            // order's product name.
            productName = orderJsonObj.optString("productName", order.getProductName());
            productDesc = orderJsonObj.optString("productDesc", order.getProductName());
            callbackUrl = orderJsonObj.optString("callbackUrl", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        writeLog("开始支付：callbackUrl:" + callbackUrl + ", amount:" + amount + ", moid:" + moid);

        // moid is used as both order identifiers, and amount goes to PayInfo unchanged.
        PayInfo payInfo = new PayInfo(moid, moid, amount);
        payInfo.setProductDesc(productDesc);
        payInfo.setProductName(productName);
        payInfo.setCallbackUrl(callbackUrl);
        GameCenterSDK.getInstance().doPay(context, payInfo, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                listener.paySuccess();
            }
            @Override
            public void onFailure(String resultMsg, int resultCode) {
                // Code 1004 maps to payFail(-2, "支付取消：" + msg); any other code maps to payFail(-1,
                // "支付失败：" + msg).
                if (1004 != resultCode) {
                    listener.payFail(-1, "支付失败：" + resultMsg);
                } else {
                    listener.payFail(-2, "支付取消：" + resultMsg);
                }
            }
        });
    }

    @Override
    public void logout(Context context, GameULogoutListener listener) {
        // The listener goes only to the base logout; afterwards switchAccountListener, if set, is
        // told the logout succeeded.
        super.logout(context, listener);
        writeLog("logout()");

        //切换账号直接走登出回调
        if (switchAccountListener != null) {
            switchAccountListener.logoutSuccess();
        }

    }
    @Override
    public void reportData(GameUGameData gameData) {
        super.reportData(gameData);

        //TD自定义事件上报
        if (gameData != null && platformContext != null && gameData.getDataType() == 1001) {
            TCAgent.onEvent(platformContext, "OPPO选服成功", "OPPO选服成功");
        }
        if (gameData != null && platformContext != null && gameData.getDataType() == 1003) {
            TCAgent.onEvent(platformContext, "OPPO进入游戏", "OPPO进入游戏");
        }

        try {
            // Types 1002, 1003 and 1004 are sent to the game center, so 1003 also gets the event
            // above.
            if (gameData != null && (gameData.getDataType() == 1003 || gameData.getDataType() == 1002
                    || gameData.getDataType() == 1004)) {
                writeLog("oppo reportData:" + gameData.toString());

                Map<String, Number> ext = new HashMap<>();
                // The role's power is sent as both the combat and the point value.
                ext.put("combatValue", gameData.getPower());
                ext.put("pointValue", gameData.getPower());

                // Ids and names are joined with "", so a null value becomes the text "null". The
                // role level is passed unchanged, and the last text field is fixed as "default".
                ReportUserGameInfoParam gameInfoParam = new ReportUserGameInfoParam(
                        "" + gameData.getRoleId(),
                        "" + gameData.getRoleName(),
                        gameData.getRoleLevel(),
                        "" + gameData.getZoneId(),
                        "" + gameData.getZoneName(),
                        "default",
                        ext
                );

                // 上报数据
                GameCenterSDK.getInstance().doReportUserGameInfoData(gameInfoParam, new ApiCallback() {
                    @Override
                    public void onSuccess(String resultMsg) {
                        //数据上报成功
                        writeLog("oppo reportData success!");
                    }

                    @Override
                    public void onFailure(String resultMsg, int resultCode) {
                        //数据上报失败
                        writeLog("oppo reportData fail!");
                    }
                });

            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void exit(final Context context, final GameUExitListener listener) {
        super.exit(context, listener);
        // 退出
        GameCenterSDK.getInstance().onExit((Activity) context, new GameExitCallback() {
            @Override
            public void exitGame() {
                // After the game center confirms exit, the exit event is reported and the plugin
                // process is ended before the listener is told.
                reportSDKExitEvent();
                AppUtil.exitSdkPluginProcess(context);

                // 延迟退出
                new Handler().postDelayed(new Runnable() {
                    // The Handler is bound to the looper of the thread running exitGame, and
                    // exitSuccess fires 500 ms later.
                    @Override
                    public void run() {
                        listener.exitSuccess();
                    }
                }, 500);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        writeLog("OPPO onDestroy!!!");
        // Destroying the platform also ends the SDK plugin process.
        AppUtil.exitSdkPluginProcess(platformContext);
    }

    @Override
    public void performFeature(int type, GameUGoPageListener listener) {
        super.performFeature(type, listener);
        writeLog("performFeature() type:" + type);

        // Only type 1 does anything beyond the base call and the log: it requests the forum URL.
        if (type == 1) {
            //论坛
            GameCenterSDK.getInstance().doGetForumUrl(new ApiCallback() {
                @Override
                public void onSuccess(String resultMsg) {
                    writeLog("performFeature BBS success,result:" + resultMsg);
                }
                // On failure the message is shown as a toast on the SDK context; success is only
                // logged.
                @Override
                public void onFailure(String resultMsg, int resultCode) {
                    writeLog("performFeature BBS success,result:" + resultMsg + ",code:" + resultCode);
                    CommonUtils.showToast(GameUSDK.getInstance().getContext(), resultMsg);
                }
            });

        }
    }
}
