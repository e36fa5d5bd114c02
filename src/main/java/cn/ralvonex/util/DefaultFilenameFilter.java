package cn.ralvonex.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * The entries a cache clean touches: all but hidden ones such as ".nomedia".
 */
public class DefaultFilenameFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String name) {
        return !name.startsWith(".");
    }
}
