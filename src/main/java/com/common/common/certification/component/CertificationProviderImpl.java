/*
 * Runs real-name verification and play-time limits for minors: a popup collects a name and ID
 * number, and the birth date in the number decides adult or minor. Each entry point resolves an
 * activity (the caller's, or the main one from UserAppHelper) and shows popups on its UI thread.
 * The state lives in the CertificationManager singleton, and savePayInfo copies it into
 * UserAppHelper for payment code. For minors, checkPlayTime reloads the limits and re-runs every
 * minute on a main-thread Handler; a failed check shows a popup whose dismissal exits the app.
 */
package com.common.common.certification.component;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.certification.CertificationManager;
import com.common.common.certification.R;
import com.common.common.certification.tools.CheckIdCardUtils;
import com.common.common.certification.ui.CustomPopUpWindow.Alert_CustomBP1;
import com.common.common.certification.ui.CustomPopUpWindow.Alert_Sub24_CustomBP;
import com.common.common.certification.ui.CustomPopUpWindow.Alert_Sub2_CustomBP;
import com.common.common.certification.ui.CustomPopUpWindow.Alert_Sub3_CustomBP;
import com.common.common.certification.ui.CustomPopUpWindow.Alert_Sub71_CustomBP;
import com.common.common.certification.ui.CustomPopUpWindow.Alert_Sub72_CustomBP;
import com.common.common.certification.ui.CustomPopUpWindow.Alert_Sub7_CustomBP;
import com.common.common.certification.ui.CustomPopUpWindow.BasePopUpAlert;
import com.common.common.certification.ui.CustomPopUpWindow.CustomBPWindow;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.Logger;
import com.common.route.certification.CertificationProvider;
import com.common.route.certification.CertificationResultCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 实名认证与防沉迷：玩家填写姓名和身份证号（号码由 CheckIdCardUtils 校验），按出生日期分成年与未成年；
 * 未成年人按 CertificationManager 的可玩时段和时长限制游戏，并限制充值。
 * 支付限制状态写入 UserAppHelper.setCertificationInfo：-1 未认证（支付前先认证），1 限制充值，2 不限制。
 */
public class CertificationProviderImpl implements CertificationProvider {

    private static final String TAG = "COM-CertificationProvider";

    // 在线参数：未成年人可玩时段与时长，格式同 assets/CertificationLimitation.json
    private static final String ONLINE_LIMITATION_KEY = "CertificationLimitation";
    // 未成年人游戏中每分钟检查一次
    private static final long PLAY_CHECK_INTERVAL = 60 * 1000;
    // 弹窗按钮的 position：提交认证、退出游戏（关闭按钮为 2，按关闭处理）
    private static final int CLICK_NEXT = 1;
    private static final int CLICK_EXIT = 11;

    private static final int PAY_INFO_UNCERTIFIED = -1;
    private static final int PAY_INFO_LIMITED = 1;
    private static final int PAY_INFO_FREE = 2;

    /**
     * Shared listener for notice popups that need no follow-up: itemClick returns true for every
     * button and dismissal does nothing.
     */
    private static final CustomBPWindow.ItemClickListener NO_ACTION = new CustomBPWindow.ItemClickListener() {
        @Override
        public boolean itemClick(int viewId, int position) {
            return true;
        }

        @Override
        public void viewDismiss() {
        }
    };

    /**
     * The three manual fields are set by setManualUnderageLimitInfo and read by savePayInfo and
     * showLimitPayDialog.
     */
    private boolean mManualUnderAge;
    private boolean mManualLimited;
    private int mManualLimitAmount;

