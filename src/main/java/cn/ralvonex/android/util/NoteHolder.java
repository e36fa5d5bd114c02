/*
 * Keeps one shared NoteContentController reference in a lazily created singleton; setNote replaces
 * the reference and clearNote drops it.
 */
package cn.ralvonex.android.util;

import cn.ralvonex.note.NoteContentController;

public class NoteHolder {
    private static NoteHolder sInstance;

    public static NoteHolder getInstance() {
        // Created on the first call, with no locking.
        if (sInstance == null)
            sInstance = new NoteHolder();

        return sInstance;
    }

    private NoteContentController note;

    public NoteContentController getNote() {
        return note;
    }

    public void setNote(NoteContentController note) {
        this.note = note;
    }

    public void clearNote() {
        this.note = null;
    }
}
