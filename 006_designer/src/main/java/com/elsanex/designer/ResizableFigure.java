package com.elsanex.designer;

/**
 * Figure holding layout measurements. While it is inactive, margins, padding and start coordinate
 * report 0.
 */
public final class ResizableFigure extends BaseFigure {
	
	private int totalSize;
	private int offset;
	private int startMargin;
	private int endMargin;
	private int endPadding;
	private int startCoordinate;
	private int extent;
	private int crossCoordinate;
	private int crossExtent;
	private boolean active;
    
	public ResizableFigure() {
		super();
		this.setLayoutManager(new VerticalStackLayout());
		this.setOpaque(false);
	}
	
	public final int getStartCoordinate() {
		if (active) {
			return startCoordinate;
		}
		return 0;
	}

	public final int getExtent() {
		return extent;
	}

	public final int getCrossExtent() {
		return crossExtent;
	}

	public final int getCrossCoordinate() {
		return crossCoordinate;
	}

	public final int getStartMargin() {
		if (active) {
			return startMargin;
		}
		return 0;
	}

	private int getOffset() {
		return offset;
	}

	/**
	 * When inactive, the margins are subtracted instead. For example, total 100 with margins 10
	 * and 5 gives 85. When active, the full total is returned.
	 */
	public final int getInnerSize() {
		if (active) {
			return totalSize;
		}
		return totalSize - startMargin - endMargin;
	}

	public final int getEndMargin() {
		if (active) {
			return endMargin;
		}
		return 0;
	}

	public final int getEndPadding() {
		if (active) {
			return endPadding;
		}
		return 0;
	}

	public final void setStartCoordinate(int start) {
		startCoordinate = start;
	}

	public final void setExtent(int value) {
		extent = value;
	}

	public final void setCrossExtent(int value) {
		crossExtent = value;
	}

	public final void setCrossCoordinate(int value) {
		crossCoordinate = value;
	}

	public final void setStartMargin(int value) {
		startMargin = value;
	}

	public final void setOffset(int value) {
		offset = value;
	}

	public final void setTotalSize(int value) {
		totalSize = value;
	}

	public final void setEndMargin(int value) {
		endMargin = value;
	}

	public final void setEndPadding(int value) {
		endPadding = value;
	}
	
	public final void setActive(boolean b) {
		active = b;
		// Revalidate so the layout picks up the changed margin values.
		revalidate();
	}
	
	public final boolean isActive() {
		return active;
	}

}
