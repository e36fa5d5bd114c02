package host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Runs the main looper while background loads finish and deliver their results. */
public final class Settle {
    private Settle() {
    }

    /** Until done holds, up to 25 s of looper time (10 s of real time); fails if it never does. */
    public static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("timed out", done.call());
    }

    /** For the given looper time, in steps of 100 ms, giving background threads half of it in real time. */
    public static void run(int millis) throws InterruptedException {
        for (int t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }
}
