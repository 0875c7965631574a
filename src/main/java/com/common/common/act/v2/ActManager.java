/*
 * Routes the lifecycle and input callbacks of a single Activity to one of two template objects,
 * which are loaded by reflection from the app package's StartAct and GameAct class names.
 * registerContext builds a fresh static instance bound to the Activity and runs init. init creates
 * both templates, makes the start template current, and lets the start template switch to the game
 * template through its onStatePush callback. Each lifecycle and input method then forwards to
 * whatever getCurrentTemplate returns, together with the listener that runs the Activity's super
 * call. The switch replays pause on the start template and then create, start, resume and focus on
 * the game template, all inside the same Activity.
 */
package com.common.common.act.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.common.common.UserAppHelper;
import com.common.common.act.v2.itf.ActivityLifeCircleInterface;
import com.common.common.act.v2.itf.GamePublicInterface;
import com.common.common.act.v2.itf.NotifyCallListener;
import com.common.common.act.v2.itf.NotifyStateListener;
import com.common.common.act.v2.itf.StartPublicInterface;
import com.common.common.act.v2.template.BaseTemplate;
import com.common.common.act.v2.template.GameTemplate;
import com.common.common.act.v2.template.StartTemplate;

import java.lang.ref.WeakReference;

public class ActManager implements ActivityLifeCircleInterface {

    private static final boolean MERGE_MODE = false;

    /**
     * Replaced on each registerContext call, so it reflects the most recently created
     * BaseAgentAct. getInstance creates an empty one only when none exists, and that instance has
     * no templates until init runs.
     */
    private static ActManager instance;

    public Activity getAct() {
        return mAct;
    }

    /**
     * Activity that receives the templates' layout requests through setContentView; set only by
     * registerContext.
     */
    private Activity mAct;


    private StartTemplate startTemplate;
    private GameTemplate gameTemplate;
    /**
     * Target of every forwarded callback. It is the start template after init and becomes the game
     * template, one way only, in pushToGameTemplate.
     */
    private BaseTemplate currentTemplate;
    /**
     * True after init. registerStartAct or registerGameAct set it back to false when handed an
     * object that is itself a Context, which changes how isStartScene decides.
     */
    private boolean isMergeMode = false;

    /**
     * Held weakly so the registered start object can be collected; getStartTemplate returns null
     * once it has been.
     */
    private WeakReference<StartPublicInterface> startAct;
    private GamePublicInterface gameAct;
    /**
     * Kept from onCreate so the game template can later be created with the same saved state when
     * the switch happens.
     */
    private Bundle mSavedInstanceState;

    /**
     * True only after pushToGameTemplate has made the game template current.
     */
    public boolean isGameActExist() {
        return getCurrentTemplate() == gameTemplate;
    }


    /**
     * Must run before any forwarded callback, since those call currentTemplate directly. For a
     * package a.b, the classes looked up are a.b.StartAct and a.b.GameAct. A missing or
     * unconstructible class yields null and makes init throw, and a class of the wrong template
     * subtype fails the casts below.
     */
    public void init() {
        isMergeMode = true;
        final String packageName = UserAppHelper.curApp().getPackageName();
        final String startActName = packageName + ".StartAct";
        final String gameActName = packageName + ".GameAct";
        BaseTemplate st = registerTemplateForClassName(startActName);
        BaseTemplate gt = registerTemplateForClassName(gameActName);
        startTemplate = (StartTemplate) st;
        gameTemplate = (GameTemplate) gt;
        if (startTemplate == null || gameTemplate == null) {
            throw new RuntimeException("Act 页面模板加载异常，请联系平台开发");
        }

        // The start template can replace the Activity's view and request the switch to the game
        // template.
        startTemplate.setNotifyState(new NotifyStateListener() {
            @Override
            public void onContentViewSet(int layoutResId) {
                setContentView(layoutResId);
            }

            @Override
            public void onContentViewSet(View layoutView) {
                setContentView(layoutView);
            }

            @Override
            public void onStatePush() {
                pushToGameTemplate();
            }
        });

        // The game template can set views too, but its push request does nothing because no later
        // template exists.
        gameTemplate.setNotifyState(new NotifyStateListener() {
            @Override
            public void onContentViewSet(int layoutResId) {
                setContentView(layoutResId);
            }

            @Override
            public void onContentViewSet(View layoutView) {
                setContentView(layoutView);
            }

            @Override
            public void onStatePush() {

            }
        });
        // The start template becomes current first, and the game template gets preInit right away
        // so it can prepare while the start template is showing.
        currentTemplate = st;
        gameTemplate.preInit();
    }

