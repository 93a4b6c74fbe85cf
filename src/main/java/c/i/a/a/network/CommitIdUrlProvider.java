package c.i.a.a.network;

import android.content.Context;

public class CommitIdUrlProvider {


  public static String getCommitIdUrl(Context context) {
    // Fills the package name into the one %1$s slot of the URL template.
    return String.format(context.getString(context.getResources().getIdentifier("privacy_commit_base_url", "string", context.getPackageName())) + "/privacy-policy/%1$s/COMMIT_ID",
        context.getPackageName()
    );
  }
}
