package com.elsanex.designer;

/** Something that rebuilds its view when the selection it shows changes. */
public interface RefreshTarget {

    void refresh();
}
