/*
 * Static helpers for files in one flat directory: copying one file to another, deleting a single
 * path, deleting a directory's direct entries, and summing the byte lengths of those entries. The
 * listing methods build each child path as directoryPath + "/" + name and look only one level
 * deep. They catch exceptions, so a failed listing or delete just prints a stack trace. The
 * two-argument clear and size methods pass a new DefaultFilenameFilter to their filtered forms.
 */
package cn.ralvonex.util;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;

public class CacheCleaner {




    /**
     * Streams source into target in 5 KB chunks; FileOutputStream creates target or truncates it
     * first. The finally blocks close the raw streams even when the copy throws, and the exception
     * then reaches the caller.
     */
    public static void copyFile(File source, File target) throws IOException {

        FileInputStream fi = new FileInputStream(source);
        try {
            BufferedInputStream in = new BufferedInputStream(fi);
            FileOutputStream fo = new FileOutputStream(target);
            try {
                BufferedOutputStream out = new BufferedOutputStream(fo);
                int len = -1;
                byte[] b = new byte[1024 * 5];
                while ((len = in.read(b)) != -1) {
                    out.write(b, 0, len);
                }
                out.flush();
                in.close();
                out.close();
            } finally {
                fo.close();
            }
        } finally {
            fi.close();
        }
    }

    /**
     * Does nothing if the path is missing, and ignores the boolean from delete, so a failed
     * delete, such as of a non-empty directory, goes unreported.
     */
    public static void deleteFile(String filename) {

        File file = new File(filename);

        if (file.exists()) {

            file.delete();

        }



    }

    public static void clearDirectory(Context context, String directoryPath) {
        clearDirectory(context, directoryPath, new DefaultFilenameFilter());
    }

    public static void clearDirectory(Context context, String directoryPath, FilenameFilter filter) {

        File dirFile = new File(directoryPath);
        if (dirFile.exists()) {
            try {
                // Only names the filter accepts are deleted; list gives null when the path is not
                // a readable directory, which the null check handles.
                String[] filenames = dirFile.list(filter);
                if (filenames != null && filenames.length > 0) {
                    for (String name : filenames) {
                        String filePath = directoryPath + "/" + name;
                        // File.delete does not recurse, so a subdirectory entry is removed only
                        // when it is empty.
                        new File(filePath).delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static void clearAllFiles(Context context, String directoryPath) {

        File dirFile = new File(directoryPath);
        if (dirFile.exists()) {
            try {
                // Unlike clearDirectory, every entry is listed, with no filter.
                String[] filenames = dirFile.list();
                if (filenames != null && filenames.length > 0) {
                    for (String name : filenames) {
                        String filePath = directoryPath + "/" + name;
                        new File(filePath).delete();

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public static long getDirectorySize(Context context, String directoryPath) {
        return getDirectorySize(context, directoryPath, new DefaultFilenameFilter());
    }

    public static long getDirectorySize(Context context, String directoryPath, FilenameFilter filter) {
        // maxSize is the running total of entry lengths in bytes: entries of 100 and 250 bytes
        // give 350, and a missing directory or no matches gives 0.
        long maxSize = 0;
        File dirFile = new File(directoryPath);
        if (dirFile.exists()) {
            try {
                String[] filenames = dirFile.list(filter);
                if (filenames != null && filenames.length > 0) {
                    for (String name : filenames) {
                        String filePath = directoryPath + "/" + name;
                        maxSize += new File(filePath).length();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return maxSize;
    }


}
