package ads.adapter;

import android.content.Context;

import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.model.ILineItem;

import java.util.List;

/**
 * A feed-list ad: the feeds it loaded.
 */
public abstract class FeedAdapter extends AdAdapter {
    public FeedAdapter(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    public abstract List<Feed> getFeedList();

    public final List<Feed> innerGetFeedList() {
        return getFeedList();
    }

    /**
     * Counts the subclass's current list; a null list counts as zero feeds.
     */
    public int getLoadedFeedListCount() {
        List<Feed> feedList = getFeedList();
        return feedList != null ? feedList.size() : 0;
    }
}
