/*
 * Declares an interface whose only member is the constant TAG.
 */
package com.fendarel.service;

public interface IProvider {
    /**
     * 标签
     */
    public final String TAG="IProvider";
}
