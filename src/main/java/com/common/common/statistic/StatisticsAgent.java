/*
 * Counts analytics events in memory, copies them into a local SQLite store, and uploads them from
 * a single scheduled background thread as encrypted form posts. The public onEvent and
 * onEventDuration overloads funnel into one private onEvent, which merges counts and durations
 * into the in-memory caches; once polling has started, every eleventh event after a flush also
 * writes a cache snapshot on the supplied thread pool. startRun schedules a SyncTask that
 * repeatedly calls doJob: it flushes the caches to the database, picks one batch, posts it and
 * deletes the rows on a "0" reply. A success or 15 failures cancels the task and schedules a fresh
 * one. init must run first, because every entry point returns silently until then.
 */
package com.common.common.statistic;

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
import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.net.NetHost;
import com.common.common.net.NetUtil;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.performance.PerformanceManager;
import com.common.common.utils.EncryptUtil;
import com.common.common.utils.Logger;
import com.common.common.utils.NamedThreadFactory;
import com.common.common.utils.TypeUtil;
import com.common.common.utils.UnionIdUtils;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sdk.common.utils.AFInfoUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * <P>
 * 事件统计.
 * <h2>使用方法</h2>
 * StatisticsAgent.init(context, queue, cachedThreadPool);
 * StatisticsAgent.onEvent("test", "AAA");
 * StatisticsAgent.onEvent("test", "BBB");
 * StatisticsAgent.onEvent("test", "BBB");
 * StatisticsAgent.onEvent("test", "CCC");
 *
 * <p/>
 */

public class StatisticsAgent {
    public static final String TAG = "COM-StatisticsAgent";

    // 最大缓存点击次数
    public static final int MAX_CACHE_SIZE = 10;
    // 更新时的查询数据最大条数
    public static final int MAX_QUERY_DB_SIZE = 100;
    /**
     * Used both as the wait on the request future and as the Volley retry-policy timeout, so a
     * stuck upload blocks the polling thread for up to 10 seconds.
     */
    public static final int TIME_OUT = 10 * 1000;
    /**
     * Every new bean gets this status, and all database queries select rows by it.
     */
    public static final int STATUS_NEW = 1;
    public static final int STATUS_OLD = 2;
    /**
     * Fixed delay between SyncTask runs, so 15 failed rounds take at least about 28 seconds of
     * waiting plus the request times.
     */
    public static final long TRY_PERIOD = 2 * 1000;
    /**
     * Used when the online parameter eventfreq_s is missing or not an integer.
     */
    public static final long TRY_DELAY_SUCCESS = 60 * 1000;
    public static final long TRY_DELAY_FAIL = 60 * 1000;
    /**
     * Checked with >= against the per-task retry counter, so the fifteenth consecutive failure
     * triggers the long back-off.
     */
    public static final long TRY_FAIL_MAX_COUNT = 15;
    public static final int FIRST_DELAY = 10 * 1000;
    public static final boolean IS_CLOSE = false;
    /**
     * Set only at the end of init; until then the public entry points and exeTaskNow drop their
     * calls.
     */
    private static boolean isInitialized = false;
    /**
     * In getFullUrl this only adds a log line; both branches build the URL from the same host
     * lookup.
     */
    private static boolean isDebug = false;

    /**
     * volatile so that the double-checked locking in instance() never hands out a partly built
     * object.
     */
    private static volatile StatisticsAgent instance;

    /**
     * Holds each newly created bean in creation order; merged repeats are not added again, and
     * this list is what gets stored when durations are not accumulated.
     */
    private CopyOnWriteArrayList<StatisticsBean> cacheArray; // 数据缓存，定期清理
    /**
     * Maps the merge key to its bean; in accumulated mode the key groups repeats of one event,
     * label and day into one bean.
     */
    private ConcurrentHashMap<String, StatisticsBean> caheMap; //数据缓存，定期清理
    /**
     * Batches of rows whose earlier upload did not finish, grouped by their upload id (upid);
     * getNeedSyncDataByDB hands out one group per call.
     */
    private HashMap<String, ArrayList<StatisticsBean>> failUpCach; //待上传补传缓存
    private StatisticSQLiteHelper dao;
    private Context context;
    private RequestQueue queue;
    private Gson gson;
    private Gson gsonExclude;
    /**
     * Events seen since the last flush; compared against MAX_CACHE_SIZE and reset to 0 by both
     * flush paths.
     */
    private int eventNum;
    /**
     * A single worker thread, so SyncTask runs never overlap each other.
     */
    private ScheduledExecutorService timer;//轮询的定时器
    /**
     * Handle of the current SyncTask schedule; it is cancelled before every reschedule so that
     * only one task keeps polling.
     */
    private ScheduledFuture<?> future; // 定时器任务
    /**
     * Stays false until a SyncTask run finds the database ready; until then events only collect in
     * memory. checkInited sets it back to false when the database helper is missing.
     */
    private boolean threadRotated = false; // 轮询线程是否已运行
    /**
     * Created once and reused, because the task reads the shared caches and keeps no state of its
     * own.
     */
    private InsertToDBTask insertToDBTask;
    private ExecutorService cachedThreadPool;

