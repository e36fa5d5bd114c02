package cn.ralvonex.bo;

/**
 * Placeholder entry of a note page that holds no reply (for example an owner-only page without
 * the owner's floors), so that the list is never empty.
 */
public class NoteContentNull extends Entity {

    private static final long serialVersionUID = 1L;
}
