/*
 * Runs the owning BoxSettingsDialog's validate when executed, so validation can be queued as a
 * Runnable.
 */
package com.elsanex.designer.preferences;

final class RefreshRunnable implements Runnable
{
    private BoxSettingsDialog owner;

    RefreshRunnable(BoxSettingsDialog owner)
    {
        this.owner = owner;
    }

    public final void run()
    {
        owner.validate();
    }
}
