/*
 * Loads the app's XML-defined lists through MenuLoader, EmotionUtils and ForumChannelUtils, and
 * checks that entries map to the expected keys and resource ids. The positional checks depend on
 * the entry order in res/xml.
 */
package cn.ralvonex.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.ralvonex.android.R;
import cn.ralvonex.android.bo.SettingSwitchItem;
import cn.ralvonex.android.share.MoreMenuItem;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumModuleGroup;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The menus, emotions and forum boards the screens read from res/xml, with the resources they name.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuResourcesTest {

    @Test
    public void xmlMenusEmotionsAndBoardsLoad() {
        Context context = RuntimeEnvironment.getApplication();
        List<Entity> switches = MenuLoader.loadSettingSwitchItems(context);
        // The third switch entry is the cache clearing one, which ties the test to the order of
        // the XML file.
        assertEquals("cache_clear", ((SettingSwitchItem) switches.get(2)).getKey());
        assertTrue(MenuLoader.loadGroupedMoreItemsAlt(context).get("app").size() > 0);
        assertEquals("wxmoment", ((MoreMenuItem) MenuLoader.loadDefaultMenuItems(context).get(0)).getKey());

        // The emotion map turns the bracketed code [bbs_0] into its drawable id.
        assertEquals(Integer.valueOf(R.drawable.bbs_0), EmotionUtils.getConfigEmotionMap(context).get("[bbs_0]"));

        assertEquals(3, ForumChannelUtils.getForumModuleList(context).size());
        // The group reads its selected background and selected text colour from resources; the
        // colour is compared as a resolved value, not as an id.
        ForumModuleGroup group = ForumChannelUtils.getForumGroupModuleList(context);
        assertEquals(R.drawable.forum_button_bg_select, group.getButtonBackgroundSelected());
        assertEquals(context.getResources().getColor(R.color.ralvonex_blue), group.getTextColorSelected());
    }
}
