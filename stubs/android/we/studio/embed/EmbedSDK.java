// Stand-in for the embed analytics SDK (we.studio.embed.EmbedSDK), which no registry serves:
// it logs and keeps each event it is given, in EVENTS, instead of sending it.
package we.studio.embed;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EmbedSDK {
    private static final EmbedSDK INSTANCE = new EmbedSDK();

    /** The events received, e.g. "w_real_name_auth{result=1, value=36}". */
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();

    public static EmbedSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        record("init{" + context.getPackageName() + "}");
    }

    public static void reportCustomEvent(Context context, String eventId, Map<String, String> params) {
        record(eventId + new TreeMap<>(params));
    }

    public static void reportGameMatch(Context context) {
        record("game_match");
    }

    public static void reportWithDraw(Context context, String txId, double money) {
        record("withdraw{" + txId + ", " + money + "}");
    }

    private static void record(String event) {
        Log.d("EmbedSDK", event);
        EVENTS.add(event);
    }
}
