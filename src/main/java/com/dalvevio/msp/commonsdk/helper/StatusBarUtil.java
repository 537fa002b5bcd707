/*
 * Adjusts an activity window's status bar: its colour, content drawn under a transparent bar, the
 * full-screen flag, top padding for content under the bar, and light or dark icons. Most methods
 * are aliases that lead into setTranslucentStatus, setStatusBarTranslucent or setLightStatusBar.
 * Those three change the system UI visibility by OR-ing in or masking out flags, so other flags
 * already set on the decor view are kept.
 */
package com.dalvevio.msp.commonsdk.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers: colour, translucency, full screen, and dark or light status bar text.
 * The boolean of the text-mode methods is "dark text" (a light status bar).
 */
public class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimension by name and returns 0 if that resource is absent.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // Translucent status must be off and system bar backgrounds must be drawn, otherwise
        // setStatusBarColor has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** Content is laid out under a transparent status bar. */
    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN lets content extend under the bar, and LAYOUT_STABLE keeps the insets
        // steady; the bar itself stays visible.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setTranslucent(Activity activity) {
        setTranslucentStatus(activity);
    }

    public static void setTransparent(Activity activity) {
        setTranslucentStatus(activity);
    }

    /** Transparent status bar over the content when true; the plain bar otherwise. */
    public static void setStatusBarTranslucent(Activity activity, boolean translucent) {
        if (translucent) {
            setTranslucentStatus(activity);
        } else {
            View decor = activity.getWindow().getDecorView();
            // Only the two layout flags are cleared; the colour set earlier, such as the
            // transparent one from setTranslucentStatus, is left as it is.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
        }
    }

    public static void setTranslucentContent(Activity activity, boolean translucent) {
        setStatusBarTranslucent(activity, translucent);
    }

    public static void setImmersive(Activity activity, boolean immersive) {
        setStatusBarTranslucent(activity, immersive);
    }

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            // FLAG_FULLSCREEN hides the status bar entirely, unlike the translucent modes, which
            // keep it drawn.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Top padding of the status bar's height on the content, for a page under a translucent bar. */
    public static void setStatusBarPadding(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Pads the first child of the content frame, or the frame itself when it is empty. The old
        // top padding is replaced, not added to, so repeated calls do not stack.
        View root = content.getChildCount() > 0 ? content.getChildAt(0) : content;
        root.setPadding(root.getPaddingLeft(), getStatusBarHeight(activity),
                root.getPaddingRight(), root.getPaddingBottom());
    }

    public static void setRootViewFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content.getChildCount() > 0) {
            // Does nothing when no content view has been set yet.
            content.getChildAt(0).setFitsSystemWindows(fitSystemWindows);
        }
    }

    public static void setLightStatusBar(Activity activity, boolean darkText) {
        // The light status bar flag exists from API 23 (Android 6.0); older versions keep their
        // icon colour.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // true sets the light-bar flag, so icons and text are drawn dark; false clears it, so they
        // are drawn light.
        if (darkText) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void setLightMode(Activity activity, boolean darkText) {
        setLightStatusBar(activity, darkText);
    }

    public static void setStatusBarLightMode(Activity activity, boolean darkText) {
        setLightStatusBar(activity, darkText);
    }

    public static void setStatusBarDarkTheme(Activity activity, boolean darkText) {
        setLightStatusBar(activity, darkText);
    }

    public static void setDarkStatusBarText(Activity activity, boolean darkText) {
        setLightStatusBar(activity, darkText);
    }

    public static void setStatusBarMode(Activity activity, boolean darkText) {
        setLightStatusBar(activity, darkText);
    }

    public static void setStatusBarStyle(Activity activity, boolean darkText) {
        setLightStatusBar(activity, darkText);
    }
}
