package com.common.game;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.common.ad.PayManagerTemplate;
import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.helper.AccountLoginHelper;
import com.common.common.helper.BlueToothHelper;
import com.common.common.helper.ShareHelper;
import com.common.common.helper.WatchHelper;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.setting.SettingActivity;
import com.common.common.statistic.BuglyHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.FolderScreenUtils;
import com.common.common.utils.LocationUtils;
import com.common.common.utils.Logger;
import com.common.common.zipfile.UnPackStateListener;
import com.common.common.zipfile.UnZipHelper;
import com.common.game.cloudarchive.CloudArchiveHelper;
import com.common.route.watch.callback.CancelFileTransferCallback;
import com.common.route.watch.callback.InitWatchConnectCallback;
import com.common.route.watch.callback.ReceiveDataFromWatchCallBack;
import com.common.route.watch.callback.SendDataToWatchCallback;

/**
 * Static facade called by the game layer: each method logs the call and forwards to a platform
 * helper, and async results are routed back through UserGameHelper callbacks rather than returned.
 */
public class GameActHelper extends BaseActivityHelper {
    /**
     * 日志TAG
     */
    public static final String TAG = "COM-" + GameActHelper.class.getName();

    /**
     * The log line says buyProductStatic and labels productId as msg; the status is forwarded to
     * PayManagerTemplate unchanged.
     */
    public static void setPayStatusStatic(int payStatus, String productId) {
        Logger.LogD(TAG, "buyProductStatic status = " + payStatus + ", msg = " + productId);
        PayManagerTemplate.setPayStatusStatic(payStatus, productId);
    }

    /**
     * 获取补单所需信息
     */
    public static String getAllFailedOrderIDStatic() {
        Logger.LogD("getAllFailedOrderIDStatic");
        return PayManagerTemplate.getAllFailedOrderIDStatic();
    }

    /**
     * 补单
     */
    public static String getAllUnFinishOrderIDStatic() {
        Logger.LogD("getAllUnFinishOrderIDStatic");
        return PayManagerTemplate.getAllUnFinishOrderIDStatic();
    }

    /**
     * 获取商品名称
     *
     * @param productId 商品ID
     */
    public static String getProductNameStatic(String productId) {
        Logger.LogD(TAG, "getProductNameStatic---productID:" + productId);
        return PayManagerTemplate.getProductNameStatic(productId);
    }

    /**
     * 获取平台标识
     */
    public static String getPlatKeyStatic() {
        Logger.LogD(TAG, "getPlatKeyStatic");
        return PayManagerTemplate.getPlatKeyStatic();
    }

    /**
     * 查询支付渠道是否支持短信支付
     */
    public static boolean supportMsgPayStatic() {
        Logger.LogD(TAG, "supportMsgPayStatic");
        return PayManagerTemplate.supportMsgPayStatic();
    }

    /**
     * 从服务器查询异常数据
     */
    public static boolean quaryUnFinishOrderFromServerStatic() {
        Logger.LogD("quaryUnFinishOrderFromServerStatic");
        return PayManagerTemplate.quaryUnFinishOrderFromServerStatic();
    }

    /**
     * 获取支付变量
     */
    public static String getPayVarStatic() {
        Logger.LogD(TAG, "getPayVarStatic");
        return PayManagerTemplate.getPayVarStatic();
    }

    /**
     * 查询订单的服务器状态
     *
     * @param orderID 订单号
     */
    public static int getServerStatusStatic(String orderID) {
        Logger.LogD(TAG, "getServerStatusStatic---orderID:" + orderID);
        return PayManagerTemplate.getServerStatusStatic(orderID);
    }

    /**
     * 购买商品打点
     */
    public static void buyProductEventStatic(String productid, String result) {
        Logger.LogD(TAG, "buyProductEventStatic---sku:" + productid + ", action = " + result);
        PayManagerTemplate.buyProductEventStatic(productid, result);
    }

    /**
     * 付费界面打点
     */
    public static void payShowEventStatic(String productid) {
        Logger.LogD(TAG, "payShowEventStatic---sku:" + productid);
        PayManagerTemplate.payShowEventStatic(productid);

    }

