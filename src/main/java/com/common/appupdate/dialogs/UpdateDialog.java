/*
 * Shows the app-update dialog for an UpdateAppBean and keeps its views in step with the download.
 * The two buttons go through NoFastClickListener to handleLeftClick and handleRightClick. Those
 * methods act on isDownloadingState and isForceUpdate, and they pass start, cancel and install
 * requests to mOnUpdateEventListener. Download callbacks (onDownloadProgress, onFinish, onError)
 * change the views, posting most of that work to the main thread. The static isStopByUser flag is
 * shared by every instance: a user cancel sets it, and onError reads it and then resets it.
 */
package com.common.appupdate.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.appupdate.data.UpdateAppBean;
import com.common.appupdate.listener.NoFastClickListener;
import com.common.appupdate.utils.UpdateCommonUtils;
import com.common.appupdate.utils.UpdateStatisticUtil;
import com.common.appupdate.view.UpdateContentAdapter;
import com.common.appupdate.view.UpdateProgressBar;
import com.common.common.UserAppHelper;
import com.common.common.utils.Logger;
import com.common.common.utils.ToastUtils;
import com.common.update.R;

import java.io.File;

/**
 * <p/>
 * 更新弹窗
 * 该类存在的状态：
 * <p>
 * 状态：更新未开始/下载中/下载完成(已下载)
 * 状态：是否更新（强制更新/非强制更新）
 * 状态：弹窗情况（安装弹窗/非安装弹窗）
 * <p>
 * 展示UI：标题/版本/更新-按钮-颜色、简介、新版本内容、底部提醒
 */
public class UpdateDialog extends BaseDialog {

  private String TAG = "Update-UpdateDialog";

  /**
   * 用户主动停止下载
   */
  public static boolean isStopByUser = false;
  /**
   * Copied from the bean in initData; it picks "exit game" over "next time" on the left button and
   * can send a confirm click to the market.
   */
  private boolean isForceUpdate;
  /**
   * Milliseconds that delayDismiss waits before closing the dialog.
   */
  private final int DELAY_DISMISS_TIME = 2000;
  private Handler mainHandler;
  private boolean isInstallDialog; //是否是点击安装进入的

  /**
   * True only after switchToDownloadState until switchToNormalState or onFinish clears it; both
   * click handlers branch on it first.
   */
  private boolean isDownloadingState;
  //UIs
  private TextView mTitleTv;
  private TextView mVersionTv;
  private TextView mJournalTv;
  private RecyclerView mUpdateContentRv;
  private TextView mUpdateTipsTv;
  private TextView mUpdateApkSizeTv;
  private TextView mUpdateTimeTv;
  private Button mCancelBtn;
  private Button mConfirmBtn;
  private TextView mUpdateStatusTitleTv;
  private UpdateProgressBar mUpdateProgress;
  private TextView mUpdateStatusFinishTv;
  /**
   * Only getLayout sets this, so initData and changeLeftButtonStyle depend on getLayout having run
   * first.
   */
  private boolean isNormalStyle;

  public UpdateDialog(Context context, UpdateAppBean updateApp,
      boolean isInstallDialog) {
    super(context, updateApp);
    this.isInstallDialog = isInstallDialog;
    // Bound to the main looper, so posted work touches views on the UI thread whatever thread a
    // download callback runs on.
    mainHandler = new Handler(Looper.getMainLooper());
  }

  @Override
  protected int getLayout() {
    isNormalStyle = updateApp.isNormalAlertStyle();
    // The bean's alert style picks one of two layouts; both must contain every view id looked up
    // in initView.
    return isNormalStyle ? R.layout.do_config_normal_style_default
        : R.layout.do_config_normal_style_one;
  }

  @Override
  protected void initView() {
    mTitleTv = findViewById(R.id.tv_update_dialog_title);
    mVersionTv = findViewById(R.id.tv_version_name);
    mJournalTv = findViewById(R.id.tv_update_journal);
    mUpdateContentRv = findViewById(R.id.tv_update_dialog_rv);
    mUpdateTipsTv = findViewById(R.id.tv_force_update_tips);
    mUpdateApkSizeTv = findViewById(R.id.tv_package_size);
    mUpdateTimeTv = findViewById(R.id.tv_package_update_time);
    mCancelBtn = findViewById(R.id.bt_left);
    mConfirmBtn = findViewById(R.id.bt_right);
    mUpdateStatusTitleTv = findViewById(R.id.tv_update_progress_title);
    mUpdateProgress = findViewById(R.id.npb_update_progress);
    mUpdateStatusFinishTv = findViewById(R.id.tv_update_finish);

    //button click listener:按钮快速点击拦截
    mCancelBtn.setOnClickListener(new NoFastClickListener() {
      @Override
      protected void onSingleClick(View v) {
        handleLeftClick();
      }

      @Override
      protected void onFastClick(View v) {
        // Taps passed to onFastClick are only logged, so they start no second action.
        Logger.LogD(TAG, "cancel button fast click!");
      }
    });
    mConfirmBtn.setOnClickListener(new NoFastClickListener() {
      @Override
      protected void onSingleClick(View v) {
        handleRightClick();
      }

      @Override
      protected void onFastClick(View v) {
        Logger.LogD(TAG, "confirm button fast click!");
      }
    });

  }

