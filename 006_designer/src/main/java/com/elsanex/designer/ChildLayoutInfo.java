package com.elsanex.designer;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * A band figure of the design page as its layouts see it: how tall it is, whether it belongs to
 * the detail section, and whether it spans one column only.
 */
public interface ChildLayoutInfo {

    /** The figure's height in the page (screen pixels). */
    int getHeight();

    /** The band's own height in report pixels. */
    int getBandHeight();

    /** True for the bands repeated per record (detail, group headers and footers). */
    boolean isDetail();

    /** True when the band takes one column of a multi-column page, not the whole width. */
    boolean isSpanning();

    void setBounds(Rectangle bounds);
}
