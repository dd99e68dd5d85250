/*
 * Key lookup over the config map read from config_sdk.properties; getString returns null for an
 * absent key.
 */
package com.game.usdk.model;

import java.util.Map;

public class GameUParams {

    private final Map<String, String> configs;

    public GameUParams(Map<String, String> configs) {
        this.configs = configs;
    }

    public String getString(String key) {
        return configs.get(key);
    }
}
