/*
 * Reports this device as a test device through PayManagerHelper at most once per process. The
 * report happens only when debug logging is on or UserAppHelper.getAppDebugStatic(1) returns 1.
 */
package com.common.common.utils;

import com.common.common.UserAppHelper;
import com.common.common.helper.PayManagerHelper;
import com.common.route.pay.callback.ReportTestDeviceCallback;

/**
 * 测试设备（开了日志或游戏调试模式）进入游戏时，把本机登记为测试设备，每个进程一次。
 */
public class TestDeviceUploadUtil {
    private static final String TAG = "COM-TestDeviceUpload";
    /**
     * Set before the report is sent and never reset, so a failed report is not retried until the
     * process restarts.
     */
    private static boolean uploaded = false;

    /**
     * synchronized so that two threads entering the game together cannot both pass the check and
     * send two reports.
     */
    public static synchronized void uploadDevice() {
        if (uploaded || !(Logger.isShowLog() || UserAppHelper.getAppDebugStatic(1) == 1)) {
            return;
        }
        uploaded = true;
        PayManagerHelper.getInstance().reportTestDevice(new ReportTestDeviceCallback() {
            @Override
            public void onSuccess() {
                Logger.LogD(TAG, "report test device success");
            }

            @Override
            public void onFailed(String code, String msg) {
                Logger.LogE(TAG, "report test device fail, code:" + code + ", msg:" + msg);
            }
        });
    }
}
