/*
 * Service contract with a single entry point that starts the under-age check.
 */
package com.common.route.antiaddication;

import com.fendarel.service.IProvider;

/**
 * 防沉迷
 */
public interface AntiAddictionProvider extends IProvider {

    void startUnderAgeCheck();
}
