/*
 * Picks the notice text and shows one EligibleAgeAlert, keeping it and its dismiss listener in
 * static fields so dismissEligibleAgeAlert can close it later. Non-empty online text from
 * "underage_limit_tips" is used first. Otherwise the text comes from an asset file, with its age
 * placeholder filled from getUnderAgeLimitLevelStatic. The listener fires once when the alert
 * closes, or at once when there is no text, so the caller's flow continues either way.
 */
package com.common.common.eligibleage;

import android.app.Activity;
import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.newstatistic.utils.TypeUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class EligibleAgeHelper {

    private static EligibleAgeAlert eligibleAgeAlert;
    private static EligibleAgeAlert.OnEligibleDismissListener eligibleDismissListener;

    /**
     * Returns text only when the level is nonzero and the file contains "_age_"; level 0, a
     * missing placeholder or a read failure all yield null. Example: level 12 turns "under _age_"
     * into "under 12".
     */
    private static String getEligibleAgeStringFromAsset(Activity activity) {
        try {
            int level = getUnderAgeLimitLevelStatic();
            InputStream in = activity.getAssets().open("EligibleAgeContent.txt");
            if (in != null) {
                String content = getEligibleAgeString(in);
                if (level != 0 && content != null && content.contains("_age_")) {
                    return content.replaceAll("_age_", String.valueOf(level));
                }
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes as UTF-8 and adds a line break after every line, so lines "a" and "b" become
     * "a\nb\n"; returns null if decoding or reading fails.
     */
    private static String getEligibleAgeString(InputStream in) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(in, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return null;
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            in.close();
            inputStreamReader.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return sb.toString();
    }

    public static void showEligibleAgeAlert(Activity activity) {
        showEligibleAgeAlert(activity, null);
    }

    public static void showEligibleAgeAlert(Activity activity, EligibleAgeAlert.OnEligibleDismissListener listener) {
        String content = getEligibleAgeStringFromAsset(activity);
        String onLineContent = BaseActivityHelper.getOnlineConfigParams("underage_limit_tips");
        if (!TextUtils.isEmpty(onLineContent)) {
            content = onLineContent;
        }
        if (!TextUtils.isEmpty(content)) {
            showEligibleAgeAlert(activity, null, content, listener);
        } else {
            // With no text to show, the listener is called at once so the caller does not wait on
            // a dialog that never appears.
            if (listener != null) {
                listener.onEligibleDismiss();
            }
        }
    }

    public static void showEligibleAgeAlert(final Activity ctx, final String title, final String content, final EligibleAgeAlert.OnEligibleDismissListener eligibleDismissListener) {
        // Stored statically before the UI-thread hop, so a second call before the first alert
        // closes replaces both the listener and the tracked alert.
        EligibleAgeHelper.eligibleDismissListener = eligibleDismissListener;
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                eligibleAgeAlert = new EligibleAgeAlert(ctx, title, content, new CustomBPWindow.ItemClickListener() {

                    @Override
                    public void viewDismiss() {
                        if (EligibleAgeHelper.eligibleDismissListener != null) {
                            EligibleAgeHelper.eligibleDismissListener.onEligibleDismiss();
                            // Cleared after firing so the listener runs at most once, even if
                            // dismissEligibleAgeAlert also reaches it.
                            EligibleAgeHelper.eligibleDismissListener = null;
                        }
                        eligibleAgeAlert = null;
                    }

                    @Override
                    public boolean itemClick(int position, int subPosition) {
                        return false;
                    }
                });
                eligibleAgeAlert.showPopupWindow();
            }
        });
    }

    /**
     * Acts only while the tracked alert is showing: it closes the alert, fires and clears the
     * listener, then forgets the alert.
     */
    public static void dismissEligibleAgeAlert() {
        if(eligibleAgeAlert != null && eligibleAgeAlert.isShowing()) {
            eligibleAgeAlert.dismiss();
            if (eligibleDismissListener != null) {
                eligibleDismissListener.onEligibleDismiss();
                eligibleDismissListener = null;
            }
            eligibleAgeAlert = null;
        }
    }

    public static int getUnderAgeLimitLevelStatic(){
        // The configured UnderageLimitLevel constant is replaced by the online
        // "underage_limit_level" only when that is 0, 8, 12 or 16, so "12" gives 12 while "10"
        // keeps the constant's value.
        int level = ConstantReader.getAdsContantValueInt("UnderageLimitLevel", 8);
        String levelStr = BaseActivityHelper.getOnlineConfigParams("underage_limit_level");
        int levelOnline = TypeUtil.ObjectToIntDef(levelStr, -1);
        if(levelOnline != -1 && ( levelOnline == 0 || levelOnline == 8 || levelOnline == 12 || levelOnline == 16 )){
            level = levelOnline;
        }
        return level;
    }
}
