package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.tornerel.ads.TestWait;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (see README): starts the game, answers the consent dialog as -Dconsent says
 * (agree or refuse), then makes the bridge calls of -Dcalls ("Name(arg,arg);Name()") on the game
 * thread, printing what the script receives, each value returned or exception thrown, and each
 * screen that opens.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

    @Test
    public void run() throws Exception {
        GameSession game = new GameSession();
        try {
            // Any value but "refuse", including none, agrees.
            game.start(!"refuse".equals(System.getProperty("consent")));
            report(game);
            String calls = System.getProperty("calls", "");
            for (String call : calls.split(";")) {
                // Blank entries are skipped, as are all calls after the game has exited.
                if (call.trim().isEmpty() || GameSession.exitStatus != null) {
                    continue;
                }
                // Name before the first '(', arguments between it and the last ')'; an entry
                // without '(' makes substring throw.
                String name = call.substring(0, call.indexOf('(')).trim();
                String inner = call.substring(call.indexOf('(') + 1, call.lastIndexOf(')'));
                // Empty parentheses pick the overload without parameters, otherwise the first
                // found that has some.
                Method method = bridgeMethod(name, inner.isEmpty() ? 0 : -1);
                Class<?>[] types = method.getParameterTypes();
                // The split limit is the parameter count, so the last argument keeps its commas:
                // "tx2,a:1,b:2" for two parameters gives "tx2" and "a:1,b:2".
                String[] parts = inner.isEmpty() ? new String[0] : inner.split(",", types.length);
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    // int parameters are parsed after trimming; other arguments are passed
                    // untrimmed as strings.
                    args[i] = types[i] == int.class ? Integer.valueOf(parts[i].trim()) : parts[i];
                }
                System.out.println("call: " + call.trim());
                Object result = game.call(name, args);
                // && binds first: printed for non-void methods, or for a thrown exception unless
                // the call made the game exit.
                if (method.getReturnType() != void.class || result instanceof Throwable && GameSession.exitStatus == null) {
                    System.out.println("returned: " + result);
                }
                report(game);
            }
        } finally {
            game.end();
        }
    }

    /** The bridge method name: with no parameters when count is 0, else the one with parameters. */
    private static Method bridgeMethod(String name, int count) {
        // getMethods includes inherited public methods; their order is unspecified, so the first
        // match among overloads is not fixed.
        for (Method m : FenviTroSDK.class.getMethods()) {
            if (m.getName().equals(name) && (count == 0) == (m.getParameterCount() == 0)) {
                return m;
            }
        }
        throw new IllegalArgumentException("no bridge call " + name);
    }

    /**
     * Remembered so each report prints only a dialog or toast that is new.
     */
    private AlertDialog lastDialog;
    private CharSequence lastToast;

    /** Lets posted work run for a while, then prints the screens, dialogs and toasts that appeared. */
    private void report(GameSession game) throws InterruptedException {
        // Always waits the full 2 s, since the condition is time alone; TestWait keeps running
        // main-looper work meanwhile.
        long end = System.currentTimeMillis() + 2000;
        TestWait.until(() -> System.currentTimeMillis() > end);
        // Drains every screen started since the last report.
        for (Intent intent; (intent = game.nextScreen()) != null; ) {
            System.out.println("screen: " + (intent.getComponent() != null ? intent.getComponent().getClassName() : intent));
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog != lastDialog) {
            lastDialog = dialog;
            System.out.println("dialog: " + shadowOf(dialog).getMessage());
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        // Compared by text: a new toast with the same text is not printed again.
        if (toast != null && !toast.equals(lastToast)) {
            lastToast = toast;
            System.out.println("toast: " + toast);
        }
        if (GameSession.exitStatus != null) {
            System.out.println("exit: " + GameSession.exitStatus);
        }
    }
}
