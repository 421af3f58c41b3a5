package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.engine.JRLineBox;
import net.sf.jasperreports.engine.JRPen;
import net.sf.jasperreports.engine.base.JRBaseLineBox;
import net.sf.jasperreports.engine.base.JRBoxPen;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.CompoundCommand;

/**
 * Controller for border settings. This class provides methods for setting
 * and getting border visibility and box settings.
 */
public class BorderController implements ModelHolder {
	
	// Indicators for border sides.
	private static final int LEFT_FLAG = 1;
	private static final int RIGHT_FLAG = 2;
	private static final int TOP_FLAG = 4;
	private static final int BOTTOM_FLAG = 8;
	/**
	 * Each side is a distinct bit, so masks combine with | and test with &; ALL_FLAGS is 1|2|4|8 =
	 * 15.
	 */
	private static final int ALL_FLAGS = LEFT_FLAG|RIGHT_FLAG|TOP_FLAG|BOTTOM_FLAG;
	
	// If the selection contains elements that do not have line box settings, then this
	// controller is not applicable.
	private boolean notApplicable = true;

	// Current state.
	private boolean leftBorder, rightBorder, topBorder, bottomBorder;

	// The selection to tweak.
	private CommandSupport selection;

	public BorderController(CommandSupport model) {
		setModel(model);
	}

	public boolean isEditable() {
		return notApplicable;
	}

	/**
	 * Recomputes applicability and the four side flags from the selection. The toggles and box
	 * setters rely on the state left here.
	 */
	public void refresh() {
		if (selection.canUndo()) {
			notApplicable = true;
			return;
		}
		List selected = selection.getCommands();

		// Check that all the items in the selection have line box settings.
		for(int i=0; i<selected.size(); ++i) {
			Object item = selected.get(i);
			// One element without a line box holder makes the whole selection not applicable, even
			// if the rest have one.
			if (!(item instanceof EditPart) || !(((EditPart)item).getModel() instanceof LineBoxHolder)) {
				notApplicable = true;
				return;
			}
		}
		notApplicable = false;

		// Every side starts on, so an empty selection reports all borders present.
		leftBorder = true;
		rightBorder = true;
		topBorder = true;
		bottomBorder = true;

		// Check the current settings of each line box.
		for (int i=0; i<selected.size(); ++i) {
			EditPart part = (EditPart)selected.get(i);
			LineBoxHolder holder = (LineBoxHolder)part.getModel();
			JRLineBox box = holder.getLineBox2();
			if (box != null) {
				leftBorder = leftBorder && isVisiblePen(box.getLeftPen());
				rightBorder = rightBorder && isVisiblePen(box.getRightPen());
				topBorder = topBorder && isVisiblePen(box.getTopPen());
				bottomBorder = bottomBorder && isVisiblePen(box.getBottomPen());
			} else { // Treat null box as if all sides set to none.
				leftBorder = false;
				rightBorder = false;
				topBorder = false;
				bottomBorder = false;
			}
		}
	}

	/**
	 * The pen's effective width counts, including one inherited from the box. A null width, or one up to
	 * 0.01, counts as no border, so 0.005 reads as off.
	 */
	private boolean isVisiblePen(JRBoxPen pen) {
		return pen.getLineWidth() != null && pen.getLineWidth().floatValue() > 0.01f;
	}

	public void setModel(CommandSupport model) {
		selection = model;
	}

	public CommandSupport getModel() {
		return selection;
	}

	public boolean hasAllBorders() {
		return leftBorder && rightBorder && topBorder && bottomBorder;
	}

	/**
	 * If every side is on, this turns all four off. If any side is off, it turns all four on.
	 */
	public void toggleAllBorders() {
		applyBorderChange("Toggle Border", ALL_FLAGS, !hasAllBorders());
	}

	public boolean isLeftBorder() {
		return leftBorder;
	}

	public void toggleLeftBorder() {
		// The field flips before the command is built, so the getter reflects the new state
		// straight away.
		leftBorder = !leftBorder;
		applyBorderChange("Toggle Left Border", LEFT_FLAG, leftBorder);
	}

	public boolean isRightBorder() {
		return rightBorder;
	}

	public void toggleRightBorder() {
		rightBorder = !rightBorder;
		applyBorderChange("Toggle Right Border", RIGHT_FLAG, rightBorder);
	}

	public boolean isTopBorder() {
		return topBorder;
	}

	public void toggleTopBorder() {
		topBorder = !topBorder;
		applyBorderChange("Toggle Top Border", TOP_FLAG, topBorder);
	}

	public boolean isBottomBorder() {
		return bottomBorder;
	}

	public void toggleBottomBorder() {
		bottomBorder = !bottomBorder;
		applyBorderChange("Toggle Bottom Border", BOTTOM_FLAG, bottomBorder);
	}
	
