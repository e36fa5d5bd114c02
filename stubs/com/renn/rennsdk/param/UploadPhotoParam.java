package com.renn.rennsdk.param;

import java.io.File;

/**
 * Stand-in for the Renren open SDK (not served): a photo upload: its description and its file.
 */
public class UploadPhotoParam {
    String description;
    File file;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
