package com.common.appupdate.mediator;

import com.common.appupdate.data.UpdateAppBean;
import com.common.appupdate.inter.IConfigColleague;
import com.common.appupdate.inter.IDownloadColleague;
import com.common.appupdate.inter.IInstallColleague;
import com.common.appupdate.inter.IUpdateDialogColleague;

/**
 * 接口集合
 */
public interface IMediator extends IConfigColleague, IUpdateDialogColleague, IDownloadColleague, IInstallColleague {
    /**同步从后台拉取到的配置信息数据*/
    void syncConfigData(UpdateAppBean appBean);
    /**获取配置信息数据*/
    UpdateAppBean getConfigData();
    /**更新弹窗是否在显示*/
    boolean isDialogShowing();
    /**用户是否取消了下载*/
    boolean isUserCancelDownload();
}
