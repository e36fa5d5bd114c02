package cn.ralvonex.asyncload;

/**
 * @ClassName: ProgressLoadListener 
 * @Description: <p>增加加载进度的接口</p>
 */
public interface ProgressLoadListener extends LoadListener {
	/**
	 * @Method: onLoadProgress
	 * @Description: <p>加载进度的接口</p>
	 * @param param 在构造LoadDataTask对象时传入的参数
	 * @param progress 进度数据
	 */
	void onLoadProgress(Object param, Object... progress);
}
