/*
 * Callback that receives a layout view together with the Column to bind into it.
 */
package cn.ralvonex.android.adapter;

import android.view.View;

import cn.ralvonex.bo.Column;

public interface ColumnBindListener {
    public void bind(View layout, Column column);
}