    /**
     * 计费点打点
     */
    public static void payClickEventStatic(String productid) {
        Logger.LogD(TAG, "payClickEventStatic---sku:" + productid);
        PayManagerTemplate.payClickEventStatic(productid);

    }

    /**
     * 计费失败打点
     */
    public static void payFailEventStatic(String productid) {
        Logger.LogD(TAG, "payFailEventStatic---sku:" + productid);
        PayManagerTemplate.payFailEventStatic(productid);
    }

    /**
     * 处理未完成的订单
     */
    public static String restoreProductStatic(String productID) {
        Logger.LogD("restoreProductStatic---productID:" + productID);
        return PayManagerTemplate.restoreProductStatic(productID);
    }

    /**
     * 获取支付状态
     */
    public static int getPayStatusStatic() {
        Logger.LogD(TAG, "getPayStatusStatic");
        return PayManagerTemplate.getPayStatusStatic();
    }

    public static void killProcess() {
        Logger.LogD(TAG, "killProcess");
        UserApp.killProcess();
    }

    public static void initDefUserProps() {
        Logger.LogD(TAG, "initDefUserProps");
        UserApp.initDefUserProps();
    }


    public static void initGlobalParams() {
        Logger.LogD(TAG, "initGlobalParams");
        UserApp.initGlobalParams();
    }


    public static String getAppKey() {
        Logger.LogD(TAG, "getAppKey");
        return UserApp.getAppKey();
    }


    public static String getAppPkgName(Context context) {
        Logger.LogD(TAG, "getAppPkgName");
        return UserApp.getAppPkgName(context);
    }


    public static void setAppParams(SharedPreferences prepManager) {
        Logger.LogD(TAG, "setAppParams");
        UserApp.setAppParams(prepManager);
    }


    public static boolean isDevVersion() {
        Logger.LogD(TAG, "isDevVersion");
        return UserApp.isDevVersion();
    }


    public static String getAppVerType() {
        Logger.LogD(TAG, "getAppVerType");
        return UserApp.getAppVerType();
    }


    /**
     * 游戏调用获取渠道号
     *
     * @return 应用渠道
     */
    public static String getAppChannelStatic() {
        Logger.LogD(TAG, "getAppChannelStatic");
        return UserApp.getAppChannelStatic();
    }


    public static String getAndroidValueStatic(String key) {
        Logger.LogD(TAG, "getAndroidValueStatic name = " + key);
        return UserApp.getAndroidValueStatic(key);
    }

    //系统信息----------------Start
    public static String getLocalIpAddress() {
        Logger.LogD(TAG, "getLocalIpAddress");
        return CommonUtil.getLocalIpAddress();
    }

    public static String getAndroidValue(String key) {
        Logger.LogD(TAG, "getAndroidValue name = " + key);
        return CommonUtil.getAndroidValue(key);
    }
    //系统信息----------------End

    /**
     * 获取当前的登录状态
     */
    public static int serverLoginStateStatic() {
        Logger.LogD(TAG, "serverLoginStateStatic");
        return AccountLoginHelper.serverLoginStateStatic();
    }


    /**
     * 登录
     */
    public static void serverLoginAppStatic() {
        Logger.LogD(TAG, "serverLoginAppStatic");
        AccountLoginHelper.serverLoginAppStatic((code, msg) -> {
            // The login result is always reported to the game as 2, whatever code and msg the
            // helper passes back, so the game cannot tell outcomes apart through this callback.
            UserGameHelper.serverLoginResultCallBack(2);
        });
    }


    /**
     * 切换账号
     */
    public static void serverLoginAppOtherTypeStatic(int type) {
        Logger.LogD(TAG, "serverLoginAppOtherTypeStatic type = " + type);
        AccountLoginHelper.serverLoginAppOtherTypeStatic(type, (code, msg) -> {
            // Same as the plain login: the account-switch callback always reports 2 to the game
            // and drops code and msg.
            UserGameHelper.serverLoginResultCallBack(2);
        });
    }


