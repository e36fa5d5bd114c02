/*
 * Lets an adapter recolour the title inside a row's content view.
 */
package cn.ralvonex.android.adapter;

import android.view.View;

import cn.ralvonex.bo.ForumNote;

public interface ForumNoteStyler {
    void applyTitleColor(View titleView, ForumNote forumNote);
}
