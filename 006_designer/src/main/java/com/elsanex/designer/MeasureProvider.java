package com.elsanex.designer;

/**
 * Column geometry in integer units, used for column layouts.
 */
interface MeasureProvider {
    int getLeftMargin();
    int getColumnWidth();
    int getGap();
    int getRowHeight();
    int getColumnCount();
}
