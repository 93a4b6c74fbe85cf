package core.playtime;

import android.content.Context;
import android.content.SharedPreferences;

import timelimit.TimeCalibration;

/**
 * The player's play time and the times of the anti-addiction steps, in ms, kept in
 * SharedPreferences. A time that was never saved reads 0; the save methods store the calibrated now.
 */
public class PlayTimeStorage {
    /**
     * The one shared store. Every caller reads and writes the same preferences file.
     */
    public static PlayTimeStorage INSTANCE = new PlayTimeStorage();

    private static final String TOTAL_PLAY_TIME = "total_play_time";
    private static final String TODAY_PLAY_TIME = "today_play_time";
    private static final String FIRST_LAUNCH_TIME = "first_launch_time";
    private static final String LAST_PLAY_TIME = "last_play_time";
    private static final String TOURIST_CLEAR_PLAY_DURATION_TIME = "tourist_clear_play_duration_time";
    private static final String REQUEST_REAL_NAME_TIME = "request_real_name_time";
    private static final String QUERY_REAL_NAME_TIME = "query_real_name_time";

    public SharedPreferences preferences;

    public void init(Context context) {
        // The application context, so no activity is kept.
        preferences = context.getApplicationContext().getSharedPreferences("zenvario_play_time", Context.MODE_PRIVATE);
    }

    public void clear(Context context) {
        // Removes every key, the first launch time too. All getters then read 0.
        prefs(context).edit().clear().apply();
    }

    public long getTotalPlayTime(Context context) {
        return prefs(context).getLong(TOTAL_PLAY_TIME, 0);
    }

    public long getTodayPlayTime(Context context) {
        return prefs(context).getLong(TODAY_PLAY_TIME, 0);
    }

    public long getFirstLaunchTime(Context context) {
        return prefs(context).getLong(FIRST_LAUNCH_TIME, 0);
    }

    public long getLastPlayTime(Context context) {
        return prefs(context).getLong(LAST_PLAY_TIME, 0);
    }

    public long getTouristClearPlayDurationTime(Context context) {
        return prefs(context).getLong(TOURIST_CLEAR_PLAY_DURATION_TIME, 0);
    }

    public long getRequestRealNameTime(Context context) {
        return prefs(context).getLong(REQUEST_REAL_NAME_TIME, 0);
    }

    public long getQueryRealNameTime(Context context) {
        return prefs(context).getLong(QUERY_REAL_NAME_TIME, 0);
    }

    public void saveFirstLaunchTime(Context context) {
        saveNow(context, FIRST_LAUNCH_TIME);
    }

    public void saveLastPlayTime(Context context) {
        saveNow(context, LAST_PLAY_TIME);
    }

    public void saveTouristClearPlayDurationTime(Context context) {
        saveNow(context, TOURIST_CLEAR_PLAY_DURATION_TIME);
    }

    public void saveQueryRealNameTime(Context context) {
        saveNow(context, QUERY_REAL_NAME_TIME);
    }

    public void saveRequestTime(Context context) {
        saveNow(context, REQUEST_REAL_NAME_TIME);
    }

    public void addPlayDuration(Context context, long duration) {
        // Both sums grow by the same duration in one edit. apply writes asynchronously, but later
        // reads of these preferences see the new values at once.
        prefs(context).edit()
                .putLong(TOTAL_PLAY_TIME, getTotalPlayTime(context) + duration)
                .putLong(TODAY_PLAY_TIME, getTodayPlayTime(context) + duration)
                .apply();
    }

    public void clearTodayPlayDuration(Context context) {
        // Only today's sum reads 0 again. The total is kept until clearTotalPlayDuration.
        prefs(context).edit().remove(TODAY_PLAY_TIME).apply();
    }

    public void clearTotalPlayDuration(Context context) {
        prefs(context).edit().remove(TOTAL_PLAY_TIME).apply();
    }

    private void saveNow(Context context, String key) {
        // The calibrated time is the same clock AccountInfo.getAge reads.
        prefs(context).edit().putLong(key, TimeCalibration.getCalibratedTime()).apply();
    }

    private SharedPreferences prefs(Context context) {
        // Lets any method run before init, using the given context. After that, the context
        // argument is ignored.
        if (preferences == null) {
            init(context);
        }
        return preferences;
    }
}
