package com.common.route.privacy;

/**
 * api gdpr 回调接口
 * code 回调代码 99:开关被关闭，100:没开启国内隐私政策,乌克兰地区
 *     0:用户不同意隐私政策， 1：已经同意过隐私政策，不需要弹出隐私政策，2：弹出未同意后像GD的隐私政策
 */
public interface GDPRDelegate {
    /**
     * Codes 99 and 100 mean the consent flow was skipped rather than answered by the user.
     */
    void onComplete(int code, String result);
}
