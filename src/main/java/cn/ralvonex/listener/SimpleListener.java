package cn.ralvonex.listener;

/**
 * Marker listener without event methods.
 */
public interface SimpleListener extends Listener {
}
