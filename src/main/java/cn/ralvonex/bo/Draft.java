/*
 * Holds one unsent post or reply as plain fields with getters and setters; it does no parsing of
 * its own. The images live in a single string field, imagePath, which two pairs of accessors
 * share. getImages/setImages and getImagePath/setImagePath read and write the same value, so a
 * change made through either pair shows in the other.
 */
package cn.ralvonex.bo;

/**
 * 草稿: an unsent post or reply, stored per block and note.
 */
public class Draft extends Entity {

    private static final long serialVersionUID = 1L;

    private String title;
    private String content;
    private int type;
    private String categoryId;
    private String category;
    private String noteId;
    private String name;
    /** local image uris joined by "," */
    private String imagePath;
    /**
     * voicePath and voiceTime are set separately, so a draft can carry one without the other.
     */
    private String voicePath;
    private int voiceTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getNoteId() {
        return noteId;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImages() {
        return imagePath;
    }

    /**
     * Writes imagePath, so it replaces any value set through setImagePath. For example,
     * setImagePath("a") followed by setImages("b") leaves getImagePath() returning "b".
     */
    public void setImages(String images) {
        this.imagePath = images;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public int getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(int voiceTime) {
        this.voiceTime = voiceTime;
    }
}
