package core.http.dispatch;

import android.os.Handler;
import android.os.Looper;

/**
 * What an HttpClient is built from; init() fills the defaults.
 */
public class HttpClientBuilder {

    public int threadCount;
    public Network network;
    public Cache cache;
    public ResponseDelivery delivery;

    public void init() {
        // Four dispatcher threads.
        threadCount = 4;
        // 15000 ms applies to connecting and to reading, each on its own.
        network = new BasicNetwork(15000);
        // Nothing is cached: the chat calls' requests never ask for it.
        cache = new Cache() {
            @Override
            public void put(String key, Entry entry) {
            }
        };
        // The main looper, so every callback runs on the main thread.
        delivery = new Delivery(new Handler(Looper.getMainLooper()));
    }
}
