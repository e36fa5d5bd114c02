/*
 * Lets the user long-press a grid cell and drag a floating copy of it across the grid, with the
 * cells in between sliding to show where it would land. Each down event seen in
 * onInterceptTouchEvent records the touch point and installs a new long-click listener built
 * around that event. While a drag view exists and dragPosition is not -1, onTouchEvent does three
 * things: it moves the floating window on each move, shifts neighbouring cells through
 * updateDragPosition, and on up removes the window and has the adapter show its drop item. The
 * floating image is an ImageView added directly to the WindowManager, so it draws above the grid
 * and is removed through the same manager.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import cn.ralvonex.android.adapter.ChannelGridAdapter;
import cn.ralvonex.util.UiHelper;

public class DragGrid extends GridView {
    /**
     * The floating image window. It is null whenever no drag is running, and onTouchEvent checks
     * this to fall back to plain GridView handling.
     */
    private View dragView = null;
    private WindowManager windowManager = null;
    /**
     * Screen placement of the floating window. createDragView rebuilds it and updateDragView
     * changes it in place.
     */
    private WindowManager.LayoutParams windowParams = null;

    /**
     * Coordinates relative to this view, reset on every down event.
     */
    public int startX;
    public int startY;
    public int lastX;
    public int lastY;

    /**
     * Adapter position of the dragged cell. A value of -1 turns off drag handling in onTouchEvent.
     */
    public int dragPosition;
    private int tempPosition;

    /**
     * Distance from the touch point to the dragged cell's corner. It is subtracted from the finger
     * position so the floating copy stays under the finger at the same spot.
     */
    int offsetX;
    int offsetY;
    int spareColumn;
    int spareRow;
    int columnOffset;
    int rowOffset;

    /**
     * Cell size in pixels, used as the divisor when updateDragPosition turns a margin into a
     * fraction of a cell.
     */
    int itemWidth;
    int itemHeight;
    /**
     * The cell the drag started from. updateDragPosition counts every shift from here.
     */
    int originalPosition;

    int targetPosition;

    /**
     * Used as position / numColumns to tell whether two positions are in the same row.
     */
    int numColumns = 4;

    Vibrator vibrator;

    /**
     * While true, moves still update the floating window but do not shift any cells.
     */
    boolean autoScrolling = false;

    ViewGroup placeholderGroup = null;

    /**
     * The floating copy is drawn 1.2 times the bitmap size, so a 100x80 bitmap becomes a 120x96
     * window.
     */
    private double scaleFactor = 1.2;
    /**
     * Gap between cells. init converts marginX from dp to pixels; marginY is used as given.
     */
    private int marginX = 15;
    private int marginY = 15;

    /**
     * The toString of the animation started on the cell at targetPosition during the latest shift.
     */
    String lastAnimationInfo;

    int dropIndex;

    public DragGrid(Context context) {
        super(context);
        init(context);
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Every constructor calls this. It converts marginX in place, so each further call converts
     * the already converted value again.
     */
    public void init(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        this.marginX = UiHelper.dpToPx(context, this.marginX);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // The long-click listener is rebuilt on every press so that it holds this down event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // These are view-relative coordinates, unlike the raw screen coordinates used to place
            // the floating window.
            startX = (int) ev.getX();
            startY = (int) ev.getY();
            lastX = (int) ev.getX();
            lastY = (int) ev.getY();

            setOnItemLongClickListener(ev);
        }
        // Interception is left entirely to GridView.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragView == null || dragPosition == -1) {
            return super.onTouchEvent(ev);
        }
        // GridView still receives every event during a drag, and its result is what this method
        // returns.
        boolean handled = super.onTouchEvent(ev);

        // 当前手指位置在GridView的x，y坐标
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) ev.getX();
                lastX = (int) ev.getX();
                startY = (int) ev.getY();
                lastY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The window follows raw screen coordinates, while the cell hit test uses view
                // coordinates.
                updateDragView(x, y, (int) ev.getRawX(), (int) ev.getRawY());
                if (!autoScrolling) {
                    updateDragPosition(x, y);
                }

                if (pointToPosition(x, y) != AdapterView.INVALID_POSITION) {
                }

                break;
            case MotionEvent.ACTION_UP:
                // The window is removed first. beginDrag then stores the cell under the finger as
                // targetPosition and has the adapter show its drop item.
                removeDragView();
                // 拖动完成
                beginDrag(x, y);
                // 设置false,继续传递触摸消息
                requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel only removes the window and releases the parent. Unlike up, it leaves the
                // adapter alone.
                removeDragView();
                requestDisallowInterceptTouchEvent(false);
                break;
        }
        return handled;
    }

    private void updateDragView(int x, int y, int rawX, int rawY) {
        if (dragView != null) {
            // 设置View的透明度
            windowParams.alpha = 0.6f;
            // 依据点击位置在GridViewItem中的位置 设置更新位置中，跟随手指浮动的窗口位置
            windowParams.x = rawX - offsetX;
            windowParams.y = rawY - offsetY;
            // 更新拖拽View位置
            windowManager.updateViewLayout(dragView, windowParams);
        }
    }

    private void beginDrag(int x, int y) {
        // If the finger is over no cell, pointToPosition returns AdapterView.INVALID_POSITION, and
        // that value is stored as it is.
        targetPosition = pointToPosition(x, y);

        // The adapter must be a ChannelGridAdapter, or this cast throws ClassCastException.
        ChannelGridAdapter adapter = (ChannelGridAdapter) getAdapter();
        adapter.setShowDropItem(true);
        adapter.notifyDataSetChanged();
    }

    public void setOnItemLongClickListener(MotionEvent ev) {
        // Each call replaces the previous listener with one tied to this event.
        setOnItemLongClickListener(new DragGridItemLongClickListener(this, ev));
    }

    public void createDragView(Bitmap bm, int x, int y) {
        // 拖拽View已存在，移除拖拽View
        removeDragView();

        // dragView 的布局属性引用
        windowParams = new WindowManager.LayoutParams();
        // 布局位置设置为上左
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        // 依据手指按下位置在BaseListItem中的位置，设置创建的View的startX，startY位也在对应的BaseListItem中 的相同位置上
        windowParams.x = x - offsetX;
        windowParams.y = y - offsetY;
        // Width and height are truncated to whole pixels after scaling.
        windowParams.width = (int) (scaleFactor * bm.getWidth());
        windowParams.height = (int) (scaleFactor * bm.getHeight());

        // 此值取决于需求，对于不需要获取点击事件的需求可以设置为：WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        // The translucent format lets the 0.6 alpha from updateDragView show through. With no
        // window animation, the copy appears and vanishes at once.
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.windowAnimations = 0;

        ImageView imageView = new ImageView(getContext());

        imageView.setImageBitmap(bm);
        // The manager is kept so that removeDragView detaches the view through the same instance.
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        windowManager.addView(imageView, windowParams);
        // dragView is set only after addView returns.
        dragView = imageView;
    }

    private void removeDragView() {
        if (dragView != null) {
            windowManager.removeView(dragView);
            dragView = null;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large height makes GridView measure every row at full height.
        // Shifting right by 2 keeps the size within the bits a MeasureSpec can hold.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * Turns the drop item off again. Unlike beginDrag, it does not call notifyDataSetChanged.
     */
    final void endDrag() {
        ChannelGridAdapter adapter = (ChannelGridAdapter) getAdapter();
        adapter.setShowDropItem(false);
    }

    public Animation createTranslateAnimation(float fromX, float fromY) {
        // Despite their names, fromX and fromY are end offsets. The view starts in place and moves
        // by fromX of its own widths and fromY of its own heights over 300 ms. fillAfter keeps it
        // drawn at the end point.
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, fromX, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, fromY);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(300);
        return translateAnimation;
    }

    public void updateDragPosition(int x, int y) {
        int position = pointToPosition(x, y);
        // Nothing shifts when the finger is over position 0, over no cell, or over the dragged
        // cell itself.
        if (position <= 0 || position==-1 || position == dragPosition) {
            return;
        }
        targetPosition = position;

        // Shifts are always counted from the start cell, not from the previous move. For example,
        // dragging from 1 to 6 gives an offset of 5, so cells 2 through 6 each slide one slot
        // back.
        if (dragPosition != originalPosition){
            dragPosition = originalPosition;
        }

        int offset;
        if (dragPosition != originalPosition && dragPosition == targetPosition) {
            offset = 0;
        } else {
            offset = targetPosition - dragPosition;
        }

        if (offset == 0) {
            return;
        }
        int count = Math.abs(offset);

        // Hides the source cell. getChildAt takes child indexes, which match positions when every
        // row is laid out, as the expanded onMeasure arranges.
        if (position != dragPosition) {
            ((ViewGroup) getChildAt(dragPosition)).setVisibility(View.INVISIBLE);

            // One slot as a fraction of the cell's size, margin included. With marginX 30 px and
            // itemWidth 150 px, x_vlaue is 1.2.
            float x_vlaue = ((float) marginX / itemWidth) + 1;
            float y_vlaue = ((float) marginY / itemHeight) + 1;
            Log.d("x_vlaue", "x_vlaue = " + x_vlaue);
            for (int i = 0; i < count; i++) {
                float fromX = 0f, fromY = 0f;
                ViewGroup moveViewGroup;

                if (offset > 0) {
                    // Moving forward, each cell up to the target slides one slot left. A cell in
                    // the first column instead goes up one row and right three columns, into the
                    // last slot of the row above.
                    tempPosition = dragPosition + i + 1;
                    // same row
                    if (dragPosition / numColumns == tempPosition / numColumns) {
                        fromX = 0f;
                        fromY = -x_vlaue;
                        // first column of next row
                    } else if (tempPosition % 4 == 0) {
                        fromX = -y_vlaue;
                        fromY = 3f * x_vlaue;
                    } else {
                        fromX = 0f;
                        fromY = -x_vlaue;
                    }
                    moveViewGroup = (ViewGroup) getChildAt(tempPosition);

                } else {
                    // Moving backward is the mirror case. Cells slide one slot right, and a cell
                    // in the last column goes down one row and left three columns.
                    tempPosition = dragPosition - i - 1;
                    // same row
                    if (dragPosition / numColumns == tempPosition / numColumns) {
                        fromX = 0f;
                        fromY = x_vlaue;
                        // last column of previous row,
                    } else if ((tempPosition + 1) % 4 == 0) {
                        fromX = y_vlaue;
                        fromY = -3f * x_vlaue;
                    } else {
                        fromX = 0f;
                        fromY = x_vlaue;
                    }
                    moveViewGroup = (ViewGroup) getChildAt(tempPosition);
                }

                // The arguments are swapped here, so the local fromY is the horizontal move and
                // fromX the vertical one.
                Animation animation = createTranslateAnimation(fromY, fromX);
                moveViewGroup.startAnimation(animation);
                if (tempPosition == targetPosition) {
                    lastAnimationInfo = animation.toString();
                }
                // Every shifted cell gets its own listener bound to this grid.
                animation.setAnimationListener(new DragGridAnimationListener(this));
            }

        }
    }
}