    private StatisticsAgent() {

    }

    /**
     *
     * @return 本对象
     */
    public static StatisticsAgent instance() {
        // Double-checked locking: the unsynchronized test avoids taking the lock once the
        // singleton exists.
        if (instance == null) {
            synchronized (StatisticsAgent.class) {
                if (instance == null) {
                    instance = new StatisticsAgent();
                }
            }
        }
        return instance;
    }

    /**
     *
     * @param ctx 上下文
     * @param queue 请求队列
     * @param cachedThreadPool 写入数据库用的线程池
     * @return 本对象
     */
    public static StatisticsAgent init(Context ctx,final RequestQueue queue,final ExecutorService cachedThreadPool) {
        // Calling init again replaces the context, queue and pool on the same singleton and
        // rebuilds the database helper.
        instance = instance();
        instance.context = ctx;
        instance.queue = queue;
        instance.cachedThreadPool = cachedThreadPool;
        // Failures inside initDao are swallowed, so init still reports success and sets the flag.
        instance.initDao(ctx);
        instance.log("初始化完成");
        isInitialized = true;
        return instance;
    }

    /**
     * 统计
     *
     * @param event_id (事件ID)
     */
    public static void onEvent(String event_id) {
        onEvent(event_id, null);
    }

    /**
     * 统计
     *
     * @param event_id (事件ID)
     * @param label (事件名称)
     */
    public static void onEvent(String event_id, String label) {
        // A plain event counts once, and the four-argument path below gives it a duration of 0.
        onEvent(event_id, label, 1);
    }

    /**
     * 统计
     *
     * @param event_id (事件ID)
     * @param n  (事件次数)
     */
    public static void onEvent(String event_id,int n) {
        onEvent(event_id, null, n);
    }

    /**
     * 统计
     *
     * @param event_id (事件ID)
     * @param label (事件名称)
     * @param n  (事件次数)
     */
    public static void onEvent(String event_id, String label, int n) {
        if (!checkInitialized())
            return;

        instance().log("触发事件统计onEvent  event_id(事件ID)/label(事件名称)/n(事件次数)："+event_id+"/"+label+"/"+n);
        // ms is 0, so count-only events never change a merged bean's duration.
        onEvent(event_id, label, n, 0);
    }

    /**
     * 统计时长
     *
     * @param event_id (事件ID)
     * @param ms (时长)
     */
    public static void onEventDuration(String event_id,long ms) {
        onEventDuration(event_id, null, ms);
    }

    /**
     * 统计时长
     *
     * @param event_id (事件ID)
     * @param label  (事件名称)
     * @param ms (时长)
     */
    public static void onEventDuration(String event_id,String label,long ms) {
        // Duration events count as one occurrence unless a count is given.
        onEventDuration(event_id, label, 1, ms);
    }

    /**
     * 统计时长
     *
     * @param event_id (事件ID)
     * @param label  (事件名称)
     * @param n  (次数)
     * @param ms (时长)
     */
    public static void onEventDuration(String event_id,String label,int n,long ms) {
        if (!checkInitialized())
            return;

        instance().log("触发时长统计onEventDuration  event_id(事件ID)/label(事件名称)/times(次数)/ms(时长)："+event_id+"/"+label+"/"+n+"/"+ms);
        onEvent(event_id, label, n, ms);
    }

    /**
     * 统计
     *
     * @param event_id (事件ID)
     * @param label (事件名称)
     * @param n (次数)
     * @param ms (时长)
     */
    private static void onEvent(String event_id,String label,int n,long ms) {
        StatisticsAgent agent = instance();
        String date = agent.getNowYYYYMMDD();
        String key = "";
        // In accumulated mode, two calls with event "test", label "AAA" on the same GMT+8 day
        // share the key "testAAA" plus the day, so the second call finds the bean and turns times
        // 1 into 2 and adds its ms. A null label joins in as the text "null". In the other mode
        // the key comes from UserAppHelper.getUUID(), and whether calls merge depends on what that
        // returns.
        if (isAccumulatedDuration()) {
            key = event_id+label+date;
        } else {
            key = UserAppHelper.getUUID();
        }
        StatisticsBean bean = agent.getCache(key);
        if (bean == null) {
            bean = agent.createBaseBean(event_id, label, date);
            bean.setTimes(n);
            bean.setDu(ms);
            agent.putCache(key, bean);
        } else {
            // The stored values may be null, for example on beans built elsewhere, so null is
            // treated as nothing to add to.
            bean.setTimes(bean.getTimes() != null ? (n+ bean.getTimes()) : n);
            bean.setDu(bean.getDu() != null ? (ms+ bean.getDu()) : ms);
        }

        // 轮询线程运行后，缓存达到阈值即写入数据库
        if (agent.threadRotated) {
            // Rebuilds the database helper if it was lost, before the flush path uses it.
            agent.checkAndInit(UserAppHelper.curApp());
            agent.checkInsertToDB();
        }

    }

