/*
 * Provider interface that exposes a platform version string and a platform message.
 */
package com.jh.utils;

import com.fendarel.service.IProvider;

public interface PlatformVersionInfo extends IProvider {
    String getPlatformVersion();

    String getPlatformMessage();
}
