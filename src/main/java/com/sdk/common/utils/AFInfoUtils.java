/*
 * Keeps a channel and a user id in memory and in shared preferences through one lazily created
 * instance. Setters write both stores; getters prefer the in-memory value and reload from
 * preferences when it is empty, so values survive a restart.
 */
package com.sdk.common.utils;

import com.common.common.UserAppHelper;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StatisticUtils;

import java.util.HashMap;

public class AFInfoUtils {
    private static final String TAG = "COM-AFInfoUtils";
    private static final String AF_CHANNEL = "AF_CHANNEL";
    private static final String AF_UID = "AF_UID";

    private String afChannel = "";
    private String afUid = "";

    private static AFInfoUtils instance;

    private AFInfoUtils(){

    }

    public static AFInfoUtils getInstance(){
        if (null == instance){
            instance = new AFInfoUtils();
        }
        return instance;
    }


    public void setAfChannel(String channel) {
        // Null is rejected, but an empty string is stored and later treated as unset by the
        // getter.
        if (null != channel){
            afChannel = channel;
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), AF_CHANNEL, channel);
            Logger.LogD(TAG,"设置AFChannel:" + channel);
        } else {
            Logger.LogD(TAG,"设置AFChannel错误，传入值为空");
        }
    }

    public void setAfUid(String uid) {
        if (null != uid){
            afUid = uid;
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), AF_UID, uid);
            HashMap<String, Object> stats = new HashMap<>();
            stats.put("uid",uid);
            // Each accepted uid, including a repeated one, also reports a statistics event.
            StatisticUtils.onNewEvent("jjld_setAfId",stats);
            Logger.LogD(TAG,"设置AFUid:" + uid);
        } else {
            Logger.LogD(TAG,"设置设置AFUid错误，传入值为空");
        }
    }

    public String getAfUid() {
        if (null != afUid && !afUid.isEmpty()){
            return afUid;
        }
        // Reached on a fresh instance or after an empty uid was set; an absent key reads as empty.
        afUid = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), AF_UID,"");
        if (null == afUid || afUid.isEmpty()){
            return "";
        }
        return afUid;
    }

    public String getAfChannel() {
        if (null != afChannel && !afChannel.isEmpty()){
            return afChannel;
        }
        // This event fires on every call that finds no cached channel.
        HashMap<String, Object> stats = new HashMap<>();
        stats.put("channel",afUid);
        StatisticUtils.onNewEvent("jjld_setAfChannel",stats);
        afChannel = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), AF_CHANNEL,"organic");
        // Both an absent key and a stored empty string end as organic.
        if (null == afChannel || afChannel.isEmpty()){
            return "organic";
        }
        return afChannel;
    }
}
