/*
 * Callback told whether the night theme is now on, so views can restyle.
 */
package cn.ralvonex.android.module;

/***
 * 应用白天晚上切换时界面变化时触发的事件，便于相应处理界面
 */
public interface OnChangedUIEventListener {

    void onChangedUI(boolean isNightTheme);
}
