/*
 * Contract for a component that shows the update dialog and takes download callbacks: start,
 * progress with total, finished file, and error message.
 */
package com.common.appupdate.inter;

import com.common.appupdate.listener.ShowDialogListener;

import java.io.File;

public interface IUpdateDialogColleague {

  /**
   * 展示弹窗
   * @param onShowDialogListener 弹窗监听
   */
  void showUpdateDialog(ShowDialogListener onShowDialogListener);

  void onDownloadStart();

  void onDownloadProgress(float progress, long total);

  void onFinish(File file);

  void onError(String msg);
}