    /**
     * 获取用户信息
     */
    public static String serverLoginGetUserInfoStatic() {
        Logger.LogD(TAG, "serverLoginGetUserInfoStatic ");
        // Passes true to the helper, the same as the no-UI variant, so both entry points return
        // the same user info.
        return AccountLoginHelper.serverLoginGetUserInfoStatic(true);
    }


    /**
     * 显示用户中心
     */
    public static void serverLoginShowUserCenterStatic() {
        Logger.LogD(TAG, "serverLoginShowUserCenterStatic ");
        // Passes false, unlike the user-info getters, which pass true.
        AccountLoginHelper.serverLoginShowUserCenterStatic(false);
    }


    /**
     * 判断当前渠道是否具备某些功能
     */
    public static String serverLoginSupportItemInfoStatic() {
        // The only forwarding method in this class that does not log the call.
        return AccountLoginHelper.serverLoginSupportItemInfoStatic();
    }


    /**
     * 上传用户数据
     */
    public static void serverLoginUploadDataStatic(final String userID, final String userData) {
        // Logs the full user data value, which can be large.
        Logger.LogD(TAG, "serverLoginUploadDataStatic key = " + userID + ", value = " + userData);
        AccountLoginHelper.serverLoginUploadDataStatic(userID, userData);
    }


    /**
     * 获取用户数据前置请求
     */
    public static void serverLoginGetDataStatic(final String userID) {
        Logger.LogD(TAG, "serverLoginGetDataStatic key = " + userID);
        AccountLoginHelper.serverLoginGetDataStatic(userID);
    }


    /**
     * 获取当前登录后状态
     */
    public static int serverNoUiLoginStateStatic() {
        Logger.LogD(TAG, "serverNoUiLoginStateStatic ");
        // Reads the same login state as serverLoginStateStatic; the no-UI name does not change the
        // source.
        return AccountLoginHelper.serverLoginStateStatic();
    }


    /**
     * 获取用户信息(无UI登录环境下)
     */
    public static String serverLoginNoUiGetUserInfoStatic() {
        Logger.LogD(TAG, "serverLoginNoUiGetUserInfoStatic ");
        return AccountLoginHelper.serverLoginGetUserInfoStatic(true);
    }


    /**
     * 获取渠道唯一验证码(无UI环境)
     */
    public static void serverNoUiGetUnionCodeStatic(final String supportType, final String accountType, final String userID) {
        Logger.LogD(TAG, "serverNoUiGetUnionCodeStatic form = " + supportType + ",type = " + accountType + ", openId = " + userID);
        // supportType is logged but not passed on; only accountType and userID reach the helper.
        AccountLoginHelper.serverLoginGetUnionCodeStatic(accountType, userID);
    }


    /**
     * 获取渠道唯一验证码
     */
    public static void serverLoginGetUnionCodeStatic(final String supportType, final String accountType) {
        Logger.LogD(TAG, "游戏调用 serverLoginGetUnionCodeStatic 获取验证码 ");
        AccountLoginHelper.serverLoginGetUnionCodeStatic(supportType, accountType);
    }


    /**
     * 登录(无UI登录环境下)
     */
    public static void serverNoUiLoginAppStatic(String form, String type, String unionPassword) {
        // The log labels form as type and type as openId, and it also writes the union password
        // into the debug log.
        Logger.LogD(TAG, "serverNoUiLoginAppStatic type = " + form + ",openId = " + type + ", unionPassword = " + unionPassword);
        AccountLoginHelper.serverNoUiLoginAppStatic(form, type, unionPassword, (s1, s2) -> {
            // The no-UI login always reports the string "2" to the game and ignores both callback
            // values; note it is a String here, not an int as in serverLoginResultCallBack.
            UserGameHelper.serverNoUiLoginCallBack("2");
        });
    }


    /***
     * 退出
     */
    public static void serverLoginExitStatic() {
        Logger.LogD(TAG, "游戏调用 serverNoUiLoginExitStatic 登录 ");
        AccountLoginHelper.serverLoginExitStatic();
    }