  @Override
  protected void initData() {
    //是否强制更新
    isForceUpdate = updateApp.isForceUpdate();
    //更新dialog标题
    String updateTitle = updateApp.getNewUpdateTitle();
    // TextUtils.isEmpty also treats null as empty, so a missing title falls back to the default
    // string.
    mTitleTv.setText(TextUtils.isEmpty(updateTitle) ? getContext().getString(
        R.string.ask_to_update_new_version) : updateTitle);
    //版本信息
    mVersionTv.setText("V" + updateApp.getNewVersion());
    //更新内容详情
    mUpdateContentRv.setLayoutManager(new LinearLayoutManager(getContext()));
    mUpdateContentRv.setAdapter(
        new UpdateContentAdapter(updateApp.getNewUpdateInfo(), isNormalStyle));
    //包大小
    mUpdateApkSizeTv.setText(
        getContext().getString(R.string.package_size) + updateApp.getNewUpdateFileSize());
    //包更新时间
    mUpdateTimeTv.setText(
        getContext().getString(R.string.package_update_time) + updateApp.getNewUpdateTime());
    // A forced update turns the left button into a red "exit game" button. Otherwise the force tip
    // is made INVISIBLE, which keeps its layout space.
    if (isForceUpdate) {
      //强制更新UI: 退出游戏
      mCancelBtn.setText(R.string.exit_game);
      //强制更新UI: 退出按钮红色
      changeLeftButtonStyle(false);
    } else {
      mUpdateTipsTv.setVisibility(View.INVISIBLE);
    }
    //安装逻辑进入的：请点击安装按钮完成更新、安装
    if (isInstallDialog) {
      // Runs after the force-update settings, so an install dialog's title, tip and confirm text
      // override them.
      changeInstallDialogUI();
    }
  }

  @Override
  public boolean isUserCancelDownload() {
    // Reads the static flag, so it reflects a cancel made in any instance.
    return isStopByUser;
  }

  /**
   * Ui: 请点击安装按钮完成更新、安装
   */
  private void changeInstallDialogUI() {
    mTitleTv.setText(isNormalStyle ? R.string.update_dialog_title_text_ready
        : R.string.update_dialog_title_text_tow);
    mUpdateTipsTv.setVisibility(View.VISIBLE);
    mUpdateTipsTv.setText(R.string.package_ready);
    mConfirmBtn.setText(R.string.install_update);
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    if (mOnUpdateEventListener != null) {
      mOnUpdateEventListener.onUpdateDismiss();
    }
  }

  @Override
  public void onDownloadStart() {
  }

  @Override
  public void onDownloadProgress(float progress, long total) {
    // The float is truncated, so 42.9 shows as 42. This call is not posted to the main handler.
    mUpdateProgress.setProgress((int) progress);
  }

