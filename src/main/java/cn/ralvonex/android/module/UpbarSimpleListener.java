/*
 * Groups the upbar callbacks under one parent type: a title click and a button click, where the
 * button is one of three index constants that match the 0, 1 and 2 values given in the method's
 * documentation.
 */
package cn.ralvonex.android.module;

import android.view.View;

public interface UpbarSimpleListener {
    /**
     * 点击标题
     */
    interface onUpbarTitleClickListener extends UpbarSimpleListener {
        void onUpbarTitleClick();
    }

    interface OnUpbarButtonClickListener extends UpbarSimpleListener {
        /**
         * These index values are passed as topButtonIndex to onUpbarButtonClick.
         */
        public static final int TOPBUTTONINDEX_LEFTBUTTON = 0;
        public static final int TOPBUTTONINDEX_RIGHTBUTTON = 1;
        public static final int TOPBUTTONINDEX_RIGHTSECONDBUTTON = 2;

        /**
         * @param view
         * @param topButtonIndex
         *            0 -> LeftButton, 1 -> RightButton, 2 -> RightSecondButton
         * @param actionString
         */
        public void onUpbarButtonClick(View view, int topButtonIndex, String actionString);
    }


}
