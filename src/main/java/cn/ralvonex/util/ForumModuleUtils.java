package cn.ralvonex.util;

import cn.ralvonex.android.util.ForumChannelUtils;

/**
 * The service's names for the top levels of the board tree.
 */
public class ForumModuleUtils {

    /** The board type ("public", "city" or "tech") the service lists under; null for other nodes. */
    public static String getForumModuleTypeName(String nodeId) {
        if (ForumChannelUtils.FORUM_CHANNELTYPETEXT_PUBLIC.equals(nodeId)
                || ForumChannelUtils.FORUM_CHANNELTYPETEXT_CITY.equals(nodeId)
                || ForumChannelUtils.FORUM_CHANNELTYPETEXT_TECH.equals(nodeId)) {
            return nodeId;
        }
        return null;
    }
}
