/*
 * Starts a drag when a grid item is long-pressed. It records the pressed position, measures the
 * item and the grid's row count, snapshots the item as a bitmap for grid.createDragView, hides the
 * original and stops the parent from taking the touch stream. The down event given at construction
 * supplies the touch coordinates.
 */
package cn.ralvonex.android.view;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.ralvonex.android.R;

class DragGridItemLongClickListener implements AdapterView.OnItemLongClickListener {
    
    final DragGrid grid;
    
    final MotionEvent downEvent;
    
    DragGridItemLongClickListener(DragGrid grid, MotionEvent downEvent) {
        this.grid = grid;
        this.downEvent = downEvent;
    }
    
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
        int x = (int) downEvent.getX();
        int y = (int) downEvent.getY();
        
        grid.originalPosition = pos;
        grid.dragPosition = pos;
        
        if (grid.originalPosition <= 0) // 第一个元素不能拖动
        {
            return false;
        }
        
        // getChildAt counts only visible children, so position 7 with first visible position 4 is
        // child 3.
        ViewGroup itemView = (ViewGroup) grid.getChildAt(grid.dragPosition - grid.getFirstVisiblePosition());
        TextView title = (TextView) itemView.findViewById(R.id.text_item);
        title.setSelected(true);
        title.setEnabled(false);
        
        grid.itemHeight = itemView.getHeight();
        grid.itemWidth = itemView.getWidth();
        grid.spareRow = grid.getCount();
        // Ceiling division of the item count by the column count: 10 items in 4 columns give 2
        // with remainder 2, so spareColumn becomes 3.
        grid.spareColumn = grid.spareRow / grid.numColumns;
        grid.dropIndex = grid.spareRow % grid.numColumns;
        if (grid.dropIndex != 0) {
            grid.spareColumn += 1; // 加上一个非整块
        }
        
        if (grid.dragPosition == AdapterView.INVALID_POSITION) {
            return false;
        }
        
        grid.offsetX = grid.lastX - itemView.getLeft();
        grid.offsetY = grid.lastY - itemView.getTop();
        // Raw coordinates minus view-relative coordinates of the same event give where that view
        // sits on screen.
        grid.rowOffset = (int) (downEvent.getRawX() - x);
        grid.columnOffset = (int) (downEvent.getRawY() - y);
        grid.placeholderGroup = itemView;
        // The cache is rebuilt after the title was set selected and disabled, so the bitmap shows
        // that state.
        itemView.destroyDrawingCache();
        itemView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(itemView.getDrawingCache());
        grid.vibrator.vibrate(50);
        int rawX = (int) downEvent.getRawX();
        int rawY = (int) downEvent.getRawY();
        grid.createDragView(bitmap, rawX, rawY);
        grid.endDrag();
        itemView.setVisibility(View.INVISIBLE);
        grid.autoScrolling = false; // 自动滚动标志位无效
        grid.requestDisallowInterceptTouchEvent(true); // 阻止父视图拦截触摸事件
        // Returning true consumes the long press.
        return true;
    }
}
