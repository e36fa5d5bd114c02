/*
 * Inflates a help panel with a title and a body text, and fills them with one of two message sets
 * chosen by a source constant. setDownloadInfo picks the texts, while hideContent and showContent
 * toggle both views together.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvonex.android.R;

/**
 * 离线下载列表帮助界面
 * 
 */


public class OfflineHelpView extends LinearLayout {

    /**
     * Source values accepted by setDownloadInfo. Any other value leaves both texts unchanged.
     */
    public final static int OFFLINELIST_VIEW = 0;

    public final static int OFFLINEDOWNLOAD_VIEW = 1;

    private TextView contentView;

    private TextView titleView;

    public OfflineHelpView(Context context) {
        super(context);
        initView();
    }

    public OfflineHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.offlinehelp, this, true);

        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.text1);
    }

    public void setDownloadInfo(int source) {
        if (source == OFFLINELIST_VIEW) {
            contentView.setText(R.string.downloadlistnullcontent);
            titleView.setText(R.string.offlinelistnulltitle);
        } else if (source == OFFLINEDOWNLOAD_VIEW) {
            // The download variant has a title only, so the body is cleared rather than keeping
            // text from an earlier call.
            contentView.setText("");
            titleView.setText(R.string.downloadlistnulltitle);
        }
    }
    
    public void hideContent() {
        titleView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
    }
    
    public void showContent() {
        titleView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.VISIBLE);
    }

}
