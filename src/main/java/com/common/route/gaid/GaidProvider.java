/*
 * Service that initializes and returns the Google advertising ID as a string.
 */
package com.common.route.gaid;

import com.fendarel.service.IProvider;

/**
 * Google 广告 ID
 */
public interface GaidProvider extends IProvider {

    void initGaid();

    String getGAID();
}
