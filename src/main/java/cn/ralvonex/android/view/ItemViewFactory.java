/*
 * Creates views by type, binds them by index, and recycles them with an action code.
 */
package cn.ralvonex.android.view;

import android.view.View;
import android.view.ViewGroup;

public interface ItemViewFactory {
    View createView(ViewGroup parent, int type);

    void bindView(View view, int index);

    void recycleView(View view, int action);
}