    /**
     * Ignores the request when no Activity is bound, as with an instance made by getInstance
     * alone.
     */
    private void setContentView(int layoutResId) {
        Activity act = getContext();
        if (act != null) {
            act.setContentView(layoutResId);
        }
    }

    private void setContentView(View layoutView) {
        Activity act = getContext();
        if (act != null) {
            act.setContentView(layoutView);
        }
    }

    /**
     * Acts only while the start template is current, so push requests after the first are ignored.
     * The listeners return null without calling any super method, because the host Activity has
     * already run its real lifecycle and only the templates change.
     */
    private void pushToGameTemplate() {
        if (getCurrentTemplate() == startTemplate) {
            //模拟开启Activity流程
            currentTemplate.onPause(new NotifyCallListener<Object>() {
                @Override
                public Object onCall() {
                    return null;
                }
            });
            currentTemplate = gameTemplate;
            // Clearing this reference also makes the startTemplate comparisons in onCreate false
            // from here on, since currentTemplate is no longer null.
            startTemplate = null;
            currentTemplate.onCreate(mSavedInstanceState, new NotifyCallListener<Object>() {
                @Override
                public Object onCall() {
                    return null;
                }
            });
            currentTemplate.onStart(new NotifyCallListener<Object>() {
                @Override
                public Object onCall() {
                    return null;
                }
            });
            currentTemplate.onResume(new NotifyCallListener<Object>() {
                @Override
                public Object onCall() {
                    return null;
                }
            });
            currentTemplate.onWindowFocusChanged(true, new NotifyCallListener<Object>() {
                @Override
                public Object onCall() {
                    return null;
                }
            });
        }
    }

    public BaseTemplate getCurrentTemplate() {
        return currentTemplate;
    }

