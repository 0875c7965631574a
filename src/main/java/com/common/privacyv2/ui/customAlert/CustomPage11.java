/*
 * Startup confirmation page that reuses the first-launch layout with the start title and content,
 * no countdown and no permission list. The confirm button reads as start game, and the refuse
 * button is hidden, so only confirm remains.
 */
package com.common.privacyv2.ui.customAlert;

import android.content.Context;
import android.view.View;

import com.common.privacyv2.R;

import java.util.List;

/**
 * 游戏启动确认页：健康游戏忠告、版号与适龄提示，只有“进入游戏”
 */
public class CustomPage11 extends CustomPage1 {

    public CustomPage11(Context context, int ageLimit, List<String> banhaoList, ItemClickListener listener) {
        super(context, false, ageLimit, R.string.privacyv2_start_title, context.getString(R.string.privacyv2_start_content), banhaoList, null, listener);
        confirmBtn.setText(R.string.privacyv2_start_game);
        cancelBtn.setVisibility(View.GONE);
    }
}
