/*
 * Shows the about page with the app's version name, a themed layout and an upbar whose position 0
 * closes the activity. On API 19 and later the status bar is made translucent, and theming runs
 * only after the views are looked up.
 */
package cn.ralvonex.android.ui;

import cn.ralvonex.android.R;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.ralvonex.android.listener.ItemClickListener;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.UpbarView;
import cn.ralvonex.util.AppInfo;

/**
 * 关于
 */

public class AboutUsActivity extends ActivityBase implements ItemClickListener {

    private TextView versionText;
    private UpbarView upbarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older versions keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.about_us_activity);
        // The version name from AppInfo is inserted into the version_name format string, so the
        // shown text follows that resource's pattern.
        String version = AppInfo.getInstance(this).getVersionName();
        versionText = ((TextView) findViewById(R.id.about_us_version));
        versionText.setText(this.getString(R.string.version_name, version));
        upbarView = ((UpbarView) findViewById(R.id.upbarview));
        // Upbar clicks arrive in onUpbarClick.
        upbarView.setUpbarCallbackListener(this);

        // Runs last because applyTheme uses upbarView and versionText.
        updateTheme();
    }

    @Override
    public void onUpbarClick(View sender, int position, String text) {
        // Only position 0 is handled; any other button position is ignored.
        if (position == 0) {
            finish();
        }
    }

    @Override
    public void applyTheme(boolean isNight) {
        // One divider drawable is reused for the bottom layout and all four item rows.
        int bgResource = ThemeResources.getListDividerRes(isNight);
        // A shared text colour for the version, company name and download link. bgColor also backs
        // both the body and the link.
        int textColor = getResources().getColor(ThemeResources.getBaseTextColorRes(isNight));
        int bgColor = getResources().getColor(ThemeResources.getWhiteBackgroundColorRes(isNight));
        upbarView.applyTheme();
        versionText.setTextColor(textColor);
        findViewById(R.id.layout_about_top).setBackgroundColor(ThemeResources.getLightBackgroundColor(this, isNight));
        findViewById(R.id.about_body).setBackgroundColor(bgColor);
        findViewById(R.id.layout_about_bottom).setBackgroundResource(bgResource);
        // The root colour comes from the activity, not from isNight.
        findViewById(R.id.about_root).setBackgroundColor(ThemeResources.getRalvonexBlueColor(this));
        ((TextView) findViewById(R.id.company_name)).setTextColor(textColor);
        TextView downloadUrl = (TextView) findViewById(R.id.download_url);
        downloadUrl.setTextColor(textColor);
        downloadUrl.setBackgroundColor(bgColor);
        findViewById(R.id.tousu_item).setBackgroundResource(bgResource);
        findViewById(R.id.service_item).setBackgroundResource(bgResource);
        findViewById(R.id.tutorial_item).setBackgroundResource(bgResource);
        findViewById(R.id.score_item).setBackgroundResource(bgResource);
    }

    @Override
    protected String getPageName() {
        // Reports the fully qualified class name as the page name.
        return getClass().getName();
    }
}
