/*
 * Mutable holder of page values for size, the four edges, depth, baseline, gap and a byte
 * alignment. The getters and setters are plain and do no checks, so any int, including a negative
 * one, is accepted.
 */
package com.elsanex.designer;

import java.io.Serializable;

public class PageSettings implements Cloneable, Serializable {

	/**
	 * Fields start at zero because no constructor or initializer sets them. All of them are
	 * primitives, so serialization writes them directly.
	 */
	private int right;
	private int width;
	private int height;
	private int depth;
	private int baseline;
	private int left;
	/**
	 * This is the only byte field. Its setter takes a byte, so callers holding an int must cast
	 * it.
	 */
	private byte alignment;
	private int top;
	private int gap;
	private int bottom;

	public int getRight() {
		return right;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getDepth() {
		return depth;
	}

	public int getBaseline() {
		return baseline;
	}

	public int getLeft() {
		return left;
	}
	
	public byte getAlignment() {
		return alignment;
	}

	public int getTop() {
		return top;
	}
	
	public int getGap() {
		return gap;
	}
	
	public int getBottom() {
		return bottom;
	}
	
	public void setRight(int right) {
		this.right = right;
	}
	
	public void setWidth(int width) {
		this.width = width;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}
	
	public void setDepth(int depth) {
		this.depth = depth;
	}
	
	public void setBaseline(int baseline) {
		this.baseline = baseline;
	}

	public void setLeft(int left) {
		this.left = left;
	}
	
	public void setAlignment(byte alignment) {
		this.alignment = alignment;
	}
	
	public void setTop(int top) {
		this.top = top;
	}
	
	public void setGap(int gap) {
		this.gap = gap;
	}
	
	public void setBottom(int bottom) {
		this.bottom = bottom;
	}
	
}