    /**
     * Non-null while the certification popup is open, which stops a second one from opening; the
     * dismiss listener clears it.
     */
    private BasePopUpAlert mCertAlert;
    /**
     * Non-null while the play-limit popup is open, so repeated checks do not stack popups;
     * viewDismiss clears it before exiting.
     */
    private BasePopUpAlert mLimitAlert;
    /**
     * Makes showLogConsole run once, on the first getManager call.
     */
    private boolean mControlLogSet;
    /**
     * Bound to the main looper, so the periodic check and the popups it opens run on the UI
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mPlayCheck = new Runnable() {
        @Override
        public void run() {
            // Takes the main activity from UserAppHelper on each run, so the check follows
            // whichever activity is current.
            Activity act = getAct(null);
            if (act != null && !act.isFinishing()) {
                checkPlayTime(act);
            }
        }
    };

    @Override
    public void startCheck(Context context) {
        // savePayInfo runs before the activity check, so the payment state is stored even when no
        // activity is available.
        final Activity act = getAct(context);
        Logger.LogD(TAG, "startCheck, state:" + getState());
        savePayInfo();
        if (act == null) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uncertified players get a popup that cannot be closed; certified minors start
                // the minute-by-minute play check; certified adults need nothing more.
                int state = getState();
                if (!isCertified(state)) {
                    showCertification(act, false, false, null);
                } else if (state == CertificationManager.CERTIFICATIONSTATE_SUCCESS_UNDERAGE) {
                    checkPlayTime(act);
                }
            }
        });
    }

    @Override
    public void startCheckForResult(Context context, final boolean showUI, final CertificationResultCallback callback) {
        // The callback gets (certified, adult) at once when the player is already certified,
        // showUI is false, or no activity exists; otherwise it fires when the closable popup is
        // dismissed.
        final Activity act = getAct(context);
        int state = getState();
        Logger.LogD(TAG, "startCheckForResult, showUI:" + showUI + ", state:" + state);
        if (isCertified(state) || !showUI || act == null) {
            if (callback != null) {
                callback.onResult(isCertified(state), state == CertificationManager.CERTIFICATIONSTATE_SUCCESS);
            }
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showCertification(act, true, false, callback);
            }
        });
    }

    @Override
    public void showLimitPayDialog(Context context) {
        final Activity act = getAct(context);
        if (act == null) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (act.isFinishing()) {
                    return;
                }
                // The amount text is used only for manual minor info with a positive amount; null
                // keeps the popup's default text.
                String msg = mManualUnderAge && mManualLimitAmount > 0 ? act.getString(R.string.com_certification_pay_limit_amount, mManualLimitAmount) : null;
                new PayLimitAlert(act, msg).showPopupWindow();
            }
        });
    }

    @Override
    public void startCheckFromPayLimit(Context context) {
        final Activity act = getAct(context);
        if (act == null) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uncertified players see the payment variant of the popup. For certified players,
                // savePayInfo recomputes the state and the limit dialog shows only when the result
                // is PAY_INFO_LIMITED.
                if (!isCertified(getState())) {
                    showCertification(act, true, true, null);
                } else if (savePayInfo() == PAY_INFO_LIMITED) {
                    showLimitPayDialog(act);
                }
            }
        });
    }

    /**
     * 游戏自己得知玩家未成年时告知：是否限制充值、充值限额（元，大于 0 时显示在限制充值弹窗中）。
     * underAge 为 false 时不改变已认证的未成年状态，也不能代替实名认证。
     */
    @Override
    public void setManualUnderageLimitInfo(boolean underAge, boolean limited, int limitAmount) {
        Logger.LogD(TAG, "setManualUnderageLimitInfo, underAge:" + underAge + ", limited:" + limited + ", limitAmount:" + limitAmount);
        mManualUnderAge = underAge;
        mManualLimited = limited;
        mManualLimitAmount = limitAmount;
        // Stores the recomputed payment state right away, so payment code sees the new manual
        // values.
        savePayInfo();
    }

