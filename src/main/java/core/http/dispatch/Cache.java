package core.http.dispatch;

/**
 * Where the dispatcher stores responses that may be cached.
 */
public interface Cache {
    /**
     * The implementation decides what to keep. A no-op store keeps nothing.
     */
    void put(String key, Entry entry);

    /** One cached response. */
    class Entry {
    }
}
