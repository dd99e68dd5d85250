package com.game.usdk.model;

/**
 * The player as the SDK server knows them; empty until login.
 */
public class GameUUser {

    private String uid = "";
    private String uname = "";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}
