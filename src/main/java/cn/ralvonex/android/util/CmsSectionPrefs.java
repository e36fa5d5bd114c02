/*
 * Stores per-channel section values and one section index as ints in the private "v5_cms_sp"
 * preferences file; each getter reads what its matching setter last wrote.
 */
package cn.ralvonex.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 首页的顺序设置
 * 
 */
public class CmsSectionPrefs {
	
	/**
	 * Reads key "v5_cms_key_" plus channelId. A missing entry or a stored -1 falls back to 0 for
	 * channel 0 and to 1 for any other channel, so an unset channel 5 yields 1.
	 */
	public static int getCmsSectionValue(Context context, int channelId) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"v5_cms_sp", Context.MODE_PRIVATE);
		int sectionValue = -1;
		sectionValue = sharedPreferences.getInt("v5_cms_key_" + channelId, -1);
		if (sectionValue == -1)
			sectionValue = channelId == 0 ? 0 : 1;

		return sectionValue;
	}

	public static void setCmsSectionValue(Context context, int channelId,
			int value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"v5_cms_sp", Context.MODE_PRIVATE).edit();
		editor.putInt("v5_cms_key_" + channelId, value);
		// commit writes synchronously, so a getter called right after sees the new value.
		editor.commit();
	}
	
	public static int getSectionIndex(Context context){
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("v5_cms_sp",
						Context.MODE_PRIVATE);
		return sharedPreferences.getInt("sectionIndex", 0);
	}
	
	public static void setSectionIndex(Context context, int index){
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"v5_cms_sp", Context.MODE_PRIVATE).edit();
		editor.putInt("sectionIndex", index);
		editor.commit();
	}
	


}