	/**
	 * Returns the first selected element's box, or null when the guard fails.
	 */
	public JRLineBox getBox() {
		if (selection.canRedo() && !isEditable()) {
			EditPart part = (EditPart)selection.getCommands().get(0);
			LineBoxHolder holder = (LineBoxHolder)part.getModel();
			return holder.getLineBox2();
		}
		return null;
	}
	
	public void setBox(JRLineBox box) {
		if (selection.canRedo() && !isEditable()) {
			List selected = selection.getCommands();
			CompoundCommand command;
			command = new CompoundCommand();
			command.setLabel("Change Box Settings");
			for (int i=0; i<selected.size(); ++i) {
				EditPart part = (EditPart)selected.get(i);
				LineBoxHolder holder = (LineBoxHolder)part.getModel();
				command.add(new SetBoxCommand(holder, box));
			}
			selection.executeCommand(command);
		}
	}

	// Set the specified border sides to the specified value, while preserving
	// other aspects of the existing box.
	private void applyBorderChange(String name, int borderFlags, boolean borderOn) {
		if (selection.canRedo() && !isEditable()) {
			// Create a compound command containing a set box command for each
			// selected element.
			List selected = selection.getCommands();
			CompoundCommand command;
			command = new CompoundCommand();
			command.setLabel(name);

			// For each element in the selection ...
			for (int i=0; i<selected.size(); ++i) {
				EditPart part = (EditPart)selected.get(i);
				LineBoxHolder holder = (LineBoxHolder)part.getModel();
				JRLineBox currentBox;
				currentBox = holder.getLineBox2();
				JRLineBox newBox = null;
				// An element without a box gets a fresh one with no parent, so all its widths
				// start unset.
				if (currentBox == null) {
					newBox = new JRBaseLineBox(null);
				} else { // Copy colours.
					newBox = LineBoxData.copyColors(currentBox);
				}

				// Copy the line widths.
				Float leftWidth = null;
				Float rightWidth = null;
				Float topWidth = null;
				Float bottomWidth = null;
				if (currentBox != null) {
					// Reads the effective width, as isVisiblePen does.
					leftWidth = currentBox.getLeftPen().getLineWidth();
					rightWidth = currentBox.getRightPen().getLineWidth();
					topWidth = currentBox.getTopPen().getLineWidth();
					bottomWidth = currentBox.getBottomPen().getLineWidth();
				}

				// For each side of the box, depending on the border flags mask ...
				if ((borderFlags & LEFT_FLAG) != 0) {
					leftWidth = resolveWidth(leftWidth, borderOn);
				}
				if ((borderFlags & RIGHT_FLAG) != 0) {
					rightWidth = resolveWidth(rightWidth, borderOn);
				}
				if ((borderFlags & TOP_FLAG) != 0) {
					topWidth = resolveWidth(topWidth, borderOn);
				}
				if ((borderFlags & BOTTOM_FLAG) != 0) {
					bottomWidth = resolveWidth(bottomWidth, borderOn);
				}

				// Line pen or individual sides that have different line widths?
				if (ObjectUtil.equal(leftWidth, rightWidth) && ObjectUtil.equal(leftWidth, topWidth)
						&& ObjectUtil.equal(leftWidth, bottomWidth)) {
					newBox.getPen().setLineWidth(leftWidth);
					newBox.getPen().setLineStyle(JRPen.LINE_STYLE_SOLID);
				} else {
					newBox.getLeftPen().setLineWidth(leftWidth);
					newBox.getLeftPen().setLineStyle(JRPen.LINE_STYLE_SOLID);
					newBox.getRightPen().setLineWidth(rightWidth);
					newBox.getRightPen().setLineStyle(JRPen.LINE_STYLE_SOLID);
					newBox.getTopPen().setLineWidth(topWidth);
					newBox.getTopPen().setLineStyle(JRPen.LINE_STYLE_SOLID);
					newBox.getBottomPen().setLineWidth(bottomWidth);
					newBox.getBottomPen().setLineStyle(JRPen.LINE_STYLE_SOLID);
				}
				if (LineBoxData.isEmpty(newBox)) {
					newBox = null; // Erase the box rather than keeping an empty one.
				}

				// Add a set box command for the current cell to the
				// compound command.
				command.add(new SetBoxCommand(holder, newBox));
			}

			// Execute the compound command representing the border toggle.
			selection.executeCommand(command);
		}
	}

	/*
	 * Find the corresponding line width. If the current
	 * width is null then create a new width based on the given setting.
	 */
	private Float resolveWidth(Float currentWidth, boolean borderOn) {
		// Null with the border on becomes 1, and null with it off stays null. An existing width is
		// kept when on (2.0 stays 2.0) unless it reads as no border, then it becomes 1; it becomes 0 when off.
		if (currentWidth == null) {
			if (borderOn) {
				currentWidth = new Float(1);
			}
		} else {
			if (borderOn && currentWidth.floatValue() <= 0.01f) {
				currentWidth = new Float(1);
			}
			if (!borderOn) {
				currentWidth = new Float(0);
			}
		}
		return currentWidth;
	}
	
}
