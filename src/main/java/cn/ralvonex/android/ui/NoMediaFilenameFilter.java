package cn.ralvonex.android.ui;

import java.io.File;
import java.io.FilenameFilter;

/**
 * The image cache files that count towards the cache size: all but the ".nomedia" marker and
 * folders.
 */
class NoMediaFilenameFilter implements FilenameFilter {
    final SettingActivity activity;

    NoMediaFilenameFilter(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(File dir, String name) {
        return !".nomedia".equals(name) && new File(dir, name).isFile();
    }
}
