package com.tornerel.ads;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper's posted work until a condition holds, for at most 10 s. */
public final class TestWait {
    private TestWait() {
    }

    public static void until(BooleanSupplier condition) throws InterruptedException {
        // Deadline 10 000 ms of wall-clock time from now.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs all work posted to the main looper so far, so callbacks posted there can make
            // the condition true.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition true on the last pass still passes; fail
            // throws AssertionError.
            if (System.currentTimeMillis() > end) {
                fail("Timed out");
            }
            // Gives background threads time to post their results between passes.
            Thread.sleep(20);
        }
    }
}
