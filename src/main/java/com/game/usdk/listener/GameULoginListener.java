/*
 * Outcome of login; on success the user holds the SDK server's uid and uname.
 */
package com.game.usdk.listener;

import com.game.usdk.model.GameUUser;

public interface GameULoginListener {

    void loginSuccess(GameUUser user);

    void loginFail(int code, String msg);
}
