/*
 * Supplies constant platform info: the version "0.0" and an empty message.
 */
package com.adv.core;

import com.jh.utils.PlatformVersionInfo;

/**
 * 平台版本信息：本包的广告没有平台 SDK 版本号，"0.0" 表示无
 */
public class PlatformVersionInfoImp implements PlatformVersionInfo {
    @Override
    public String getPlatformVersion() {
        return "0.0";
    }

    @Override
    public String getPlatformMessage() {
        return "";
    }
}
