package com.tornerel.ads.core.api.listener;

import com.tornerel.ads.core.api.model.IAdUnit;

/**
 * Why an ad or an ad unit failed. Codes 1 (cooldown) and 3 (freeze) make auto-load wait longer.
 */
public class AdError {
    /**
     * The factories here cover codes 0, 2, 4, 5, 6 and 7. The class comment names 1 and 3.
     */
    private final int code;
    private final String name;
    private String message = "";
    private int blockedCode;
    private boolean adUnitLevelError;
    private long adUnitFailedSpentTime;

    public AdError(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Each factory returns a new instance, so chained setters never alter a shared error.
     */
    public static AdError INTERNAL_ERROR() {
        return new AdError(0, "INTERNAL_ERROR");
    }

    public static AdError NETWORK_ERROR() {
        return new AdError(2, "NETWORK_ERROR");
    }

    public static AdError INVALID_REQUEST() {
        return new AdError(4, "INVALID_REQUEST");
    }

    public static AdError BLOCKED() {
        return new AdError(5, "BLOCKED");
    }

    public static AdError OVER_IMP_CAP() {
        return new AdError(6, "OVER_IMP_CAP");
    }

    public static AdError IN_IMP_PACE() {
        return new AdError(7, "IN_IMP_PACE");
    }

    public int getCode() {
        return code;
    }

    public int getBlockedCode() {
        return blockedCode;
    }

    /**
     * A blocked code of 0 means none; toString then leaves it out.
     */
    public AdError setBlockedCode(int blockedCode) {
        this.blockedCode = blockedCode;
        return this;
    }

    /** Replaces the message. */
    public AdError innerMessage(String message) {
        // Keep the message non-null, because appendError calls isEmpty on it.
        this.message = message;
        return this;
    }

    public AdError appendError(String error) {
        // For example, "a" then "b" gives "a, b". An empty message takes the new error alone.
        message = message.isEmpty() ? error : message + ", " + error;
        return this;
    }

    /**
     * The adUnit argument is not stored.
     */
    public AdError setIsAdUnitLevelError(boolean adUnitLevelError, IAdUnit adUnit) {
        this.adUnitLevelError = adUnitLevelError;
        return this;
    }

    public AdError setAdUnitFailedSpentTime(long adUnitFailedSpentTime) {
        this.adUnitFailedSpentTime = adUnitFailedSpentTime;
        return this;
    }

    @Override
    public String toString() {
        // For example: BLOCKED(5): capped, blocked 3, ad unit, spent 1200ms.
        return name + "(" + code + "): " + message
                + (blockedCode != 0 ? ", blocked " + blockedCode : "")
                + (adUnitLevelError ? ", ad unit, spent " + adUnitFailedSpentTime + "ms" : "");
    }
}
