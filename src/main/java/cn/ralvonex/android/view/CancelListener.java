package cn.ralvonex.android.view;

/**
 * Told by a NoteReplyInputBar when its add-picture button is tapped.
 */
public interface CancelListener {

    void onAddImageClick();
}
