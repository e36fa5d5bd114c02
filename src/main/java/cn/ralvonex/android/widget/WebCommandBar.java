/*
 * Container that inflates the webcommandbar layout into itself from either constructor, so its
 * child views come from XML.
 */
package cn.ralvonex.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.ralvonex.android.R;

public class WebCommandBar extends LinearLayout {

    public WebCommandBar(Context context) {
        super(context);
        initView();
    }

    public WebCommandBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true adds the layout's views directly as children of this LinearLayout.
        layoutInflater.inflate(R.layout.webcommandbar, this, true);
    }
}
