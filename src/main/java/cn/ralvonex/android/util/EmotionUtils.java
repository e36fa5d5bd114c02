/*
 * Loads emotion mappings from R.xml.emotion once and caches them in an AtomicReference shared by
 * three getters. Each getter reads its map from the cache, or on first use builds all three maps
 * under double-checked locking on that reference. The three maps therefore always come from a
 * single load. If loading throws, nothing is cached, the getter returns null and the next call
 * retries. The cached map instances themselves are returned, so changes made by callers affect
 * every later caller. init does nothing.
 */
package cn.ralvonex.android.util;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import cn.ralvonex.android.R;
import cn.ralvonex.util.ResUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EmotionUtils {

	public static void init(final Context context) {
	}

	/**
	 * 从配置文件加载twitter表情到内存中中
	 */
	private static TempDataClass initTwitterEmotionIds(final Context context) throws XmlPullParserException,IOException {
		XmlResourceParser xpp = context.getResources().getXml(R.xml.emotion);
		try {
		xpp.next();
		int eventType = xpp.getEventType();
		// LinkedHashMap keeps document order for emotionMap; the other two maps are unordered.
		Map<String, Integer> map = new LinkedHashMap<String, Integer>();
		Map<String, Integer> mapList = new HashMap<String, Integer>();
		Map<String, Integer> mapUrlList = new HashMap<String, Integer>();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				String name = xpp.getName();
				if (ITEM.equals(name)) {
					String key = xpp.getAttributeValue(null, "name");
					String iconResName = xpp.getAttributeValue(null, "icon");
					String url = xpp.getAttributeValue(null, "url");
					// The first pass maps each item's name, and its url when present, to its
					// icon's resource id.
					int resId = ResUtils.getResourceId(context, iconResName);
					map.put(key, resId);
					mapList.put(key, resId);
					if (!TextUtils.isEmpty(url)) {
						mapUrlList.put(url, resId);
					}
				}
			}
			eventType = xpp.next();
		}

		// Closed here because the second pass reopens the resource; if the first pass throws, the
		// finally block closes this parser instead.
		xpp.close();

		xpp = context.getResources().getXml(R.xml.emotion);
		xpp.next();
		eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				String name = xpp.getName();
				if (ITEM.equals(name)) {
					String emotionname = xpp.getAttributeValue(null, "name");
					String key = xpp.getAttributeValue(null, "key");
					// Aliasing pass: an item with name b and key a gets a's id in emotionListMap,
					// overwriting b's own icon id from the first pass; emotionMap keeps b's icon
					// id.
					if (map.containsKey(key)) {
						mapList.put(emotionname, map.get(key));
					}
				}
			}
			eventType = xpp.next();
		}

		return new TempDataClass(map, mapList, mapUrlList);
		} finally {
			// Closes whichever parser xpp refers to at that point.
			xpp.close();
		}
	}

	/**
	 * 获取当前维护twitter表情id数据的map对象。
	 */
	public static Map<String, Integer> getConfigEmotionMap(final Context context) {
		Map<String, Integer> emotionMap = null;
		TempDataClass tempData = emotionReference.get();
		if (tempData != null) {
			emotionMap = tempData.emotionMap;
		} else {
			// The second check inside the lock stops two threads from both parsing the XML when
			// neither saw a cached value.
			synchronized (emotionReference) {
				tempData = emotionReference.get();
				if (tempData != null) {
					emotionMap = tempData.emotionMap;
				} else {
					try {
						tempData = initTwitterEmotionIds(context);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (tempData != null) {
						emotionReference.set(tempData);
						emotionMap = tempData.emotionMap;
					}
				}
			}
		}
		return emotionMap;
	}

	/**
	 * 获取当前维护twitter表情id数据的map对象。
	 */
	public static Map<String, Integer> getConfigEmotionListMap(final Context context) {
		Map<String, Integer> emotionListMap = null;
		TempDataClass tempData = emotionReference.get();
		if (tempData != null) {
			emotionListMap = tempData.emotionListMap;
		} else {
			synchronized (emotionReference) {
				tempData = emotionReference.get();
				if (tempData != null) {
					emotionListMap = tempData.emotionListMap;
				} else {
					try {
						tempData = initTwitterEmotionIds(context);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (tempData != null) {
						emotionReference.set(tempData);
						emotionListMap = tempData.emotionListMap;
					}
				}
			}
		}
		return emotionListMap;
	}

	/**
	 * 获取服务器Url到当前维护的twitter表情id数据的map对象。
	 */
	public static Map<String, Integer> getConfigEmotionUrlMap(final Context context) {
		Map<String, Integer> emotionUrlMap = null;
		TempDataClass tempData = emotionReference.get();
		if (tempData != null) {
			emotionUrlMap = tempData.emotionUrlMap;
		} else {
			synchronized (emotionReference) {
				tempData = emotionReference.get();
				if (tempData != null) {
					emotionUrlMap = tempData.emotionUrlMap;
				} else {
					try {
						tempData = initTwitterEmotionIds(context);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (tempData != null) {
						emotionReference.set(tempData);
						emotionUrlMap = tempData.emotionUrlMap;
					}
				}
			}
		}
		return emotionUrlMap;
	}

	/**
	 * A single reference holds all three maps together, so every getter sees the same load.
	 */
	private static AtomicReference<TempDataClass> emotionReference = new AtomicReference<EmotionUtils.TempDataClass>(null);

	private final static String ITEM = "item";

	private static class TempDataClass {
		Map<String, Integer> emotionMap;
		Map<String, Integer> emotionListMap;
		Map<String, Integer> emotionUrlMap;

		public TempDataClass(final Map<String, Integer> emotionMap, final Map<String, Integer> emotionListMap, final Map<String, Integer> emotionUrlMap) {
			this.emotionMap = emotionMap;
			this.emotionListMap = emotionListMap;
			this.emotionUrlMap = emotionUrlMap;
		}
	}
}
