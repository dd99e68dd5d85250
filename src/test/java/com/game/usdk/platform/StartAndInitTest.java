/*
 * Checks application start and SDK init: the manifest application is GameUApplication and has set
 * up the game center and the analytics agent before any test runs, init records global values, and
 * init without a config fails.
 */
package com.game.usdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.AssetManager;

import com.game.usdk.GameTestBase;
import com.game.usdk.GameUApplication;
import com.game.usdk.GameUSDK;
import com.nearme.game.sdk.GameCenterSDK;
import com.tendcloud.tenddata.TCAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

public class StartAndInitTest extends GameTestBase {

    /** An activity whose assets hold no config_sdk.properties. */
    public static class NoConfigActivity extends Activity {
        @Override
        public AssetManager getAssets() {
            // A null AssetManager makes the asset read throw, so SDKTools returns an empty map and
            // GameUSDK keeps no params.
            return null;
        }
    }

    @Test
    public void appStartInitsGameCenterAndTalkingData() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameUApplication);
        assertEquals("30000001", GameCenterSDK.appId);
        assertEquals("OPPO", TCAgent.channelId);
    }

    @Test
    public void initSetsKVsAndCallsInitSuccess() {
        ShadowBuild.setModel("AB 12");
        GameUSDK.getInstance().init(activity, this);
        assertEquals("[initSuccess]", calls.toString());
        // time is expected as ten digits, and the phone model loses its spaces, so "AB 12" becomes
        // AB12.
        assertTrue(TCAgent.globalKVs.get("time").toString().matches("\\d{10}"));
        assertEquals("AB12", TCAgent.globalKVs.get("phone_model"));
    }

    @Test
    public void initWithoutParamsCallsInitFail() {
        Activity noConfig = Robolectric.buildActivity(NoConfigActivity.class).setup().get();
        GameUSDK.getInstance().init(noConfig, this);
        assertEquals("[initFail -1 未配置appid/appkey，请检查]", calls.toString());
    }
}
