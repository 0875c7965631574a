/*
 * Variant without a minimum display time: arriveShowMinTime is set as soon as the countdown
 * starts. The listener is therefore told when a resume sees ready state 1 or when the timeout
 * passes. Init work runs at countdown start in the foreground, or on the first resume after it.
 */
package com.common.common.act;

import com.common.common.UserApp;

public class WelcomeActHelperInChinaV2 extends WelcomeActHelper {

  public WelcomeActHelperInChinaV2() {
    super();
    UserApp.LogD(TAG, "WelcomeActHelperInChinaV2 Create ");
  }

  @Override
  public void startCountDown() {
    super.startCountDown();
    arriveShowMinTime = true;
    if (mActivityRunning) {
      isActivityTaskInit = true;
      iWelcomeView.notifyInitTask();
      copyAppShowIcon();
    }
  }


  @Override
  public void handleResume() {
    super.handleResume();
    if (!isActivityTaskInit && isStartCountDown) {
      isActivityTaskInit = true;
      iWelcomeView.notifyInitTask();
      copyAppShowIcon();
    }
    if (iWelcomeView.getWelcomeActInitReadyState() == 1) {
      notifyTaskFinish();
    }
  }
}
