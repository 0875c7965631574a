/*
 * Wraps VerifyNetUtil.post with delayed retries for requests whose only failure was a network
 * error. postDelay sends the request and maps the outcome to a VerifyNetCallback: success goes to
 * onOrderSuccess and a code from the server goes to onOrderFailed. NET_ERR leads either to a retry
 * six seconds later with the remaining count lowered by one, or to onVerifyFailed once the count
 * runs out. The Handler rebuilds the call from the Message and calls postDelay again, so each
 * attempt goes through the same decision. All callers share the one static instance and its lazily
 * created Handler.
 */
package com.common.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.common.common.UserAppHelper;
import com.common.common.utils.ToastUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;

public class VerifyRetryNetUtil {
    private static final long DELAY_TIME = 6000 ;
    /**
     * When a network is present, retries go on only while the remaining count is above this value.
     * Starting at 10, posts run with 10, 9, 8 and 7, and the failure at 7 ends in onVerifyFailed.
     * With no network, 10 runs down through 0, which is 11 posts.
     */
    private static final int WITH_NET_DELAY_TIME=7;
    private static final VerifyRetryNetUtil instance;
    private MyHandler handler;

    static {
        instance = new VerifyRetryNetUtil();
    }

    private VerifyRetryNetUtil() {
    }

    public static VerifyRetryNetUtil getInstance(){
        return instance;
    }

    public void postDelay(final Object requestBean, final String baseUrl, final String action, final Type type, final int delayTimes, final VerifyNetCallback<NetResultBean> callback){
        // The implicit Handler() constructor binds to the Looper of the thread making the first
        // call. That thread then runs every delayed retry, and it must have a Looper or the
        // constructor throws.
        if(handler==null){
            handler = new MyHandler(instance);
        }
        PayLogUtil.LogD(NetUtil.TAG,"COMVerifyRetryNetUtil---postDelay---baseUrl:"+baseUrl+",action:"+action+",delayTimes:"+delayTimes);
        VerifyNetUtil.post(requestBean, baseUrl, action, type, new NetCallback<NetResultBean>() {
            @Override
            public void onSuccess(NetResultBean netResultBean) {
                PayLogUtil.LogD(NetUtil.TAG,"COMVerifyRetryNetUtil---postDelay---success---baseUrl:"+baseUrl+",action:"+action+",delayTimes:"+delayTimes);
                if(callback!=null){
                    callback.onOrderSuccess(netResultBean);
                }
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                PayLogUtil.LogD(NetUtil.TAG,"COMVerifyRetryNetUtil---postDelay---onFailed---baseUrl:"+baseUrl+",action:"+action+",delayTimes:"+delayTimes+",code:"+code+",errorMsg:"+errorMsg);
                // Only NET_ERR, which VerifyNetUtil uses for every Volley error, is a candidate
                // for retry. Codes from a parsed reply, and SERVER_ERR for an empty or unparsable
                // one, go straight to onOrderFailed.
                if(ErrorCode.NET_ERR.code.equals(code)){
                    String currentNetworkType = com.common.common.net.NetUtil.checkNetworkType(UserAppHelper.curApp());
                    // An empty network type from checkNetworkType is taken to mean no connection
                    // at all.
                    if(currentNetworkType.equals("")){
                        /**
                         * 没有网络时提示，剩余次数大于0则延迟重试
                         */
                        ToastUtils.getInstances().showToastInThread(UserAppHelper.getTopAct(),UserAppHelper.curApp().getString(com.common.common.R.string.base_pay_network_error),true);
                        if(delayTimes>0){
                            Message message = Message.obtain();
                            message.what = 0x0abc;
                            // Type and callback travel in obj as an array that handleMessage reads
                            // back at indexes 0 and 1. The cast below needs requestBean to
                            // implement Serializable, and it runs only when a retry is scheduled.
                            message.obj = new Object[]{type, callback};
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean",(Serializable) requestBean);
                            bundle.putString("baseUrl",baseUrl);
                            bundle.putString("action",action);
                            // The count stored for the next attempt is one lower, so every chain
                            // ends: at 0 without a network, or at WITH_NET_DELAY_TIME with one.
                            bundle.putInt("delayTimes",delayTimes-1);
                            message.setData(bundle);
                            handler.sendMessageDelayed(message, DELAY_TIME);
                        }else{
                            if(callback!=null){
                                callback.onVerifyFailed();
                            }
                        }
                    }else{
                        /**
                         * 有网络时，只有剩余次数大于WITH_NET_DELAY_TIME才延迟重试
                         */
                        if(delayTimes>WITH_NET_DELAY_TIME){
                            Message message = Message.obtain();
                            message.what = 0x0abc;
                            message.obj = new Object[]{type, callback};
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean",(Serializable) requestBean);
                            bundle.putString("baseUrl",baseUrl);
                            bundle.putString("action",action);
                            bundle.putInt("delayTimes",delayTimes-1);
                            message.setData(bundle);
                            handler.sendMessageDelayed(message, DELAY_TIME);
                        }else{
                            if(callback!=null){
                                callback.onVerifyFailed();
                            }
                        }
                    }
                }else{
                    if (callback != null) {
                        callback.onOrderFailed(code,errorMsg);
                    }
                }
            }
        });
    }

    private static class MyHandler extends Handler{
        /**
         * If get() returns null, the pending retry is dropped after a log line instead of being
         * resent.
         */
        private WeakReference<VerifyRetryNetUtil> instance;

        public MyHandler(VerifyRetryNetUtil instance) {
            this.instance = new WeakReference<>(instance);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages with the what value set in postDelay are handled, and the array
            // indexes and Bundle keys read here must match the ones written there.
            if(msg.what==0x0abc){
                Object[] objs = (Object[]) msg.obj;
                Type type =(Type) objs[0];
                @SuppressWarnings("unchecked")
                VerifyNetCallback<NetResultBean> retryCallback = (VerifyNetCallback<NetResultBean>) objs[1];
                Bundle bundle = msg.getData();
                Serializable bean = bundle.getSerializable("bean");
                String baseUrl = bundle.getString("baseUrl");
                String action = bundle.getString("action");
                int delayTimes = bundle.getInt("delayTimes");
                VerifyRetryNetUtil util = instance.get();
                if(util ==null){
                    PayLogUtil.LogD(NetUtil.TAG,"COMVerifyRetryNetUtil---instance is null");
                    return;
                }
                // Going back through postDelay reapplies the network check and the count rule. A
                // message carrying delayTimes 0 therefore still sends one more request before
                // onVerifyFailed can fire.
                util.postDelay(bean,baseUrl,action,type,delayTimes,retryCallback);
            }
        }
    }
}
