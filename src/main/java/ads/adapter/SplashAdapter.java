package ads.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.tornerel.ads.core.api.model.ILineItem;

/**
 * A splash ad, drawn into the container it is given.
 */
public abstract class SplashAdapter extends AdAdapter {
    /**
     * Null until setContainer is called. The splash ad unit gives each adapter it creates a new
     * FrameLayout.
     */
    private FrameLayout container;

    public SplashAdapter(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    /** Shows the ad; the view to put on screen. */
    public abstract View getAdView();

    public FrameLayout getContainer() {
        return container;
    }

    public void setContainer(FrameLayout container) {
        this.container = container;
    }
}
