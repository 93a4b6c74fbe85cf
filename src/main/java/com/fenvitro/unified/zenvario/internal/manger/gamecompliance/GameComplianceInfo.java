package com.fenvitro.unified.zenvario.internal.manger.gamecompliance;

import android.content.Context;

import com.fenvitro.unified.zenvario.R;

/**
 * The game's age rating: its age-tips text and the age level (8, 12 or 16) its image shows.
 */
public class GameComplianceInfo {
    public final String ageTips;
    public final int ageLevel;

    public GameComplianceInfo(Context context) {
        ageTips = context.getString(R.string.age_tips_text);
        ageLevel = context.getResources().getInteger(R.integer.age_tips_level);
    }

    public String getAgeTips() {
        return ageTips;
    }

    public int getAgeLevel() {
        return ageLevel;
    }
}
