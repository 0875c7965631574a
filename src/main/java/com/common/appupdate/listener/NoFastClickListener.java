/*
 * Click listener that drops rapid repeat taps. A click goes to onSingleClick only when more than
 * the interval, 400 ms by default, has passed since the last accepted click; any other click goes
 * to onFastClick.
 */
package com.common.appupdate.listener;

import android.view.View;

/**
 * 避免重复点击设置时间间隔
 */
public abstract class NoFastClickListener implements View.OnClickListener {
    /**
     * 两次点击按钮之间的默认点击间隔(毫秒)
     */
    private final long TIME_INTERVAL_NORMAL = 400;

    private long timeInterval = TIME_INTERVAL_NORMAL;
    private long lastClickTime;

    public NoFastClickListener() {

    }

    public NoFastClickListener(long timeInterval) {
        this.timeInterval = timeInterval;
    }

    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > timeInterval) {
            onSingleClick(v);
            // Only accepted clicks reset the timer, so a burst of fast taps never stretches the
            // blocked window.
            lastClickTime = currentTime;
        } else {
            onFastClick(v);
        }
    }

    protected abstract void onSingleClick(View v);
    protected abstract void onFastClick(View v);
}
