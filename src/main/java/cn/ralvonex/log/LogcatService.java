package cn.ralvonex.log;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import cn.ralvonex.config.SettingsCache;
import cn.ralvonex.util.DateUtil;

import java.io.File;

/**
 * Records the device log into the app's log folder on external storage (where the crash logs
 * lie and the error-log mail collects them), then stops.
 */
public class LogcatService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final File folder = new File(Environment.getExternalStorageDirectory(),
                SettingsCache.getConfig(this).getFolderName() + "/log");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    folder.mkdirs();
                    String file = new File(folder, DateUtil.getFileNameTime() + ".log").getPath();
                    Runtime.getRuntime().exec(new String[] { "logcat", "-d", "-f", file }).waitFor();
                } catch (Exception e) {
                    Logger.error("LogcatService", "log not recorded", e);
                }
                stopSelf();
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
