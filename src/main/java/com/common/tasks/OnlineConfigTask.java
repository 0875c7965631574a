/*
 * Secondary-thread launch task that fetches online parameters. Firebase is initialised first, but
 * only when the local configuration marks the app as foreign;
 * BaseActivityHelper.updateOnlineConfig runs in every case.
 */
package com.common.tasks;

import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.statistic.FirebaseHelper;
import com.common.common.utils.LocationUtils;
import com.common.tasker.SecondaryThreadTask;

/**
 * <pre>
 *     desc   : 线上参数
 * </pre>
 */
public class OnlineConfigTask extends SecondaryThreadTask {

    private String TAG = "Launch-OnlineConfigTask";

    @Override
    public void run() {
        if (LocationUtils.isLocalConfigInForeign()) {
            FirebaseHelper.firebaseInit(UserApp.curApp());
        }
        BaseActivityHelper.updateOnlineConfig(UserApp.curApp());
    }

}
