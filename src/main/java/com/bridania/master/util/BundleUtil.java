/*
 * Reads bundle extras, treating a null bundle as empty.
 */
package com.bridania.master.util;

import android.os.Bundle;

/**
 * Reads extras from a bundle that may be null.
 */
public final class BundleUtil {

    private BundleUtil() {
    }

    public static Object getExtra(String key, Bundle bundle) {
        return bundle == null ? null : bundle.get(key);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getExtraOrDefault(String key, T defaultValue, Bundle bundle) {
        // A key present with a null value returns null, not the default, since containsKey
        // decides.
        return bundle != null && bundle.containsKey(key) ? (T) bundle.get(key) : defaultValue;
    }
}
