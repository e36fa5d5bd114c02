/*
 * Holds one file for a multipart upload: its file name, form field name, content type and an input
 * stream opened on the file.
 */
package cn.ralvonex.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 文件属性,用于上传文件
 * 
 * 
 */
public class FilePart {
    private String fileName;
    private String fieldName;
    private String contentType = "application/octet-stream";
    private final File file;
    private InputStream stream;

    /**
     * 构造函数
     * 
     * @param fileName 文件名
     * @param file 文件
     * @param fieldName 字段信息
     * @param contentType 内容类型
     */
    public FilePart(String fileName, File file, String fieldName, String contentType) {
        this.fileName = fileName;
        this.fieldName = fieldName;
        this.file = file;
        try {
            // The stream is opened here, so a missing file fails construction with
            // IllegalArgumentException rather than failing at upload time. getStream hands out
            // this same stream, and the reader closes it.
            this.stream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        // A null contentType keeps the application/octet-stream default.
        if (contentType != null)
            this.contentType = contentType;
    }

    public File getFile() {
        return file;
    }

    public InputStream getStream() {
        return stream;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getContentType() {
        return contentType;
    }
}
