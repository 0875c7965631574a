package com.common.common.act.v2;

import com.common.common.act.BaseAct;

/**
 * 启动页与游戏页的共同基类（独立 Activity 模式，不经 ActManager 模板转发）
 */
public class BaseAdaptAct extends BaseAct {
}
