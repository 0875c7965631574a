/*
 * A dialog base that keeps the announcement response, records a show event each time it is
 * displayed, and handles the dismiss button by the response's click behavior. The response must be
 * set with setDialogInfo before anything reads it; clickDismissButton then asks getClickBehavior,
 * records a close event, and either dismisses and finishes the game template's act (1), only
 * dismisses (2), or leaves the dialog open for any other value.
 */
package com.common.common.announcement.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.common.common.act.v2.ActManager;
import com.common.common.announcement.event.AnnouncementEventUtil;
import com.common.common.announcement.net.AnnouncementGetInfoResponse;
import com.common.common.utils.Logger;

public class AnnouncementBaseDialog extends Dialog {
    private static String TAG = "AnnouncementBaseDialog";
    /**
     * Null until setDialogInfo is called; while null, clickDismissButton does nothing and
     * getClickBehavior returns 0.
     */
    private AnnouncementGetInfoResponse response;

    public AnnouncementBaseDialog(Context context) {
        super(context);
    }

    public AnnouncementBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AnnouncementBaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setDialogInfo(AnnouncementGetInfoResponse response) {
        this.response = response;
    }

    public AnnouncementGetInfoResponse getDialogInfo() {
        return response;
    }


    @Override
    public void show() {
        super.show();
        AnnouncementEventUtil.onShow();
    }

    /**
     * The close event is recorded for any non-null response, even when the behavior is 0 and the
     * dialog stays open.
     */
    public void clickDismissButton() {
        if (response != null) {
            int clickBehavior = getClickBehavior();
            AnnouncementEventUtil.onClose(clickBehavior);
            if (clickBehavior == 1) {
                dismiss();
                // With no game template only the dismissal happens.
                if (ActManager.getInstance().getGameTemplate() != null) {
                    ActManager.getInstance().getGameTemplate().finishAct();
                }
            } else if (clickBehavior == 2) {
                dismiss();
            }
        }
    }

    /**
     * Returns 0 when no response is set, otherwise the behavior stored in the response.
     */
    public int getClickBehavior(){
        log("getClickBehavior");
        int result = 0;
        if (response != null){
            result = response.getData().getAnnouncementInfoDTO().getClickBehavior();
        }
        log("getClickBehavior---result:" + result);
        return result;
    }

    public void log(String msg){
        Logger.LogD(TAG ,TAG + "-" + msg);
    }
}
