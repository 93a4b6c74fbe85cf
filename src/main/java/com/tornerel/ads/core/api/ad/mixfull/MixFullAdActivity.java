package com.tornerel.ads.core.api.ad.mixfull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import ads.adapter.SplashAdapter;

import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.ViewUtil;

/**
 * Shows an ad view (native, feed, banner or splash) full screen, with a close button except for a
 * splash, which closes when its ad does.
 */
public class MixFullAdActivity extends Activity {
    /**
     * The holder passes through this static field because it carries views and listeners. There is
     * one slot, so a second showAd before onCreate replaces the first.
     */
    private static MixFullAdHolder pending;
    private MixFullAdHolder holder;

    public interface MixFullAdCloseListener {
        void onClose();
    }

    /** What to show, and whom to tell when it closes. */
    public static class MixFullAdHolder {
        public AdType adType;
        public View view;
        public ILineItem lineItem;
        public boolean enableBack;
        public MixFullAdCloseListener listener;
        public SplashAdapter splashAdapter;
        /** Set by the activity: closes it when the splash ad closes. */
        public MixFullAdCloseListener splashCloseListener;
    }

    public static void showAd(Context context, MixFullAdHolder holder) {
        pending = holder;
        Intent intent = new Intent(context, MixFullAdActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken and cleared at once. A relaunch that no showAd preceded finds null and finishes
        // immediately.
        holder = pending;
        pending = null;
        if (holder == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        // A splash takes its view from its adapter; every other type uses holder.view. A null view
        // leaves the screen empty.
        View adView = holder.adType == AdType.Splash ? holder.splashAdapter.getAdView() : holder.view;
        if (adView != null) {
            // A view may have only one parent, so it is detached from any earlier parent before
            // being added.
            ViewUtil.removeFromParent(adView);
            root.addView(adView);
        }
        if (holder.adType == AdType.Splash) {
            // A splash gets no close button. It finishes through this listener, which does not
            // call holder.listener.
            holder.splashCloseListener = new MixFullAdCloseListener() {
                @Override
                public void onClose() {
                    finish();
                }
            };
        } else {
            Button close = new Button(this);
            close.setText("X");
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
            // Added after the ad view, so the button is drawn on top in the top-end corner.
            root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        // Back does nothing unless enableBack is set. super is not called, so the system never
        // finishes the activity on back by itself.
        if (holder != null && holder.enableBack) {
            close();
        }
    }

    private void close() {
        // The listener is optional. It is told before the activity finishes.
        if (holder.listener != null) {
            holder.listener.onClose();
        }
        finish();
    }
}
