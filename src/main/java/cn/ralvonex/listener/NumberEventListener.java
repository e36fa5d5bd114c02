package cn.ralvonex.listener;

/**
 * Simple listener that watches for events passing a number as a parameter.
 * 
 */
public interface NumberEventListener extends Listener {
    /**
     * Called by ListenerHub.dispatchToNumberListeners with the dispatched number.
     */
    void onNumberEvent(int number);
}
