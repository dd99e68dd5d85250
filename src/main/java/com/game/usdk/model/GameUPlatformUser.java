/*
 * Carries the channel account's token, id, name and extra data from channel login into
 * Platform.loginVerifyToken, which posts all four to the SDK server.
 */
package com.game.usdk.model;

import android.content.Context;

public class GameUPlatformUser {

    private String ptoken;
    private String puid;
    private String puname;
    private String pdata;

    /**
     * The context is not used here; every field stays null until it is set.
     */
    public GameUPlatformUser(Context context) {
    }

    public String getPtoken() {
        return ptoken;
    }

    public void setPtoken(String ptoken) {
        this.ptoken = ptoken;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getPuname() {
        return puname;
    }

    public void setPuname(String puname) {
        this.puname = puname;
    }

    public String getPdata() {
        return pdata;
    }

    public void setPdata(String pdata) {
        this.pdata = pdata;
    }
}