  @Override
  public void onFinish(File file) {
    // Clearing the flag sends the next right click back through downloadOption and makes a left
    // click dismiss or exit.
    this.isDownloadingState = false;
    //进度条变满
    mUpdateProgress.setProgress(100);
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        //显示下载完成
        mUpdateStatusFinishTv.setVisibility(View.VISIBLE);
        //按钮状态改变
        mCancelBtn.setText(isForceUpdate ? R.string.exit_game : R.string.will_next_time);
        // Blue for an optional update, red for a forced one, matching switchToNormalState.
        changeLeftButtonStyle(!isForceUpdate);
        //按钮改为安装更新
        mConfirmBtn.setText(R.string.install_update);
      }
    });
  }

  @Override
  public void onError(String msg) {
    Logger.LogE(TAG, msg);
    Logger.LogD(TAG, "取消下载....");
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        // The toast says "cancelled" when the user stopped the download and "failed" otherwise.
        // The flag is then reset so a later real error reports a failure.
        ToastUtils.getInstances()
            .showToast(getContext().getString(
                isStopByUser ? R.string.download_is_cancel : R.string.download_failed));
        isStopByUser = false;
        switchToNormalState();
      }
    });
  }

  /**
   * 延迟dismiss
   */
  private void delayDismiss() {
    // Posts the dismiss to the main handler after DELAY_DISMISS_TIME, 2000 ms.
    mainHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        dismiss();
      }
    }, DELAY_DISMISS_TIME);
  }

  //--------------ui操作 start-----------

  /**
   * 左侧按钮样式（仅普通样式生效）：true 为蓝色，false 为红色
   */
  private void changeLeftButtonStyle(boolean useBlue) {
    // Only the normal layout gets restyled; the other layout keeps its own button look.
    if (isNormalStyle) {
      if (useBlue) {
        mCancelBtn.setBackgroundResource(R.drawable.do_config_app_update_bt_blue);
        mCancelBtn.setTextColor(
            getContext().getResources().getColor(R.color.update_app_update_bt_color_blue));
      } else {
        mCancelBtn.setBackgroundResource(R.drawable.do_config_app_update_bt_red);
        mCancelBtn.setTextColor(
            getContext().getResources().getColor(R.color.update_app_update_bt_color_red));
      }
    }
  }

  /**
   * 切换成下载状态
   */
  private void switchToDownloadState() {
    //下载状态title显示
    mUpdateStatusTitleTv.setVisibility(View.VISIBLE);
    //显示进度条
    mUpdateProgress.setVisibility(View.VISIBLE);
    //隐藏更新简介
    mJournalTv.setVisibility(View.GONE);
    //隐藏新版本更新内容展示区域
    mUpdateContentRv.setVisibility(View.GONE);
    //下载完成文字
    mUpdateStatusFinishTv.setVisibility(View.GONE);
    //取消下载按钮
    mCancelBtn.setText(R.string.stop_updating);
    //开始下载按钮状态变更：按是否强制更新修改文字
    mConfirmBtn.setText(isForceUpdate ? R.string.downloading : R.string.continue_game);
    isDownloadingState = true;
    //取消下载按钮蓝色
    changeLeftButtonStyle(true);
    // Redraws once all visibility and text changes above are done.
    invalidate();
  }

  /**
   * 切换成非下载状态
   */
  private void switchToNormalState() {
    mUpdateStatusTitleTv.setVisibility(View.GONE);
    mUpdateProgress.setVisibility(View.GONE);
    // Resets the bar to 0 so that a restarted download starts from empty.
    mUpdateProgress.setProgress(0);
    mJournalTv.setVisibility(View.VISIBLE);
    //显示新版本更新内容展示区域
    mUpdateContentRv.setVisibility(View.VISIBLE);
    //下载完成文字
    mUpdateStatusFinishTv.setVisibility(View.GONE);
    //取消下载按钮
    mCancelBtn.setText(isForceUpdate ? R.string.exit_game : R.string.will_next_time);
    //开始下载按钮状态变更：按是否强制更新修改文字
    mConfirmBtn.setText(isForceUpdate ? R.string.immediately_update : R.string.download_update);
    changeLeftButtonStyle(!isForceUpdate);
    isDownloadingState = false;
    invalidate();
  }

  //--------------ui操作 end-----------

  /**
   * 取消下载、下次再说
   */
  private void handleLeftClick() {
    //下载中：停止下载
    if (isDownloadingState) {
      // Set before the cancel notice, so an onError raised by the cancel shows "cancelled" rather
      // than "failed".
      isStopByUser = true;
      //通知停止下载
      if (mOnUpdateEventListener != null) {
        mOnUpdateEventListener.onCancelDownloadApk();
      }
      switchToNormalState();
    } else {
      if (isForceUpdate) {
        // A forced update offers no way to skip, so declining reports the click and exits the app
        // before the dismiss.
        UpdateStatisticUtil.reportClickExitGame();
        UserAppHelper.getInstance().doAppExit();
      } else {
        UpdateStatisticUtil.reportClickGiveUpUpdate();
      }
      dismiss();
    }
  }

  /**
   * 更新逻辑跳转
   */
  private void handleRightClick() {
    // While downloading, a forced update only shows a toast. An optional one closes the dialog
    // without cancelling the download.
    if (isDownloadingState) {
      if (isForceUpdate) {
        Logger.LogD(TAG, "新版本正在下载中~");
        ToastUtils.getInstances().showToast(getContext().getString(R.string.is_downloading));
      } else {
        Logger.LogD(TAG, "非强制更新时继续游戏");
        UpdateStatisticUtil.reportEnterGame();
        dismiss();
      }
    } else {
      downloadOption();
    }
  }

  /**
   * 下载新app
   */
  private void downloadOption() {
    // Goes to the market for a forced update or a market-flagged bean, but only if
    // gotoMarketDownload returns true. Otherwise it falls through to the local install or
    // download, and either way the dialog stays open.
    if ((isForceUpdate || updateApp.isDownloadFormMarket()) && UpdateCommonUtils
        .gotoMarketDownload()) {
      UpdateStatisticUtil.reportGotoMarket();
    } else {
      //安装流程
      if (UpdateCommonUtils.appIsDownloaded(updateApp)) {
        // The file already exists, so installing is handed to the listener and the view state
        // stays unchanged.
        Logger.LogD(TAG, "新版本已下载，执行安装流程~");
        if (mOnUpdateEventListener != null) {
          mOnUpdateEventListener.onInstallApk();
        }
        UpdateStatisticUtil.reportClickInstall();
      } else {
        //更新流程
        //判断网络
        if (!UpdateCommonUtils.isNetConnected()) {
          // Without a network it returns before notifying the listener or switching state, so the
          // dialog stays in its normal state.
          ToastUtils.getInstances()
              .showToast(getContext().getString(R.string.please_check_network));
          return;
        }
        if (mOnUpdateEventListener != null) {
          // The listener is asked to download before the UI switches to the download state.
          mOnUpdateEventListener.onStartDownloadApk();
        }
        UpdateStatisticUtil.reportClickDownload();
        //切换状态到下载中
        switchToDownloadState();
      }
    }
  }
}
