/*
 * Carries native SDK events into the Cocos game layer. Each handler packs its arguments into a
 * string-keyed map, or passes a list of maps, and hands it with a callback name to the running
 * MainGameAct through two static helpers. A few query methods call the dispatcher directly on the
 * caller's thread and turn its string reply into an int or boolean. Most event handlers instead
 * wrap the call in a Runnable queued on the game's GLSurfaceView, so the game sees the event later
 * on the render thread and gets no reply. The class keeps no per-event state; its only field is
 * the lazily created singleton.
 */
package com.common.game.callback;

import android.opengl.GLSurfaceView;

import com.common.common.act.v2.ActManager;
import com.common.game.MainGameAct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps each overridden GameCallback method to a named entry point in the game. The name sent is
 * often not the Java method name, so check the string literal passed to callbackCommonMap before
 * renaming anything on either side.
 */
public class CocosGameCallback extends GameCallback {
    /**
     * Holds the single instance. It is volatile so that a thread passing the unsynchronized null
     * check in getInstance sees a fully constructed object, not a partly built one.
     */
    private static volatile CocosGameCallback instance;
    /**
     * Double-checked locking. The outer check skips the lock once the instance exists. The inner
     * check, made under the class lock, stops two threads that both saw null from each building
     * their own. The instance is returned as the GameCallback base type.
     */
    public static GameCallback getInstance(){
        if(instance == null){
            synchronized (CocosGameCallback.class){
                if(instance == null){
                    instance = new CocosGameCallback();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private CocosGameCallback() { }

    /**
     * Dispatcher for map payloads. It looks up the current game template through ActManager, casts
     * it to MainGameAct and returns whatever string commonCallbackByMap gives back. The template
     * must already be set and must be a MainGameAct when this runs. A null param is passed through
     * unchanged, and the argument-free handlers below rely on that.
     */
    public static String callbackCommonMap(final String apiName, HashMap<String, Object> param){
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        return gameAct.commonCallbackByMap(apiName, param);
    }

    /**
     * Same template lookup as callbackCommonMap, but hands a list of string maps to
     * commonCallbackByList. The order and gift list handlers use it, and they pass the list
     * reference they received straight through.
     */
    public static String callbackCommonListMap(final String apiName, List<Map<String, String>> param){
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        return gameAct.commonCallbackByList(apiName, param);
    }

    /**
     * Maps the game's string reply to a boolean. Only the exact string "1" gives true. "0",
     * "true", "", " 1" and null all give false, because "1".equals(null) returns false rather than
     * throwing.
     */
    private boolean getBooleanResult(String jsValue){
        log("getBooleanResult---before:"+jsValue);
        boolean result = "1".equals(jsValue);
        log("getBooleanResult---result:"+result);
        return result;
    }

    /**
     * Parses the game's reply as a decimal int and falls back to 0 when parsing fails.
     * Integer.parseInt throws NumberFormatException for null, empty, non-numeric or space-padded
     * text, and for values outside int range. So "42" gives 42, while "4.2", " 7" and "2147483648"
     * all give 0. A real reply of "0" cannot be told apart from a failure.
     */
    private int getIntResult(String jsValue){
        int result = 0;
        try{
            result = Integer.parseInt(jsValue);
        }catch (NumberFormatException e){
            // The exception is printed and swallowed, so callers always get a number and never see
            // the parse error.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Synchronous query. The dispatcher runs on the calling thread, not the render thread, and its
     * reply goes through getIntResult, so a missing or unparsable reply yields 0. It sends a null
     * map because it takes no arguments.
     */
    @Override
    public int getGameID() {
        log("getGameID");
        // The reply string is read right away, which is why this call is not wrapped in queueEvent
        // like the event handlers.
        String result = callbackCommonMap("getGameID", null);
        int ret = getIntResult(result);
        log("getGameID---result:"+ret);
        return ret;
    }

    /**
     * Sends the requested change under key "number", boxed as an Integer, and returns the game's
     * reply parsed by getIntResult. An unparsable reply therefore comes back as 0. It runs
     * synchronously on the caller's thread, so the result is available as soon as the method
     * returns.
     */
    @Override
    public int changeUserGold(int number) {
        log("changeUserGold---number:"+number);
        HashMap<String, Object> param = new HashMap<>();
        param.put("number", number);
        String result = callbackCommonMap("changeUserGold", param);
        int ret = getIntResult(result);
        log("changeUserGold---result:"+ret);
        return ret;
    }

    /**
     * Same synchronous pattern as getGameID, with a null map. The total arrives as a string and is
     * parsed. Any value the parser rejects, including one above Integer.MAX_VALUE such as
     * "3000000000", comes back as 0.
     */
    @Override
    public int getTotalUserGold() {
        log("getTotalUserGold");
        String result = callbackCommonMap("getTotalUserGold", null);
        int ret = getIntResult(result);
        log("getTotalUserGold---result:"+ret);
        return ret;
    }

    /**
     * Deferred notification. The template and its GL view are looked up at call time. The platType
     * value is captured by the Runnable and copied into a new map later, on the render thread. The
     * game's reply string is discarded because the method is void.
     */
    @Override
    public void afterShareApp(final int platType) {
        log("afterShareApp， platType："+platType);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        // queueEvent hands the Runnable to the GLSurfaceView's render thread, so the game's script
        // code runs on the thread that owns the GL context. This method returns before the game
        // has seen the event.
        gameAct.getGameGLSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                // The map is built inside run(), so each queued event gets its own new map. No map
                // is shared between calls or threads.
                HashMap<String, Object> param = new HashMap<>();
                param.put("platType", platType);
                callbackCommonMap("afterShareApp", param);
            }
        });
    }

    /**
     * Argument-free event. The dispatcher gets a null map, not an empty one. Compare the server
     * login handlers further down, which send an empty HashMap for their argument-free events.
     */
    @Override
    public void afterComment() {
        log("afterComment");
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        gameAct.getGameGLSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                callbackCommonMap("afterComment", null);
            }
        });
    }

