package net.quadeno.listview.a;

import android.view.View;

/**
 * Turns a pull arrow: a() to point the release way, b() back to the pull way.
 */
public final class a {

    static final long DURATION_MS = 200;

    private a() {
    }

    public static void a(View arrow) {
        arrow.animate().rotation(180f).setDuration(DURATION_MS);
    }

    public static void b(View arrow) {
        arrow.animate().rotation(0f).setDuration(DURATION_MS);
    }
}
