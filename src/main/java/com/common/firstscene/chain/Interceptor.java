/*
 * Step contract: each interceptor does its work, then calls Chain.process() to continue.
 */
package com.common.firstscene.chain;

public interface Interceptor {

    void intercept(Chain chain);

    interface Chain {
        void process();
    }

}
