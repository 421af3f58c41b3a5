/*
 * Builds a grid of cells from a band's sections and works out each cell's position and size, which
 * CellGridLayout applies to the figures. Each section's getPaddingTop value picks its placement
 * kind, and its other paddings pick its indexes and span. The constructor runs allocateCells,
 * placeChildren and computeSpans in that order, so the public getters see finished geometry. A
 * section of kind 3 is kept outside the array as one cell placed GAP below the grid.
 */
package com.elsanex.designer;

/**
 * Model of a grid layout that is used for reporting style sections.
 * 
 */
public class CellGrid {
	
	/**
	 * Space between the bottom of the grid and the spanning cell, added to both its y offset and
	 * the preferred width.
	 */
	public static final int GAP = 15;
    
    private Cell[][] cells;
    
    private int columns;

    private int rows;

    /**
     * Cell for a section of kind 3; if several sections have that kind, the last one read wins,
     * and it stays null when none does.
     */
    private Cell spanningCell;

	private int columnCount;

	private int rowCount;
	
	private int totalWidth;
	
	private int totalHeight;
	
	public CellGrid(final BandLayout band) {
		init(band);
	}
	
	private void init(final BandLayout band) {
	    columnCount = band.getMinHeight();
        rowCount = band.getMaxHeight();
        // With columnCount 2 and rowCount 1, columns is 1+2+1 = 4 and rows is 2+1+1 = 4; with both
        // 0 each is 2, so the array is never empty.
        columns = Math.max(rowCount, 1) + columnCount + 1;
        rows = Math.max(columnCount, 1) + rowCount + 1;
        // placeChildren fills the array that computeSpans then reads, so this order is required.
        allocateCells();
        placeChildren(band);
        computeSpans();
	}
	
    public int getRowCount() {
        return columns;
    }
    
    public int getColumnCount() {
        return rows;
    }

    public Cell getCell(final int row, final int column) {
        if (row >= columns || column >= rows) {
           return null;
        }
        return cells[row][column];
    }
    
    public Cell getCellFor(final Section child) {
        int paddingTop = child.getPaddingTop();
        // sections of type 3 are placed below the grid
        if (paddingTop == 3) {
        	return spanningCell;
        }
        // A kind outside 0, 1, 2 and 4 makes columnOf return columns, which getCell turns into
        // null, so CellGridLayout hides that figure.
        return getCell(columnOf(child), rowOf(child));
    }
    
    public int getPreferredWidth() {
    	// Equals the spanning cell's bottom edge, since its y is totalHeight + GAP; CellGridLayout
    	// uses this value as the container height.
    	int width = totalHeight;
    	if (spanningCell != null) {
    		width += GAP + spanningCell.height;
    	}
    	return width;
    }

    public int getPreferredHeight() {
    	int height = totalWidth;
    	if (spanningCell != null) {
    		height = Math.max(height, spanningCell.width);
    	}
    	return height;
    }

    private void computeSpans() {
        Cell[][] gridCells = cells;
        int numColumns = rows;
        int numRows = columns;
        int[] colWidths = new int[numColumns];
        int[] rowHeights = new int[numRows];
        
        int minWidths = Math.max(rowCount, 1); 
        int minHeights = Math.max(columnCount, 1);
        
        // Track sizes come from the starting sizes set by createCell, so they must be read before
        // the span loop below overwrites the cell sizes.
        if (columnCount > 0) {
            for (int col = 0; col < columnCount; col++) {
                colWidths[col] = gridCells[minWidths][col].width;
            }
        }
        else {
            colWidths[0] = gridCells[0][0].width;
        }
        
        if (rowCount > 0) {
            for (int row = 0; row < rowCount; row++) {
               rowHeights[row] = gridCells[row][minHeights].height;
            }
        }
        else {
            rowHeights[0] = gridCells[0][0].height;
        }
        
        // With columnCount 2 and rowCount 1, minWidths is 1 and minHeights 2, so every colWidths
        // entry comes from cells[1][...] and every rowHeights entry from cells[...][2].
        for (int col = minHeights; col < numColumns; col++) {
            colWidths[col] = gridCells[minWidths][col].width;
        }
        for (int row = minWidths; row < numRows; row++) {
            rowHeights[row] = gridCells[row][minHeights].height;
        }
        for (int row = 0; row < numRows; row++) {
            for (int col = 0; col < numColumns; col++) {
                Cell cell = gridCells[row][col];
                if (cell != null) {
                    cell.width = 0;
                    // hSpan is summed along the second index and vSpan along the first; a span of
                    // 0 or less leaves that size at 0.
                    for (int span = 0; span < cell.hSpan; span++) {
                        cell.width += colWidths[col + span];
                    }
                    cell.height = 0;
                    for (int span = 0; span < cell.vSpan; span++) {
                        cell.height += rowHeights[row + span];
                    }
                }
            }
        }
        assignOffsets(colWidths, rowHeights);
        computeTotals(colWidths, rowHeights);
        // Must follow computeTotals, because the spanning cell sits GAP below the summed row
        // heights.
        if (spanningCell != null) {
        	spanningCell.x = 0;
        	spanningCell.y = totalHeight + GAP;
        }
    }
    
