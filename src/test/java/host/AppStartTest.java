package host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as its host runs it: the stand-in server of stubs/ on this machine, the
 * Application that the manifest names, then the manifest's launcher activity and each activity
 * it hands on to, until the app settles. Prints the activity reached with its visible texts and
 * writes target/start.png. README: {@code mvn -q -B test -Dtest=AppStartTest}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi",
        shadows = {DeviceTabHost.class, DeviceTabHost.DeviceTabSpec.class})
public class AppStartTest {

    @Rule
    public final SeededServer server = new SeededServer();

    @Test
    public void startReachesLauncherActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent the manifest declares. The first activity must be of that exact class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String launcher = launch.getComponent().getClassName();
        Activity first = start(launch);
        assertEquals(launcher, first.getClass().getName());

        Activity current = first;
        // 100 rounds of 100 ms looper time plus 20 ms of real sleep, about 10 s of looper time in
        // all. Each started activity is built and becomes current, and earlier ones are not
        // finished.
        for (int round = 0; round < 100; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            Intent next = shadowOf(app).getNextStartedActivity();
            // Intents without a component name no class to build, so they are skipped.
            if (next != null && next.getComponent() != null) {
                current = start(next);
            }
        }
        System.out.println("Reached: " + current.getClass().getName());
        // The decor view covers the whole window, so the texts and the picture include the bars
        // the activity shows.
        View root = current.getWindow().getDecorView();
        for (String text : visibleTexts(root, new ArrayList<String>())) {
            System.out.println("  " + text);
        }
        screenshot(root, new File("target/start.png"));
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        // Builds the activity from the class named in the intent. setup() runs it to resumed, and
        // visible() attaches its window so it is laid out and can be drawn.
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().visible().get();
    }

    private static List<String> visibleTexts(View view, List<String> out) {
        // isShown is false if this view or any ancestor is hidden, so the whole subtree is
        // skipped. Texts come out depth-first, in child order.
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleTexts(group.getChildAt(i), out);
            }
        }
        return out;
    }

    private static void screenshot(View root, File file) throws Exception {
        // The bitmap takes the root's laid-out size, set by the config's w360dp-h640dp-xhdpi
        // screen.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getPath());
    }
}
