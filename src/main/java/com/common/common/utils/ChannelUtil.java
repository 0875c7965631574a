/*
 * Resolves the app's distribution channel, its numeric channel and ad ids, and a publishing region
 * from manifest metadata, and answers market-type checks from them. Callers get the singleton and
 * call init with a Context first, because the shared-preference reads and writes use that context.
 * When logging is on, init also lets marker files beside the log path override the channel and
 * region. getAppChannel picks one entry from the channel metadata, either uniformly or by
 * ":weight" ratios, may rewrite it through getChannelEndWith9 and saveChannelToSP, and persists
 * channel, channel id and ad id so later calls reuse them. The cached CHNL getters add a memory
 * and preference layer over these results, and small helpers write and read UTF-8 text files.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.Channel;
import com.common.common.Constant;
import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * One lazily built instance holds the Context from init and several lazily filled caches, so every
 * method works on shared state rather than on arguments.
 */
public class ChannelUtil {
    public static final String TAG = "COM-ChannelUtil";
    private volatile static ChannelUtil instance = null;
    private boolean isSaveSDCardParamsIng;

    /**
     * Runs once, inside instance(); the static key fields are initialised before this, so
     * reassigning them here sticks for the rest of the process.
     */
    private ChannelUtil() {
        // For the SDK app type, the four channel keys switch to their DBT_ names, which changes
        // both the metadata names read and the preference keys written.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            CHANNEL_KEY = DBT_CHANNEL_KEY;
            CHANNEL2_KEY = DBT_CHANNEL2_KEY;
            CHANNEL_ID_KEY = DBT_CHANNEL_ID_KEY;
            CHANNEL_AD_ID_KEY = DBT_CHANNEL_AD_ID_KEY;
        }
    }

    /**
     * Double-checked locking on the class monitor; the volatile field keeps a second thread from
     * seeing a half-built instance.
     */
    public static ChannelUtil instance() {
        if (instance == null) {
            synchronized (ChannelUtil.class) {
                if (instance == null) {
                    instance = new ChannelUtil();
                }
            }
        }
        return instance;
    }
    /**
     * These key fields are not final because the constructor may replace them, and every metadata
     * lookup and preference access uses whichever names are current at call time.
     */
    private static String CHANNEL_AD_ID_KEY = "UMENG_CHANNEL_AD_ID";
    private static String CHANNEL_GROUP_KEY = "CHANNEL_GROUP";
    private static String CHANNEL_ID_KEY = "UMENG_CHANNEL_ID";
    private static String CHANNEL_KEY = "UMENG_CHANNEL";
    private String mChannelGroup;
    /**
     * An empty string means "not loaded yet", so getMetaDataChannel retries the manifest lookup
     * until it gets a non-empty value.
     */
    private String mMetaDataChannel = "";
    /**
     * Set only by init when a matching marker file exists; a non-empty value takes priority over
     * every other source in getAppChannel.
     */
    private String appToolModifyChannel;
    private String appToolPublishLocal;
    private static String CHANNEL2_KEY = "DBT_CHANNEL2";
    private String mMetaDataChannel2 = "";
    private static final String DBT_CHANNEL2_KEY = "DBT_CHANNEL2";
    private static final String DBT_CHANNEL_AD_ID_KEY = "DBT_CHANNEL_AD_ID";
    private static final String DBT_CHANNEL_ID_KEY = "DBT_CHANNEL_ID";
    private static final String DBT_CHANNEL_KEY = "DBT_CHANNEL";
    private static final String PUBLISH_LOCAL_KEY = "PUBLISH_LOCAL";

    private Context context;

    private static final Pattern CHANNEL_PATTERN = Pattern.compile("([a-zA-Z0-9]+):([0-9]+)");
    private static Map sdCardParamMap;


    /**
     * The context is stored before the logging check, so preference access works even when the
     * override scan below is skipped.
     */
    public void init(Context context) {
        this.context = context;
        if (!Logger.isShowLog()) {
            return;
        }
        String metaDataChannel = getMetaDataChannel();
        String logPath = Logger.logPath;
        // Without an explicit log path, marker files are looked for under external storage in an
        // APP_TOOLS folder named by the app key.
        if (TextUtils.isEmpty(logPath)) {
            String appKey = CommonUtil.getAppKey(Constant.sAppType.name, context);
            logPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "APP_TOOLS" + File.separator + appKey;
        }
        // Only a multi-entry value containing "|" is scanned. For "a:3|b:1", if the file logPath +
        // "_b" exists, the channel becomes "b" and appToolModifyChannelID becomes 1, its position
        // in the list.
        if (!TextUtils.isEmpty(metaDataChannel) && metaDataChannel.contains("|")) {
            String[] split = metaDataChannel.split("\\|");
            for (int i = 0; i < split.length; i++) {
                // Taking the text before ":" makes the scan work for entries with or without a
                // weight.
                String[] split1 = split[i].split(":");
                String channel = split1[0];
                File file = new File(logPath + "_" + channel);
                if (file.exists()) {
                    appToolModifyChannel = channel; //测试渠道,记录下来
                    appToolModifyChannelID = i;
                    // Stops at the first existing file, so an earlier entry wins when several
                    // markers exist.
                    break;
                }
            }
        }
        String metaDataPublishLocal = getMetaDataPublishLocal();
        // Only a value containing "," is scanned; each entry contributes the part after its colon
        // as the marker suffix and as the region returned by getChannelLocal.
        if (!TextUtils.isEmpty(metaDataPublishLocal) && metaDataPublishLocal.contains(",")) {
            String[] split = metaDataPublishLocal.split(",");
            for (int i = 0; i < split.length; i++) {
                String[] split1 = split[i].split(":");
                String publishLocal = split1[1];
                Log.e(TAG, "init: " + publishLocal);
                File file = new File(logPath + "_" + publishLocal);
                if (file.exists()) {
                    appToolPublishLocal = publishLocal;
                    break;
                }
            }
        }
    }

    /**
     * Order of sources: marker-file override, then the stored preference, then a fresh pick from
     * metadata that saveChannelToSP persists. Because the pick is stored, the random choice is
     * made once per install.
     */
    public String getAppChannel() {
        // 测试渠道
        if (!TextUtils.isEmpty(appToolModifyChannel)) {
            return appToolModifyChannel;
        }
        String localChannel = SharedPreferencesUtil.getInstance().getString(context, CHANNEL_KEY, "");
        if (!TextUtils.isEmpty(localChannel)) {
            return localChannel;
        }
        try {
            String metaDataChannel = getMetaDataChannel();
            if (TextUtils.isEmpty(metaDataChannel)) {
                Logger.LogE(TAG, "\u6e20\u9053(channel)\u4e3a\u7a7a");
            } else {
                // 没有比例，有|多渠道的情况
                if (metaDataChannel.contains("|") && !metaDataChannel.contains(":")) {
                    Logger.LogD(TAG, "\u591a\u6e20\u9053\u3002\u6ca1\u6709\u6bd4\u4f8b" + metaDataChannel);
                    String[] splitArr = metaDataChannel.split("\\|");

                    // With no weights, each entry is chosen by an index drawn by
                    // CommonUtil.getRandom over the range 0 to length-1.
                    int currentChannelIndex = CommonUtil.getRandom(0, splitArr.length - 1);
                    String currentChannel = splitArr[currentChannelIndex];
                    // Only the first entry can become the "9" variant. A coin flip of 0 or 1 is
                    // saved as the ad id, and any other index saves ad id -1.
                    if (currentChannelIndex == 0) {
                        int channelEndWith9 = CommonUtil.getRandom(0, 1);
                        if (channelEndWith9 == 0) {
                            return saveChannelToSP(currentChannel, currentChannelIndex, channelEndWith9);
                        } else {
                            currentChannel = getChannelEndWith9(currentChannel);
                            return saveChannelToSP(currentChannel, currentChannelIndex, channelEndWith9);
                        }
                    } else {
                        return saveChannelToSP(currentChannel, currentChannelIndex, -1);
                    }
                }

                //只有单一渠道
                if (!(metaDataChannel.contains("|") && metaDataChannel.contains(":"))) {
                    // Reached only when there is no "|". The whole metadata value, including any
                    // ":" part, is used as the channel, saved with channel id -1 and a coin-flip
                    // ad id.
                    Logger.LogD(TAG, "\u53ea\u6709\u5355\u4e00\u6e20\u9053\uff1a" + metaDataChannel);
                    int channelEndWith9 = CommonUtil.getRandom(0, 1);
                    int channelId = -1;
                    if (channelEndWith9 == 0) {
                        return saveChannelToSP(metaDataChannel, channelId, channelEndWith9);
                    } else {
                        String channel2 = getChannelEndWith9(metaDataChannel);
                        return saveChannelToSP(channel2, channelId, channelEndWith9);
                    }
                }
                Logger.LogD(TAG, "\u591a\u6e20\u9053\u3002\u6709\u6bd4\u4f8b\uff1a" + metaDataChannel);
                //多渠道，且有比例
                ArrayList<ChannelRendomBean> channelRendomBeans = new ArrayList<>();
                // Here the value has both "|" and ":". Each entry must be name:integer, and a
                // missing weight or a non-number throws into the catch below.
                int totalNum = 0;
                int channelIndex = 0;
                String[] splitArr = metaDataChannel.split("\\|");
                for (String tempChannel : splitArr) {
                    String channelName = tempChannel.split(":")[0];
                    int currentNum = Integer.parseInt(tempChannel.split(":")[1]);
                    totalNum += currentNum;
                    channelRendomBeans.add(new ChannelRendomBean(channelIndex, currentNum, channelName));
                    channelIndex++;
                }

                // All-zero weights would make every interval divide by zero, so this is rejected.
                // The catch turns it into a log, a toast and an empty result.
                if(totalNum==0){
                    throw new IllegalArgumentException("\u5f53\u524d\u6e20\u9053\u914d\u7f6e\u6709\u8bef\uff0c\u8bf7\u68c0\u67e5\u6e20\u9053\u6bd4\u4f8b\u914d\u7f6e\u662f\u5426\u90fd\u4e3a0");
                }
                // Math.random gives a value in [0, 1), which is matched against cumulative weight
                // intervals.
                double channelRomdomNum = Math.random();
                Logger.LogD(TAG, "\u6e20\u9053\u968f\u673a\u6570\uff1a" + channelRomdomNum);
                int beginPos = 0;
                for (int i = 0; i < channelRendomBeans.size(); i++) {
                    ChannelRendomBean channelRendomBean = channelRendomBeans.get(i);
                    // For "a:3|b:1", the total is 4, so a spans [0, 0.75] and b spans [0.75, 1.0].
                    // A draw of 0.8 picks b with id 1, and 0.5 picks a with id 0. Both bounds are
                    // inclusive, so exactly 0.75 goes to a, the earlier entry.
                    channelRendomBean.setRateBegin(beginPos * 1.0 / totalNum);
                    beginPos += channelRendomBean.getRateNum();
                    channelRendomBean.setRateEnd(beginPos * 1.0 / totalNum);
                    // Requiring beginPos > 0 keeps leading zero-weight entries, whose interval is
                    // [0, 0], from catching a draw of exactly 0.
                    if ((beginPos > 0) && (channelRomdomNum >= channelRendomBean.getRateBegin()) && (channelRomdomNum <= channelRendomBean.getRateEnd())) {
                        Logger.LogD(TAG, "\u6e20\u9053\u968f\u673a\u6570\u5339\u914d\u5230\u7684\u533a\u95f4\uff1a" + channelRendomBean.getRateBegin() + "\u5230" + channelRendomBean.getRateEnd());
                        int channelId = channelRendomBean.getId();
                        Logger.LogD(TAG, "\u6e20\u9053\u968f\u673a\u6570\u5339\u914d\u5230\u7684id\uff1a" + channelId);
                        String channel = channelRendomBean.getChannel();
                        Logger.LogD(TAG, "\u6e20\u9053\u968f\u673a\u6570\u5339\u914d\u5230\u7684\u6e20\u9053\uff1a" + channel);
                        // As in the unweighted case, only index 0 gets the coin flip for the "9"
                        // variant; the other picks store ad id -1.
                        if (channelId == 0) {
                            int channelEndWith9 = CommonUtil.getRandom(0, 1);
                            if (channelEndWith9 == 0) {
                                return saveChannelToSP(channel, channelId, channelEndWith9);
                            } else {
                                String channel2 = getChannelEndWith9(channel);
                                return saveChannelToSP(channel2, channelId, channelEndWith9);
                            }
                        } else {
                            return saveChannelToSP(channel, channelId, -1);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Parse failures and the zero-weight error end here. Nothing is persisted, so the next
            // call tries again.
            Logger.LogD(TAG, "\u6e20\u9053\u8bfb\u53d6\u5f02\u5e38\uff1a" + e.getMessage());
            ToastUtils.getInstances().showToastInThread(context, "\u6e20\u9053\u8bfb\u53d6\u5f02\u5e38:" + e.getMessage(), true);
        }
        // An empty or absent metadata value also returns "" without storing anything.
        return "";
    }


    /**
     * 读取文件内容并以字符串返回
     *
     * @param spath
     * @param filename
     * @return
     */
    private String readSDCardParamFile(String spath, String filename) {
        // Returns "" for a missing or zero-length file. Otherwise lines are joined with no
        // separator, because readLine strips line breaks and none are re-added.
        File path = new File(spath, filename);
        if (!path.exists()) {
            return "";
        }
        long len = path.length();
        if (len == 0) {
            return "";
        }
        FileInputStream localFileInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader localBufferedReader = null;
        StringBuilder ca = null;
        try {
            localFileInputStream = new FileInputStream(path);
            inputStreamReader = new InputStreamReader(localFileInputStream, "utf-8");
            localBufferedReader = new BufferedReader(inputStreamReader);
            String str = null;
            ca = new StringBuilder();
            while ((str = localBufferedReader.readLine()) != null) {
                ca.append(str);
            }

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            try {
                //关闭IO流对象
                if (localBufferedReader != null) {
                    localBufferedReader.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (localFileInputStream != null) {
                    localFileInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return String.valueOf(ca);
    }

    /**
     * 获取保存参数的文件路径
     *
     * @param context
     * @return
     */
    public String getSDCardParamPath(Context context) {
        // Prefers the app-specific external Downloads folder when storage is mounted or not
        // removable and that folder resolves; otherwise it uses the internal files folder.
        String mSdcardPath = "";
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())
                && context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) != null) {
            mSdcardPath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(); // 在SD上缓存
        }
        if (TextUtils.isEmpty(mSdcardPath)) {
            mSdcardPath = context.getFilesDir().getAbsolutePath();
        }
        return mSdcardPath;
    }

    /**
     * Order of sources: marker-file override from init, then the stored "APPLocal" value, then a
     * region derived from the device country and saved, so later device changes are not picked up.
     */
    public String getChannelLocal() {
        if (!TextUtils.isEmpty(appToolPublishLocal)) {
            return appToolPublishLocal;
        }

        //获取缓存的地区
        String local = SharedPreferencesUtil.getInstance().getString(context, "APPLocal", "");
        if (!TextUtils.isEmpty(local)) {
            Logger.LogD(TAG, "SP\u5730\u533a:" + local);
            return local;
        }

        //默认海外
        local = "ot";

        // Language and time zone are fetched only for the log line below; only the country code
        // affects the result.
        String locale = DevicesUtils.getOsCountryCode(context);
        String language = LocaleUtils.getInstance().getLocaleLanguageString(context);
        String timeZone = DevicesUtils.getOsTimeZone(context);
        //读取配置文件
        String publishLocal = "cn:cn,jp:ja,us:us,hk:tw,tw:tw,mo:tw";
        // The "PublishLocal" constant can replace the country:region table, but a value that is
        // empty or has no ":" falls back to the built-in table.
        publishLocal = ConstantReader.getAdsContantValueString("PublishLocal", publishLocal);
        if (publishLocal == null || publishLocal.length() == 0 || !publishLocal.contains(":")) {
            publishLocal = "cn:cn,jp:ja,us:us,hk:tw,tw:tw,mo:tw";
        }

        Logger.LogD(TAG, "\u8bed\u8a00:" + language + ",\u65f6\u533a:" + timeZone + ",\u5f53\u524d\u5730\u533a:" + locale + ", \u6240\u6709\u5730\u533a:" + publishLocal);
        String[] publishLocals = publishLocal.split(",");
        if (publishLocals != null && publishLocals.length > 0) {
            // Each pair whose key ends the country code overwrites local, so the last matching
            // pair wins. With the built-in table, "hk" gives "tw", and an unmatched code keeps
            // "ot".
            for (String str : publishLocals) {
                String[] publishLocalItem = str.split(":");
                // Malformed pairs without exactly one ":" are ignored rather than failing.
                if (publishLocalItem.length == 2) {
                    if (locale.endsWith(publishLocalItem[0])) {
                        local = publishLocalItem[1];
                    }
                }
            }
        }
        Logger.LogD(TAG, "\u9996\u6b21\u83b7\u53d6\u5730\u533a:" + local);
        SharedPreferencesUtil.getInstance().setString(context, "APPLocal", local);
        return local;
    }

    /**
     * 把渠道、渠道ID和广告渠道ID写入本地缓存
     *
     * @param channel
     * @param channel_id
     * @param ad_channel_id
     */
    public String saveChannelToSP(String channel, int channel_id, int ad_channel_id) {
        boolean channel_end_with_local = ConstantReader.getAdsContantValueBool("channelEndWithLocal", false);
        // The substring check and the config flag both route through getChannelLocal, which may
        // compute and persist the region on first use.
        if (channel.contains("google") || channel_end_with_local) {
            channel = channel + "-" + getChannelLocal();
        }
        // The three values are written under the current key names, which the constructor may have
        // switched to the DBT_ set.
        SharedPreferencesUtil.getInstance().setString(context, CHANNEL_KEY, channel);
        SharedPreferencesUtil.getInstance().setInt(context, CHANNEL_ID_KEY, channel_id);
        SharedPreferencesUtil.getInstance().setInt(context, CHANNEL_AD_ID_KEY, ad_channel_id);
        Logger.LogD(TAG, "\u6e20\u9053,channel=" + channel + ", channel id = " + channel_id + ", \u5e7f\u544a\u6e20\u9053 id = " + ad_channel_id);
        return channel;
    }

    /**
     * 写入json格式的字符串
     */
    public boolean writeJsonToFile(String SDcard_path, String fileName, String configJsonStr) {
        // Encodes the text as UTF-8, and any IOException from writeBytes becomes a logged false
        // instead of propagating.
        try {
            writeBytes(configJsonStr.getBytes("utf-8"), SDcard_path, fileName);
        } catch (IOException e) {
            Logger.LogE("\u5199\u6570\u636ewriteJsonToFile\u5f02\u5e38\uff1a" + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * 把字节数组写入到文件中
     *
     * @param bytes
     * @param SDcard_path
     * @param fileName
     * @throws IOException
     */
    public void writeBytes(byte[] bytes, String SDcard_path, String fileName) throws IOException {

        // mkdir creates only the last folder level, so the parent path must already exist or the
        // file creation below throws.
        File receivedFile = new File(SDcard_path);
        if (!receivedFile.exists()) {
            //创建文件夹
            receivedFile.mkdir();
        }

        receivedFile = new File(SDcard_path, fileName);
        if (!receivedFile.exists()) {
            receivedFile.createNewFile();
        }
        BufferedOutputStream bufferedOutputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            // A FileOutputStream opened without append truncates, so each call replaces the file's
            // previous content.
            fileOutputStream = new FileOutputStream(receivedFile);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            bufferedOutputStream.write(bytes);
        } finally {
            // Closing the buffered stream flushes its buffer into the file stream before that
            // stream is closed.
            if (bufferedOutputStream != null) {
                bufferedOutputStream.close();
            }
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
    }

    /**
     * Changes the channel only when BaseActivityHelper.isAdsABTest() is true. Then "abc_1" becomes
     * "abc_9" and "abc" becomes "abc9"; otherwise the input is returned unchanged.
     */
    private String getChannelEndWith9(String channel) {

        if (BaseActivityHelper.isAdsABTest()) {
            if (channel.endsWith("1")) {
                // 渠道值如meituan_1，需要改为meituan_9
                channel = channel.substring(0, channel.length() - 1) + "9";
            } else {
                channel += "9";
            }
        }
        return channel;
    }

    /**
     * -1 means no marker-file override. init sets it to the index of the overriding entry, which
     * getAppChannelId then returns ahead of the stored id.
     */
    private int appToolModifyChannelID = -1;

    /**
     * 获取当前渠道ID, 优先使用测试渠道ID, 否则从缓存中获取
     */
    public int getAppChannelId() {
        // The override is checked even before the stored value, so setAppChannelIdStatic cannot
        // change what this returns while an override is active.
        if(appToolModifyChannelID != -1 ){
            return appToolModifyChannelID;
        }
        // -1 is both the "not stored" default and the id saved for a single-channel or unweighted
        // pick from getAppChannel, so callers cannot tell those cases apart.
        int channelId = -1;
        try {
            channelId = SharedPreferencesUtil.getInstance().getInt(context, CHANNEL_ID_KEY, -1);
        } catch (Exception e) {
            Logger.LogE("\u83b7\u53d6\u6e20\u9053ID\u51fa\u9519:" + e.getMessage());
            //兼容以字符串形式保存的渠道ID
            try {
                channelId = TypeUtil.ObjectToIntDef(SharedPreferencesUtil.getInstance().getString(context, CHANNEL_ID_KEY, "-1"), -1);
            } catch (Exception ep) {
                Logger.LogE("\u83b7\u53d6\u6e20\u9053ID\u51fa\u95192:" + ep.getMessage());
            }
        }
        return channelId;

    }

    /**
     * Does nothing before init has stored a context; otherwise it overwrites the id that
     * getAppChannel saved.
     */
    public void setAppChannelIdStatic(int channelId) {
        if (context != null) {
            SharedPreferencesUtil.getInstance().setInt(context, CHANNEL_ID_KEY, channelId);
            Logger.LogD("\u5916\u90e8\u8bbe\u7f6e\u6e20\u9053ID\u4e3a:" + channelId);
        }
    }

    public int getAdChannelId() {
        // Outside the install version this always reports -1, whatever ad id was stored.
        boolean installVersion = BaseActivityHelper.isInstallVersion(context);
        if (!installVersion) {
            return -1;
        }
        int channelId = -1;
        try {
            // The stored ad id is the coin flip from getAppChannel (0 or 1), or -1 when no flip
            // happened.
            channelId = SharedPreferencesUtil.getInstance().getInt(context, CHANNEL_AD_ID_KEY, -1);
        } catch (Exception e) {
            Logger.LogE("\u83b7\u53d6\u6e20\u9053ID\u51fa\u9519:" + e.getMessage());

            //兼容以字符串形式保存的渠道ID
            try {
                channelId = TypeUtil.ObjectToIntDef(SharedPreferencesUtil.getInstance().getString(context, CHANNEL_AD_ID_KEY, "-1"), -1);
            } catch (Exception ep) {
                Logger.LogE("\u83b7\u53d6\u6e20\u9053ID\u51fa\u95192:" + ep.getMessage());
            }
        }
        return channelId;
    }

    public String getChannelGroup() {
        // A failed or missing lookup is cached as "", so, unlike the other metadata getters, the
        // manifest is read at most once.
        if (mChannelGroup == null) {
            try {
                mChannelGroup = TypeUtil.ObjectToString(UserAppHelper.curApp().getPackageManager()
                        .getApplicationInfo(UserAppHelper.curApp().getPackageName(), PackageManager.GET_META_DATA).metaData.get(CHANNEL_GROUP_KEY));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mChannelGroup == null) {
                mChannelGroup = "";
            }
        }
        return mChannelGroup;
    }

    public String getMetaDataChannel() {
        // The cache counts only when non-empty, so a missing value is looked up again on every
        // call.
        if (TextUtils.isEmpty(mMetaDataChannel)) {
            try {
                mMetaDataChannel = TypeUtil.ObjectToString(UserAppHelper.curApp().getPackageManager()
                        .getApplicationInfo(UserAppHelper.curApp().getPackageName(), PackageManager.GET_META_DATA).metaData.get(CHANNEL_KEY));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mMetaDataChannel;
    }

    public String getMetaDataPublishLocal() {
        // Same lazy pattern for the region table that init scans for marker files.
        if (TextUtils.isEmpty(mMetaDataPublishLocal)) {
            try {
                mMetaDataPublishLocal = TypeUtil.ObjectToString(UserAppHelper.curApp().getPackageManager()
                        .getApplicationInfo(UserAppHelper.curApp().getPackageName(), PackageManager.GET_META_DATA).metaData.get(PUBLISH_LOCAL_KEY));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mMetaDataPublishLocal;
    }

    private String mMetaDataPublishLocal = "";

    /**
     * 是否为分渠道推广模式
     *
     * @return
     */
    public boolean isSpliteChannelMode() {
        // Any "|" in the channel metadata counts as split mode, weighted or not.
        String metaChannel = getMetaDataChannel();

        if (metaChannel != null) {
            return metaChannel.contains("|");
        }
        return false;
    }

    /**
     * 获取友盟渠道. 如果有|的话，则返回第一个渠道.
     *
     * @return
     */
    public String getUmengChannel() {
        String umengChannel = "";
        try {
            String metaDataChannel = ChannelUtil.instance().getMetaDataChannel();

            if (metaDataChannel == null || metaDataChannel.isEmpty()) {
                Logger.LogD("COM-ChannelUtil", "\u53cb\u76df\u6e20\u9053\u4e3a\u7a7a");
            } else {
                String channel = metaDataChannel.split("\\|")[0];
                if (channel.contains(":")) {
                    channel = channel.substring(0, channel.indexOf(":"));
                }

                // Assigned before the suffix step, so if getChannelLocal throws, the unsuffixed
                // name is still returned.
                umengChannel = channel;
                //修改渠道名
                boolean channel_end_with_local = ConstantReader.getAdsContantValueBool("channelEndWithLocal", false);
                if (channel.contains("google") || channel_end_with_local) {
                    channel = channel + "-" + getChannelLocal();
                    umengChannel = channel;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return umengChannel;
    }

    /**
     * Exact equality against three Channel constants, applied to the possibly region-suffixed
     * value from getUmengChannel.
     */
    public boolean isForeignChannel(){
        String channel = getUmengChannel();
        boolean isGoogle = Channel.GOOGLE.equals(channel);
        boolean isSamsung = Channel.SAMSUNG.equals(channel);
        boolean isAmazon = Channel.AMAZON.equals(channel);
        return isGoogle || isSamsung || isAmazon;
    }

    /**
     * 获取渠道标识
     *
     * @return
     */
    public String getChannelFlag() {
        String flag = "";
        try {
            String metaDataChannel = ChannelUtil.instance().getMetaDataChannel();

            if (metaDataChannel == null || metaDataChannel.isEmpty()) {
                Logger.LogD("\u6e20\u9053\u6807\u8bc6\u4e3a\u7a7a");
            } else {

                String channel = metaDataChannel.split("\\|")[0];
                if (channel.contains(":")) {
                    channel = channel.substring(0, channel.indexOf(":"));
                }
                flag = channel;
                Logger.LogD("\u6e20\u9053\u6807\u8bc6:" + flag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }

    /**
     * 渠道标识
     */
    private String cachedCHNL_FLAG;

    /**
     * 渠道分组
     */
    private String cachedCHNL_GROUP;

    /**
     * 地区
     */
    private String cachedCHNL_COUNTRY;

    /**
     * 安装版渠道
     */
    private String cachedCHNL_AZB;

    /**
     * 一体版渠道
     */
    private String cachedCHNL_AB;

    /**
     * 获取渠道标识
     *
     * @return
     */
    public String getCachedCHNL_FLAG() {
        if (cachedCHNL_FLAG == null) {
            String flag = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), "ND_CHNL_FLAG", null);
            if (flag == null) {
                flag = ChannelUtil.instance().getChannelFlag();
                SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), "ND_CHNL_FLAG", flag);
            }
            cachedCHNL_FLAG = flag;
        }

        return cachedCHNL_FLAG;
    }

    /**
     * 获取渠道分组
     *
     * @return
     */
    public String getCachedCHNL_GROUP() {
        if (cachedCHNL_GROUP == null) {
            String group = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), "ND_CHNL_GROUP", null);
            if (group == null) {
                group = ChannelUtil.instance().getChannelGroup();
                SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), "ND_CHNL_GROUP", group);
            }
            cachedCHNL_GROUP = group;
        }

        return cachedCHNL_GROUP;
    }

    /**
     * 获取地区
     *
     * @return
     */
    public String getCachedCHNL_COUNTRY() {
        if (cachedCHNL_COUNTRY == null) {
            String country = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), "ND_CHNL_COUNTRY", null);
            if (country == null) {
                country = ChannelUtil.instance().getChannelLocal();
                SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), "ND_CHNL_COUNTRY", country);
            }
            cachedCHNL_COUNTRY = country;
        }

        return cachedCHNL_COUNTRY;
    }

    /**
     * 获取安装版渠道
     *
     * @return
     */
    public String getCachedCHNL_AZB() {
        if (cachedCHNL_AZB == null) {
            int azb = SharedPreferencesUtil.getInstance().getInt(UserAppHelper.curApp(), "ND_CHNL_AZB", -9999);
            if (-9999 == azb) {
                getCachedChannelAB();
            } else {
                cachedCHNL_AZB = azb + "";
            }
        }

        return cachedCHNL_AZB;
    }

    /**
     * 获取一体版渠道
     *
     * @return
     */
    public String getCachedCHNL_AB() {
        if (cachedCHNL_AB == null) {
            int ab = SharedPreferencesUtil.getInstance().getInt(UserAppHelper.curApp(), "ND_CHNL_AB", -9999);
            if (-9999 == ab) {
                getCachedChannelAB();
            } else {
                cachedCHNL_AB = ab + "";
            }
        }

        return cachedCHNL_AB;
    }

    /**
     * 调用此方法会同时更新缓存的渠道信息
     */
    private void getCachedChannelAB() {
        // Calls through instance(), which is this same singleton.
        int ab = instance().getAppChannelId();
        int azb = instance().getAdChannelId();
        // An ad id of -1 may mean no channel was picked yet, so getAppChannel is run to pick and
        // persist one before the ids are read again.
        if (azb == -1) {
            instance().getAppChannel();
            ab = instance().getAppChannelId();
            azb = instance().getAdChannelId();
        }

        int azbChannel;
        // A real channel id (neither 0 nor -1) is used directly. Otherwise an ad id of 1 maps to 9
        // and anything else to 0. For example, a weighted pick with id 2 gives AZB "2" and AB "2",
        // while id 0 with coin flip 1 gives AZB "9" and AB "0".
        if (ab != 0 && ab != -1) {
            azbChannel = ab;
        } else if (azb == 1) {
            azbChannel = 9;
        } else {
            azbChannel = 0;
        }

        cachedCHNL_AZB = azbChannel + "";
        cachedCHNL_AB = ab + "";

        SharedPreferencesUtil.getInstance().setInt(UserAppHelper.curApp(), "ND_CHNL_AZB", azbChannel);
        SharedPreferencesUtil.getInstance().setInt(UserAppHelper.curApp(), "ND_CHNL_AB", ab);
    }


    /**
     * 获取二级渠道, 先从缓存获取, 没有则从meta中获取
     */
    public String getAppChannel2() {
        String channel2 = SharedPreferencesUtil.getInstance().getString(context, CHANNEL2_KEY, "");
        if (!TextUtils.isEmpty(channel2)) {
            return channel2;
        }
        try {
            channel2 = getMetaDataChannel2();
            Logger.LogD(TAG, "getAppChannel2---channel2:" + channel2);
            if (!TextUtils.isEmpty(channel2)) {
                SharedPreferencesUtil.getInstance().setString(context, CHANNEL2_KEY, channel2);
                return channel2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.LogD(TAG, "\u4e8c\u7ea7\u6e20\u9053(dbt_channel2)\u4e3a\u7a7a");
        return "";
    }

    /**
     * Same lazy, retry-while-empty pattern as getMetaDataChannel, using CHANNEL2_KEY.
     */
    public String getMetaDataChannel2() {
        if (TextUtils.isEmpty(mMetaDataChannel2)) {
            try {
                mMetaDataChannel2 = TypeUtil.ObjectToString(UserAppHelper.curApp().getPackageManager()
                        .getApplicationInfo(UserAppHelper.curApp().getPackageName(), PackageManager.GET_META_DATA).metaData.get(CHANNEL2_KEY));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mMetaDataChannel2;
    }

    /**
     * Holds one weighted entry: its list index, raw weight, the computed [rateBegin, rateEnd]
     * share of the total weight, and the channel name.
     */
    static class ChannelRendomBean {
        private int id;
        private int rateNum;
        private double rateBegin;
        private double rateEnd;
        private String channel;

        /**
         * Leaves channel null; getAppChannel uses only the three-argument form.
         */
        public ChannelRendomBean(int id, int rateNum) {
            this.id = id;
            this.rateNum = rateNum;
        }

        public ChannelRendomBean(int id, int rateNum, String channel) {
            this.id = id;
            this.rateNum = rateNum;
            this.channel = channel;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public double getRateBegin() {
            return rateBegin;
        }

        public void setRateBegin(double rateBegin) {
            this.rateBegin = rateBegin;
        }

        public double getRateEnd() {
            return rateEnd;
        }

        public void setRateEnd(double rateEnd) {
            this.rateEnd = rateEnd;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getRateNum() {
            return rateNum;
        }

        public void setRateNum(int rateNum) {
            this.rateNum = rateNum;
        }
    }

    /**
     * Tag matches here are substring matches, whereas isHuaWeiMarket needs exact equality. Each
     * helper calls getUmengChannel again, so the channel is resolved up to three times.
     */
    public boolean isNotFreeMarket() {
        String channel = getUmengChannel();
        String[] NOT_FREE_MARKET_TAGS = Constant.NOT_FREE_MARKET_EXHUAWEI_TAGS;
        for (String tag : NOT_FREE_MARKET_TAGS) {
            if (channel.contains(tag)) {
                return true;
            }
        }

        //华为商店
        boolean isHuaweiMarket = isHuaWeiMarket();

        //三星商店
        boolean isSamsungMarket = isSamsungMarket();

        return isHuaweiMarket || isSamsungMarket;
    }


    /**
     * 是否为三星商店
     *
     * @return
     */
    public boolean isSamsungMarket() {
        String channel = getUmengChannel();
        return Channel.SAMSUNG.equals(channel);
    }

    /**
     * 是否为华为商店
     *
     * @return
     */
    public boolean isHuaWeiMarket() {
        // Exact equality with any tag in Constant.HUAWEI_MARKET_TAGS; an empty tag array yields
        // false.
        String channel = getUmengChannel();
        String[] MARKET_HUAWEI_TAG = Constant.HUAWEI_MARKET_TAGS;
        //渠道等于其中一个tag就算是华为商店
        for (String tag : MARKET_HUAWEI_TAG) {
            if (channel.equals(tag)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 华为海外
     *
     * @return
     */
    public boolean isHuaWeiForeign() {
        // Exact equality, so a region-suffixed channel from getUmengChannel matches only if the
        // constant carries the same suffix.
        String channel = getUmengChannel();
        return Channel.HUAWEI_FOREIGN.equals(channel);
    }

    /**
     * 咪咕口袋
     *
     * @return
     */
    public boolean isMiGuKyMarket() {
        // Same exact comparison on the first metadata entry, using Channel.MIGUKY.
        String channel = getUmengChannel();
        return Channel.MIGUKY.equals(channel);
    }
}
