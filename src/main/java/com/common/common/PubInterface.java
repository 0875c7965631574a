package com.common.common;

/**
 * 对外公开接口的标记
 */
public interface PubInterface {
}