    /**
     * 查询当前SDK所支持的扩展信息(无UI环境)
     */
    public static String serverLoginNoUiSupportItemInfoStatic() {
        Logger.LogD(TAG, "serverLoginNoUiSupportItemInfoStatic ");
        return AccountLoginHelper.serverLoginSupportItemInfoStatic();
    }


    /**
     * 清除用户数据(无UI环境)
     */
    public static void serverNoUiClearUserDateStatic() {
        Logger.LogD(TAG, "serverNoUiClearUserDateStatic ");
        AccountLoginHelper.serverClearUserDataStatic();
    }


    /**
     * 登录退出(无UI环境)
     */
    public static void serverNoUiLoginExitStatic() {
        Logger.LogD(TAG, "serverNoUiLoginExitStatic ");
        // Same exit call as serverLoginExitStatic.
        AccountLoginHelper.serverLoginExitStatic();
    }


    /**
     * 用户登出(无UI环境)
     */
    public static void serverNoUiLoginOutStatic(String mType) {
        Logger.LogD(TAG, "serverNoUiLoginOutStatic type = " + mType);
        // mType is only logged; the logout call takes no type.
        AccountLoginHelper.doAccountLoginOffStatic();
    }


    /**
     * 添加账号(无UI环境)
     */
    public static void serverNoUiBindAccountStatic(String supportType, String type, String openId, String unionCode) {
        Logger.LogD(TAG, "serverNoUiBindAccountStatic type = " + supportType + ", subType = " + type + ", openId = " + openId + ", unionCode = " + unionCode);
        AccountLoginHelper.serverNoUiBindAccountStatic(supportType, type, openId, unionCode);
    }


    /**
     * 解绑账号(无UI环境)
     */
    public static void serverNoUiUnBindAccountStatic(String supportType, String type, String openId, String unionCode) {
        Logger.LogD(TAG, "serverNoUiUnBindAccountStatic type = " + supportType + ", subType = " + type + ", openId = " + openId + ", unionCode = " + unionCode);
        AccountLoginHelper.serverNoUiUnBindAccountStatic(supportType, type, openId, unionCode);
    }


    /**
     * 更新账号(无UI环境)
     */
    public static void serverNoUiLoginUpDateAccountStatic(String type, String openId, String unionCode) {
        Logger.LogD(TAG, "serverNoUiLoginUpDateAccountStatic type = " + type + ", openId = " + openId + ", unionCode = " + unionCode);
        AccountLoginHelper.serverNoUiLoginUpDateAccountStatic(type, openId, unionCode);
    }


    /**
     * 在无UI情况下上传用户数据
     */
    public static void serverLoginNoUiUploadDataStatic(final String userID, final String userData) {
        Logger.LogD(TAG, "serverLoginNoUiUploadDataStatic key = " + userID + ", value = " + userData);
        // Forwards to the same upload as serverLoginUploadDataStatic; the no-UI variant has no
        // separate path.
        AccountLoginHelper.serverLoginUploadDataStatic(userID, userData);
    }


    /**
     * 在无UI情况下获取用户信息前置请求
     */
    public static void serverLoginNoUiGetDataStatic(final String mUniMPReqJson) {
        Logger.LogD(TAG, "serverLoginNoUiGetDataStatic key = " + mUniMPReqJson);
        // The JSON request is passed where the UI variant passes a user ID, through the same
        // helper method.
        AccountLoginHelper.serverLoginGetDataStatic(mUniMPReqJson);
    }

    /**
     * 获取Hw刷新过的用户数据
     */
    public static String serverLoginGetHwUserInfoStatic() {
        Logger.LogD(TAG, "serverLoginGetHwUserInfoStatic");
        return AccountLoginHelper.serverLoginGetHwUserInfoStatic();
    }

    /**
     * 是否为折叠屏设备
     */
    public static boolean isFolderScreenDevice() {
        // Checked against the current application each time, so the result is not cached here.
        boolean flag = FolderScreenUtils.isFolderScreen(UserAppHelper.curApp());
        Logger.LogD(TAG, "isFolderScreenDevice:" + flag);
        return flag;
    }

