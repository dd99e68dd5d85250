/*
 * Listener type passed to Platform.performFeature; it declares no callbacks.
 */
package com.game.usdk.listener;

public interface GameUGoPageListener {
}
