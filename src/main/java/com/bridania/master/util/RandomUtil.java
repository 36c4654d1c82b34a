package com.bridania.master.util;

import java.util.Random;

/**
 * Chance helpers.
 */
public final class RandomUtil {

    private static final Random random = new Random();

    private RandomUtil() {
    }

    /** True one time in n. */
    public static boolean check(int n) {
        return random.nextInt(n) == 0;
    }
}
