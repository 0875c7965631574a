/*
 * Times a welcome screen and tells a completion listener once whether start-up init finished. A
 * Timer posts a tick to a main-looper Handler every 200 ms. While the activity is in the
 * foreground, each tick adds 200 ms to realCostTime. Once that reaches showMaxTime, a view that is
 * not ready is marked failed (-1) and finishing is tried. notifyTaskFinish calls onSuccess when
 * the view's ready state is 1 and onFail otherwise, but only after arriveShowMinTime is set, only
 * in the foreground and only once. attach must come before startCountDown, and detach saves
 * unfinished state through WelcomeActHelperFactory.
 */
package com.common.common.act;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;

import com.common.common.UserApp;
import com.common.common.interior.R;
import com.common.route.WelcomeActRoute;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActHelper {
  public static final String TAG = "COM-WelcomeActHelper";
  protected WelcomeActRoute.WelcomeActCompleteInterface mCompleteInterface;
  /**
   * Minimum display time in ms, 0 unless a subclass sets it.
   */
  protected long showMinTime = 0;
  /**
   * Timeout in ms that realCostTime is checked against; notifySplashAdSuccess can raise it, and
   * nothing here lowers it.
   */
  protected long showMaxTime = 8000;
  /**
   * Gate for notifyTaskFinish: until it is true, finishing is refused even after the timeout.
   */
  protected boolean arriveShowMinTime;
  /**
   * Counts only foreground time in 200 ms steps, not wall-clock time, so it stops growing while
   * paused.
   */
  protected long realCostTime;

  /**
   * Set once the listener has been told; later notifyTaskFinish calls then return early, and
   * detach no longer saves state.
   */
  protected boolean isSplashTaskFinish;
  protected boolean isStartCountDown;
  protected boolean isActivityTaskInit;     //是否初始化Activity的任务

  /**
   * Extra ms added on top of a splash ad's duration when showMaxTime is extended.
   */
  private long SPLASH_SHOW_MORE = 2000;

  protected boolean mActivityRunning = true; //标志当前是否在前台 ；

  protected IWelcomeView iWelcomeView;
  protected static final long DURATION_TIME = 200;
  private final static int MESSAGE_TIMER_PERIOD = 0;
  protected final static int MESSAGE_MIN_TIME = 1;

  /**
   * Ticks come from the Timer's own thread, so they are moved to the main thread before state and
   * view are touched.
   */
  protected Handler sHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case MESSAGE_TIMER_PERIOD:
          // After detach the view is null, and a tick that was already queued is dropped here.
          if (iWelcomeView == null) {
            UserApp.LogD(TAG, "handle timer period message ，but iWelcomeView is null ");
            return;
          }
          timerPeriod();
          break;
        case MESSAGE_MIN_TIME:
          checkWelcomeIsReady();
          break;
      }
    }
  };

  private TimerTask timerTask;
  private Timer timer = new Timer();

  public void attach(IWelcomeView iWelcomeView) {
    this.iWelcomeView = iWelcomeView;
  }

  public void detach() {
    if (!isSplashTaskFinish && mCompleteInterface != null) {
      // Keeps the listener and counters so a new helper can resume them; the view's ready state is
      // stored beside them.
      WelcomeActHelperFactory.saveWelcomeActHelperInfo(this, iWelcomeView.getWelcomeActInitReadyState());
    }
    stopTimer();
    iWelcomeView = null;
  }

  public void setListener(WelcomeActRoute.WelcomeActCompleteInterface callback) {
    mCompleteInterface = callback;
  }

  public void startCountDown() {
    UserApp.LogD(TAG, "startCountDown 调用mActivityRunning: " + mActivityRunning);
    createTimerTask();
  }

  protected void createTimerTask() {
    timerTask = new TimerTask() {
      @Override
      public void run() {
        sHandler.sendEmptyMessage(MESSAGE_TIMER_PERIOD);
      }
    };
    if (timer == null)
      timer = new Timer();
    // First tick after 200 ms, then every 200 ms; with the default showMaxTime of 8000 the timeout
    // check passes on the 40th foreground tick.
    timer.schedule(timerTask, DURATION_TIME, DURATION_TIME);
    isStartCountDown = true;
  }

  //定时器每200ms打印
  protected void timerPeriod() {
    UserApp.LogD(TAG, "定时器打印 realCostTime：" + realCostTime + ",mActivityRunning: "
        + mActivityRunning + ",showMaxTime: " + showMaxTime + ",showMinTime: " +
        showMinTime + ",readyState: " + iWelcomeView.getWelcomeActInitReadyState());
    // Background ticks are not counted, so a paused app extends the real wait.
    if (mActivityRunning) {
      realCostTime += DURATION_TIME;
      checkTaskTimeout();
    }
  }

  protected void checkTaskTimeout() {
    UserApp.LogD(TAG, "checkTaskTimeout ");
    //校验任务是否超时的逻辑
    if (realCostTime >= showMaxTime) {
      // Ready state 1 means success; any other value at timeout becomes -1, so the listener gets
      // onFail.
      if (iWelcomeView.getWelcomeActInitReadyState() != 1) {
        iWelcomeView.updateInitReadyState(-1);
      }
      notifyTaskFinish();
    }
  }

  public void notifyTaskFinish() {
    UserApp.LogD(TAG, "notifyTaskFinish() -arriveShowMinTime:" + arriveShowMinTime
        + ",isSplashTaskFinish:" + isSplashTaskFinish + ",mActivityRunning:" + mActivityRunning);
    // A refused call is not retried by itself; later timeout ticks, resumes or the minimum-time
    // message call again.
    if (!mActivityRunning) {
      return;
    }
    if (isSplashTaskFinish) {
      return;
    }
    if (!arriveShowMinTime) {
      return;
    }
    isSplashTaskFinish = true;
    if (mCompleteInterface != null) {
      if (iWelcomeView.getWelcomeActInitReadyState() == 1) {
        mCompleteInterface.onSuccess();
      } else {
        mCompleteInterface.onFail();
      }

      // Dropping the listener and the saved factory state means a later detach stores nothing.
      mCompleteInterface = null;
      WelcomeActHelperFactory.clearWelcomeActHelperInfo();
    }
    stopTimer();
  }

  /**
   * Extends the timeout so the ad gets its duration plus 2000 ms from now; e.g. realCostTime 3000
   * and an ad of 5000 give 10000, above the default 8000, while a result that would shorten it is
   * ignored.
   */
  public void notifySplashAdSuccess(long splashAdInfo) {
    //延长当前的时间检测是否超时
    if (realCostTime + splashAdInfo + SPLASH_SHOW_MORE > showMaxTime) {
      if (realCostTime + splashAdInfo + SPLASH_SHOW_MORE > showMaxTime) {
        showMaxTime = realCostTime + splashAdInfo + SPLASH_SHOW_MORE;
      }
    }
    UserApp.LogD(TAG, "notifySplashAdSuccess showMaxTime:" + showMaxTime);
  }


  public void handleResume() {
    //启动计时器
    UserApp.LogD(TAG, "启动计时器");
    mActivityRunning = true;
  }

  /**
   * Only flips the flag: the Timer keeps ticking, but ticks stop adding time.
   */
  public void handlePause() {
    //暂停或停止计时器
    UserApp.LogD(TAG, "暂停计时器");
    mActivityRunning = false;
  }

  /**
   * Cancels the timer and task and removes every queued message, including a pending
   * MESSAGE_MIN_TIME; createTimerTask makes a new Timer if one is needed later.
   */
  private void stopTimer() {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
    if (timerTask != null) {
      timerTask.cancel();
      timerTask = null;
    }
    sHandler.removeCallbacksAndMessages(null);
    UserApp.LogD(TAG, "销毁定时器");
  }

  //将 app_show.png 复制到内部存储，失败时改用应用图标
  protected void copyAppShowIcon() {
    Context newContext = iWelcomeView.getContext();

    InputStream in = null;
    FileOutputStream out = null;

    try {
      File file = new File(newContext.getFilesDir(), "app_show.png");
      // An existing file is kept, except on a first start, where it is written again.
      if (!UserApp.isFirstStartVer(newContext)) {
        if (file.exists()) {
          return;
        }
      }

      try {
        in = newContext.getAssets().open("app_show.png");
        out = newContext.openFileOutput("app_show.png", Context.MODE_PRIVATE);
        byte[] buffer = new byte[1024];
        int read = 0;
        while ((read = in.read(buffer)) > 0) {
          out.write(buffer, 0, read);
        }
      } catch (Exception e) {
        // If the asset is missing or the copy fails, the partial output is closed and the file is
        // reopened in private mode, which overwrites it, and the app icon is written as a PNG
        // instead.
        if (out != null) {
          out.close();
        }
        Resources res = newContext.getResources();
        Bitmap bitmap = decodeResource(res, R.drawable.app_icon);
        out = newContext.openFileOutput("app_show.png", Context.MODE_PRIVATE);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.flush();
      } finally {
        if (out != null) {
          out.close();
        }
        if (in != null) {
          in.close();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (out != null) {
        try {
          out.close();
        } catch (IOException io) {
          io.printStackTrace();
        }
      }

      if (in != null) {
        try {
          in.close();
        } catch (IOException io) {
          io.printStackTrace();
        }
      }

    }
  }

  /**
   * Decodes at a target density of 240 first; if that gives null, it retries at the density
   * recorded for the resource.
   */
  private Bitmap decodeResource(Resources resources, int id) {
    TypedValue value = new TypedValue();
    resources.openRawResource(id, value);
    BitmapFactory.Options opts = new BitmapFactory.Options();
    opts.inTargetDensity = 240;
    Bitmap bitmap = BitmapFactory.decodeResource(resources, id, opts);
    // if failed, we reset the density and try again.
    if (bitmap == null) {
      opts.inTargetDensity = value.density;
      bitmap = BitmapFactory.decodeResource(resources, id, opts);
    }
    return bitmap;
  }

  /**
   * Handles MESSAGE_MIN_TIME; it is empty here, so the base class ignores that message.
   */
  protected void checkWelcomeIsReady() {
  }
}
