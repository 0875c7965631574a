/*
 * Launch screen: when the shared start-up flow calls initSuccess, it opens GameAct through
 * UserApp.
 */
package com.melremex.mhncw.meta;

import com.common.common.UserApp;
import com.common.game.WelcomeGameAct;

/**
 * 启动页：启动流程完成后进入游戏界面
 */
public class StartAct extends WelcomeGameAct {

    @Override
    public void initSuccess() {
        UserApp.startActivity(this, GameAct.class, true, null);
    }
}
