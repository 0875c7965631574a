/*
 * Turns cumulative online time into one-off milestone events. Registration parses the asset
 * AppUserTimeConfig.json with Gson, picks the pad or phone milestone list, and reads how many
 * milestones were already reported from the SharedPreferences key liveTimeUpedCount. It then hands
 * both to an OnlineTimeHander registered with OnlineTimeAgent. On each save tick the handler
 * reports raw online time, then fires at most one milestone whose mark falls inside that tick and
 * persists the raised count, so later launches resume the count.
 */
package com.common.common.statistic;

import android.content.Context;
import android.content.res.Configuration;

import com.common.common.UserAppHelper;
import com.common.common.onlinetime.OnlineTimeAgent;
import com.common.common.onlinetime.OnlineTimeCallback;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.TypeUtil;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class OnLineTimeHelper {

    private static String TAG = "COM-OnLineTimeHelper";

    /**
     * 注册在线时长的回调
     */
    public void registOnlineTimeCallback(Context mContext) {

        // Null when the asset cannot be read. The list then stays empty and the handler only
        // reports raw online time.
        OnLineTimeStatis curConfig = getOnLineTimeStatis();
        ArrayList<OnLineTimeStatis.EventItem> needUpEventList = new ArrayList<>();
        if(curConfig != null) {
            // The pad list wins only when it is non-empty and the screen is large or bigger;
            // otherwise the phone list is used when it is present.
            if (curConfig.getPad() != null
                    && !curConfig.getPad().isEmpty()
                    && isTabletDevice(UserAppHelper.curApp())) {
                log("判断类型是平板，启用平板的配置数据");
                needUpEventList = curConfig.getPad();
            }else {
                log("判断类型是手机，启用手机的配置数据");
                if (curConfig.getPhone() != null) {
                    needUpEventList = curConfig.getPhone();
                }
            }
        }
        log("配置的的数据条数：" + needUpEventList.size());

        // The count is stored as a string that defaults to "0". Integer.valueOf throws
        // NumberFormatException if the stored value is not a plain integer.
        String liveTimeUpedCount = SharedPreferencesUtil.getInstance().getString(mContext, "liveTimeUpedCount", "0");
        log("已上传的数据条数：" + liveTimeUpedCount);
        int liveTimeUpedCountInt = Integer.valueOf(liveTimeUpedCount);
        OnlineTimeAgent.instance().addTimeCallbck(new OnlineTimeHander(needUpEventList, liveTimeUpedCountInt));
    }

    private class OnlineTimeHander implements OnlineTimeCallback {
        private int upedCount;
        private ArrayList<OnLineTimeStatis.EventItem> needUpEventList;

        private OnlineTimeHander(ArrayList<OnLineTimeStatis.EventItem> needUpEventList, int upedCount) {
            this.upedCount = upedCount;
            this.needUpEventList = needUpEventList;
        }

        @Override
        public void onLiveTimeSave(Long curTimeStamp, int everySecond) {

            // Raw online time is reported on every tick before the completion check, so it keeps
            // going after all milestones are done.
            StatisticHelper.onEventOnLineTime(curTimeStamp, everySecond);

            if (needUpEventList.size() == upedCount) {
                log("数据已上报完成");
                return;
            }

            for (OnLineTimeStatis.EventItem eventItem : needUpEventList) {
                // minTime is in minutes, so 1.5 becomes 90 seconds. With curTimeStamp 120 and
                // everySecond 60 the window is (60, 120]. A 2-minute item at 120 matches; a
                // 1-minute item at 60 belonged to the previous tick.
                double needUpTime = eventItem.getMinTime() * 60;
                if (needUpTime > (curTimeStamp - everySecond)
                        && needUpTime <= curTimeStamp) {
                    log("捕获配置数据与当前在线时长一致开始统计");
                    for (String eventId : eventItem.getEvents()) {
                        // Event ids are strings in the config and are converted here; a
                        // non-numeric id is reported as 0.
                        StatisticHelper.onEventOnLineTimeNum(TypeUtil.ObjectToIntDef(eventId, 0));
                    }

                    upedCount++;
                    SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), "liveTimeUpedCount", String.valueOf(upedCount));
                    log("总上报的数量：" + upedCount);
                    log("剩余报的数量：" + (needUpEventList.size() - upedCount));

                    // Stops at the first match, so at most one milestone is counted per tick even
                    // if several share the window.
                    break;
                }
            }
        }
    }

    private OnLineTimeStatis getOnLineTimeStatis() {

        InputStream is = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader br = null;

        OnLineTimeStatis bean = null;
        try {
            is = UserAppHelper.curApp().getAssets().open("AppUserTimeConfig.json");

            inputStreamReader = new InputStreamReader(is);
            br = new BufferedReader(inputStreamReader);

            String line = "", result = "";
            // Lines are joined without separators, which JSON tolerates. Only IOException is
            // caught, so a Gson parse error propagates out of registOnlineTimeCallback.
            while ((line = br.readLine()) != null) {
                result = result + line;
            }


            log("解析配置数据成功：" + result);
            bean = new Gson().fromJson(result, OnLineTimeStatis.class);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            // Each close has its own try, so a failure closing one stream does not skip the
            // others.
            if (null != inputStreamReader) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (null != br) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bean;
    }

    private boolean isTabletDevice(Context context) {
        // The size bucket is masked out of screenLayout; both LARGE and XLARGE count as a tablet.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    protected static void log(String msg) {
        Logger.LogI(TAG, msg);
    }
}
