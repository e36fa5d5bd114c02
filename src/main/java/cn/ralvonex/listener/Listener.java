package cn.ralvonex.listener;

/**
 * The common type of the listeners that ListenerHub holds; each event interface extends it.
 */
public interface Listener {
}
