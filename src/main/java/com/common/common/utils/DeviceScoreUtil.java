/*
 * Rates the device on a 0–10 scale from CPU core count, total RAM and the highest CPU clock found,
 * and builds a JSON summary of CPU and memory figures. loadDeviceScore and
 * loadDevicePerformanceJson each check an in-memory static first, then a SharedPreferences entry
 * keyed by the app version code, and only then measure, storing the result in both places.
 * loadCPUMaxFreqKHz feeds both the score and the JSON. While scoring, its reading is also kept in
 * mMaxCpu for the upload that follows, and the score is sent to NDStatisticHelper only when it has
 * just been computed.
 */
package com.common.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.common.statistic.NDStatisticHelper;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 计算设备分数
 *
 */
    public class DeviceScoreUtil {

    public static final String TAG = "COM-DeviceScoreUtil";

    /**
     * Sizes in bytes: ONE_MB is 1,048,576 and ONE_GB is 1,073,741,824, held as a long because it
     * multiplies by the long ONE_MB.
     */
    private static final int UNIT = 1024;
    private static final long ONE_MB = UNIT * UNIT;
    private static final long ONE_GB = UNIT * ONE_MB;

    /**
     * JSON built by loadDevicePerformanceJson; empty means it has not been built or loaded in this
     * process yet.
     */
    private static String currentPerformance = "";


    /**
     * Highest CPU clock in kHz from the last scoring run, read by doUploadDeviceScore; -1 until
     * scoring runs or when no source gave a value.
     */
    private static int mMaxCpu = -1;

    /**
     * -255 marks "no score yet", both here and as the SharedPreferences default; -1 is a real
     * result meaning scoring failed.
     */
    private static int currentRank = -255;


    /**
     * @return 评分区间（0-10），其中 0最弱 -- 10最强
     * @hide
     */
    public static int loadDeviceScore(Context ctx) {
        doLog("loadDeviceScore...start>");

        // Later calls in the same process return the first result, including -1, without reading
        // storage or uploading again.
        if (currentRank != -255) {
            return currentRank;
        }

        // The version code in the key makes each new app version measure again instead of reusing
        // an older stored score.
        String key = "Device_score_" + VersionUtils.getInstance().getVersionCode(ctx);

        String hardwareName = "unknown";
        try {
            // 清理手机之后再启动app需要再次获取App分数
            currentRank = SharedPreferencesUtil.getInstance().getInt(ctx, key, -255);
            if(currentRank != -255) {
                return currentRank;
            }

            //CPU核心数
            int cpuScore = calculateCpuScore();
            //总运行内存
            int totalRamScore = calculateTotalRamScore(ctx);
            //CPU最大频率
            int cpuMaxFreqScore = calculateCpuMaxFreqScore();
            // With no clock reading the score is -1 rather than a rating built from cores and RAM
            // alone.
            if (cpuMaxFreqScore == -1) {
                currentRank = -1;
            }else {
                // The parts add up to at most 90: cores 10, RAM 30, clock 50.
                int totalScore = cpuScore + totalRamScore + cpuMaxFreqScore;
                // The hardware name is read only when the sum is positive; otherwise "unknown" is
                // uploaded. A name matching several patterns takes the first branch, so "mt" is
                // checked before the others.
                if (totalScore > 0) {
                    hardwareName = hardware().toLowerCase();
                    doLog("hardware " + hardwareName + " totalScore before reduce..>" + totalScore);
                    if (!TextUtils.isEmpty(hardwareName)) {
                        if (hardwareName.contains(MT_CPU_MODEL)) {
                            // The first digit run decides. For example, "mt6765" gives 6765, below
                            // 6833, so 10 points come off. A name without digits gives -1 and
                            // keeps its score.
                            int numByHardware = regexHardwareConNumber(hardwareName);
                            if (numByHardware != -1 && numByHardware < MT_CPU_MODEL_NUM) {
                                totalScore -= 10;
                            }
                        } else if (hardwareName.contains(HELIO_CPU_MODEL) || hardwareName.contains(HAI_SI_CPU_MODEL)) {
                            totalScore -= 10;
                        } else if (hardwareName.contains(HUA_WEI_CPU_MODEL)) {
                            // For example, "kirin970" gives 970, not below 960, so nothing is
                            // taken off.
                            int numByHardware = regexHardwareConNumber(hardwareName);
                            if (numByHardware != -1 && numByHardware < QI_LIN_CPU_MODEL) {
                                totalScore -= 10;
                            }
                        }
                    }
                }
                // Integer division maps 0–90 onto 0–10. For example, 10 + 30 + 40 = 80, and 80 / 9
                // = 8. The 10-point cut applies only to a positive sum of multiples of 10, so the
                // total never goes below 0.
                currentRank = totalScore / 9;

                doLog("lastScore..>" + currentRank + "\ntotalScore after reduce..>" + totalScore + "\ncpuScore..>" + cpuScore + "\ntotalRamScore..>" + totalRamScore + "\ncpuMaxFreq..>" + cpuMaxFreqScore);
            }
        } catch (Exception e) {
            // Any failure while measuring leaves -1, including a digit run in the hardware name
            // too long for parseInt. That -1 is then uploaded and stored like a real score.
            currentRank = -1;
        }
        doUploadDeviceScore(currentRank, hardwareName);

        // 缓存分数，清理手机之后再启动app时直接读取
        SharedPreferencesUtil.getInstance().setInt(ctx, key, currentRank);
        return currentRank;
    }

    private static final String REGEX_MATCH_CON_NUMBER = "\\d+";
    private static final String HELIO_CPU_MODEL = "helio";
    private static final String MT_CPU_MODEL = "mt";
    private static final String HAI_SI_CPU_MODEL = "hi";
    private static final int MT_CPU_MODEL_NUM = 6833;
    private static final String HUA_WEI_CPU_MODEL = "kirin";
    private static final int QI_LIN_CPU_MODEL = 960;

    /**
     * Returns the first run of digits in the name as an int, or -1 when the name has none.
     */
    private static int regexHardwareConNumber(String hardwareName) {
        int num = -1;
        Matcher matcher = Pattern.compile(REGEX_MATCH_CON_NUMBER).matcher(hardwareName);
        if (matcher.find()) {
            String group = matcher.group(0);
            if (!TextUtils.isEmpty(group)) {
                num = Integer.parseInt(group);
            }
        }
        return num;
    }

    private static String hardware() {
        return Build.HARDWARE;
    }

    /**
     * Caches in memory and in SharedPreferences under a version-specific key, the same way
     * loadDeviceScore does, but uploads nothing.
     */
    public static String loadDevicePerformanceJson(Context ctx) {
        if (!TextUtils.isEmpty(currentPerformance)) {
            return currentPerformance;
        }

        String key = "Device_performance_" + VersionUtils.getInstance().getVersionCode(ctx);

        currentPerformance = SharedPreferencesUtil.getInstance().getString(ctx, key, "");
        if (!TextUtils.isEmpty(currentPerformance)){
            return currentPerformance;
        }

        long totalRam = loadTotalRam(ctx);
        // Byte counts become gigabytes and are then rounded half-up to two decimals. For example,
        // 6,000,000,000 / 1,073,741,824 = 5.588…, which becomes 5.59.
        double deviceRamSpace = totalRam / (double)(ONE_GB);
        // Used and free RAM come from separate ActivityManager queries, so they need not add up
        // exactly to the total.
        double deviceUsedRamSPace = loadUsedRam(ctx) / (double)(ONE_GB);
        double deviceFreeRamSpace = loadAvailRam(ctx) / (double)(ONE_GB);

        BigDecimal b1 = BigDecimal.valueOf(deviceRamSpace).setScale(2, RoundingMode.HALF_UP);
        BigDecimal b2 = BigDecimal.valueOf(deviceUsedRamSPace).setScale(2, RoundingMode.HALF_UP);
        BigDecimal b3 = BigDecimal.valueOf(deviceFreeRamSpace).setScale(2, RoundingMode.HALF_UP);

        Map<String, Object> performaceMap = new HashMap<>();

        performaceMap.put("cpu_core_num", DevicesUtils.getCPUCoreNum());
        // Reads the clock again rather than using mMaxCpu, and may be -1 if no source works.
        performaceMap.put("cpu_max_freq", loadCPUMaxFreqKHz());
        performaceMap.put("os_version", Build.VERSION.SDK_INT);
        performaceMap.put("device_ram", b1.floatValue());
        performaceMap.put("device_used_ram", b2.floatValue());
        performaceMap.put("device_free_ram", b3.floatValue());
        currentPerformance = new Gson().toJson(performaceMap);

        doLog("performance json..>" + currentPerformance);

        SharedPreferencesUtil.getInstance().setString(ctx, key, currentPerformance);
        return currentPerformance;
    }

    /**
     * Sends the score, the clock left in mMaxCpu by calculateCpuMaxFreqScore and the hardware name
     * as one JSON string, so it must run after scoring.
     */
    private static void doUploadDeviceScore(int deviceScore, String hardwareName) {
        Map<String, Object> performaceMap = new HashMap<>();
        performaceMap.put("DeviceLevel", deviceScore);
        performaceMap.put("cpu_max_freq", mMaxCpu);
        performaceMap.put("hardware_model", hardwareName);
        NDStatisticHelper.flushCurrentUserInfo(new Gson().toJson(performaceMap));
    }

    /**
     * Maps the clock in kHz to 0–50 in 10-point steps and passes -1 through so the caller can give
     * up. For example, 2,400,000 is at least 2,340,000 but under 2,450,000, so it scores 20;
     * anything under 2,000,000 scores 0.
     */
    private static int calculateCpuMaxFreqScore() {
        int cpuFreqScore = 0;
        int currentCPUMaxFreqKHz = loadCPUMaxFreqKHz();
        mMaxCpu = currentCPUMaxFreqKHz;
        if (currentCPUMaxFreqKHz == -1) {
            return -1;
        }
        if (currentCPUMaxFreqKHz >= 2995000) {
            cpuFreqScore = 50;
        } else if (currentCPUMaxFreqKHz >= 2800000) {
            cpuFreqScore = 40;
        } else if (currentCPUMaxFreqKHz >= 2450000) {
            cpuFreqScore = 30;
        } else if (currentCPUMaxFreqKHz >= 2340000) {
            cpuFreqScore = 20;
        } else if (currentCPUMaxFreqKHz >= 2000000) {
            cpuFreqScore = 10;
        }
        return cpuFreqScore;
    }

    /**
     * Total RAM scores 30 at 8 GB or more, 20 at 7 GB or more, 10 at 4 GB or more, and 0 below
     * that.
     */
    private static int calculateTotalRamScore(Context ctx) {
        int totalRamScore = 0;
        long loadTotalRam = loadTotalRam(ctx);
        if (loadTotalRam >= 8L * ONE_GB) {
            totalRamScore = 30;
        } else if (loadTotalRam >= 7L * ONE_GB) {
            totalRamScore = 20;
        } else if (loadTotalRam >= 4L * ONE_GB) {
            totalRamScore = 10;
        }
        return totalRamScore;
    }


    /**
     * Eight or more cores add 10 points; fewer add none.
     */
    private static int calculateCpuScore() {
        int totalCores = DevicesUtils.getCPUCoreNum();
        doLog("..获取CPU核数.>" + totalCores);
        return totalCores >= 8 ? 10 : 0;
    }

    private static void doLog(String text) {
        Logger.LogD(TAG, text);
    }


    /**
     * 获取当前设备的总运行内存
     * @return 单位 byte（）
     */
    public static long loadTotalRam(Context ctx) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(mi);
        long result = mi.totalMem;
        doLog("..当前设备总运行内存.>" + result);
        return result;
    }

    /**
     * 获取当前设备已使用运行内存
     * @return 单位 byte（）
     */
    public static long loadUsedRam(Context ctx) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(mi);
        long leftRam = mi.totalMem - mi.availMem;
        doLog("..获取当前设备已使用运行内存.>" + leftRam);
        return leftRam;
    }

    /**
     * 获取当前设备可用运行内存
     * @return 单位 byte（）
     */
    public static long loadAvailRam(Context ctx) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(mi);
        long availRam = mi.availMem;
        doLog("..获取当前设备可用运行内存.>" + availRam);
        return availRam;
    }


    /**
     * Tries three sources in order and uses the first that yields a value. They are the per-core
     * cpuinfo_max_freq files, then the "cpu MHz" line of /proc/cpuinfo, then the table in
     * all_time_in_state. Returns the highest clock in kHz, or -1 if none works or an IOException
     * ends the search.
     */
    private static int loadCPUMaxFreqKHz() {
        int freq = -1;
        try {
            int maxFreq = -1;
            int cpuCoreNum = DevicesUtils.getCPUCoreNum();
            // Keeps the maximum across cores; a core whose file is missing or unreadable is
            // skipped.
            for (int i = 0; i < cpuCoreNum; i++) {
                String filename =
                        "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                File cpuInfoMaxFreqFile = new File(filename);
                if (cpuInfoMaxFreqFile.exists() && cpuInfoMaxFreqFile.canRead()) {
                    byte[] buffer = new byte[128];
                    FileInputStream stream = new FileInputStream(cpuInfoMaxFreqFile);
                    try {
                        int length = stream.read(buffer);

                        if (length > 0) {
                            int number = 0;
                            // Keeps only the leading digits, dropping the trailing newline. If the
                            // first byte is not a digit, parseInt throws on the empty string and
                            // that core is ignored.
                            while (Character.isDigit(buffer[number])) {
                                number++;
                            }
                            String freqStr = new String(buffer, 0, number);
                            int temp = Integer.parseInt(freqStr);
                            if (temp > maxFreq) {
                                maxFreq = temp;
                            }
                        }
                    } catch (NumberFormatException e) {
                    } finally {
                        stream.close();
                    }
                }
            }

            if (maxFreq == -1){
                doLog("..cpu 频率获取方案1失败，采用方案2..>");
                FileInputStream stream = new FileInputStream("/proc/cpuinfo");
                try {
                    int frequency = parseFileForValue("cpu MHz", stream);
                    // For example, 1804 MHz becomes 1,804,000 kHz. A missing line gives -1, which
                    // becomes -1000 and fails the comparison, so maxFreq stays -1.
                    frequency = frequency * 1000;  //  Mhz -- >  khz
                    if (frequency > maxFreq) {
                        maxFreq = frequency;
                    }
                } finally {
                    stream.close();
                }
            }

            if (maxFreq == -1){
                doLog("..cpu 频率获取方案2失败，采用方案3..>");
                FileInputStream stream = null;
                InputStreamReader inputReader = null;
                BufferedReader reader = null;
                try {
                    // Blank lines and header lines starting with "freq" are skipped, and only the
                    // first tab-separated field of each other line is parsed. A field that fails
                    // to parse stops the scan but keeps the maximum seen so far.
                    stream = new FileInputStream("/sys/devices/system/cpu/cpufreq/all_time_in_state");
                    inputReader = new InputStreamReader(stream);
                    reader = new BufferedReader(inputReader);
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (!TextUtils.isEmpty(line) && !line.startsWith("freq")) {
                            String[] linesplite = line.split("\t");
                            int frequency = Integer.parseInt(linesplite[0]);
                            if (frequency > maxFreq) {
                                maxFreq = frequency;
                            }
                        }
                    }
                } catch (NumberFormatException exception){
                    doLog("..方式3 获取cpu 频率最大值失败>" + exception.toString());
                } finally {
                    if (reader != null){
                        reader.close();
                    }

                    if (inputReader != null){
                        inputReader.close();
                    }

                    if (stream != null){
                        stream.close();
                    }
                }
            }

            freq = maxFreq;
            doLog("..cpu 频率最大值..>" + freq);
        } catch (IOException e) {
            doLog("..获取cpu 频率最大值失败>" + e.toString());

        }
        return freq;
    }

    /**
     * Reads one chunk of at most 1024 bytes and matches textToMatch only at the start or right
     * after a newline. On a full match it passes the position of the last matched byte to
     * extractValue. Returns -1 if the line is not in the chunk or if reading or parsing fails.
     */
    private static int parseFileForValue(String textToMatch, FileInputStream stream) {
        byte[] buffer = new byte[1024];
        try {
            int length = stream.read(buffer);
            for (int i = 0; i < length; i++) {
                if (buffer[i] == '\n' || i == 0) {
                    // 跳过换行符，从行首开始匹配
                    if (buffer[i] == '\n') {
                        i++;
                    }
                    for (int j = i; j < length; j++) {
                        int textIndex = j - i;
                        if (buffer[j] != textToMatch.charAt(textIndex)) {
                            break;
                        }
                        if (textIndex == textToMatch.length() - 1) {
                            return extractValue(buffer, j);
                        }
                    }
                }
            }
        } catch (IOException e) {

        } catch (NumberFormatException e) {

        }
        return -1;
    }

    /**
     * Parses the first digit run before the end of the line or buffer, or returns -1 if there is
     * none. For example, "cpu MHz\t\t: 1804.000" yields 1804, since the '.' ends the run.
     */
    private static int extractValue(byte[] buffer, int pos) {
        while (pos < buffer.length && buffer[pos] != '\n') {
            if (Character.isDigit(buffer[pos])) {
                int start = pos;
                pos++;
                while (pos < buffer.length && Character.isDigit(buffer[pos]))
                    pos++;
                String str = new String(buffer, 0, start, pos - start);
                return Integer.parseInt(str);
            }
            pos++;
        }
        return -1;
    }

}