    private void showCertification(final Activity act, boolean closable, final boolean fromPay, final CertificationResultCallback callback) {
        // When a certification popup is already open or the activity is finishing, the callback
        // gets (false, false) at once, whatever the actual state.
        if (mCertAlert != null || act.isFinishing()) {
            if (callback != null) {
                callback.onResult(false, false);
            }
            return;
        }
        CertificationListener listener = new CertificationListener(act, fromPay);
        // fromPay selects the payment variant, which ignores closable. The listener serves both
        // button clicks and the confirm callback.
        mCertAlert = fromPay ? new Alert_Sub24_CustomBP(act, listener, listener) : new Alert_Sub2_CustomBP(act, closable, listener, listener);
        // 提交、关闭按钮、返回键都走这里
        mCertAlert.setOnDismissListener(new BasePopUpAlert.OnDismissListener() {
            @Override
            public void onDismiss() {
                mCertAlert = null;
                if (callback != null) {
                    int state = getState();
                    callback.onResult(isCertified(state), state == CertificationManager.CERTIFICATIONSTATE_SUCCESS);
                }
            }
        });
        mCertAlert.showPopupWindow();
    }

    /**
     * 未成年人是否可以继续游戏；可以时一分钟后再查，不可以时弹出限制弹窗（只能退出游戏）
     */
    private boolean checkPlayTime(Activity act) {
        // Removes any pending check first, so only one is ever queued, whichever of startCheck,
        // viewDismiss or the runnable called in.
        mHandler.removeCallbacks(mPlayCheck);
        CertificationManager manager = getManager();
        // 每次按当天规则重新计算，跨零点和在线参数更新都能生效
        manager.startUnderageControl(BaseActivityHelper.getOnlineConfigParams(ONLINE_LIMITATION_KEY), CommonUtil.getServerTime());
        if (manager.checkPlayState(CertificationManager.CERTIFICATION_CHECK_TYPE_UNDERAGE, System.currentTimeMillis() / 1000, true)) {
            mHandler.postDelayed(mPlayCheck, PLAY_CHECK_INTERVAL);
            return true;
        }
        Logger.LogD(TAG, "未成年人当前不可游戏, inTimeArea:" + manager.isInPlayTimeArea());
        // Only one limit popup is shown. Its itemClick returns true only for the exit button, and
        // any dismissal exits the app.
        if (mLimitAlert == null && !act.isFinishing()) {
            CustomBPWindow.ItemClickListener exit = new CustomBPWindow.ItemClickListener() {
                @Override
                public boolean itemClick(int viewId, int position) {
                    return position == CLICK_EXIT;
                }

                @Override
                public void viewDismiss() {
                    mLimitAlert = null;
                    UserApp.curApp().exitApp();
                }
            };
            // The popup variant depends on whether the current time falls inside the allowed play
            // period.
            mLimitAlert = manager.isInPlayTimeArea() ? new Alert_Sub71_CustomBP(act, exit) : new Alert_Sub7_CustomBP(act, exit);
            mLimitAlert.showPopupWindow();
        }
        return false;
    }

    private int savePayInfo() {
        int state = getState();
        boolean manual = mManualUnderAge;
        int info = PAY_INFO_FREE;
        // Outcomes: uncertified gives -1, whatever the manual values. Certified minor without
        // manual info gives 1. With manual info set, mManualLimited chooses 1 or 2, even for a
        // certified minor. Certified adult without manual info gives 2.
        if (!isCertified(state)) {
            info = PAY_INFO_UNCERTIFIED;
        } else if (state == CertificationManager.CERTIFICATIONSTATE_SUCCESS_UNDERAGE || manual) {
            info = !manual || mManualLimited ? PAY_INFO_LIMITED : PAY_INFO_FREE;
        }
        UserAppHelper.setCertificationInfo(info);
        return info;
    }

    private CertificationManager getManager() {
        // Registers the application context on every call, then hands back the singleton.
        CertificationManager manager = CertificationManager.getInstance().registerContext(UserAppHelper.curApp());
        if (!mControlLogSet) {
            mControlLogSet = true;
            manager.showLogConsole(Logger.isShowLog());
        }
        return manager;
    }

