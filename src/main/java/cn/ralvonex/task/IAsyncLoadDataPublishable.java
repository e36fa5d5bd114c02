package cn.ralvonex.task;

/**
 * Publishes values from a running load to the UI thread.
 */
public interface IAsyncLoadDataPublishable {
	void publishProcessData(Object... values);
}
