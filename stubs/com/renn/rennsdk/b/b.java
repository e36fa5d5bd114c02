package com.renn.rennsdk.b;

import java.io.File;

/**
 * Stand-in for the Renren open SDK (not served): a photo upload under its obfuscated name b: its description and its file.
 */
public class b {
    String description;
    File file;

    public void a(String description) {
        this.description = description;
    }

    public void a(File file) {
        this.file = file;
    }
}
