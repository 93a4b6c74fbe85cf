package app.ad.kuaishou;

import android.content.Context;

import app.tracker.ads.base.BaseAdInfo2;
import app.tracker.ads.model.AdResult;

import com.tornerel.ads.core.api.tracker.TrackerInfo;

import java.util.List;

/**
 * Same shape as the other ad-info class, but backed by the Kuaishou tracker.
 */
public class KuaiShouAdInfo extends BaseAdInfo2 {

  public KuaiShouAdTracker tracker;

  public KuaiShouAdInfo(Context context, TrackerInfo info) {
    super(context, info);
    tracker = new KuaiShouAdTracker(context);
  }

  @Override
  public AdResult loadSingleAd() {
    return tracker.createAd(info);
  }

  /**
   * Passes null straight through when the tracker cannot build a list.
   */
  @Override public List<AdResult> loadAdList() {
    return tracker.createNativeList(context, info);
  }
}
