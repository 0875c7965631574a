/*
 * Base for the update dialogs: it sizes its window, makes itself non-cancelable and hands layout,
 * views and data to subclasses. onCreate sets the layout, then the window, then calls initView and
 * then initData, so subclasses can find their views before filling them. Subclasses also receive
 * download progress, errors and completion through the abstract methods, and they send user
 * actions out through OnUpdateEventListener.
 */
package com.common.appupdate.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.WindowManager;

import com.common.appupdate.data.UpdateAppBean;
import com.common.appupdate.utils.UpdateCommonUtils;
import com.common.update.R;

import java.io.File;

public abstract class BaseDialog extends Dialog implements DialogInterface.OnDismissListener {


    /**
     * Set in initWindow to 80% of the screen width and reused by invalidate; a 1080 px wide screen
     * gives 864.
     */
    protected int defaultWidth;
    protected OnUpdateEventListener mOnUpdateEventListener;
    protected UpdateAppBean updateApp;

    public BaseDialog(Context context,UpdateAppBean updateAppBean) {
        // The config_dialog_style theme is applied before any subclass setup runs.
        super(context, R.style.config_dialog_style);
        this.updateApp = updateAppBean;
    }

    protected abstract int getLayout();


    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set first, so getLayout runs before initView looks up views.
        setContentView(getLayout());
        initWindow();
        initView();
        initData();
    }



    /**
     * 设置Dialog展示内容的样式
     */
    private void initWindow() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = defaultWidth = (int) (UpdateCommonUtils.getDisplayMetrics(getContext()).widthPixels * 0.8);
        lp.height =  WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0); // 消除布局与边框的距离
        getWindow().setAttributes(lp);
        // With back and outside taps both disabled, the dialog closes only when code dismisses it.
        setCancelable(false); // 按返回键不取消
        setCanceledOnTouchOutside(false); // 点外边不取消
        // The dialog listens to its own dismissal, so subclasses handle closing in onDismiss.
        setOnDismissListener(this);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Re-applies the saved width with wrap-content height, so the window resizes after a subclass
     * changes its content.
     */
    protected void invalidate() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = defaultWidth;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }


    public void setOnUpdateEventListener(
            OnUpdateEventListener mOnUpdateEventListener) {
        this.mOnUpdateEventListener = mOnUpdateEventListener;
    }

    /** 取消下载 */
    public abstract boolean isUserCancelDownload();

    /** 通知进度 */
    public abstract void onDownloadProgress(float currentPosition, long apkLength);

    /** 下载错误 */
    public abstract void onError(String message);

    /**
     * Apk下载完成
     *
     * @param file
     *            APK文件
     */
    public abstract void onFinish(File file);

    /** 开始下载 */
    public abstract void onDownloadStart();

    /**
     * The dialog forwards user choices to this listener: cancel, start download, install and
     * dismiss.
     */
    public interface OnUpdateEventListener {

        /**
         * 取消下载
         */
        void onCancelDownloadApk();

        /**
         * 开始下载
         */
        void onStartDownloadApk();


        /**
         * 安装
         */
        void onInstallApk();

        /**
         * 取消
         */
        void onUpdateDismiss();

    }

}
