package com.game.usdk.listener;

public interface GameUInitListener {

    void initSuccess();
}
