/*
 * Adds a clear button to an EditText. The widget watches its own text and puts the drawable from
 * setDeleteDrawable in the right compound slot only while the field holds text. An ACTION_UP in
 * the right padding area while that slot is filled empties the field. No icon appears until
 * setDeleteDrawable is called.
 */
package cn.ralvonex.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A text field with a delete icon at its right end while it holds text; a tap on the icon clears
 * the text.
 */
public class ClearEditText extends EditText implements TextWatcher {

    /**
     * Null until setDeleteDrawable runs; while null, text changes leave the compound drawables
     * alone.
     */
    private Drawable deleteDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The field is its own TextWatcher, so afterTextChanged keeps the icon in step with every
        // edit, including the clear done in onTouchEvent.
        addTextChangedListener(this);
    }

    public void setDeleteDrawable(int resId) {
        deleteDrawable = getResources().getDrawable(resId);
        // setCompoundDrawables draws with the bounds already set, so without this the icon would
        // have zero size.
        deleteDrawable.setBounds(0, 0, deleteDrawable.getIntrinsicWidth(), deleteDrawable.getIntrinsicHeight());
        updateDeleteIcon();
    }

    private void updateDeleteIcon() {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables; for example, 3 characters show the icon and 0
        // remove it.
        setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? deleteDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getTotalPaddingRight includes the right drawable's width, so the x test hits the icon;
        // with width 300 and total right padding 40, a release at x 260 or more clears the text
        // and consumes the event.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (deleteDrawable != null) {
            updateDeleteIcon();
        }
    }
}
