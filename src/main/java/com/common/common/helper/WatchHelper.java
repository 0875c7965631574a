/*
 * Lazily created singleton that forwards smart-watch connection, messaging and file-transfer calls
 * to a WatchProvider. The provider is resolved from the Router once, in the constructor, and kept
 * for the life of the process, so a provider registered after the first getInstance call is never
 * seen. With no provider every callback method answers immediately with code 0 and the progress
 * query returns 0, so callers always get exactly one reply.
 */
package com.common.common.helper;

import com.common.route.watch.WatchProvider;
import com.common.route.watch.callback.CancelFileTransferCallback;
import com.common.route.watch.callback.InitWatchConnectCallback;
import com.common.route.watch.callback.ReceiveDataFromWatchCallBack;
import com.common.route.watch.callback.SendDataToWatchCallback;
import com.fendarel.Router;

public class WatchHelper {
    /**
     * volatile is needed for the double-checked locking below, so another thread cannot see a
     * reference to a partly built instance.
     */
    private static volatile WatchHelper mInstance;

    public static WatchHelper getInstance() {
        // The first check skips locking on the common path; the second, inside the lock, stops two
        // racing threads from each creating an instance.
        if (mInstance == null) {
            synchronized (WatchHelper.class) {
                if (mInstance == null) {
                    mInstance = new WatchHelper();
                }
            }
        }
        return mInstance;
    }

    private WatchProvider watchProvider;

    private WatchHelper() {
        // Resolved only here; a null result makes every method below take its fallback branch for
        // good.
        watchProvider = Router.getInstance().getSingleProvider(WatchProvider.class);
    }

    /**
     * 初始化手表连接
     *
     * @param callback callback
     */
    public void initWatchConnect(InitWatchConnectCallback callback) {
        if (null == watchProvider) {
            if (callback != null) {
                // The fallback code 0 is the same value every method here uses when no provider
                // exists; a null callback simply gets no reply.
                callback.onConnected(0);
            }
        } else {
            watchProvider.initWatchConnect(callback);
        }
    }

    /**
     * 给手表发送消息
     *
     * @param messageInfo messageInfo
     * @param callback    callback
     */
    public void sendMessageToWatch(String messageInfo, SendDataToWatchCallback callback) {
        if (null == watchProvider) {
            if (callback != null) {
                callback.onSendResult(0);
            }
        } else {
            watchProvider.sendMessageToWatch(messageInfo, callback);
        }
    }

    /**
     * 接收手表发送的消息
     *
     * @param callback callback
     */
    public void receiveMessageFromWatch(ReceiveDataFromWatchCallBack callback) {
        if (null == watchProvider) {
            if (callback != null) {
                callback.onConnect(0);
            }
        } else {
            // Each delivered message reaches the callback through the provider; this class adds no
            // buffering.
            watchProvider.receiveMessageFromWatch(callback);

        }
    }

    /**
     * 发送文件到手表
     *
     * @param path     路径
     * @param callback callback
     */
    public void sendFileToWatch(String path, SendDataToWatchCallback callback) {
        if (null == watchProvider) {
            if (callback != null) {
                callback.onSendResult(0);
            }
        } else {
            watchProvider.sendFileToWatch(path, callback);
        }

    }

    /**
     * 查询发送文件进度
     *
     * @param fileName fileName
     */
    public long querySendFileToWatchProgress(String fileName) {
        if (null == watchProvider) {
            // Without a provider the progress is reported as 0 for any file name.
            return 0;
        } else {
            return watchProvider.querySendFileToWatchProgress(fileName);
        }
    }

    /**
     * 取消发送文件给手表
     *
     * @param fileName fileName
     * @param callback callback
     */
    public void cancelFileToWatch(String fileName, CancelFileTransferCallback callback) {
        if (null == watchProvider) {
            if (callback != null) {
                callback.onCancelResult(0);
            }
        } else {
            watchProvider.cancelFileToWatch(fileName, callback);
        }
    }


}
