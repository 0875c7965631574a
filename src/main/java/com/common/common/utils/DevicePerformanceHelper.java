/*
 * Samples device and app memory figures and sends them as a "performance_info_run" statistics
 * event, either once, on a repeating timer, or tagged with a caller-given scene. The on/off switch
 * and the period are read once from online config when the singleton is built. When collection is
 * off, no worker thread exists and every public method returns without acting. Requests are posted
 * as messages to a dedicated HandlerThread, so sampling and the scenesCount counter run serially
 * off the caller's thread.
 */
package com.common.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;

import java.util.HashMap;

public class DevicePerformanceHelper {
    private String TAG = "DevicePerformanceHelper";
    private static volatile DevicePerformanceHelper mInstance = null;
    /**
     * Divisor for Debug.MemoryInfo values, which are in kilobytes.
     */
    private int KB_TO_MB = 1024;
    /**
     * Divisor for byte counts: 1048576 bytes make one megabyte.
     */
    private int BYTE_TO_MB = 1024*1024;
    private Handler mThreadHandler;
    private static final int MSG_REPORT_NOW = 100;
    private static final int MSG_REPORT_PERIOD = 101;
    private static final int MSG_REPORT_SCENES = 102;
    private boolean devicePerformanceCollectEnable;
    private int devicePerformanceCollectPeriod;//设置定时间隔
    private boolean isTimerRunning;//定时器是否已启动
    private static final float TOUCH_TOP_THRESHOLD = 0.85f;//触顶阈值
    /**
     * Scene label for untagged reports; it is incremented only on the worker thread, so each
     * immediate or timed report gets the next number as a string, starting at "0".
     */
    private int scenesCount;
    private DevicePerformanceHelper() {
        // A missing or non-numeric config value falls back to 0, which leaves collection disabled.
        devicePerformanceCollectEnable = TypeUtil.ObjectToIntDef(
                BaseActivityHelper.getOnlineConfigParams("device_performance_collect_enable"),
                0
        )!=0;
        // Defaults to 60 seconds when the config value is absent.
        devicePerformanceCollectPeriod = TypeUtil.ObjectToIntDef(
                BaseActivityHelper.getOnlineConfigParams("device_performance_collect_period"),
                60
        );//采集间隔（秒）
        // mThreadHandler stays null when collection is disabled; every public method checks the
        // flag before using it.
        if (devicePerformanceCollectEnable){
            HandlerThread ht = new HandlerThread(TAG);
            ht.start();
            mThreadHandler = new Handler(ht.getLooper()){
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what){
                        case MSG_REPORT_NOW:
                            reportDevicePerformance(scenesCount++ + "");
                            break;
                        case MSG_REPORT_PERIOD:
                            reportDevicePerformance(scenesCount++ + "");
                            // Reposts itself after each report, so once started the timer repeats
                            // for the life of the process; the period is multiplied as a long,
                            // e.g. 60 gives 60000 ms.
                            sendEmptyMessageDelayed(MSG_REPORT_PERIOD,devicePerformanceCollectPeriod*1000L);
                            break;
                        case MSG_REPORT_SCENES:
                            String scenesJson = (String) msg.obj;
                            reportDevicePerformance(scenesJson);
                            break;
                        default:
                            break;
                    }
                }
            };
        }
    }
    public static DevicePerformanceHelper getInstance(){
        if (mInstance== null){
            synchronized (DevicePerformanceHelper.class){
                if (mInstance == null){
                    mInstance = new DevicePerformanceHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * 场景内存信息收集接口
     */
    public void collectScenesPerformance(String scenes){
        Logger.LogD(TAG,"memoryInfoCollectEnable = " + devicePerformanceCollectEnable);
        // A null or empty scenes string is ignored; otherwise the string replaces the counter as
        // the report's scene label.
        if (devicePerformanceCollectEnable && !TextUtils.isEmpty(scenes)){
            Message requestMessage = Message.obtain();
            requestMessage.what = MSG_REPORT_SCENES;
            requestMessage.obj = scenes;
            mThreadHandler.sendMessage(requestMessage);
        }
    }

    /**
     * 立即获取内存数据并上报
     */
    public void collectDevicePerformance(){
        Logger.LogD(TAG,"memoryInfoCollectEnable = " + devicePerformanceCollectEnable);
        if (devicePerformanceCollectEnable){
            mThreadHandler.sendEmptyMessage(MSG_REPORT_NOW);
        }
    }
    /**
     * 确定间隔开启定时获取内存数据并上报
     */
    public void timerCollectDevicePerformance(){
        Logger.LogD(TAG,"memoryInfoCollectEnable = " + devicePerformanceCollectEnable + ",devicePerformanceCollectPeriod = " + devicePerformanceCollectPeriod + ",isTimerRunning = " + isTimerRunning);
        // isTimerRunning is never cleared, so only the first call starts the timer, and its first
        // report comes one full period later rather than immediately.
        if (devicePerformanceCollectEnable && !isTimerRunning){
            isTimerRunning = true;
            mThreadHandler.sendEmptyMessageDelayed(MSG_REPORT_PERIOD,devicePerformanceCollectPeriod*1000L);
        }
    }

    private void reportDevicePerformance(String scenes){
        HashMap<String,Object> map = new HashMap<>();
        ActivityManager.MemoryInfo acMemoryInfo = getAcMemoryInfo(UserAppHelper.curApp());
        Debug.MemoryInfo debugMemoryInfo = getDebugMemoryInfo();
        long maxHeapSize = Runtime.getRuntime().maxMemory();
        // Heap in use is what the runtime has allocated minus what is still free within it.
        long usedHeapSize = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        // totalMem is in bytes, e.g. 4294967296 / 1048576 gives 4096, so usedSize holds total
        // device RAM in MB.
        int usedSize =  (int) (acMemoryInfo.totalMem/BYTE_TO_MB);
        map.put("device_memory_size",usedSize);
        map.put("device_avail_memory_size",(int) (acMemoryInfo.availMem/BYTE_TO_MB));
        map.put("device_low_memory",acMemoryInfo.lowMemory);
        // getTotalPss is in KB, so dividing by 1024 gives an int count of MB.
        map.put("app_memory_pss_size",(debugMemoryInfo.getTotalPss()/KB_TO_MB));
        map.put("app_heap_use_size",(int) (usedHeapSize/BYTE_TO_MB));
        map.put("app_max_heap_size",(int) (maxHeapSize/BYTE_TO_MB));
        map.put("app_native_use_size",(int) (Debug.getNativeHeapAllocatedSize()/BYTE_TO_MB));
        // Flags the heap as near its limit at 85% or more, e.g. 440 MB used of 512 MB gives about
        // 0.86, so true.
        map.put("is_memoey_touch_top",(float)usedHeapSize/maxHeapSize>=TOUCH_TOP_THRESHOLD);
        map.put("scenes",scenes);
        Logger.LogD(TAG,"reportDevicePerformance = " + map);
        StatisticUtils.onNewEvent("performance_info_run", map);
    }

    /**
     * Fills a MemoryInfo with system-wide figures: total and available RAM, and whether the system
     * considers memory low.
     */
    private ActivityManager.MemoryInfo getAcMemoryInfo(Context context){
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        return memoryInfo;
    }
    /**
     * Fills a Debug.MemoryInfo with this process's memory usage, from which the total PSS is read.
     */
    private Debug.MemoryInfo getDebugMemoryInfo(){
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }
}
