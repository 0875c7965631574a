/*
 * A game-oriented template that adds empty pre-creation and pre-init hooks on top of
 * BaseTemplate's lifecycle forwarding, so a subclass overrides only the hooks it needs.
 */
package com.common.common.act.v2.template;

import android.os.Bundle;

import com.common.common.act.v2.itf.GameCustomInterface;
import com.common.common.act.v2.itf.GamePublicInterface;

/**
 * 类说明<br/>
 * 继承自模版的,需要启动的Actvitiy
 */
public abstract class GameTemplate extends BaseTemplate implements GamePublicInterface, GameCustomInterface {

    @Override
    public void preOnCreate(Bundle savedInstanceState) {
    }

    @Override
    public void preOnCreateBeforeSuper(Bundle savedInstanceState) {
    }

    @Override
    public void preInit() {
    }
}
