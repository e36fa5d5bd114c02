/*
 * Tracks one remote file transfer: URL, file name, response code, size, current position, retry
 * count and a running MD5 of the bytes seen. Each chunk must go through updateMd5 in order, since
 * that call both advances filePosition and feeds the digest; getMD5String then gives the hex hash.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.MD5Util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class RemoteFileObject {

    private long        retryCound = 0;
    private MessageDigest md5Digest;
    private int         responseCode;
    private String      fileName;
    private String      url;
    private long fileSize;
    private long filePosition;

    public RemoteFileObject() {
        try {
            // When MD5 is unavailable, md5Digest stays null; updateMd5 then only advances the
            // position, and getMD5String returns null.
            md5Digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

    }

    public void setFileSize(final long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFilePosition(final long filePosition) {
        this.filePosition = filePosition;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getFilePosition() {
        return filePosition;
    }

    /**
     * Example: position 100 and readCount 50 give position 150, with buffer[offset] through
     * buffer[offset + 49] hashed.
     */
    public void updateMd5(final byte[] buffer, final int offset, final int readCount) {
        filePosition += readCount;
        if (md5Digest != null) {
            md5Digest.update(buffer, offset, readCount);
        }
    }

    /**
     * MessageDigest.digest resets the digest, so a second call with no new updates returns the
     * hash of empty input, not the same value.
     */
    public String getMD5String() {
        if (md5Digest != null) {
            return MD5Util.toHexString(md5Digest.digest());
        } else {
            return null;
        }

    }

    public void addRetryCound() {
        retryCound++;
    }

    public long getRetryCound() {
        return retryCound;
    }

    public void setResponseCode(final int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setFileName(final String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }


}
