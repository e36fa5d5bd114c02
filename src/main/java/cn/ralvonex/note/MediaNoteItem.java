/*
 * Turns post text into media entries. Both factory methods gather image URLs through ImageTags and
 * wrap each URL in a MediaNoteItem with an empty description. itemsFromContent tags each item with
 * the content's step number, while itemsFromText always uses 0.
 */
package cn.ralvonex.note;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.util.ImageTags;

import java.util.ArrayList;

/**
 * 表示帖子正文中的多媒体内容。
 */
public class MediaNoteItem extends Entity {

    public MediaNoteItem(int stepnumber, String mediaUrl, String description) {
        mMediaUrl = mediaUrl;
        mMediaScription = description;
        mStepNumber = stepnumber;
    }

    private int mStepNumber;

    private String mMediaUrl;

    private String mMediaScription;

    public String getMediaUrl() {
        return mMediaUrl;
    }

    public int getStepNumber() {
        return mStepNumber;
    }

    public static ArrayList<Entity> itemsFromContent(NoteContent content) {
        ArrayList<Entity> items = new ArrayList<Entity>();
        ArrayList<String> imageUrls = new ArrayList<String>();

        // Each collected URL becomes one item, in the same order, so content without images yields
        // an empty list.
        ImageTags.collectImageUrls(imageUrls, content.getContent());
        for (String url : imageUrls) {
            items.add(new MediaNoteItem(content.getStepNumber(), url, ""));
        }

        return items;

    }

    public static ArrayList<Entity> itemsFromText(String str) {

        ArrayList<Entity> items = new ArrayList<Entity>();
        ArrayList<String> imageUrls = new ArrayList<String>();

        ImageTags.collectImageUrls(imageUrls, str);
        for (String url : imageUrls) {
            items.add(new MediaNoteItem(0, url, ""));
        }

        return items;
    }

}
