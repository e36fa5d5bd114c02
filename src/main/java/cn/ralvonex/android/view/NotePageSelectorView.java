/*
 * Shows a page-jump box with a text field holding a page number, minus and plus buttons that step
 * it between 1 and the maximum, and a go button that checks the number and reports it. show()
 * records the initial and maximum page and clamps the field before making the view visible; later
 * clicks and getCurrentPage read those bounds. The go button hides the view and the soft keyboard
 * before it passes the page to the page-changed listener, so a listener must be set before the
 * user can press it.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.module.OnPageChangedEventListener;
import cn.ralvonex.util.ContextUtils;

/**
 * 帖子分页选择器
 * 
 */

public class NotePageSelectorView extends LinearLayout implements View.OnClickListener {

    private EditText editText;

    private Button button;

    private Button buttonjia;

    private Button buttonjian;

    /**
     * Bounds recorded by show(). Both stay 0 until it is called, so until then go rejects every
     * page and plus never steps.
     */
    private int mInitialNumber, mMaxNumber;

    /**
     * Kept so initView can attach it. During construction it is still null, so only
     * setOnEditorActionListener actually installs a listener on the field.
     */
    private TextView.OnEditorActionListener mEditorActionListener;

    // 翻页事件监听器
    private OnPageChangedEventListener listener;

    public NotePageSelectorView(Context context) {
        super(context);
        initView();
    }

    public NotePageSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * <p>
     * 设置翻页事件监听器
     * </p>
     * 
     * @param listener 监听器
     */
    public void setOnPageChangedEventListener(OnPageChangedEventListener listener) {
        this.listener = listener;
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
        // so the findViewById calls below find them.
        inflater.inflate(R.layout.notejumppage, this, true);

        editText = (EditText) findViewById(R.id.input);
        button = (Button) findViewById(R.id.go);
        buttonjia = (Button) findViewById(R.id.buttonjia);
        buttonjian = (Button) findViewById(R.id.buttonjian);

        button.setOnClickListener(this);
        buttonjia.setOnClickListener(this);
        buttonjian.setOnClickListener(this);
        editText.setOnClickListener(this);
        editText.setOnEditorActionListener(mEditorActionListener);

    }

    /**
     * <p>
     * 设置编辑器事件
     * </p>
     * 
     * @param l 编辑器事件监听器
     */
    public void setOnEditorActionListener(TextView.OnEditorActionListener l) {
        mEditorActionListener = l;
        // Sets the listener on the field directly, since initView has already run by the time a
        // caller can reach this method.
        editText.setOnEditorActionListener(l);
    }

    /**
     * <p>
     * 获取编辑框
     * </p>
     * 
     * @return EditText 编辑框
     */
    public EditText getEditText() {
        return editText;
    }

    public void show(int mInitialNumber, int mMaxNumber) {
        this.mInitialNumber = mInitialNumber;
        this.mMaxNumber = mMaxNumber;
        int pc = 0;
        String text = editText.getText().toString();
        // Empty or non-digit text is replaced by the maximum page. For example, with max 12 an
        // empty field shows 12.
        if (TextUtils.isEmpty(text)
                || !TextUtils.isDigitsOnly(text)) {
            editText.setText(Integer.toString(mMaxNumber));
        } else {
            // Digits-only text can still exceed int range, for example eleven nines. Then parseInt
            // throws and pc stays 0, so the next branch resets the field to the initial page.
            try {
                pc = Integer.parseInt(text);
            } catch (Exception e) {
            }
            // Zero becomes the initial page and anything above the maximum becomes the maximum.
            // With initial 1 and max 12, "30" becomes "12" and "0" becomes "1"; values in range
            // are kept.
            if (pc <= 0) {
                editText.setText(Integer.toString(mInitialNumber));
            } else if (pc > mMaxNumber) {
                editText.setText(Integer.toString(mMaxNumber));
            }
        }
        setVisibility(View.VISIBLE);
    }

    /**
     * <p>
     * 获取当前输入框中显示的页码
     * </p>
     * 
     * @return int 页码
     */
    public int getCurrentPage() {
        // Defaults to 1 when the text is not a parsable int. For example, an empty field gives 1,
        // "0" gives 1, and "30" with max 12 gives 12.
        int currentPage = 1;
        try {
            String text = editText.getText().toString();
            currentPage = Integer.parseInt(text);
            if (currentPage < 1) {
                return 1;
            }
            if (currentPage > mMaxNumber) {
                currentPage = mMaxNumber;
            }
        } catch (Exception e) {

        }
        return currentPage;
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void hide() {
        this.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.input) {
            // Tapping the field selects all of its text, so typing a new number replaces the old
            // one.
            editText.selectAll();
        }
        if (v.getId() == R.id.go) {
            String text = editText.getText().toString();
            // Empty or non-digit input shows an error toast and leaves the view open.
            if (TextUtils.isEmpty(text)
                    || !TextUtils.isDigitsOnly(text)) {
                ContextUtils.showToast(getContext(), R.string.pageinputerror);
                return;
            }
            int pc = 0;
            try {
                pc = Integer.parseInt(text);
            } catch (Exception e) {
                ContextUtils.showToast(getContext(), R.string.pageinputerror);
                return;
            }
            // Numbers outside 1..mMaxNumber get a separate out-of-range toast. Only a page that
            // passes every check hides the view and is reported.
            if (pc < 1 || pc > mMaxNumber) {
                ContextUtils.showToast(getContext(), R.string.pageinputrand);
                return;
            }
            this.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // The field's window token is used so that the keyboard opened for the field is
            // dismissed.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            listener.onPageChanged(pc);
        } else if (v.getId() == R.id.buttonjia) {
            String text = editText.getText().toString();
            // Empty text counts as page 1 for the step but is not written back first. So from
            // empty, the field shows 2 when max is above 1 and stays empty otherwise.
            if (text == null || text.length() == 0) {
                text = "1";
            }
            try {
                // Steps up only while below the maximum. Text that parseInt rejects shows the
                // error toast instead.
                if (Integer.parseInt(text) < mMaxNumber) {
                    text = "" + (Integer.parseInt(text) + 1);
                    editText.setText(text);
                }
            } catch (NumberFormatException e) {
                ContextUtils.showToast(getContext(), R.string.pageinputerror);
            }

        } else if (v.getId() == R.id.buttonjian) {
            String text = editText.getText().toString();
            // Unlike the plus button, empty text is written back as "1" here. The step below then
            // leaves it, since 1 is the floor.
            if (text == null || text.length() == 0) {
                text = "1";
                editText.setText(text);
            }
            try {
                if (Integer.parseInt(text) > 1) {
                    text = "" + (Integer.parseInt(text) - 1);
                    editText.setText(text);
                }
            } catch (NumberFormatException e) {
                ContextUtils.showToast(getContext(), R.string.pageinputerror);
            }
        }
    }
}
