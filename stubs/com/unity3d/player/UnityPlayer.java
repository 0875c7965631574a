/*
 * 替身（stand-in）：Unity 引擎的 UnityPlayer。真引擎无法获得，这里只是一块空的游戏画面（FrameLayout），
 * UnitySendMessage 把发给游戏的每条消息写日志（tag "UnityPlayer"）并按顺序记下，供运行和测试读取游戏收到了什么。
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    public static final String TAG = "UnityPlayer";

    public static Activity currentActivity;

    // 每条消息为 {游戏对象, 方法, 内容}
    private static final List<String[]> sMessages = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
        setBackgroundColor(Color.BLACK);
    }

    /**
     * Unlike Unity, which delivers this to the named GameObject's method in the running game, this
     * only logs and records it.
     */
    public static void UnitySendMessage(String obj, String method, String msg) {
        Log.i(TAG, obj + "." + method + " " + msg);
        synchronized (sMessages) {
            sMessages.add(new String[]{obj, method, msg});
        }
    }

    /**
     * 到目前为止发给游戏的消息（副本）
     */
    public static List<String[]> getMessages() {
        synchronized (sMessages) {
            return new ArrayList<>(sMessages);
        }
    }
}
