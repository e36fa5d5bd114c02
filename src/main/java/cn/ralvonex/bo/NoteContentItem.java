/*
 * Pairs a NoteContent with an int index; with no setters, both values are fixed once constructed.
 */
package cn.ralvonex.bo;

public class NoteContentItem {

    private NoteContent noteContent;
    private int index;

    /**
     * Leaves noteContent null and index 0.
     */
    public NoteContentItem() {

    }

    public NoteContentItem(int index, NoteContent noteContent) {
        this.index = index;
        this.noteContent = noteContent;
    }

    public NoteContent getNoteContent() {
        return noteContent;
    }

    public int getIndex() {
        return index;
    }
}
