/*
 * Follows the launch intent through at most five activities. Each activity is built with the
 * intent that started it and taken through setup, after which the main looper is idled. Its decor
 * view, and the view of any dialog fragment that is showing, are then dumped. The next intent the
 * app started becomes the following screen. The last view dumped is drawn into a bitmap and saved
 * as a PNG, at a path the screenshot system property can override.
 */
package com.dalvevio.msp;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, as Android would do it: the Application from the manifest, then the MAIN/LAUNCHER
 * activity, then every activity the app starts in turn. Each screen's visible view tree (and any
 * dialog it shows) is printed; the last one is written to target/screen.png.
 * Not matched by surefire's default includes; run with:  mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates no manifest providers; this one starts ProcessLifecycleOwner.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) throw new AssertionError("no MAIN/LAUNCHER activity in manifest");
        System.out.println("Application: " + app.getClass().getName());
        View last = null;
        // The cap of five stops activities that keep starting one another; the walk also ends as
        // soon as no activity was started.
        for (int screen = 0; intent != null && screen < 5; screen++) {
            // The class is loaded by name from the intent's component, and asSubclass throws if it
            // is not an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, post-create, resume and visible
            // before its window is read.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Runs the work the activity posted while starting, such as showing a dialog, before
            // the tree is printed.
            ShadowLooper.idleMainLooper();
            System.out.println("== screen " + (screen + 1) + ": " + cls.getName());
            last = activity.getWindow().getDecorView();
            dump(last, "");
            if (activity instanceof FragmentActivity) {
                for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                    // Only DialogFragments carry a dialog; other fragments give null and are
                    // skipped.
                    Dialog dialog = f instanceof DialogFragment ? ((DialogFragment) f).getDialog() : null;
                    if (dialog != null && dialog.isShowing()) {
                        System.out.println("-- dialog " + f.getClass().getName());
                        // A showing dialog replaces the decor view as the view used for the
                        // screenshot.
                        last = dialog.getWindow().getDecorView();
                        dump(last, "");
                    }
                }
            }
            // The intent is taken off the shadow application's queue; null ends the loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
        // Math.max keeps each side at least 1 because createBitmap rejects a zero width or height.
        // A 0x0 view, for example, becomes a 1x1 image.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, last.getWidth()), Math.max(1, last.getHeight()), Bitmap.Config.ARGB_8888);
        last.draw(new Canvas(bmp));
        File out = new File(System.getProperty("screenshot", "target/screen.png"));
        try (FileOutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot " + bmp.getWidth() + "x" + bmp.getHeight() + " -> " + out.getAbsolutePath());
    }

    /**
     * Prints one line per visible view: its class, its resource entry name if it has an id, quoted
     * text for a TextView, and its size. It then recurses into the children, indenting two more
     * spaces per level. An invisible or gone view is skipped together with its whole subtree.
     */
    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder sb = new StringBuilder(indent).append(v.getClass().getName());
        if (v.getId() != View.NO_ID) {
            // An id with no resource entry, such as one generated at runtime, makes the lookup
            // throw, so the raw id is printed in hex instead.
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                sb.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        sb.append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
