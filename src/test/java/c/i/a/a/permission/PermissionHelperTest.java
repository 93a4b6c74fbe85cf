package c.i.a.a.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.nefarian.privacy.policy.R;
import com.nefarian.privacy.policy.permissioncheck.PermissionDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import privacy.core.util.SharedPrefHelper;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    private final List<String> results = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume. The helper then starts its
        // prompt from this activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As FenviTroSDK.initPermission registers it.
        PermissionHelper.setCallback(activity, (granted, denied) -> results.add(granted + " " + denied));
    }

    @Test
    public void grantedEndsInOneCallback() {
        PermissionDialogActivity prompt = launchPrompt();
        // The prompt text carries one description for each required permission.
        String shown = ((TextView) prompt.findViewById(R.id.permission_desc)).getText().toString();
        assertTrue(shown.contains(activity.getString(R.string.read_phone_status_desc)));
        assertTrue(shown.contains(activity.getString(R.string.read_phone_sdcard_desc)));
        assertTrue(shown.contains(activity.getString(R.string.write_phone_sdcard_desc)));

        String[] asked = confirm(prompt);
        // The request is compared as a set, so the order of the asked permissions does not matter.
        assertEquals(new HashSet<>(Arrays.asList(PermissionHelper.REQUIRED_PERMISSIONS)), new HashSet<>(Arrays.asList(asked)));
        // The answers array follows the order of asked, one answer per permission.
        prompt.onRequestPermissionsResult(1, asked, new int[]{GRANTED, GRANTED, GRANTED});
        // Back closes the prompt. By then the callback must have fired exactly once.
        prompt.onBackPressed();
        // The string reads as granted flag, then the denied list, which is empty here.
        assertEquals(List.of("true []"), results);
        assertTrue(prompt.isFinishing());
        // The stored permission state is 0 after everything is granted.
        assertEquals(0, SharedPrefHelper.getPermissionState(activity));
    }

    @Test
    public void deniedEndsInOneCallbackAndCountsTheDenial() {
        PermissionDialogActivity prompt = launchPrompt();
        String[] asked = confirm(prompt);
        int[] answers = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            // The denial is placed by permission name, not by position, because the request order
            // is not fixed.
            answers[i] = asked[i].equals(Manifest.permission.READ_PHONE_STATE) ? DENIED : GRANTED;
        }
        // This is taken before the result so the stored prompt time can be checked as no earlier.
        long before = System.currentTimeMillis();
        prompt.onRequestPermissionsResult(1, asked, answers);
        prompt.onBackPressed();
        assertEquals(List.of("false [android.permission.READ_PHONE_STATE]"), results);
        // One denial raises the stored state to 1.
        assertEquals(1, SharedPrefHelper.getPermissionState(activity));
        assertTrue(SharedPrefHelper.getLastPromptTime(activity) >= before);

        // Back on the next prompt denies everything it asked for.
        results.clear();
        prompt = launchPrompt();
        prompt.onBackPressed();
        assertEquals(1, results.size());
        assertTrue(results.get(0).startsWith("false ["));
        // Three comma-separated entries mean all three asked permissions are reported denied.
        assertEquals(3, results.get(0).split(",").length);
        // The second denied prompt raises the state to 2.
        assertEquals(2, SharedPrefHelper.getPermissionState(activity));
    }

    @Test
    public void nothingMissingReportsAtOnce() {
        shadowOf(activity.getApplication()).grantPermissions(PermissionHelper.REQUIRED_PERMISSIONS);
        PermissionHelper.showDefaultPermissionDialog();
        // With nothing missing, the denied part is null, not the empty list the prompt path gives.
        // Callbacks must handle both.
        assertEquals(List.of("true null"), results);
        // No prompt is started when nothing is missing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The prompt PermissionHelper opens when FenviTroSDK's requestPermissions asks for it. */
    private PermissionDialogActivity launchPrompt() {
        PermissionHelper.showDefaultPermissionDialog();
        // getNextStartedActivity consumes the intent, so each launch reads a different one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionDialogActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PermissionDialogActivity.class, intent).setup().get();
    }

    private static String[] confirm(PermissionDialogActivity prompt) {
        prompt.findViewById(R.id.permission_confirm).performClick();
        // These are the permissions the prompt passed to its last permission request.
        return shadowOf(prompt).getLastRequestedPermission().requestedPermissions;
    }
}
