package com.elsanex.designer;

/** A part that can redraw itself from its model. */
public interface Refreshable4 {

    void refresh();
}
