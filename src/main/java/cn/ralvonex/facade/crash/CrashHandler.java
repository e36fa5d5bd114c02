/*
 * Installs itself as the process-wide uncaught exception handler; on a crash it writes the stack
 * trace to a log file on a separate thread and, if enabled, shows a toast on another thread. It
 * then waits two seconds and kills the process. The previous default handler is kept, but it is
 * only called when handleException returns false.
 */
package cn.ralvonex.facade.crash;

import android.content.Context;
import android.os.Environment;

import cn.ralvonex.config.SettingsCache;
import cn.ralvonex.util.DateUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * 未捕获异常处理器
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler defaultHandler;

    private final boolean showToast;

    /**
     * Package-private so that LogWriterTask and ToastThread can read it.
     */
    final Context context;

    public CrashHandler(Context context, boolean showToast) {
        // Must run before setDefaultUncaughtExceptionHandler below, because reading it afterwards
        // would return this handler itself.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.context = context;
        this.showToast = showToast;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        //异步线程写入错误日志
        new Thread(new LogWriterTask(this, ex)).start();
        // handleException returns true for any input, so control reaches the else branch.
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // The pause lets the log-writing and toast threads run before the process is
                // killed.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            // Exits with status 10 if killProcess has not already ended the process.
            System.exit(10);
        }
    }

    /**
     * 自定义错误处理，打印异常并按需提示.
     *
     * @param ex Throwable
     */
    private boolean handleException(Throwable ex) {
        if (ex != null) {
            ex.printStackTrace();
            if (showToast) {
                new ToastThread(this).start();
            }
        }
        return true;
    }

    /**
     * 保存错误信息到文件中
     *
     * @param e Throwable
     */
    final void writeLogFile(Context context, Throwable e) {
        String sdStatus = Environment.MEDIA_UNKNOWN;
        try {
            // A NullPointerException here is treated as an unmounted card: the empty string never
            // equals MEDIA_MOUNTED, so the method returns.
            sdStatus = Environment.getExternalStorageState();
        } catch (NullPointerException npe) {
            sdStatus = "";
        }
        // 检测SD卡是否存在
        boolean isExits = Environment.MEDIA_MOUNTED.equals(sdStatus);
        if (!isExits) {
            return;
        }

        String filename = SettingsCache.getConfig(context).getFolderName();
        // For example, a folder name of app gives the path external root + /app/log/.
        String logFolder = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + filename + "/log/";
        // 判断目录是否存在，不存在则创建之
        File folder = new File(logFolder);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        String logFile = logFolder + DateUtil.getFileNameTime() + ".log";
        try {
            File file = new File(logFile);
            // If the file already exists, createNewFile returns false and FileOutputStream
            // truncates it; I/O failures are only printed.
            file.createNewFile();
            PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file)), true);
            e.printStackTrace(pw);
            pw.close();

        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

}
