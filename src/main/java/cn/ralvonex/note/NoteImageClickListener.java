/*
 * Declares one callback that receives a view and a picture URL string.
 */
package cn.ralvonex.note;

import android.view.View;

public interface NoteImageClickListener {
    public void onImageClick(View v, String pictureUrl);

}
