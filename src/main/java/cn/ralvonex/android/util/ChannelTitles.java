/*
 * Maps fixed English channel keys to Chinese display titles through a static lookup table filled
 * once when the class loads.
 */
package cn.ralvonex.android.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ChannelTitles {
    private static final Map<String, String> chineseNames = new HashMap<String, String>();

    static {
        chineseNames.put("my", "我的");
        chineseNames.put("recommend", "推荐");
        chineseNames.put("society", "社会");
        chineseNames.put("amusement", "娱乐");
        chineseNames.put("business", "财经");
        chineseNames.put("emotion", "情感");
        chineseNames.put("culture", "文化");
        chineseNames.put("life", "生活");
        chineseNames.put("food", "美食");
        chineseNames.put("travel", "旅游");
        chineseNames.put("history", "历史");
        chineseNames.put("sport", "体育");
    }

    public static String translate(String english) {
        // Returns null for any key not in the table, so callers must supply their own fallback.
        return chineseNames.get(english);
    }

    public static Set<String> keys() {
        // Returns the map's live key view, which iterates in HashMap order, not insertion order.
        return chineseNames.keySet();
    }
}
