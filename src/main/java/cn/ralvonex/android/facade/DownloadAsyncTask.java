/*
 * Downloads one picture URL to external storage in the background and reports the result with a
 * toast. onPreExecute shows an indeterminate progress dialog only when info text was given, and
 * pressing Back in it cancels the task. doInBackground gets a free file name from getPicName and
 * passes it to ImageUtils.downloadBitmap. onPostExecute closes the dialog and, unless the task was
 * cancelled, toasts either the saved path or a failure message. getPicPath and getPicName are
 * static and can also be called on their own.
 */
package cn.ralvonex.android.facade;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.ralvonex.android.R;
import cn.ralvonex.config.ConfigurationFactory;
import cn.ralvonex.log.Log;
import cn.ralvonex.util.ContextUtils;
import cn.ralvonex.util.ImageUtils;

import java.io.File;

public class DownloadAsyncTask extends AsyncTask<String, Void, String> {

  private String infoText;

  private Context context;

  private ProgressDialog progressDialog;

  public DownloadAsyncTask(final Context context, final String infotext) {
    this.context = context;
    this.infoText = infotext;
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    progressDialog = null;
    if (infoText != null && infoText.length() > 0) {
      // The dialog is only created when the text is non-null and non-empty; otherwise
      // progressDialog stays null and the later null check skips it.
      progressDialog = ProgressDialog.show(context, "", infoText, true);
      progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
          // A repeat count of 0 means only the first Back press acts, not key auto-repeats.
          if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // cancel(true) returns false once the task has finished or was already cancelled; the
            // dialog is dismissed here only when cancelling works. The listener returns false so
            // the key event still passes on.
            if (DownloadAsyncTask.this.cancel(true)) {
              dialog.dismiss();
            }
          }
          return false;
        }
      });
    }
  }

  @Override
  protected String doInBackground(final String... params) {
    String saveFileName = null;
    final String url = params[0];
    // A URL with no '.' after its last '/' gives a null name, so nothing is downloaded and the
    // failure toast is shown.
    saveFileName = getPicName(context, null, url);

    if (saveFileName != null) {
      final int result = ImageUtils.downloadBitmap(context, url, saveFileName);
      // Only the success code returns the path; any other result falls through to null and the
      // failure toast.
      if (result == ImageUtils.IMAGE_RESULT_SUCCESS) {
        return saveFileName;
      }
    }
    return null;
  }

  @Override
  protected void onPostExecute(final String result) {
    // The dialog is dismissed before the cancel check, so it closes whether or not the task was
    // cancelled.
    if (progressDialog != null) {
      progressDialog.dismiss();
    }

    if (!isCancelled()) {
      if (result != null) {
        final String text = context.getString(R.string.downloadpicsuccess, result);
        ContextUtils.showToast(context, text);
      } else {
        ContextUtils.showToast(context, R.string.downloadpicfault);
      }
    }
  }

  public static String getPicPath(final Context context) {
    final String picPath = context.getString(R.string.picturesavepath);
    final File file = Environment.getExternalStorageDirectory();
    final StringBuilder sb = new StringBuilder();
    // The path is built as storage root, then the configured SD card folder if not null, then the
    // picture folder. For example, root /sdcard, folder app and picture folder pics give
    // /sdcard/app/pics.
    sb.append(file.getAbsoluteFile()).append("/");
    final String sdCardPath = ConfigurationFactory.getSetting(context).getApplicationSDCardPath();
    if (sdCardPath != null) {
      sb.append(sdCardPath).append("/");
    }
    sb.append(picPath);
    return sb.toString();
  }

  public static String getPicName(final Context context, final String pictureSavePath, final String url) {
    final int index = url.lastIndexOf('.');
    String fileName = null;
    if (index < 0 || index < url.lastIndexOf('/')) {
      fileName = null;
    } else {
      String path = pictureSavePath;
      if (TextUtils.isEmpty(path)) {
        // An empty or null save path falls back to the default picture folder.
        path = getPicPath(context);
      }
      final String lowfilefix = url.substring(index).toLowerCase();
      final int startindex = url.lastIndexOf('/');
      final String name = url.substring(startindex + 1, index).toLowerCase();
      // .jpeg and .bmp are saved with a .jpg extension; other extensions are kept, lowercased. For
      // example, .../A.JPEG becomes <path>/a.jpg.
      if (lowfilefix.equals(".jpeg") || lowfilefix.equals(".bmp")) {
        fileName = path + "/" + name + ".jpg";
      } else {
        fileName = path + "/" + name + lowfilefix;
      }
      int fileIndex = 0;
      File f = new File(fileName);
      // While the name is taken, a counter starting at 0 is put before the extension: a.jpg is
      // tried first, then a0.jpg, a1.jpg and so on until a name is free.
      while(f.exists()){
        if (lowfilefix.equals(".jpeg") || lowfilefix.equals(".bmp")) {
          fileName = path + "/" + name+ fileIndex + ".jpg";
        } else {
          fileName = path + "/" + name + fileIndex + lowfilefix;
        }
        f = new File(fileName);
        fileIndex++;
      }
      Log.i("WebPictureView", "save filename=" + fileName);
    }
    return fileName;
  }

}
