/*
 * A start-screen template whose finishing can be switched off.
 */
package com.common.common.act.v2.template;

import com.common.common.act.v2.itf.StartPublicInterface;

/**
 * 类说明<br/>
 * 继承自模版的,需要启动的Actvitiy
 */
public abstract class StartTemplate extends BaseTemplate implements StartPublicInterface {
    private boolean softFinishAct = false;

    @Override
    public void finish() {
        // After enableSoftFinish, both finish and finishAct (which calls finish) leave the
        // Activity open, and nothing resets the flag.
        if (!softFinishAct) {
            super.finish();
        }
    }

    public void enableSoftFinish(){
        softFinishAct = true;
    }
}
