package cn.ralvonex.android.tab;

import cn.ralvonex.listener.CompositeListener;

/**
 * TabListener
 *
 */
public interface TabListener extends CompositeListener {
}
