/*
 * Builds the URL for the startup splash ad scheme from the configured service URL and the screen
 * size, and hands it to TyClientDataUtils.getServerData with the SplashPlan creator.
 */
package cn.ralvonex.network;

import android.content.Context;

import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.SplashPlan;
import cn.ralvonex.config.ConfigurationFactory;

/**
 * 对应用界面广告接口调用
 * 
 * 
 */
public class SplashPlanConnector {

	// 获取启动广告的方案
	private static final String SPLASH_PLAN = "mobileFestival/festivalStand";

	/**
	 * 获取启动闪屏的广告方案
	 * 
	 * @param context
	 * @return
	 */
	public static ClientRecvObject getPlan(Context context, int width, int hight) {
		StringBuilder urlBuilder = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
		urlBuilder.append(SPLASH_PLAN);
		// The size goes in as width, "x", then the hight value, so a width of 720 and a hight of
		// 1280 produce "?resolution=720x1280".
		urlBuilder.append("?resolution=").append(width).append("x").append(hight);
		String url = urlBuilder.toString();
		return TyClientDataUtils.getServerData(context, url, SplashPlan.ENTITY_CREATOR);
	}

}
