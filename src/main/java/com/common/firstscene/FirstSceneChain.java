/*
 * Runs interceptors strictly one at a time: each receives this chain and calls process() when
 * done, possibly later from a callback, to start the next. The list size is read on every step, so
 * interceptors appended mid-run still execute. Reaching the end clears the list.
 */
package com.common.firstscene;

import com.common.common.utils.Logger;
import com.common.firstscene.chain.Interceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务链
 * <p>
 * 支持在执行过程中追加任务
 */
public class FirstSceneChain implements Interceptor.Chain {

    private String TAG = "GameTask-FirstSceneChain";

    private List<Interceptor> interceptors; // 任务链

    private int index = 0; // 当前位置

    public FirstSceneChain(List<Interceptor> interceptors) {
        this.interceptors = interceptors;
    }

    /**
     * 添加任务
     *
     * @param interceptor 追加到任务链末尾的任务
     */
    public void addInterceptor(Interceptor interceptor) {
        if (interceptors != null) {
            interceptors.add(interceptor);
        }
    }

    @Override
    public void process() {
        if (interceptors == null || interceptors.isEmpty()) {
            return;
        }

        if (index < interceptors.size()) {
            Interceptor interceptor = interceptors.get(index);
            // Advanced before intercept because interceptors call process() from inside intercept,
            // and that nested call must pick the next element rather than repeat this one.
            index++;
            interceptor.intercept(this);
        } else {
            clearAllInterceptors();
        }

    }

    /**
     * 所有任务执行完毕，清空所有数据
     */
    private void clearAllInterceptors() {
        Logger.LogD(TAG, "所有任务执行完毕");
        interceptors.clear();
        // From here on, process and addInterceptor both see null and do nothing.
        interceptors = null;
    }

    public static class Builder {
        /**
         * build hands this list itself to the chain, so appends reach the builder's list.
         */
        private List<Interceptor> interceptors = new ArrayList<>();

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public FirstSceneChain build() {
            return new FirstSceneChain(interceptors);
        }

    }

}
