package cn.ralvonex.android.module;

/***
 * LOGO点击翻转事件侦听器。
 */
public interface OnHelpimFlipEventListener {
	/***点击翻转 */
	void onHelpimFliped();
}
