/*
 * Collects analytics events and uploads them in batches. Each event becomes a bean in an in-memory
 * map keyed by its own uuid, and that map is written to a local SQLite table through the DAO. A
 * single-threaded scheduler repeatedly runs SyncTask, which flushes the map, picks one batch,
 * posts it with Volley as encrypted and signed form parameters, and deletes the batch rows once
 * the reply code is "0". init must run first: until then onEvent drops events and exeTaskNow does
 * nothing, and startRun begins the polling. Each batch is stamped with an upid saved with its
 * rows, so a failed batch is resent under the same id. A success reschedules after a delay from
 * online config, and fifteen failures in a row reschedule after one minute.
 */
package com.common.common.statistic2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.common.common.UserAppHelper;
import com.common.common.net.NetHost;
import com.common.common.net.NetUtil;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.utils.AppLuncherDayUtil;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.EncryptUtil;
import com.common.common.utils.InstallUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.NamedThreadFactory;
import com.common.common.utils.UnionIdUtils;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 后台日活统计流程控制
 *
 */
public class Statistics2 {

    /**
     * 内部使用的Tag标志
     */
    public static final String TAG = "COM-Statistics2";

    /**
     * 第一次同步数据，直接提交后台
     */
    public static final int STATUS_NEW = 1;

    /**
     * 已经上传成功一次的数据，待确认成功后，这里就可以从DB移除
     */
    public static final int STATUS_OLD = 2;

    /**
     * 指定事件被触发几次才同步一次，默认1（数字大于等于1）；出现这个数字就立刻将数据写入DB
     * 这样就可以保证循环执行的时候是从DB中获取数据
     */
    public static final int MAX_CACHE_SIZE = 1;

    /**
     * 每次从DB中获取的数量
     */
    public static final int MAX_QUERY_DB_SIZE = 100;

    /**
     * 初始化标记，调用init后置为true
     */
    private static boolean isInitialized = false;

    //重试次数
    public static final long TRY_FAIL_MAX_COUNT = 15;

    //成功后及失败后的等待时间（以毫秒为单位） 1分钟
    public static final long TRY_DELAY_SUCCESS = 1 * 60 * 1000;
    /**
     * Used as the initial delay of the new task that restartRunByFail schedules after
     * TRY_FAIL_MAX_COUNT failures in a row.
     */
    public static final long TRY_DELAY_FAIL = 1 * 60 * 1000;

    //上报接口的相对路径
    public static final String actionUrl = "/EventStatSeqRTServ/report.do";

    public static final String webUrlBase_bebug = "";

    //每次循环的间隔时间（以毫秒为单位） 2秒
    public static final long TRY_PERIOD = 2000;

    /**
     * WEB接口请求方法请求的超时时间10秒
     */
    public static final int TIME_OUT = 10000;

    /**
     * 单例
     */
    private static volatile Statistics2 instance;

    /**
     * 上下文
     */
    private Context context;

    /**
     * volley请求队列
     */
    private RequestQueue queue;

    /**
     * 操作本地数据库的DAO
     */
    private StatisticSQLiteHelper2 dao;

    /**
     * 定时作业计时器
     */
    private ScheduledExecutorService timer;

    /**
     * 数据存储的Map
     */
    private LinkedHashMap<String, StatisticsBean2> caheMap;

    /**
     * 缓存的数据
     */
    private LinkedHashMap<String, ArrayList<StatisticsBean2>> failUpCach;


    /**
     * 定时任务句柄，通过这个句柄来中止后台定时任务
     */
    private ScheduledFuture<?> future;

    /**
     * 采用Gson来解析json数据
     */
    private Gson gson;
    /**
     * 触发事件的次数，存放内存变量，不用放入本地数据库
     */
    private int eventNum;

    // 引入线程池对象
    private ExecutorService cachedThreadPool;

    // 将缓存数据写入本地数据库服务类
    private InsertToDBTask insertToDBTask;

