/*
 * Marker interface that adds nothing to ViewPager's OnPageChangeListener.
 */
package cn.ralvonex.android.widget;

import android.support.v4.view.ViewPager.OnPageChangeListener;

public interface PageChangeListener extends OnPageChangeListener {

}
