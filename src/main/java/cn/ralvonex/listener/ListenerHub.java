/*
 * Process-wide lazily created singleton that holds listeners and fans out int, number and string
 * events by type. Each dispatch method walks the list and calls only the listeners that implement
 * the matching interface, so an object implementing several interfaces receives each kind.
 */
package cn.ralvonex.listener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerHub {
    private static ListenerHub instance = null;
    /**
     * Copy-on-write lets a dispatch loop iterate over a snapshot even if the list changes
     * meanwhile.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

    private ListenerHub() {
    }

    public static synchronized ListenerHub getInstance() {
        if (instance == null) {
            instance = new ListenerHub();
        }
        return instance;
    }

    public void dispatchToIntListeners(final int state) {
        for (final Listener rawListener : listeners) {
            if (rawListener instanceof IntEventListener) {
                ((IntEventListener) rawListener).onIntEvent(state);
            }
        }
    }

    public void dispatchToNumberListeners(final int number) {
        for (final Listener rawListener : listeners) {
            if (rawListener instanceof NumberEventListener) {
                ((NumberEventListener) rawListener).onNumberEvent(number);
            }

        }
    }

    public void dispatchToStringListeners(final String string) {
        for (final Listener rawListener : listeners) {
            if (rawListener instanceof StringEventListener) {
                ((StringEventListener) rawListener).onStringEvent(string);
            }
        }
    }
}
