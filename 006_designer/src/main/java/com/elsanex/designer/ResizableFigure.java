/*
 * Transparent figure, laid out as a vertical stack, that stores page geometry: page width and
 * height, four margins, header height, and column width, count and spacing. The margins-visible
 * flag decides what the margin and width getters report, while the other getters return stored
 * values unchanged. Setters only store values; only setMarginsVisible revalidates the figure.
 */
package com.elsanex.designer;

public final class ResizableFigure extends BaseFigure {
	
	/**
	 * Page width, set through setPageWidth; getTotalWidth derives its result from it.
	 */
	private int totalSize;
	private int offset;
	private int startMargin;
	private int endMargin;
	private int endPadding;
	/**
	 * Holds the top margin, reported only while margins are visible.
	 */
	private int startCoordinate;
	/**
	 * Holds the page height.
	 */
	private int extent;
	/**
	 * Holds the column count.
	 */
	private int crossCoordinate;
	/**
	 * Holds the column width.
	 */
	private int crossExtent;
	/**
	 * Margins-visible flag, also returned by isBorderVisible.
	 */
	private boolean active;
	private int columnSpacing;
    
	public ResizableFigure() {
		super();
		this.setLayoutManager(new VerticalStackLayout());
		this.setOpaque(false);
	}
	
	public final int getTopMargin() {
		if (active) {
			return startCoordinate;
		}
		return 0;
	}

	public final int getPageHeight() {
		return extent;
	}

	public final int getColumnWidth() {
		return crossExtent;
	}

	public final int getColumnCount() {
		return crossCoordinate;
	}

	public final int getLeftMargin() {
		if (active) {
			return startMargin;
		}
		return 0;
	}

	public final int getHeaderHeight() {
		return offset;
	}

	/**
	 * E.g. page width 595 with left and right margins of 20 gives 595 when margins are shown and
	 * 555 when hidden.
	 */
	public final int getTotalWidth() {
		if (active) {
			return totalSize;
		}
		return totalSize - startMargin - endMargin;
	}

	public final int getRightMargin() {
		if (active) {
			return endMargin;
		}
		return 0;
	}

	public final int getBottomMargin() {
		if (active) {
			return endPadding;
		}
		return 0;
	}

	public final void setTopMargin(int start) {
		startCoordinate = start;
	}

	public final void setPageHeight(int value) {
		extent = value;
	}

	public final void setColumnWidth(int value) {
		crossExtent = value;
	}

	public final void setColumnCount(int value) {
		crossCoordinate = value;
	}

	public final void setLeftMargin(int value) {
		startMargin = value;
	}

	public final void setHeaderHeight(int value) {
		offset = value;
	}

	public final void setPageWidth(int value) {
		totalSize = value;
	}

	public final void setRightMargin(int value) {
		endMargin = value;
	}

	public final void setBottomMargin(int value) {
		endPadding = value;
	}
	
	public final void setMarginsVisible(boolean b) {
		active = b;
		// Revalidating is needed because the flag changes what every margin getter and
		// getTotalWidth return.
		revalidate();
	}
	
	public final int getColumnSpacing() {
		return columnSpacing;
	}

	public final void setColumnSpacing(int value) {
		columnSpacing = value;
	}

	public final boolean isBorderVisible() {
		return active;
	}

}