    /**
     * 注册模板，固定组合
     *
     */
    BaseTemplate registerTemplateForClassName(String className) {
        // Class.newInstance needs an accessible no-argument constructor. Each caught failure,
        // including a class that is not a BaseTemplate, is printed and turned into a null result.
        String paramsClassName = className;
        Class templateClass;
        Object tmp = null;
        try {
            templateClass = Class.forName(paramsClassName);
            tmp = templateClass.newInstance();
            return ((BaseTemplate) tmp);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Called from BaseAgentAct.onCreate. It replaces any previous manager, so the templates and
     * the switch state start over each time the Activity is created.
     */
    static void registerContext(Activity activity) {
        instance = new ActManager();
        instance.mAct = activity;
        instance.init();
    }



    /**
     * Lazily creates a manager with no Activity and no templates if registerContext has not run
     * yet.
     */
    public static ActManager getInstance() {
        if (instance == null) {
            instance = new ActManager();
        }
        return instance;
    }

    private Activity getContext() {
        if (mAct != null) {
            return mAct;
        }
        return null;
    }


    /**
     * The game template gets one hook just before and one just after the start template's
     * onCreate, which is expected to run the host's super.onCreate through preSuperListener. Both
     * hooks are skipped once the game template is current.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, NotifyCallListener<Object> preSuperListener) {
        mSavedInstanceState = savedInstanceState;
        if (gameTemplate != null && getCurrentTemplate() == startTemplate) {
            gameTemplate.preOnCreateBeforeSuper(savedInstanceState);
        }
        getCurrentTemplate().onCreate(savedInstanceState, preSuperListener);
        if (gameTemplate != null && getCurrentTemplate() == startTemplate) {
            gameTemplate.preOnCreate(savedInstanceState);
        }
    }


    /**
     * In merge mode, this compares the current template with the registered start object.
     * Otherwise the start scene is assumed until a game object has been registered.
     */
    public boolean isStartScene() {
        if (isMergeMode) {
            return getCurrentTemplate() == getStartTemplate();
        } else {
            return getGameTemplate() == null;
        }
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, NotifyCallListener<Object> preSuperListener) {
        getCurrentTemplate().onRestoreInstanceState(savedInstanceState, preSuperListener);
    }

    @Override
    public void onStart(NotifyCallListener<Object> preSuperListener) {
        getCurrentTemplate().onStart(preSuperListener);
    }

    @Override
    public void onResume(NotifyCallListener<Object> preSuperListener) {
        getCurrentTemplate().onResume(preSuperListener);
    }

    @Override
    public void onPause(NotifyCallListener<Object> preSuperListener) {
        getCurrentTemplate().onPause(preSuperListener);
    }

    @Override
    public void onStop(NotifyCallListener<Object> preSuperListener) {
        getCurrentTemplate().onStop(preSuperListener);
    }

    @Override
    public void onDestroy(NotifyCallListener<Object> preSuperListener) {
        getCurrentTemplate().onDestroy(preSuperListener);
    }

    /**
     * Boolean callbacks hand the template's result straight back to the Activity, so the template
     * decides whether the event counts as handled.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event, NotifyCallListener<Boolean> preSuperListener) {
        return getCurrentTemplate().dispatchKeyEvent(event, preSuperListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event, NotifyCallListener<Boolean> preSuperListener) {
        return getCurrentTemplate().onKeyDown(keyCode, event, preSuperListener);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event, NotifyCallListener<Boolean> preSuperListener) {
        return getCurrentTemplate().onKeyUp(keyCode, event, preSuperListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev, NotifyCallListener<Boolean> preSuperListener) {
        return getCurrentTemplate().dispatchTouchEvent(ev, preSuperListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus, NotifyCallListener<Object> preSuperListener) {
        getCurrentTemplate().onWindowFocusChanged(hasFocus, preSuperListener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig, NotifyCallListener<Object> preSuperListener) {
        getCurrentTemplate().onConfigurationChanged(newConfig, preSuperListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, NotifyCallListener<Object> preSuperListener) {
        getCurrentTemplate().onRequestPermissionsResult(requestCode, permissions, grantResults, preSuperListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, NotifyCallListener<Object> preSuperListener) {
        getCurrentTemplate().onActivityResult(requestCode, resultCode, data, preSuperListener);
    }

    @Override
    public void onRestart(NotifyCallListener<Object> preSuperListener) {
        getCurrentTemplate().onRestart(preSuperListener);
    }

    @Override
    public void onNewIntent(Intent intent, NotifyCallListener<Object> preSuperListener) {
        getCurrentTemplate().onNewIntent(intent, preSuperListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, NotifyCallListener<Object> preSuperListener) {
        getCurrentTemplate().onSaveInstanceState(outState, preSuperListener);
    }

    @Override
    public void onBackPressed(NotifyCallListener<Object> preSuperListener) {
        getCurrentTemplate().onBackPressed(preSuperListener);
    }

    @Override
    public void onTrimMemory(int level, NotifyCallListener<Object> preSuperListener) {
        getCurrentTemplate().onTrimMemory(level, preSuperListener);
    }

    @Override
    public void onLowMemory(NotifyCallListener<Object> preSuperListener) {
        getCurrentTemplate().onLowMemory(preSuperListener);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event, NotifyCallListener<Boolean> preSuperListener) {
        return getCurrentTemplate().onGenericMotionEvent(event, preSuperListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, NotifyCallListener<Boolean> preSuperListener) {
        return getCurrentTemplate().onTouchEvent(event, preSuperListener);
    }

    public StartPublicInterface getStartTemplate() {
        if (startAct == null) return null;
        return startAct.get();
    }

    public GamePublicInterface getGameTemplate() {
        return gameAct;
    }

    /**
     * Registering an object that is itself a Context turns merge mode off.
     */
    public void registerStartAct(StartPublicInterface startAct) {
        if (startAct instanceof Context) {
            isMergeMode = false;
        }
        this.startAct = new WeakReference<StartPublicInterface>(startAct);
    }

    /**
     * The parameter is the game object despite its name, and it is held strongly, unlike the start
     * object.
     */
    public void registerGameAct(GamePublicInterface startAct) {
        if (startAct instanceof Context) {
            isMergeMode = false;
        }
        this.gameAct = startAct;
    }

    public boolean isMergeMode() {
        return isMergeMode;
    }


    @Override
    public Resources getResources(NotifyCallListener<Resources> preSuperListener) {
        return null;
    }
}
