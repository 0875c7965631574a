/*
 * Receives the int connection state after the watch connection is set up.
 */
package com.common.route.watch.callback;

public interface InitWatchConnectCallback {

    void onConnected(int state);
}
