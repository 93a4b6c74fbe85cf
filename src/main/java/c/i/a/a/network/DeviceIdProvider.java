package c.i.a.a.network;

import android.content.Context;

public class DeviceIdProvider {


  public static String getPrivacyPolicyUrl(Context context) {
    // Fills the package name into the one %1$s slot of the URL template.
    return String.format("https://cache.policy-host.example/privacy-policy/%1$s/COMMIT_ID",
        context.getPackageName()
    );
  }
}
