/*
 * Describes the state of a top bar: integer codes for the left and right buttons, a title given as
 * a string resource id or a String, a fold state and a visibility flag. Setters accept any int
 * without checking it against the constants. clear resets everything to a fixed state so one
 * instance can be reused.
 */
package cn.ralvonex.android.bo;

import cn.ralvonex.android.R;

/**
 * 顶部条项目
 * 
 * 
 */
public class UpbarItem {

    /**
     * Left codes are NONE at 0 and 20 to 24, each derived by adding to NONE; for example, GOBACK
     * is 0 + 20 = 20. Changing NONE shifts every left code.
     */
    public static final int LEFT_BUTTONTYPE_NONE = 0x0;

    public static final int LEFT_BUTTONTYPE_GOBACK = LEFT_BUTTONTYPE_NONE + 20;

    public static final int LEFT_BUTTONTYPE_REFRESH = LEFT_BUTTONTYPE_NONE + 21;

    public static final int LEFT_BUTTONTYPE_ACCOUNT_RETRIEVE_PASSWORD = LEFT_BUTTONTYPE_NONE + 22;

    public static final int LEFT_BUTTONTYPE_SEARCH = LEFT_BUTTONTYPE_NONE + 23;

    public static final int LEFT_BUTTONTYPE_LOGIN = LEFT_BUTTONTYPE_NONE + 24;

    /**
     * Right codes are NONE at 0 and 31 to 48, with 34 to 36 unused. A left code and a right code
     * therefore never share a value, except the 0 that both NONE constants use.
     */
    public static final int RIGHT_BUTTONTYPE_NONE = 0x0;

    public static final int RIGHT_BUTTONTYPE_POST = RIGHT_BUTTONTYPE_NONE + 31;

    public static final int RIGHT_BUTTONTYPE_DOWNLOAD = RIGHT_BUTTONTYPE_NONE + 32;

    public static final int RIGHT_BUTTONTYPE_ISSUE = RIGHT_BUTTONTYPE_NONE + 33;

    public static final int RIGHT_BUTTONTYPE_REPLYNOTE = RIGHT_BUTTONTYPE_NONE + 37;

    public static final int RIGHT_BUTTONTYPE_REPLY = RIGHT_BUTTONTYPE_NONE + 38;

    public static final int RIGHT_BUTTONTYPE_ISSUEMSG = RIGHT_BUTTONTYPE_NONE + 39;

    /** 右边按钮是 账号管理 */
    public static final int RIGHT_BUTTONTYPE_ACCOUNT_MANAGEMENT = RIGHT_BUTTONTYPE_NONE + 40;

    /** 右边按钮是 编辑 */
    public static final int RIGHT_BUTTONTYPE_ACCOUNT_EDIT = RIGHT_BUTTONTYPE_NONE + 41;

    /** 右边按钮是 完成 */
    public static final int RIGHT_BUTTONTYPE_ACCOUNT_DONE = RIGHT_BUTTONTYPE_NONE + 42;

    /** 右边按钮是 下一步 */
    public static final int RIGHT_BUTTONTYPE_NEXT = RIGHT_BUTTONTYPE_NONE + 43;

    /** 右边按钮三个圆形状可切换的登录按钮 */
    public static final int RIGHT_BUTTONTYPE_LOGIN = RIGHT_BUTTONTYPE_NONE + 44;

    /** 右边按钮是 搜索的按钮 */
    public static final int RIGHT_BUTTONTYPE_SEARCH = RIGHT_BUTTONTYPE_NONE + 45;

    /** 板块更多按钮 */
    public static final int RIGHT_BUTTONTYPE_PLATE_MORE = RIGHT_BUTTONTYPE_NONE + 46;

    /** 右边按钮是 提交 */
    public static final int RIGHT_BUTTONTYPE_SUBMIT = RIGHT_BUTTONTYPE_NONE + 47;

    /** 右边按钮是 下一步图标 */
    public static final int RIGHT_BUTTONTYPE_IC_NEXT = RIGHT_BUTTONTYPE_NONE + 48;

    /** 默认状态 */
    public static final int FOLD_STATUS_GONE = 0;

    /** 折叠状态 */
    public static final int FOLD_STATUS_FOLD = 1;

    /** 展开状态 */
    public static final int FOLD_STATUS_UNFOLD = 2;

    /** 当前折叠状态 */
    private int foldStatus = FOLD_STATUS_GONE;

    /**
     * Holds one of the LEFT_BUTTONTYPE_ codes by convention, but nothing enforces it.
     */
    private int leftButtonType;

    private int rightButtonType;

    /** 标题的字符串资源 */
    private int tvTitleResId;

    private String title;

    private boolean visible = true;

    /**
     * Only the button types are set here. The title resource id starts at 0, title is null, the
     * fold state is FOLD_STATUS_GONE and visible is true.
     */
    public UpbarItem(int left, int right) {
        leftButtonType = left;
        rightButtonType = right;
    }

    public int getTitleResId() {
        return tvTitleResId;
    }

    public int getLeftButtonType() {
        return leftButtonType;
    }

    public void setLeftButtonType(int leftButtonType) {
        this.leftButtonType = leftButtonType;
    }

    public void setTitleResId(int tvTitleResId) {
        this.tvTitleResId = tvTitleResId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getFoldStatus() {
        return foldStatus;
    }

    public void setFoldStatus(int foldStatus) {
        this.foldStatus = foldStatus;
    }

    public void setRightButtonType(int rightButtonType) {
        this.rightButtonType = rightButtonType;
    }

    public int getRightButtonType() {
        return rightButtonType;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void clear() {
        // clear sets the title resource to R.string.app_name rather than 0, so a cleared item
        // differs from a newly constructed one in its title resource id.
        tvTitleResId = R.string.app_name;
        title = null;
        leftButtonType = LEFT_BUTTONTYPE_NONE;
        rightButtonType = RIGHT_BUTTONTYPE_NONE;
        foldStatus = FOLD_STATUS_GONE;
        visible = true;
    }

}