    private void log(String msg){
        UserAppHelper.LogD(TAG, msg);
    }

    /**
     * Opening the writable database creates or upgrades the store, then dao.init prepares it; any
     * exception is ignored and leaves the helper object in place.
     */
    private void initDao(Context ctx) {
        dao = new StatisticSQLiteHelper(ctx, null);
        try {
            SQLiteDatabase db = dao.getWritableDatabase();
            StatisticsDao d = new StatisticsDao();
            dao.init(db, d);
        } catch (Exception e) {

        }
    }

    /**
     * 是否初始化完成
     * @return 是或是否
     */
    private boolean checkInited() {
        // Also resets threadRotated when the helper is missing, which stops threshold flushes
        // until a SyncTask run succeeds in checking again.
        if (dao == null){
            threadRotated = false;
            return false;
        }else{
            return true;
        }
    }

    /**
     * 达到缓存条数，即同步至数据库
     */
    private void checkInsertToDB() {
        // Pre-increment then "> 10" means the eleventh event after a reset triggers the write. The
        // task snapshots the caches without clearing them, so the same beans are written again by
        // later flushes.
        eventNum++;
        if (eventNum > MAX_CACHE_SIZE) {
            log("点击次数超过阈值"+MAX_CACHE_SIZE);
            if (insertToDBTask == null) insertToDBTask = new InsertToDBTask();
            cachedThreadPool.execute(insertToDBTask);
            eventNum = 0;
        }
    }

    private void checkAndInit(Context ctx) {
        boolean isInit = checkInited();
        if (!isInit) {
            initDao(ctx);
        }
    }

    private StatisticsBean createBaseBean(String event_id,String label,String date) {
        StatisticsBean bean = new StatisticsBean();
        // A fresh random id for each bean, so each bean has its own identity in the store.
        bean.setUuid(createUUID());
        bean.setEvent(event_id);
        bean.setLabel(label);
        // Stored in seconds, not milliseconds.
        bean.setTstamp(System.currentTimeMillis()/1000);
        bean.setDate(date);
        bean.setStatus(STATUS_NEW);
        bean.setVer(getVerName(UserAppHelper.curApp()));
        return bean;
    }

    public String getVerName(Context ctx) {
        return UserAppHelper.getVersionName(ctx);
    }

    private String createUUID() {
        String uuid = UUID.randomUUID().toString().replaceAll("-", "");
        return uuid;
    }

    /**
     * Builds the day as a number in GMT+8: year×10000 + month×100 + day, where month 3 and day 7
     * add 307, so any four-digit year yields eight digits.
     */
    private String getNowYYYYMMDD() {
        TimeZone tz = TimeZone.getTimeZone("GMT+8");
        Calendar cal = Calendar.getInstance(tz, Locale.CHINA);
        int YYYY = 0;
        int MM = 0;
        int DD = 0;
        YYYY = cal.get(Calendar.YEAR);
        MM = cal.get(Calendar.MONTH)+1;
        DD = cal.get(Calendar.DAY_OF_MONTH);
        String date = String.valueOf(YYYY*10000+MM*100+DD);
        // Only a year outside four digits reaches the else branch, which reports the odd value and
        // falls back to zero-padded formatting.
        if (date.length() == 8){
            return date;
        }else{
            String dateNew = "";
            try {
                BuglyHelper.postCatchedException(new Throwable("事件统计的日期格式转换有误超过了8位："+date));
                log("上报日期格式异常给BUGLY");
            } catch (Exception e) {
            }
            dateNew = String.format(Locale.CHINA,"%d%02d%02d", YYYY,MM,DD);
            return dateNew;
        }

    }


    /**
     * Both containers are created lazily; the map is what merging looks up, and the list keeps the
     * order of creation.
     */
    private void putCache(String key,StatisticsBean bean) {
        if (caheMap == null) {
            caheMap = new ConcurrentHashMap<String, StatisticsBean>();
        }
        if (cacheArray == null) {
            cacheArray = new CopyOnWriteArrayList<>();
        }
        caheMap.put(key, bean);
        cacheArray.add(bean);
    }