    /**
     * 是否轮询过，默认是没有轮询过的，轮询开启后就赋值处理
     */
    private boolean threadRotated = false;

    /**
     * 单例实现
     *
     * @return
     */
    public static Statistics2 instance() {
        // Double-checked locking; the volatile field makes the instance built inside the lock
        // visible to threads that skip the lock.
        if (instance == null) {
            synchronized (Statistics2.class) {
                if (instance == null) {
                    instance = new Statistics2();
                }
            }
        }
        return instance;
    }

    /**
     * 构造函数设置为private，强制不去做主动实例化
     * 所有的事件都通过onEvent方法来完成，init是唯一
     * 开始入口
     */
    private Statistics2() {

    }

    /**
     * onEvent
     *
     * @param eventId
     * @param label
     */
    public static synchronized void onEvent(String eventId, String label) {
        // Before init, events are discarded rather than queued.
        if (!checkInitialized()) {
            return;
        }
        instance().log("触发事件统计onEvent  event_id(事件ID)/label(事件名称)：" + eventId + "/" + label);
        // 给定天数
        String yyyyMMdd = instance().getNowYYYYMMDD();
        // 创建一个bean
        StatisticsBean2 bean = instance()
                .createBaseBean(eventId, label, yyyyMMdd);
        // The cache key is the bean's own uuid, so each event keeps its own entry in caheMap.
        String key = bean.getUuid();
        // The bean waits in caheMap until a flush writes it to the DB, either here through
        // InsertToDBTask or at the start of the next doJob.
        instance().putCache(key, bean);
        // 轮询启动过才写入DB
        if (instance().threadRotated) {
            // 切换对象，DB可能重新实例化，先判断DB对象
            Context ctx = UserAppHelper.curApp();
            // When dao is null, checkInited also clears threadRotated, and a new DAO is built
            // before the insert task is submitted to the pool.
            instance().checkAndInit(ctx);
            // 累加事件发生的次数,如果设为1的话，则每次都会往DB写入
            instance().checkInsertToDB();
        }
    }

    /**
     * 初始化SDK
     * init方法需要在application中的onCreate方法中运行
     *
     * @param context
     * @param queue
     * @return
     */
    public static Statistics2 init(Context context, RequestQueue queue, ExecutorService cachedThreadPool) {
        // 实例化Instance
        instance().context = context;
        // queue may be null; getQueue then builds a new Volley queue for each request instead of
        // storing one.
        instance().queue = queue;
        // This pool must be non-null once polling has run, because checkInsertToDB submits
        // InsertToDBTask to it on every event.
        instance().cachedThreadPool = cachedThreadPool;
        // 初始化DB
        instance().initDao(context);
        instance().log("初始化完成");
        // 标记是否初始化
        isInitialized = true;
        // Returns the singleton so the caller can chain startRun.
        return instance();
    }

    /**
     * 开启后台线程轮询
     *
     * @param context
     */
    public void startRun(Context context) {
        log("开始启动上报");
        // Zero initial delay, then a new run TRY_PERIOD ms after each previous run finishes.
        startRun(0, TRY_PERIOD);
    }

    /**
     * 获取当前的时间
     *
     * @return
     */
    private String getNowYYYYMMDD() {
        // The date is always computed in the GMT+8 zone, whatever the device zone is, so events
        // near midnight are dated by that zone.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // For a four-digit year the arithmetic gives eight digits, for example month 3 and day 2
        // add 302; the format fallback builds the same zero-padded layout for other year widths.
        String date = "" + (year * 10000 + month * 100 + day);
        if (date.length() != 8) {
            date = String.format(Locale.CHINA, "%d%02d%02d", year, month, day);
        }
        return date;
    }

