package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the android-gif-drawable library (not served): shows a GIF file's first frame,
 * still.
 */
public class GifDrawable extends BitmapDrawable {

    public GifDrawable(File file) throws IOException {
        super((Resources) null, firstFrame(file));
    }

    private static Bitmap firstFrame(File file) throws IOException {
        // Any image BitmapFactory can read is accepted here, while the library's own decoder takes
        // GIF data only.
        Bitmap frame = BitmapFactory.decodeFile(file.getPath());
        if (frame == null) {
            throw new IOException("not a readable image: " + file);
        }
        return frame;
    }
}
