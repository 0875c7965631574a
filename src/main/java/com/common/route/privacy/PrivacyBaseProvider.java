package com.common.route.privacy;

import android.app.Activity;
import android.content.Context;

import com.fendarel.service.IProvider;

/**
 * 隐私政策基础实现类 服务于常规逻辑
 */
public interface PrivacyBaseProvider extends IProvider {
    /**
     * 获取是否显示隐私政策界面（仅判断首次登陆是否展示隐私政策）
     * @param act
     * @return
     */
    public boolean isShowPrivacy(Context act);

    /**
     * Foreign counterpart of gotoPrivacyPolicy.
     */
    public void gotoPrivacyForeign(Activity act);

    /**
     * Foreign counterpart of isShowPrivacy; callers pick one of the two checks.
     */
    public boolean isShowForeignPrivacy(Context act);

    /**
     * 跳转到服务条款
     * @param act
     */
    public void gotoTermsService(Activity act);

    /**
     * Foreign counterpart of gotoTermsService.
     */
    public void gotoTermsServiceForeign(Activity act);

    /**
     * 跳转到隐私政策
     * @param act
     */
    public void gotoPrivacyPolicy(Activity act);

    /**
     * 打开app工信部备案网站
     */
    void gotoAppFilingGovWeb();

    /**
     * 单独打开隐私政策
     * @param act
     * @param url
     * @param isOffline
     */
    public void openPrivacyActivity(Activity act, String url, boolean isOffline);
    /**
     * 单独打开隐私政策
     * @param act
     * @param name
     * @param defaultUrl
     * @param onlineUrl
     */
    public void openPrivacyActivityWithOffline(Activity act, String name, String defaultUrl, String onlineUrl);

    /**
     * 是否允许收集用户信息
     * @return
     */
    public boolean allowCollectUserInfo();


    /**
     * 在用户同意隐私之前是否允许收集日志
     * @return
     */
    public boolean isAllowCollectUserInfoNorLogError();
    /**
     * 开启临时隐私协议同意，每次调用最好立即关闭
     */
    public void enableTempAlreadyAgree();

    /**
     * 开启更新App时展示隐私弹窗
     * @return
     */
    public boolean getOccasionLimitation();

    /**
     * Records whether the app went to the background; quit is passed through as given.
     */
    public void setAppEnterBackgroundState(boolean quit);
}
