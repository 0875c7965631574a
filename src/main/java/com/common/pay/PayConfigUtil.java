/*
 * Loads the pay item list from the payConfig.json asset once and answers lookups by product ID.
 * init reads the whole asset into one string, and Gson parses it into a list of PayItem that the
 * singleton keeps. getPayItem scans that list for the first item whose sku equals the ID. When
 * nothing matches, lookups return a fresh empty PayItem instead of null, so init must run first
 * for real entries to be found.
 */
package com.common.pay;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.common.common.utils.FilesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取并解析payConfig.json文件为List
 */

public class PayConfigUtil {
    public final static String TAG = "COM-PayConfigUtil";
    private final String fileName = "payConfig.json";
    private static volatile PayConfigUtil instance;
    private List<PayItem> list = null;

    public static PayConfigUtil getInstance() {
        if (instance == null) {
            synchronized (PayConfigUtil.class) {
                if (instance == null) {
                    instance = new PayConfigUtil();
                }
            }
        }
        return instance;
    }

    public void init(Context mContext) {

        try {
            // An already-filled list makes repeat calls return at once; an asset with zero entries
            // is read again on every call.
            if (list != null && list.size() > 0) {
                return;
            }
            boolean isExist = FilesUtil.assetFileExists(mContext, fileName);
            PayLogUtil.LogD(TAG, "判断PayConfig.json是否存在：" + isExist);
            if (isExist) {
                String json = getJson(mContext, fileName);
                Type type = new TypeToken<List<PayItem>>() {
                }.getType();
                if (json != null && !json.equals("")) {
                    list = new Gson().fromJson(json, type);
                }
                PayLogUtil.LogD(TAG, "PayConfig.json中的配置长度为：" + list.size());
                PayLogUtil.LogD(TAG, "PayConfig.json中的内容为：" + list.toString());
            }

        } catch (Exception e) {
            // Any failure, including a parse error, is only printed, and the list keeps whatever
            // it held before.
            e.printStackTrace();
        }
    }

    private PayConfigUtil() {
        list = new ArrayList<>();
    }

    private String getJson(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        AssetManager am = context.getAssets();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(am.open(fileName)));
            String line;
            // Lines are joined with no separator, which JSON tolerates because its line breaks can
            // only fall between tokens.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * 只取第一个匹配的PayItem
     */
    public PayItem getPayItem(String productID) {
        if (list == null || list.size() == 0) {
            return new PayItem();
        }
        if (TextUtils.isEmpty(productID)) {
            return new PayItem();
        }

        for (PayItem item : list) {
            // The match is exact and case-sensitive, and the loop returns the first matching item.
            if (item.getSku().equals(productID)) {
                return item;
            }
        }
        return new PayItem();
    }

}
