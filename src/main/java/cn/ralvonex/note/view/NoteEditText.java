/*
 * An EditText that shows note text read-only but selectable. It reports itself as not editable and
 * not an input method target, and supplies no input connection, so no keyboard can edit its text.
 * Each constructor turns on text selection on API levels above 10.
 */
package cn.ralvonex.note.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class NoteEditText extends EditText {
    public NoteEditText(Context context) {
        super(context);
        enableTextSelection();
    }

    public NoteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        enableTextSelection();
    }

    public NoteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        enableTextSelection();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void enableTextSelection() {
        // setTextIsSelectable exists only from Honeycomb (API 11) onward, hence the check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            setTextIsSelectable(true);
        }
    }

    @Override
    protected boolean getDefaultEditable() {
        return false;
    }

    @Override
    public boolean isInputMethodTarget() {
        return false;
    }

    @Override
    public InputConnection onCreateInputConnection(final EditorInfo outAttrs) {
        return null;
    }

}
