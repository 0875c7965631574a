/*
 * Checks whether required split packages are missing. The second method can also disable the app
 * in that case and returns a boolean.
 */
package com.common.route.packagecheck;

import android.content.Context;

import com.fendarel.service.IProvider;

/**
 * 分包完整性检查
 */
public interface IPackageCompleteCheckProvider extends IProvider {

    boolean isMissingRequiredSplits(Context context);

    boolean disableAppIfMissingRequiredSplits(Context baseContext);
}
