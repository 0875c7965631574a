package com.common.route.privacy;

/**
 * Unlike GDPRDelegate, this callback carries a separate type so the caller can tell which consent
 * flow produced the code.
 */
public interface NewGDPRDelegate {
    /**
     *
     * @param code 回调代码 0:用户不同意隐私政策， 1：已经同意过隐私政策，不需要弹出隐私政策
     * @param type type=其他:按照各国体系 type=1:像GM的隐私政策流程
     * @param result others
     */
    void onComplete(int code, int type, String result);
}
