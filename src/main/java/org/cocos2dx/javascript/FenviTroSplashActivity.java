package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** The screen ShowSplashAd opens: shows a splash ad and finishes once the ad is gone. */
public class FenviTroSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        // Set before initSplash so a removal during it is still seen. Any child leaving root ends
        // the screen; additions do nothing.
        root.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                finish();
            }
        });
        setContentView(root);
        FenviTroSDK.initSplash(this, root);
    }
}
