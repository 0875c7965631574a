/*
 * Receives what the watch sends: text, paths of received files, and connection changes as an int.
 */
package com.common.route.watch.callback;

/**
 * 手表发来的消息、文件及连接状态
 */
public interface ReceiveDataFromWatchCallBack {

    void onMessage(String msg);

    void onFile(String filePath);

    void onConnect(int connect);
}
