package com.nearme.game.sdk.callback;

/**
 * Stand-in for the OPPO game center SDK's answer callback.
 */
public interface ApiCallback {

    void onSuccess(String resultMsg);

    void onFailure(String resultMsg, int resultCode);
}
