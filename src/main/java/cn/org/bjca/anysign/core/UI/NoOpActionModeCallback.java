/*
 * Custom selection callback for DoubleSignEditText: returning false from onCreateActionMode
 * cancels the mode, so no copy/paste bar appears; the other callbacks do nothing.
 */
package cn.org.bjca.anysign.core.UI;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

final class NoOpActionModeCallback implements ActionMode.Callback
{
    NoOpActionModeCallback(DoubleSignEditText edittext)
    {
    }

    @Override
    public final boolean onActionItemClicked(ActionMode actionmode, MenuItem menuitem)
    {
        return false;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionmode, Menu menu)
    {
        return false;
    }

    @Override
    public final void onDestroyActionMode(ActionMode actionmode)
    {
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode actionmode, Menu menu)
    {
        return false;
    }
}
