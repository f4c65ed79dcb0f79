/*
 * A Runnable that runs one of two Toolbar actions, chosen by a mode fixed at construction, so the
 * action can go to anything that accepts a Runnable.
 */
package compat;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarRunnable implements Runnable {
    public final int mode;
    public final Toolbar toolbar;

    public ToolbarRunnable(Toolbar toolbar, int mode) {
        this.mode = mode;
        this.toolbar = toolbar;
    }

    public final void run() {
        // Mode 0 refreshes the menu; any other mode collapses the action view
        switch (mode) {
            case 0:
                toolbar.invalidateMenu();
                return;
            default:
                toolbar.collapseActionView();
                return;
        }
    }
}
