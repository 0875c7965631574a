/*
 * Declares the link to a watch: connect, send text or files, register one callback for messages,
 * files and connection changes coming back, and poll or cancel a file transfer.
 */
package com.common.route.watch;

import com.common.route.watch.callback.CancelFileTransferCallback;
import com.common.route.watch.callback.InitWatchConnectCallback;
import com.common.route.watch.callback.ReceiveDataFromWatchCallBack;
import com.common.route.watch.callback.SendDataToWatchCallback;
import com.fendarel.service.IProvider;

/**
 * 手表连接与消息、文件传输
 */
public interface WatchProvider extends IProvider {

    void initWatchConnect(InitWatchConnectCallback callback);

    void sendMessageToWatch(String messageInfo, SendDataToWatchCallback callback);

    void receiveMessageFromWatch(ReceiveDataFromWatchCallBack callback);

    void sendFileToWatch(String path, SendDataToWatchCallback callback);

    /**
     * Progress is looked up by file name, while sendFileToWatch takes a full path.
     */
    long querySendFileToWatchProgress(String fileName);

    void cancelFileToWatch(String fileName, CancelFileTransferCallback callback);
}