    private void computeTotals(final int[] colWidths, final int[] rowHeights) {
        int width = 0;
        for (int i = 0; i < colWidths.length; i++) {
        	width += colWidths[i];
        }
        int height = 0;
        for (int i = 0; i < rowHeights.length; i++) {
        	height+= rowHeights[i];
        }
        totalWidth = width;
        totalHeight = height;
	}

	/**
	 * A cell's x is the sum of colWidths before its second index, and its y the sum of rowHeights
	 * before its first; colWidths 10, 20, 30 give x offsets 0, 10 and 30.
	 */
	private void assignOffsets(final int[] colWidths, final int[] rowHeights) {
        Cell[][] gridCells = cells;
        int numColumns = rows;
        int numRows = columns;
        int x = 0;
        for (int col = 0; col < numColumns; col++) {
            for (int row = 0; row < numRows; row++) {
                Cell cell = gridCells[row][col];
                if (cell != null) {
                    cell.x = x;
                }
            }
            x += colWidths[col];
        }
        int y = 0;
        for (int row = 0; row < numRows; row++) {
            for (int col = 0; col < numColumns; col++) {
                Cell cell = gridCells[row][col];
                if (cell != null) {
                    cell.y = y;
                }
            }
            y += rowHeights[row];
        }
    }

    private void placeChildren(final BandLayout band) {
        Section[] children = band.getSections();
		for (int i = 0; i < children.length; i++) {
			Section child = children[i];
            int paddingTop = child.getPaddingTop();
            if (paddingTop == 3) {
            	spanningCell = createCell(child);
            	continue;
            }
			int column = columnOf(child);
            int row = rowOf(child);
			// Unknown kinds get columns from columnOf and are dropped here, as is any computed
			// index past either bound.
			if (column >= columns || row >= rows) {
				continue;
			}
			Cell cell = createCell(child);
			// Kind 0 spans max(columnCount,1) by max(rowCount,1) from index 0; kinds 1 and 2 set
			// one span from a band count minus a padding; kind 4 stays 1 by 1.
			switch (paddingTop) {
                case 0:
                    cell.hSpan = Math.max(columnCount, 1);
                    cell.vSpan = Math.max(rowCount, 1);
                    break;
                case 1:
                    if (child.getPaddingLeft() != -1) {
                        cell.hSpan = rowCount - child.getPaddingLeft();
                    }
                    else {
                        cell.vSpan = columnCount - child.getPaddingRight();
                    }
                    break;
                case 2:
                    if (child.getPaddingLeft() != -1) {
                        cell.vSpan = rowCount - child.getPaddingLeft();
                    }
                    else {
                        cell.hSpan = columnCount - child.getPaddingRight();
                    }
                    break;
			}
			// A later section with the same indexes replaces the earlier cell.
			cells[column][row] = cell;
		}
    }
    
	private Cell createCell(final Section child) {
		Cell cell = new Cell();
        cell.section = child;
		// These starting sizes become the track sizes in computeSpans before the span sums replace
		// them.
		cell.width = child.getPaddingBottom();
		cell.height = child.getIndent();
		cell.hSpan = 1;
		cell.vSpan = 1;
        return cell;
	}
	
	/**
	 * A padding of -1 selects the other branch; otherwise kinds 2 and 4 count back from the end,
	 * e.g. columns 4 and paddingRight 0 give index 3.
	 */
	private int columnOf(final Section child) {
        switch (child.getPaddingTop()) {
           case 0:
               return 0;
           case 1:
               return child.getPaddingRight() != -1 ?
            		   Math.max(rowCount, 1) : child.getPaddingLeft();
           case 2:
               return child.getPaddingRight() != -1 ?
            		   (columns - child.getPaddingRight()) - 1 :
            			   child.getPaddingLeft();
           case 4:
               return child.getPaddingRight() != -1 ?
                       (columns - child.getPaddingRight()) - 1 :
                       	Math.max(rowCount, 1);
        }
        return columns;
	}

	private int rowOf(final Section child) {
		switch (child.getPaddingTop()) {
		   case 0:
			   return 0;
		   case 1:
			   return child.getPaddingLeft() != -1 ?
					   Math.max(columnCount, 1) : child.getPaddingRight();
		   case 2:
			   return child.getPaddingLeft() != -1 ?
					   (rows - child.getPaddingLeft()) - 1 :
						   child.getPaddingRight();
		   case 4:
			   return child.getPaddingLeft() != -1 ?
					    (rows - child.getPaddingLeft()) - 1 :
	                	Math.max(columnCount, 1);
		}
		return columns;
	}

	private void allocateCells() {
		cells = new Cell[columns][];
		for (int i = 0; i < cells.length; i++) {
			cells[i] = new Cell[rows];
		}
	}

    public static class Cell {
        public int x;
        public int y;
		public int width;
		public int height;
		public int hSpan;
		public int vSpan;
		public Section section;
        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("[x=");
            sb.append(x);
            sb.append(", y=");
            sb.append(y);
            sb.append(", width=");
            sb.append(width);
            sb.append(", height=");
            sb.append(height);
            sb.append(", hSpan=");
            sb.append(hSpan);
            sb.append(", vSpan=");
            sb.append(vSpan);
            sb.append("]");
            return sb.toString();
        }
    }
}
// end of file
