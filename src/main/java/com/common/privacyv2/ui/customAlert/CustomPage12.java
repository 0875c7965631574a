/*
 * Privacy-update page: the same as the first-launch page, but with the update title and
 * caller-supplied HTML, whose xieyi and privacy links are mapped the same way.
 */
package com.common.privacyv2.ui.customAlert;

import android.content.Context;

import com.common.privacyv2.R;

import java.util.List;

/**
 * 隐私政策更新页：显示线上下发的更新内容（HTML，链接同首次页），其余同首次隐私页
 */
public class CustomPage12 extends CustomPage1 {

    public CustomPage12(Context context, boolean showCountDown, int ageLimit, String customMsg, List<String> banhaoList, List<CustomPage1.PermissionListBean> permissionList, ItemClickListener listener) {
        super(context, showCountDown, ageLimit, R.string.privacyv2_update_title, customMsg, banhaoList, permissionList, listener);
    }
}
