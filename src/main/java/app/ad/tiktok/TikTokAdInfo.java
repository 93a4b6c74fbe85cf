package app.ad.tiktok;

import android.content.Context;

import app.tracker.ads.base.BaseAdInfo2;
import app.tracker.ads.model.AdResult;

import com.tornerel.ads.core.api.tracker.TrackerInfo;

import java.util.List;

public class TikTokAdInfo extends BaseAdInfo2 {

  public TikTokAdTracker tracker;

  /**
   * Builds the tracker once per info object, so both getters below share the same tracker and
   * context.
   */
  public TikTokAdInfo(Context context, TrackerInfo info) {
    super(context, info);
    tracker = new TikTokAdTracker(context);
  }

  /**
   * Delegates to the base tracker's createAd, which receives only the info.
   */
  @Override
  public AdResult loadSingleAd() {
    return tracker.createAd(info);
  }

  /**
   * Returns the tracker's result unchanged, which is null when the network ad is not a list.
   */
  @Override public List<AdResult> loadAdList() {
    return tracker.createNativeList(context, info);
  }
}
