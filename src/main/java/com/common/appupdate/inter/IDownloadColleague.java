/*
 * Contract for starting a download from an update bean and cancelling it.
 */
package com.common.appupdate.inter;

import com.common.appupdate.data.UpdateAppBean;

public interface IDownloadColleague {
  void startDownload(UpdateAppBean updateAppBean);

  void cancelDownload();

}
