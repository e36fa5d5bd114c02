/*
 * Forwards a share handler's success, cancel and error events to the owning ShareHelper's
 * LoginCallback, doing nothing if none is set. The callback is read when each event arrives, so
 * one set after share started still receives it. onStart is ignored.
 */
package cn.ralvonex.sso.share2;



public class ShareListener implements cn.ralvonex.sso.share.ShareListener {
	final ShareHelper helper;

    public ShareListener(ShareHelper l) {
		helper = l;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onSuccess() {
        if (helper.listener!=null){
            helper.listener.onComplete();
        }
	}

	@Override
	public void onCancel() {
        if (helper.listener!=null){
            helper.listener.onCancel();
        }
	}

	@Override
	public void onError(int errorCode, String msg) {
        if (helper.listener!=null){
            // Error code and message are passed on unchanged.
            helper.listener.onError(errorCode, msg);
        }
	}
}
