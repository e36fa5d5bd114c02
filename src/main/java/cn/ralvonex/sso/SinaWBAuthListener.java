/*
 * Receives Sina Weibo authorization results for SinaWBAuthActivity, storing a valid token through
 * SinaTokenStore and reporting each outcome to the activity's authCallback before finishing the
 * activity. It holds the activity and writes its accessToken field directly, so it depends on that
 * field and authCallback staying package-visible.
 */
package cn.ralvonex.sso;

import android.os.Bundle;

import cn.ralvonex.sso.share2.SinaTokenStore;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class SinaWBAuthListener implements WeiboAuthListener {
	
		final SinaWBAuthActivity activity;

		SinaWBAuthListener(SinaWBAuthActivity activity){
			this.activity = activity;
		}
		
		@Override
	    public void onComplete(Bundle values) {
	        // 从 Bundle 中解析 Token
	        activity.accessToken = Oauth2AccessToken.parseAccessToken(values);
	        // A token that fails isSessionValid stays in accessToken but is not saved.
	        if (activity.accessToken.isSessionValid()) {
	            // 保存 Token
	            SinaTokenStore.saveToken(activity, activity.accessToken);
	            if (activity.authCallback != null) {
	            	activity.authCallback.onCancel();
	            	activity.finish();
	            }
	        } else {
	            // getString returns null when the bundle has no code entry, so onError may receive
	            // a null message; 0 is passed as the error number here and in onWeiboException.
	            String code = values.getString("code");
	            if (activity.authCallback != null) {
	            	activity.authCallback.onError(0, code);
	            	activity.finish();
	            }
	        }
	    }
	    @Override
	    public void onWeiboException(WeiboException e) {
	        if (activity.authCallback != null) {
	        	activity.authCallback.onError(0, e.getMessage());
	        	activity.finish();
	        }
	    }
	    @Override
	    public void onCancel() {
	        if (activity.authCallback != null) {
	        	activity.authCallback.onSuccess();
	        	activity.finish();
	        }
	    }

}
