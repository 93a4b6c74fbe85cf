// Stand-in for the Sigmob ad SDK's ad screen (com.sigmob.sdk), which a shown rewarded video opens.
// Not the real SDK: an empty screen.
package com.sigmob.sdk;

import android.app.Activity;

public class AdActivity extends Activity {
}
