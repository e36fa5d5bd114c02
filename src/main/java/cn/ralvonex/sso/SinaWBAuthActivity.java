/*
 * Runs Sina Weibo SSO authorization behind an invisible full-screen activity. onCreate installs a
 * transparent layout, builds WeiboAuth from three ShareConfig entries, takes the callback from the
 * ShareConfig singleton, then starts authorize with a SinaWBAuthListener that writes the token
 * into this activity and finishes it. onActivityResult must forward results to the SsoHandler or
 * the flow never completes.
 */
package cn.ralvonex.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.ralvonex.sso.share.AuthListener;
import cn.ralvonex.sso.share2.ShareConfig;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class SinaWBAuthActivity extends Activity {
	private WeiboAuth weiboAuth;
	private SsoHandler ssoHandler;
	
	WeiboAuthListener authListener = new SinaWBAuthListener(this);
	
	/**
	 * Package-private so SinaWBAuthListener can store the parsed token here and read authCallback.
	 */
	Oauth2AccessToken accessToken;
	
	AuthListener authCallback;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	
	    setupTransparentLayout();
	    
	    weiboAuth = new WeiboAuth(this, ShareConfig.getConfig("SINA_WB_APPKEY"), 
	    		 ShareConfig.getConfig("SINA_WB_APPREDIRECTURI"), ShareConfig.getConfig("SINA_WB_SCOPE"));
	    ssoHandler = new SsoHandler(SinaWBAuthActivity.this, weiboAuth);
	    
	    // Read before authorize starts so the listener already finds the callback when any result
	    // comes back.
	    authCallback = ShareConfig.getInstance().getCallback();
	    ssoHandler.authorize(authListener);
	}

	public void setupTransparentLayout() {
		FrameLayout contentView = new FrameLayout(this);

		ViewGroup.LayoutParams contentViewLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		// The empty transparent frame keeps this activity from showing content of its own while
		// the authorization screen runs.
		contentView.setBackgroundColor(android.graphics.Color.TRANSPARENT);

		setContentView(contentView, contentViewLayoutParams);
	}
	
		
	  @Override  
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
	        super.onActivityResult(requestCode, resultCode, data);  
	        
	        // SSO 授权回调
	        // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult  
	        if (ssoHandler != null) {  
	            // The null check skips forwarding when no handler has been created.
	            ssoHandler.authorizeCallBack(requestCode, resultCode, data);  
	        }  
	    }  
		
		
}
