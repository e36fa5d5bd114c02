/*
 * Sends a message and URL to one of several share targets through handlers from
 * ShareClientFactory. The target name is matched without regard to case; any other name does
 * nothing. Each share attaches a new ShareListener that forwards the outcome to the LoginCallback
 * set through setListener.
 */
package cn.ralvonex.sso.share2;

import android.app.Activity;

import cn.ralvonex.sso.auth.LoginCallback;
import cn.ralvonex.sso.share.RenrenShareParams;
import cn.ralvonex.sso.share.ShareClientFactory;
import cn.ralvonex.sso.share.ShareHandler;
import cn.ralvonex.sso.share.SinaShareParams;
import cn.ralvonex.sso.share.TencentShareRequest;

import java.util.HashMap;

public class ShareHelper {
	/**
	 * Not read anywhere in this class.
	 */
	final  String tag = ShareHelper.class.getSimpleName();
	/**
	 * Package-visible so ShareListener can read it when a share ends; it may be null.
	 */
	LoginCallback listener;
	private final Activity activity;

	public ShareHelper(Activity activity) {
		this.activity = activity;
	}
	
	public void share(String target, String message, String url, HashMap<String, String> config){
		
		if (target.equalsIgnoreCase("sina_weibo")) {
			shareToSina(message, url);

		} else if (target.equalsIgnoreCase("TencentWeibo")) {
			shareToTencentWeibo(message, url, config);

		} else if (target.equalsIgnoreCase("tencent_qzone")) {
			shareToQzone(message, url);

		} else if (target.equalsIgnoreCase("renren")) {
			shareToRenren(message, url, config);

		}
	}

	private void shareToSina(String message, String url) {
		// 3 is the handler code passed to the factory for this target, and the share is sent
		// without an isReady check.
		ShareHandler weiBo = ShareClientFactory.getInstance().createHandler(activity, 3);
		SinaShareParams params = new SinaShareParams();
		weiBo.setListener(new ShareListener(this));
		params.title  =message;
		params.targetUrl = url;
		weiBo.share(params);
	}

	private void shareToTencentWeibo(String message, String url,
			HashMap<String, String> config) {
		ShareHandler weiBo = ShareClientFactory.getInstance()
				.createHandler(activity, 1);
		// When the handler isn't ready, nothing is shared and no listener callback fires.
		if (weiBo.isReady()) {
			weiBo.setConfig(config);
			// Message and URL are joined by a single space, so "hi" and "u" give "hi u".
			message = String.format("%1$s %2$s", message, url);
			TencentShareRequest params = new TencentShareRequest();
			params.type = 2;
			params.text = message;
			weiBo.setListener(new ShareListener(this));
			weiBo.share(params);
		}
	}

	private void shareToQzone(String message, String url) {
	}

	private void shareToRenren(String message, String url,
			HashMap<String, String> config) {
		ShareHandler weiBo = ShareClientFactory.getInstance()
				.createHandler(activity, 2);
		// The caller's config is passed to this handler before the share.
		weiBo.setConfig(config);
		weiBo.setListener(new ShareListener(this));
		RenrenShareParams params = new RenrenShareParams();
		params.title2 = "来自星河论坛";
		params.description = "该链接分享自星河论坛";
		// The shared URL is sent in the image URL field, with the message in its own field.
		params.imageUrl = url;
		params.message = message;
		weiBo.share(params);
	}

    public void setListener(LoginCallback listener) {
        this.listener = listener;
    }
}
