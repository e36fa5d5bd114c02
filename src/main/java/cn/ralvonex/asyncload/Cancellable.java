package cn.ralvonex.asyncload;

/**
 * @ClassName: Cancellable 
 * @Description: <p> 取消数据加载的接口，用于提交数据加载取消事件</p>
 */
public interface Cancellable {
	/**
	 * @Method: isCancelled
	 * @Description:  <p>是否取消数据加载</p>
	 * @return
	 * boolean 
	 */
	boolean isCancelled();
}
