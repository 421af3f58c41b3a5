/*
 * Clipping figure that stores inset and padding sizes plus a total width, laid out by an
 * InsetsLayout. An enabled flag gates the insets: while it is off, each inset getter returns 0,
 * but the padding getters return their stored values either way. Changing the flag revalidates the
 * figure so the layout reads the new values; the plain setters store values without revalidating.
 */
package com.elsanex.designer;

public class RectangleInsetsFigure extends ClippingFigure {

	private int totalWidth;

	private int leftPadding;
	private int leftInset;
	private int rightInset;
	private int bottomInset;
	private int topInset;
	private int topPadding;
	private int bottomPadding;
	private int rightPadding;
	
	private boolean enabled;

	public RectangleInsetsFigure() {
		
		setLayoutManager(new InsetsLayout());
		// Not opaque, so the figure paints no background of its own.
		setOpaque(false);
	}

	public int getTopInset() {
		
		return enabled ? topInset : 0;
	}

	public int getTopPadding() {

		return topPadding;
	}

	public int getLeftPadding() {
		return leftPadding;
	}

	public int getBottomPadding() {
		return bottomPadding;
	}

	public int getLeftInset() {
		return enabled ? leftInset : 0;
	}

	public int getRightPadding() {
		return rightPadding;
	}

	public int getContentWidth() {
		// With totalWidth 100 and left and right insets of 10 and 5, this returns 100 when enabled
		// and 85 when disabled.
		return enabled ? totalWidth : totalWidth - leftInset - rightInset;
		
	}

	public int getRightInset() {
		return enabled ? rightInset : 0;
	}

	public int getBottomInset() {
		return enabled ? bottomInset : 0;
	}
	
	public void setTopInset(int topInset) {
		
		this.topInset = topInset;
	}

	public void setTopPadding(int topPadding) {
		
		this.topPadding = topPadding;
	}

	public void setLeftPadding(int leftPadding) {

		this.leftPadding = leftPadding;
	}

	public void setBottomPadding(int bottomPadding) {
		
		this.bottomPadding = bottomPadding;
	}

	public void setLeftInset(int leftInset) {
		
		this.leftInset = leftInset;
	}

	public void setRightPadding(int rightPadding) {
		
		this.rightPadding = rightPadding;
	}
	
	public void setTotalWidth(int width) {
		
		this.totalWidth = width;
	}
	
	public void setRightInset(int rightInset) {

		this.rightInset = rightInset;
	}

	public void setBottomInset(int bottomInset) {
		
		this.bottomInset = bottomInset;
	}
	
	public void setInsetsEnabled(boolean enabled) {
		
		this.enabled = enabled; 
		// Revalidation is needed because the inset getters and getContentWidth return different
		// values depending on this flag.
		revalidate();
	}
	
	public boolean isInsetsEnabled() {
		
		return enabled;
	}
	
}
