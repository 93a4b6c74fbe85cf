package app.device.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.tornerel.ads.TestWait;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {
    /**
     * Robolectric gives each test a new application, so the files dir starts empty for every test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void appInfoComesFromThePackage() {
        assertEquals("1.0", AppInfoUtils.getVersionName(context));
        assertEquals(1, AppInfoUtils.getVersionCode(context));
    }

    @Test
    public void helpersReadWriteHashAndCompress() throws Exception {
        File dir = context.getFilesDir();
        FileUtils.writeString("ab", dir, "f.txt", false);
        // The second write appends, so the file holds both strings. The first write passes false
        // and replaces whatever an earlier run left.
        FileUtils.writeString("cd", dir, "f.txt", true);
        assertEquals("abcd", FileUtils.readFile(new File(dir, "f.txt")));
        assertEquals("a\nb", StreamUtils.readStream(new ByteArrayInputStream("a\nb".getBytes()), StandardCharsets.UTF_8));
        // A missing asset reads as the empty string, not null and not an exception.
        assertEquals("", AssetReader.readAsset(context, "missing.json"));
        // This is the standard MD5 test vector for "abc", written as lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtils.hashBytes("abc".getBytes(), "MD5"));

        // The accented character checks that the named charset is used for encoding. Decoding with
        // GZIPInputStream shows the output is a plain gzip stream.
        byte[] gzip = GzipUtils.compressString("héllo", "UTF-8");
        assertEquals("héllo", new String(new GZIPInputStream(new ByteArrayInputStream(gzip)).readAllBytes(), StandardCharsets.UTF_8));
        // Empty input gives null, not an empty gzip stream.
        assertNull(GzipUtils.compressString("", "UTF-8"));
    }

    @Test
    public void networkStateFollowsTheActiveNetwork() {
        // Robolectric's default active network is a connected one.
        assertTrue(NetworkUtil.isConnected(context));
        // With no active network at all, the helper reports not connected.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(NetworkUtil.isConnected(context));
    }

    /** Hidden setting and service names: no Android id, no id service, always "background". */
    @Test
    public void idsAndBackgroundStateAsTheHiddenNamesLeaveThem() throws Exception {
        assertNull(DeviceIdCache.fetchId(context));
        assertTrue(AppBackgroundChecker.isAppInBackground(context));

        List<String> answers = new CopyOnWriteArrayList<>();
        DeviceIdCache.loadIdAsync(context, answers::add);
        // The answer comes on another thread, so the list is thread-safe and the test waits for
        // it.
        TestWait.until(() -> answers.size() == 1);
        assertNull(answers.get(0));

        // A cached id is answered at once, and only once.
        DeviceIdCache.setCachedId("cached-id");
        answers.clear();
        DeviceIdCache.loadIdAsync(context, answers::add);
        // The fixed sleep gives any second, duplicate answer time to arrive before the list is
        // compared.
        Thread.sleep(300);
        assertEquals(List.of("cached-id"), answers);
        // The cached id is held by the class, not the test instance, so it is cleared for the
        // tests that follow.
        DeviceIdCache.setCachedId(null);
    }
}
