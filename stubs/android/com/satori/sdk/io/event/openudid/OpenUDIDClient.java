// Stand-in for the satori SDK's OpenUDID client, a device id service. Not the real SDK: it answers
// with an id it makes once and keeps for the process.
package com.satori.sdk.io.event.openudid;

import android.content.Context;

import java.util.UUID;

public final class OpenUDIDClient {
    private static final String OPEN_UDID = UUID.randomUUID().toString();

    private OpenUDIDClient() {
    }

    public static String getOpenUDID(Context context) {
        return OPEN_UDID;
    }
}