    /**
     * 获取缓存
     *
     * @param key   缓存key
     * @return 对象
     */
    private StatisticsBean getCache(String key) {
        // A missing map means nothing was cached yet, so it is created and the lookup reports a
        // miss.
        if (caheMap == null) {
            caheMap = new ConcurrentHashMap<String, StatisticsBean>();
            return null;
        }
        return caheMap.get(key);
    }


    /** 开启数据同步线程 */
    public void startRun(Context context) {
        // The trace started here is stopped by doJob after the first successful upload.
        PerformanceManager.startTrace(PerformanceManager.EVENT_ID_POST_FIRST_EVENT);
        log("开始启动上报");
        startRun(0, TRY_PERIOD);
    }


    /** 开启数据同步线程 */
    private void startRun(long delay,long period) {
        // The executor is created once and reused by every reschedule.
        if (timer == null)
            timer = Executors.newScheduledThreadPool(1,new NamedThreadFactory("StatisticsThreadPool"));

        // The request bean is rebuilt on every schedule, so device and channel fields are read
        // again each round; null means building failed before the bean existed, and then nothing
        // is scheduled.
        RqStatisBean statisBean = createRequestBean();
        if (statisBean == null) {
            return;
        }
        // Without an app id no task is scheduled and no upload happens on this path.
        if (!TextUtils.isEmpty(statisBean.getAppId())) {
            SyncTask task = new SyncTask(statisBean);
            // With a fixed delay, each run starts a period after the previous one ends, so a slow
            // upload pushes later runs back instead of piling them up.
            future = timer.scheduleWithFixedDelay(task, delay, period, TimeUnit.MILLISECONDS);
        }
    }


    /**
     * 失败次数达到上限后，延迟重新轮询
     */
    void restartRunByFail() {
        // Called from inside the running task; cancel(false) lets that run finish, and the new
        // task waits 60 seconds before its first try.
        log("失败了15次后，延迟：" + TRY_DELAY_FAIL+ "再次轮询");
        if (future != null) {
            future.cancel(false);
        }
        startRun(TRY_DELAY_FAIL, TRY_PERIOD);
    }

    void restartRunSuccess() {
        // The wait before the next round comes from the online parameter, so the server can tune
        // how often uploads happen after a success.
        long offlineParams = getPeriod();
        log("成功后延迟：" + offlineParams+ "再次轮询");
        if (future != null) {
            future.cancel(false);
        }
        startRun(offlineParams, TRY_PERIOD);
    }

    void restartRunByBackground() {
        // Restarts polling with no delay, so cached events are flushed and sent right away.
        log("应用切到后台立即上报一次");
        if (future != null) {
            future.cancel(false);
        }
        startRun(0, TRY_PERIOD);
    }

    /**
     * 获取轮询的间隔时间
     * @return 间隔毫秒数
     */
    private long getPeriod() {
        // The parameter is read in seconds: "30" gives 30 000 ms, and an empty or non-numeric
        // value gives 60 000 ms.
        String offlineParams = OnlineConfigAgent.getConfigParams("eventfreq_s");
        if (TextUtils.isEmpty(offlineParams)) {
            return TRY_DELAY_SUCCESS;
        }
        log("获取在线参数的轮询时间(秒)：" + offlineParams);
        int time;
        try {
            time = Integer.valueOf(offlineParams);
        } catch (Exception e) {
            log("在线参数转换失败：" + offlineParams);
            return TRY_DELAY_SUCCESS;
        }

        return time * 1000L;
    }

    private RequestQueue getQueue() {
        // A missing queue is replaced by a new one on each call, and that one is not stored.
        return queue == null ? Volley.newRequestQueue(context) : queue;
    }