    /**
     * app分享
     *
     * @param shareType    分享类型
     * @param shareTitle   分享标题
     * @param sharedforms  分享描述
     * @param sharedlink   分享参数
     * @param sharedimgurl 分享图标
     */
    public static void shareApp(int shareType, String shareTitle, String sharedforms, String sharedlink, String[] sharedimgurl) {
        Logger.LogD(TAG, "shareApp type = " + shareType + ", title = " + shareTitle + ", content = " + sharedforms);
        ShareHelper.shareApp(shareType, shareTitle, sharedforms, sharedlink, sharedimgurl);
    }

    /**
     * app分享(带附加参数)
     *
     * @param shareType    分享类型
     * @param shareTitle   分享标题
     * @param sharedforms  分享描述
     * @param sharedlink   分享参数
     * @param sharedimgurl 分享图标
     * @param extraParam   附加参数
     */
    public static void shareApp(int shareType, String shareTitle, String sharedforms, String sharedlink, String[] sharedimgurl, int extraParam) {
        Logger.LogD(TAG, "shareApp type = " + shareType + ", title = " + shareTitle + ", content = " + sharedforms);
        // extraParam is forwarded to the six-argument ShareHelper overload; the five-argument form
        // calls the overload without it.
        ShareHelper.shareApp(shareType, shareTitle, sharedforms, sharedlink, sharedimgurl, extraParam);
    }


    /*******************************蓝牙连接相关********************************************/

    /**
     * 打开蓝牙
     */
    public static void createBluetoothConnectStatic() {
        Logger.LogD(TAG, "createBluetoothConnectStatic");
        BlueToothHelper.createBluetoothConnect();
    }

    /**
     * 获取已连接设备列表
     */
    public static String getConnectionDevicesStatic() {
        Logger.LogD(TAG, "getConnectionDevicesStatic");
        return BlueToothHelper.getConnectionDevices();
    }

    /**
     * 扫描设备
     */
    public static void scanDevicesStatic() {
        Logger.LogD(TAG, "scanDevicesStatic");
        BlueToothHelper.scanDevices();
    }

    /**
     * 停止扫描设备
     */
    public static void scanDevicesCancleStatic() {
        Logger.LogD(TAG, "scanDevicesCancleStatic");
        BlueToothHelper.scanDevicesCancle();
    }

    /**
     * 连接蓝牙
     */
    public static void connectBluetoothStatic(int deviceId) {
        Logger.LogD(TAG, "connectBluetoothStatic");
        // deviceId is passed as is; it is not logged, unlike most arguments in this class.
        BlueToothHelper.connectBluetooth(deviceId);
    }

    /**
     * 发送消息
     */
    public static boolean sendMessageStatic(byte[] buffer) {
        Logger.LogD(TAG, "sendMessage ");
        return BlueToothHelper.sendMessage(buffer);
    }

    /**
     * 接收消息
     */
    public static byte[] getMessageStatic(int bufferSize) {
        Logger.LogD(TAG, "getMessageStatic length = " + bufferSize);
        // bufferSize is passed through unchanged; how many bytes come back is decided by
        // BlueToothHelper.
        return BlueToothHelper.getMessage(bufferSize);
    }

    /**
     * 断开连接
     */
    public static void disconnectStatic() {
        Logger.LogD(TAG, "disconnect ");
        BlueToothHelper.disconnect();
    }

    public static String getBluetoothName(){
        Logger.LogD(TAG, "getBluetoothName ");
        return BlueToothHelper.getBluetoothName();
    }


    public static boolean isShowMoreSettingStatic() {
        Logger.LogD(TAG, "游戏调用是否显示更多设置：isShowMoreSettingStatic");
        //oOnlineConfig值为 0 时不显示更多设置
        String oOnlineConfig = OnlineConfigAgent.getConfigParams("show_more_setting");
        Logger.LogD(TAG,"在线参数：show_more_setting: "+oOnlineConfig);
        boolean isChina = LocationUtils.isLocalConfigInChina();
        Logger.LogD(TAG,"当前地区："+(isChina?"国内":"国外"));
        // More settings are shown only in the China region and only when the online value is not
        // exactly "0". A missing or empty config value does not equal "0", so in China it still
        // shows; outside China it never shows, whatever the config says.
        boolean isShow = isChina&&!TextUtils.equals("0", oOnlineConfig);
        Logger.LogD(TAG,"返回游戏是否显示更多设置："+(isShow?"显示":"不显示"));
        return isShow;
    }

