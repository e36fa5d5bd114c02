package cn.ralvonex.task;

/**
 * Callbacks of a {@link LoadDataAsyncTask}: the load runs on the background thread, completion and
 * cancellation on the UI thread.
 */
public interface AsyncLoadDataListener {
	Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask, Object taskdata);

	void onGetAsyncLoadDataCompleted(Object taskdata, Object object);

	void onGetAsyncLoadDataCanceled(Object taskdata);
}