    private Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    private Gson getGsonExclude() {
        // Skips every field named tstamp, at any depth of the request, so accumulated beans, which
        // merge many events, are sent without a timestamp.
        if (gsonExclude == null) {
            ExclusionStrategy myExclusionStrategy = new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getName().equals("tstamp");
                }

                @Override
                public boolean shouldSkipClass(Class<?> arg0) {
                    return false;
                }
            };
            gsonExclude = new GsonBuilder().setExclusionStrategies(myExclusionStrategy).create();
        }
        return gsonExclude;
    }

    /**
     * 同步操作
     *
     * @param rqBean 同步的数据原型
     * @return 返回处理的结果 -1失败 1成功或没有要同步的数据
     */
    private int doJob(RqStatisBean rqBean) {
        // The order is fixed: flush the caches, choose a batch, fill the request fields from its
        // first row, post, then delete the rows only on success. A failed post leaves the rows in
        // the store to be picked up again.
        ArrayList<StatisticsBean> list;
        boolean isNetConnected = isConnectingToInternet();
        // Flushes even when offline, but the merge map is cleared only when online, so offline
        // repeats keep merging into beans that are already stored.
        syncDataToDB(isNetConnected);
        boolean resultSuccess = false;
        if (isNetConnected) {
            list = getNeedSyncDataByDB();
            if (list != null && !list.isEmpty()) {
                // The upload id shared by the whole batch becomes the request uuid, so a retried
                // batch is sent under the same id.
                rqBean.setUuid(list.get(0).getUpid());
                // Rows from an earlier app version report that version, so the request matches the
                // data rather than the running build.
                if(TextUtils.isEmpty(list.get(0).getVer())){
                    rqBean.setAppVer(getVerName(UserAppHelper.curApp()));
                }else{
                    rqBean.setAppVer(list.get(0).getVer());
                }
                String OAID = BaseActivityHelper.getOAID();
                rqBean.setOaid(OAID == null ? "" : OAID);
                // proxy is "1" for SDK builds and "0" otherwise, the same type test that picks the
                // app id in createRequestBean.
                if(AppType.SDK.equals(UserAppHelper.getAppType())){
                    rqBean.setProxy("1");
                }else{
                    rqBean.setProxy("0");
                }

                rqBean.setData(list);
                try {
                    String result = syncDataToNet(rqBean);
                    String resultJudge = parseResultData(result);
                    if ("0".equals(resultJudge)) {
                        log("上传服务器成功");
                        PerformanceManager.stopTrace(PerformanceManager.EVENT_ID_POST_FIRST_EVENT);
                        // Rows are removed only after the server answers code "0"; timeouts and
                        // errors keep them for a later round.
                        delListDataByDB(list);
                        log("删除已同步的本地数据");
                        resultSuccess = true;
                    } else {
                        log("同步失败");
                    }
                } catch (InterruptedException e) {
                    log("同步失败，InterruptedException:"+e.getMessage());
                    // Restores the interrupt flag that the blocking future wait cleared.
                    Thread.currentThread().interrupt();
                } catch (ExecutionException e) {
                    log("同步失败，ExecutionException:"+e.getMessage());
                } catch (TimeoutException e) {
                    log("同步失败 TimeoutException:"+e.getMessage());
                } catch (Exception e) {
                    log("同步程序异常，err:"+e);
                }
            } else {
                log("没有要同步的数据");
                // Nothing to send counts as success, so the normal longer delay applies rather
                // than the 2-second retry period.
                resultSuccess = true;
            }
        } else {
            log("没有网络");
        }

        return resultSuccess ? 1 : -1;
    }

    private static boolean isConnectingToInternet() {
        return NetUtil.isConnectingNet(UserAppHelper.curApp());
    }


    /**
     * 将缓存数据同步至数据库
     *
     * @param isClearCach 是否清理缓存数据
     */
    private void syncDataToDB(boolean isClearCach) {
        // Takes copies before clearing so that events arriving during the write go into the live
        // caches and are not lost.
        if (caheMap != null && !caheMap.isEmpty()) {
            log("将缓存写入到本地DB cache size:" + caheMap.size());
            Map<String, StatisticsBean> tmpMap = new HashMap<String, StatisticsBean>();
            tmpMap.putAll(caheMap);
            ArrayList<StatisticsBean> list = new ArrayList<>(cacheArray);
            if (isClearCach) {
                caheMap.clear();
                log("网络可连接，清理缓存");
            }
            // The list is always cleared, because every bean in it is being stored now.
            cacheArray.clear();

            // Accumulated mode stores one row per merge key from the map; otherwise every created
            // bean from the list is stored.
            if (isAccumulatedDuration()) {
                dao.insertOrReplaceInTx(tmpMap.values());
            } else {
                dao.insertOrReplaceInTx(list);
            }
            eventNum = 0;
        }
    }

    private ArrayList<StatisticsBean> getNeedSyncDataByDB() {
        String lastUploadFailKey = "";
        // Leftover groups from an earlier split go first; the first key of a HashMap is in no set
        // order.
        if (failUpCach != null && !failUpCach.isEmpty() && failUpCach.size() > 0) { // 待上传补传缓存
            lastUploadFailKey = (String) failUpCach.keySet().toArray()[0];
            log("发现有上传不成功的缓存数据key："+lastUploadFailKey);
            ArrayList<StatisticsBean> failUpList = failUpCach.get(lastUploadFailKey);
            failUpCach.remove(lastUploadFailKey);
            log("发现有上传不成功的缓存数据条数："+failUpList.size());
            return failUpList;
        }
        List<StatisticsBean> list = new ArrayList<StatisticsBean>();
        // The rows this query returns are grouped by upid, so each group is resent with the id it
        // was first stamped with.
        List<StatisticsBean> failUpList = dao.queryBuilderUpFail(STATUS_NEW);
        if (failUpList != null && !failUpList.isEmpty()) {
            log("查询本地DB上传不成功的数据条数："+failUpList.size());
            if (failUpCach == null) failUpCach = new HashMap<String, ArrayList<StatisticsBean>>();
            // 将有相同ID的归类放入缓存
            String lastKey = "";
            for (StatisticsBean bean : failUpList) {
                if (TextUtils.isEmpty(lastKey)) {
                    lastKey = bean.getUpid();
                }
                if (failUpCach.containsKey(bean.getUpid())) {
                    failUpCach.get(bean.getUpid()).add(bean);
                } else {
                    ArrayList<StatisticsBean> tmpList = new ArrayList<>();
                    tmpList.add(bean);
                    failUpCach.put(bean.getUpid(), tmpList);
                }
            }
            // 将第一个作为当次上传的数据条
            list = failUpCach.remove(lastKey);
            // 下次轮询将取出缓存上传
        }else{
            String lastVerName = "";
            // The rows returned are then filtered to the version of the first row, so one request
            // never mixes app versions.
            List<StatisticsBean> lastSaveList = dao.queryBuilderLastVer(STATUS_NEW,MAX_QUERY_DB_SIZE,getVerName(UserAppHelper.curApp()));
            if(lastSaveList != null && !lastSaveList.isEmpty()){
                log("发现上一版本有没有上传的数据(最大条数"+MAX_QUERY_DB_SIZE+")条数:"+lastSaveList.size());
                for (StatisticsBean bean : lastSaveList) {
                    if(TextUtils.isEmpty(lastVerName)){
                        lastVerName = bean.getVer();
                        log("上一版本的版本号:"+lastVerName);
                    }
                    if(bean.getVer().equals(lastVerName)){
                        list.add(bean);
                    }
                }
            }else{
                list = dao.queryBuilder(STATUS_NEW,MAX_QUERY_DB_SIZE);
                log("查询本地DB未上传的数据条数(最大条数" + MAX_QUERY_DB_SIZE+ ")："
                        + list.size());
            }

            if (list != null && !list.isEmpty()) {
                log("最终准备上报的数据条数(最大条数"+MAX_QUERY_DB_SIZE+")："
                        + list.size());
                // Every row of the new batch is stamped with one fresh upload id and written back,
                // so the id stays with the rows if this upload fails.
                String pid = createUUID();
                for (StatisticsBean bean : list) {
                    bean.setUpid(pid);
                    // A stored date that is not exactly eight digits is rebuilt from tstamp, or
                    // from now when tstamp is null, reported, and saved with the batch.
                    if (!TextUtils.isEmpty(bean.getDate()) && !bean.getDate().matches("[0-9]{8}")) {
                        String dateNew = "";
                        try {
                            TimeZone tz = TimeZone.getTimeZone("GMT+8");
                            Calendar cal = Calendar.getInstance(tz, Locale.CHINA);
                            cal.setTimeInMillis(null == bean.getTstamp()?System.currentTimeMillis():bean.getTstamp());
                            int year = cal.get(Calendar.YEAR);
                            int month = cal.get(Calendar.MONTH)+1;
                            int day = cal.get(Calendar.DAY_OF_MONTH);
                            dateNew =  String.valueOf(year*10000+month*100+day);
                            BuglyHelper.postCatchedException(new Throwable("处理-事件统计的日期格式从DB取出有误："+bean.getDate()+",处理后"+dateNew));
                            log("上报日期格式异常给BUGLY");
                            bean.setDate(dateNew);
                        } catch (Exception e) {

                        }

                    }
                }
                dao.insertOrReplaceInTx(list);
            }
        }

        log("准备上传的数据条数："+list.size());
        // Callers need an ArrayList, and DAO results may be another List type, so they are copied
        // when needed.
        if (list instanceof ArrayList) {
            return (ArrayList<StatisticsBean>) list;
        } else {
            ArrayList<StatisticsBean> grpList = new ArrayList<>();
            grpList.addAll(list);
            return grpList;
        }
    }

    private void delListDataByDB(List<StatisticsBean> list) {
        dao.deleteInTx(list);
    }

    // 返回值为0代表接口调用成功
    private String parseResultData(String resultData) {
        // Stays "-1" for any reply other than code "0", which doJob treats as a failed upload.
        String ret = "-1";
        try {
            // Only a reply whose code is "0" counts as success; a null or non-JSON response throws
            // here and is logged as a failure.
            if ("0".equals(new JSONObject(resultData).optString("code")))
                ret = "0";
        } catch (Exception e) {
            log("同步程序异常，返回数据解析异常:"+e);
        }
        return ret;
    }

    /**
     * 将数据同步至服务器
     * @param rqStatisBean 上报的数据
     * @return 服务器返回的内容
     * @throws Exception
     */
    private String syncDataToNet(RqStatisBean rqStatisBean) throws Exception {
        // Runs on the polling thread and blocks there. The future serves as both listeners, so
        // Volley errors come out of get as ExecutionException and a 10-second wait as
        // TimeoutException.
        log("开始上传到服务器");
        String ret = "";
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest request;
        request = new HeaderStringComRequest(Request.Method.POST, getFullUrl(actionUrl), getParamsMapSimple(rqStatisBean), future, future) {
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };
        request.setTag("StatisticsThread");
        // The request is not retried, so one network error fails the whole round.
        getQueue().add(request);
        ret = future.get(TIME_OUT, TimeUnit.MILLISECONDS);
        log("服务器返回："+ret);
        return ret;
    }

    private HashMap<String, String> getParamsMapSimple(RqStatisBean rbean) throws Exception {
        String jsonLine = "";
        // The same switch that decides merging also decides whether tstamp is dropped from the
        // JSON.
        if (isAccumulatedDuration()) {
            jsonLine = getGsonExclude().toJson(rbean, RqStatisBean.class);
        } else {
            jsonLine = getGson().toJson(rbean, RqStatisBean.class);
        }
        log("入参json："+jsonLine);
        // The payload is labelled with format version "3.2" under the key statVer.
        HashMap<String, String> paramsMap = getHttpHeardToJson(jsonLine, "3.2", "statVer");
        return paramsMap;
    }

    /**
     * Both the encrypted payload and the MD5 sign come from the same plain JSON, so the server can
     * check what it decrypts against the sign.
     */
    private HashMap<String,String> getHttpHeardToJson(String jsonLine,String version,String key)
            throws Exception {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put(key, version);
        paramsMap.put("ENCODE_DATA", EncryptUtil.DynamicEncrypt(jsonLine));
        paramsMap.put("sign", EncryptUtil.getMD5String(jsonLine));
        return paramsMap;
    }

    /**
     * The path is joined to the host configured for "oldevent".
     */
    public static final String actionUrl = "/EventStatServ/report.do";
    public static final String webUrlBase_bebug = "http://192.168.10.9:8080";

    private String getFullUrl(String url) {
        String fullUrl = null;
        if (isDebug) {
            log("地址：" + webUrlBase_bebug);
            fullUrl = NetHost.getInstance().getBizHost("oldevent") + url;
        } else {
            fullUrl = NetHost.getInstance().getBizHost("oldevent") + url;
        }
        return fullUrl;
    }

    /**
     * The channel comes from the AF helper when the isJJLDMode constant is set and from the app
     * channel otherwise. An exception after the bean exists returns a partly filled bean, and
     * startRun still uses it.
     */
    private RqStatisBean createRequestBean() {
        RqStatisBean bean = null;
        try {
            String channel = "";
            if(ConstantReader.getAdsContantValueBool("isJJLDMode",false)){
                Logger.LogD(TAG,"星河盒子模式上报");
                channel = AFInfoUtils.getInstance().getAfChannel();
            }else{
                channel = UserAppHelper.getAppChannelStatic();
            }
            bean = new RqStatisBean();
            bean.setAdId(BaseActivityHelper.getAdzConfigAppId());
            bean.setOriChnl(UserAppHelper.getUmengChannel());
            if(AppType.SDK.equals(UserAppHelper.getAppType())){
                // SDK builds identify themselves by an id from UnionIdUtils, other builds by their
                // app key; an empty result stops scheduling in startRun.
                bean.setAppId(UnionIdUtils.getDbtId(UserAppHelper.curApp()));
            }else{
                bean.setAppId(UserAppHelper.getUmengAppKey());
            }
            bean.setPkg(UserAppHelper.curApp().getPackageName());
            bean.setChnl(channel);
            bean.setDevType("1");
            bean.setOsVer(String.valueOf(android.os.Build.VERSION.SDK_INT));
            bean.setDeviceId(UserAppHelper.getDeviceId(false));
            bean.setAdrid(UserAppHelper.getAndroidId());
            bean.setImei(UserAppHelper.getIMEI());
            bean.setImsi(UserAppHelper.getIMSI());
            bean.setDevsn(UserAppHelper.getCpuId());
            bean.setMac(UserAppHelper.getLocalMacAddress(null));
            bean.setAfid(UnionIdUtils.getAppsflyerId(UserAppHelper.curApp()));
            bean.setCamp(UnionIdUtils.getAppsflyerCamp(UserAppHelper.curApp()));
            bean.setSite_id(UnionIdUtils.getAppsflyerSetid(UserAppHelper.curApp()));
            bean.setMedia(UnionIdUtils.getAppsflyerMedia(UserAppHelper.curApp()));
            bean.setFstTime(BaseActivityHelper.getFirstPlayTime(context));
            bean.setInstallVer(BaseActivityHelper.getInstallVersion(context));
        } catch (Exception e) {
            log("构建requestBean出错，" + e.getMessage());
        }
        return bean;
    }

    /**
     * Run as a Runnable by the scheduled executor. A new instance is made for each schedule, so
     * retryCount starts at 0 after every reschedule.
     */
    private class SyncTask extends TimerTask {
        int retryCount = 0;
        boolean isDone = false;
        private RqStatisBean rqStatisBean;

        public SyncTask(RqStatisBean rqStatisBean) {
            this.rqStatisBean = rqStatisBean;
        }

        @Override
        public void run() {
            log("子线程轮询开始");
            // A run already queued before cancel took effect must not upload again once the task
            // has handed over to a new schedule.
            if (isDone) {
                log("子线程已结束");
                return;
            }
            if (!checkInited()) {
                log("没有初始化");
                return;
            }
            // Turns on threshold flushing in onEvent from now on.
            threadRotated = true;
            try {
                int status = doJob(rqStatisBean);
                if (status == 1) {
                    log("数据上报成功");
                    // Marked done before rescheduling so the old schedule can never run doJob
                    // again.
                    isDone = true;
                    instance().restartRunSuccess();
                }else{
                    retryCount++;
                    log("上报失败，重试次数：" + retryCount);
                    if (retryCount >= TRY_FAIL_MAX_COUNT) {
                        log("上报失败，重试大于了要求次数：" + TRY_FAIL_MAX_COUNT);
                        isDone = true;
                        instance().restartRunByFail();
                    }
                }
            } catch (Exception e) {
                // Unexpected errors are logged and are not counted as failed retries.
                log("轮询程序异常：" + e.getMessage());
            }
            log("等待下一次轮询");
        }
    }

    /**
     * 携带表单参数的请求
     */
    private class HeaderStringComRequest extends StringRequest {
        private HashMap<String, String> paramsMap;

        public HeaderStringComRequest(int method, String url,HashMap<String, String> paramsMap, Response.Listener<String> listener,
                                      Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.paramsMap = paramsMap;
            // 设置不重试
            setRetryPolicy(new DefaultRetryPolicy(TIME_OUT,0,1f));
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            // Without a prepared map the request falls back to Volley's default, which sends no
            // form parameters.
            if (paramsMap != null) {
                return paramsMap;
            }
            return super.getParams();
        }
    }

    /**
     * Runs on the thread pool while events keep arriving; the concurrent collections let it
     * iterate a copy-on-write list or a map that another thread is changing.
     */
    private class InsertToDBTask implements Runnable {
        @Override
        public void run() {
            boolean isInit = checkInited();
            if (!isInit) {
                return;
            }
            log("将缓存写入本地DB size: " + caheMap.size());
            if(isAccumulatedDuration()){
                if (caheMap != null && !caheMap.isEmpty()) {
                    dao.insertOrReplaceInTx(caheMap.values());
                }
            }else{
                if(cacheArray != null && !cacheArray.isEmpty()){
                    ArrayList<StatisticsBean> list = new ArrayList<StatisticsBean>(cacheArray);
                    dao.insertOrReplaceInTx(list);
                }
            }
        }
    }

    public static void setDebug(boolean isDebug) {
        StatisticsAgent.isDebug = isDebug;
    }

    /**
     * Ignored before init; otherwise it cancels the current schedule and uploads right away.
     */
    public void exeTaskNow() {
        if (!checkInitialized())
            return;

        restartRunByBackground();
    }

    /**
     * Read again on every call: a nonzero local constant (default 1) turns accumulation on; when
     * the constant is 0 the online parameter decides, so "1" online gives true and a missing value
     * gives false.
     */
    public static boolean isAccumulatedDuration() {
        int isAccumulatedDuration = ConstantReader.getAdsContantValueInt("isAccumulatedDuration",1);
        if (isAccumulatedDuration != 0){
            return true;
        }else{
            isAccumulatedDuration = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("isAccumulatedDuration"),0);
            return isAccumulatedDuration != 0;
        }
    }

    private static boolean checkInitialized() {
        return isInitialized;
    }
}
