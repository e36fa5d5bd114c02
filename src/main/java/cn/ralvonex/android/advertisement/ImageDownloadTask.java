/*
 * Downloads an image from a URL on the AsyncTask background thread. It reads the whole response
 * into memory in 4 KB chunks and decodes it into a BitmapDrawable. The drawable is then handed to
 * the subclass's onImageLoaded on the UI thread. A malformed URL or an IO failure is printed and
 * yields a null drawable.
 */
package cn.ralvonex.android.advertisement;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public abstract class ImageDownloadTask extends AsyncTask<Void, Void, Drawable> {
    private String url;

    public ImageDownloadTask(String url) {
        this.url = url;
    }

    protected Drawable loadDrawable(Void... voids) {
        Drawable mDrawable = null;
        InputStream is = null;
        try {
            URL url = new URL(this.url);
            is = (InputStream) url.openConnection().getContent();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len = 0;
            while (true) {
                // read returns -1 at end of stream, which ends the loop; each chunk copies only
                // the len bytes actually read.
                len = is.read(buffer);
                if (len == -1) {
                    break;
                }
                bos.write(buffer, 0, len);

            }
            byte[] bitmapData = bos.toByteArray();
            // decodeByteArray returns null for data it cannot decode, yet the drawable below is
            // still created. So onImageLoaded can receive a drawable with no bitmap.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length);
            mDrawable = new BitmapDrawable(bitmap);
            is.close();
            bos.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return mDrawable;
    }

    protected void notifyResult(Drawable drawable) {
        // Calls the base onPostExecute directly and then the subclass hook, so subclasses
        // implement onImageLoaded rather than overriding onPostExecute.
        super.onPostExecute(drawable);
        onImageLoaded(drawable);
    }

    public abstract void onImageLoaded(Drawable drawable);

    @Override
    protected Drawable doInBackground(Void... voids) {
        return loadDrawable(voids);
    }

    @Override
    protected void onPostExecute(Drawable drawable) {
        notifyResult(drawable);
    }
}
