/*
 * Runs the send-log flow for an Activity. After checking that external storage is mounted, it
 * starts a LoadDataAsyncTaskEx whose listener packs recent logs into a zip. On completion, the
 * listener either shows a toast or opens the mail chooser through MailUtils.sendFileEmail with the
 * stored user.
 */
package cn.ralvonex.android.util;

import android.app.Activity;
import android.os.Environment;

import cn.ralvonex.android.R;
import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.facade.LoadDataAsyncTaskEx;
import cn.ralvonex.bo.User;
import cn.ralvonex.task.AsyncLoadDataListener;
import cn.ralvonex.task.LoadDataAsyncTask;
import cn.ralvonex.util.ContextUtils;

public class SendErrorLogManager {

    public static final String NONE = "NONE";
    private final Activity activity;
    private final User user;

    public SendErrorLogManager(Activity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    public void sendErrorLog() {
        String sdCardState = Environment.getExternalStorageState();
        // Any state other than MEDIA_MOUNTED, including read-only, stops the flow with a toast.
        if (!sdCardState.equals(Environment.MEDIA_MOUNTED)) {
            ContextUtils.showToast(activity, R.string.sdcarderror);
            return;
        }
        new LoadDataAsyncTaskEx(activity, new AndroidConfiguration(activity), mySendLogAsyncLoadDataListener, null, activity.getString(R.string.submiting)).execute();
    }

    /**
     * 发送日志数据
     */
    private AsyncLoadDataListener mySendLogAsyncLoadDataListener = new AsyncLoadDataListener() {

        // MailUtils.clearZipFiles runs before the new zip is built.
        public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask, Object taskdata) {
            // 清除日志文件
            MailUtils.clearZipFiles(activity);
            String fileName = null;
            try {
                fileName = MailUtils.getLogZipFile(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Three outcomes are possible: null if zipping threw, NONE if no recent log exists, or
            // the zip's path.
            return fileName;
        }

        public void onGetAsyncLoadDataCompleted(Object taskdata, Object object) {
            if (object == null) {
                ContextUtils.showToast(activity, R.string.sendlogfailed);
            } else {
                String fileName = (String) object;
                // The comparison is by content, so the NONE string from MailUtils matches this
                // constant.
                if (fileName.equals(NONE)) {
                    ContextUtils.showToast(activity, R.string.sendlognone);
                } else {
                    MailUtils.sendFileEmail(activity, fileName, user);
                }
            }
        }

        public void onGetAsyncLoadDataCanceled(Object taskdata) {
        }
    };
}
