package net.quadeno.listview.anim;

import android.view.View;

/**
 * Turns a pull arrow: turnToRelease() to point the release way, turnToPull() back to the pull way.
 */
public final class ArrowRotation {

    static final long DURATION_MS = 200;

    private ArrowRotation() {
    }

    public static void turnToRelease(View arrow) {
        arrow.animate().rotation(180f).setDuration(DURATION_MS);
    }

    public static void turnToPull(View arrow) {
        arrow.animate().rotation(0f).setDuration(DURATION_MS);
    }
}
