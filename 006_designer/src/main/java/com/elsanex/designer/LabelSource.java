/*
 * Read-only contract for labels by index, a reverse lookup that may throw FormatException, and a
 * scale, offset and count.
 */
package com.elsanex.designer;

public interface LabelSource {

public String getLabel();

public String getSubtitle();

public String getLabelAt(int index);

public int indexOfLabel(String label) throws FormatException;

public double getScale();

public double getOffset();

public int getCount();
}
