/*
 * Resizes a crosstab cell as an undoable command. setWidthChange and setHeightChange turn a delta
 * into an absolute size from the cell's size at call time, so they must be called before execute.
 * A target that is not positive, including the default -1, leaves that dimension untouched on redo
 * and undo. Example: width 100 with change -120 gives -20, so the width stays 100.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

public final class ResizeCommand extends Command {

	private final CrosstabCellNode crosstabCell;
	private int newWidth = -1;
	private int newHeight = -1;
	private int oldWidth;
	private int oldHeight;
	
	public ResizeCommand(CrosstabCellNode crosstabCell) {
		this.crosstabCell = crosstabCell;
		setLabel("Resize crosstab cell");
	}

	public final void setWidthChange(int width) {
		newWidth = crosstabCell.getWidth() + width;
	}

	public final void setHeightChange(int height) {
		newHeight = crosstabCell.getHeight() + height;
	}
	
	public final void execute() {
		// The old size is captured at execute time, so undo restores the size from just before the
		// first execution.
		oldWidth = crosstabCell.getWidth();
		oldHeight = crosstabCell.getHeight();
		redo();
	}
	
	public final void redo() {
		if (newWidth > 0) crosstabCell.setWidth(newWidth);
		if (newHeight > 0) crosstabCell.setHeight(newHeight);
	}

	public final void undo() {
		if (newWidth > 0) crosstabCell.setWidth(oldWidth);
		if (newHeight > 0) crosstabCell.setHeight(oldHeight);
	}
}
