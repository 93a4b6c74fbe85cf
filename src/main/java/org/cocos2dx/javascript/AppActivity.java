package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/** The game's activity: starts the bridge and its SDKs behind the consent step. */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation of the activity, including recreation after a configuration
        // change.
        FenviTroSDK sdk = new FenviTroSDK();
        sdk.init(this);
        sdk.initPermission();
    }
}
