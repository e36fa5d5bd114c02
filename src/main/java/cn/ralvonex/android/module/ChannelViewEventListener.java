package cn.ralvonex.android.module;

/**
 * 频道视图事件监听。
 *
 */
public interface ChannelViewEventListener {

	/***
	 * 离开
	 */
	void onExit();
}
