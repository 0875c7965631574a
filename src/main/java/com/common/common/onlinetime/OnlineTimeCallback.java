/*
 * Listener that receives the new stored total and the seconds just added whenever OnlineTimeAgent
 * saves.
 */
package com.common.common.onlinetime;

public interface OnlineTimeCallback {

    //多线程回调
    public void onLiveTimeSave(Long liveTime, int duration);

}
