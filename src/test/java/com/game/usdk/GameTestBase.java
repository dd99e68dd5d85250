/*
 * Shared setup run before each test. It starts the SDK server on the port from
 * config_sdk.properties and clears the server's recorded requests. It resets the channel-side
 * statics to a signed-in, unpaid player and builds an activity. Subclasses pass themselves as
 * every listener, so each callback lands in calls as text that tests compare or search. The
 * helpers drive the main looper, because network answers are posted there.
 */
package com.game.usdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.model.GameUUser;
import com.game.usdk.platform.Platform;
import com.game.usdk.xutils.SDKTools;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.common.util.AppUtil;
import com.tendcloud.tenddata.TCAgent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sdkserver.SdkServer;

/**
 * The game's side: the SDK server stand-in on the config's port, a player signed in on the game
 * center stand-in, an activity, and a listener that records every callback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase implements GameUInitListener, GameULoginListener, GameUPayListener,
        GameULogoutListener, GameUExitListener {

    /**
     * Every callback in arrival order, as a line like "loginFail 1012 network error"; tests match
     * on its toString.
     */
    protected final List<String> calls = new ArrayList<String>();
    protected Activity activity;

    @Before
    public void startGame() throws Exception {
        // The port comes from the same SDK_URL the SDK posts to, so server and SDK agree.
        String url = SDKTools.getAssetPropConfig(RuntimeEnvironment.getApplication(), "config_sdk.properties")
                .get("SDK_URL");
        SdkServer.start(new URL(url).getPort());
        // Statics survive between tests in one JVM, so each one is reset here.
        SdkServer.requests.clear();
        TCAgent.events.clear();
        AppUtil.pluginProcessExits = 0;
        GameCenterSDK.ssoid = "oppo-77";
        GameCenterSDK.userName = "Lily";
        // With this pay code a pay attempt ends in payFail -1, until a test sets payCode 0.
        GameCenterSDK.payCode = GameCenterSDK.CODE_UNPAID;
        GameCenterSDK.tokenCode = 0;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected Platform platform() {
        return GameUSDK.getInstance().getPlatform();
    }

    protected void later(long ms) {
        // Advances the main looper's clock by ms and runs the delayed posts that fall due, such as
        // a 500 ms exit delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until a callback with this text is recorded. */
    protected void await(String call) throws InterruptedException {
        // Up to 500 rounds of idling plus a 10 ms sleep, about five seconds, so background POST
        // threads can finish and post back; the assert then lists what did arrive.
        for (int i = 0; i < 500 && !calls.toString().contains(call); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no " + call + " in " + calls, calls.toString().contains(call));
    }

    /** The SDK server's report of this event, waited for up to two seconds; null when none came. */
    protected Map<String, String> report(String event) throws InterruptedException {
        // Polls the server's recorded requests 200 times at 10 ms intervals; a request matches
        // when its action is report and its event matches.
        for (int i = 0; i < 200; i++) {
            for (Map<String, String> fields : SdkServer.requests) {
                if ("report".equals(fields.get("action")) && event.equals(fields.get("event"))) {
                    return fields;
                }
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Override
    public void initSuccess() {
        calls.add("initSuccess");
    }

    @Override
    public void initFail(int code, String msg) {
        calls.add("initFail " + code + " " + msg);
    }

    @Override
    public void loginSuccess(GameUUser user) {
        calls.add("loginSuccess uid=" + user.getUid() + " uname=" + user.getUname());
    }

    @Override
    public void loginFail(int code, String msg) {
        calls.add("loginFail " + code + " " + msg);
    }

    @Override
    public void paySuccess() {
        calls.add("paySuccess");
    }

    @Override
    public void payFail(int code, String msg) {
        calls.add("payFail " + code + " " + msg);
    }

    @Override
    public void logoutSuccess() {
        calls.add("logoutSuccess");
    }

    @Override
    public void exitSuccess() {
        calls.add("exitSuccess");
    }
}
