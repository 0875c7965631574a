/*
 * Variant with a minimum display time read from the ads constants in 200 ms units; the default of
 * 6 gives 1200 ms. startCountDown starts the ticks and posts MESSAGE_MIN_TIME after that delay.
 * When the message arrives, the minimum is marked reached and, if init has already ended either
 * way, finishing is tried. Init work starts at once in the foreground, or on the first resume
 * after the countdown started.
 */
package com.common.common.act;

import com.common.common.ConstantReader;
import com.common.common.UserApp;

public class WelcomeActHelperInChinaV1 extends WelcomeActHelper {
  private String WELCOME_ACT_HELPER_MIN_TIME = "WelcomeActHelperMinTime";
  private final static int SHOW_MIN_TIME = 6;

  public WelcomeActHelperInChinaV1() {
    super();
    showMinTime = ConstantReader.getAdsContantValueInt(WELCOME_ACT_HELPER_MIN_TIME, SHOW_MIN_TIME) * DURATION_TIME;
    UserApp.LogD(TAG, "WelcomeActHelperInChinaV1 Create ");
  }

  @Override
  public void startCountDown() {
    super.startCountDown();
    sendShowMinMessage();
    if (mActivityRunning) {
      isActivityTaskInit = true;
      iWelcomeView.notifyInitTask();
      copyAppShowIcon();
    }
  }

  public void sendShowMinMessage() {
    sHandler.sendEmptyMessageDelayed(MESSAGE_MIN_TIME, showMinTime);
  }

  @Override
  protected void checkWelcomeIsReady() {
    UserApp.LogD(TAG, "WelcomeActHelperInChinaV1： checkWelcomeIsReady ");
    arriveShowMinTime = true;
    // A nonzero state means init succeeded (1) or timed out (-1); with 0, finishing is left to a
    // later resume or the timeout tick.
    if (iWelcomeView.getWelcomeActInitReadyState() != 0) {
      notifyTaskFinish();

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
    // Covers init that completed while paused, since notifyTaskFinish refuses in the background.
    if (iWelcomeView.getWelcomeActInitReadyState() == 1) {
      notifyTaskFinish();
    }
  }
}
