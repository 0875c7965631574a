/*
 * Holds a single SecureRandom, created when the class loads and returned to every caller as a
 * plain Random.
 */
package com.common.common.utils;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 共享的安全随机数源。
 */
public class RandomUtils {
    private static final Random random = new SecureRandom();

    public static Random getInstance() {
        return random;
    }
}
