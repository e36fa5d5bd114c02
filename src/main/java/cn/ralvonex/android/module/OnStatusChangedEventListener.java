/*
 * A single no-argument callback that implementers run when some status changes.
 */
package cn.ralvonex.android.module;

public interface OnStatusChangedEventListener {

	public void OnStatusChanged();
	
}
