// Stand-in for the 233 ad SDK (com.meta.android.mpg.cm): init result callback.
package com.meta.android.mpg.cm.api;

public interface InitCallback {
    void onInitSuccess();

    void onInitFailed(int code, String msg);
}
