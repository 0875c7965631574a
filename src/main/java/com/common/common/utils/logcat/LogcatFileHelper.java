/*
 * Captures the device log into a timestamped text file in the app's external files directory and
 * can hand that file to a share chooser. startRecord builds a logcat command from the level set by
 * setLevel, ends any earlier capture process, and passes the new process output to saveLogToCache.
 * A background thread there keeps lines that match the tag set by setTag, writes them and reports
 * each one to a listener. The shared fileName field links recording and sharing: saveLogToCache
 * clears it to force a new name, and shareLog reuses whatever name is current. pingTest is a
 * separate static check run on its own thread.
 */
package com.common.common.utils.logcat;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.common.net.NetHost;
import com.common.common.utils.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogcatFileHelper {
    private static String TAG = "LogcatFile";
    /**
     * Built once by getInstance, so only the first Context passed in is kept; later contexts are
     * ignored.
     */
    private static LogcatFileHelper instance = null;
    private Context mContext;
    private Process process;
    private String fileName = "";
    private String logTag = "";
    private String logLevel = "V";

    private LogcatFileHelper(Context context) {
        mContext = context;
    }

    public static LogcatFileHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LogcatFileHelper.class) {
                if (instance == null) {
                    instance = new LogcatFileHelper(context);
                }
            }
        }
        return instance;
    }

    public void setTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            logTag = "";
        } else {
            logTag = tag;
        }

    }

    /**
     * Keeps only the first character, so "Debug" becomes "D" and the filter becomes "*:D"; null or
     * empty input leaves the previous level unchanged.
     */
    public void setLevel(String level) {
        if (!TextUtils.isEmpty(level)) {
            logLevel = level.substring(0, 1);
        }
    }

    /**
     * Tag and level must be set before this call, because both are read here and in saveLogToCache
     * when the filter is built.
     */
    public void startRecord(LogUpdateListener callback) {
        log("startRecord---logTag:" + logTag + ",logLevel:" + logLevel);

        try {
            List<String> processList = new ArrayList<>();
            processList.add("logcat");
            processList.add("-v");
            processList.add("time");
            processList.add("*:" + logLevel);

            // Runs "logcat -c" first to clear the log buffer, so the new file starts with fresh
            // entries rather than older history.
            List<String> list = new ArrayList<>();
            list.add("logcat");
            list.add("-c");
            Runtime.getRuntime().exec(list.toArray(new String[list.size()]));

            // Destroys any previous capture before starting a new one, so only one logcat process
            // is held in the process field. The old reader thread then reaches end of stream or an
            // error and closes its writer.
            stopRecord();
            process = Runtime.getRuntime().exec(processList.toArray(new String[processList.size()]));
            saveLogToCache(process.getInputStream(), callback);
        } catch (IOException e) {
            log("startRecord---exception:" + e.toString());
            e.printStackTrace();
        }
    }

    public void stopRecord() {
        if (process != null) {
            process.destroy();
        }
    }

    /**
     * 保存logcat日志到文件中
     */
    private void saveLogToCache(InputStream fis, LogUpdateListener callback) {
        log("saveLogToCache");

        // Clearing the field makes getFileName build a new timestamped name, so each recording
        // gets its own file.
        fileName = "";
        // The tag goes into the pattern without escaping, so regex metacharacters in it take
        // effect. The match ignores case, so tag "net" also keeps lines containing "NET".
        String regex = ".*" + logTag + ".*";
        log("regex:" + regex);
        final String fileName = getFileName();

        // The local fileName shadows the field, but both hold the same value just produced by
        // getFileName.
        final File cacheFile = new File(mContext.getExternalFilesDir(null), fileName);

        new Thread(new Runnable() {
            @Override
            public void run() {
                BufferedWriter writer = null;
                try {
                    FileOutputStream fos = new FileOutputStream(cacheFile);
                    writer = new BufferedWriter(new OutputStreamWriter(fos));
                    BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
                    String line = null;
                    // Loops until the logcat output closes, which happens when stopRecord or a
                    // later startRecord destroys the process. The callback runs on this background
                    // thread, not the caller's.
                    while ((line = reader.readLine()) != null) {
                        if (TextUtils.isEmpty(logTag)) {// null/""
                            writer.write(line);
                            if (callback != null) {
                                callback.onLogUpdate(line);
                            }
                            // Each kept line is flushed right away, so the file stays current
                            // while logcat is running and shareLog can send what has been written
                            // so far.
                            writer.write("\r\n");
                            writer.flush();
                        } else {
                            Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
                            Matcher matcher = pattern.matcher(line);
                            if (matcher.find()) {
                                writer.write(line);
                                if (callback != null) {
                                    callback.onLogUpdate(line);
                                }
                                writer.write("\r\n");
                                writer.flush();
                            }
                        }
                    }

                } catch (Exception e) {
                    log("read logcat process failed. message: " + e.getMessage());
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                            writer = null;
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Reuses the current file name. If no recording has started, getFileName creates a new name
     * from the current time, which may point to a file that does not exist.
     */
    public void shareLog() {
        log("shareLog");

        String fileName = getFileName();
        File cacheFile = new File(mContext.getExternalFilesDir(null), fileName);
        Uri fileUri = UserAppHelper.getFileUri(mContext, cacheFile);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, fileName);
        intent.putExtra(Intent.EXTRA_TEXT, fileName);
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);

        // If no app can take the send intent, a toast is shown instead of letting the exception
        // propagate.
        Intent chooserIntent = Intent.createChooser(intent, "");
        try {
            mContext.startActivity(chooserIntent);
        } catch (ActivityNotFoundException e) {
            UserAppHelper.showToast("No Share App Found");
        }
    }

    /**
     * The argument is not used; devTest.txt of the host table's "devtest" host is fetched and the
     * result is "success" if any line equals "1", otherwise "failed", including on any error.
     */
    public static void pingTest(String targetGZ, PingTestListener callback) {
        // The request runs off the calling thread, and pingResult is called on that new thread. It
        // is called exactly once, after the whole response is read or after an error.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = "failed";

                try {
                    URL targetUrl = new URL(NetHost.getInstance().getBizHost("devtest") + "/devTest.txt");
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(targetUrl.openStream()));

                    String inputLine = null;
                    while ((inputLine = in.readLine()) != null) {
                        if ("1".equals(inputLine)) {
                            result = "success";
                        }
                    }
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                callback.pingResult(result);
            }
        }).start();
    }

    /**
     * Names have one-second resolution, for example "MM-dd_HH:mm:ss_log.txt". Two recordings
     * started in the same second get the same name, and the later FileOutputStream truncates the
     * earlier file.
     */
    private void generateFileName() {
        log("generateFileName");
        long currentTime = System.currentTimeMillis();//获取当前时间的时间戳
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd_HH:mm:ss");
        Date date = new Date(Long.parseLong(String.valueOf(currentTime)));
        String timeFormat = simpleDateFormat.format(date);
        fileName = timeFormat + "_log.txt";
    }

    /**
     * Creates the name lazily, only when the field is empty, so repeated calls during one
     * recording return the same name.
     */
    private String getFileName() {
        log("getFileName");
        if (fileName.equals("")) {
            generateFileName();
        }
        log("getFileName---fileName:" + fileName);
        return fileName;
    }

    public interface LogUpdateListener {
        void onLogUpdate(String log);
    }

    public interface PingTestListener {
        void pingResult(String result);
    }

    private void log(String msg) {
        Logger.LogD(TAG, msg);
    }
}
