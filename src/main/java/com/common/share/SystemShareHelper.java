/*
 * Builds share text for the system share sheet and reports share events. The public shareApp(type,
 * …) entry logs a "share" event, then dispatches by type on the main activity's UI thread to one
 * of the per-kind methods. Each of these fills %s placeholders in the configured title and message
 * from args, appends the share link, and hands the result plus a PendingIntent to
 * BaseActivityHelper. getPendingIntent registers a ShareComponentBroadcastReceiver whose broadcast
 * reports which app was picked. The shareReceiver field carries that receiver between calls, so a
 * leftover one is unregistered first.
 */
package com.common.share;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Base64;

import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.utils.Logger;
import com.common.game.GameActHelper;
import com.common.game.UserGameHelper;
import com.common.utils.ShareUtils;

import java.util.HashMap;

/**
 * 统一的推广分享处理统计
 */

public class SystemShareHelper {
    /**
     * Most recently registered receiver, or null before the first share on API 22 and above; it is
     * read and replaced only in getPendingIntent.
     */
    private ShareComponentBroadcastReceiver shareReceiver;

    /**
     * Entry point: type 0 shares the app link, 1 a friend-room link built from the last arg, 2 an
     * image, 3 goes to shareWechatApplet and 4 shares a file. Any other type dispatches nothing
     * but is still logged.
     */
    public void shareApp(final int type, final String title, final String content, final String imgFile, final String[] args) {
        Logger.LogD("COM-ShareHelper", "shareApp---type:"+type+",title:"+title+",content:"+content+",imgFile:"+imgFile);
        HashMap<String, Object> mapParam = new HashMap<>();
        mapParam.put("type", "system");
        mapParam.put("share_type", "" + type);
        // This event records the requested type; on API 22 and above the receiver later sends a
        // second "share" event that carries the chosen component instead.
        BaseActivityHelper.onNewEvent("share", mapParam);

        // A null args becomes an empty array so the logging loop and placeholder replacement can
        // read its length; with no args every %s is left in the text.
        final String[] finalArgs = (args == null) ? new String[]{} : args;
        for (int i = 0; i < finalArgs.length; i++) {
            Logger.LogD("COM-ShareHelper", "args[" + i + "]:" + finalArgs[i]);
        }

        // Sharing needs a live activity; when the main activity is null or finishing, nothing is
        // shown and no error is reported.
        final Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if (mainAct != null && !mainAct.isFinishing()) {
            // The chooser is launched from the UI thread, and the Runnable reads the captured
            // final parameters.
            mainAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (type == 0) {
                        // Every branch passes the market share URL as the fallback link given to
                        // the ShareUtils lookups.
                        shareApp(mainAct, title, content, GameActHelper.getMarketShareUrl(), finalArgs);
                    } else if (type == 1) {
                        // Type 1 needs at least one arg, and the last one must contain a '{', or
                        // shareFriendRoom throws on the UI thread.
                        shareFriendRoom(mainAct, title, content, GameActHelper.getMarketShareUrl(), finalArgs);
                    } else if (type == 2) {
                        shareImage(mainAct, title, content, GameActHelper.getMarketShareUrl(), imgFile, finalArgs);
                    } else if (type == 3) {
                        shareWechatApplet(mainAct, title, content, GameActHelper.getMarketShareUrl(), imgFile, finalArgs);
                    } else if (type == 4) {
                        shareFile(mainAct, title, content, GameActHelper.getMarketShareUrl(), imgFile, finalArgs);
                    }
                }
            });

        }
        // Runs as soon as the share is posted, not when it finishes, and also when no activity was
        // available.
        UserGameHelper.afterShareApp(0);
    }

    /**
     * A null context is replaced by UserApp.curApp(). Title and message come from
     * ShareUtils.getShareContent, and their %s placeholders are then filled from args.
     */
    public void shareApp(Context act, String title, String content, String defaultShareUrl, String[] args) {
        if (act == null) {
            act = UserApp.curApp();
        }

        String contentTitle = ShareUtils.getShareContent(title);
        String contentMessage = ShareUtils.getShareContent(content);
        String shareUrl = ShareUtils.getShareUrl(defaultShareUrl);

        String finalTitle = getResultAfterReplace(contentTitle, args);
        String finalMessage = getResultAfterReplace(contentMessage, args);
        // Appends the link once: message "Join me" with link "L" becomes "Join me L", while a
        // message that already contains "L" is left as is.
        if (finalMessage != null && !finalMessage.contains(shareUrl)) {
            finalMessage = finalMessage + " " + shareUrl;
        }

        // Called before the share so the receiver is registered before a target can be picked;
        // below API 22 this is null.
        PendingIntent pendingIntent = getPendingIntent(act);
        BaseActivityHelper.shareAppBySys(act, finalTitle, finalMessage, shareUrl, pendingIntent);
    }

    /**
     * Builds the text the same way as shareApp and passes imgFile through to shareImageBySys.
     */
    public void shareImage(Context act, String title, String content, String defaultShareUrl, String imgFile, String[] args) {
        if (act == null) {
            act = UserApp.curApp();
        }

        String contentTitle = ShareUtils.getShareContent(title);
        String contentMessage = ShareUtils.getShareContent(content);
        String shareUrl = ShareUtils.getShareUrl(defaultShareUrl);

        String finalTitle = getResultAfterReplace(contentTitle, args);
        String finalMessage = getResultAfterReplace(contentMessage, args);
        if (finalMessage != null && !finalMessage.contains(shareUrl)) {
            finalMessage = finalMessage + " " + shareUrl;
        }

        PendingIntent pendingIntent = getPendingIntent(act);
        BaseActivityHelper.shareImageBySys(act, finalTitle, finalMessage, shareUrl, imgFile, pendingIntent);
    }

    public void shareFriendRoom(Context act, String title, String content, String defaultShareUrl, String[] args) {
        if (act == null) {
            act = UserApp.curApp();
        }

        // The friend-room variants of the content and URL lookups are used here instead of
        // getShareContent and getShareUrl.
        String contentTitle = ShareUtils.getFriendRoomShareContent(title);
        String contentMessage = ShareUtils.getFriendRoomShareContent(content);
        String shareUrl = ShareUtils.getFriendRoomShareUrl(defaultShareUrl);
        // The last arg is split at its first '{': "r=5{a}" gives params "r=5" and objectData
        // "{a}". Only the object part is Base64-encoded, and it is appended after shareUrl and
        // params. Empty args, or no '{', makes this throw.
        String roomData = args[args.length - 1];
        int index = roomData.indexOf("{");
        String params = roomData.substring(0, index);
        String objectData = roomData.substring(index);
        // Base64.NO_WRAP keeps the encoded payload on one line, so the URL stays intact. getBytes
        // uses the platform charset.
        String urlData = shareUrl + params + new String(Base64.encode(objectData.getBytes(), Base64.NO_WRAP));
        // The full args array, including the room data, is still used for %s replacement.
        String finalTitle = getResultAfterReplace(contentTitle, args);
        String finalMessage = getResultAfterReplace(contentMessage, args);
        // The encoded room URL, not the plain share URL, is what gets appended and passed on as
        // the link.
        if (finalMessage != null && !finalMessage.contains(urlData)) {
            finalMessage = finalMessage + " " + urlData;
        }

        PendingIntent pendingIntent = getPendingIntent(act);
        BaseActivityHelper.shareAppBySys(act, finalTitle, finalMessage, urlData, pendingIntent);
    }

    public void shareWechatApplet(Context act, String title, String content, String defaultShareUrl, String imgFile, String[] args) {
        if (act == null) {
            act = UserApp.curApp();
        }

        String contentTitle = ShareUtils.getFriendRoomShareContent(title);
        String contentMessage = ShareUtils.getFriendRoomShareContent(content);
        String shareUrl = ShareUtils.getFriendRoomShareUrl(defaultShareUrl);

        String finalTitle = getResultAfterReplace(contentTitle, args);
        String finalMessage = getResultAfterReplace(contentMessage, args);
        if (finalMessage != null && !finalMessage.contains(shareUrl)) {
            finalMessage = finalMessage + shareUrl;
        }
    }

    /**
     * Uses the same content and link lookups as shareApp and passes imgFile to shareFileBySys as
     * the file.
     */
    public void shareFile(Context act, String title, String content, String defaultShareUrl, String imgFile, String[] args) {
        if (act == null) {
            act = UserApp.curApp();
        }

        String contentTitle = ShareUtils.getShareContent(title);
        String contentMessage = ShareUtils.getShareContent(content);
        String shareUrl = ShareUtils.getShareUrl(defaultShareUrl);

        String finalTitle = getResultAfterReplace(contentTitle, args);
        String finalMessage = getResultAfterReplace(contentMessage, args);
        if (finalMessage != null && !finalMessage.contains(shareUrl)) {
            finalMessage = finalMessage + " " + shareUrl;
        }

        PendingIntent pendingIntent = getPendingIntent(act);
        BaseActivityHelper.shareFileBySys(act, finalTitle, finalMessage, shareUrl, imgFile, pendingIntent);
    }

    /**
     * Returns a broadcast PendingIntent for the chooser to fire when the user picks a target.
     * Below API 22 it returns null, no receiver is registered, and the choice is not reported.
     */
    private PendingIntent getPendingIntent(Context act) {
        PendingIntent pendingIntent = null;
        if (Build.VERSION.SDK_INT >= 22) {
            // The Intent and the IntentFilter use the same action string, so the registered
            // receiver matches only this broadcast.
            String SHARE_ACTION = "com.common.remover.SHARE_ACTION";
            Intent intent = new Intent(SHARE_ACTION);
            IntentFilter filter = new IntentFilter(SHARE_ACTION);
            // A new receiver is registered on every share; it unregisters once a target is picked,
            // and the one a cancelled chooser left registered is unregistered here first.
            if (shareReceiver != null) {
                // Throws IllegalArgumentException when the receiver already unregistered itself
                // after a pick; that case is ignored.
                try {
                    act.getApplicationContext().unregisterReceiver(shareReceiver);
                } catch (IllegalArgumentException e) {
                    // 已在选择分享目标后注销
                }
            }
            shareReceiver = new ShareComponentBroadcastReceiver();
            // Registering on the application context ties the receiver to the app rather than to
            // the activity passed in.
            act.getApplicationContext().registerReceiver(shareReceiver, filter);
            // Request code 0 with FLAG_UPDATE_CURRENT makes every call return the same
            // PendingIntent with its contents updated, rather than a new one per share.
            if (Build.VERSION.SDK_INT >= 31) {
                // 系统强制要求，Android12 以上，必须指定 FLAG_MUTABLE/FLAG_IMMUTABLE 中的一个
                pendingIntent = PendingIntent.getBroadcast(act, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(act, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }

        return pendingIntent;
    }

    /**
     * Starts filling placeholders from args[0].
     */
    private String getResultAfterReplace(String format, String[] args) {
        return getResultAfterReplace(format, args, 0);
    }

    /**
     * Replaces each %s in order with the next arg. It formats only the text up to and including
     * the first %s, then recurses on the rest. Example: "Hi %s, lv %s" with ["Tom","9"] gives
     * position = 3+2 = 5, so start "Hi %s" becomes "Hi Tom" and end ", lv %s" with index 1 becomes
     * ", lv 9", for "Hi Tom, lv 9".
     */
    private String getResultAfterReplace(String format, String[] args, int index) {
        if (format.contains("%s") && args.length > index) {
            int position = format.indexOf("%s") + 2;
            String start = format.substring(0, position);
            String end = format.substring(position);
            return String.format(start, args[index]) + getResultAfterReplace(end, args, index + 1);
        }
        // Recursion stops when no %s remains or the args run out; extra args are ignored and
        // unmatched %s stay literal.
        return format;
    }
}
