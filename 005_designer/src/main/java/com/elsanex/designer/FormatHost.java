package com.elsanex.designer;

/**
 * Implemented by objects that can be refreshed.
 */
public interface FormatHost {
    /**
     * Refresh the host after a change.
     */
    public void refresh();
}
