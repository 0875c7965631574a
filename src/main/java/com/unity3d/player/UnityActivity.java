/*
 * Unity host activity: setContentView makes the Unity player the content and covers it with a
 * welcome image. Shared views are set up in onCreate, or later through delayInitThirtySDK if the
 * game asked for delay. The callback overrides send SDK results to the game as JSON strings.
 */
package com.unity3d.player;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.common.game.GameActHelper;
import com.common.game.MainGameAct;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unity 游戏界面桥：UnityPlayer 作为界面内容，SDK 给游戏的回调以 JSON 经 UnityPlayer.UnitySendMessage 发给游戏
 * （游戏对象 CALLBACK_OBJECT，方法名即回调 tag）。
 */
public class UnityActivity extends MainGameAct {
    public static final String CALLBACK_OBJECT = "GameSDKCallback";

    protected UnityPlayer mUnityPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 游戏要求延迟时由 GameActHelper.delayInitThirtySDK 触发
        if (!GameActHelper.getDelayInitThirtySDK()) {
            initCommonView();
        }
    }

    @Override
    protected void setContentView() {
        // The player is created here, before any use, so getUnityFrameLayout returns null if it is
        // called earlier.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // 游戏第一个场景加载完成前盖住游戏画面
        addWelcomeImageView();
    }

    @Override
    public FrameLayout getUnityFrameLayout() {
        return mUnityPlayer;
    }

    @Override
    public void delayInitThirtySDK() {
        initCommonView();
    }

    @Override
    public String commonCallbackByMap(String strFixFunc, HashMap<String, Object> paramMap) {
        // For example, tag "X" with the map {code=1} sends UnitySendMessage("GameSDKCallback",
        // "X", "{\"code\":1}"); the return value is always an empty string.
        UnityPlayer.UnitySendMessage(CALLBACK_OBJECT, strFixFunc, new JSONObject(paramMap).toString());
        return "";
    }

    @Override
    public String commonCallbackByList(String strFixFunc, List<Map<String, String>> dataArray) {
        // A list of maps becomes a JSON array of objects; for example [{a=b}] is sent as
        // "[{\"a\":\"b\"}]".
        UnityPlayer.UnitySendMessage(CALLBACK_OBJECT, strFixFunc, new JSONArray(dataArray).toString());
        return "";
    }

    @Override
    public void finishAct() {
        // The base class's finishAct runs first, and finish then closes this activity.
        super.finishAct();
        finish();
    }
}
