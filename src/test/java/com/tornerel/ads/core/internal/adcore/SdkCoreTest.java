package com.tornerel.ads.core.internal.adcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;

import com.tornerel.ads.TestWait;
import com.tornerel.ads.core.api.TorneRelAds;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Hidden strings make the device id throw at step 2: the SDK stays uninitialised. */
    @Test
    public void initStopsAtTheDeviceId() {
        try {
            TorneRelAds.getDefault().init(app, "ta100001");
            fail("init passed the device id");
        } catch (RuntimeException expected) {
            // DeviceIdUtils has no hash to build the id from
        }
        // init throws after storing the app id but before marking itself inited.
        assertFalse(TorneRelAds.getDefault().isInited());
        assertEquals("ta100001", TorneRelAds.getDefault().getAppId());
        // Outside the main process init makes no DataFlyer: no OAID then, and no crash.
        assertNull(new SdkCore().getOAID());
    }

    /** The main-process steps of init: DataFlyer, the launch event, the Global, and a failed Global's event. */
    @Test
    public void globalAndEventsReachTheServer() throws Exception {
        LocalServer.start();
        // Cast to reach SdkCore's own fields and init steps, which TorneRelAds does not expose.
        SdkCore core = (SdkCore) TorneRelAds.getDefault();
        try {
            core.init(app, "ta100001");
        } catch (RuntimeException expected) {
            // as above
        }
        // The steps init never reaches because it throws first, run by hand.
        core.startDataFlyer();
        core.reportLaunch();
        core.requestGlobal();
        // The Global arrives asynchronously; this field is set only once it does.
        TestWait.until(() -> core.global != null);
        assertEquals("http://127.0.0.1:18080/ads/", core.global.getBaseUrl());
        // The server knows no such app: this Global fails, and only the failure is reported.
        core.appId = "ta_unknown";
        core.requestGlobal();
        // Put back once the failing request is made; the launch event below is expected under
        // ta100001.
        core.appId = "ta100001";

        // Events are posted asynchronously: waits for both the launch event (neid 1000) and the
        // Global result event (neid 1002).
        TestWait.until(() -> event(1000) != null && event(1002) != null);
        JSONObject launch = event(1000);
        assertEquals(100, launch.getInt("eid"));
        assertEquals("ta100001", launch.getString("appid"));
        JSONObject result = event(1002);
        // The failed Global's result event carries the server's 404 status.
        assertEquals(404, result.getInt("res"));
        assertEquals("0", result.getJSONObject("props").getString("cf"));
    }

    /**
     * First event with that neid, or null when none has arrived yet, so a wait can poll it.
     */
    private static JSONObject event(int neid) {
        return events().stream().filter(e -> e.optInt("neid") == neid).findFirst().orElse(null);
    }

    private static List<JSONObject> events() {
        // Reparses every received body on each call; a body that is not JSON fails the test.
        return LocalServer.received("/ads/event").stream().map(r -> {
            try {
                return new JSONObject(r.bodyText());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }).collect(Collectors.toList());
    }
}
