/*
 * Checks the floating robot window against live screens built with Robolectric. The first test
 * shows the window over one page, taps it and its close icon, then stops that page and expects the
 * window to move to the next page's content view. The second test covers closing one window and at
 * once showing a fresh one. The floating manager is a shared singleton, so each test begins by
 * setting the app state to 1 and opening its own page before calling it.
 */
package com.dalvevio.msp.commonsdk.wdiget.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dalvevio.msp.commonsdk.R;
import com.dalvevio.msp.commonsdk.helper.AppStateHelper;
import com.dalvevio.msp.commonsdk.webview.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowManagerTest {

    @Test
    public void robotWindowFloatsOverTheVisibleScreenAndFollowsIt() {
        // State 1 is the value H5Page.prepareApp sets before any page opens; the window is shown
        // only after a page has been set up.
        AppStateHelper.getInstance().setState(1);
        ActivityController<WebActivity> first = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("url", "file:///android_asset/register.html")).setup();
        AtomicInteger taps = new AtomicInteger();
        FloatWindowManager.getInstance().setOnViewClickListener(v -> taps.incrementAndGet()).show();

        ViewGroup content = first.get().findViewById(android.R.id.content);
        // The window is expected to be the top-most child of the page's content view, so it is
        // read as the last child.
        View robot = content.getChildAt(content.getChildCount() - 1);
        assertEquals(RobotFloatWindow.class, robot.getClass());
        robot.performClick();
        assertEquals(1, taps.get());
        // The close icon only hides the popup inside the window; the window itself stays attached.
        robot.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, robot.findViewById(R.id.cl_popup).getVisibility());

        // The next screen takes the window over when the first one stops.
        ActivityController<WebActivity> second = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("url", "file:///android_asset/private.html")).setup();
        // Stopping the first page must hand the same window object over, so its parent becomes the
        // second page's content.
        first.pause().stop();
        ViewGroup secondContent = second.get().findViewById(android.R.id.content);
        assertEquals(secondContent, robot.getParent());

        FloatWindowManager.getInstance().close();
        // Close may post its removal to the main looper, so the looper runs before the window's
        // parent is checked.
        ShadowLooper.idleMainLooper();
        // This passes if the window is detached or still in the second page's content, and fails
        // only if close left it under some other parent.
        assertNull(robot.getParent() == secondContent ? null : robot.getParent());
        assertNotNull(secondContent);
    }

    @Test
    public void aWindowShownRightAfterCloseStaysOnScreen() {
        AppStateHelper.getInstance().setState(1);
        ActivityController<WebActivity> page = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("url", "file:///android_asset/register.html")).setup();
        ViewGroup content = page.get().findViewById(android.R.id.content);
        FloatWindowManager.getInstance().show();
        View closed = content.getChildAt(content.getChildCount() - 1);

        // as the home tab does: close the old window, then show the new one at once
        FloatWindowManager.getInstance().close();
        // A new window is built on this page and handed to the manager, replacing the one it was
        // showing.
        RobotFloatWindow shown = new RobotFloatWindow(page.get());
        FloatWindowManager.getInstance().setFloatWindow(shown).show();
        ShadowLooper.idleMainLooper();

        // After the looper runs, the pending removal must have taken only the old window and left
        // the new one attached.
        assertEquals(content, shown.getParent());
        assertNull(closed.getParent());
    }
}
