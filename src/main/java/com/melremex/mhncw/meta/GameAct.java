/*
 * Unity activity that removes the window title bar, runs the base activity setup, then queries
 * whether the current app was restored.
 */
package com.melremex.mhncw.meta;

import android.os.Bundle;
import android.view.Window;

import com.common.common.UserApp;
import com.unity3d.player.UnityActivity;
import com.unity3d.player.UnityPlayer;

public class GameAct extends UnityActivity {
    protected UnityPlayer mUnityPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        UserApp.curApp().isRestored();
    }
}
