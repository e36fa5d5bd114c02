/*
 * Inflates the reply box into a vertical LinearLayout, keeps its text field, picture row,
 * character-count label and option strip, and hands the field, row and label out through getters;
 * the bar itself never writes to the picture row or the count. Only the add-picture button is
 * wired here, and its click goes to the CancelListener the owner sets. A TextWatcher given to
 * setInputTextWatcher replaces the one before it. applyTheme recolours the bar from the current
 * theme once during construction and again whenever the owner calls it.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.util.UiHelper;

/**
 * The reply box under a note: the text field, the send button, the add-picture button with the
 * row of picked pictures, and the count of characters left.
 */
public class NoteReplyInputBar extends LinearLayout implements View.OnClickListener {

    /**
     * The field that getText and setText read and write, and the one the watcher is put on.
     */
    private final EditText notionInput;
    private final LinearLayout imageContainer;
    private final TextView contentNumTextView;
    private final View optionLayout;
    /**
     * Null until the owner sets it; a click on the picture button then does nothing.
     */
    private CancelListener callbackListener;
    /**
     * Remembered so that the next setInputTextWatcher can take it off the field; otherwise each
     * call would add another watcher and every one would fire on each edit.
     */
    private TextWatcher inputTextWatcher;

    public NoteReplyInputBar(Context context) {
        this(context, null);
    }

    public NoteReplyInputBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // With this as the root, the layout's views become children of the bar, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.note_reply_input_bar, this);
        notionInput = (EditText) findViewById(R.id.notioninput);
        imageContainer = (LinearLayout) findViewById(R.id.imagecontainer);
        contentNumTextView = (TextView) findViewById(R.id.tv_txtcount);
        optionLayout = findViewById(R.id.layout_option);
        findViewById(R.id.btnimg).setOnClickListener(this);
        // Must come last, because it colours optionLayout and the views assigned above.
        applyTheme();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnimg && callbackListener != null) {
            callbackListener.onAddImageClick();
        }
    }

    public void setOnNoteReplyInputBarCallbackListener(CancelListener listener) {
        callbackListener = listener;
    }

    /** Puts the watcher on the text field, in place of the one set before. */
    public void setInputTextWatcher(TextWatcher watcher) {
        if (inputTextWatcher != null) {
            notionInput.removeTextChangedListener(inputTextWatcher);
        }
        inputTextWatcher = watcher;
        notionInput.addTextChangedListener(watcher);
    }

    public EditText getNotioninput() {
        return notionInput;
    }

    public LinearLayout getImageContainer() {
        return imageContainer;
    }

    public TextView getContentNumTextView() {
        return contentNumTextView;
    }

    public String getText() {
        return notionInput.getText().toString();
    }

    public void setText(String text) {
        notionInput.setText(text);
        // Moves the cursor past the last character so typing goes on after the given text;
        // setText("abc") leaves the cursor at 3.
        notionInput.setSelection(notionInput.length());
    }

    public void setHint(String hint) {
        notionInput.setHint(hint);
    }

    /** Closes the soft keyboard over the text field. */
    public void hideInput() {
        UiHelper.hideSoftInput(getContext(), notionInput);
    }

    public void applyTheme() {
        Context context = getContext();
        setBackgroundColor(getResources().getColor(ThemeResources.getBottomBarColorRes(context)));
        // The bar and its option strip take the same bottom-bar colour, so they show as one
        // surface.
        optionLayout.setBackgroundColor(getResources().getColor(ThemeResources.getBottomBarColorRes(context)));
        notionInput.setTextColor(getResources().getColor(ThemeResources.getTextColorRes(context)));
        contentNumTextView.setTextColor(getResources().getColor(ThemeResources.getSecondaryTextColorRes(context)));
    }
}
