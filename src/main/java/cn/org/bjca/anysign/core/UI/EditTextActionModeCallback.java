/*
 * Action mode callback whose onCreateActionMode returns false, which cancels the mode, so no
 * selection or copy/paste bar opens for the edit text it is built with; that edit text is not
 * stored.
 */
package cn.org.bjca.anysign.core.UI;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

final class EditTextActionModeCallback implements ActionMode.Callback
{
    EditTextActionModeCallback(BJCAAnySignCustomizedEditText edittext)
    {
    }

    @Override
    public final boolean onActionItemClicked(ActionMode actionmode, MenuItem menuitem)
    {
        // No menu item is ever handled.
        return false;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionmode, Menu menu)
    {
        // return true if need new menu
        return false;
    }

    @Override
    public final void onDestroyActionMode(ActionMode actionmode)
    {
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode actionmode, Menu menu)
    {
        // return true if menu updated
        return false;
    }
}
