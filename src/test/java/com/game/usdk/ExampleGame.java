/*
 * Walks one game session end to end against the SDK and prints the newest recorded callback after
 * each step. Each asynchronous step is driven by running the main looper, either for a fixed time
 * or until the expected callback text appears.
 */
package com.game.usdk;

import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * A game's use of the SDK, run by `mvn -q test -Dtest=ExampleGame`: init, login, role data, pay,
 * logout and exit, printing each callback.
 */
public class ExampleGame extends GameTestBase {

    @Test
    public void play() throws Exception {
        // Logs from application start are printed first; then the log stream is pointed at stdout
        // so later SDK logs print as they happen.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("app start: " + item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;
        GameUSDK.getInstance().init(activity, this);
        print();

        platform().login(activity, this);
        later(500);
        await("loginSuccess");
        print();

        GameUGameData gameData = new GameUGameData();
        gameData.setDataType(1003);
        gameData.setRoleId("r1");
        gameData.setRoleName("Hero");
        gameData.setRoleLevel(12);
        gameData.setPower(3400);
        platform().reportData(gameData);

        GameUOrder order = new GameUOrder();
        order.setProductName("60 gems");
        order.setMoney(6);
        platform().pay(activity, order, this);
        await("pay");
        print();

        platform().logout(activity, this);
        print();

        platform().exit(activity, this);
        later(500);
        print();
    }

    private void print() {
        // Prints only the last entry, so a step that records no callback repeats the previous
        // line.
        System.out.println("callback: " + calls.get(calls.size() - 1));
    }
}
