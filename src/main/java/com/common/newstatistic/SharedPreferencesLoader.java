/*
 * Opens named private SharedPreferences files on a background thread and hands back a Future for
 * each one. Every loader has its own single-thread executor, so its loads run one at a time in the
 * order they were submitted. A caller that calls get() on the Future blocks until that file has
 * been opened.
 */
package com.common.newstatistic;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * SharedPreferences辅助加载类
 */
class SharedPreferencesLoader {

    private final Executor mExecutor = Executors.newSingleThreadExecutor();


    /**
     * Returns right away; the FutureTask serves both as the work given to the executor and as the
     * Future the caller receives.
     */
    public Future<SharedPreferences> loadPreferences(Context mContext, String sharedPrefsName) {
        final LoadSharedPreferences loadTask = new LoadSharedPreferences(mContext, sharedPrefsName);
        final FutureTask<SharedPreferences> task = new FutureTask<SharedPreferences>(loadTask);
        // 线程处理数据
        mExecutor.execute(task);
        return task;
    }

    /**
     * 生成SharedPreferences的存储对象
     */
    private static class LoadSharedPreferences implements Callable<SharedPreferences> {

        private final Context mContext;

        private final String mPrefsName;


        public LoadSharedPreferences(Context context, String name) {
            mContext = context;
            mPrefsName = name;
        }

        @Override
        public SharedPreferences call() {

            // MODE_PRIVATE keeps the file readable only by this app.
            return mContext.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        }
    }
}