    @Override
    @Deprecated
    public void videoShow(final int videoFlag){
        log("videoShow---videoFlag:"+videoFlag);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        gameAct.getGameGLSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> param = new HashMap<>();
                param.put("videoFlag", videoFlag);
                callbackCommonMap("videoShow", param);
            }
        });
    }

    /**
     * Reports a finished video to the game under the callback name "afterVideo". The map is filled
     * on the render thread from the final parameters the Runnable captured.
     */
    @Override
    public void afterVideo(final int videoFlag, final long rewardTime) {
        log("afterVideo---videoFlag:"+videoFlag + ",rewardTime:"+rewardTime);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        gameAct.getGameGLSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> param = new HashMap<>();
                param.put("videoFlag", videoFlag);
                callbackCommonMap("afterVideo", param);
            }
        });
    }

    /**
     * Failure counterpart of afterVideo. It uses the same "videoFlag" key with a different
     * callback name, so the game tells success from failure by the name alone.
     */
    @Override
    public void afterVideoFailed(final int videoFlag){
        log("afterVideoFailed---videoFlag:"+videoFlag);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        gameAct.getGameGLSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> param = new HashMap<>();
                param.put("videoFlag", videoFlag);
                callbackCommonMap("afterVideoFailed", param);
            }
        });
    }

    /**
     * The Java name and the game-side name differ here: this forwards to
     * "interstitialResultCallback", with the outcome under key "result" as an Integer.
     */
    @Override
    public void showInterstitialResultCallback(final int result){
        log("showInterstitialResultCallback---result:"+result);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        gameAct.getGameGLSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> param = new HashMap<>();
                param.put("result", result);
                callbackCommonMap("interstitialResultCallback", param);
            }
        });
    }


    /**
     * Forwards to "interstitialCloseCallback" with a null map, so the game receives only the event
     * name.
     */
    @Override
    public void showInterstitialCloseCallback(){
        log("nativeInterstitialCloseCallback");
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        gameAct.getGameGLSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                callbackCommonMap("interstitialCloseCallback", null);
            }
        });
    }


    /**
     * This handler and isRequestLocationInEeaOrUnknownCallback are the only ones that check both
     * the template and its view before use. If either is null, the status is logged and dropped.
     */
    @Override
    public void setVideoButtonStatus(final int status){
        log("nativeSetVideoButtonStatus---status:"+status);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        if(gameAct == null || gameAct.getGameGLSurfaceView() == null){
            log("nativeSetVideoButtonStatus---gameAct or GLSurfaceView is null, return.");
            // Returning here loses the status change. Nothing in this class stores it or re-sends
            // it when the view appears later.
            return;
        }
        gameAct.getGameGLSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> param = new HashMap<>();
                param.put("status", status);
                callbackCommonMap("setVideoButtonStatus", param);
            }
        });
    }

    /**
     * Argument-free event queued to the render thread with a null map.
     */
    @Override
    public void backKeyBoard() {
        log("backKeyBoard");
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        gameAct.getGameGLSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                callbackCommonMap("backKeyBoard", null);
            }
        });
    }

    /**
     * Synchronous. The message, host and port go to the game on the caller's thread, and the raw
     * reply string is returned as is. Unlike the int queries, it is not parsed, so whatever the
     * dispatcher returns reaches the caller unchanged.
     */
    @Override
    public String gameSocket(String socketMsg, String ip, short port) {
        log("gameSocket---socketMsg:"+socketMsg+",ip:"+ip+",port:"+port);
        HashMap<String, Object> param = new HashMap<>();
        param.put("socketMsg", socketMsg);
        param.put("ip", ip);
        // Autoboxing stores the port as a java.lang.Short, because the parameter is declared
        // short. The map does not hold an Integer here.
        param.put("port", port);
        String result = callbackCommonMap("gameSocket", param);
        log("gameSocket---result:"+result);
        return result;
    }

    /**
     * Queues a payment result for the game. It is skipped entirely when the template has no GL
     * view. The msg parameter is stored under key "resMsg" and finishDate is boxed as a Long. This
     * gives the same key set that trackPlatPayResultToServer uses for its shared four fields.
     */
    @Override
    public void trackPayResultToServer(final String ordrID, final String ordrStatus, final String msg, final long finishDate) {
        noRemoveLog("trackPayResultToServer, ordrID:"+ ordrID + ",ordrStatus:" + ordrStatus + ", msg:" + msg + ", finishDate:" + finishDate);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        // When the view is null, the result is neither queued nor stored. Nothing from this call
        // reaches the game.
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("ordrID", ordrID);
                    param.put("ordrStatus", ordrStatus);
                    param.put("resMsg", msg);
                    param.put("finishDate", finishDate);
                    callbackCommonMap("trackPayResultToServer", param);
                }
            });
        }
    }

    /**
     * Adds platOrderID and receipt to the four keys of trackPayResultToServer. The orderStatus
     * parameter is sent under key "ordrStatus", not "orderStatus", so both payment handlers agree
     * on that key.
     */
    @Override
    public void trackPlatPayResultToServer(final String ordrID, final String orderStatus, final String resMsg, final String platOrderID, final long finishDate, final String receipt) {
        noRemoveLog("trackPlatPayResultToServer---ordrID:"+ordrID+",orderStatus:"+orderStatus+",resMsg:"+resMsg+",platOrderID:"+platOrderID+",finishDate:"+finishDate+",receipt:"+receipt);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("ordrID", ordrID);
                    param.put("ordrStatus", orderStatus);
                    param.put("resMsg", resMsg);
                    param.put("platOrderID", platOrderID);
                    param.put("finishDate", finishDate);
                    param.put("receipt", receipt);
                    callbackCommonMap("trackPlatPayResultToServer", param);
                }
            });
        }
    }

    /**
     * Forwards a subscription result. The keys match the parameter names exactly ("pProductID",
     * "iStatue", "expiresDate"). Renaming a parameter changes nothing the game receives, but
     * changing a key string does.
     */
    @Override
    public void getSubscriptionResultCallBack(final String pProductID, final int iStatue, final String expiresDate) {
        noRemoveLog("getSubscriptionResultCallBack---pProductID:"+pProductID+",iStatue:"+iStatue+",expiresDate:"+expiresDate);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("pProductID", pProductID);
                    param.put("iStatue", iStatue);
                    param.put("expiresDate", expiresDate);
                    callbackCommonMap("getSubscriptionResultCallBack", param);
                }
            });
        }
    }

    /**
     * One of three handlers that share the game callback "buyProductCallBack". This one sends type
     * 2 with an empty errorMsg. platSucceedCallback sends type 3 and payFailedCallback sends type
     * 4. The game can tell them apart only by "type", so these three numbers must stay in step
     * with the game side. Note the key is "orderID", not the parameter's spelling "orderId".
     */
    @Override
    public void startNewOrderCallback(final String orderId) {
        noRemoveLog("startNewOrderCallback, orderId:"+orderId);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("type", 2);
                    param.put("orderID", orderId);
                    param.put("errorMsg", "");
                    callbackCommonMap("buyProductCallBack", param);
                }
            });
        }
    }

    /**
     * Passes the login result code, as an Integer, and the user info string to "loginCallback".
     * Both values are captured as finals by the Runnable and put into a new map on the render
     * thread.
     */
    @Override
    public void loginCallback(final int code, final String userInfo) {
        log("游戏登入回调, code:"+code+",userInfo:"+userInfo);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("code", code);
                    param.put("userInfo", userInfo);
                    callbackCommonMap("loginCallback", param);
                }
            });
        }
    }

    /**
     * Same delivery as loginCallback, but with only the user info, under the callback name
     * "loginGetUserInfoCallback".
     */
    @Override
    public void loginGetUserInfoCallback(final String userInfo) {
        log("loginGetUserInfoCallback, userInfo:"+userInfo);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("userInfo", userInfo);
                    callbackCommonMap("loginGetUserInfoCallback", param);
                }
            });
        }
    }

    // 安装版本
    @Override
    public boolean isInstallVersion() {
        // Synchronous query. Only a reply of exactly "1" gives true (see getBooleanResult), so a
        // null, empty or other reply counts as false.
        log("isInstallVersion");
        String result = callbackCommonMap("isInstallVersion", null);
        boolean ret = getBooleanResult(result);
        log("isInstallVersion---result:"+ret);
        return ret;
    }

    /**
     * Sends the image path under key "path". The path is not checked here; HashMap accepts null
     * values, so a null path is delivered as a null entry.
     */
    @Override
    public void imagePickCallback(final String path) {
        log("图片相册和拍照获取成功的回调, path:"+path);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("path", path);
                    callbackCommonMap("imagePickCallback", param);
                }
            });
        }
    }

    /**
     * The boolean is boxed to a Boolean in the map. It is not converted to the "1" string
     * convention that getBooleanResult uses for replies.
     */
    @Override
    public void cameraAlbumPermissionCallback(final boolean permission) {
        log("图片相册和拍照获取成功的回调, permission:"+permission);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("permission", permission);
                    callbackCommonMap("cameraAlbumPermissionCallback", param);
                }
            });
        }
    }

    /**
     * Logs and returns. Neither code is forwarded, so the game receives nothing for this event.
     */
    @Override
    public void showPhotoCameraAuthorizationCallback(int requestCode, int resultCode) {
        log("showPhotoCameraAuthorizationCallback, 暂无需求，暂不实现");
    }


    /**
     * Same single-path delivery as imagePickCallback, under the callback name
     * "createQRcodeCallback".
     */
    @Override
    public void createQRcodeCallback(final String path) {
        log("获取二维码的回调, path:"+path);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("path", path);
                    callbackCommonMap("createQRcodeCallback", param);
                }
            });
        }
    }

    /**
     * Deprecated but still delivered when the view exists. The int is sent under key "result".
     */
    @Override
    @Deprecated
    public void needCertificationCallback(final int result) {
        log("needCertificationCallback---result:"+result);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("result", result);
                    callbackCommonMap("needCertificationCallback", param);
                }
            });
        }
    }

    /**
     * This handler, checkCertificationedCallback and requestGameOverBigAdsCallback share one
     * payload shape: a single Integer under "result", queued only when the view exists. Only the
     * callback name differs.
     */
    @Override
    public void certificationCallback(final int result) {
        log("certificationCallback---result:"+result);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("result", result);
                    callbackCommonMap("certificationCallback", param);
                }
            });
        }
    }

    /**
     * Same payload shape as certificationCallback; only the callback name differs.
     */
    @Override
    public void checkCertificationedCallback(final int result) {
        log("checkCertificationedCallback---result:"+result);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("result", result);
                    callbackCommonMap("checkCertificationedCallback", param);
                }
            });
        }
    }

    /**
     * Same single-"result" payload. When no view exists, only the log line above records the
     * event.
     */
    @Override
    public void requestGameOverBigAdsCallback(final int result) {
        log("requestGameOverBigAdsCallback---result:"+result);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("result", result);
                    callbackCommonMap("requestGameOverBigAdsCallback", param);
                }
            });
        }
    }


    /**
     * List results skip map building and go through callbackCommonListMap. The game-side name
     * drops the "get" prefix ("fixOrdersByPlatCallback"). The Runnable holds a reference to the
     * caller's list, not a copy, so any change the caller makes before the render thread runs is
     * what the game sees.
     */
    @Override
    public void getFixOrdersByPlatCallback(final List<Map<String, String>> result) {
        noRemoveLog("getFixOrdersByPlatCallback---result:"+result);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackCommonListMap("fixOrdersByPlatCallback", result);
                }
            });
        }
    }

    /**
     * Forwards under "getQryGivenGiftCallback", which keeps "get" but drops "ByPlat". The Java
     * name and the game name can't be derived from each other, so search by the literal.
     */
    @Override
    public void getQryGivenGiftByPlatCallback(final List<Map<String, String>> result) {
        noRemoveLog("getQryGivenGiftByPlatCallback---result:"+result);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackCommonListMap("getQryGivenGiftCallback", result);
                }
            });
        }
    }

    /**
     * Same list forwarding, under "refundProductCallback". The list reference is captured as is,
     * like the other list handlers.
     */
    @Override
    public void getRefundProductCallback(final List<Map<String, String>> result){
        log("getRefundProductCallback---result:"+result);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackCommonListMap("refundProductCallback", result);
                }
            });
        }
    }

    /**
     * List forwarding under "failedOrdersByPlatCallback". The list is passed as received, with no
     * check for null or empty.
     */
    @Override
    public void getFailedOrdersByPlatCallback(final List<Map<String, String>> result){
        noRemoveLog("getFailedOrdersByPlatCallback---result:"+result);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackCommonListMap("failedOrdersByPlatCallback", result);
                }
            });
        }
    }

    /**
     * This handler and the next four hongbao handlers share one payload: "successOrFail" as an
     * Integer and "result" as the raw string. Each uses a callback name equal to its method name.
     */
    @Override
    public void hongbaoLoginCallback(final int successOrFail, final String result) {
        log("hongbaoLoginCallback---successOrFail:"+successOrFail+",result:"+result);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("successOrFail", successOrFail);
                    param.put("result", result);
                    callbackCommonMap("hongbaoLoginCallback", param);
                }
            });
        }
    }

    /**
     * Same successOrFail/result payload, under "hongbaoThirdUserLoginCallback".
     */
    @Override
    public void hongbaoThirdUserLoginCallback(final int successOrFail, final String result) {
        log("hongbaoThirdUserLoginCallback---successOrFail:"+successOrFail+",result:"+result);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("successOrFail", successOrFail);
                    param.put("result", result);
                    callbackCommonMap("hongbaoThirdUserLoginCallback", param);
                }
            });
        }
    }

    /**
     * Same successOrFail/result payload, under "hongbaoGetUserScoreCallback". The result string is
     * passed on unparsed.
     */
    @Override
    public void hongbaoGetUserScoreCallback(final int successOrFail, final String result) {
        log("hongbaoGetUserScoreCallback---successOrFail:"+successOrFail+",result:"+result);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("successOrFail", successOrFail);
                    param.put("result", result);
                    callbackCommonMap("hongbaoGetUserScoreCallback", param);
                }
            });
        }
    }

    /**
     * Same successOrFail/result payload, under "hongbaoGetUserRuleCallback".
     */
    @Override
    public void hongbaoGetUserRuleCallback(final int successOrFail, final String result) {
        log("hongbaoGetUserRuleCallback---successOrFail:"+successOrFail+",result:"+result);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("successOrFail", successOrFail);
                    param.put("result", result);
                    callbackCommonMap("hongbaoGetUserRuleCallback", param);
                }
            });
        }
    }

    /**
     * Same successOrFail/result payload, under "hongbaoExchangeScoreCallback".
     */
    @Override
    public void hongbaoExchangeScoreCallback(final int successOrFail, final String result) {
        log("hongbaoExchangeScoreCallback---successOrFail:"+successOrFail+",result:"+result);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("successOrFail", successOrFail);
                    param.put("result", result);
                    callbackCommonMap("hongbaoExchangeScoreCallback", param);
                }
            });
        }
    }

    /**
     * Same code/userInfo payload as loginCallback, sent under a separate callback name, so the
     * game receives it through a different entry point.
     */
    @Override
    public void loginAppServerCallback(final int code, final String userInfo) {
        log("loginAppServerCallback, code:"+code+",userInfo:"+userInfo);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("code", code);
                    param.put("userInfo", userInfo);
                    callbackCommonMap("loginAppServerCallback", param);
                }
            });
        }
    }

    /**
     * Upload result. Only code and key are sent; no data travels with it.
     */
    @Override
    public void loginUploadUserDataCallback(final int code, final String key) {
        log("loginUploadUserDataCallback---code:"+code+",key:"+key);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("code", code);
                    param.put("key", key);
                    callbackCommonMap("loginUploadUserDataCallback", param);
                }
            });
        }
    }

    /**
     * Three-argument form. The info argument is sent under key "value", not "info". The
     * four-argument overload below sends to a different callback name.
     */
    @Override
    public void loginGetUserDataCallback(final int code, final String key, final String info) {
        log("loginGetUserDataCallback---code:"+code+",key:"+key+",info:"+info);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("code", code);
                    param.put("key", key);
                    param.put("value", info);
                    callbackCommonMap("loginGetUserDataCallback", param);
                }
            });
        }
    }

    /**
     * Overload that also carries userId. It goes to "loginGetUserDataWithUserIdCallback", so the
     * game receives the two overloads through separate entry points while both use the "value" key
     * for info.
     */
    @Override
    public void loginGetUserDataCallback(final int code, final String userId, final String key, final String info) {
        log("loginGetUserDataCallback, code:" + code + ",userId:" + userId + ",key:" + key + ",info:" + info);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("code", code);
                    param.put("userId", userId);
                    param.put("key", key);
                    param.put("value", info);
                    callbackCommonMap("loginGetUserDataWithUserIdCallback", param);
                }
            });
        }
    }

    /**
     * Type 3 case of the shared "buyProductCallBack". The json argument travels under key
     * "errorMsg", the same key set that the type 2 and type 4 sends use.
     */
    @Override
    public void platSucceedCallback(final String orderId, final String json) {
        noRemoveLog("platSucceedCallback---orderId:"+orderId+",json:"+json);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("type", 3);
                    param.put("orderID", orderId);
                    param.put("errorMsg", json);
                    callbackCommonMap("buyProductCallBack", param);
                }
            });
        }
    }

    /**
     * Type 4 case of "buyProductCallBack", with the error text under "errorMsg" and the order id
     * under "orderID".
     */
    @Override
    public void payFailedCallback(final String orderId, final String errorMsg) {
        noRemoveLog("payFailedCallback---orderId:"+orderId+",errorMsg:"+errorMsg);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("type", 4);
                    param.put("orderID", orderId);
                    param.put("errorMsg", errorMsg);
                    callbackCommonMap("buyProductCallBack", param);
                }
            });
        }
    }

    /**
     * This handler and the next three ranking handlers each send "code" as an Integer and "result"
     * as a string, under a callback name equal to the method name.
     */
    @Override
    public void ranklistQueryRankCallback(final int code, final String result) {
        log("ranklistQueryRankCallback---code:"+code+",result:"+result);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("code", code);
                    param.put("result", result);
                    callbackCommonMap("ranklistQueryRankCallback", param);
                }
            });
        }

    }

    /**
     * Same code/result payload, under "ranklistAddRankDataCallback".
     */
    @Override
    public void ranklistAddRankDataCallback(final int code, final String result) {
        log("ranklistAddRankDataCallback---code:"+code+",result:"+result);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("code", code);
                    param.put("result", result);
                    callbackCommonMap("ranklistAddRankDataCallback", param);
                }
            });
        }
    }

    /**
     * Same code/result payload, under "ranklistQueryUserRankListCallback".
     */
    @Override
    public void ranklistQueryUserRankListCallback(final int code, final String result) {
        log("ranklistQueryUserRankListCallback---code:"+code+",result:"+result);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("code", code);
                    param.put("result", result);
                    callbackCommonMap("ranklistQueryUserRankListCallback", param);
                }
            });
        }
    }

    /**
     * Same code/result payload, under "ranklistQueryRankListCallback".
     */
    @Override
    public void ranklistQueryRankListCallback(final int code, final String result) {
        log("ranklistQueryRankListCallback---code:"+code+",result:"+result);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("code", code);
                    param.put("result", result);
                    callbackCommonMap("ranklistQueryRankListCallback", param);
                }
            });
        }
    }

    /**
     * The game-side name is "changeGlViewSize", not the method name. Width and height go as
     * Integers. Because the call is queued, the game receives the new size on the render thread
     * after this method returns.
     */
    @Override
    public void notifyScreenSizeChanged(final int width, final int height) {
        log("notifyScreenSizeChanged---width:"+width+",height:"+height);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("width", width);
                    param.put("height", height);
                    callbackCommonMap("changeGlViewSize", param);
                }
            });
        }
    }

    /**
     * Synchronous, like getGameID. Code and msg are sent on the caller's thread, and the game's
     * reply string is parsed to an int, giving 0 when it is missing or not a whole number.
     */
    @Override
    public int launcherMiniGameCallback(int code, String msg) {
        log("launcherMiniGameCallback---code:"+code+",msg:"+msg);
        HashMap<String, Object> param = new HashMap<>();
        param.put("code", code);
        param.put("msg", msg);
        String result = callbackCommonMap("launcherMiniGameCallback", param);
        int ret = getIntResult(result);
        log("launcherMiniGameCallback---result:"+ret);
        return ret;
    }

    /**
     * Sends the reward amount as an Integer beside the ad code string.
     */
    @Override
    public void offerWallAdsRewardCallback(final String adsCode, final int reward) {
        log("offerWallAdsRewardCallback---adsCode:"+adsCode+",reward:"+reward);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("adsCode", adsCode);
                    param.put("reward", reward);
                    callbackCommonMap("offerWallAdsRewardCallback", param);
                }
            });
        }
    }

    /**
     * Sends only the ad code, under "adsCode".
     */
    @Override
    public void closedOfferWallAdsPageCallback(final String adsCode) {
        log("closedOfferWallAdsPageCallback---adsCode:"+adsCode);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("adsCode", adsCode);
                    callbackCommonMap("closedOfferWallAdsPageCallback", param);
                }
            });
        }
    }

    /**
     * Two ints and a string, each under a key equal to its parameter name. cancelAccountCallback
     * below sends the same shape to a different name.
     */
    @Override
    public void getCancelAccountStatusCallback(final int code, final int status, final String result) {
        log("getCancelAccountStatusCallback---code:"+code+",status:"+status+",result:"+result);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("code", code);
                    param.put("status", status);
                    param.put("result", result);
                    callbackCommonMap("getCancelAccountStatusCallback", param);
                }
            });
        }
    }

    /**
     * Same code/status/result shape as getCancelAccountStatusCallback, under
     * "cancelAccountCallback".
     */
    @Override
    public void cancelAccountCallback(final int code, final int status, final String result) {
        log("cancelAccountCallback---code:"+code+",status:"+status+",result:"+result);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("code", code);
                    param.put("status", status);
                    param.put("result", result);
                    callbackCommonMap("cancelAccountCallback", param);
                }
            });
        }
    }

    /**
     * Same code/userInfo pair as loginCallback, under its own callback name.
     */
    @Override
    public void gameServiceGetUserInfoCallback(final int code, final String userInfo) {
        log("gameServiceGetUserInfoCallback---code:"+code+",userInfo:"+userInfo);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("code", code);
                    param.put("userInfo", userInfo);
                    callbackCommonMap("gameServiceGetUserInfoCallback", param);
                }
            });
        }
    }

    /**
     * Seven fields. lat and lng are boxed as Double, so the full double value reaches the map. The
     * string fields may be null, which HashMap accepts.
     */
    @Override
    public void locationCallback(final int type, final String country, final String state, final String city, final String subLocality, final double lat, final double lng) {
        log("locationCallback---type:"+type+",country:"+country+",state:"+state+",city:"+city+",subLocality:"+subLocality+",lat:"+lat+",lng:"+lng);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("type", type);
                    param.put("country", country);
                    param.put("state", state);
                    param.put("city", city);
                    param.put("subLocality", subLocality);
                    param.put("lat", lat);
                    param.put("lng", lng);
                    callbackCommonMap("locationCallback", param);
                }
            });
        }
    }

    /**
     * Three fields: requestType and code as Integers and msg as a string, under
     * "showGDPRInAppCallback".
     */
    @Override
    public void showGDPRInAppCallback(final int requestType, final int code, final String msg) {
        log("showGDPRInAppCallback---requestType:"+requestType+",code:"+code+",msg:"+msg);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("requestType", requestType);
                    param.put("code", code);
                    param.put("msg", msg);
                    callbackCommonMap("showGDPRInAppCallback", param);
                }
            });
        }
    }

    /**
     * result is not declared final, but the anonymous Runnable may still capture it because it is
     * never reassigned (effectively final). Any future assignment to it would stop this from
     * compiling.
     */
    @Override
    public void setWallpaperForResult(boolean result) {
        log("setWallpaperForResult---result:"+result);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("result", result);
                    callbackCommonMap("setWallpaperForResult", param);
                }
            });
        }
    }

    /**
     * status is captured the same way, as effectively final. It is sent as an Integer under
     * "status".
     */
    @Override
    public void copy2SystemDCIMCallback(int status) {
        log("copy2SystemDCIMCallback---status:"+status);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("status", status);
                    callbackCommonMap("copy2SystemDCIMCallback", param);
                }
            });
        }
    }

    /**
     * Lifecycle notice with a null map. Because it is queued, the game sees it only when the
     * render thread next processes its queue, not at the moment of the call.
     */
    @Override
    public void onAppEnterForeground() {
        log("onAppEnterForeground");
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackCommonMap("onAppEnterForeground", null);
                }
            });
        }
    }

    /**
     * Counterpart of onAppEnterForeground. It is also queued with a null map, so the game sees
     * both notices in the order they were queued.
     */
    @Override
    public void onAppEnterBackground() {
        log("onAppEnterBackground");
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackCommonMap("onAppEnterBackground", null);
                }
            });
        }
    }

    /**
     * The game-side name drops "Callback" ("exchangeCodeVerify"). Here code is a String, not an
     * int as in most handlers.
     */
    @Override
    public void exchangeCodeVerifyCallback(final String code, final String msg) {
        log("exchangeCodeVerifyCallback---code:"+code + ",msg:"+msg);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("code", code);
                    param.put("msg", msg);
                    callbackCommonMap("exchangeCodeVerify", param);
                }
            });
        }
    }

    /**
     * Same code/msg string pair, sent to "exchangeCodeConfirm".
     */
    @Override
    public void exchangeCodeConfirmCallback(final String code, final String msg) {
        log("exchangeCodeConfirmCallback---code:"+code + ",msg:"+msg);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("code", code);
                    param.put("msg", msg);
                    callbackCommonMap("exchangeCodeConfirm", param);
                }
            });
        }
    }

    /**
     * This handler and the next three redeem handlers send code and msg strings to names without
     * the "Callback" suffix: "redeemGetAllInfo", "redeemGetCode", "redeemVerifyCode" and
     * "redeemOffCode".
     */
    @Override
    public void redeemGetAllInfoCallback(String code, String msg) {
        log("redeemGetAllInfoCallback---code:"+code + ",msg:"+msg);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("code", code);
                    param.put("msg", msg);
                    callbackCommonMap("redeemGetAllInfo", param);
                }
            });
        }
    }

    /**
     * Sent to "redeemGetCode", with code and msg as strings.
     */
    @Override
    public void redeemGetCodeCallback(String code, String msg) {
        log("redeemGetCodeCallback---code:"+code + ",msg:"+msg);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("code", code);
                    param.put("msg", msg);
                    callbackCommonMap("redeemGetCode", param);
                }
            });
        }
    }

    /**
     * Sent to "redeemVerifyCode", with code and msg as strings.
     */
    @Override
    public void redeemVerifyCodeCallback(String code, String msg) {
        log("redeemVerifyCodeCallback---code:"+code + ",msg:"+msg);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("code", code);
                    param.put("msg", msg);
                    callbackCommonMap("redeemVerifyCode", param);
                }
            });
        }
    }

    /**
     * Sent to "redeemOffCode", with code and msg as strings.
     */
    @Override
    public void redeemOffCodeCallback(String code, String msg) {
        log("redeemOffCodeCallback---code:"+code + ",msg:"+msg);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("code", code);
                    param.put("msg", msg);
                    callbackCommonMap("redeemOffCode", param);
                }
            });
        }
    }

    /**
     * Sent as "adsClickCallback", with the ad slot type as an Integer under "adzType".
     */
    @Override
    public void onAdsClick(int adzType) {
        log("onAdsClick---adzType: " + adzType);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("adzType", adzType);
                    callbackCommonMap("adsClickCallback", param);
                }
            });
        }
    }

    /**
     * Sends the checked word under key "word".
     */
    @Override
    public void checkSensitiveWordCallback(String word) {
        log("checkSensitiveWordCallback---word:" + word);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("word", word);
                    callbackCommonMap("checkSensitiveWordCallback", param);
                }
            });
        }
    }

    /**
     * Sends the raw result string under key "result".
     */
    @Override
    public void checkThirdSensitiveInfoCallback(String result) {
        log("checkThirdSensitiveInfoCallback---result:" + result);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("result", result);
                    callbackCommonMap("checkThirdSensitiveInfoCallback", param);
                }
            });
        }
    }

    /**
     * Sends code and msg as strings under "locationByIpCallback".
     */
    @Override
    public void locationByIpCallback(String code, String msg) {
        log("locationByIpCallback---code:" + code+",msg:"+msg);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("code", code);
                    param.put("msg", msg);
                    callbackCommonMap("locationByIpCallback", param);
                }
            });
        }
    }

    /**
     * Sends code and msg as strings under "aigcAskCallback".
     */
    @Override
    public void aigcAskCallback(String code, String msg) {
        log("aigcAskCallback---code:" + code+",msg:"+msg);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("code", code);
                    param.put("msg", msg);
                    callbackCommonMap("aigcAskCallback", param);
                }
            });
        }
    }

    /**
     * Sends a single code string under key "code".
     */
    @Override
    public void checkTestModeCallback(String code) {
        log("checkTestModeCallback---code:" + code);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("code", code);
                    callbackCommonMap("checkTestModeCallback", param);
                }
            });
        }
    }

    /**
     * Sends the click URL string under key "clickUrl", as received.
     */
    @Override
    public void setInAppMsgUrl(String clickUrl) {
        log("setInAppMsgUrl---clickUrl:" + clickUrl);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("clickUrl", clickUrl);
                    callbackCommonMap("setInAppMsgUrl", param);
                }
            });
        }
    }

    /**
     * Server login result. The type int is the only field.
     */
    @Override
    public void serverLoginResultCallBack(final int type) {
        noRemoveLog("serverLoginResultCallBack---type:"+type);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("type", type);
                    callbackCommonMap("serverLoginResultCallBack", param);
                }
            });
        }
    }

    /**
     * This handler and the other argument-free server login handlers send a new empty HashMap
     * instead of null. The game receives a map object with no entries, unlike afterComment or the
     * app foreground/background handlers, which send null.
     */
    @Override
    public void serverLoginStateInvalidCallBack(){
        noRemoveLog("serverLoginStateInvalidCallBack");
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackCommonMap("serverLoginStateInvalidCallBack",new HashMap<String, Object>());
                }
            });
        }
    }

    /**
     * Empty-map event, sent under "serverLoginUserOverCallBack".
     */
    @Override
    public void serverLoginUserOverCallBack() {
        noRemoveLog("serverLoginUserOverCallBack");
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackCommonMap("serverLoginUserOverCallBack",new HashMap<String, Object>());
                }
            });
        }
    }

    /**
     * Empty-map event, sent under "serverLoginStateExitCallBack".
     */
    @Override
    public void serverLoginStateExitCallBack() {
        noRemoveLog("serverLoginStateExitCallBack");
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackCommonMap("serverLoginStateExitCallBack",new HashMap<String, Object>());
                }
            });
        }
    }

    /**
     * Empty-map event, sent under "serverLoginUserCenterCloseCallBack".
     */
    @Override
    public void serverLoginUserCenterCloseCallBack() {
        noRemoveLog("serverLoginStateExitCallBack");
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackCommonMap("serverLoginUserCenterCloseCallBack",new HashMap<String, Object>());
                }
            });
        }
    }

    /**
     * Sends code as an Integer and key as a string, under a callback name equal to the method
     * name.
     */
    @Override
    public void serverLoginUploadDataCallBack(final int code, final String key) {
        noRemoveLog("serverLoginUploadDataCallBack code:"+code+" key:"+key);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("code", code);
                    param.put("key", key);
                    callbackCommonMap("serverLoginUploadDataCallBack", param);
                }
            });
        }
    }

    /**
     * Sends code, key and value under keys equal to their parameter names.
     */
    @Override
    public void serverLoginGetDataCallBack(final int code, final String key, final String value) {
        noRemoveLog("serverLoginUploadDataCallBack code:"+code+" key:"+key+" value:"+value);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("code", code);
                    param.put("key", key);
                    param.put("value", value);
                    callbackCommonMap("serverLoginGetDataCallBack", param);
                }
            });
        }
    }

    /**
     * This is the first of the no-UI login handlers that send one "state" string each. The others
     * are the union-code, logout, logout-cancel, bind, unbind and phone/mail update handlers.
     */
    @Override
    public void serverNoUiLoginCallBack(final String state) {
        noRemoveLog("serverNoUiLoginCallBack state:"+state);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("state", state);
                    callbackCommonMap("serverNoUiLoginCallBack", param);
                }
            });
        }
    }

    /**
     * Empty-map event for the no-UI flow, sent under "serverNoUiLoginTokenInvalidCallBack".
     */
    @Override
    public void serverNoUiLoginTokenInvalidCallBack() {
        noRemoveLog("serverNoUiLoginTokenInvalidCallBack ");
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackCommonMap("serverNoUiLoginTokenInvalidCallBack",new HashMap<String, Object>());
                }
            });
        }
    }

    /**
     * Empty-map event, sent under "serverNoUiLoginAccountExitCallBack".
     */
    @Override
    public void serverNoUiLoginAccountExitCallBack() {
        noRemoveLog("serverNoUiLoginAccountExitCallBack ");
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackCommonMap("serverNoUiLoginAccountExitCallBack",new HashMap<String, Object>());
                }
            });
        }
    }

    /**
     * Sends state and key strings under "serverNoUiUploadCustomServerDataCallBack".
     */
    @Override
    public void serverNoUiUploadCustomServerDataCallBack(final String state,final String key) {
        noRemoveLog("serverNoUiLoginAccountExitCallBack state:"+state+" key:"+key);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("state", state);
                    param.put("key",key);
                    callbackCommonMap("serverNoUiUploadCustomServerDataCallBack", param);
                }
            });
        }
    }

    /**
     * Sends state, key and info; here info keeps the key "info" rather than the "value" key used
     * by the other get-data handlers.
     */
    @Override
    public void serverNoUiGetCustomServerDataCallBack(final String state,final String key,final String info) {
        noRemoveLog("serverNoUiGetCustomServerDataCallBack state:"+state+" key:"+key+" info:"+info);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("state", state);
                    param.put("key",key);
                    param.put("info",info);
                    callbackCommonMap("serverNoUiGetCustomServerDataCallBack", param);
                }
            });
        }
    }

    /**
     * Single "state" string, sent under "serverNoUiLoginGetUnionCodeCallBack".
     */
    @Override
    public void serverNoUiLoginGetUnionCodeCallBack(final String state) {
        noRemoveLog("serverNoUiLoginGetUnionCodeCallBack state:"+state);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("state", state);
                    callbackCommonMap("serverNoUiLoginGetUnionCodeCallBack", param);
                }
            });
        }
    }


    /**
     * Single "state" string, sent under "serverNoUiLogoutCallBack".
     */
    @Override
    public void serverNoUiLogoutCallBack(final String state) {
        noRemoveLog("serverNoUiLogoutCallBack state:"+state);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("state", state);
                    callbackCommonMap("serverNoUiLogoutCallBack", param);
                }
            });
        }
    }

    /**
     * Single "state" string, sent under "serverNoUiLogoutCancelCallBack".
     */
    @Override
    public void serverNoUiLogoutCancelCallBack(final String state) {
        noRemoveLog("serverNoUiLogoutCancelCallBack state:"+state);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("state", state);
                    callbackCommonMap("serverNoUiLogoutCancelCallBack", param);
                }
            });
        }
    }

    /**
     * Single "state" string, sent under "serverNoUiLoginBindCallBack".
     */
    @Override
    public void serverNoUiLoginBindCallBack(final String state) {
        noRemoveLog("serverNoUiLoginBindCallBack state:"+state);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("state", state);
                    callbackCommonMap("serverNoUiLoginBindCallBack", param);
                }
            });
        }
    }

    /**
     * Single "state" string, sent under "serverNoUiLoginUnBindCallBack".
     */
    @Override
    public void serverNoUiLoginUnBindCallBack(final String state) {
        noRemoveLog("serverNoUiLoginUnBindCallBack state:"+state);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("state", state);
                    callbackCommonMap("serverNoUiLoginUnBindCallBack", param);
                }
            });
        }
    }

    /**
     * Single "state" string, sent under "serverNoUiLoginUpdatePhoneMailCallBack".
     */
    @Override
    public void serverNoUiLoginUpdatePhoneMailCallBack(final String state) {
        noRemoveLog("serverNoUiLoginUpdatePhoneMailCallBack state:"+state);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("state", state);
                    callbackCommonMap("serverNoUiLoginUpdatePhoneMailCallBack", param);
                }
            });
        }
    }

    /**
     * Sends the selected file path under key "path"; it is not checked here.
     */
    @Override
    public void serverFileSelectorCallBack(final String path){
        log("serverFileSelectorCallBack path:"+path);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("path", path);
                    callbackCommonMap("serverFileSelectorCallBack", param);
                }
            });
        }
    }

    /**
     * The state parameter is sent under key "info", beside code as an Integer.
     */
    @Override
    public void unZipPathToPathCallback(final int code, final String state){
        log("unZipPathToPathCallback");
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("code", code);
                    param.put("info", state);
                    callbackCommonMap("unZipPathToPathCallback", param);
                }
            });
        }
    }

    /**
     * The game-side name adds "CallBack" ("initWatchConnectCallBack"), and connectState goes under
     * key "state".
     */
    @Override
    public void initWatchConnect(int connectState) {
        log("initWatchConnect");
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("state", connectState);
                    callbackCommonMap("initWatchConnectCallBack", param);
                }
            });
        }
    }

    /**
     * Sent as "receiveDataFromWatchOnMessageCallBack", with the message under key "msg".
     */
    @Override
    public void receiveMessageFromWatchCallBack(String msg) {
        log("receiveMessageFromWatchCallBack");
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("msg", msg);
                    callbackCommonMap("receiveDataFromWatchOnMessageCallBack", param);
                }
            });
        }
    }

    /**
     * Sent as "receiveDataFromWatchOnFileCallback", which ends in lowercase "Callback" while the
     * message variant ends in "CallBack". The names must match the game side letter for letter.
     */
    @Override
    public void receiveFileFromWatchCallBack(String filePath) {
        log("receiveFileFromWatchCallBack");
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("filePath", filePath);
                    callbackCommonMap("receiveDataFromWatchOnFileCallback", param);
                }
            });
        }
    }

    /**
     * Sent as "receiveDataFromWatchOnConnectCallback", with the connect state under key "state".
     */
    @Override
    public void receiveMessageConnectStateCallBack(int connectState) {
        log("receiveMessageConnectStateCallBack");
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("state", connectState);
                    callbackCommonMap("receiveDataFromWatchOnConnectCallback", param);
                }
            });
        }
    }

    /**
     * The send result goes under key "code", not "sendResult".
     */
    @Override
    public void sendMessageToWatchSendResultCallBack(int sendResult) {
        log("sendMessageToWatchSendResultCallBack");
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("code", sendResult);
                    callbackCommonMap("sendMessageToWatchOnSendResultCallBack", param);
                }
            });
        }
    }

    /**
     * The file send result also goes under key "code", sent to
     * "sendFileToWatchOnSendResultCallBack".
     */
    @Override
    public void sendFileToWatchSendResultCallBack(int sendResult) {
        log("sendFileToWatchSendResultCallBack");
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("code", sendResult);
                    callbackCommonMap("sendFileToWatchOnSendResultCallBack", param);
                }
            });
        }
    }

    /**
     * progress is boxed as a Long. Each call queues one event, so frequent progress reports each
     * become a separate render-thread task.
     */
    @Override
    public void querySendFileToWatchProgress(long progress) {
        log("querySendFileToWatchProgress");
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("progress", progress);
                    callbackCommonMap("querySendFileToWatchProgress", param);
                }
            });
        }
    }

    /**
     * The cancel result goes under key "code".
     */
    @Override
    public void cancelFileToWatchCancelResultCallBack(int cancelResult) {
        log("cancelFileToWatchCancelResultCallBack");
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("code", cancelResult);
                    callbackCommonMap("cancelFileToWatchCancelResultCallBack", param);
                }
            });
        }
    }

    /**
     * The sizes are boxed as Long and sent raw, with no percentage computed here. For example,
     * totalSize 1000 and downloadSize 250 arrive as those two numbers, not as 25.
     */
    @Override
    public void downloadGoogleAssetScheduleCallBack(String moduleName, long totalSize, long downloadSize) {
        log("downloadGoogleAssetScheduleCallBack");
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("moduleName", moduleName);
                    param.put("totalSize", totalSize);
                    param.put("downloadSize", downloadSize);
                    callbackCommonMap("downloadGoogleAssetScheduleCallBack", param);
                }
            });
        }
    }

    /**
     * Sends the module name and the local asset path as strings.
     */
    @Override
    public void downloadGoogleAssetSuccessCallBack(String moduleName, String assetPath) {
        log("downloadGoogleAssetSuccessCallBack");
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("moduleName", moduleName);
                    param.put("assetPath", assetPath);
                    callbackCommonMap("downloadGoogleAssetSuccessCallBack", param);
                }
            });
        }
    }

    /**
     * Sends the module name and the error code as an Integer.
     */
    @Override
    public void downloadGoogleAssetFailCallBack(String moduleName, int errorCode) {
        log("downloadGoogleAssetFailCallBack");
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("moduleName", moduleName);
                    param.put("errorCode", errorCode);
                    callbackCommonMap("downloadGoogleAssetFailCallBack", param);
                }
            });
        }
    }

    /**
     * No log line here. It sends code as an Integer with msg and key strings.
     */
    @Override
    public void uploadCloudArchiveCallback(final int code, final String msg, final String key) {
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("code", code);
                    param.put("msg", msg);
                    param.put("key", key);
                    callbackCommonMap("uploadCloudArchiveCallback", param);
                }
            });
        }
    }

    /**
     * valueJson is sent under key "value", beside code, msg and key.
     */
    @Override
    public void pullCloudArchiveCallback(final int code, final String msg, final String key, final String valueJson) {
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("code", code);
                    param.put("msg", msg);
                    param.put("key", key);
                    param.put("value", valueJson);
                    callbackCommonMap("pullCloudArchiveCallback", param);
                }
            });
        }
    }

    /**
     * Checks the template for null before calling it, then checks the view. If either is missing,
     * the result is dropped. The boolean is boxed to a Boolean under key "result".
     */
    @Override
    public void isRequestLocationInEeaOrUnknownCallback(final boolean isRequestLocationInEeaOrUnknown) {
        log("isRequestLocationInEeaOrUnknownCallback, result: " + isRequestLocationInEeaOrUnknown);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        if(gameAct != null){
            GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
            if (glSurfaceView != null) {
                glSurfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, Object> param = new HashMap<>();
                        param.put("result", isRequestLocationInEeaOrUnknown);
                        callbackCommonMap("isRequestLocationInEeaOrUnknownCallback", param);
                    }
                });
            }
        }
    }

    /**
     * Empty body, so the list result for this event is not forwarded to the game.
     */
    @Override
    public void startRestoreStaticCallback(List<Map<String, String>> result) { }

    /**
     * ecpm is boxed as a Double. The game-side name starts with a capital "A" ("AdECPMCallBack"),
     * and the case must match.
     */
    @Override
    public void adECPMCallBack(final int adzType, final double ecpm) {
        log("adECPMCallBack adzType:"+adzType+" ecpm:"+ecpm);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if(glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("adzType", adzType);
                    param.put("ecpm", ecpm);
                    callbackCommonMap("AdECPMCallBack", param);
                }
            });
        }
    }

    /**
     * No-op; the game is not notified of this event.
     */
    @Override
    public void onBannerShow() { }

    /**
     * No-op; the game is not notified of this event.
     */
    @Override
    public void onFeedAdShow() { }

    /**
     * No-op; the country code is not forwarded.
     */
    @Override
    public void OnlineIsoCountryCodeCallback(String iso) { }
}
