/*
 * Callback contract through which taps on a note's author name, its reply and report options, its
 * images and its videos are handed to an implementing handler.
 */
package cn.ralvonex.note;

import cn.ralvonex.bo.ForumNotePageList;
import cn.ralvonex.bo.NoteContent;

public interface OnNoteOptionListener {

    public void onNameClicked(int userId, String userName);

    public void onReplyClicked(ForumNotePageList notePageList, NoteContent noteContent);

    public void onReportClicked(ForumNotePageList notePageList, NoteContent noteContent);

    public void onNoteImageClicked(String url, String imageUrl);

    public void onVideoClicked(final String videoUrl);

}
