package com.tornerel.ads.core.internal.rewardverify;

/**
 * The reference a reward verify request carries. This build ships no reference file, so it is
 * empty.
 */
public class FileProvider {
    public static String getRef() {
        // Returns the same value whatever the caller.
        return "";
    }
}
