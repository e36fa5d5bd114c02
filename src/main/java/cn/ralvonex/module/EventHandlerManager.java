/*
 * Process-wide dispatcher: objects are registered into one shared list. Each notify method walks a
 * copy of that list, calling only those objects that implement the matching EventSimpleListener
 * interface. Registration and the copy are synchronized on the instance. The callbacks run outside
 * the lock, on the thread that called notify.
 */
package cn.ralvonex.module;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用内事件的分发：登记的对象按其实现的EventSimpleListener接口收到相应通知
 */
public class EventHandlerManager {
    /**
     * Created eagerly with the class, so getInstance needs no locking.
     */
    private static final EventHandlerManager INSTANCE = new EventHandlerManager();

    /**
     * Guarded by this object's lock; each registered object stays referenced here until
     * unregistered.
     */
    private final List<Object> listeners = new ArrayList<Object>();

    public static EventHandlerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerEventListener(Object listener) {
        // A null or an already registered object (by equals) is ignored, so one object is never
        // notified twice for one event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregisterEventListener(Object listener) {
        // Removing an object that is not registered does nothing.
        listeners.remove(listener);
    }

    /**
     * A copy, so that a listener may unregister itself while being notified.
     */
    private synchronized List<Object> snapshot() {
        // An object registered during a round is not called until the next round, and one
        // unregistered during it may still be called in that round.
        return new ArrayList<Object>(listeners);
    }

    public void notifyNightModeChanged() {
        // Callbacks run without the lock held, so a callback may register or unregister freely.
        for (Object l : snapshot()) {
            if (l instanceof EventSimpleListener.OnNightModeChangedEventListener) {
                ((EventSimpleListener.OnNightModeChangedEventListener) l).onNightModeChanged();
            }
        }
    }

    public void notifyBrightnessChanged() {
        for (Object l : snapshot()) {
            // Brightness changes go to the same night-mode interface as night-mode changes.
            if (l instanceof EventSimpleListener.OnNightModeChangedEventListener) {
                ((EventSimpleListener.OnNightModeChangedEventListener) l).onBrightnessChanged();
            }
        }
    }

    /**
     * optionType here and dataType below are passed to the listeners unchanged.
     */
    public void notifyOptionSettingChanged(int optionType) {
        for (Object l : snapshot()) {
            if (l instanceof EventSimpleListener.OnOptionSettingChangedListener) {
                ((EventSimpleListener.OnOptionSettingChangedListener) l).onOptionSettingChanged(optionType);
            }
        }
    }

    public void notifyLoginStatusChanged() {
        for (Object l : snapshot()) {
            if (l instanceof EventSimpleListener.OnLoginStatusChangedEventListener) {
                ((EventSimpleListener.OnLoginStatusChangedEventListener) l).onLoginStatusChanged();
            }
        }
    }

    public void notifyDataChanged(int dataType) {
        for (Object l : snapshot()) {
            if (l instanceof EventSimpleListener.OnDataChangedEventListener) {
                ((EventSimpleListener.OnDataChangedEventListener) l).onDataChanged(dataType);
            }
        }
    }
}
