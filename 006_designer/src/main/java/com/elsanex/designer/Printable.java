package com.elsanex.designer;

/**
 * Design children that bound the area their elements are placed in; a width of -1 sets no limit.
 */
public interface Printable extends DesignNode {

	public abstract int getAreaHeight();

	public abstract int getAreaWidth();

	public default int getPageHeight() { return getAreaHeight(); }

}
