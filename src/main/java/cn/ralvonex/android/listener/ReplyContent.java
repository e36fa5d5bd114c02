/*
 * Carries one send's typed text and, once loadData sets them, its prepared pictures. The default
 * title comes from resources and goes to the ProgressTask.
 */
package cn.ralvonex.android.listener;

import android.app.Activity;

import cn.ralvonex.android.R;
import cn.ralvonex.bo.MessageBo;
import cn.ralvonex.bo.PhotoBo;

import java.util.List;

public class ReplyContent {
	private String text;
	private final Activity activity;
	public ReplyContent(Activity activity, String text) {
		this.text = text;
		this.activity = activity;
	}
	public String getText() {
		return text;
	}

	public String getDefaultTitle() {
		return activity.getString(R.string.default_note_reply_title);
	}

	private List<PhotoBo> images;

	public List<PhotoBo> getImages() {
		return images;
	}

	public void setImages(List<PhotoBo> images) {
		this.images = images;
	}

    /**
     * Read by loadData for the voice id and duration when non-null.
     */
    private MessageBo.MessageVoice voice;

    public MessageBo.MessageVoice getVoice() {
        return voice;
    }

}
