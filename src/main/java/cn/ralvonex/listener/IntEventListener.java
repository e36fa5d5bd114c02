package cn.ralvonex.listener;

/**
 * Simple listener that watches for one event passing an integer as a parameter.
 * 
 */
public interface IntEventListener extends Listener {
    /**
     * Called by ListenerHub.dispatchToIntListeners with the dispatched state.
     */
    void onIntEvent(int value);
}
