/*
 * Turns gestures detected on a HorizontalListView into list actions. Down and fling are forwarded
 * to the list, scrolls shift its offset, and taps or long presses are mapped to adapter positions
 * for its listeners. It reads and writes the list's package-visible fields directly.
 */
package cn.ralvonex.android.view;

import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

class ListGestureListener extends GestureDetector.SimpleOnGestureListener {

  final HorizontalListView  list;

  ListGestureListener(HorizontalListView  list) {
    this.list= list;
  }
  
  @Override
  public boolean onDown(MotionEvent e) {
    return list.onDown(e);
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    return list.onFling(e1,e2,velocityX,velocityY);  
  }
  
  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    list.setTouchScrolling(true);
    list.setCurrentScrollState(HorizontalListView.OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL);
    list.clearPressedState();
    list.nextX += (int)distanceX;
    list.applyScrollDelta(Math.round(distanceX));
    list.requestLayout();
    return true;
  }

  @Override
  public boolean onSingleTapConfirmed(MotionEvent e) {
    list.clearPressedState();
    
    AdapterView.OnItemClickListener  listener= list.getOnItemClickListener();

    // getChildIndex gives an index among visible children, negative on a miss; adding
    // leftViewIndex gives the adapter position, so child 2 with leftViewIndex 5 is item 7.
    int position= list.getChildIndex((int)e.getX(),(int)e.getY());

    if(position>=0 && !list.touchBlocked) {
       View child= list.getChildAt(position);
       int itemPosition= position+list.leftViewIndex;
       if(listener!=null) {
         listener.onItemClick(list,child,itemPosition,list.adapter.getItemId(itemPosition));
         return true;
       }
    }
    
    // Reached when no child was hit or no item listener is set; touchBlocked suppresses this path
    // too.
    if(list.onClickListener!=null && !list.touchBlocked)list.onClickListener.onClick(list);
    
    return false;
  }

  @Override
  public void onLongPress(MotionEvent e) {
    list.clearPressedState();

    int position= list.getChildIndex((int)e.getX(),(int)e.getY());

    if(position>=0 && !list.touchBlocked) {
       View child= list.getChildAt(position);
       AdapterView.OnItemLongClickListener listener= list.getOnItemLongClickListener();
       if(listener!=null) {
         int itemPosition= position+list.leftViewIndex;
         // Haptic feedback fires only when the listener reports that it handled the press.
         if (listener.onItemLongClick(list,child,itemPosition,list.adapter.getItemId(itemPosition))) {
           list.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
         }
       }
    }
    
  }

}
