/*
 * Holds one process-wide mutable flag, isGameApplication, true unless reassigned.
 */
package com.common.privacyv2.tools;

public class GlobalConstants {
	
    /**
     * 是否为游戏应用
     */
    public static boolean isGameApplication = true;
}
