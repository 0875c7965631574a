/*
 * Declares showing a rating dialog from a Context and dismissing it.
 */
package com.common.route.rate;

import android.content.Context;

import com.fendarel.service.IProvider;

/**
 * 评分弹窗
 */
public interface RateProvider extends IProvider {

    void showRateDialog(Context context);

    void dismissRateDialog();
}
