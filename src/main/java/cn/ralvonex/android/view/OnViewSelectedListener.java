/*
 * Callback interface through which a clicked view is reported.
 */
package cn.ralvonex.android.view;

import android.view.View;

public interface OnViewSelectedListener {

    void onViewClick(View v);
}
