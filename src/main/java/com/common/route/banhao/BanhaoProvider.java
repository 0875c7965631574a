/*
 * Service supplying version and filing information as a dialog, a code or a string. Activity-based
 * variants return startup text and a privacy list of one entry per line, the form CustomPage1
 * takes as banhaoList.
 */
package com.common.route.banhao;

import android.app.Activity;
import android.content.Context;

import com.fendarel.service.IProvider;

import java.util.List;

/**
 * 版号、备案号信息
 */
public interface BanhaoProvider extends IProvider {

    void showBanhao(Context ctx);

    String getBanhaoCode();

    String getBanhaoString();

    /**
     * 启动页展示的版号文字
     */
    String getBanhaoInGame(Activity activity);

    /**
     * 隐私页展示的版号，每行一条
     */
    List<String> getBanhaoByPrivacy(Activity activity);

    String getAppFilingsString();
}
