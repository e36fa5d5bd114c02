package cn.ralvonex.android.module;

/**
 * 主界面菜单事件。
 */
public interface OnMainMenuEventListener {

	/***
	 * 主菜单选择事件。
	 * @param menuName 菜单名称
	 */
	void onMainMenuItemSelected(String menuName);
}
