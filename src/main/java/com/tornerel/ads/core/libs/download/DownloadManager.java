package com.tornerel.ads.core.libs.download;

import android.content.Context;

/**
 * Holds the context that app downloads started from ads run in.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    private Context context;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Application context, so the singleton keeps no Activity alive; context must not be null.
        this.context = context.getApplicationContext();
    }
}
