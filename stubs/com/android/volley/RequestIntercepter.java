package com.android.volley;

/**
 * Stand-in for the maker's RequestIntercepter (their addition to Volley, not in Volley 1.2.1):
 * what VolleySingleton's queue tells about each request it sends.
 */
public interface RequestIntercepter {

    boolean isNetworkReachable();

    /** true: report this request's start and result */
    boolean isRequestOnIntercept(String url);

    void networkOnStart(String url, String tag);

    void networkOnSuccess(String url, String tag, int requestSize);

    void networkOnCodeFail(String url, String tag, String code, String msg, int requestSize);

    void networkOnFail(String url, String tag, String msg, int requestSize);

    void networkOnTimeoutFail(String url, String tag, String msg, int timeout);
}