    /**
     * 启动后台定时线程
     *
     * @param stime
     * @param period
     */
    private void startRun(long stime, long period) {
        if (timer == null) {
            // One thread, created once, so SyncTask runs never overlap and every restart reuses
            // this executor.
            timer = Executors.newScheduledThreadPool(1, new NamedThreadFactory("Statistics2ThreadPool"));
        }
        // 创建request Bean
        RqStatisBean2 bean = createRequestBean();
        // The bean is null only if building it failed before the constructor ran; a later failure
        // leaves a partly filled bean that is still used.
        if (bean == null) {
            return;
        }
        // With no app id no task is scheduled, so polling and uploads never start.
        if (!TextUtils.isEmpty(bean.getAppId())) {
            // 线程池代码
            SyncTask sc = new SyncTask(
                    createRequestBean());
            // Overwrites future; the restart methods cancel the previous one before calling here.
            // The task gets a second, freshly built request bean, not the one checked above.
            future = timer.scheduleWithFixedDelay(sc, stime, period,
                    TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 检测需要同步到本地DB的数据
     */
    private void checkInsertToDB() {
        // Counts events since the last flush; with MAX_CACHE_SIZE at 1, every event triggers a DB
        // write.
        eventNum++;
        if (eventNum >= MAX_CACHE_SIZE) {
            log("点击次数超过阈值" + MAX_CACHE_SIZE);
            // 如果为null先实例化一次，执行多次，单利模式
            if (insertToDBTask == null) {
                // One runnable is reused for every flush; overlapping executions serialize on the
                // caheMap lock.
                insertToDBTask = new InsertToDBTask();
            }
            // 执行任务
            cachedThreadPool.execute(insertToDBTask);
            // Reset so that counting restarts after each submitted flush.
            eventNum = 0;
        }
    }


    /**
     * 创建一个统计的Bean
     *
     * @param event
     * @param label
     * @param date
     * @return
     */
    private StatisticsBean2 createBaseBean(String event, String label, String date) {
        StatisticsBean2 statisticsBean2 = new StatisticsBean2();
        // The uuid is also the cache key in onEvent; ver records the app version at event time,
        // which later keeps batches from mixing versions.
        statisticsBean2.setUuid(createUUID());
        statisticsBean2.setEvent(event);
        statisticsBean2.setLabel(label);
        statisticsBean2.setTstamp(System.currentTimeMillis());
        statisticsBean2.setDate(date);
        statisticsBean2.setStatus(STATUS_NEW);
        statisticsBean2.setVer(getVerName(UserAppHelper.curApp()));
        return statisticsBean2;
    }

    /**
     * 创建uuid
     *
     * @return
     */
    private String createUUID() {
        String newId = UUID.randomUUID().toString();
        // Leaves 32 hex characters.
        newId = newId.replaceAll("-", "");
        return newId;
    }

    /**
     * 版本名称
     */
    public String getVerName(Context context) {
        return UserAppHelper.getVersionName(context);
    }

    /**
     * 将缓存写入Map
     *
     * @param uuid
     * @param bean
     */
    private void putCache(String uuid, StatisticsBean2 bean) {
        // Created lazily on the first event.
        if (caheMap == null) {
            caheMap = new LinkedHashMap<String, StatisticsBean2>();
        }
        synchronized (caheMap) {
            caheMap.put(uuid, bean);
        }
    }

    /**
     * 打印内部日志
     *
     * @param msg
     */
    private void log(String msg) {
        Logger.LogD(TAG, msg);
    }

    /**
     * 初始化DAO
     *
     * @param context
     */
    private void initDao(Context context) {
        // dao is assigned before the database is opened, so from here on checkInited reports it as
        // ready.
        dao = new StatisticSQLiteHelper2(context, null);
        try {
            SQLiteDatabase db = dao.getWritableDatabase();
            StatisticsDao2 dao2 = new StatisticsDao2();
            dao.init(db, dao2);
        } catch (Exception e) {

        }
    }

    /**
     * 判断是否已经初始化
     *
     * @return
     */
    private boolean checkInited() {
        // A null dao means init state was lost, for example in another process; threadRotated is
        // cleared so onEvent stops submitting inserts until a poll run sets it again.
        if (dao == null) {
            threadRotated = false;
            return false;
        }
        return true;
    }


    /**
     * 检测并初始化
     * 这个方法主要是防止多进程的存在，导致静态变量被重复创建
     *
     * @param context
     */
    private void checkAndInit(Context context) {
        if (!checkInited()) {
            initDao(context);
        }
    }

    /**
     * 创建同步map
     *
     * @return
     */
    private RqStatisBean2 createRequestBean() {
        // Stays null only if the first channel call throws; any later exception is logged and the
        // partial bean is returned.
        RqStatisBean2 bean = null;
        try {
            String channel = ChannelUtil.instance().getAppChannel();
            bean = new RqStatisBean2();
            // Concatenating with "" turns the ad channel id into a String.
            bean.setAdId("" + ChannelUtil.instance().getAdChannelId());
            bean.setOriChnl(ChannelUtil.instance().getUmengChannel());
            bean.setAppId(UnionIdUtils.getInstance().getUmengAppKey());
            bean.setPkg(UserAppHelper.curApp().getPackageName());

            bean.setChnl(channel);
            //设备类型 1：手机 2：平板
            bean.setDevType("1");
            bean.setOsVer(String.valueOf(Build.VERSION.SDK_INT));
            bean.setDeviceId(DevicesUtils.getDeviceId(false));
            bean.setAdrid(DevicesUtils.getAndroidId());
            bean.setImei(DevicesUtils.getIMEI());
            bean.setImsi(DevicesUtils.getIMSI());
            bean.setDevsn(DevicesUtils.getCpuId());
            String mac = DevicesUtils.getLocalMacAddress(null);
            bean.setMac(mac);

            bean.setAfid(UnionIdUtils.getAppsflyerId(UserAppHelper.curApp()));
            bean.setCamp(UnionIdUtils.getAppsflyerCamp(UserAppHelper.curApp()));
            bean.setSite_id(UnionIdUtils.getAppsflyerSetid(UserAppHelper.curApp()));
            bean.setMedia(UnionIdUtils.getAppsflyerMedia(UserAppHelper.curApp()));

            //设置首次运行时间
            bean.setFstTime(AppLuncherDayUtil.getFirstPlayTime(context));

            //获取安装信息
            String installVer = InstallUtils.getInstance().getInstallVersion(context);
            bean.setInstallVer(installVer);

            //客户端时间，UNIX时间戳
            long utcTimeStamp = System.currentTimeMillis();
            // Client time in epoch milliseconds, taken when this bean is built, not when each
            // upload is sent.
            bean.setTimeSp(utcTimeStamp);
        } catch (Exception e) {
            log("构建requestBean出错，" + e.getMessage());
        }
        return bean;
    }

    /**
     * 执行同步的方法 入参为保存数据的map对象
     *
     * @param bean
     */
    private int doJob(RqStatisBean2 bean) {
        // Returns 1 on success or when nothing is waiting to send, and -1 otherwise; SyncTask uses
        // this to choose between rescheduling and counting a retry.
        boolean isNet = isConnectingToInternet();
        // 将数据同步到本地DB中
        syncDataToDB(isNet);
        if (!isNet) {
            log("没有网络");
            return -1;
        }
        // 取得合适的DB数据
        ArrayList<StatisticsBean2> list = getNeedSyncDataByDB();
        try {
            if (list != null && !list.isEmpty()) {
                // Every item in a batch shares one upid, so the first item's upid identifies the
                // whole upload.
                bean.setUuid(list.get(0).getUpid());//保证上一次上传失败再次上传 uuid一致

                // Uses the first item's version when it has one; batches from the last-version
                // query hold a single version.
                if (TextUtils.isEmpty(list.get(0).getVer())) {
                    bean.setAppVer(getVerName(UserAppHelper.curApp()));
                } else {
                    bean.setAppVer(list.get(0).getVer());
                }
                // A null OAID is sent as an empty string.
                String oaid = DevicesUtils.getOAID();
                if (oaid == null) {
                    oaid = "";
                }
                bean.setOaid(oaid);
                bean.setData(list);
                String retString = syncDataToNet(bean);
                // Anything other than a JSON reply whose code field is "0" maps to "-1".
                String msg = parseResultData(retString);
                // 成功标志位为0
                if ("0".equals(msg)) {
                    log("上传服务器成功");
                    // 将数据同步到服务器成功, 并删除已同步的数据
                    delListDataByDB(list);
                    log("删除已同步的本地数据");
                } else {
                    log("同步失败");
                    return -1;
                }
            } else {
                log("没有要同步的数据");
            }
        } catch (InterruptedException e) {
            log("同步失败，InterruptedException:" + e.getMessage());
            // Restores the interrupt flag that future.get cleared.
            Thread.currentThread().interrupt();
            return -1;
        } catch (ExecutionException ec) {
            log("同步失败，ExecutionException:" + ec.getMessage());
            return -1;
        } catch (TimeoutException e) {
            log("同步失败 TimeoutException:" + e.getMessage());
            return -1;
        } catch (Exception ef) {
            log("同步程序异常，err:" + ef);
            return -1;
        }
        return 1;
    }

    /**
     * 当失败了TRY_FAIL_MAX_COUNT次后，那么就集体等待TRY_DELAY_FAIL毫秒后执行
     */
    void restartRunByFail() {
        // Called from inside SyncTask.run on the timer thread; cancel(false) stops further runs of
        // the current task without interrupting the run that is calling it.
        log("失败了" + TRY_FAIL_MAX_COUNT + "次后，延迟：" + TRY_DELAY_FAIL + "再次轮询");
        if (future != null) {
            future.cancel(false);
        }
        startRun(TRY_DELAY_FAIL, TRY_PERIOD);
    }

    /**
     * 当成功了，那么就等待在线参数配置的时间（默认TRY_DELAY_SUCCESS毫秒）后开始轮询
     */
    void restartRunSuccess() {
        // Delay before the next round, in milliseconds, from getPeriod.
        long period_s = getPeriod();
        log("成功后延迟：" + period_s + "再次轮询");
        if (future != null) {
            future.cancel(false);
        }
        startRun(period_s, TRY_PERIOD);
    }

    /**
     * 当应用切换到后台立即上报一次
     */
    void restartRunByBackground() {
        // Cancels the current task and starts a new one with zero delay and a zero retry count.
        log("应用切到后台立即上报一次");
        if (future != null) {
            future.cancel(false);
        }
        startRun(0, TRY_PERIOD);
    }

    /**
     * Reads the online value eventfreq_s as seconds and returns milliseconds, for example "30"
     * gives 30000; an empty or non-numeric value gives TRY_DELAY_SUCCESS, which is 60000.
     */
    private long getPeriod() {
        //在线接口s
        String period_s_str = OnlineConfigAgent.getConfigParams("eventfreq_s");
        if (TextUtils.isEmpty(period_s_str)) {
            //在线参数时间为空，则使用默认值1分钟
            return TRY_DELAY_SUCCESS;
        }
        log("获取在线参数的轮询时间(秒)：" + period_s_str);
        int period_s = 600;
        try {
            period_s = Integer.valueOf(period_s_str).intValue();
        } catch (Exception e) {
            log("在线参数转换失败：" + period_s_str);
            return TRY_DELAY_SUCCESS;
        }
        return period_s * 1000L;
    }

    /**
     * 获取Volley的请求队列
     *
     * @return
     */
    private RequestQueue getQueue() {
        // Falls back to a queue built from the init context when none was supplied.
        return queue == null ? Volley.newRequestQueue(context) : queue;
    }

    /**
     * 获取Gson解析的对象
     *
     * @return
     */
    private Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * 是否有网络通讯（包括wifi）
     *
     * @return boolean
     */
    private static boolean isConnectingToInternet() {
        return NetUtil.isConnectingNet(UserAppHelper.curApp());
    }

    /**
     * 将数据同步到Web服务器
     *
     * @param bean
     * @return
     * @throws Exception
     */
    private String syncDataToNet(RqStatisBean2 bean) throws Exception {
        log("开始上传到服务器");
        String syncToWebUrl = getFullUrl(actionUrl);
        // The future acts as both listener and error listener; get blocks the timer thread for up
        // to TIME_OUT ms, throwing TimeoutException when time runs out and ExecutionException for
        // a Volley error.
        RequestFuture<String> future = RequestFuture.newFuture();
        Response.Listener<String> listener = future;
        Response.ErrorListener error = future;
        String tag = "Statistics2Thread";

        HeaderStringComRequest stringRequest = new HeaderStringComRequest(Request.Method.POST,
                syncToWebUrl, getParamsMapSimple(bean), listener,
                error);
        stringRequest.setTag(tag);
        RequestQueue queue = getQueue();
        queue.add(stringRequest);
        String rs = future.get(TIME_OUT, TimeUnit.MILLISECONDS);
        log("服务器返回：" + rs);
        return rs;
    }

    private HashMap<String, String> getHttpHeardToJson(String json, String code, String sign)
            throws Exception {
        // Despite its name, this map is sent as the POST form parameters through getParams. The
        // caller's key carries the version code, ENCODE_DATA carries the encrypted JSON, and sign
        // carries the MD5 of the plain JSON.
        HashMap<String, String> heard = new HashMap<String, String>();
        heard.put(sign, code);
        heard.put("ENCODE_DATA",
                EncryptUtil.DynamicEncrypt(json));
        // 添加签名
        heard.put("sign", EncryptUtil.getMD5String(json));
        log("加密后：" + heard.toString());
        return heard;
    }

    /**
     * 获取Web服务的调用URL
     *
     * @param actionUrl Web服务的相对路径
     * @return 完整的Web服务的路径
     */
    private String getFullUrl(String actionUrl) {
        String fullUrl = null;
        // 判断是否需要
        if (UserAppHelper.isDebugVersion()) {
            // Both build modes use the same host from the "oldevent" entry.
            fullUrl = NetHost.getInstance().getBizHost("oldevent") + actionUrl;
        } else {
            fullUrl = NetHost.getInstance().getBizHost("oldevent") + actionUrl;
        }
        return fullUrl;
    }

    /**
     * 转换为UC的Map结构
     *
     * @param bean
     * @return
     */
    private HashMap<String, String> getParamsMapSimple(RqStatisBean2 bean)
            throws Exception {
        // Serializes the whole request bean, including the data list of events, into one JSON
        // string.
        String json = getGson().toJson(bean, RqStatisBean2.class);
        log("入参json：" + json);
        String versionName = "3.1";
        // Sends "statVer" with the value "3.1" next to the encrypted payload.
        return getHttpHeardToJson(json, versionName, "statVer");
    }

    /**
     * 解析返回结果
     *
     * @param result 调用Web服务返回的JSON字符串
     * @return
     */
    private String parseResultData(String result) {
        // 判断是否上传服务器成功
        String msg = "-1";
        try {
            // 成功标志位为0：应答的 code 为 "0"
            if ("0".equals(new JSONObject(result).optString("code"))) {
                msg = "0";
            }
        } catch (Exception e) {
            log("同步程序异常，返回数据解析异常:" + e);
        }
        return msg;
    }

    /**
     * 删除DB中的数据
     *
     * @param data
     */
    private void delListDataByDB(List<StatisticsBean2> data) {
        // 复写 删除数据
        dao.deleteInTx(data);
    }


    /**
     * 将缓存写入DB中
     *
     * @return
     */
    private void syncDataToDB(boolean isNet) {
        // Runs on the timer thread, while InsertToDBTask may flush the same map from the pool.
        if (caheMap == null || caheMap.isEmpty()) {
            return;
        }
        log("将缓存写入到本地DB cache size:" + caheMap.size());
        synchronized (caheMap) {
            // The transactional insert and the clear share the lock that putCache takes, so events
            // added during the write wait and are not lost.
            dao.insertOrReplaceInTx(caheMap.values());
            caheMap.clear();
        }
        // Resets the counter because the cache has just been emptied.
        eventNum = 0;
    }

    /**
     * 查询需要同步的数据
     *
     * @return
     */
    private ArrayList<StatisticsBean2> getNeedSyncDataByDB() {
        // Failed batches, grouped by upid from an earlier query, are handed out one group per call
        // in insertion order; the DB is only queried again once every group has been sent.
        if (failUpCach != null && !failUpCach.isEmpty() && failUpCach.size() > 0) {//缓存有数据 继续上传缓存
            Object[] keys = failUpCach.keySet().toArray();
            String upid = (String) keys[0];
            log("发现有上传不成功的缓存数据key：" + upid);
            ArrayList<StatisticsBean2> list = failUpCach.get(upid);
            failUpCach.remove(upid);//只remove一个 不是全部的
            log("发现有上传不成功的缓存数据条数：" + list.size());
            return list;
        }

        List<StatisticsBean2> list = new ArrayList<>();
        // First source: rows from queryBuilderUpFail(1), which are resent under their existing
        // upids.
        List<StatisticsBean2> result = dao.queryBuilderUpFail(1);//优先上传上传失败的数据
        // Holds the first row's upid in the failed branch and the first row's version in the
        // last-version branch.
        String last_upid = "";
        if (result != null && !result.isEmpty()) {
            log("查询本地DB上传不成功的数据条数：" + result.size());
            if (failUpCach == null) {
                failUpCach = new LinkedHashMap<String, ArrayList<StatisticsBean2>>();
            }
            // Grouping example: rows with upids A, A, B give {A:[2 rows], B:[1 row]}; A is sent
            // now and B on the next call.
            for (StatisticsBean2 bean : result) {
                if (TextUtils.isEmpty(last_upid)) {
                    last_upid = bean.getUpid();
                }
                if (failUpCach.containsKey(bean.getUpid())) {
                    failUpCach.get(bean.getUpid()).add(bean);
                } else {
                    ArrayList<StatisticsBean2> statisticsBeen = new ArrayList<StatisticsBean2>();
                    statisticsBeen.add(bean);
                    failUpCach.put(bean.getUpid(), statisticsBeen);
                }

            }
            //移除这次发送的
            list = failUpCach.remove(last_upid);
        } else {//一个upid上传成功  （上传的是上一个版本的缓存数据）
            // Second source: up to 100 rows from queryBuilderLastVer, given the current version
            // name.
            List<StatisticsBean2> result2 = dao.queryBuilderLastVer(1, 100, getVerName(UserAppHelper.curApp()));
            if (result2 != null && !result2.isEmpty()) {
                log("发现上一版本有没有上传的数据(最大条数100)条数:" + result2.size());
                for (StatisticsBean2 bean : result2) {
                    if (TextUtils.isEmpty(last_upid)) {
                        last_upid = bean.getVer();
                        log("上一版本的版本号:" + last_upid);
                    }
                    // Keeps only rows whose version matches the first row's, so one request never
                    // mixes versions.
                    if (bean.getVer().equals(last_upid)) {//只加一种版本号的数据
                        list.add(bean);
                    }
                }
            } else {
                // Third source: up to MAX_QUERY_DB_SIZE rows from queryBuilder(1, ...).
                list = dao.queryBuilder(1, MAX_QUERY_DB_SIZE);
                log("查询本地DB未上传的数据条数(最大条数100)：" + list.size());
            }
            if (list != null && !list.isEmpty()) {
                log("最终准备上报的数据条数(最大条数100)：" + list.size());
                // A new upid is written back to the chosen rows before sending, so a failed upload
                // can later be found and resent under the same id.
                String upid = createUUID();
                for (StatisticsBean2 item : list) {
                    item.setUpid(upid);
                }
                dao.insertOrReplaceInTx(list);
            }
        }
        log("准备上传的数据条数：" + list.size());
        // DAO results need not be ArrayLists, so other list types are copied.
        if (list instanceof ArrayList<?>) {
            return (ArrayList<StatisticsBean2>) list;
        } else {
            ArrayList<StatisticsBean2> al = new ArrayList<StatisticsBean2>();
            al.addAll(list);
            return al;//否则返回一个ArrayList
        }
    }

    /**
     * Sends at once by cancelling the current schedule and restarting with zero delay; does
     * nothing before init.
     */
    public void exeTaskNow() {
        if (!checkInitialized()) {
            return;
        }
        restartRunByBackground();
    }

    private static boolean checkInitialized() {
        return isInitialized;
    }

    /**
     * 轮询程序
     */
    private class SyncTask extends TimerTask {

        /**
         * One request bean is reused for every run of this task, so its device fields and
         * timestamp date from scheduling, while doJob overwrites its uuid, appVer, oaid and data
         * on each run.
         */
        private RqStatisBean2 rqStatisBean;

        /**
         * Consecutive failures of this task only; each restart creates a new task that starts
         * again at 0.
         */
        int retryCount = 0;

        /**
         * Set when this task hands over to a new one, so any later call returns without uploading.
         */
        boolean isDone = false;

        public SyncTask(RqStatisBean2 rqStatisBean) {
            this.rqStatisBean = rqStatisBean;
        }

        @Override
        public void run() {
            log("子线程轮询开始");
            if (isDone) {

                log("子线程已结束");
                return;
            }
            // With no DAO, this run counts neither as success nor as failure.
            if (!checkInited()) {
                log("没有初始化");
                return;
            }
            // Marks that polling has run, which from now on makes onEvent flush events straight to
            // the DB.
            if (!threadRotated) {//用于判断是否有子线程运行
                threadRotated = true;
            }
            try {
                int ret = doJob(this.rqStatisBean);
                if (ret == 1) {
                    log("数据上报成功");
                    // 关闭定时器
                    isDone = true;
                    // Cancels this task's own future and schedules a new SyncTask after getPeriod
                    // milliseconds.
                    instance().restartRunSuccess();
                } else {
                    this.retryCount++;
                    log("上报失败，重试次数：" + this.retryCount);
                    // 当失败次数大于重试次数，退出子线程
                    if (this.retryCount >= TRY_FAIL_MAX_COUNT) {
                        log("上报失败，重试大于了要求次数：" + TRY_FAIL_MAX_COUNT);
                        // 关闭定时器
                        isDone = true;
                        instance().restartRunByFail();
                    }
                }
            } catch (Exception e) {
                log("轮询程序异常：" + e.getMessage());
            }
            log("等待下一次轮询");
        }
    }

    /**
     * 带头部实体的StringRequest
     *
     */
    private class HeaderStringComRequest extends StringRequest {

        private HashMap<String, String> paramsMap;

        public HeaderStringComRequest(int method, String url,
                                      HashMap<String, String> mapParams, Response.Listener<String> listener,
                                      Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            paramsMap = mapParams;
            // One attempt only: a TIME_OUT socket timeout, zero retries and a backoff multiplier
            // of 1.0, matching the wait in future.get.
            setRetryPolicy(new DefaultRetryPolicy(TIME_OUT, 0, 1.0f));
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            // Volley sends this map as the form-encoded POST body.
            if (paramsMap != null) {
                return paramsMap;
            }
            return super.getParams();
        }
    }

    /**
     * 实现runnable的task
     *
     */
    private class InsertToDBTask implements Runnable {

        @Override
        public void run() {
            // Runs on cachedThreadPool, possibly alongside syncDataToDB on the timer thread; both
            // write and clear while holding the caheMap lock.
            if (!checkInited()) {
                return;
            }
            if (caheMap == null || caheMap.isEmpty()) {
                return;
            }
            log("将缓存写入本地DB size: " + caheMap.size());
            synchronized (caheMap) {
                dao.insertOrReplaceInTx(caheMap.values());
                caheMap.clear();
            }
        }
    }


}
