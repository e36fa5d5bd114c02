/*
 * Starts background recording of a note visit when the note carries a non-empty tag, and tests
 * whether a note is flagged special.
 */
package cn.ralvonex.android.data;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvonex.android.bo.ForumNoteWithTag;
import cn.ralvonex.bo.ForumNote;

/**
 * 标签助手类
 * 
 */
public class ForumNoteTagHelper {
    public static void saveTagsAsync(Context context, ForumNote parent) {
        if (parent instanceof ForumNoteWithTag) {
            ForumNoteWithTag rootNode = (ForumNoteWithTag) parent;
            if (!TextUtils.isEmpty(rootNode.getTag())) {
                // Each call starts its own thread so the content resolver queries stay off the
                // caller's thread; the task counts the tag visit only when the note was not
                // clicked before.
                Thread thread = new Thread(new TagHistoryTask(context, parent, rootNode));
                thread.start();;
            }
        }
    }

    public static boolean hasTags(Context context, ForumNote parent) {
        return (parent instanceof ForumNoteWithTag) && (((ForumNoteWithTag) parent).isSpecial());
    }

}
