/*
 * Reads the app's licensing text from the bundled asset banhao.txt and reshapes it for different
 * callers: one extracted ISBN code, the whole text, a line-wrapped in-game string, or a list that
 * merges online config values with the file. Each reader opens the asset afresh with UTF-8 and
 * returns an empty or partial result when reading fails, rather than throwing. getBanhaoByPrivacy
 * caches its list in banhaoInfoList. getAppFilingsString fills that cache through an available
 * Activity if it is still empty, then searches it for the BEIAN_FLAG line.
 */
package com.common.banhao.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.common.banhao.utils.BanhaoUrlUtils;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActManager;
import com.common.common.act.v2.itf.StartPublicInterface;
import com.common.common.helper.WebViewHelper;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.utils.Logger;
import com.common.route.banhao.BanhaoProvider;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class BanhaoProviderImpl implements BanhaoProvider{

    private String TAG = "BanhaoProviderImpl";
    private String BEIAN_FLAG = "APP备案号";
    private String BANHAO_ONLINE_KEY = "SplashBanhao";
    private String APP_BEIANHAO_ONLINE_KEY = "SplashBeianhao";

    /**
     * Null until getBanhaoByPrivacy first runs; after that it holds whatever list that call built,
     * even a partial one left by an exception, and later calls return it without reading again.
     */
    private List<String> banhaoInfoList;

    @Override
    public void showBanhao(Context ctx) {
        WebViewHelper.showWebView(ctx, BanhaoUrlUtils.getUrl(ctx), "版号信息");
    }

    @Override
    public String getBanhaoCode() {
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        try {
            Context con = UserAppHelper.curApp();
            AssetManager assetManager = con.getAssets();
            inputReader = new InputStreamReader(assetManager.open("banhao.txt"), "UTF-8");
            bufReader = new BufferedReader(inputReader);
            String line = "";
            String Result = "";
            while((line = bufReader.readLine()) != null) {
                if (line.length() != 0) {
                    // Only trimmed lines containing "ISBN" are kept, and a later match overwrites
                    // an earlier one, so the last such line in the file wins.
                    if (line.trim().contains("ISBN"))
                        Result = line.trim();
                }
            }
            bufReader.close();
            // Strips spaces, colons and both labels, then re-adds one "ISBN " prefix. For example,
            // "出版物号: ISBN 978-7-1" becomes "ISBN 978-7-1". If no line matched, the result is just
            // "ISBN "; if the asset can't be read, the catch returns "".
            Result = Result.replace(" ", "");
            Result = Result.replace(":", "");
            Result = Result.replace("出版物号", "");
            Result = Result.replace("ISBN", "");
            return "ISBN " + Result;
        } catch (Exception e) {
            Logger.LogD("版号文件未配置,或者读取错误。");
            return "";
        } finally {
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public String getBanhaoString() {
        StringBuilder builder = new StringBuilder();
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        try {
            Context context = UserAppHelper.curApp();
            inputReader = new InputStreamReader(context.getAssets().open("banhao.txt"), "UTF-8");
            bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                if (line.length() != 0) {
                    // Blank lines are skipped, and each kept line ends with a newline, so the text
                    // ends with "\n" unless nothing was read.
                    builder.append(line.trim());
                    builder.append("\n");
                }
            }
            bufReader.close();
        } catch (Exception e) {
            Logger.LogD("版号信息未配置或者读取错误");
            e.printStackTrace();
        } finally {
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Logger.LogD(TAG, "getGameBanhao buffer:" + builder.toString());
        return builder.toString();
    }

    @Override
    public String getBanhaoInGame(Activity activity) {
        // This constant can switch the in-game text off; the default is to show it.
        if (!ConstantReader.getAdsContantValueBool("IsShowSplashBanhao", true))
            return "";
        StringBuffer bf = new StringBuffer();

        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        try {
            inputReader = new InputStreamReader(activity.getAssets().open("banhao.txt"), "UTF-8");
            bufReader = new BufferedReader(inputReader);
            String line = "";
            int i = 0;
            while ((line = bufReader.readLine()) != null) {
                if (line.length() != 0) {
                    i++;
                    bf.append(line.trim());
                    // Portrait puts two lines on each row: A,B,C,D gives "AB\nCD\n". Landscape
                    // breaks only after the third non-blank line: A,B,C,D gives "ABC\nD". The
                    // orientation is re-checked for every line.
                    if (BaseActivityHelper.isPortrait(activity)) {
                        if (i % 2 == 0)
                            bf.append("\n");
                    } else {
                        if (i == 3)
                            bf.append("\n");
                    }
                }
            }
            bufReader.close();
        } catch (Exception e) {
            Logger.LogD(TAG, "版号文件未配置,或者读取错误。");
        } finally {
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Logger.LogD(TAG, "版号内容：" + bf);
        return bf.toString();
    }

    @Override
    public List<String> getBanhaoByPrivacy(Activity activity) {
        if (banhaoInfoList != null) {
            return banhaoInfoList;
        }
        List<String> list = new ArrayList<>();
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        try {
            //获取在线版号信息、APP备案号
            String onlineInfo = OnlineConfigAgent.getConfigParams(BANHAO_ONLINE_KEY);
            Logger.LogD(TAG, "获取在线参数版号结果：" + onlineInfo);
            boolean isSetOnlineInfo = false;
            // A non-empty value counts as configured even when it is "1". In that case nothing is
            // added from it, but the file is still not used for the licensing lines.
            if (!TextUtils.isEmpty(onlineInfo)) {
                isSetOnlineInfo = true;
                if (!TextUtils.equals(onlineInfo, "1")) {
                    // Turns literal backslash-n sequences into real newlines and collapses double
                    // newlines. It removes all whitespace inside each piece and keeps at most six
                    // non-empty pieces. For example, "a b\\nc" yields ["ab", "c"].
                    String replace = onlineInfo.replace("\\n", "\n");
                    String replace1 = replace.replace("\n\n", "\n");
                    String[] split = replace1.split("\n");
                    int idx = 0;
                    for (String str : split) {
                        str = str.replaceAll("\\s+","");
                        if (str.length() > 0 && idx < 6) {
                            list.add(str.trim());
                            idx++;
                        }
                    }
                }
            }
            String beian = OnlineConfigAgent.getConfigParams(APP_BEIANHAO_ONLINE_KEY);
            Logger.LogD(TAG, "获取在线参数APP备案号内容结果：" + beian);
            boolean isSetBeianInfo = false;
            if (!TextUtils.isEmpty(beian)) {
                isSetBeianInfo = true;
                // The online filing number is appended after any online licensing lines; "1" again
                // means configured but adds nothing.
                if (!TextUtils.equals(beian, "1")) {
                    list.add(beian);
                }
            }
            // The asset is read only when at least one of the two online values is missing, so
            // that part can be filled from the file.
            if (!isSetOnlineInfo || !isSetBeianInfo) {
                String msg = "";
                if (isSetOnlineInfo) {
                    msg = "没有在线APP备案号";
                } else if (isSetBeianInfo) {
                    msg = "没有在线版号信息";
                } else {
                    msg = "没有在线版号信息,也没有在线APP备案号";
                }
                Logger.LogD(TAG, msg + ",准备读取banhao.txt");
                inputReader = new InputStreamReader(activity.getAssets().open("banhao.txt"), "UTF-8");
                bufReader = new BufferedReader(inputReader);
                String line = "";
                int beianIndex = 0;
                while ((line = bufReader.readLine()) != null) {
                    if (line.length() != 0) {
                        boolean isContainBeian = false;
                        // Whitespace is removed only for the emptiness and flag checks; the stored
                        // entry is the trimmed original line.
                        String temp = line.replaceAll("\\s+", "");
                        if (temp.length() > 0) {
                            // With only licensing lines online, the file supplies just its
                            // BEIAN_FLAG lines, appended at the end. With only the filing number
                            // online, the file's other lines are inserted at the front in file
                            // order, ahead of the online filing entry. With neither online, every
                            // non-blank line is taken as is.
                            if (isSetOnlineInfo || isSetBeianInfo) {
                                if (temp.contains(BEIAN_FLAG)) {
                                    isContainBeian = true;
                                }
                                if (isSetOnlineInfo && isContainBeian) {
                                    list.add(line.trim());
                                }
                                if (isSetBeianInfo && !isContainBeian) {
                                    list.add(beianIndex, line.trim());
                                    beianIndex++;
                                }
                            } else {
                                list.add(line.trim());
                            }
                        }
                    }
                }
                // When the licensing lines came from the file, the first BEIAN_FLAG entry is moved
                // to index 6 if more than six entries remain after removing it, and to the end
                // otherwise. For example, eight entries with the flag first become seven, and the
                // flag is reinserted as the seventh.
                if (!isSetOnlineInfo) {
                    String setValue = "";
                    for (String value : list) {
                        if (value.contains(BEIAN_FLAG)) {
                            setValue = value;
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(setValue)) {
                        list.remove(setValue);
                        if (list.size() > 6) {
                            list.add(6, setValue);
                        } else {
                            list.add(setValue);
                        }
                    }
                }
                bufReader.close();
            }
        } catch (Exception e) {
            Logger.LogD("版号文件未配置,或者读取错误。");
        }
        // Runs after the catch as well, so a failed read still caches the entries gathered before
        // the failure.
        banhaoInfoList = list;
        return list;
    }

    //备案号
    @Override
    public String getAppFilingsString() {
        // To build the cache, the main Activity is tried first and then the start template. If
        // neither is an Activity, "" is returned and the cache stays null.
        if (banhaoInfoList == null) {
            Context mainAct = UserAppHelper.getInstance().getMainAct();
            if (mainAct instanceof Activity) {
                getBanhaoByPrivacy((Activity) mainAct);
            } else {
                StartPublicInterface startTemplate = ActManager.getInstance().getStartTemplate();
                if (startTemplate instanceof Activity) {
                    getBanhaoByPrivacy((Activity) startTemplate);
                } else {
                    return "";
                }
            }
        }
        if (banhaoInfoList != null) {
            // Returns the first cached entry containing BEIAN_FLAG, which may come from the online
            // config or from banhao.txt, or "" if there is none.
            for (String value : banhaoInfoList) {
                if (value.contains(BEIAN_FLAG)) {
                    return value;
                }
            }
        }
        return "";
    }

}
