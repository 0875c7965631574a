/*
 * Declares the sensitive-word service: an init method and checkThirdSensitiveInfo, which takes a
 * message type, a path and a pass-through flag string and delivers its String result through a
 * ComCallbackOne.
 */
package com.common.route.sensitiveword;

import com.common.common.utils.ComCallbackOne;
import com.fendarel.service.IProvider;

/**
 * 敏感词过滤监测
 **/
public interface SensitiveWordProvider extends IProvider {
    public void init();

    /**
     * 敏感词过滤，第三方快速查询
     * @param path 暂时填服务器的地址，未来可能扩展到游戏中的功能按钮位置处
     * @param filterAccess 业务是否允许命中敏感词通过；因为做了快速校验，部分业务无法等太长时间，所以需要自行款判断是否允许通过，而不能pass由保护方决定是否打回！
     */
    public void checkThirdSensitiveInfo(int msgType, String path, String filterAccess, ComCallbackOne<String> onCallback);
}
