/*
 * Undoable command that sets a crosstab cell's width and height. Each target is the cell's size
 * when the delta is set, plus that delta.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

public class ResizeCrosstabCellCommand extends Command {
	/**
	 * A value of -1 means no change. Only a positive target is applied, so width 50 with a delta
	 * of −60 gives −10 and the width is left untouched.
	 */
	private int newWidth = -1;
	private int newHeight = -1;
	private int oldWidth, oldHeight;
	private final CrosstabCellPart cell;
	
	public ResizeCrosstabCellCommand(CrosstabCellPart cell) {
		this.cell = cell;
		setLabel("Resize crosstab cell");
	}
	
	public void setWidthDelta(int newWidth) {
		this.newWidth = cell.getWidth2() + newWidth;
	}
	
	public void setHeightDelta(int newHeight) {
		this.newHeight = cell.getHeight2() + newHeight;
	}
	
	public void execute() {
		// The size saved for undo is the one at execute time, not the one when the deltas were
		// set.
		oldWidth = cell.getWidth2();
		oldHeight = cell.getHeight2();
		redo();
	}
	
	public void redo() {
		if (newWidth > 0) {
			cell.setWidth2(newWidth);
		}
		
		if (newHeight > 0) {
			cell.setHeight2(newHeight);
		}
	}
	
	public void undo() {
		if (newWidth > 0) {
			cell.setWidth2(oldWidth);
		}
		
		if (newHeight > 0) {
			cell.setHeight2(oldHeight);
		}
	}

}
