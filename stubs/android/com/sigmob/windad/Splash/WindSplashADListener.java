// Stand-in for the Sigmob ad SDK's splash listener (com.sigmob.windad). Not the real SDK.
package com.sigmob.windad.Splash;

import com.sigmob.windad.WindAdError;

public interface WindSplashADListener {
    void onSplashAdFailToLoad(WindAdError error, String placementId);

    void onSplashAdSuccessLoad();

    void onSplashAdSuccessPresent();

    void onSplashClosed();

    void onSplashAdClicked();
}
