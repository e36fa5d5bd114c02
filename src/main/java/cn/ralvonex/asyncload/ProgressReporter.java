package cn.ralvonex.asyncload;

/**
 * @ClassName: ProgressReporter 
 * @Description: <p>进度报告器接口，设计用于配合ProgressLoadListener使用</p>
 */
public interface ProgressReporter {
	/**
	 * LoadDataTask throws unless its listener is a ProgressLoadListener.
	 */
	void reportProgress(Object... progress);
}
