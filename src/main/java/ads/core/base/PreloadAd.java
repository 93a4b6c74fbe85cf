package ads.core.base;

import android.content.Context;

import ads.adapter.AdAdapter;
import ads.lib.core.base.internal.model.config.LineItem;

/**
 * An ad unit that loads one given line item ahead of time.
 */
public abstract class PreloadAd<T extends AdAdapter> extends BaseAd<T> {
  /**
   * The line item to preload, set directly by the caller.
   */
  public LineItem lineItem;

  public PreloadAd(Context context) {
    super(context);
  }
}
