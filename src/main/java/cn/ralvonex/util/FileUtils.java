/*
 * File helpers: a buffered byte copy, a delete that does nothing when the path is absent, and a
 * clear and size pair that act on the direct entries of one directory chosen by a FilenameFilter.
 * The picture variants pass the private ImageFilter, which matches common image extensions. Errors
 * while listing, deleting or sizing are printed and swallowed, so clearFiles may stop partway and
 * calculateFiles may return a partial sum.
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

/**
 * 文件处理类
 */
public class FileUtils {
    /**
     * 复制文件
     * 
     * @param src 源文件
     * @param dest 复制文件
     * @throws IOException
     */
    public static void copyFile(File src, File dest) throws IOException {
        FileInputStream fi = null;
        FileOutputStream fo = null;
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        // The input is opened outside the try, so if src can't be opened nothing else has been
        // created and the exception reaches the caller directly.
        fi = new FileInputStream(src);
        try {
            in = new BufferedInputStream(fi);
            fo = new FileOutputStream(dest);
            out = new BufferedOutputStream(fo);
            // Copies in 5 KB chunks until read returns -1 at end of file.
            byte[] b = new byte[5 * 1024];
            int len = 0;
            while ((len = in.read(b)) != -1) {
                out.write(b, 0, len);
            }
            out.flush();
            in.close();
            out.close();
        } finally {
            // The nested finally closes the input file even if closing the output throws.
            try {
                if (fo != null) {
                    fo.close();
                }
            } finally {
                fi.close();
            }
        }
    }

    public static void deleteFile(String filePath) {
        File deleteFile = new File(filePath);
        if (deleteFile.exists()) {
            deleteFile.delete();
        }
    }
    
    /** 清除所有图片文件 */
    public static void clearPictureFiles(Context context, String dir) {
        clearFiles(context, dir, new ImageFilter());
    }
    
    /** 清除所有文件 */
    public static void clearFiles(Context context, String dir, FilenameFilter filter) {
        File path = new File(dir);
        if (path.exists()) {
            try {
                String[] picturefiles = path.list(filter);
                if (picturefiles != null && picturefiles.length > 0) {
                    for (String pictureName : picturefiles) {
                        // The names from list are relative, so the directory path is joined back
                        // on. Subdirectories are not walked into.
                        File file = new File(dir + "/" + pictureName);
                        file.delete();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /** 计算所有的图片文件大小 */
    public static long calculatePictureFiles(Context context, String dir) {
       return calculateFiles(context,dir,new ImageFilter());
    }
    
    /** 计算所有的文件大小 */
    public static long calculateFiles(Context context, String dir, FilenameFilter filter) {
        File path = new File(dir);
        if (!path.exists()) {
            // A missing directory counts as 0 bytes.
            return 0;
        }
        long fileSize = 0;
        try {
            String[] files = path.list(filter);
            if (files != null && files.length > 0) {
                for (String file : files) {
                    File picture = new File(dir + "/" + file);
                    fileSize = fileSize + picture.length();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return fileSize;
    }

    private static  class ImageFilter implements FilenameFilter{

        @Override
        public boolean accept(File file, String name) {
            // The name is lowercased first, so "IMG.JPG" matches too.
            String lowfile= name.toLowerCase();
            return lowfile.endsWith(".jpg") || lowfile.endsWith(".jpeg") || lowfile.endsWith(".bmp")
            || lowfile.endsWith(".png") || lowfile.endsWith(".gif");
        }
        
    }
}
