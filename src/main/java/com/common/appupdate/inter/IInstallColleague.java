/*
 * Contract for installing a downloaded APK file.
 */
package com.common.appupdate.inter;

import java.io.File;

public interface IInstallColleague {
  void installApk(File apkFile);
}
