package com.tornerel.ads.core.api.constant;

import java.util.Arrays;
import java.util.List;

/**
 * On which networks an app download asks the user first.
 */
public final class DownloadNetwork {
    public static final int NONE = 0;
    public static final int MOBILE = 1;
    public static final int ALL = 2;

    private DownloadNetwork() {
    }

    /**
     * A fixed-size list, in value order.
     */
    public static List<Integer> allNetworkList() {
        return Arrays.asList(NONE, MOBILE, ALL);
    }

    /**
     * Any other value reads as UNKNOWN with its raw number.
     */
    public static String getDesc(int network) {
        switch (network) {
            case NONE:
                return "NONE";
            case MOBILE:
                return "MOBILE";
            case ALL:
                return "ALL";
            default:
                return "UNKNOWN(" + network + ")";
        }
    }
}
