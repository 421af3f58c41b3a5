/*
 * Report node exposing its height and its row and column counts.
 */
package com.elsanex.designer;

public interface SectionContainer extends ReportElementNode {
	public int getHeight();
	public int getRowCount();
	public int getColumnCount();
}
