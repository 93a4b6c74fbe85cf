package core.config;

/**
 * The anti-addiction rules. Times are in ms; the daily play window is measured from local
 * midnight; holidays are a comma list of "yyyy.M.d" dates.
 */
public class RealNameConfig {
    public boolean realNameEnabled = true;
    public boolean heartBeatEnabled = true;
    public boolean timeLimitDialogEnabled = true;
    public boolean timeLimitLoginoutEnabled = true;
    /**
     * 5 s.
     */
    public long checkAppStatusPeriod = 5 * 1000L;
    /**
     * 1 h = 3,600,000 ms.
     */
    public long touristMaxPlayTime = 60 * 60 * 1000L;
    /**
     * 15 days = 1,296,000,000 ms. The int product 15*24*60*60 = 1,296,000 is widened only at the
     * 1000L, so a day count above about 24,855 would overflow int before that.
     */
    public long touristClearPlayDurationInterval = 15 * 24 * 60 * 60 * 1000L;
    public long tipInterval = 5 * 60 * 1000L;
    /**
     * 3 h = 10,800,000 ms on a holiday, against 90 min = 5,400,000 ms on a workday.
     */
    public long childHolidayMaxPlayTime = 3 * 60 * 60 * 1000L;
    public long childWorkdayMaxPlayTime = 90 * 60 * 1000L;
    public long realNameQueryInterval = 24 * 60 * 60 * 1000L;
    /**
     * 8 h = 28,800,000 ms after midnight. The end at 22 h is 79,200,000 ms.
     */
    public long everyDayStartPlayTime = 8 * 60 * 60 * 1000L;
    public long everyDayEndPlayTime = 22 * 60 * 60 * 1000L;
    public String holidays = "";

    public boolean isRealNameEnabled() {
        return realNameEnabled;
    }

    public boolean isHeartBeatEnabled() {
        return heartBeatEnabled;
    }

    public boolean isTimeLimitDialogEnabled() {
        return timeLimitDialogEnabled;
    }

    public boolean isTimeLimitLoginoutEnabled() {
        return timeLimitLoginoutEnabled;
    }

    public long getCheckAppStatusPeriod() {
        return checkAppStatusPeriod;
    }

    public long getTouristMaxPlayTime() {
        return touristMaxPlayTime;
    }

    public long getTouristClearPlayDurationInterval() {
        return touristClearPlayDurationInterval;
    }

    public long getTipInterval() {
        return tipInterval;
    }

    public long getChildHolidayMaxPlayTime() {
        return childHolidayMaxPlayTime;
    }

    public long getChildWorkdayMaxPlayTime() {
        return childWorkdayMaxPlayTime;
    }

    public long getRealNameQueryInterval() {
        return realNameQueryInterval;
    }

    public long getEveryDayStartPlayTime() {
        return everyDayStartPlayTime;
    }

    public long getEveryDayEndPlayTime() {
        return everyDayEndPlayTime;
    }

    public String getHolidays() {
        return holidays;
    }
}
