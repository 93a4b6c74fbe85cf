// Stand-in for Pangle's (TikTok's ad network) rewarded video screen, which a Pangle ad served through
// Mobrain opens when shown. Not the real SDK: an empty screen.
package com.bytedance.sdk.openadsdk.activity;

import android.app.Activity;

public class TTRewardVideoActivity extends Activity {
}
