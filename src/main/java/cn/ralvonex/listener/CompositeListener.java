/*
 * Combines the base and simple listener contracts into one type.
 */
package cn.ralvonex.listener;

public interface CompositeListener extends Listener, SimpleListener {
}
