package com.common.route.privacy;

/**
 * UMP 结果监听，只经 GDPRHelper 转交给 GDPRProvider
 */
public interface UmpResultListener {
}