    private int getState() {
        return getManager().getCerttificationState();
    }

    private static boolean isCertified(int state) {
        return state == CertificationManager.CERTIFICATIONSTATE_SUCCESS || state == CertificationManager.CERTIFICATIONSTATE_SUCCESS_UNDERAGE;
    }

    /**
     * 年满 18 周岁：今天不早于 18 周岁生日（号码已通过校验）
     */
    private static boolean isAdult(String idCard) {
        // yyyyMMdd numbers compare in date order, and adding 180000 raises the year part by 18
        // while month and day stay, so the result turns true from the 18th birthday on.
        int birth = Integer.parseInt(CheckIdCardUtils.getBirthByIdCard(idCard));
        int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()));
        return today >= birth + 180000;
    }

    /**
     * Uses the given context when it is an Activity; otherwise falls back to the main activity, or
     * null when that is not an Activity.
     */
    private static Activity getAct(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        Context act = UserAppHelper.getInstance().getMainAct();
        return act instanceof Activity ? (Activity) act : null;
    }

    /**
     * 认证弹窗：提交时记录认证结果，关闭后按结果提示（成年：认证成功；未成年：防沉迷说明或限制游戏）
     */
    private class CertificationListener implements CustomBPWindow.ItemClickListener, Alert_Sub2_CustomBP.EditTextChangeListener {
        /**
         * The activity that popups shown after dismissal attach to.
         */
        private final Activity act;
        /**
         * True when the popup was opened from the payment path, so a minor is shown the pay-limit
         * dialog after closing it.
         */
        private final boolean fromPay;

        CertificationListener(Activity act, boolean fromPay) {
            this.act = act;
            this.fromPay = fromPay;
        }

        @Override
        public void afterClickConfirm(String name, String identification) {
            // The ID number has already passed CheckIdCardUtils validation when this runs, so
            // parsing the birth date is expected to succeed.
            boolean adult = isAdult(identification);
            Logger.LogD(TAG, "实名认证完成, adult:" + adult);
            // Saves the result and updates the payment state before the popup closes, so
            // viewDismiss reads the new state.
            getManager().setCertification(adult ? CertificationManager.CERTIFICATIONSTATE_SUCCESS : CertificationManager.CERTIFICATIONSTATE_SUCCESS_UNDERAGE);
            savePayInfo();
        }

        @Override
        public void textChanged(int editId, String editText, int editType) {
        }

        @Override
        public void clickBack() {
        }

        @Override
        public boolean itemClick(int viewId, int position) {
            // Returns true only for the submit button.
            return position == CLICK_NEXT;
        }

        @Override
        public void viewDismiss() {
            if (act.isFinishing()) {
                return;
            }
            // Adults get the success notice. Any other state, including closing without
            // submitting, goes through checkPlayTime, which shows the limit popup itself when play
            // is blocked.
            if (getState() == CertificationManager.CERTIFICATIONSTATE_SUCCESS) {
                new Alert_Sub3_CustomBP(act, NO_ACTION).showPopupWindow();
            } else if (checkPlayTime(act)) {
                // When play is allowed, the payment path shows the pay-limit dialog; otherwise the
                // anti-addiction notice is shown.
                if (fromPay) {
                    showLimitPayDialog(act);
                } else {
                    new Alert_Sub72_CustomBP(act, NO_ACTION).showPopupWindow();
                }
            }
        }
    }

    /**
     * 限制充值弹窗，可换掉默认说明文字
     */
    static class PayLimitAlert extends Alert_CustomBP1 {
        /**
         * A non-null msg replaces the subtitle text; null keeps the layout's default wording.
         */
        PayLimitAlert(Context context, String msg) {
            super(context, NO_ACTION);
            if (msg != null) {
                ((TextView) mAlertDialogue.findViewById(R.id.subtitle)).setText(msg);
            }
        }
    }
}
