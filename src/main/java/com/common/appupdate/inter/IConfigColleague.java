package com.common.appupdate.inter;

import com.common.appupdate.listener.ConfigDialogListener;

/**
 * 配置Manager操作的Colleague接口
 */
public interface IConfigColleague {

  /**
   * 获取更新配置
   * @param updateConfig 更新回调
   */
  void getUpdateConfig(ConfigDialogListener updateConfig);
}
