package chat.api;

import java.util.Comparator;

/**
 * Orders the keys of a signed query: natural ascending order, so the same parameters always give
 * the same query and sign.
 */
public final class QueryKeyComparator implements Comparator<String> {

    public QueryKeyComparator(SdkApiClient client) {
    }

    @Override
    public int compare(String lhs, String rhs) {
        return lhs.compareTo(rhs);
    }
}
