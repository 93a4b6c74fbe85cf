package com.tornerel.ads.core.api.ad;

import android.view.Gravity;

/**
 * Where on screen a game engine places an ad view: the values are gravities.
 */
public final class UnityAdPosition {
    /**
     * Each value is a Gravity combination. The three values differ, so getDesc can tell them
     * apart.
     */
    public static final int TOP = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    public static final int CENTER = Gravity.CENTER;
    public static final int BOTTOM = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

    private UnityAdPosition() {
    }

    /**
     * Any other gravity reads as UNKNOWN with its raw number.
     */
    public static String getDesc(int position) {
        switch (position) {
            case TOP:
                return "TOP";
            case CENTER:
                return "CENTER";
            case BOTTOM:
                return "BOTTOM";
            default:
                return "UNKNOWN(" + position + ")";
        }
    }
}
