/*
 * Keeps interface and implementation names as strings, so nothing here links against the
 * implementations at compile time. All lookups go through the synchronized providers method, which
 * builds and caches one list per interface on first request. For example,
 * getSingleProvider(ShareProvider.class) looks up "com.common.route.share.ShareProvider", creates
 * ShareProviderImpl once and returns that object on every later call; if the class is absent, the
 * first call logs it and every call returns null.
 */
package com.fendarel;

import com.common.common.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模块路由：服务接口 → 本包内的实现类（按类名登记，缺少的模块不影响编译）。
 * 每个接口的实现首次取用时反射创建（无参构造）并一直保留；没有实现时返回 null / 空列表。
 */
public class Router {

    private static final String TAG = "COM-Router";

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built Router.
     */
    private static volatile Router mInstance;

    /** 接口类名 → 实现类名 */
    private final Map<String, String[]> mTable = new HashMap<>();

    /** 接口 → 已创建的实现 */
    private final Map<Class<?>, List<Object>> mProviders = new HashMap<>();

    /**
     * Builds the table early instead of on first getInstance.
     */
    public static void init() {
        getInstance();
    }

    public static Router getInstance() {
        if (mInstance == null) {
            synchronized (Router.class) {
                if (mInstance == null) {
                    mInstance = new Router();
                }
            }
        }
        return mInstance;
    }

    private Router() {
        // Each register call replaces an earlier entry for the same interface, so an interface
        // registered twice keeps only the last implementations.
        register("com.common.route.upgrade.UpgradeProvider", "com.common.appupdate.component.UpgradeProviderImpl");
        register("com.common.route.announcement.AnnouncementProvider", "com.common.third.manager.AnnouncementProviderImp");
        register("com.common.route.banhao.BanhaoProvider", "com.common.banhao.component.BanhaoProviderImpl");
        register("com.common.route.feedback.FeedBackProvider", "com.common.feedback.component.FeedBackProviderImpl");
        register("com.common.route.share.ShareProvider", "com.common.component.ShareProviderImpl");
        register("com.common.route.sensitiveword.SensitiveWordProvider", "com.common.component.SensitiveWordProviderImpl");
        register("com.common.route.privacy.PrivacyBaseProvider", "com.common.privacy.base.component.PrivacyBaseProviderImpl");
        register("com.common.route.privacy.PrivacyProvider", "com.common.privacyv2.component.PrivacyProviderImpl");
        register("com.common.route.permission.PermissionRequestProvider", "com.common.common.permission.PermissionRequestProviderImp");
        register("com.common.route.gaid.GaidProvider", "com.common.third.manager.GaidProviderImp");
        register("com.common.route.miit.MiitProvider", "com.common.third.manager.MiitProviderImp");
        register("com.common.route.givengift.GivenGiftProvider", "com.common.third.manager.GivenGiftProviderImp");
        register("com.common.route.logcat.LogcatProvider", "com.common.third.manager.LogcatProviderImp");
        register("com.common.route.statistic.af.AppsFlyerProvider", "com.common.third.manager.AppsFlyerProviderImp");
        register("com.common.route.statistic.bugly.BuglyProvider", "com.common.third.manager.BuglyProviderImp");
        register("com.common.route.pay.PayProvider", "com.common.pay.component.PayProviderImpl");
        register("com.common.route.feednative.FeedNativeProvider", "com.common.game.component.FeedNativeProviderImp");
        register("com.common.route.certification.CertificationProvider", "com.common.common.certification.component.CertificationProviderImpl");
        register("com.common.route.ads.AdsManagerProvider", "com.adv.core.AdsManager");
        register("com.jh.utils.PlatformVersionInfo", "com.adv.core.PlatformVersionInfoImp");
    }

    private void register(String provider, String... impls) {
        // Order in the array is the order of the resulting provider list.
        mTable.put(provider, impls);
    }

    /**
     * 单实现接口，没有实现时返回 null
     */
    @SuppressWarnings("unchecked")
    public <T> T getSingleProvider(Class<T> clazz) {
        // Returns the first created instance, so every call sees the same object.
        List<Object> list = providers(clazz);
        return list.isEmpty() ? null : (T) list.get(0);
    }

    /**
     * 多实现接口，返回全部实现（可能为空）
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getMultiplyProviders(Class<T> clazz) {
        // A fresh copy each call, so callers cannot alter the cache; the unchecked cast holds
        // because providers adds only objects that pass clazz.isInstance.
        return new ArrayList<>((List<T>) (List<?>) providers(clazz));
    }

    /**
     * Synchronized so two threads asking for the same interface cannot both create instances.
     */
    private synchronized List<Object> providers(Class<?> clazz) {
        List<Object> list = mProviders.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            // Cached before any creation, so an interface whose implementations all failed is
            // never retried.
            mProviders.put(clazz, list);
            String[] impls = mTable.get(clazz.getName());
            if (impls != null) {
                for (String impl : impls) {
                    try {
                        // Needs a public no-argument constructor, since getConstructor finds
                        // public ones only.
                        Object obj = Class.forName(impl).getConstructor().newInstance();
                        // Rejects a table entry naming a class that does not implement the
                        // requested interface.
                        if (clazz.isInstance(obj)) {
                            list.add(obj);
                        } else {
                            Logger.LogE(TAG, impl + " does not implement " + clazz.getName());
                        }
                    } catch (Throwable e) {
                        Logger.LogE(TAG, "create " + impl + " failed: " + e);
                    }
                }
            }
            if (list.isEmpty()) {
                Logger.LogD(TAG, "no provider for " + clazz.getName());
            }
        }
        return list;
    }
}
