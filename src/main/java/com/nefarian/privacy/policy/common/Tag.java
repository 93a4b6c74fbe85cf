package com.nefarian.privacy.policy.common;

import android.content.Context;

import java.io.File;

/**
 * The policy documents. WebActivity gets one as its ordinal in the "tag" extra.
 */
public enum Tag {
    /**
     * Order matters: WebActivity reads the ordinal and indexes its titles by it.
     */
    PRIVACY_POLICY,
    USER_AGREEMENT,
    SERVICE_AGREEMENT;

    /** Where the document's entity tag is kept. */
    public String getETagPath(Context context) {
        // For example PRIVACY_POLICY.etag in the files dir. Renaming a constant orphans its stored
        // tag.
        return new File(context.getFilesDir(), name() + ".etag").getPath();
    }
}
