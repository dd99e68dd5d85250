/*
 * Runs the channel's Android application setup when a host forwards lifecycle events through the
 * IApplicationListener proxy methods. On create it starts TCAgent analytics in every process. Only
 * in the main process does it then read config_sdk.properties from assets, initialize
 * GameCenterSDK with its APP_ID and give DataReportManager a channel with pt_type "2". The other
 * proxy methods forward to the matching Application callbacks and log.
 */
package com.game.usdk.platform;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.game.usdk.interfaces.IApplicationListener;
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.model.GameUChannel;
import com.game.usdk.model.GameUParams;
import com.game.usdk.xutils.SDKTools;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.common.util.AppUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.Map;

public class OppoApplication extends Application implements IApplicationListener {

    @Override
    public void onProxyCreate() {
        super.onCreate();
        LoggerU.e("OppoApplication.onProxyCreate");

        // Runs before the process check, so TCAgent is initialized in secondary processes as well.
        initTD();

       String currentProcessName = getCurrentProcessName();
		// A null or empty name counts as the main process, so setup still runs when neither lookup
		// finds a name.
		if (TextUtils.isEmpty(currentProcessName) || getPackageName().equals(currentProcessName)) {
			initApplication();
		}
    }
    
    private String getCurrentProcessName() {
		
		// The game center's lookup is tried first; the pid-based lookup is used only when it
		// returns null or an empty string.
		String str = AppUtil.getCurrentProcessName(this);
		if (TextUtils.isEmpty(str)) {
			str = SDKTools.getProcessName(android.os.Process.myPid());
		}
		return str;
	}



    private void initTD() {
        try {
            //开启TD日志
            TCAgent.LOG_ON = true;
            // App ID: TD应用ID；渠道 ID: 渠道标识符，OPPO渠道填 “OPPO”
            TCAgent.init(this, "YOUR_TD_APP_ID", "OPPO");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initApplication() {
		Map<String, String> configs = SDKTools.getAssetPropConfig(this, "config_sdk.properties");
		
		GameUParams params = new GameUParams(configs);
		String appId = params.getString("APP_ID");
		LoggerU.i("read params,oppo appid:" + appId );
		// A failed GameCenterSDK init is logged and swallowed, so the channel setup below still
		// runs.
		try {
			GameCenterSDK.init(appId, this);
		} catch (Exception e) {
			e.printStackTrace();
			LoggerU.i("[oppo] Application => oppo init error!");
		}
		
		GameUChannel gameChannel = new GameUChannel();
		gameChannel.pt_type = "2";
		LoggerU.i("[oppo] Application set PT_TYPE is default: " + gameChannel.pt_type);
		DataReportManager.getInstance().setGameChannel(gameChannel);
		DataReportManager.getInstance().setDevicePlatform("yinghe");
	}
    
    @Override
    public void onProxyAttachBaseContext(Context base) {
        // Forwards to Application.attachBaseContext, which sets the base context that later calls
        // on this object rely on.
        super.attachBaseContext(base);
        LoggerU.d("OppoApplication.attachBaseContext");

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LoggerU.d("OppoApplication.onProxyConfigurationChanged");
    }

    @Override
    public void onProxyTerminate() {
        super.onTerminate();
    }


}
