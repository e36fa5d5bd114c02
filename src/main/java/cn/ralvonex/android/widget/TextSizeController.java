/*
 * Wraps a view holding a single R.id.text TextView. The text size is set from the screen width at
 * construction. The other methods show or hide the text, apply theme colours, and set the text by
 * resource id.
 */
package cn.ralvonex.android.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.util.ThemeResources;

public class TextSizeController {

    private final Context                context;
    private final View      rootView;
    private boolean                             visible   = false;
    private TextView                            textView;

    public TextSizeController(Context context, View view) {
        super();
        this.context = context;

        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();

        rootView = view;
        try {
            textView = (TextView) view.findViewById(R.id.text);
			textView.setTextSize(getTextSizeForScreen(dm.widthPixels, dm.heightPixels));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Text size chosen from the screen width only
    public static int getTextSizeForScreen(int width, int height) {
        // The height argument is ignored. For example, a width of 720 px falls under 800 and gives
        // 18, which setTextSize then reads as sp.
        if (width <= 240)
            return 10;
        if (width <= 320)
            return 12;
        if (width <= 480)
            return 14;
        if (width <= 540)
            return 16;
        if (width <= 800)
            return 18;
        return 20;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            textView.setVisibility(View.GONE);
                        // -1 makes setTextResource take its hide branch. Showing the view again
                        // later does not restore any text.
                        setTextResource(-1);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
    }

    public void applyTheme() {
        rootView.setBackgroundColor(ThemeResources.getLightBackgroundColor(context));
        textView.setTextColor(context.getResources().getColor(ThemeResources.getBaseTextColorRes(context)));
    }

    public void setTextResource(int resid){
		// A positive id sets the text and shows the view. Otherwise the view is hidden and its
		// previous text is kept.
		if(resid > 0 && textView != null){
			textView.setText(resid);
        	textView.setVisibility(View.VISIBLE);
		}else{
			textView.setVisibility(View.GONE);
		}
	}
    
}