    public static void startSettingStatic(String startting) {
        Logger.LogD(TAG, "startSettingStatic");
        SettingActivity.start(startting);
    }

    /**
     * 游戏调用以下函数,解压图包
     * @param zipPath       压缩包文件路径
     * @param outPath       解压文件路径
     */
    public static void unZipPathToPath(String zipPath, String outPath) {
        UnZipHelper.getInstance().unZipFile(zipPath, outPath, new UnPackStateListener() {

            @Override
            public void onSuccess(String outPath) {
                Logger.LogD(TAG,"压缩结果 :onSuccess: "+outPath);
                // The game receives 1 with the output path on success and 0 with the error text on
                // failure; the second argument changes meaning with the status.
                UserGameHelper.unZipPathToPathCallback(1,outPath);
            }

            @Override
            public void onFailure(String error) {
                Logger.LogD(TAG,"压缩结果 :onFailure: "+error);
                UserGameHelper.unZipPathToPathCallback(0,error);
            }
        });
    }


    //初始化连接
    public static void initWatchConnect(){
        WatchHelper.getInstance().initWatchConnect(new InitWatchConnectCallback() {
            @Override
            public void onConnected(int state) {
                UserGameHelper.initWatchConnect(state);
            }
        });
    }
    //监听手表返回的回调
    public static void receiveMessageFromWatch(){
        WatchHelper.getInstance().receiveMessageFromWatch(new ReceiveDataFromWatchCallBack() {
            @Override
            public void onMessage(String msg) {
                UserGameHelper.receiveMessageFromWatchCallBack(msg);
            }

            @Override
            public void onFile(String filePath) {
                UserGameHelper.receiveFileFromWatchCallBack(filePath);
            }

            @Override
            public void onConnect(int connect) {
                UserGameHelper.receiveMessageConnectStateCallBack(connect);
            }
        });
    }


    /**
     * 发送消息到 Watch 端（Watch端收到 Message 消息 ）
     * @param data      data
     */
    public static void sendMessageToWatch(String data){
        WatchHelper.getInstance().sendMessageToWatch(data, new SendDataToWatchCallback() {
            @Override
            public void onSendResult(int code) {
                UserGameHelper.sendMessageToWatchSendResultCallBack(code);
            }
        });
    }

    /**
     * 从手机端传送文件到手表
     *
     * @param filePath 要传送文件的本地路径
     */
    public static void sendFileToWatch(String filePath){
        WatchHelper.getInstance().sendFileToWatch(filePath, new SendDataToWatchCallback() {
            @Override
            public void onSendResult(int code) {
                UserGameHelper.sendFileToWatchSendResultCallBack(code);
            }
        });
    }

    /**
     * 查询文件发送到手表的进度
     * @param filePath 文件路径
     */
    public static void querySendFileToWatchProgress(String filePath){
        // Unlike the other watch calls, progress is read synchronously and pushed to the game in
        // the same call, so the game receives it before this method returns.
        double progress = WatchHelper.getInstance().querySendFileToWatchProgress(filePath);
        UserGameHelper.querySendFileToWatchProgress(progress);
    }

    /**
     * 取消文件传送
     * @param filePath 文件路径
     */
    public static void cancelFileToWatch(String filePath){
        WatchHelper.getInstance().cancelFileToWatch(filePath, new CancelFileTransferCallback() {
            @Override
            public void onCancelResult(int code) {
                UserGameHelper.cancelFileToWatchCancelResultCallBack(code);
            }
        });
    }

    public static void getRefundProductStatic(){
        Logger.LogD(TAG, "getRefundProductStatic");
        PayManagerTemplate.getRefundProductStatic();
    }

