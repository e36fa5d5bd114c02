package cn.ralvonex.android.view;

/**
 * Receives the new page position each time the shown page changes.
 */
public interface OnPageChangedListener {

	/**
	 * 页面切换通知  
	 * @param position  页数
	 */
	public void onPageChanged(int position);

}
