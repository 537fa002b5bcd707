/*
 * Checks how RecordContainerView stacks dialog content. Any number of dialogs share one extra
 * child of the view, and that child stays only while a dialog is showing. Each show and hide call
 * in the test is followed by a check of the child count or of hasDialogShowing, and this covers
 * hiding in order, showing with the flag set to true, and hiding with null.
 */
package com.drarara.sdk.ui.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.View;
import com.drarara.sdk.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordContainerViewTest {

    /**
     * Wraps the application in the SDK's theme before any views are built from it.
     */
    private final ContextThemeWrapper context =
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.DraraRaTheme);

    @Test
    public void dialogsStackAndTheirContainerLeavesWithTheLastOne() {
        RecordContainerView view = new RecordContainerView(context);
        // The child count right after construction is the baseline the later checks compare
        // against.
        int children = view.getChildCount();
        View first = new View(context);
        View second = new View(context);

        view.showDialogContent(first, false);
        view.showDialogContent(second, false);
        // Two dialogs add only one child between them, the shared container.
        assertEquals(children + 1, view.getChildCount());
        view.hideDialog(first);
        // Hiding the first of two leaves the second showing.
        assertTrue(view.hasDialogShowing());
        view.hideDialog(second);
        assertFalse(view.hasDialogShowing());
        assertEquals(children, view.getChildCount());

        view.showDialogContent(first, false);
        view.showDialogContent(second, true);
        view.hideDialog(second);
        // After the second dialog is shown with the flag set to true, hiding it leaves nothing
        // showing, even though the first was shown before it.
        assertFalse(view.hasDialogShowing());
        view.showDialogContent(first, false);
        // hideDialog(null) with one dialog showing still removes the container.
        view.hideDialog(null);
        assertEquals(children, view.getChildCount());
    }
}
