package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.fenvitro.unified.zenvario.api.ZenvaRio;
import com.fenvitro.unified.zenvario.api.event.EventManager;
import com.nefarian.privacy.policy.R;
import com.nefarian.privacy.policy.permissioncheck.PermissionDialogActivity;
import com.tornerel.ads.TestWait;

import c.i.a.a.dialog.PrivacyDialog;
import c.i.a.a.network.PolicyFileStore;
import core.account.AccountManager;
import core.playtime.PlayTimeStorage;
import timelimit.TimeLimitManager;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import server.LocalServer;

/**
 * Plays the game's side for the start tests and the launcher: starts the local server, builds
 * AppActivity as the system does, answers the consent dialog and the permission screen as the
 * player would, and makes the script's bridge calls on the game thread.
 */
final class GameSession {
    /** The status the app last asked to exit with, or null. */
    static volatile Integer exitStatus;
    /**
     * Only while this is true does ExitTrap turn System.exit into an exception. end() clears it so
     * the JVM can exit again.
     */
    private static volatile boolean trapExit;

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The bridge's list is shared by all sessions. script() shows only the entries added after
     * this index.
     */
    private final int scriptStart = Cocos2dxJavascriptJavaBridge.evaluated().size();
    AppActivity activity;

    GameSession() throws Exception {
        LocalServer.start();
        // The trap is installed once per JVM and stays installed. Later sessions only switch
        // trapExit.
        if (!(System.getSecurityManager() instanceof ExitTrap)) {
            System.setSecurityManager(new ExitTrap());
        }
        trapExit = true;
        // Cleared so a status left by an earlier session is not read as this one's.
        exitStatus = null;
        // Each run starts with a fresh app: drop what the SDKs kept from an earlier one.
        PolicyFileStore.instance = null;
        ZenvaRio.instance = null;
        AccountManager.INSTANCE = new AccountManager();
        PlayTimeStorage.INSTANCE = new PlayTimeStorage();
        EventManager.INSTANCE = new EventManager();
    }

    /** Starts the game; agree answers the consent dialog when it is shown. */
    GameSession start(boolean agree) throws Exception {
        // setup() runs create, start and resume. idle() then runs the work they posted, so a
        // consent dialog is up by the check below.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        if (ShadowDialog.getLatestDialog() instanceof PrivacyDialog) {
            PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
            System.out.println("screen: consent dialog, " + (agree ? "agreed" : "refused"));
            try {
                if (agree) {
                    // The box must be ticked first; agreeing without it only shows a toast.
                    dialog.privacyCheck.setChecked(true);
                    dialog.agreeView.performClick();
                } else {
                    dialog.disagreeView.performClick();
                }
            } catch (SecurityException exit) {
                return this;
            }
        }
        grantPermissions();
        // The text must match what the app sends, spelling included.
        TestWait.until(() -> script().contains("ADNativeBridage.InitComplete()"));
        return this;
    }

    /** Answers the permission screen, if it opened, by granting what it asks. */
    private void grantPermissions() {
        // This is a peek, so a screen that is not the permission screen stays queued for
        // nextScreen().
        Intent intent = shadowOf(app).peekNextStartedActivity();
        if (intent == null || !PermissionDialogActivity.class.getName().equals(intent.getComponent().getClassName())) {
            return;
        }
        shadowOf(app).getNextStartedActivity();
        System.out.println("screen: " + PermissionDialogActivity.class.getSimpleName() + ", granted");
        PermissionDialogActivity screen = Robolectric.buildActivity(PermissionDialogActivity.class, intent).setup().get();
        // Confirming makes the screen request the permissions. Robolectric records the request
        // instead of showing the system dialog.
        screen.findViewById(R.id.permission_confirm).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // The shadow app is granted the permissions before the result is delivered, so checks made
        // while handling the result see them as granted.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(app).getNextStartedActivity(); // the system's permission request
    }

    /** Calls the bridge's static method name with args on the game thread, as the script does. */
    Object call(String name, Object... args) throws Exception {
        // Overloads are told apart only by argument count. With two of the same count, the last
        // one listed is used.
        Method method = null;
        for (Method m : FenviTroSDK.class.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                method = m;
            }
        }
        final Method bridge = method;
        final AtomicReference<Object> result = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        // While waiting, the main looper is idled every 10 ms. Work the call posts to the main
        // thread then runs, instead of both threads waiting on each other.
        activity.runOnGLThread(() -> {
            try {
                result.set(bridge.invoke(null, args));
            } catch (Exception e) {
                // A method that throws gives its exception back as the result instead of throwing
                // here.
                result.set(e.getCause());
            } finally {
                done.countDown();
            }
        });
        while (!done.await(10, TimeUnit.MILLISECONDS)) {
            idle();
        }
        // Runs main-thread work the call posted just before it finished.
        idle();
        return result.get();
    }

    /** What the script has received in this session. */
    List<String> script() {
        List<String> all = Cocos2dxJavascriptJavaBridge.evaluated();
        return all.subList(scriptStart, all.size());
    }

    /** The next screen the app opened, or null. */
    Intent nextScreen() {
        // Each call consumes the intent it returns, so repeated calls walk through the screens in
        // order.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Builds the activity the app asked for with intent. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the JVM exit again and stops the play-time loop. */
    void end() {
        // The old handler thread is quit before the instance is replaced, so its loop does not
        // keep running into the next session.
        trapExit = false;
        if (TimeLimitManager.INSTANCE.handlerThread != null) {
            TimeLimitManager.INSTANCE.handlerThread.quit();
        }
        TimeLimitManager.INSTANCE = new TimeLimitManager();
    }

    /** Turns the app's System.exit into a recorded status while a session runs. */
    private static final class ExitTrap extends SecurityManager {
        /**
         * Every check other than exit is allowed, so installing the trap leaves the rest of the
         * test unaffected.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            // Outside a session the exit goes through.
            if (trapExit) {
                exitStatus = status;
                throw new SecurityException("exit " + status);
            }
        }
    }
}
