/*
 * Five int getters: column and row group index, cell type, cell width and height.
 */
package com.elsanex.designer;

interface MeasureProvider {
    int getColumnGroupIndex();
    int getRowGroupIndex();
    int getCellType();
    int getCellWidth();
    int getCellHeight();
}
