/*
 * An EditText whose text can be tapped, focused and selected but not typed into.
 * getDefaultEditable, onCheckIsTextEditor and isInputMethodTarget all return false, so no input
 * method attaches. The cursor stays hidden until the view gains focus. The context menu loses
 * Select All, and picking any context item shows the cursor and drops the key listener. getOffset
 * maps a touch point to a character offset.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 自定义EditText类，可点击但无法编辑
 */
public class MyEditText extends EditText {

    private static final int ID_REPLY = 0;
    private static final int ID_SELECT_ALL = android.R.id.selectAll;
                                                            
    private int off;

    private boolean isFlag = false;

    public MyEditText(Context context) {
        super(context);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected boolean getDefaultEditable() {
        // Returning false keeps TextView from making the text editable by default.
        return false;
    }

    /**
     * 初始化
     */
    private void init() {
        setCursorVisible(false);
    }

    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);
        // Removed after the super call, since the framework adds the item there.
        menu.removeItem(android.R.id.selectAll);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Clearing the key listener keeps key presses from changing the text once a context action
        // starts.
        setCursorVisible(true);
        setKeyListener(null);
        if (id == android.R.id.startSelectingText) {
            isFlag = true;
        }
        return super.onTextContextMenuItem(id);
    }

    @Override
    public boolean isInputMethodTarget() {
        return false;
    }

    @Override
    public boolean performLongClick() {
        return super.performLongClick();
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return false;
    }

    /**
     * 焦点改变的监听
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (focused) {
            // Cursor visibility follows focus, hiding it again when focus leaves.
            setCursorVisible(true);
        } else {
            setCursorVisible(false);
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    /**
     * 根据坐标获取文字偏移量
     */
    @SuppressWarnings("unused")
    private int getOffset(int x, int y, TextView widget) {
        // Coordinates are made relative to the text area by subtracting the left and top padding.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        // Clamps x into the content width, for example with width 200 and right padding 10, an x
        // of 250 becomes 189.
        if (x < 0) {
            x = 0;
        } else if (x >= widget.getWidth() - widget.getTotalPaddingRight()) {
            x = widget.getWidth() - widget.getTotalPaddingRight() - 1;
        }

        if (y < 0) {
            y = 0;
        } else if (y >= widget.getHeight() - widget.getTotalPaddingBottom()) {
            y = widget.getHeight() - widget.getTotalPaddingBottom() - 1;
        }

        // Adding the scroll offsets turns visible coordinates into layout coordinates.
        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        // The layout picks the line under y, then the character offset nearest x on that line.
        int line = layout.getLineForVertical(y);
        return layout.getOffsetForHorizontal(line, x);
    }

}
