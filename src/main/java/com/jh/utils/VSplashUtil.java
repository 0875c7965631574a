/*
 * Holds one window View registered through setVSplashWindow and removes it from its parent when
 * showVSplashWindow is called. The reference is cleared only after a removal, so a view with no
 * parent stays registered.
 */
package com.jh.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.common.common.utils.Logger;

public class VSplashUtil {
    private static final String TAG = "VSplashUtil  ";
    private View windowView;
    private volatile static VSplashUtil instance;
    public static VSplashUtil getInstance(){
        if(instance == null){
            synchronized (VSplashUtil.class){
                if(instance== null){
                    instance = new VSplashUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get the shared instance.
     */
    private VSplashUtil(){

    }

    /**
     * Only removes the registered view; nothing is added or shown.
     */
    public void showVSplashWindow(Context context){
        if(null != windowView){
            ViewGroup viewGroup = (ViewGroup) windowView.getParent();
            if(null != viewGroup){
                viewGroup.removeView(windowView);
                Logger.LogD(TAG,"zoomOut 移除上一个存在的小窗");
                windowView = null;
            }
        }
    }


    /**
     * Replaces any earlier view without detaching it.
     */
    public void setVSplashWindow(View windowView){
        this.windowView = windowView;
    }

}
