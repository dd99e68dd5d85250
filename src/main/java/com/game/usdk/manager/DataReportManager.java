/*
 * Singleton that posts named events to the SDK server's report action. Each post merges the
 * caller's fields with a random guid made once for the singleton, the channel's pt_type, the
 * device platform and the current user's uid. The channel and device platform must be set before
 * the first report, and the server's answer is only logged.
 */
package com.game.usdk.manager;

import com.game.usdk.GameUSDK;
import com.game.usdk.model.GameUChannel;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.net.NetworkUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Sends the SDK's events to the SDK server, tagged with the device and channel.
 */
public class DataReportManager {

    private static final DataReportManager instance = new DataReportManager();

    /**
     * Created with the singleton, so every report from one run carries the same guid.
     */
    private final String guid = UUID.randomUUID().toString();
    private GameUChannel gameChannel;
    private String devicePlatform;

    public static DataReportManager getInstance() {
        return instance;
    }

    public String getGUID() {
        return guid;
    }

    public void setGameChannel(GameUChannel gameChannel) {
        this.gameChannel = gameChannel;
    }

    public void setDevicePlatform(String devicePlatform) {
        this.devicePlatform = devicePlatform;
    }

    public void report(final String event, Map<String, String> data) {
        // Copies the caller's map, so the added keys never change it; the added keys override
        // same-named keys from data.
        Map<String, String> params = new HashMap<String, String>(data);
        params.put("event", event);
        params.put("guid", guid);
        params.put("pt_type", gameChannel.pt_type);
        params.put("device_platform", devicePlatform);
        params.put("uid", GameUSDK.getInstance().getGameUser().getUid());
        String url = GameUSDK.getInstance().getParams().getString("SDK_URL") + "report";
        NetworkUtil.post(url, params, new NetworkUtil.Callback() {
            @Override
            public void onResult(String body) {
                LoggerU.d("report " + event + ": " + body);
            }
        });
    }
}
