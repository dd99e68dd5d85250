/*
 * Covers channel login end to end: a verified login that stores the server uid and sets pay ext
 * data, failures from the token or user info lookup, code 1010 with dialog, toast and report, and
 * the retried cancel code 1004.
 */
package com.game.usdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.game.usdk.GameTestBase;
import com.game.usdk.GameUSDK;
import com.game.usdk.model.GameUOrder;
import com.nearme.game.sdk.GameCenterSDK;
import com.tendcloud.tenddata.TCAgent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

import sdkserver.SdkServer;

public class LoginTest extends GameTestBase {

    @Before
    public void initSdk() {
        GameUSDK.getInstance().init(activity, this);
    }

    @Test
    public void loginCarriesServerUidAndSetsPayExtData() throws Exception {
        platform().login(activity, this);
        later(500);
        await("loginSuccess");
        String uid = GameUSDK.getInstance().getGameUser().getUid();
        // The server's uid must be all digits, and uname comes from the channel user name.
        assertTrue(uid.matches("\\d+"));
        assertEquals("loginSuccess uid=" + uid + " uname=Lily", calls.get(1));

        // An empty order is enough to make the server record an order request, whose uid and ext
        // are then checked.
        platform().pay(activity, new GameUOrder(), this);
        await("payFail");
        Map<String, String> order = SdkServer.requests.get(SdkServer.requests.size() - 1);
        assertEquals(uid, order.get("uid"));
        assertEquals("{\"channelInfo\":\"ssoid=oppo-77|channel=|adid=\"}", order.get("ext"));
    }

    @Test
    public void tokenOrUserInfoFailureCallsLoginFail() {
        GameCenterSDK.userName = null;
        platform().login(activity, this);
        later(500);
        GameCenterSDK.tokenCode = 1012;
        platform().login(activity, this);
        later(500);
        // initSuccess stays first because this class's setup doesn't clear calls; a missing user
        // name gives 1013, and tokenCode 1012 is passed on as the code.
        assertEquals("[initSuccess, loginFail 1013 no user info, loginFail 1012 network error]", calls.toString());
    }

    @Test
    public void loginFailure1010ShowsDialogAndReports() throws Exception {
        GameCenterSDK.appId = null;
        platform().login(activity, this);
        later(500);
        Map<String, String> report = report("login_fail");
        assertEquals("1010", report.get("code"));
        // pt_type 2 and device platform yinghe must have been set on DataReportManager by the
        // channel before this report.
        assertEquals("2", report.get("pt_type"));
        assertEquals("yinghe", report.get("device_platform"));
        assertEquals("貌似初始化失败了，试试重启游戏吧 ~ ", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void loginCancel1004IsRetriedWithoutReport() throws Exception {
        GameCenterSDK.ssoid = null;
        platform().login(activity, this);
        later(1500);
        // A null ssoid makes login cancel with 1004; within 1.5 s the channel retries, so the
        // analytics event appears twice and no login_fail report is sent.
        assertEquals(2, Collections.frequency(TCAgent.events, "登录失败_doLogin方法"));
        assertNull(report("login_fail"));
    }
}
