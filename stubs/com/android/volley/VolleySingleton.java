package com.android.volley;

import android.content.Context;
import android.os.SystemClock;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.util.UUID;

/**
 * Stand-in for the maker's VolleySingleton (their addition to Volley, not in Volley 1.2.1): one
 * app-wide RequestQueue of the real Volley. Its network layer reports each request it sends to the
 * registered RequestIntercepter (start, success, status-code failure, other failure, timeout), so
 * requests added through getRequestQueue().add(..) are reported too.
 */
public class VolleySingleton {
    private static volatile VolleySingleton mInstance;
    private static volatile RequestIntercepter sIntercepter;
    private final RequestQueue mRequestQueue;

    private VolleySingleton(Context context) {
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
        mRequestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new InterceptNetwork(new BasicNetwork(new HurlStack())));
        mRequestQueue.start();
    }

    public static VolleySingleton getInstance(Context context) {
        if (mInstance == null) {
            synchronized (VolleySingleton.class) {
                if (mInstance == null) {
                    mInstance = new VolleySingleton(context);
                }
            }
        }
        return mInstance;
    }

    public static void registerIntercepter(RequestIntercepter intercepter) {
        sIntercepter = intercepter;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        mRequestQueue.add(req);
    }

    /** 网络层外包一层：把请求的开始和结果告诉拦截器 */
    private static class InterceptNetwork implements Network {
        private final Network mNetwork;

        InterceptNetwork(Network network) {
            mNetwork = network;
        }

        @Override
        public NetworkResponse performRequest(Request<?> request) throws VolleyError {
            RequestIntercepter intercepter = sIntercepter;
            if (intercepter == null) {
                return mNetwork.performRequest(request);
            }
            if (!intercepter.isNetworkReachable()) {
                throw new NoConnectionError();
            }
            String url = request.getUrl();
            if (!intercepter.isRequestOnIntercept(url)) {
                return mNetwork.performRequest(request);
            }
            String tag = UUID.randomUUID().toString();
            long start = SystemClock.elapsedRealtime();
            intercepter.networkOnStart(url, tag);
            try {
                NetworkResponse response = mNetwork.performRequest(request);
                intercepter.networkOnSuccess(url, tag, (int) (SystemClock.elapsedRealtime() - start));
                return response;
            } catch (TimeoutError e) {
                intercepter.networkOnTimeoutFail(url, tag, String.valueOf(e), request.getTimeoutMs());
                throw e;
            } catch (VolleyError e) {
                int duration = (int) (SystemClock.elapsedRealtime() - start);
                if (e.networkResponse != null) {
                    intercepter.networkOnCodeFail(url, tag, String.valueOf(e.networkResponse.statusCode), String.valueOf(e), duration);
                } else {
                    intercepter.networkOnFail(url, tag, String.valueOf(e), duration);
                }
                throw e;
            }
        }
    }
}
