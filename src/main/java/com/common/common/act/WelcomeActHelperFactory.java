/*
 * Picks the helper variant by region and keeps helper state while a welcome activity instance is
 * replaced. In the China configuration the common-info-page flag chooses V2 over V1; elsewhere the
 * foreign helper is used. saveWelcomeActHelperInfo stores copies of the listener, counters and
 * flags, plus the view's ready state, in static fields. copyWelcomeActHelperInfo puts them into a
 * new helper, and clearWelcomeActHelperInfo empties them once the listener has been told.
 */
package com.common.common.act;

import com.common.common.UserApp;
import com.common.common.utils.LocationUtils;
import com.common.common.utils.PreVersionHelper;

public class WelcomeActHelperFactory {
  private static final String TAG = "WelcomeActHelperFactory";

  public static WelcomeActHelper sWelcomeActHelper;
  public static int sBIsInitReady;

  public static WelcomeActHelper create() {
    if (LocationUtils.isLocalConfigInChina()) {
      if (PreVersionHelper.getUseAppCommonInfoPage()) {
        return new WelcomeActHelperInChinaV2();
      }
      return new WelcomeActHelperInChinaV1();
    } else {
      return new WelcomeActHelperInForeign();
    }
  }

  public static void saveWelcomeActHelperInfo(WelcomeActHelper welcomeActHelper, int bIsInitReady) {
    // A plain base helper serves only as a holder; showMaxTime, timers and isSplashTaskFinish are
    // not carried over.
    sWelcomeActHelper = new WelcomeActHelper();
    sWelcomeActHelper.mCompleteInterface = welcomeActHelper.mCompleteInterface;
    sWelcomeActHelper.realCostTime = welcomeActHelper.realCostTime;
    sWelcomeActHelper.arriveShowMinTime = welcomeActHelper.arriveShowMinTime;
    sWelcomeActHelper.isStartCountDown = welcomeActHelper.isStartCountDown;
    sWelcomeActHelper.isActivityTaskInit = welcomeActHelper.isActivityTaskInit;
    sBIsInitReady = bIsInitReady;
    UserApp.LogD(TAG, "saveWelcomeActHelperInfo bIsInitReady " + bIsInitReady + ", callbackInterface " + sWelcomeActHelper.mCompleteInterface);
  }

  public static void copyWelcomeActHelperInfo(WelcomeActHelper welcomeActHelper) {
    // Requires a saved state, that is, saveWelcomeActHelperInfo called since the last clear.
    welcomeActHelper.mCompleteInterface = sWelcomeActHelper.mCompleteInterface;
    welcomeActHelper.realCostTime = sWelcomeActHelper.realCostTime;
    welcomeActHelper.arriveShowMinTime = sWelcomeActHelper.arriveShowMinTime;
    welcomeActHelper.isStartCountDown = sWelcomeActHelper.isStartCountDown;
    welcomeActHelper.isActivityTaskInit = sWelcomeActHelper.isActivityTaskInit;
  }

  public static void clearWelcomeActHelperInfo() {
    sWelcomeActHelper = null;
    // 0 is the ready state that V1 treats as still pending.
    sBIsInitReady = 0;
  }
}
