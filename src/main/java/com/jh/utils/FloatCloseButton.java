/*
 * Manages one app-wide close Button, placed on top of an ad screen's FrameLayout, moved between
 * containers, hidden and removed. attach(Activity) picks the container: when the AppLocation
 * constant is 0, it reads the newest window root through reflection on the framework window
 * manager and uses it if it is a FrameLayout; otherwise it uses the activity's content view.
 * attach increments attachCount, and remove posts its removal to the main thread but skips it if
 * another attach happened in between. The container is held only through a WeakReference.
 */
package com.jh.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.common.common.ConstantReader;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class FloatCloseButton {

    /**
     * The shared button; created by attach and set to null by a pending remove.
     */
    private Button btn;
    private ViewGroup.LayoutParams mLayoutParams ;
    private String TAG = "AdsCloseButton";
    private long beginShowTime;
    private String platformName;
    private WeakReference<FrameLayout> mContainer;
    private Activity activity;
    /**
     * Generation counter; remove captures it and acts only if no attach came after.
     */
    private int attachCount;
    private volatile static FloatCloseButton mInstance = null;
    private FloatCloseButton() {
        mLayoutParams = getParams();
    }

    public static FloatCloseButton getInstance() {
        if (mInstance == null) {
            synchronized (FloatCloseButton.class) {
                if (mInstance == null) {
                    mInstance = new FloatCloseButton();
                }
            }
        }
        return mInstance;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Fields reset at once; removal runs later on the main thread. Example: attach makes count 1,
     * remove captures 1, attach again makes 2 before the runnable runs, so the runnable sees 1 !=
     * 2 and leaves the button.
     */
    public FloatCloseButton remove() {
        DAULogger.LogDByDebug(TAG + " FloatCloseButton remove");
        beginShowTime = 0L;
        platformName = "";
        final int count = attachCount;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (btn == null || count != attachCount) {
                    return;
                }

                // 从容器中移除
                if (ViewCompat.isAttachedToWindow(btn) &&
                        getContainer() != null) {
                    getContainer().removeView(btn);
                }
                // Nulled even when it was not removed, so the next attach builds a new button.
                btn = null;
            }
        });

        return this;
    }

    public FloatCloseButton attach(Activity activity) {
        // Stored so getActivity can return it.
        this.activity = activity;
        DAULogger.LogDByDebug(TAG + " attach");
        attach(getActivityRoot(activity));
        return this;
    }
    /**
     * The button is created lazily on first attach with a non-null parent and reused afterwards.
     */
    public FloatCloseButton attach(FrameLayout parent) {
        // Incremented even when parent is null, which still cancels any pending remove.
        attachCount++;
        if (btn == null && parent != null) {
            btn = new Button(parent.getContext());
            btn.setAllCaps(false);
            btn.setId(200001);
            btn.setText("advclose");
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL|Gravity.RIGHT;
            btn.setLayoutParams(params);
        }
        // Re-shows a button hidden by detach() or hiddenCloseButton().
        if (btn != null) btn.setVisibility(View.VISIBLE);
        // With no parent the container is cleared and the button is not added anywhere.
        if (parent==null){
            mContainer = new WeakReference<>(parent);
            return this;
        }
        // Already in this parent: adding it again would throw.
        if(btn.getParent() == parent){
            return this;
        }
        // A view may have only one parent, so it is taken out of the old one first, or addView
        // would throw IllegalStateException.
        if (btn.getParent()!=null) {
            ((ViewGroup)btn.getParent()).removeView(btn);
        }
        mContainer = new WeakReference<>(parent);
        parent.addView(btn);
        return this;
    }
    /**
     * Only hides the button; it stays in its parent and attachCount is unchanged, so a pending
     * remove still applies.
     */
    public FloatCloseButton detach() {
        DAULogger.LogDByDebug(TAG + " detach activity");
        if (btn!=null) {
            btn.setVisibility(View.GONE);
        }
        return this;
    }
    /**
     * Removes only while attached to a window, and forgets the container only if it is the
     * remembered one; btn is kept so the next attach reuses it.
     */
    public FloatCloseButton detach(FrameLayout parent) {
        if (null != btn && null != parent && ViewCompat.isAttachedToWindow(btn)) {
            parent.removeView(btn);
        }
        if(getContainer() == parent) {
            mContainer = null;
        }
        return this;
    }

    public Button getView() {
        return btn;
    }

    /**
     * Hides and unparents the button but keeps btn and the container reference.
     */
    public void hiddenCloseButton(){
        if(null != btn){
            btn.setVisibility(View.GONE);
            if(btn.getParent() != null){
                ((ViewGroup)btn.getParent()).removeView(btn);
            }
        }
    }

    /**
     * Has effect only when a button exists, so call it after attach; a button rebuilt after remove
     * starts without this listener.
     */
    public FloatCloseButton setOnClickListener(View.OnClickListener l) {
        DAULogger.LogDByDebug(TAG + " setOnClickListener ");
        if (btn!=null) {
            btn.setOnClickListener(l);
        }
        return this;
    }

    private void addViewToWindow(View button) {
        if (this.getContainer()==null) return;
        this.getContainer().addView(button);
    }

    /**
     * Null when never set, when cleared by detach(parent), or when the container has been
     * collected.
     */
    private FrameLayout getContainer() {
        if (mContainer==null) return null;
        return mContainer.get();
    }

    private FrameLayout.LayoutParams getParams(){
        FrameLayout.LayoutParams mLayoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.gravity = Gravity.TOP|Gravity.END;
        mLayoutParams.setMargins(mLayoutParams.leftMargin, 400, 13, mLayoutParams.bottomMargin);
        return mLayoutParams;
    }

    /**
     * Reflection failures are printed and fall through to the activity's content view.
     */
    private FrameLayout getActivityRoot(Activity activity) {
        if (ConstantReader.getAdsContantValueInt("AppLocation", 0) == 0) {
            try {
                Class<?> windowManagerGlobal = Class.forName("android.view.WindowManagerGlobal");
                Field mDefaultWindowManager = windowManagerGlobal.getDeclaredField("sDefaultWindowManager");
                mDefaultWindowManager.setAccessible(true);
                Object mWindowManagerGlobal = mDefaultWindowManager.get(windowManagerGlobal);
                Field mViews = mWindowManagerGlobal.getClass().getDeclaredField("mViews");
                mViews.setAccessible(true);
                windowManagerGlobal.getMethod("removeView", View.class, boolean.class);
                ArrayList<View> views = (ArrayList) mViews.get(mWindowManagerGlobal);
                if (views != null && views.size() > 0) {
                    // The last entry in the window manager's view list is the most recently added
                    // window root.
                    View topView = views.get(views.size() - 1);
                    if (topView != null) {
                        DAULogger.LogDByDebug(TAG + " topView: " + topView.getClass().getSimpleName());
                        if (topView instanceof FrameLayout) {
                            return ((FrameLayout) topView);
                        }
                    }
                }

            } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException | NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        // Fallback: the activity's android.R.id.content view, or null if there is no activity or
        // the cast fails.
        if (activity == null) {
            return null;
        }
        try {
            ViewGroup mRoot = ((ViewGroup) activity.getWindow().getDecorView()).findViewById(android.R.id.content);
            return (FrameLayout) mRoot;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
