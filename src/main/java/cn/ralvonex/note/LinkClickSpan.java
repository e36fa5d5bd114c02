/*
 * Clickable span over one hyperlink range built by NoteLinkBuilder; a click hands the clicked
 * widget and the link's URL to the listener's onImageClick, and does nothing when there is no
 * listener.
 */
package cn.ralvonex.note;

import android.text.style.ClickableSpan;
import android.view.View;

final class LinkClickSpan extends ClickableSpan {
    final NoteImageClickListener listener;
    final LinkSpanInfo link;

    LinkClickSpan(NoteImageClickListener listener, LinkSpanInfo link) {
        this.listener = listener;
        this.link = link;
    }

    @Override
    public void onClick(View widget) {
        if (this.listener != null) {
            this.listener.onImageClick(widget, this.link.getUrl());
        }
    }
}
