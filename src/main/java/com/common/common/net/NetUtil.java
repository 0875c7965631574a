/*
 * Sends blocking HTTP GET or POST requests through HttpURLConnection and returns the whole
 * response body, either as decoded text or as an in-memory stream. Encryption is optional: the URL
 * path and form body are encrypted with a fresh random key for each call. The JSON variant adds a
 * CacheUtil-backed cache with several read and refresh modes on top of that request path. Each
 * open connection is recorded in a shared static list so other threads can abort it by URL or all
 * at once, and the request's finally block removes it again. A text log of the current request is
 * built under a lock and rotated into a short history. URL query helpers, encoding helpers and
 * network-state delegates complete the class.
 */
package com.common.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.EncryptTool;
import com.common.common.UserAppEnv;
import com.common.common.UserAppHelper;
import com.common.common.utils.AppRuntimeException;
import com.common.common.utils.TypeUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.NoRouteToHostException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class NetUtil {
    /**
     * Defaults in milliseconds, 20 s to connect and 90 s to read, used by every overload that
     * takes no timeouts; the fields are public and mutable, so changing them affects all later
     * such calls.
     */
    public static int timeoutConnection = 20 * 1000;
    public static int timeoutSocket = 90 * 1000;

    /**
     * Ties one in-flight connection to the URL it was opened for and the thread blocked on it, so
     * another thread can abort that request.
     */
    public static class NetReqInfo {
        String url;
        Object netobj;
        Thread thr;

        /**
         * Acts only on HttpURLConnection entries: the connection is disconnected first, then the
         * thread that issued the request is interrupted.
         */
        public void stop() {
            if (netobj instanceof HttpURLConnection) {
                UserAppHelper.LogD("common net", "kill http " + url);
                ((HttpURLConnection) netobj).disconnect();
                thr.interrupt();
            }
        }
    }

    /**
     * Registry of in-flight requests; every accessor is synchronized static, so they all share the
     * class lock. Entries are matched by reference identity of netobj, not by URL.
     */
    private static List<NetReqInfo> autoReleaseNetObjs = new ArrayList<NetReqInfo>();

    public synchronized static void addAutoReleaseNetObj(String url,
                                                         Object netobj, Thread thr) {
        // Linear identity search; registering the same connection twice keeps the first entry with
        // its original url and thread.
        int k = -1;
        for (int i = 0; i < autoReleaseNetObjs.size(); i++) {
            if (autoReleaseNetObjs.get(i).netobj == netobj) {
                k = i;
                break;
            }
        }
        if (k == -1) {
            NetReqInfo nr = new NetReqInfo();
            nr.url = url;
            nr.netobj = netobj;
            nr.thr = thr;

            autoReleaseNetObjs.add(nr);
        }
    }

    /**
     * Removing a connection that is not registered is a no-op, so the cleanup in getUrlDataEx can
     * run after releaseNetObjs has already cleared the list.
     */
    public synchronized static void removeAutoReleaseNetObj(Object netobj) {
        int k = -1;
        for (int i = 0; i < autoReleaseNetObjs.size(); i++) {
            if (autoReleaseNetObjs.get(i).netobj == netobj) {
                k = i;
                break;
            }
        }

        if (k >= 0) {
            autoReleaseNetObjs.remove(k);
        }
    }

    /**
     * A failing stop() on one entry is swallowed so the remaining entries are still stopped; the
     * list is emptied afterwards.
     */
    public synchronized static void releaseNetObjs() {
        try {
            for (NetReqInfo nr : autoReleaseNetObjs) {
                try {
                    nr.stop();
                } catch (Throwable e) {
                }
            }
            autoReleaseNetObjs.clear();
        } catch (Throwable e) {
        }
    }

    /**
     * Stops every entry whose url equals the argument but leaves the entries in the list; each is
     * removed when its own request's finally block runs. An entry with a null url throws inside
     * the outer try, ending the scan at that point.
     */
    public synchronized static void stopNetUrl(String url) {
        try {
            for (int i = 0; i < autoReleaseNetObjs.size(); i++) {
                if (autoReleaseNetObjs.get(i).url.equals(url)) {
                    try {
                        autoReleaseNetObjs.get(i).stop();
                    } catch (Throwable e) {
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Renders the full stack trace into a string for the net log, using the platform default
     * charset.
     */
    private static String getExceptionTraceStack(Throwable ex) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        PrintStream printStream = new PrintStream(bos);

        ex.printStackTrace(printStream);
        return new String(bos.toByteArray());
    }

    /**
     * Shared cache instance used by getUrlJsonDataEx; getCacheUtil creates it on first use.
     */
    public static CacheUtil cacheUtil = null;

    /***
     * 缓存工具类。
     *
     * @return
     */
    public static CacheUtil getCacheUtil() {
        if (cacheUtil == null)
            cacheUtil = new CacheUtil();
        return cacheUtil;
    }

    /***
     * 获取签名密钥
     *
     * @param url
     * @return
     */
    public static String getEncryptKey(String url) {
        int k = url.indexOf('?');
        if (k >= 0) {
            String args_str = url.substring(k + 1);
        }

        return "YOUR_ENCRYPT_KEY";
    }

    /**
     * 获取当前网络类型：
     *
     * @return "", 移动网络的接入点名称(如 cmwap), wifi
     */
    public static String checkNetworkType(Context context) {
        // Returns "" when there is no connectivity service or no active network. For mobile the
        // network's extra info is returned lowercased, for Wi-Fi the literal "wifi", and for any
        // other type "". A null extra info falls through to the final "".
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return "";
        NetworkInfo info = cm.getActiveNetworkInfo();// 需要权限ACCESS_NETWORK_STATE
        if (info == null)
            return "";
        String type = "";
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {// 判断是否为 GPRS接入
            type = info.getExtraInfo();
            if (type != null)
                type = type.toLowerCase();
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {// 判断是否为
            // WIFI接入
            type = "wifi";
        }
        if (type != null) {
            return type;
        }
        return "";
    }

    /**
     * 获取URL返回数据
     *
     * @param url
     * @return url content
     */
    public static String getUrlData(String url) {
        // Shorthand for a request without a body, which makes it a GET.
        return getUrlData(url, null);
    }

    /**
     * 获取URL返回数据
     *
     * @param url
     * @param params
     * @return
     */
    public static String getUrlData(String url, Map<String, Object> params) {
        // Text result, one retry allowed, default timeouts, no encryption.
        return (String) getUrlDataEx(url, params, false, true);
    }

    public static String getUrlDataEncryption(String url,
                                              Map<String, Object> params) {
        // Same as getUrlData but with path and body encryption turned on and the default timeouts.
        return (String) getUrlDataEx(url, params, false, true, timeoutConnection, timeoutSocket,
                true);
    }

    /**
     * Lets the caller override both timeouts for this call only; the static defaults stay
     * unchanged.
     */
    public static String getUrlData(String url, Map<String, Object> params,
                                    int timeoutConnection, int timeoutSocket) {
        return (String) getUrlDataEx(url, params, false, true, timeoutConnection, timeoutSocket,
                false);
    }

    /***
     * 获取URL返回输入流
     *
     * @param url
     * @param params
     * @return
     */
    public static InputStream getUrlStreamData(String url,
                                               Map<String, Object> params) {
        // The returned stream is a ByteArrayInputStream over the fully read body, not the live
        // socket stream, so it stays usable after the connection is closed.
        return (InputStream) getUrlDataEx(url, params, true, true);
    }

    /***
     * 获取url内容
     *
     * @param url         请求地址
     * @param params      POST参数
     * @param returnInput 是否返回输入流 true返回输入流，false返回文本
     * @param tryAgain    是否重试
     * @return ( InputStream if returnInput设置为True ，else String )
     */
    public static Object getUrlDataEx(String url, Map<String, Object> params,
                                      boolean returnInput, boolean tryAgain) {
        // Forwards with the static default timeouts and encryption off; the internal retries below
        // also come through here.
        return getUrlDataEx(url, params, returnInput, tryAgain, timeoutConnection,
                timeoutSocket, false);
    }

    /**
     * Runs in two phases: the first try opens and configures the connection, the second writes the
     * body and reads the whole response. Every failure surfaces as AppRuntimeException with a
     * user-facing message. The response is decoded or returned as a stream, or the method recurses
     * once for a retry or a 302 redirect.
     */
    public static Object getUrlDataEx(String url, Map<String, Object> params,
                                      boolean returnInput, boolean tryAgain, int timeoutConnection,
                                      int timeoutSocket, boolean isUrlEncoded) {
        String postdata = "";
        // A new key is drawn on every call; when encryption is on, the same key encrypts the path
        // and the body and is also sent in the csrf-token header.
        String key = EncryptTool.getRandomKey();
        if (isUrlEncoded)
            url = EncryptTool.getEncryptUrlPathFromOrigin(url, key);
        long t1 = 0;
        // Logging starts only on a first attempt (tryAgain true). clearNetLog moves the previous
        // request's log into the history first, so a retry keeps appending to the same log.
        if (tryAgain && isNetLogEnabled()) {
            clearNetLog();
            addNetLog(TypeUtil.getCurDateTimeStr() + " getting url data: "
                    + url);
            t1 = System.currentTimeMillis();
        }

        // Builds a form body such as "&a=x+y" for params {a:"x y"}: each value's toString() is
        // URL-encoded, keys are used as is and the leading "&" is kept. A null value throws and is
        // rethrown as an input-parameter error. A null or empty map leaves postdata empty, so the
        // request stays a GET.
        if (params != null) {
            try {
                for (String k : params.keySet()) {
                    postdata += "&" + k + "="
                            + urlEncode(params.get(k).toString());
                }
            } catch (Throwable e) {
                if (isNetLogEnabled()) {
                    addNetLog("输入参数出错:");
                    addNetLog(getExceptionTraceStack(e));
                }
                throw new AppRuntimeException("输入参数出错:" + e.getMessage());
            }
        }
        // 如果是加密的，postdata需要加密
        if (isUrlEncoded)
            postdata = EncryptTool.encryptDataWithAES_ECB_PKCS7Padding(
                    postdata, key);

        // Key, URL and body are written to the debug log on every call, whether or not net logging
        // is enabled.
        UserAppHelper.LogD("common key=", key);
        UserAppHelper.LogD("common url=", url);
        UserAppHelper.LogD("common postdata=", postdata);

        InputStream inputStream = null;
        HttpURLConnection urlConn = null;
        // UTF-8 is the decoding charset unless a Content-Type header on a 200 or -1 response names
        // another one.
        String com = "utf-8";
        String nav = "";
        try {
            URL url0 = new URL(url);
            // The active network type decides whether the connection goes through the fixed HTTP
            // proxy below; this needs the current app context from UserAppHelper.
            String s = NetUtil.checkNetworkType(UserAppHelper.curApp()).trim()
                    .toLowerCase();

            if ("cmwap".equals(s)) {// 代理
                urlConn = (HttpURLConnection) url0
                        .openConnection(new java.net.Proxy(
                                java.net.Proxy.Type.HTTP,
                                new InetSocketAddress("10.0.0.172", 80)));
            } else {
                urlConn = (HttpURLConnection) url0.openConnection();

            }
            // Registered before any I/O so releaseNetObjs or stopNetUrl can abort the request
            // while it connects, writes or reads.
            addAutoReleaseNetObj(url, urlConn, Thread.currentThread());

            urlConn.setInstanceFollowRedirects(true);
            // Only a non-empty body switches the request to a form POST; otherwise
            // HttpURLConnection's default GET is used.
            if (postdata.length() > 0) {
                urlConn.setDoOutput(true);
                urlConn.setRequestMethod("POST");
                urlConn.setUseCaches(false);
                urlConn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
            }
            urlConn.setConnectTimeout(timeoutConnection);
            urlConn.setReadTimeout(timeoutSocket);

            if (isUrlEncoded)
                urlConn.addRequestProperty("csrf-token", "" + key);

            // Request headers are logged here, before the connection is made, so headers the
            // connection adds itself at connect time do not appear.
            if (isNetLogEnabled()) {
                Map<String, List<String>> x = urlConn.getRequestProperties();
                addNetLog("Request Headers:");
                for (String k : x.keySet()) {
                    List<String> l = x.get(k);
                    addNetLog(k
                            + "="
                            + ((l == null || l.size() == 0) ? ""
                            : (l.size() == 1 ? l.get(0) : l
                            .toString())));
                }
                if (postdata.length() > 0) {
                    addNetLog("Request Content:");
                    addNetLog(postdata);
                }
            }
        } catch (Throwable e) {
            // A setup failure disconnects and unregisters the connection before throwing; a
            // timeout gets its own message and every other error is mapped through getNetErrorMsg.
            UserAppHelper.LogD("catch error in Net connect ");
            e.printStackTrace();
            if (isNetLogEnabled()) {
                addNetLog("连接失败:");
                addNetLog(getExceptionTraceStack(e));
            }
            if (urlConn != null) {
                try {
                    urlConn.disconnect();
                    removeAutoReleaseNetObj(urlConn);
                } catch (Throwable e1) {
                }
            }
            if (e instanceof SocketTimeoutException) {
                throw new AppRuntimeException("连接失败： 连接服务器超时，网络可能较慢请稍后重试");
            }
            throw new AppRuntimeException("连接失败：" + getNetErrorMsg(e));
        }

        int respCode;
        String locationUrl = null;
        byte imgdata[];
        String strResult = "";
        boolean xNReuest = false;
        try {
            // 提交数据
            if (postdata.length() > 0) {
                // writeBytes keeps only the low eight bits of each char, which loses nothing for
                // the ASCII output of URL encoding.
                try {
                    DataOutputStream dos = new DataOutputStream(
                            urlConn.getOutputStream());
                    dos.writeBytes(postdata);
                    dos.flush();
                    dos.close();
                } catch (Throwable e) {
                    if (isNetLogEnabled()) {
                        addNetLog("提交数据出错:");
                        addNetLog(getExceptionTraceStack(e));
                    }
                    throw new AppRuntimeException("提交数据出错："
                            + getNetErrorMsg(e));
                }
            }

            try {
                // HttpURLConnection reports -1 when the response is not valid HTTP; that case is
                // treated like 200 here and checked again after the body is read.
                respCode = urlConn.getResponseCode();

                // With instance redirects on, same-protocol redirects are normally followed by the
                // connection itself, so a 302 reaching this point is one it did not follow; its
                // Location drives the retry below.
                if (respCode == 302) {
                    locationUrl = urlConn.getHeaderField("Location");
                }
                else if (respCode == 200 || respCode == -1) {
                    // Extracts the charset from Content-Type. For example, a header list printing
                    // as "[text/html; charset=GBK]" is lowercased and unbracketed to "text/html;
                    // charset=gbk", which gives com "gbk".
                    Map<String, List<String>> headers = urlConn
                            .getHeaderFields();
                    Set<String> hds = headers.keySet();
                    for (String k : hds) {
                        if ("content-type".equalsIgnoreCase(k)) {
                            nav = headers.get(k).toString().toLowerCase();
                            if (nav.startsWith("[") && nav.endsWith("]")) {
                                nav = nav.substring(1, nav.length() - 1);
                            }
                            int idd = nav.indexOf("charset=");
                            if (idd >= 0) {
                                // 页面的编码方式
                                com = nav.substring(idd + "charset=".length());
                                idd = com.indexOf(";");
                                if (idd > 0) {
                                    com = com.substring(0, idd);
                                }
                            }
                        }
                    }
                } else if (respCode == 400) {
                    // 400 仍读取返回内容
                } else {
                    // Any other status code fails here, before the body is read, and is reported
                    // as an open-data failure.
                    throw new Exception("响应代码错误" + Integer.toString(respCode));
                }

                inputStream = urlConn.getInputStream();
                if (inputStream == null) {
                    throw new Exception("无法获取结果流");
                }
            } catch (Throwable e) {
                if (isNetLogEnabled()) {
                    addNetLog(getExceptionTraceStack(e));
                }
                throw new AppRuntimeException("打开数据失败："
                        + getNetErrorMsg(e));
            }

            // 获取结果
            try {
                // The whole body is buffered in memory in 8 KB reads; imgdata serves as the read
                // buffer and is then replaced by the complete byte array.
                ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
                int ch; // -1
                imgdata = new byte[1024 * 8];
                try {
                    while ((ch = inputStream.read(imgdata)) != -1) {
                        bytestream.write(imgdata, 0, ch);
                    }
                    imgdata = bytestream.toByteArray();

                } catch (Throwable e) {
                    throw e;
                }
                if (!returnInput) {
                    // An unsupported charset name from the header throws here and surfaces as a
                    // fetch-data error.
                    strResult += new String(imgdata, com);
                }
                if (isNetLogEnabled()) {
                    addNetLog("Response Time: "
                            + Long.toString(System.currentTimeMillis() - t1));
                    addNetLog("Response Code: " + respCode);
                    addNetLog("Response Size: " + imgdata.length);
                    addNetLog("Response Header:");
                    Map<String, List<String>> x = urlConn
                            .getHeaderFields();
                    for (String k : x.keySet()) {
                        addNetLog(k + "=" + x.get(k).toString());
                    }
                }

                if (!returnInput && isNetLogEnabled()) {
                    addNetLog("Response Content:");
                    addNetLog(strResult);
                }
                if (isNetLogEnabled()) {
                    addNetLog("");
                    addNetLog("");
                }
                // Closed here and set to null so the finally block does not close it a second
                // time.
                inputStream.close();
                inputStream = null;

                bytestream.close();

                // The error is raised only after the body has been read and logged, so the net log
                // holds the server's error response.
                if (respCode == 400 || respCode == 500) {
                    throw new Exception("响应代码错误"
                            + Integer.toString(respCode));
                }
                String tu = nav.toLowerCase();
                // A retry is requested only on a first attempt: after a 302, for a Content-Type
                // containing "wap.wmlc", or for an empty body with code -1. On a second attempt
                // the empty -1 case becomes an error instead.
                if (tryAgain) {
                    if (respCode == 302) {
                        xNReuest = true;
                    }
                    if (tu.contains("wap.wmlc")
                            || (respCode == -1 && imgdata.length == 0)) {
                        xNReuest = true;
                    }
                } else if (respCode == -1 && imgdata.length == 0) {
                    throw new Exception("响应错误: 无法连接到服务器");
                }
            } catch (Throwable e) {
                try {
                    // This logging runs even when net logging is disabled, and a failure while
                    // logging is swallowed so the original error is still thrown.
                    addNetLog("获取出错:");
                    addNetLog(getExceptionTraceStack(e));
                } catch (Throwable e2) {
                }
                throw new AppRuntimeException("获取数据出错："
                        + getNetErrorMsg(e));
            }
        } finally {
            // Runs on success and failure alike: the stream is closed if still open, and the
            // connection is disconnected and removed from the registry.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable e) {
                }
            }
            if (urlConn != null) {
                try {
                    urlConn.disconnect();
                    removeAutoReleaseNetObj(urlConn);
                } catch (Throwable e) {
                }
            }
        }

        // 需要重新请求
        if (xNReuest) {
            if (respCode == 302 && locationUrl != null) {
                if (!locationUrl.contains("&isWM=")) {
                    locationUrl = locationUrl + "&isWM=1";
                }
                if (isNetLogEnabled()) {
                    addNetLog("Redirect to: " + locationUrl);
                }
                return getUrlDataEx(locationUrl, null, returnInput, true);
            }
            // The second attempt goes through the four-argument overload, so it uses the static
            // default timeouts and isUrlEncoded false, with url as rewritten above; tryAgain false
            // stops any further retry.
            return getUrlDataEx(url, params, returnInput, false);
        }
        if (returnInput) { // 返回输入流
            // A stream over the bytes already read; nothing is left open on the network side.
            return new ByteArrayInputStream(imgdata);
        }
        return strResult;
    }

    /**
     * Matches key + "=" against an uppercased copy of nav, so the key must be passed in upper
     * case, but the value is cut from the original text and keeps its case. For example, nav
     * "jsid=AbC; path=/" with key "JSID" gives "AbC". Returns null when the key is absent; without
     * a following ';' the value runs to the end.
     */
    private static String getCookieSV(String nav, String key) {
        String strJsessionIdV = null;
        int idd = nav.toUpperCase().indexOf(key + "=");
        if (idd >= 0) {
            String ss = nav.substring(idd + key.length() + 1);
            idd = ss.indexOf(";");
            if (idd > 0) {
                strJsessionIdV = ss.substring(0, idd);
            } else {
                strJsessionIdV = ss;
            }
        }
        return strJsessionIdV;
    }

    /**
     * The order of checks matters: NoRouteToHostException and ConnectException are
     * SocketExceptions, and all the network exceptions here are IOExceptions, so the specific
     * types must be tested before the general ones. Anything else falls back to the exception's
     * own message, which may be null.
     */
    private static String getNetErrorMsg(Throwable e) {
        if (e instanceof UnknownHostException) {
            return "无法获取服务器，请检查网络";
        }
        if (e instanceof NoRouteToHostException) {
            return "无法连到服务器，请检查网络";
        }
        if (e instanceof ProtocolException) {
            return "服务器响应格式错误，请稍后重试";
        }
        if (e instanceof SocketTimeoutException) {
            return "操作超时，网络可能较慢请稍后重试";
        }
        if (e instanceof ConnectException) {
            return "连接失败，请检查网络";
        }
        if (e instanceof SocketException) {
            return "网络操作失败，请检查网络";
        }
        if (e instanceof IOException) {
            return "打开网络失败，请检查网络";
        }
        return e.getMessage();
    }

    public static boolean isNetLogEnabled() {
        return netReqLogEnabled;
    }

    /**
     * Log text of the current request; clearNetLog moves it into recentNetLogs.
     */
    public static String lastNetResult = "";
    /**
     * Guards lastNetResult and recentNetLogs in addNetLog, clearNetLog and resetNetLogs.
     */
    public static final Object lock = new Object();
    public static boolean netReqLogEnabled = true;
    public static List<String> recentNetLogs = new ArrayList<String>();

    /***
     * 网络请求的log
     *
     * @param log
     */
    public static void addNetLog(String log) {
        // Each entry becomes one line of the current request's log.
        synchronized (lock) {
            lastNetResult += log + "\n";
        }
    }

    /***
     * 清空当前网络请求的log，旧的log保存到最近log列表
     */
    public static void clearNetLog() {
        synchronized (lock) {
            // The history is trimmed to 10 before the current log is added, so it can hold at most
            // 11 entries: 11 entries are trimmed to 10, then the add makes 11 again. An empty
            // current log is not archived.
            while (recentNetLogs.size() > 10) {
                recentNetLogs.remove(0);
            }
            if (lastNetResult.length() > 0) {
                recentNetLogs.add(lastNetResult);
            }
            lastNetResult = "";
        }
    }

    /***
     * 重置网络Log
     */
    public static void resetNetLogs() {
        // Drops the history and the current log together under the lock.
        synchronized (lock) {
            recentNetLogs.clear();
            lastNetResult = "";
        }
    }

    /***
     * 获取JSON网络请求,带缓存功能
     *
     * @param url
     * @param params
     * @param expire_time 缓存有效时间(不大于0 不使用缓存)
     * @return
     */
    public static JSONObject getUrlJsonData(String url,
                                            Map<String, Object> params, long expire_time) {
        // Uses the cache type "url_json_data", no group key and mode 0: serve from cache while
        // fresh, otherwise fetch.
        return getUrlJsonDataEx("url_json_data", null, url, params,
                expire_time, 0);
    }

    /**
     * Modes, traced from the branches below: 0 uses the cache only while fresh, else fetches; 1
     * reads the cache only and returns null when it is missing or expired; 2 uses the cache even
     * when expired; 3 skips the cache read but still writes; 4 always refetches, sending the
     * cached hash; 5 refetches with the hash only when expired and falls back to the cached text
     * if that fails. With expire_time of 0 or less, nothing is read from or written to the cache.
     */
    public static JSONObject getUrlJsonDataEx(String cache_type,
                                              String group_key, String url, Map<String, Object> params,
                                              long expire_time, int mode) {
        JSONObject jobj = null;
        String strData = null;
        boolean isLocal = false;
        boolean expired = false;
        String strDataResult = null;

        // 处理验证码问题：缓存的key不包含hash和verifyCode
        String cacheUrl = setURLParamValue(url, "hash", null);
        cacheUrl = setURLParamValue(cacheUrl, "verifyCode", null);

        // 从本地缓存中获取数据
        if (expire_time > 0 && mode != 3) {
            Map<String, Object> datamap = NetUtil.getCacheUtil()
                    .getMapFromCacheEx(cache_type, cacheUrl);
            if (datamap == null) {
                expired = true;
            } else {
                // A stored expiry of 0 or less never counts as expired.
                long expire_time0 = TypeUtil.ObjectToLong(datamap
                        .get("expire_time"));
                if (expire_time0 > 0
                        && expire_time0 < System.currentTimeMillis()) {
                    expired = true;
                }
                if (mode == 2) {
                    expired = false;
                }
                // In mode 0 an expired entry is ignored so the server is asked; every other mode
                // loads the cached text even when it is expired.
                if (!expired || mode != 0) {// if not only return from cache
                    // then use cache
                    byte[] bdata = (byte[]) datamap.get("blob_val");
                    strData = null;
                    if (bdata != null) {
                        strData = (String) CacheUtil.bytesToObj(bdata);
                        strDataResult = strData;
                    }
                } else {
                    strData = null;
                }

            }
            if (strData != null) {
                clearNetLog();
                addNetLog(TypeUtil.getCurDateTimeStr()
                        + " load url from cache: sz"
                        + Integer.toString(strData.length()) + "  " + url);
                if (expired) {
                    addNetLog("cache url is expired!");
                }
                addNetLog(strData);
                UserAppHelper.LogD("common url", url);
                UserAppHelper.LogD("common result from cache", strData);
                isLocal = true;
            }
        }

        // 如果只本地缓存中获取数据
        if (mode == 1) {
            // Mode 1 never reaches the server.
            if (strData == null || expired) {
                return null;
            }
        }

        // 从服务器获取数据
        String url0 = url;
        if (strData == null) {
            url0 = url;
            strData = getUrlData(url0, params);
            isLocal = false;
        } else {
            if (mode == 4) { // 除非hash不一致才返回新的数据
                jobj = null;
                String hash = "";
                try {
                    // If the cached text is not valid JSON, jobj stays null and the hash is sent
                    // empty; a null jobj also disables the cached-reply path further down.
                    jobj = new JSONObject(strData);
                    // 判断hash
                    if (jobj.has("hash")) {
                        hash = jobj.getString("hash");
                    }
                } catch (JSONException e) {
                }
                // The hash is appended to the raw url, not to the cache key, and always as
                // "&hash=..." whether or not url has a query.
                url0 = url + "&hash=" + hash;
                strData = getUrlData(url0, params);
                isLocal = false;
            } else if (mode == 5) {
                if (expired) { // 1、当缓存已过期时，就再次尝试获取数据 2、当获取数据失败时，就使用原有的缓存数据
                    jobj = null;
                    String hash = "";
                    try {
                        jobj = new JSONObject(strData);
                        // 判断hash
                        if (jobj.has("hash")) {
                            hash = jobj.getString("hash");
                        }
                    } catch (JSONException e) {
                    }
                    url0 = url + "&hash=" + hash;

                    // Any failure of the refetch, not only network errors, falls back to the
                    // cached text, and it is then marked as local so it is not written back.
                    try {
                        strData = getUrlData(url0, params);
                        isLocal = false;
                    } catch (Throwable t) {
                        t.printStackTrace();
                        isLocal = true;
                        strData = strDataResult;
                    }
                }
            }
        }

        // 处理返回
        if (!isLocal) {
            UserAppHelper.LogD("common url", url0);
            UserAppHelper.LogD("common result from server", strData);
        }
        try {
            JSONObject jobjResult = null;
            // Null or empty data returns null and writes nothing to the cache. An errorMsg field
            // throws with that message, except for the one value that is only logged.
            if (strData != null && strData.length() > 0) {
                jobjResult = new JSONObject(strData);
                if (jobjResult.has("errorMsg")) {
                    String errorMsg = jobjResult.getString("errorMsg");
                    if ("用户程序错误".equals(errorMsg)) {
                        // 用户程序不做处理
                        UserAppHelper.LogD("用户程序错误");
                    } else {
                        throw new AppRuntimeException(errorMsg);
                    }
                }
                // hash一致时返回缓存中的数据
                if ((mode == 4 || mode == 5) && jobj != null
                        && jobjResult.has("resultCode")
                        && "55555".equals(jobjResult.getString("resultCode"))) {
                    if (expire_time > 0 && !isLocal) {
                        NetUtil.getCacheUtil().putToCache(cache_type,
                                group_key, cacheUrl, strDataResult, expire_time);
                    }
                    return jobj;
                }

                // Server data is stored under the normalized cache key, never under the url sent.
                if (expire_time > 0 && !isLocal) {
                    NetUtil.getCacheUtil().putToCache(cache_type, group_key,
                            cacheUrl, strData, expire_time);
                }
            }
            return jobjResult;
        } catch (JSONException e) {
            // Unparseable text from either the server or the cache ends in a data-format error.
            e.printStackTrace();
            throw new AppRuntimeException("处理数据出错:" + "" + "服务返回数据的格式无法解释");

        }
    }

    /**
     * Builds the log newest first: history entries are prepended in list order, then the current
     * log goes on top, each separated by a blank line.
     */
    public static String getLastNetResult() {
        String str = "";
        for (String k : recentNetLogs) {
            str = k + "\n\n" + str;
        }
        if (lastNetResult != null && lastNetResult.length() > 0)
            str = lastNetResult + "\n\n" + str;
        return str;
    }

    /***
     * 是否连接网络
     *
     * @param context
     * @return
     * @deprecated {@link NetworkManager#isConnect(Context)}
     */
    @Deprecated
    public static boolean isConnect(Context context) {
        // Kept for old callers; the check is done by NetworkManager.
        return NetworkManager.getInstance().isConnect(context);
    }

    /**
     * 获取URL参数符
     *
     * @param url only key and value
     * @return
     */
    public static Map<String, Object> getUrlParamMap(String url) {
        // Splits the query on '&' and then '='. Parts without '=' are skipped, "c=" maps to "",
        // later duplicates overwrite earlier ones, and keys are not decoded. A value that itself
        // contains '=' keeps only the text before its second '=', e.g. "a=1&b=x%20y&c" gives
        // {a:"1", b:"x y"}.
        Map<String, Object> map = new HashMap<String, Object>();
        if (url.indexOf("?") < 0) {
            return map;
        }
        String param = "";
        if (url.indexOf("?") + 1 < url.length())
            param = url.substring(url.indexOf("?") + 1);
        if (param.length() > 0) {
            String[] strings = null;
            if (param.indexOf("&") > -1) {
                strings = param.split("&");
                for (int i = 0; i < strings.length; i++) {
                    if (strings[i].indexOf("=") > -1) {
                        String[] keyAndValue = strings[i].split("=");
                        if (keyAndValue.length > 1) {
                            map.put(keyAndValue[0],
                                    urlDecode(keyAndValue[1]));
                        } else {
                            map.put(keyAndValue[0], "");
                        }
                    }
                }
            } else {
                if (param.indexOf("=") > -1) {
                    String[] keyAndValue = null;
                    keyAndValue = param.split("=");
                    if (keyAndValue.length > 1) {
                        map.put(keyAndValue[0], urlDecode(keyAndValue[1]));
                    } else {
                        map.put(keyAndValue[0], "");
                    }
                }
            }

        }
        return map;
    }

    /**
     * Returns null for a null url or an absent key; only the first occurrence is used, with "?key"
     * searched before "&key".
     */
    public static String getUrlParamValue(String url, String key) {
        if (url == null)
            return null;
        String returnValue = null;
        // 首先判断是否包含下列标识
        String tag = "?" + key + "=[[";
        // The bracketed form key=[[...]] lets a value contain '&' or '='; the appended '&' lets
        // "]]&" match at the end, e.g. "?q=[[a&b]]&z=1" gives "a&b".
        int idx = url.indexOf(tag);
        if (idx < 0) {
            tag = "&" + key + "=[[";
            idx = url.indexOf(tag);
        }
        // 包含有下列标识
        if (idx >= 0) {
            String reStr = url.substring(idx + tag.length()) + "&";
            idx = reStr.indexOf("]]&");
            if (idx >= 0) {
                reStr = reStr.substring(0, idx);
                return urlDecode(reStr);
            }
        }

        // 再判断是否包含下列标识
        tag = "?" + key + "=";
        idx = url.indexOf(tag);
        if (idx < 0) {
            tag = "&" + key + "=";
            idx = url.indexOf(tag);
        }
        if (idx >= 0) {
            // Plain form: the value runs to the next '&' or to the end, then is URL-decoded.
            url = url.substring(idx + tag.length());
            int idx1 = url.indexOf('&');
            if (idx1 > 0) {
                url = url.substring(0, idx1);
            }
            return urlDecode(url);
        }
        return returnValue;
    }

    /**
     * Replaces the value of the first "&key=" in the query or appends the pair; the query is
     * rewritten to start with '&', and a url without '?' gets "?&key=value". The value is not
     * encoded, and null becomes the text "null".
     */
    public static String setURLParamValue(String url, String key, String value) {
        String strParam = "&" + key + "=" + value;

        int idx1 = url.indexOf("?");
        if (idx1 >= 0) {
            String url1 = url.substring(0, idx1 + 1);
            String url2 = url.substring(idx1 + 1, url.length());
            if(!url2.startsWith("&")){//前字串没有"&"
                url2 = "&" + url2;
            }
            boolean hasKey = false;
            idx1 = url2.indexOf("&" + key + "=");
            if (idx1 >= 0) {
                int idx12 = url2.indexOf("&", idx1 + 1);
                if (idx12 >= 0) {
                    url2 = url2.substring(0, idx1) + strParam
                            + url2.substring(idx12, url2.length());
                    hasKey = true;
                } else {
                    hasKey = true;
                    url2 = url2.substring(0, idx1) + strParam;
                }
            }
            if (!hasKey) {
                // 在结尾添加key
                url2 = url2 + strParam;
            }
            url = url1 + url2;

        } else {
            // 在结尾添加
            url = url + "?" + strParam;
        }
        return url;
    }

    /**
     * Form encoding in UTF-8, so a space becomes "+".
     */
    public static String urlEncode(String str) {
        return urlEncodeEx(str, "UTF-8");
    }

    /**
     * Null input gives ""; an unsupported charset name returns the input unchanged.
     */
    public static String urlEncodeEx(String str, String charset) {
        String str_result = str;
        try {
            if (str == null) {
                return "";
            }
            str_result = URLEncoder.encode(str, charset);
        } catch (UnsupportedEncodingException e) {
        }
        return str_result;
    }

    public static String urlDecode(String str) {
        return urlDecodeEx(str, "UTF-8");
    }

    /**
     * An unsupported charset returns the input unchanged; malformed percent escapes make
     * URLDecoder throw IllegalArgumentException, which is not caught here.
     */
    public static String urlDecodeEx(String str, String charset) {
        String str_result = str;
        try {
            str_result = URLDecoder.decode(str, charset);
        } catch (UnsupportedEncodingException e) {
        }
        return str_result;
    }

    /*****
     *
     * 通过客户端发送并接收数据
     */
    public static String sendAndRecvByClient(final String host,
                                             final String msg, String msg2, int min) {
        // Delegates the exchange to the current app environment, which decides how it is carried
        // out.
        return UserAppEnv.getAppEnv().sendAndRecvByClient(host, msg, msg2,min);
    }

    /*****
     *
     * 通过客户端发送数据
     */
    public static boolean sendDataByClient(final String host, final String msg,
                                           final String msg2, int min) {
        // Delegates to the app environment; the boolean comes from there unchanged.
        return UserAppEnv.getAppEnv().sendDataByClient(host, msg, msg2,min);
    }

    /**
     * 判断网络是否连通
     *
     * @param cx
     * @return
     * @deprecated {@link NetworkManager#isConnectingNet(Context)}
     */
    @Deprecated
    public static boolean isConnectingNet(Context cx) {
        // Kept for old callers; forwards to NetworkManager.
        return NetworkManager.getInstance().isConnectingNet(cx);
    }

    /**
     * 异步判断网络的连通性 回调 如果没有网络回调false 否则就回调true
     * @param context 上下文
     * @param netConnectChecker 回调函数
     * @deprecated {@link NetworkManager#isConnectingNetAsy}
     */
    @Deprecated
    public static void isConnectingNetAsy(Context context, final NetConnectCallback netConnectChecker) {
        // Passes null as NetworkManager's second argument and hands the callback through.
        NetworkManager.getInstance().isConnectingNetAsy(context, null, netConnectChecker);
    }

    /***
     * 同步判断网络的连通性 如果没有网络返回false 否则返回true
     *
     * @param cx
     * @return
     * @deprecated {@link NetworkManager#isConnectingNetSyc}
     */
    @Deprecated
    public static boolean isConnectingNetSyc(Context cx) {
        // Passes null as the second argument, as the asynchronous form does.
        return NetworkManager.getInstance().isConnectingNetSyc(cx, null);
    }

    /**
     * ping host 判断是否联网
     *
     * @param strHost
     * @return
     * @deprecated {@link NetworkManager#isPingConnecting(String)}
     */
    @Deprecated
    public static boolean isPingConnecting(String strHost)
    {
        // Kept for old callers; the ping itself is done by NetworkManager.
        return NetworkManager.getInstance().isPingConnecting(strHost);
    }
}
