/*
 * Starts the in-memory backend on a loopback port and saves its address as the app's base URL. It
 * then builds SplashActivity through Robolectric's full lifecycle and, if that activity started
 * another, builds that one from the same intent. After each launch the main looper is drained and
 * the window is drawn into step0.png or step1.png. The view tree of whichever activity came last
 * goes to views.txt and stdout before the server stops. Only one hop is followed, so screens
 * reached after the second are not captured.
 */
package com.miribex.control.kidgy.preview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.common.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import backend.BackendServer;

/**
 * Not a test (surefire's default includes don't match "*Preview"): the host's part of a start. Starts
 * stubs/backend (-Dpreview.port, -Dpreview.data: its JSON file), points the app at it, launches the
 * launcher activity as Android does and follows where it routes; writes a PNG per screen and the view
 * tree of the last one to target/preview/. Run by PreviewMain (mvn exec:exec).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppPreview {
    @Test
    public void preview() throws Exception {
        File dir = new File(System.getProperty("preview.dir", "target/preview"));
        dir.mkdirs();
        String data = System.getProperty("preview.data", "");
        // An empty preview.data starts the server with the port alone, so no parents or children
        // are preloaded; port "0" lets the JDK pick any free port.
        BackendServer backend = data.isEmpty() ? BackendServer.serve(System.getProperty("preview.port", "0"))
                : BackendServer.serve(System.getProperty("preview.port", "0"), data);
        String url = backend.baseUrl();
        KidgyApp.getCommonComponent().getCommonPrefs().saveBaseUrl(url.substring(0, url.length() - 1));
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        shot(activity, new File(dir, "step0.png"));
        // Robolectric records started activities instead of launching them; this takes the first
        // recorded intent, null when the splash started none.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
            settle();
            shot(activity, new File(dir, "step1.png"));
        }
        StringBuilder sb = new StringBuilder();
        dump(activity.getWindow().getDecorView(), "", sb);
        try (OutputStream os = new FileOutputStream(new File(dir, "views.txt"))) {
            os.write(sb.toString().getBytes("UTF-8"));
        }
        System.out.println(sb);
        System.out.println("[preview] " + activity.getClass().getSimpleName() + "; wrote " + dir.getAbsolutePath() + "/step*.png and views.txt");
        backend.stop();
    }

    /**
     * Twenty rounds of running queued main-looper tasks with 5 ms pauses give work on other
     * threads, such as HTTP answers, time to post back before a screenshot.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private static void shot(Activity activity, File out) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        // A zero width means no layout pass has run; 720x1280 px is the configured 360x640 dp at
        // xhdpi's density of 2. The max(…, 1) above keeps createBitmap from a zero size when only
        // the height is 0.
        if (root.getWidth() == 0) {
            w = 720;
            h = 1280;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (OutputStream os = new FileOutputStream(out)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }

    /**
     * One line per view, children indented two more spaces, e.g. "  TextView #title "Hi" [0,48
     * 720x96]": left and top within the parent, then width x height.
     */
    private static void dump(View v, String indent, StringBuilder sb) {
        sb.append(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            // Ids not defined in resources, such as generated ones, make getResourceEntryName
            // throw; the name is then left out.
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception ignored) {
            }
        }
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ').append(v.getWidth()).append('x').append(v.getHeight()).append("]\n");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ", sb);
        }
    }
}
