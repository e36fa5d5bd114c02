/*
 * Top bar view that inflates its own layout and, once initTopView binds its buttons, configures
 * them from an UpbarItem and reports presses to a listener. setUpbarItem turns the item's left and
 * right button type codes into show or hide choices and button labels, then sets the title and the
 * visibility of the whole bar. onClick reads the same type codes from the stored item to pick the
 * action number passed to OnTopButtonPressedEventListener. initTopView must run before
 * setUpbarItem, setWindowTitle, onClick or isFoldShow, because the child view fields stay null
 * until it looks them up.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.bo.UpbarItem;
import cn.ralvonex.android.module.OnTopButtonPressedEventListener;

public class UpbarLinearLayout extends LinearLayout implements View.OnClickListener, View.OnTouchListener {
    /**
     * Last item applied; onClick reads its type codes, so a later setUpbarItem call changes which
     * action a press reports.
     */
    private UpbarItem upbarItem = null;
    private LinearLayout llTitle;
    private Button btLeft;
    private Button btLeftButton;
    private Button btPostButton;
    private Button btRightButton;
    private ImageView ivfold;
    private TextView tvTitle;
    /**
     * Colours read from resources in initView and read again in initTopView.
     */
    private int mGray;
    private int mWhite;

    private OnTopButtonPressedEventListener topButtonListener;

    public UpbarLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UpbarLinearLayout(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        // attachToRoot is true, so the inflated children become children of this bar and can be
        // found with findViewById.
        LayoutInflater.from(getContext()).inflate(R.layout.upbar_linear_layout, this, true);
        mGray = getContext().getResources().getColor(R.color.pop_menu_text_gray);
        mWhite = getContext().getResources().getColor(R.color.white);
    }

    /**
     * Stores the listener and item, looks up the child views, routes their clicks to onClick, then
     * applies the item. The title container is registered too, but onClick has no branch for its
     * id, so tapping it reports nothing.
     */
    public void initTopView(UpbarItem item, OnTopButtonPressedEventListener listener) {
        this.topButtonListener = listener;
        upbarItem = item;
        ivfold = (ImageView) findViewById(R.id.fold);
        tvTitle = (TextView) findViewById(R.id.windowtitle);
        llTitle = (LinearLayout) findViewById(R.id.llwindowtitle);
        btLeftButton = (Button) findViewById(R.id.leftbutton);
        btRightButton = (Button) findViewById(R.id.rightbutton);
        btPostButton = (Button) findViewById(R.id.btpost);
        btLeft = (Button) findViewById(R.id.btleft);
        llTitle.setOnClickListener(this);
        btLeftButton.setOnClickListener(this);
        btRightButton.setOnClickListener(this);
        btPostButton.setOnClickListener(this);
        // The post and secondary left buttons also get the touch handler, which never consumes the
        // event, so their clicks still arrive.
        btPostButton.setOnTouchListener(this);
        btLeft.setOnClickListener(this);
        btLeft.setOnTouchListener(this);
        mGray = getContext().getResources().getColor(R.color.pop_menu_text_gray);
        mWhite = getContext().getResources().getColor(R.color.white);
        // Applying through setUpbarItem means a null item leaves every child in its inflated
        // state.
        setUpbarItem(item);
    }

    /**
     * 根据按钮类型设置左右按钮、标题和可见性
     *
     * @param item void
     */
    public void setUpbarItem(UpbarItem item) {
        // A null item is ignored, keeping the previous item and all view states.
        if (item != null) {
            this.upbarItem = item;
            setFoldStatus(item.getFoldStatus());
            // Left type 0 hides the main left button. Any other value shows it first, and the
            // branches below may hide it again: 20, 21 and 23 hide the secondary left button, 22
            // and 24 show it in place of the main one, and unlisted values leave it as it was.
            if (item.getLeftButtonType() == 0) {
                btLeftButton.setVisibility(View.GONE);
            } else {
                btLeftButton.setVisibility(View.VISIBLE);
                if (item.getLeftButtonType() == 21) {
                    btLeft.setVisibility(View.GONE);
                } else if (item.getLeftButtonType() == 20) {
                    btLeft.setVisibility(View.GONE);
                } else if (item.getLeftButtonType() == 22) {
                    btLeftButton.setVisibility(View.GONE);
                    btLeft.setVisibility(View.VISIBLE);
                } else if (item.getLeftButtonType() == 23) {
                    btLeft.setVisibility(View.GONE);
                } else if (item.getLeftButtonType() == 24) {
                    // For type 24 the secondary button shows a black login label.
                    btLeft.setVisibility(View.VISIBLE);
                    btLeft.setText(R.string.login);
                    btLeft.setTextColor(Color.BLACK);
                    btLeftButton.setVisibility(View.GONE);
                }
            }
            // Right type 0 hides both right buttons. For other values the post button is hidden
            // first, then 31, 38, 40, 41, 42, 43, 44 and 47 show the post button instead of the
            // right button, while 32, 45, 48 and any unlisted value show the right button.
            if (item.getRightButtonType() == 0) {
                btRightButton.setVisibility(View.GONE);
                btPostButton.setVisibility(View.GONE);
            } else {
                btPostButton.setVisibility(View.GONE);
                if (item.getRightButtonType() == 31) {
                    btPostButton.setVisibility(View.VISIBLE);
                    btRightButton.setVisibility(View.GONE);
                } else if (item.getRightButtonType() == 32) {
                    btPostButton.setVisibility(View.GONE);
                    btRightButton.setVisibility(View.VISIBLE);
                } else if (item.getRightButtonType() == 38) {
                    btPostButton.setVisibility(View.VISIBLE);
                    // Only 38, 44 and 47 set the post button's label; other types keep the label
                    // left by the layout or an earlier item.
                    btPostButton.setText(R.string.reply);
                    btRightButton.setVisibility(View.GONE);
                } else if (item.getRightButtonType() == 40) {
                    btPostButton.setVisibility(View.VISIBLE);
                    btRightButton.setVisibility(View.GONE);
                } else if (item.getRightButtonType() == 41) {
                    btPostButton.setVisibility(View.VISIBLE);
                    btRightButton.setVisibility(View.GONE);
                } else if (item.getRightButtonType() == 42) {
                    btPostButton.setVisibility(View.VISIBLE);
                    btRightButton.setVisibility(View.GONE);
                }else if (item.getRightButtonType() == 48) {
                    btPostButton.setVisibility(View.GONE);
                    btRightButton.setVisibility(View.VISIBLE);
                }else if (item.getRightButtonType() == 43) {
                    btPostButton.setVisibility(View.VISIBLE);
                    btRightButton.setVisibility(View.GONE);
                } else if (item.getRightButtonType() == 47) {
                    btPostButton.setVisibility(View.VISIBLE);
                    btPostButton.setText(R.string.submit);
                    btRightButton.setVisibility(View.GONE);
                } else if (item.getRightButtonType() == 44) {
                    btPostButton.setVisibility(View.VISIBLE);
                    btPostButton.setText(R.string.login);
                    btPostButton.setTextColor(Color.BLACK);
                    btRightButton.setVisibility(View.GONE);
                } else if (item.getRightButtonType() == 45) {
                    btPostButton.setVisibility(View.GONE);
                    btRightButton.setVisibility(View.VISIBLE);
                } else {
                    btPostButton.setVisibility(View.GONE);
                    btRightButton.setVisibility(View.VISIBLE);
                }
            }
            // A non-empty title string wins over the resource id; if both are unset the previous
            // title stays.
            if (!TextUtils.isEmpty(item.getTitle())) {
                tvTitle.setText(item.getTitle());
            } else if (item.getTitleResId() != 0) {
                tvTitle.setText(item.getTitleResId());
            }
            // GONE rather than INVISIBLE, so a hidden bar also gives up its space in the parent
            // layout.
            setVisibility(item.getVisible() ? View.VISIBLE : View.GONE);
        }
    }

    public void setWindowTitle(String value) {
        tvTitle.setText(value);
    }

    public void setWindowTitle(int resId) {
        tvTitle.setText(resId);
    }

    @Override
    public void onClick(View view) {
        // Main left button: type 21 reports action 1, 20 reports 0, 23 reports 3, and any other
        // type reports nothing.
        if (view.getId() == R.id.leftbutton) {
            if (upbarItem.getLeftButtonType() == 21) {
                topButtonListener.onTopButtonAction(upbarItem, 1);
            } else if (upbarItem.getLeftButtonType() == 20) {
                topButtonListener.onTopButtonAction(upbarItem, 0);
            } else if (upbarItem.getLeftButtonType() == 23) {
                topButtonListener.onTopButtonAction(upbarItem, 3);
            }
        } else if (view.getId() == R.id.btleft) {
            // The secondary left button always reports 2, for example when type 24 shows it with
            // the login label.
            topButtonListener.onTopButtonAction(upbarItem, 2);
        } else if ((view.getId() == R.id.rightbutton) || (view.getId() == R.id.btpost)) {
            if (upbarItem.getRightButtonType() == 45) {
                topButtonListener.onTopButtonAction(upbarItem, 3);
            } else {
                topButtonListener.onTopButtonAction(upbarItem, 2);
            }
        }
    }

    public void setFoldStatus(int status) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * isShown is true only when the fold image and all its ancestors are visible, so a hidden bar
     * makes this false.
     */
    public boolean isFoldShow() {
        return ivfold.isShown();
    }
}
