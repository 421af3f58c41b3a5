/*
 * Mutable holder for a crosstab cell figure with its position, size and two span counts; toString
 * prints every numeric field.
 */
package com.elsanex.designer;

public final class CellGeometry {
public CrosstabCellFigure cell;
public int x;
public int y;
public int width;
public int height;
public int hSpan;
public int vSpan;

public final String toString() {
	return "[x=" + x + ", y=" + y + ", width=" + width + ", height=" + height
		+ ", hSpan=" + hSpan + ", vSpan=" + vSpan + "]";
}
}
