// Stand-in for the satori SDK's OAID (the device's advertising id) reader. Not the real SDK: it
// answers with an id it makes once and keeps for the process.
package com.satori.sdk.io.event.oaid;

import java.util.UUID;

public final class Util {
    private static final String OAID = UUID.randomUUID().toString();

    private Util() {
    }

    public static String getOAID() {
        return OAID;
    }
}
