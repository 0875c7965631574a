/*
 * Acts as the shared entry point that works out a personalized-ads flag and then starts every ad
 * adapter registered under the "app" key. The singleton reads online config and a stored
 * preference, reports the flag as a statistics event, and creates each adapter class by
 * reflection. It then calls the adapter's initApp, keeps the adapter for later resume calls, and
 * has it initialise each distinct platId found in DAUAdzManager's ad-zone configs. Subclasses
 * override the one-argument initApp, the two-argument initAppPlatID and onResume as hooks. The
 * public overloads that take a flag drop it and call those hooks.
 */
package com.jh.adapters;

import android.app.Application;
import android.content.Context;

import com.common.common.BaseActivityHelper;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StatisticUtils;
import com.common.common.utils.TypeUtil;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.DAULogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DAUAdsApp {

    private static String TAG = "DAUAdsApp";
    /**
     * Only the singleton fills this list, so subclass instances keep it empty and resume() is
     * meant to be called on getInstance().
     */
    private List<DAUAdsApp> mDAUAdsAppList = new ArrayList<DAUAdsApp>();

    private volatile static DAUAdsApp instance;

    /**
     * Double-checked locking, together with the volatile field, makes concurrent first calls
     * create exactly one instance.
     */
    public static DAUAdsApp getInstance() {
        if (instance == null) {
            synchronized (DAUAdsApp.class) {
                if (instance == null) {
                    instance = new DAUAdsApp();
                }
            }
        }
        return instance;
    }

    public void initApplication(Application application) {
        // 广告渠道ID，仅用于日志
        int advChannelId = ChannelUtil.instance().getAdChannelId();
        // The online switches default to 1 for the list flag and 0 for the sdk flag when they are
        // missing or cannot be read as numbers.
        int show_personalizedad_list = TypeUtil.ObjectToIntDef(
                BaseActivityHelper.getOnlineConfigParams("show_personalizedad_list"), 1);
        int show_personalizedad_sdk = TypeUtil.ObjectToIntDef(
                BaseActivityHelper.getOnlineConfigParams("show_personalizedad_sdk"), 0);
        // This value is only the starting point; a stored "show_personalizedad" preference
        // replaces it on the next step.
        int show_personalizedad = show_personalizedad_list == 1 ? 1 : 0;

        // The default is the list-derived value as a string, so with no stored preference the
        // value stays 1 or 0 from the list flag.
        show_personalizedad = TypeUtil.ObjectToIntDef(SharedPreferencesUtil.getInstance().getString(
                "show_personalizedad", "" + show_personalizedad), show_personalizedad);

        DAULogger.LogDByDebug(
                TAG + " initAppComplete show_personalizedad_list : " +
                        show_personalizedad_list +
                        " show_personalizedad_sdk:" + show_personalizedad_sdk +
                        " show_personalizedad:" + show_personalizedad
                        + " abChannel:" + advChannelId
        );

        boolean personalized = true;
        // Personalization is turned off only when all three conditions hold. For example, list=1,
        // sdk=1 and a stored "0" give false, while the sdk default of 0 always leaves it true.
        if (((0 != show_personalizedad_list)
                && (1 == show_personalizedad_sdk)
                && (0 == show_personalizedad))) {
            personalized = false;
        }

        // The stored or online value is replaced by the final decision, so the logged and reported
        // value matches what the adapters receive.
        show_personalizedad = personalized ? 1 : 0;
        DAULogger.LogDByDebug(
                TAG + " initAppComplete personalize:" + show_personalizedad);

        HashMap<String, Object> params = new HashMap();
        params.put("show_personalizedad", show_personalizedad);
        // This event is sent before any adapter is initialised.
        StatisticUtils.onNewEvent("personalized_settings", params);

        // This line expects an adapter-class map with an "app" entry; a null or empty list skips
        // adapter setup entirely.
        List<Class<?>> apps = DAUAdzManager.getInstance().getAdapterClass().get("app");
        // 适配器对应的平台，如穿山甲，广点通，快手等
        DAULogger.LogDByDebug("DAUAdsApp initAppComplete apps : " + apps);
        if (apps != null && apps.size() >= 1) {
            Class[] classArgs = new Class[0];
            for (int i = 0; i < apps.size(); i++) {
                try {
                    // Each class must have a public no-argument constructor and must be a
                    // DAUAdsApp subclass; otherwise the exception is caught below.
                    DAUAdsApp dauAdsApp = (DAUAdsApp) apps.get(i).getConstructor(classArgs)
                            .newInstance();
                    dauAdsApp.initApp(application, personalized);
                    mDAUAdsAppList.add(dauAdsApp);
                    // This runs on the singleton, not on the adapter, and dispatches every
                    // distinct platId to that adapter.
                    initApp(application, dauAdsApp, personalized);
                } catch (Exception e) {
                    // Failures are isolated per adapter. An adapter that throws during its own
                    // initApp is never added to the list and never gets its platIds.
                    DAULogger.LogDByDebug(TAG + " initAppComplete Exception e : " + e.getMessage());
                }
            }
        }
    }

    /**
     * 初始化，项目中直接调用接口，不需要进行重写
     *
     * @param application
     * @param personalized APP是否开启个性化推荐
     */
    public void initApp(Application application, boolean personalized) {
        // The flag is dropped here, so a subclass that needs it must override this overload
        // instead of the one-argument hook.
        initApp(application);
    }

    /**
     * 重写进行初始化，项目中不要随意调用
     *
     * @param application
     */
    public void initApp(Application application) {

    }

    /**
     * 多种形式集合到PlatID去，通过适配器按平台初始化
     *
     * @param application
     * @param dauAdsApp
     */
    private void initApp(Application application, DAUAdsApp dauAdsApp, boolean personalized) {
        //获取当前包内所有的广告位配置
        Map<String, DAUAdzBaseConfig> daugAdzConfigs = DAUAdzManager.getInstance().adzConfigs;
        // 非正常配置，不初始化
        if (daugAdzConfigs == null) {
            // When adzConfigs is null the adapter gets no initAppPlatID calls, but it is still
            // kept for resume.
            return;
        }
        //已初始化的平台ID
        List<Integer> plareids = new ArrayList();
        // Entries are visited in the map's iteration order, which sets the order of platId calls.
        Iterator iterator = daugAdzConfigs.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            DAUAdzBaseConfig daugAdzBaseConfig = (DAUAdzBaseConfig) entry.getValue();
            if (daugAdzBaseConfig == null) {
                continue;
            }
            // banner等形式
            List<DAUAdPlatDistribConfig> daugAdPlatDistribConfigList = daugAdzBaseConfig.adPlatDistribConfigs;
            if (daugAdPlatDistribConfigList != null && daugAdPlatDistribConfigList.size() >= 1) {
                for (int index = 0; index < daugAdPlatDistribConfigList.size(); index++) {
                    // daugAdPlatDistribConfig 为banner/视频 等一种广告形式，每个广告对应一个平台，这里每个平台只初始化一个，然后对所有平台初始化
                    DAUAdPlatDistribConfig daugAdPlatDistribConfig = daugAdPlatDistribConfigList.get(index);
                    // The seen-list is local to one adapter, so a platId that appears in several
                    // ad zones is initialised once per adapter. For example, banner {3, 5} and
                    // video {5} give calls for 3 and then 5.
                    if (!plareids.contains(daugAdPlatDistribConfig.platId)) { //去重
                        plareids.add(daugAdPlatDistribConfig.platId);
                        dauAdsApp.initAppPlatID(application, daugAdPlatDistribConfig, personalized);
                    }
                }
            }
        }

    }

    /**
     * 初始化每一个PlatID,项目中直接使用，不要重写
     *
     * @param application
     * @param daugAdPlatDistribConfig
     * @param personalized
     */
    public void initAppPlatID(Application application, DAUAdPlatDistribConfig daugAdPlatDistribConfig, boolean personalized) {
        // As with initApp, the personalization flag does not reach the one-argument-config hook.
        initAppPlatID(application, daugAdPlatDistribConfig);
    }

    /**
     * 重写每一个PlatID的初始化，调用中不要随意调用
     *
     * @param application
     * @param daugAdPlatDistribConfig
     */
    public void initAppPlatID(Application application, DAUAdPlatDistribConfig daugAdPlatDistribConfig) {

    }

    /**
     * 刷新广告，在对应Activity的onResume生命周期中调用，通知所有已初始化的适配器
     *
     * @param context
     */
    public void resume(Context context) {
        // The size is read once before the loop, so adapters added while resume is running are not
        // visited.
        if (mDAUAdsAppList != null && mDAUAdsAppList.size() > 0) {
            for (int i = 0, length = mDAUAdsAppList.size(); i < length; i++) {
                mDAUAdsAppList.get(i).onResume(context);
            }
        }

    }

    /**
     * 重写刷新广告，项目中不要随意调用
     *
     * @param context
     */
    public void onResume(Context context) {

    }

    interface onInitListener {
        void onInitSucceed();
    }
}
