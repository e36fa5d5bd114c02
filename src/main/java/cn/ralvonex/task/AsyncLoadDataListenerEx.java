package cn.ralvonex.task;

/**
 * An {@link AsyncLoadDataListener} that also receives the values published during the load.
 */
public interface AsyncLoadDataListenerEx extends AsyncLoadDataListener {
	void onAsyncLoadUpdateDataProcess(Object taskdata, Object... values);
}
