/*
 * Mutable holder for a reply being composed: the note it answers, the text, a reply type and
 * whether a picture is attached. replyType and hasPicture can be set but not read back through the
 * members shown here.
 */
package cn.ralvonex.bo;

public final class BBSReplyReceiver extends Entity {
    private static final long serialVersionUID = 1L;
    
    private Entity noteEntity;
    
    private String content;
    
    private int replyType;
    
    private boolean hasPicture;
    
    public Entity getNoteEntity() {
        return noteEntity;
    }

    public void setNoteEntity(Entity noteEntity) {
        this.noteEntity = noteEntity;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    public void setHasPicture(boolean hasPicture) {
        this.hasPicture = hasPicture;
    }
}
