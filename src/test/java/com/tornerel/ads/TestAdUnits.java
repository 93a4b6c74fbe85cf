package com.tornerel.ads;

import android.app.Activity;
import android.content.Context;

import ads.adapter.AdAdapter;
import ads.config.AdUnitManager;
import ads.core.base.BaseAd;
import ads.core.base.RewardedVideoAdapter;
import ads.lib.core.base.internal.model.config.AdUnit;
import ads.loader.AutoLoadController;
import ads.loader.MediatorListener;

import com.tornerel.ads.core.api.listener.newapi.base.BaseAdListener;
import com.tornerel.ads.core.api.model.Network;

/** Ad units from the local server, started below the SDK's init (which hidden strings stop). */
public final class TestAdUnits {
    public static final String REWARDED = "YOUR_REWARDED_VIDEO_AD_UNIT_ID";

    private TestAdUnits() {
    }

    public static AdUnit fetch(Context context, String adUnitId) throws InterruptedException {
        // One-element arrays let the callback write results, since a lambda may only capture
        // effectively final locals.
        AdUnit[] adUnit = new AdUnit[1];
        boolean[] done = new boolean[1];
        AdUnitManager.getInstance().requestAdUnit(context, adUnitId, (unit, code, msg, configFrom) -> {
            adUnit[0] = unit;
            done[0] = true;
        });
        // TestWait idles the main looper, so a callback posted there can run; fails the test after
        // 10 s.
        TestWait.until(() -> done[0]);
        return adUnit[0];
    }

    /** What BaseAd.startMediator does once the config is in. */
    public static <T extends AdAdapter> void start(BaseAd<T> ad, AdUnit adUnit, MediatorListener<T> mediator) {
        // Everything is set before load() so whatever load triggers finds the unit and mediator in
        // place.
        ad.setAdUnitId(adUnit.getId());
        ad.mAdUnit = adUnit;
        ad.mMediator = mediator;
        ad.setMediatorListener(mediator);
        mediator.load();
    }

    /** A rewarded unit auto-loading on one network's line item, once it has an ad ready. */
    public static RewardedVideoAdapter loadRewarded(Activity activity, String adUnitId, Network network,
                                                    BaseAdListener listener) throws InterruptedException {
        AdUnit adUnit = fetch(activity, adUnitId);
        RewardedVideoAdapter ad = new RewardedVideoAdapter(activity);
        ad.setAdListener(listener);
        // The line-item filter keeps only the given network, so the ready ad comes from that
        // network.
        start(ad, adUnit, new AutoLoadController<>(adUnit, lineItem -> lineItem.getNetwork() == network,
                adUnit.getLoadMode().getAutoLoadConfig(), ad::createAdapter));
        // Fails the test if no ad is ready within 10 s.
        TestWait.until(ad::isReady);
        return ad;
    }
}
