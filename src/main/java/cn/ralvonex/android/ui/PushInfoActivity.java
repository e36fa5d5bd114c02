/*
 * Shows a pushed message, read from a serializable intent extra, as a dialog-style screen with a
 * bold title, content cut to a fixed length and an optional image. The bottom panel's height
 * depends on whether the push carries an image URL. Read more opens the forum note built from the
 * push's category and note ids and closes this screen; close just finishes.
 */
package cn.ralvonex.android.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.PushBo;
import cn.ralvonex.imageloader.ImageLoaderHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class PushInfoActivity extends ActivityBase {

	private PushBo pushData;
	private TextView titleTextView;
	private TextView contentTextView;
	private RelativeLayout imageBottomPanel;
	View line;
	private Button moreButton;
	private SplashSettings settingsHelper = null;

	private ForumNote toPushInfo(PushBo data) {
		ForumNote info = new ForumNote();
		// Only the category id and note id are copied; the title, content and image of the push
		// are not carried over.
		info.setCategoryId(data.getCategoryId());
		info.setNoteId(data.getNoteId());
		return info;
	}

	private void bindViews() {

		titleTextView = (TextView) findViewById(R.id.text_view_title);
		titleTextView.getPaint().setFakeBoldText(true);
		titleTextView.setText(pushData.getTitle());

		contentTextView = (TextView) findViewById(R.id.text_view_content);
		moreButton = (Button) findViewById(R.id.push_info_more);

		String content = pushData.getContent();
		if (content != null) {
			// Content over 200 characters keeps its first 199 plus the seven-character suffix, so
			// 250 characters become 206; exactly 200 are shown whole.
			content = (content.length() > 200) ? content.substring(0, 199) + "... ..." : content;
			contentTextView.setText(content);
		}

		ImageView adView = (ImageView) findViewById(R.id.adpush_image);
		String adUrl = pushData.getImageUrl();
		// imageBottomPanel must already be bound, which is why onCreate looks it up before calling
		// bindViews.
		ViewGroup.LayoutParams lp = imageBottomPanel.getLayoutParams();
		// The dialog is taller when an image is shown.
		if (!TextUtils.isEmpty(adUrl)) {
			// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, and the image is cached
			// in memory and on disk.
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new PushImageCallback(this)).bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoaderHelper.getImageLoader(this).displayImage(adUrl, adView, options);
			lp.height = (int) this.getResources().getDimension(R.dimen.push_dialog_layout_height);
		} else {
			lp.height = (int) this.getResources().getDimension(R.dimen.push_dialog_layout_height_no_image);
		}

		imageBottomPanel.setLayoutParams(lp);

	}

	public void close(View view) {
		this.finish();
	}

	@Override
	protected String getPageName() {
		return this.getClass().getName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.push_info);

		// bindViews reads the title, content and image URL from this object, so the intent must
		// carry it under "constant_pushdata".
		pushData = (PushBo) getIntent().getSerializableExtra("constant_pushdata");
		settingsHelper = new ConfigPreferences(this);
		imageBottomPanel = (RelativeLayout) findViewById(R.id.bottom_panel);
		line = findViewById(R.id.line);
		bindViews();
	}

	public void readMore(View view) {

		ActivityLauncher.startForumNote(this, toPushInfo(pushData));
		finish();

	}
}
