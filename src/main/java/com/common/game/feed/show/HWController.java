/*
 * Keeps the DataViewController big-picture layouts and turns both small-slot entries into logged
 * errors that show nothing.
 */
package com.common.game.feed.show;

import com.common.common.UserApp;

/**
 * 华为原生广告（DATA_VIEW_ADMOB，company 为 huawei）：NativeView（parent_view）要包住注册过的媒体、标题等视图，
 * 所以摆放同 DataViewController，都放在 parent_view 里；只用于大图广告位。
 */
public class HWController extends DataViewController {

    @Override
    protected void showSmallAds() {
        UserApp.LogE(TAG, "不支持小图广告位");
    }

    @Override
    protected void showSmallVideoAds() {
        UserApp.LogE(TAG, "不支持豆腐块视频广告位");
    }
}
