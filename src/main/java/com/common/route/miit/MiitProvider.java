/*
 * Service that initializes device identifiers with a Context and returns the OAID string.
 */
package com.common.route.miit;

import android.content.Context;

import com.fendarel.service.IProvider;

/**
 * 移动安全联盟设备标识（OAID）
 */
public interface MiitProvider extends IProvider {

    void initIds(Context mContext);

    String getOAID();
}
