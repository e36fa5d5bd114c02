package cn.ralvonex.android.ui;

import java.io.File;
import java.io.FilenameFilter;

/**
 * The image cache entries that a clear removes: all but the ".nomedia" marker.
 */
class NoMediaDirFilter implements FilenameFilter {
    final SettingActivity activity;

    NoMediaDirFilter(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(File dir, String name) {
        return !".nomedia".equals(name);
    }
}