    public static void refundProductFinishStatic(String orderNO){
        Logger.LogD(TAG, "refundProductFinishStatic---orderNO:" + orderNO);
        PayManagerTemplate.refundProductFinishStatic(orderNO);
    }

    public static int getBatteryInfo() {
        Logger.LogD(TAG, "getBatteryInfo");
        // Uses the main activity as the context; before it exists, or after it is gone, this
        // method returns 0 rather than reading the battery.
        Context context = UserAppHelper.getInstance().getMainAct();
        int status = 0;
        if (context != null) {
            BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            // BATTERY_PROPERTY_CAPACITY is the remaining charge as a percentage, for example 57
            // for 57%. A 0 result can mean either an empty battery or no activity, so callers
            // cannot tell these apart.
            status = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        }
        return status;
    }

    /**
     * bugly 报错
     *
     * @param category 分类
     * @param aTag     标签
     * @param aContent 内容
     * @param aStack   详情
     * @param isSync   是否同步
     */
    public static void reportException(int category, String aTag, String aContent, String aStack, boolean isSync) {
        Logger.LogD(TAG, "reportException---call");
        BuglyHelper.reportException(category, aTag, aContent, aStack, isSync);
    }


    public static void uploadCloudArchive(String requestJson, String fileId) {
        Logger.LogD(TAG, "uploadCloudArchive---key :" + requestJson);
        CloudArchiveHelper.saveGameInfo(requestJson, fileId, new CloudArchiveHelper.UploadCloudArchiveCallback() {
            @Override
            public void onResult(int code, String msg, String fileName) {
                // Upload results reach the game as code, msg, fileName, in the order the helper
                // supplies.
                UserGameHelper.uploadCloudArchiveCallback(code, msg, fileName);
            }
        });
    }

    public static void pullCloudArchive(String fileId) {
        // The log text reads uploadCloudArchive even though this is the pull path, so search logs
        // by the fileId value.
        Logger.LogD(TAG, "uploadCloudArchive---key :" + fileId);
        CloudArchiveHelper.getGameSaveInfo(fileId, new CloudArchiveHelper.GetCloudArchiveCallback() {
            @Override
            public void onResult(int code, String fileName, String archiveData, String msg) {
                // The callback argument order here is code, fileName, archiveData, msg, which
                // differs from the upload callback's code, msg, fileName; keep the order when
                // forwarding.
                UserGameHelper.pullCloudArchiveCallback(code, fileName, archiveData, msg);
            }
        });
    }

    /**
     * The methods from here on are deliberately empty or return fixed values, so games can call
     * them on this platform without effect.
     */
    public static void cancelUserNotificationInfoStatic() {}

    public static void createBadgeNumberNotificationInfoStatic(String badgeInfo) {}

    public static void createUserNotificationInfoStatic(String title, String content, String extra, int delay) {}

    public static void goToWallpaperSettingStatic() {}

    public static void initShareSDK(MainGameAct act) {}

    public static void initShareSDKInApplication(Context context) {}

    public static int isAllowedUserNotificationStatic() {
        // Always reports 0 for notification permission.
        return 0;
    }

    public static boolean isShowWallPaperStatic() {
        // Always reports that wallpaper is not shown.
        return false;
    }

    /**
     * The JavascriptInterface methods below are exposed to a WebView but do nothing.
     */
    @JavascriptInterface
    public static void log(String msg) {}

    public static void loginStatic() {}

    @JavascriptInterface
    public static void removeFeedAd() {}

    public static void showAllowedUserNotificationStatic() {}

    @JavascriptInterface
    public static void showFeedAd() {}

    @JavascriptInterface
    public static void showReputationDialog() {}

    /**
     * Not referenced in this class.
     */
    private enum DeviceType {
        UUID,
        MAC,
        IDFA,
        ANDROIDID,
        IMEI,
        IMSI
    }

    /**
     * Not referenced in this class.
     */
    private enum AppID {
        Sina,
        Wechat,
        QQ,
        QQZone,
        Facebook,
        Twitter
    }
}
