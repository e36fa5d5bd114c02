package cn.ralvonex.android.user;

import cn.ralvonex.bo.ClientRecvObject;

/**
 * 用于登录成功后的回调接口
 * 
 */
public interface AfterLoginListener {
    /**
     * 登录通信成功后执行
     * 
     * @param clientRecvObject
     */
	public void onAfterLogin(final ClientRecvObject clientRecvObject);
}
