package cn.ralvonex.android.module;

/**
 * 文章视图事件监听。
 *
 */
public interface ArticleViewEventListener {

	/***
	 * 离开
	 */
	void onExit();
}
