/*
 * RelativeLayout that records where the last press began while passing touch handling on
 * unchanged; the two getters return that point.
 */
package com.jh.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * banner 容器，记下最后一次按下的位置，用于上报点击位置
 */
public class BannerCantiner extends RelativeLayout {
    private float banner_X;
    private float banner_Y;

    public BannerCantiner(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN updates the point, so later move or up events do not overwrite where
        // the press began; the coordinates are relative to this container.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            banner_X = ev.getX();
            banner_Y = ev.getY();
        }
        // Recording never changes the result, so the superclass still decides on interception and
        // child views get touches as usual.
        return super.onInterceptTouchEvent(ev);
    }

    public float getBanner_X() {
        return banner_X;
    }

    public float getBanner_Y() {
        return banner_Y;
    }
}
