/*
 * Static entry points for in-app messaging that look up a FIAMProvider through Router on each call
 * and forward the arguments unchanged. If no provider is found, every method returns without doing
 * anything. Nothing is stored here between calls.
 */
package com.common.common.firebase;

import com.common.route.statistic.firebase.FIAMProvider;
import com.fendarel.Router;

public class FIAMHelper {

    public static void registerFIAMListener(){
        FIAMProvider provider = Router.getInstance().getSingleProvider(FIAMProvider.class);
        if (provider != null){
            provider.registerFIAMListener();
        }
    }

    /**
     * 事件触发，eventType 直接传递给 FIAMProvider
     *
     * @param eventType 事件类型
     */
    public static void triggerEvent(String eventType){
        FIAMProvider provider = Router.getInstance().getSingleProvider(FIAMProvider.class);
        if (provider != null){
            provider.triggerEvent(eventType);
        }
    }

    /**
     * Firebase初始化
     */
    public static void initInAppMsg(){
        FIAMProvider provider = Router.getInstance().getSingleProvider(FIAMProvider.class);
        if (provider != null){
            provider.initInAppMsg();
        }
    }

    /**
     * 设置应用内消息的显示状态
     * @param isSuspend 显示状态开关
     */
    public static void setInAppMsgOpenState(boolean isSuspend){
        // isSuspend goes to the provider as given; this class gives no meaning to true or false.
        FIAMProvider provider = Router.getInstance().getSingleProvider(FIAMProvider.class);
        if (provider != null){
            provider.setInAppMsgOpenState(isSuspend);
        }
    }
}
