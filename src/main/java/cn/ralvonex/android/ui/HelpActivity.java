/*
 * Help screen: pairs of title and content strings from two resource arrays become TextViews in a
 * vertical layout, which is then recolored for the current day or night mode. onCreate inflates
 * the layout, attaches the header helper, adds the texts, and only then recolors, because
 * recoloring touches only children that already exist. onDestroy closes the header helper.
 */
package cn.ralvonex.android.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.config.ConfigurationEx;
import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.util.StyleUtils;

/**
 * @function 帮助页面
 */
public class HelpActivity extends ActivityBase {
    private ConfigurationEx configuration;

    private View mainTopView;
    private LinearLayout linearLayoutMain;

    private TopViewHelper topHelper;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.helpmain);
        mainTopView = findViewById(R.id.main);

        linearLayoutMain = (LinearLayout) findViewById(R.id.linearLayoutConent);

        configuration = new AndroidConfiguration(this);
        View topView = findViewById(R.id.top);
        topHelper = new TopViewHelper(this, configuration, topView);
        loadData();

        // Must come after loadData, so that the added TextViews are recolored too.
        updateUIAccordingToNightMode();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against a failed onCreate that left the helper unset.
        if (topHelper != null) {
            topHelper.close();
        }
    }

    /**
     * Adds one title and one content view for each index of the titles array; the contents array
     * needs at least as many entries, or an ArrayIndexOutOfBoundsException is thrown. All views
     * share one LayoutParams with pixel margins of 10, 10 and 5.
     */
    private void loadData() {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.leftMargin = 10;
        param.topMargin = 10;
        param.rightMargin = 5;

        String[] titles = getResources().getStringArray(R.array.helptitle);
        String[] contents = getResources().getStringArray(R.array.helpcontent);
        for (int i = 0; i < titles.length; i++) {
            TextView tvTitle = new TextView(this);
            tvTitle.setText(titles[i]);
            // Black applies only until updateUIAccordingToNightMode runs, which gives every
            // TextView child, titles included, the title color.
            tvTitle.setTextColor(Color.BLACK);
            tvTitle.setTypeface(null, Typeface.BOLD);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tvTitle.setLineSpacing(1,1.125f);
            linearLayoutMain.addView(tvTitle, param);

            TextView tvContent = new TextView(this);
            tvContent.setText(contents[i]);
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tvContent.setLineSpacing(1,1.125f);
            tvContent.setTextColor(getResources().getColor(StyleUtils.getTitleColorRes(this)));
            linearLayoutMain.addView(tvContent, param);
        }
    }

    private void updateUIAccordingToNightMode() {
        mainTopView.setBackgroundColor(getResources().getColor(StyleUtils.getListBackColorRes(this)));
        linearLayoutMain.setBackgroundColor(getResources().getColor(StyleUtils.getListBackColorRes(this)));

        // Walks every child, so titles and contents both get the same mode-dependent color.
        for (int i = 0; i < linearLayoutMain.getChildCount(); i++) {
            View view = linearLayoutMain.getChildAt(i);
            if (view != null && view instanceof TextView) {
                TextView tvContent = (TextView) view;
                tvContent.setTextColor(getResources().getColor(StyleUtils.getTitleColorRes(this)));
            }
        }
    }

    @Override
    protected String getPageName() {
        return getClass().getName();
    }
}
