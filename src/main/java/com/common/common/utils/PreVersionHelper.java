/*
 * Reads the UseAppCommonInfoPage switch from the ads constants, and returns false when the
 * constant is absent.
 */
package com.common.common.utils;

import com.common.common.ConstantReader;

/**
 * 新旧版本界面的选择。
 */
public class PreVersionHelper {
    /**
     * 是否使用 App 通用信息页（新版欢迎页、权限处理）；常量 UseAppCommonInfoPage，默认否。
     */
    public static boolean getUseAppCommonInfoPage() {
        return ConstantReader.getAdsContantValueBool("UseAppCommonInfoPage", false);
    }
}
