/*
 * Variant with no minimum display time that starts init from the timer rather than on resume. The
 * first foreground tick without init under way starts it and is not counted; later ticks count
 * toward the timeout. A resume finishes at once when the ready state is already 1.
 */
package com.common.common.act;

import com.common.common.UserApp;

public class WelcomeActHelperInForeign extends WelcomeActHelper {

  public WelcomeActHelperInForeign() {
    super();
    UserApp.LogD(TAG, "WelcomeActHelperInForeign Create ");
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

  //定时器每200ms打印
  @Override
  protected void timerPeriod() {
    UserApp.LogD(TAG, "WelcomeActHelperInForeign 定时器打印 realCostTime：" + realCostTime + ",mActivityRunning: "
        + mActivityRunning + ",showMaxTime: " + showMaxTime + ",showMinTime: " +
        showMinTime + ",readyState: " + iWelcomeView.getWelcomeActInitReadyState());
    if (mActivityRunning) {
      // Because the starting tick is not counted, when init is deferred to the first tick the
      // default 8000 ms is reached on the 41st tick.
      if (isActivityTaskInit) {
        realCostTime += DURATION_TIME;
        checkTaskTimeout();
      } else {
        isActivityTaskInit = true;
        iWelcomeView.notifyInitTask();
        copyAppShowIcon();
      }
    }
  }

  @Override
  public void handleResume() {
    super.handleResume();
    if (iWelcomeView.getWelcomeActInitReadyState() == 1) {
      notifyTaskFinish();
    }
  }
}
