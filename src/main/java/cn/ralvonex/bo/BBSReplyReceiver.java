package cn.ralvonex.bo;

/**
 * Holds the note a reply targets, plus the reply's content, type and picture flag.
 */
public final class BBSReplyReceiver extends Entity {
    private static final long serialVersionUID = 1L;
    
    private Entity noteEntity;
    
    private String content;
    
    private int replyType;
    
    private boolean hasPicture;
    
    public Entity getNoteEntity() {
        return noteEntity;
    }
}
