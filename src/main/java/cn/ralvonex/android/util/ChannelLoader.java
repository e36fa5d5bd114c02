/*
 * Loads the channel list from the bundled asset sectionsInfo.json. It parses the list into
 * ChannelItemBo entries and logs each one's title and type for debugging.
 */
package cn.ralvonex.android.util;

import android.content.Context;

import cn.ralvonex.android.bo.ChannelItemBo;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.http.ApiClient;
import cn.ralvonex.log.Logger;
import cn.ralvonex.util.JsonBeans;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * json文件->动态加载
 *
 */
public class ChannelLoader {

    private static final String tag = ChannelLoader.class.getSimpleName();

    public static List<Entity> loadChannels(Context context) {
        // Starts empty, so a JSONException still returns an empty list rather than null.
        List<Entity> channels = new ArrayList<Entity>();

        String jsonStr = JsonBeans.readAsset(context, "sectionsInfo.json");
        Logger.debug(tag, "robintest ==>>> jsonStr = " + jsonStr);
        try {
            channels = (List<Entity>) ApiClient.parseList(jsonStr, ChannelItemBo.CREATOR).getList();
            for (int i = 0; i < channels.size(); i++) {
                // The cast assumes every parsed element is a ChannelItemBo, which parseList
                // provides when it builds entries with ChannelItemBo.CREATOR.
                ChannelItemBo channelItemBo = (ChannelItemBo) channels.get(i);
                Logger.debug(tag, "robintest... channelItemBo === " + channelItemBo.getTitle()
                    + "; type = " + channelItemBo.getType());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return channels;
    }
}
