/*
 * Implements a title bar with a title and three button slots: left, right and second right. Each
 * slot is backed by a text button and one or more image buttons, and at most one of them is shown
 * at a time. A slot's status (none hides it) and type (text, image or smallimage) decide which
 * button is visible, and every setter that changes either one recomputes visibility. When the
 * second-right slot is enabled, it also follows the right slot's status and type. Clicks on any
 * button are reported to an ItemClickListener with a slot index and an action string.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.listener.ItemClickListener;
import cn.ralvonex.android.listener.ListenerBase;
import cn.ralvonex.android.util.ThemeResources;

public class UpbarView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

    /**
     * The right and second-right slots also have a small image variant; the left slot has only
     * text and image buttons.
     */
    private ImageButton leftImageButton;
    private ImageButton rightImageButton;
    private ImageButton rightSecondImageButton;
    private ImageButton rightSmallImageButton;
    private ImageButton rightSecondSmallImageButton;
    private Button leftTextButton;
    private Button rightTextButton;
    private Button rightSecondTextButton;
    private TextView titleView;

    // 主窗口左侧按钮显示状态
    private UpbarButtonStatus leftStatus = UpbarButtonStatus.none;
    // 主窗口右侧按钮显示状态
    private UpbarButtonStatus rightStatus = UpbarButtonStatus.none;
    // 主窗口右侧次要按钮显示状态
    private UpbarButtonStatus rightSecondStatus = UpbarButtonStatus.none;
    // 左侧按钮显示类型
    private UpbarButtonType leftType = UpbarButtonType.text;
    // 右侧按钮显示类型
    private UpbarButtonType rightType = UpbarButtonType.text;
    // 右侧次要按钮显示类型
    private UpbarButtonType rightSecondType = UpbarButtonType.text;
    /**
     * Receives click reports, but only when it is an ItemClickListener.
     */
    private ListenerBase callbackListener;
    /**
     * Strings handed back with clicks; the second-right slot reports rightAction as well.
     */
    private String leftAction;
    private String rightAction;
    /**
     * When false, the second-right slot is hidden regardless of the right slot's state.
     */
    private boolean rightSecondEnabled = false;

    /**
     * Used when inflating from XML. It reads the upbar styleable attributes, turns a missing title
     * into an empty string, and maps missing or unknown enum values to none and text.
     */
    public UpbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.upbar);

        String title = a.getString(R.styleable.upbar_title);
        if (title != null) {
            titleView.setText(title);
        } else {
            titleView.setText("");
        }

        // Left state is written to the fields and applied in one updateLeftButtons pass. A back
        // status puts the back drawable on the image button, and a leftButtonImage attribute then
        // replaces it.
        UpbarButtonType leftButtonType = UpbarButtonType.fromValue(a.getInt(R.styleable.upbar_leftButtonType, 0));
        UpbarButtonStatus leftButtonStatus = UpbarButtonStatus.fromValue(a.getInt(R.styleable.upbar_leftButtonStatus, 0));
        leftType = leftButtonType;
        leftStatus = leftButtonStatus;
        updateLeftButtons();

        String leftButtonText = a.getString(R.styleable.upbar_leftButtonText);
        setLeftButtonText(leftButtonText);

        Drawable leftImage = a.getDrawable(R.styleable.upbar_leftButtonImage);
        if (leftImage != null) {
            setLeftButtonImage(leftImage);
        }

        // Status is set before type, so the first call recomputes with the default text type and
        // the second applies the real one. A missing rightButtonImage yields null, which clears
        // both right image buttons.
        UpbarButtonStatus rightButtonStatus = UpbarButtonStatus.fromValue(a.getInt(R.styleable.upbar_rightButtonStatus, 0));
        setRightButtonStatus(rightButtonStatus);
        UpbarButtonType rightButtonType = UpbarButtonType.fromValue(a.getInt(R.styleable.upbar_rightButtonType, 0));
        setRightButtonType(rightButtonType);
        String rightButtonText = a.getString(R.styleable.upbar_rightButtonText);
        setRightButtonText(rightButtonText);

        Drawable rightButtonImage = a.getDrawable(R.styleable.upbar_rightButtonImage);
        setRightButtonImage(rightButtonImage);

        // Here the second-right slot's visibility follows rightStatus and rightType, not
        // rightSecondStatus or rightSecondType.
        boolean rightEnabled = a.getBoolean(R.styleable.upbar_rightSecondButtonEnabled, false);
        setRightSecondButtonEnabled(rightEnabled);
        String rightSecondButtonText = a.getString(R.styleable.upbar_rightSecondButtonText);
        setRightSecondButtonText(rightSecondButtonText);

        Drawable rightSecondButtonImage = a.getDrawable(R.styleable.upbar_rightSecondButtonImage);
        setRightSecondButtonImage(rightSecondButtonImage);
        // The TypedArray must be recycled once every attribute is read; no attribute may be read
        // from it afterwards.
        a.recycle();
    }

    /**
     * Applies the defaults. Left and right statuses are none and the second slot is disabled, so
     * every button starts hidden.
     */
    public UpbarView(Context context) {
        super(context);
        initViews();
        setLeftButtonType(leftType);
        setLeftButtonStatus(leftStatus);
        setRightButtonStatus(rightStatus);
        setRightButtonType(rightType);
        setRightSecondButtonEnabled(rightSecondEnabled);
    }

    @Override
    protected void onFinishInflate() {
        // Android calls this only after XML inflation, so views built with the plain constructor
        // get the theme title color only through an explicit applyTheme call.
        super.onFinishInflate();
        applyTheme();
    }

    private void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the layout's buttons its children. The three text buttons
        // start white, and all eight buttons send their clicks to onClick.
        layoutInflater.inflate(R.layout.window_upbar, this, true);
        titleView = (TextView) findViewById(R.id.text_title);
        leftImageButton = (ImageButton) findViewById(R.id.left_image_button);
        rightImageButton = (ImageButton) findViewById(R.id.right_image_button);
        rightSecondImageButton = (ImageButton) findViewById(R.id.right_second_image_button);
        rightSmallImageButton = (ImageButton) findViewById(R.id.right_small_image_button);
        rightSecondSmallImageButton = (ImageButton) findViewById(R.id.right_second_small_image_button);
        leftTextButton = (Button) findViewById(R.id.left_text_button);
        rightTextButton = (Button) findViewById(R.id.right_text_button);
        rightSecondTextButton = (Button) findViewById(R.id.right_second_text_button);
        leftTextButton.setTextColor(getContext().getResources().getColor(R.color.white));
        rightTextButton.setTextColor(getContext().getResources().getColor(R.color.white));
        rightSecondTextButton.setTextColor(getContext().getResources().getColor(R.color.white));
        leftImageButton.setOnClickListener(this);
        rightImageButton.setOnClickListener(this);
        rightSmallImageButton.setOnClickListener(this);
        rightSecondSmallImageButton.setOnClickListener(this);
        leftTextButton.setOnClickListener(this);
        rightTextButton.setOnClickListener(this);
        rightSecondImageButton.setOnClickListener(this);
        rightSecondTextButton.setOnClickListener(this);
    }

   

    public View getLeftImageButton() {
        return leftImageButton;
    }

    public View getRightImageButton() {
        return rightImageButton;
    }

    public void setUpbarCallbackListener(ListenerBase callback) {
        callbackListener = callback;

    }

    public void setWindowTitle(String title) {
        titleView.setText(title);
    }

    public void setWindowTitle(int resourceId) {
        titleView.setText(resourceId);
    }

    public void setWindowTitleColor(int color) {
        // Takes a color resource id and resolves it, unlike setLeftButtonTextColor and
        // setRightButtonTextColor, which take a color value.
        titleView.setTextColor(getContext().getResources().getColor(color));
    }

    public TextView getTitleView() {
    	return titleView;
    }
    
    private void updateLeftButtons() {
        // Status none or null hides both left buttons, and so does a null type; text shows the
        // text button and any other type shows the image button. A back status also sets the back
        // drawable.
        if (leftStatus == null || leftStatus == UpbarButtonStatus.none) {
            leftImageButton.setVisibility(View.GONE);
            leftTextButton.setVisibility(View.GONE);
        } else {
            if (leftType == null) {
                leftImageButton.setVisibility(View.GONE);
                leftTextButton.setVisibility(View.GONE);
            } else if (leftType == UpbarButtonType.text) {
                leftImageButton.setVisibility(View.GONE);
                leftTextButton.setVisibility(View.VISIBLE);
            } else {
                leftImageButton.setVisibility(View.VISIBLE);
                leftTextButton.setVisibility(View.GONE);
            }
            if (leftStatus == UpbarButtonStatus.back) {
                leftImageButton.setImageResource(R.drawable.button_back);
            }
        }
    }

    public void setLeftButtonStatus(UpbarButtonStatus status) {
        // Stores the status and lets setLeftButtonType recompute visibility from the current type.
        // The back drawable set for back status is only seen when the type is not text.
        leftStatus = status;
        if (status == null || status == UpbarButtonStatus.none) {
            leftImageButton.setVisibility(View.GONE);
            leftTextButton.setVisibility(View.GONE);
        } else {
            setLeftButtonType(leftType);
            if (status == UpbarButtonStatus.back) {
                leftImageButton.setImageResource(R.drawable.button_back);
            }
        }
    }

    /**
     * Both image and smallimage show leftImageButton, since the left slot has no small variant.
     */
    public void setLeftButtonType(UpbarButtonType type) {
        leftType = type;
        if (leftStatus == null || leftStatus == UpbarButtonStatus.none) {
            leftImageButton.setVisibility(View.GONE);
            leftTextButton.setVisibility(View.GONE);
        } else {
            if (leftType == null) {
                leftImageButton.setVisibility(View.GONE);
                leftTextButton.setVisibility(View.GONE);
            } else if (leftType == UpbarButtonType.text) {
                leftImageButton.setVisibility(View.GONE);
                leftTextButton.setVisibility(View.VISIBLE);
            } else {
                leftImageButton.setVisibility(View.VISIBLE);
                leftTextButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With none or null, the main right buttons are hidden, and setRightSecondButtonEnabled then
     * hides the second slot because it checks rightStatus. Any other status lets
     * setRightButtonType recompute both slots.
     */
    public void setRightButtonStatus(UpbarButtonStatus status) {
        rightStatus = status;
        if (status == null || status == UpbarButtonStatus.none) {
            rightImageButton.setVisibility(View.GONE);
            rightTextButton.setVisibility(View.GONE);
            rightSmallImageButton.setVisibility(View.GONE);
            setRightSecondButtonEnabled(rightSecondEnabled);
        } else {
            setRightButtonType(rightType);
        }
    }

    /**
     * This only hides the second-right buttons; a visible status shows nothing until
     * setRightSecondButtonType or setRightSecondButtonEnabled runs.
     */
    public void setRightSecondButtonStatus(UpbarButtonStatus status) {
        rightSecondStatus = status;
        if (status == null || status == UpbarButtonStatus.none) {
            rightSecondImageButton.setVisibility(View.GONE);
            rightSecondTextButton.setVisibility(View.GONE);
            rightSecondSmallImageButton.setVisibility(View.GONE);
        }
    }

    /**
     * This uses rightSecondStatus and rightSecondType, while setRightSecondButtonEnabled uses the
     * right slot's state, so whichever of the two runs last decides what the second slot shows. A
     * null type counts as text.
     */
    public void setRightSecondButtonType(UpbarButtonType type) {
        rightSecondType = type;
        if (rightSecondStatus == null || rightSecondStatus == UpbarButtonStatus.none) {
            rightSecondImageButton.setVisibility(View.GONE);
            rightSecondTextButton.setVisibility(View.GONE);
            rightSecondSmallImageButton.setVisibility(View.GONE);
        } else {
            if (rightSecondType == null || rightSecondType == UpbarButtonType.text) {
                rightSecondImageButton.setVisibility(View.GONE);
                rightSecondTextButton.setVisibility(View.VISIBLE);
                rightSecondSmallImageButton.setVisibility(View.GONE);
            } else if (rightSecondType == UpbarButtonType.image) {
                rightSecondImageButton.setVisibility(View.VISIBLE);
                rightSecondTextButton.setVisibility(View.GONE);
                rightSecondSmallImageButton.setVisibility(View.GONE);
            } else if (rightSecondType == UpbarButtonType.smallimage) {
                rightSecondImageButton.setVisibility(View.GONE);
                rightSecondTextButton.setVisibility(View.GONE);
                rightSecondSmallImageButton.setVisibility(View.VISIBLE);
            }

        }
    }

    public void setRightSecondButtonEnabled(boolean enabled) {
        rightSecondEnabled = enabled;
        // The second slot shows only when it is enabled and the right status is neither none nor
        // null; its variant mirrors rightType. Example: status normal with type smallimage shows
        // rightSecondSmallImageButton.
        if (rightStatus == null || rightStatus == UpbarButtonStatus.none || !rightSecondEnabled) {
            rightSecondImageButton.setVisibility(View.GONE);
            rightSecondTextButton.setVisibility(View.GONE);
            rightSecondSmallImageButton.setVisibility(View.GONE);
        } else {
            if (rightType == null || rightType == UpbarButtonType.text) {
                rightSecondImageButton.setVisibility(View.GONE);
                rightSecondTextButton.setVisibility(View.VISIBLE);
                rightSecondSmallImageButton.setVisibility(View.GONE);
            } else if (rightType == UpbarButtonType.image) {
                rightSecondImageButton.setVisibility(View.VISIBLE);
                rightSecondTextButton.setVisibility(View.GONE);
                rightSecondSmallImageButton.setVisibility(View.GONE);
            } else if (rightType == UpbarButtonType.smallimage) {
                rightSecondImageButton.setVisibility(View.GONE);
                rightSecondTextButton.setVisibility(View.GONE);
                rightSecondSmallImageButton.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * A null type counts as text. After the main right buttons are set, the enabled flag is
     * reapplied so the second slot follows the new type.
     */
    public void setRightButtonType(UpbarButtonType type) {
        rightType = type;
        if (rightStatus == null || rightStatus == UpbarButtonStatus.none) {
            rightImageButton.setVisibility(View.GONE);
            rightTextButton.setVisibility(View.GONE);
            rightSmallImageButton.setVisibility(View.GONE);
            rightSecondImageButton.setVisibility(View.GONE);
            rightSecondTextButton.setVisibility(View.GONE);
            rightSecondSmallImageButton.setVisibility(View.GONE);
        } else {
            if (rightType == null || rightType == UpbarButtonType.text) {
                rightImageButton.setVisibility(View.GONE);
                rightTextButton.setVisibility(View.VISIBLE);
                rightSmallImageButton.setVisibility(View.GONE);
            } else if (rightType == UpbarButtonType.image) {
                rightImageButton.setVisibility(View.VISIBLE);
                rightTextButton.setVisibility(View.GONE);
                rightSmallImageButton.setVisibility(View.GONE);
            } else if (rightType == UpbarButtonType.smallimage) {
                rightImageButton.setVisibility(View.GONE);
                rightTextButton.setVisibility(View.GONE);
                rightSmallImageButton.setVisibility(View.VISIBLE);
            }
            setRightSecondButtonEnabled(rightSecondEnabled);

        }
    }

    public void setLeftButtonText(String text) {
        leftTextButton.setText(text);
    }

    public void setLeftButtonText(int textId) {
        leftTextButton.setText(textId);
    }

    public void setLeftButtonTextColor(int textColor) {
        leftTextButton.setTextColor(textColor);
    }
    
    /**
     * The size is read as density-independent pixels.
     */
    public void setLeftButtonTextSize(int size) {
    	leftTextButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setLeftButtonImage(Drawable drawable) {
        leftImageButton.setImageDrawable(drawable);
    }

    public void setLeftButtonImage(int resourceId) {
        leftImageButton.setImageResource(resourceId);
    }

    public void setRightButtonText(String text) {
        rightTextButton.setText(text);
    }
    
    public void setRightButtonTextColor(int color) {
    	rightTextButton.setTextColor(color);
    }
    
    public void setRightButtonTextSize(int size) {
    	rightTextButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }
    
    public void setRightButtonText(int textId) {
        rightTextButton.setText(textId);
    }
   
    public Button getRightTextButton() {
    	return rightTextButton;
    }

    public void setRightSecondButtonText(String text) {
        rightSecondTextButton.setText(text);
    }

    public void setRightSecondButtonText(int textId) {
        rightSecondTextButton.setText(textId);
    }

    /**
     * Both the large and the small right image buttons get the drawable, so switching between
     * image and smallimage later keeps the same picture.
     */
    public void setRightButtonImage(Drawable drawable) {
        rightImageButton.setImageDrawable(drawable);
        rightSmallImageButton.setImageDrawable(drawable);
    }

    public void setRightButtonImage(int resource) {
        rightImageButton.setImageResource(resource);
        rightSmallImageButton.setImageResource(resource);
    }

    public void setRightSecondButtonImage(int resource) {
        rightSecondImageButton.setImageResource(resource);
        rightSecondSmallImageButton.setImageResource(resource);
    }

    public void setRightSecondButtonImage(Drawable drawable) {
        rightSecondImageButton.setImageDrawable(drawable);
        rightSecondSmallImageButton.setImageDrawable(drawable);
    }

    /**
     * Passed unchanged as the action argument of onUpbarClick for left-slot clicks.
     */
    public void setLeftButtonAction(String action) {
        this.leftAction = action;
    }

    public void setRightButtonAction(String action) {
        rightAction = action;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.left_image_button || viewId == R.id.right_image_button
                || viewId == R.id.right_small_image_button
                || viewId == R.id.right_second_small_image_button || viewId == R.id.left_text_button
                || viewId == R.id.right_text_button || viewId == R.id.right_second_text_button
                || viewId == R.id.right_second_image_button) {

            if (callbackListener != null && callbackListener instanceof ItemClickListener) {
                ItemClickListener listener = (ItemClickListener) callbackListener;
                switch (viewId) {
                case R.id.left_image_button:
                case R.id.left_text_button:
                    listener.onUpbarClick(v, 0, leftAction);
                    break;
                case R.id.right_image_button:
                case R.id.right_small_image_button:
                case R.id.right_text_button:
                    listener.onUpbarClick(v, 1, rightAction);
                    break;

                case R.id.right_second_small_image_button:
                case R.id.right_second_text_button:
                case R.id.right_second_image_button:
                    listener.onUpbarClick(v, 2, rightAction);
                    break;
                }
            }
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
    	// Returning false means touches are never consumed here.
    	return false;
    }

	public void setFoldStatus(int foldStatus) {
	}
	
	public void applyTheme() {
		// Only the title color follows the theme; button text colors keep whatever was set before.
		titleView.setTextColor(getResources().getColor(ThemeResources.getUpbarTitleColorRes(getContext())));
	}

    public enum UpbarButtonStatus {
        none(0x0), normal(0x1), back(0x2);
        private final int value;

        private UpbarButtonStatus(int value) {
            this.value = value;
        }

        public static UpbarButtonStatus fromValue(int value) {
            // 1 maps to normal, 2 to back, and any other value, including 0 and out-of-range
            // numbers, to none.
            return value == normal.value ? normal : value == back.value ? back : none;
        }
    }

    public enum UpbarButtonType {
        text(0x0), image(0x1), smallimage(0x2);
        private final int value;

        private UpbarButtonType(int value) {
            this.value = value;
        }

        public static UpbarButtonType fromValue(int value) {
            // 1 maps to image, 2 to smallimage, and every other value to text.
            return value == image.value ? image : value == smallimage.value ? smallimage : text;
        }
    }
}
