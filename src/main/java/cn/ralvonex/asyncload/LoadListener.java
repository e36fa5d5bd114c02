package cn.ralvonex.asyncload;

/**
 * @ClassName: LoadListener 
 * @Description: <p>异步加载数据监听器，设计用于配合LoadDataTask使用</p>
 */
public interface LoadListener {
	/**
	 * @Method: loadData
	 * @Description: <p>加载数据，注意:这是在后台线程执行，不能在这里调用UI操作，会发生线程异常</p>
	 * @param task 实际执行异步处理的LoadDataTask对象
	 * @param param 在构造LoadDataTask对象时传入的参数
	 * @return
	 * Object 数据执行结果
	 */
	Object loadData(LoadDataTask task, Object param);
	/**
	 * @Method: onLoadComplete
	 * @Description: <p>加载是否完成，注意:这是在UI线线程执行，可以调用UI操作</p>
	 * @param param 在构造LoadDataTask对象时传入的参数
	 * @param data loadData返回的数据执行结果
	 */
	void onLoadComplete(Object param, Object data);
	/**
	 * @Method: onLoadCancelled
	 * @Description:  <p>加载是否取消，注意:这是在UI线线程执行，可以调用UI操作</p>
	 * @param param 在构造LoadDataTask对象时传入的参数
	 */
	void onLoadCancelled(Object param);
	
}
