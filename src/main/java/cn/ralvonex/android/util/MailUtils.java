/*
 * Builds zip files in a log folder under the configured external-storage path and hands a zip to
 * an email chooser. getLogZipFile zips only the .log files dated within the last three days.
 * zipFileLog zips a given list of files, and zipErrorLog zips in-memory ErrorLog texts.
 * clearZipFiles hands the folder's .zip files to FileUtils.clearFiles. NONE is returned when there
 * is nothing to zip.
 */
package cn.ralvonex.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import cn.ralvonex.android.R;
import cn.ralvonex.bo.ErrorLog;
import cn.ralvonex.bo.User;
import cn.ralvonex.config.ConfigurationFactory;
import cn.ralvonex.app.network.ApplicationUtils;
import cn.ralvonex.app.network.ClientVersionInfo;
import cn.ralvonex.util.DateUtils;
import cn.ralvonex.util.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MailUtils {

    public static final String NONE = "NONE";

    /**
     * Produces the eight-digit year-month-day prefix that LogFilter compares log file names
     * against.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * 清空日志文件
     */
    public static void clearZipFiles(Context context) {
        String path = ConfigurationFactory.getSetting(context).getApplicationSDCardPath();
        File file = Environment.getExternalStorageDirectory();
        // The trailing slash matters, because callers append file names directly to this string.
        String pathFileName = file.getAbsoluteFile() + "/" + path + "/log/";
        FileUtils.clearFiles(context, pathFileName, new ZipFilter());
    }

    private static class ZipFilter implements FilenameFilter {
        public boolean accept(File dir, String name) {
            // The match is case-insensitive, so both a.zip and A.ZIP are accepted.
            if (name.toLowerCase().endsWith(".zip")) {
                return true;
            }
            return false;
        }
    }

    /**
     * 获得日志文件
     */
    public static String getLogZipFile(Context context) throws Exception {
        String logFileName;
        String path = ConfigurationFactory.getSetting(context).getApplicationSDCardPath();
        File file = Environment.getExternalStorageDirectory();
        String pathFileName = file.getAbsoluteFile() + "/" + path + "/log/";
        File filePath = new File(pathFileName);
        // Unlike the zip methods below, a missing folder is not created here; the method just
        // reports NONE.
        if (!filePath.exists()) {
            logFileName = NONE;
            return logFileName;
        }

        String[] files = filePath.list(new LogFilter());
        // File.list returns null on an I/O error, which is treated the same as an empty folder.
        if (files == null || files.length == 0) {
            logFileName = NONE;
            return logFileName;
        }

        List<String> list = new ArrayList<String>();
        for (String name : files) {
            // Full paths are stored because zip opens each file by name.
            list.add(pathFileName + name);
        }

        // The zip is written into the same log folder, but LogFilter accepts only .log names, so
        // later calls never pack an earlier zip.
        logFileName = pathFileName + DateUtils.getTimeFileName() + ".zip";
        zip(logFileName, list);
        return logFileName;
    }

    private static class LogFilter implements FilenameFilter {

        private final String todayPrefix;
        private final String yesterdayPrefix;
        private final String dayBeforePrefix;

        public LogFilter() {
            Date date = new Date();
            todayPrefix = dateFormat.format(date);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar is lenient, so setting DATE to 0 on the first of a month resolves to the
            // last day of the previous month; the second step works the same way.
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 1);
            date = calendar.getTime();
            yesterdayPrefix = dateFormat.format(date);

            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 1);
            date = calendar.getTime();
            dayBeforePrefix = dateFormat.format(date);
        }

        public boolean accept(File dir, String name) {
            String lowfile = name.toLowerCase();
            if (lowfile.endsWith(".log")) {
                // All three prefixes are digits, so lowercasing the name does not affect the date
                // match.
                if (lowfile.startsWith(todayPrefix) || lowfile.startsWith(yesterdayPrefix) || lowfile.startsWith(dayBeforePrefix)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 压缩滴时日志文件
     * 
     * @param context
     * @return
     * @throws Exception
     */
    public static String zipFileLog(Context context, List<String> fileNames) throws Exception {
        String logFileName;
        String path = ConfigurationFactory.getSetting(context).getApplicationSDCardPath();
        File file = Environment.getExternalStorageDirectory();
        String pathFileName = file.getAbsoluteFile() + "/" + path + "/log/";
        File filePath = new File(pathFileName);
        if (!filePath.exists()) {
            // The folder is created first so that FileOutputStream can create the zip inside it.
            filePath.mkdirs();
        }
        logFileName = pathFileName + DateUtils.getTimeFileName() + ".zip";
        zip(logFileName, fileNames);
        return logFileName;
    }

    /**
     * 压缩滴时日志文件
     * 
     * @param context
     * @return
     * @throws Exception
     */
    public static String zipErrorLog(Context context, List<ErrorLog> errorMsgs) throws Exception {
        String logFileName;
        String path = ConfigurationFactory.getSetting(context).getApplicationSDCardPath();
        File file = Environment.getExternalStorageDirectory();
        String pathFileName = file.getAbsoluteFile() + "/" + path + "/log/";
        File filePath = new File(pathFileName);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        logFileName = pathFileName + DateUtils.getTimeFileName() + ".zip";
        zipMessage(logFileName, errorMsgs);
        return logFileName;
    }

    // 压缩
    // zipFileName : 压缩后zip文件的名称及路径
    // fileNameList : 被压缩文件的完全路径名列表
    private static void zip(String zipFileName, List<String> fileNameList) throws Exception {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFileName));
        try {
            for (String fileName : fileNameList) {
                File file = new File(fileName);
                // Files that no longer exist are skipped without error; an empty list yields a zip
                // with no entries.
                if (file.exists()) {
                    zip(out, file, "");
                }
            }
        } finally {
            // Closing the ZipOutputStream writes the zip's central directory; without it the
            // archive cannot be read.
            out.close();
        }
    }

    private static void zipMessage(String zipFileName, List<ErrorLog> errorMsgs) throws Exception {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFileName));
        try {
            for (ErrorLog errorLog : errorMsgs) {
                zip(out, errorLog);
            }
        } finally {
            out.close();
        }
    }

    private static void zip(ZipOutputStream out, File f, String base) throws Exception { // 方法重载
        // The entry uses only the bare file name and ignores base, so two files with the same name
        // from different folders make putNextEntry throw a ZipException for a duplicate entry.
        ZipEntry entry = new ZipEntry(f.getName());
        out.putNextEntry(entry);

        InputStream in = new FileInputStream(f);
        int b;
        while ((b = in.read()) != -1) {
            out.write(b);
        }
        in.close();
    }

    private static void zip(ZipOutputStream out, ErrorLog errorLog) throws Exception { // 方法重载
        // Each entry is named by its timestamp, so two ErrorLogs with equal timestamps cause a
        // duplicate-entry ZipException.
        String name = errorLog.getTimeStamp() + ".log";
        ZipEntry entry = new ZipEntry(name);
        out.putNextEntry(entry);

        // getBytes uses the platform default charset to encode the text.
        InputStream in = new ByteArrayInputStream(errorLog.getErrorDesc().getBytes());
        int b;
        while ((b = in.read()) != -1) {
            out.write(b);
        }
        in.close();
    }

    /**
     * 发送邮件，这里发送zip文件
     */

    public static boolean sendFileEmail(Activity context, String filename, User user) {
        File file = new File(filename);
        // If the file is missing, no intent is started and false is returned.
        if (file.exists()) {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            // A null user contributes an empty name to the mail body.
            String userName = (user == null) ? "" : user.getUserName();
            ClientVersionInfo vinfo = ApplicationUtils.getApplicationVersionInfo(context);
            String content = context.getString(R.id.maillogcontent, context.getString(R.string.app_name), userName,
                    vinfo.getVersionName(), Integer.valueOf(vinfo.getVersionCode()), Build.MODEL, Build.VERSION.SDK,
                    Build.BRAND, vinfo.getDisplayWidth(), vinfo.getDisplayHeight());

            intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { context
                    .getString(R.id.default_log_emailaddress) });
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getString(R.id.maillogsubject));
            intent.putExtra(android.content.Intent.EXTRA_TEXT, content);
            intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(file));
            intent.setType("application/octet-stream");
            // createChooser lets the user pick the mail app on each send.
            intent = Intent.createChooser(intent, context.getString(R.string.about_mailer_chooser_text));
            context.startActivity(intent);
            return true;
        }
        return false;
    }

}
