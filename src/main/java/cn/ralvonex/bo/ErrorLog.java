/*
 * Mutable record of one logged error: an int id, a description, a time stamp held as a string and
 * a file name. Each field has a plain setter and getter, and the class has no JSON creator or
 * parsing.
 */
package cn.ralvonex.bo;

/**
 * @Description: Error Log BO
 */

public final class ErrorLog extends Entity {

    private static final long serialVersionUID = 1L;

    /** 错误的标识 */
    private int id;

    /** 错误描述 */
    private String errorDesc;

    /** 记录时间 */
    private String timeStamp;

    /** 文件名称 */
    private String fileName;

    /**
     * @hide
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @hide
     */
    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    /**
     * @hide
     */
    public void setTimeStamp(String time) {
        // Takes the time already formatted as text; nothing in this class parses or checks it.
        timeStamp = time;
    }

    public int getId() {
        return id;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * @hide
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

}
