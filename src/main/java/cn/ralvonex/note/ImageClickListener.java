package cn.ralvonex.note;

import android.view.View;

import cn.ralvonex.view.RalvonexPicture;

/**
 * Attach only to RalvonexPicture views; any other view makes the cast throw.
 */
class ImageClickListener implements View.OnClickListener {
    final NoteContentAdapter adapter;

    ImageClickListener(NoteContentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        RalvonexPicture picture = (RalvonexPicture) view;
        adapter.onImageClick(picture.getUrl(), picture.getSrcUrl());
    }
}
