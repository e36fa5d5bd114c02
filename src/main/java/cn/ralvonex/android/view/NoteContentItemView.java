package cn.ralvonex.android.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.note.view.NoteEditText;
import cn.ralvonex.note.view.NoteLayoutView;
import cn.ralvonex.util.DateUtil;

/**
 * One floor of a long note: author, floor number and time, the quoted floor, the text (or its
 * picture blocks) and a footer with comments and reply. A long press on the text opens a small
 * menu to reply to or report the floor.
 */
public class NoteContentItemView extends LinearLayout {

    /**
     * Only one floor menu is open at a time, whichever row opened it.
     */
    private static PopupWindow popup;

    private final Activity activity;
    private final TextView authorText;
    private final TextView floorText;
    private final TextView timeText;
    private final NoteEditText quoteText;
    private final NoteEditText contentText;
    private final NoteLayoutView blockView;
    private final TextView commentButton;
    private final TextView replyButton;

    private NoteContent content;
    private View.OnClickListener menuListener;

    public NoteContentItemView(Activity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
        LayoutInflater.from(activity).inflate(R.layout.note_content_item_view, this, true);
        authorText = (TextView) findViewById(R.id.note_item_author);
        floorText = (TextView) findViewById(R.id.note_item_floor);
        timeText = (TextView) findViewById(R.id.note_item_time);
        quoteText = (NoteEditText) findViewById(R.id.note_item_quote);
        contentText = (NoteEditText) findViewById(R.id.note_item_content);
        blockView = (NoteLayoutView) findViewById(R.id.note_item_blocks);
        commentButton = (TextView) findViewById(R.id.btn_comment);
        replyButton = (TextView) findViewById(R.id.btn_reply);
        contentText.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMenu(v);
                return true;
            }
        });
    }

    /**
     * Clears what a recycled row showed for its previous floor.
     */
    public void reset() {
        content = null;
        quoteText.setVisibility(View.GONE);
        quoteText.setText("");
        contentText.setText("");
        commentButton.setVisibility(View.GONE);
    }

    /**
     * Shows the quoted floor, when the floor quotes one, and returns its text view; otherwise null.
     */
    public NoteEditText bindModifyContent(NoteContent content, View.OnTouchListener touchListener) {
        if (TextUtils.isEmpty(content.getOriginContent())) {
            return null;
        }
        quoteText.setVisibility(View.VISIBLE);
        quoteText.setOnTouchListener(touchListener);
        return quoteText;
    }

    /**
     * Fills the floor's head, marking the note's author, and returns the text view for its body.
     */
    public NoteEditText bindContent(NoteContent content, String author, View.OnClickListener listener,
            View.OnTouchListener touchListener) {
        this.content = content;
        this.menuListener = listener;
        String name = content.getAuthor();
        if (name != null && name.equals(author)) {
            name = name + " " + activity.getString(R.string.noteautherowner);
        }
        authorText.setText(name);
        floorText.setText(activity.getString(R.string.floor_body, content.getStepNumber()));
        timeText.setText(content.getTime() == null ? "" : DateUtil.formatDisplayTime(content.getTime()));
        contentText.setOnTouchListener(touchListener);
        return contentText;
    }

    public NoteLayoutView getExtraViewGrop() {
        return blockView;
    }

    /**
     * The opening post (isQuote) has no reply button; the comment button shows only when the floor
     * has comments. Both carry the floor as their tag for the listener.
     */
    public void bindFooter(String itemType, NoteContent content, boolean isQuote, int commentCount,
            View.OnClickListener listener, int textSize, String author) {
        replyButton.setTag(content);
        replyButton.setOnClickListener(listener);
        replyButton.setTextSize(textSize);
        replyButton.setVisibility(isQuote ? View.GONE : View.VISIBLE);
        commentButton.setTag(content);
        commentButton.setOnClickListener(listener);
        commentButton.setTextSize(textSize);
        if (commentCount > 0) {
            commentButton.setText(activity.getString(R.string.reading_comments, commentCount));
            commentButton.setVisibility(View.VISIBLE);
        }
    }

    public void completeBinding() {
        requestLayout();
    }

    private void showMenu(View anchor) {
        dismissPopup();
        if (content == null || menuListener == null) {
            return;
        }
        View menu = LayoutInflater.from(activity).inflate(R.layout.note_item_popup, null);
        for (int id : new int[] { R.id.btn_modify_prev, R.id.btn_modify_next }) {
            View button = menu.findViewById(id);
            button.setTag(content);
            button.setOnClickListener(menuListener);
        }
        popup = new PopupWindow(menu, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor);
    }

    public static void dismissPopup() {
        if (popup != null) {
            if (popup.isShowing()) {
                popup.dismiss();
            }
            popup = null;
        }
    }

    /**
     * A touch anywhere on the list closes the floor menu.
     */
    public static void onTouchDown() {
        dismissPopup();
    }
}
