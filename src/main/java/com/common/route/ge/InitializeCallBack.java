package com.common.route.ge;

/**
 * 引力引擎初始化回调，只经 GravityEngineHelper 转交给 GravityEngineProvider
 */
public interface InitializeCallBack {
}
