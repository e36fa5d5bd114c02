package cn.ralvonex.listener;

/**
 * Simple listener that watches for one event passing a string as a parameter.
 * 
 */
public interface StringEventListener extends Listener {
    /**
     * Called by ListenerHub.dispatchToStringListeners, which passes its argument through
     * unchanged.
     */
    void onStringEvent(String string);
}
