/*
 * Checks the jobs after init: pay outcomes for each game center pay code, logout clearing the
 * user, role data reports for each data type, exit timing and plugin process ends, and the toast
 * when a feature fails. initSdk clears calls, so each test sees only its own callbacks.
 */
package com.game.usdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.game.usdk.GameTestBase;
import com.game.usdk.GameUSDK;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;
import com.nearme.game.sdk.common.util.AppUtil;
import com.tendcloud.tenddata.TCAgent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GameJobsTest extends GameTestBase {

    @Before
    public void initSdk() {
        GameUSDK.getInstance().init(activity, this);
        calls.clear();
    }

    @Test
    public void payOutcomes() throws Exception {
        GameUOrder order = new GameUOrder();
        order.setProductName("60 gems");
        order.setMoney(6);
        platform().pay(activity, order, this);
        await("payFail");
        // The starting unpaid pay code is expected to end in payFail with code -1.
        assertTrue(calls.get(0).startsWith("payFail -1 "));

        GameCenterSDK.payCode = 0;
        platform().pay(activity, order, this);
        await("paySuccess");
        // An order of 6 yuan is expected to reach the game center as amount 600, in hundredths.
        assertEquals(600, GameCenterSDK.lastPayInfo.getAmount());
        assertEquals("60 gems", GameCenterSDK.lastPayInfo.getProductName());

        GameCenterSDK.payCode = GameCenterSDK.CODE_CANCEL;
        platform().pay(activity, order, this);
        // A cancelled channel pay is expected to reach the game as code -2.
        await("payFail -2");
    }

    @Test
    public void logoutEmptiesGameUser() throws Exception {
        platform().login(activity, this);
        later(500);
        await("loginSuccess");
        platform().logout(activity, this);
        // calls[0] is loginSuccess, so logout's callback must be the second entry; it is recorded
        // without running the looper.
        assertEquals("logoutSuccess", calls.get(1));
        assertEquals("", GameUSDK.getInstance().getGameUser().getUid());
    }

    @Test
    public void roleDataReports() {
        GameUGameData gameData = new GameUGameData();
        gameData.setDataType(1001);
        platform().reportData(gameData);
        assertTrue(TCAgent.events.contains("OPPO选服成功"));
        // Data type 1001 raises the analytics event but no game center role report.
        assertNull(GameCenterSDK.lastReport);

        gameData.setDataType(1003);
        gameData.setRoleId("r1");
        gameData.setRoleLevel(12);
        gameData.setPower(3400);
        platform().reportData(gameData);
        assertTrue(TCAgent.events.contains("OPPO进入游戏"));
        ReportUserGameInfoParam report = GameCenterSDK.lastReport;
        assertEquals("r1", report.roleId);
        assertEquals(12, report.roleLevel);
        // The one power value fills both ext keys.
        assertEquals(3400L, report.ext.get("combatValue"));
        assertEquals(3400L, report.ext.get("pointValue"));
    }

    @Test
    public void exitAfterDelayAndDestroyEndPluginProcess() throws Exception {
        platform().exit(activity, this);
        // exit ends the plugin process at once, but exitSuccess waits exactly 500 ms: nothing is
        // recorded at 499, and it is recorded at 500.
        assertEquals(1, AppUtil.pluginProcessExits);
        later(499);
        assertTrue(calls.isEmpty());
        later(1);
        assertEquals("[exitSuccess]", calls.toString());
        assertNotNull(report("exit"));

        platform().onDestroy();
        // onDestroy ends the plugin process again, so the count reaches 2.
        assertEquals(2, AppUtil.pluginProcessExits);
    }

    @Test
    public void forumFailureShowsToast() {
        // A null appId makes the feature call fail, which must show this toast text.
        GameCenterSDK.appId = null;
        platform().performFeature(1, null);
        assertEquals("game center not initialised", ShadowToast.getTextOfLatestToast());
    }
}
