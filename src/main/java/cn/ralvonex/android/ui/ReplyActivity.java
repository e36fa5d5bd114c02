/*
 * Hosts the reply editor for a note, where a NoteReplyHelper drives the NoteReplyInputBar and
 * sends or saves drafts. The helper is built from the note held in the shared NoteHolder when
 * there is one, otherwise from the note, item and type ids in the intent. Its saved state comes
 * back through the Bundle handed to onCreate. Back and the upbar's first button save the draft on
 * leaving, and onDestroy compares the input with the loaded draft to decide whether to save again,
 * then clears the NoteHolder.
 */
package cn.ralvonex.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.ralvonex.android.R;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.listener.ItemClickListener;
import cn.ralvonex.android.listener.NoteReplyHelper;
import cn.ralvonex.android.listener.ReplyStateListener;
import cn.ralvonex.android.model.FlagHolder;
import cn.ralvonex.android.util.NoteHolder;
import cn.ralvonex.android.view.NoteReplyInputBar;
import cn.ralvonex.bo.Draft;
import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.log.Logger;
import cn.ralvonex.note.NoteContentController;
import cn.ralvonex.util.UiHelper;

/**
 * @Description:回贴 
 */

public class ReplyActivity extends ActivityBase implements View.OnClickListener, ReplyStateListener,
        ItemClickListener {
    private String logTag = "ReplyActivity";
    private Draft draft;
    protected SplashSettings accountInfo;
    NoteReplyHelper replyController;
    private View sendButton;
    private NoteContentController draftStore;
    NoteReplyInputBar inputBar;
    private String replyItemId;
    private String replyNoteId;
    private String replyType;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_discuss_reply);
        sendButton = findViewById(R.id.send_id);
        sendButton.setOnClickListener(this);
        accountInfo = new ConfigPreferences(this);
        Intent intent = getIntent();
        // Optional; it is applied to the helper after the helper is built.
        NoteContent noteContent = (NoteContent) intent.getSerializableExtra("constant_content");
        
        draftStore = NoteHolder.getInstance().getNote();
        replyNoteId = getIntent().getStringExtra("constant_reply_note_id");
        replyItemId = getIntent().getStringExtra("constant_reply_item_id");
        replyType = getIntent().getStringExtra("constant_replay_type");
        inputBar = (NoteReplyInputBar) findViewById(R.id.note_reply_bar);
        Logger.log(logTag, "zzzz mItemID =" + replyItemId);
        Logger.log(logTag, "zzzz mNoteID =" + replyNoteId);
        Logger.log(logTag, "zzzz mType =" + replyType);
        // When NoteHolder holds a note, the intent ids are only logged and the helper is built
        // from that note.
        if (draftStore != null) {
            replyController = new NoteReplyHelper(this, accountInfo, inputBar, bundle, this, false,
                    false, draftStore);
        } else {
            replyController = new NoteReplyHelper(this, accountInfo, inputBar, bundle, this, false,
                    false,replyNoteId,replyItemId,replyType);
        }
        if(noteContent != null){
            replyController.setNoteContent(noteContent);
        }
        // This draft is the baseline onDestroy compares against; null means no draft was loaded.
        draft = replyController.loadDraft();
        inputBar.findViewById(R.id.send_btn_tips).setOnClickListener(new ReplyClickListener(this));
        updateTheme();
    }

    @Override
    protected String getPageName() {
        return this.getClass().getName();
    }

    @Override
    protected void onDestroy() {
        // With no earlier draft, a save happens only when there is text or at least one image.
        if (draft == null) {
            if (!TextUtils.isEmpty(inputBar.getText()) || replyController.getImageCount() > 0) {
                replyController.saveDraftAsync(true);
            }
        } else {
            // The input has changed if the text differs, the first image differs from the draft's,
            // or the draft had an image path that is now gone. For example, draft "abc" with no
            // image and input "abcd" is saved, while input cleared to "" with no image runs
            // ReplyUpdateRunnable on a new thread instead.
            if (!draft.getContent().equals(inputBar.getText())
                    || (replyController.getFirstImagePath() != null && !draft.getImagePath().equals(
                            replyController.getFirstImagePath()))
                    || (replyController.getFirstImagePath() == null && !draft.getImagePath().equals(""))) {
                if (!inputBar.getText().equals("") || replyController.getFirstImagePath() != null) {
                    replyController.saveDraftAsync(true);
                } else {
                    new Thread(new ReplyUpdateRunnable(this)).start();
                }
            }

        }
        // Cleared after the draft handling; the next onCreate builds the helper from the intent
        // ids unless a note is stored again.
        NoteHolder.getInstance().clearNote();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back hides the keyboard and saves the draft before the default back handling.
        UiHelper.hideSoftInput(this, inputBar.getNotioninput());
        replyController.saveDraft();
        super.onBackPressed();

    }

    @Override
    public void onUpbarClick(View view, int position, String text) {
        if (position == 0) {
            UiHelper.hideSoftInput(this, inputBar.getNotioninput());
            replyController.saveDraft();
            finish();
        }
        else if (position == 1) {
            // Position 1 sends the reply; other positions are ignored.
            UiHelper.hideSoftInput(this, inputBar.getNotioninput());
            replyController.send();
        }

    }

    @Override
    protected void applyTheme(boolean isNight) {
        inputBar.applyTheme();
    }

    @Override
    public void onStateChanged(boolean flag) {
        // The flag picks the enabled or the disabled send drawable.
        if (flag) {
            inputBar.findViewById(R.id.send_btn_tips)
                    .setBackgroundResource(R.drawable.reply_send_green);
        } else {
            inputBar.findViewById(R.id.send_btn_tips)
                    .setBackgroundResource(R.drawable.reply_send_green_disabled);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results reach the helper; other results are dropped.
        if (resultCode == Activity.RESULT_OK) {
            replyController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // The send_id view closes the screen without calling saveDraft; onDestroy still runs the
        // draft comparison.
        UiHelper.hideSoftInput(this, inputBar.getNotioninput());
        finish();
    }

    public void onEventMainThread(FlagHolder holder) {
        // A false flag closes the screen.
        if (!holder.getFlag()) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both states go into the Bundle before super, and onCreate passes that Bundle back to
        // NoteReplyHelper when the activity is recreated.
        if (draftStore != null) {
            draftStore.saveInstanceState(outState);
        }
        if (replyController != null) {
            replyController.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

}
