package ads.adapter;

import android.app.Activity;

/**
 * An ad of another kind that can also show itself full screen.
 */
public interface InterstitialShowAdapter {
    /**
     * Same entry point as InterstitialAdapter.innerShow, for ads of other kinds.
     */
    void innerShow(Activity activity);
}
