/*
 * Tracks which of the four borders every selected report element draws, and turns them on or off
 * as undoable edits. update must run after the selection changes: it marks the state invalid
 * unless every selected object is an EditPart whose model is a LineBoxHolder, then ANDs each
 * side's visibility across all selected line boxes. The toggle methods flip one flag, or all four,
 * and hand a side mask to applyBorder. applyBorder builds a fresh line box per element and wraps
 * one SetLineBoxCommand per element in a single labelled CompoundCommand, run through the
 * selection context.
 */
package com.elsanex.designer.editors;

import com.elsanex.designer.LineBoxHolder;
import com.elsanex.designer.LineBoxSettings;
import com.elsanex.designer.ObjectUtils;
import com.elsanex.designer.SetLineBoxCommand;

import java.util.List;

import net.sf.jasperreports.engine.JRLineBox;
import net.sf.jasperreports.engine.JRPen;
import net.sf.jasperreports.engine.base.JRBaseLineBox;
import net.sf.jasperreports.engine.base.JRBoxPen;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.CompoundCommand;

public final class ActionUpdater implements TextStyleable {

	/**
	 * Bit masks naming sides for applyBorder; ALL_FLAG combines all four into 15.
	 */
	private static final int LEFT_FLAG = 1;
	private static final int RIGHT_FLAG = 2;
	private static final int TOP_FLAG = 4;
	private static final int BOTTOM_FLAG = 8;
	private static final int ALL_FLAG = LEFT_FLAG | RIGHT_FLAG | TOP_FLAG | BOTTOM_FLAG;

	/**
	 * True until update sees a non-empty selection of LineBoxHolder models; while true, getBox,
	 * setBox and applyBorder return without acting, and isIgnoreChanges reports it.
	 */
	private boolean invalid;

	/**
	 * Each side flag is true only when every selected element shows that side, as computed by
	 * update, or after a toggle sets it.
	 */
	private boolean left;
	private boolean right;
	private boolean top;
	private boolean bottom;

	private EditorSelectionContext selection;

	public ActionUpdater(EditorSelectionContext selection) {
		this.invalid = true;
		this.selection = selection;
	}
	
	public final boolean isIgnoreChanges() {
		return this.invalid;
	}

	public final void update() {
		// An empty selection leaves the side flags as they were but marks the state invalid.
		if (this.selection.isSelectionEmpty()) {
			this.invalid = true;
			return;
		}

		final List list;
		list = this.selection.getSelectedObjects();
		
		// One object that is not a LineBoxHolder edit part invalidates the whole selection, so the
		// casts in the second loop and in the other methods never fail.
		for (int i = 0; i < list.size(); i++) {
			final Object obj;
			obj = list.get(i);
			if (!(obj instanceof EditPart)
			|| !(((EditPart) obj).getModel() instanceof LineBoxHolder)) {
				this.invalid = true;
				return;
			}
		}
		
		this.invalid = false;
		
		// Start all sides true and AND each element in, so one element lacking a side clears it;
		// for example, two elements where only the first has a left line give left false.
		this.left = true;
		this.right = true;
		this.top = true;
		this.bottom = true;

		for (int i = 0; i < list.size(); i++) {
			final EditPart part;
			final LineBoxHolder model;
			final JRLineBox box;
			part = (EditPart) list.get(i);
			model = (LineBoxHolder) part.getModel();
			box = model.getLineBox();
			if (box != null) {
				this.left = this.left && hasVisibleLine(box.getLeftPen(), box.getPen());
				this.right = this.right && hasVisibleLine(box.getRightPen(), box.getPen());
				this.top = this.top && hasVisibleLine(box.getTopPen(), box.getPen());
				this.bottom = this.bottom && hasVisibleLine(box.getBottomPen(), box.getPen());
			} else {
				// An element with no line box shows no borders, so it clears every side.
				this.left = false;
				this.right = false;
				this.top = false;
				this.bottom = false;
			}
		}
	}
	
	/**
	 * A side counts as visible when its own width exceeds 0.01, or when it sets no own width and
	 * the box's shared pen does. Example: left own width null and shared pen 1.0 gives true; left
	 * own width 0 with shared pen 1.0 gives false, since the side's own value wins.
	 */
	private static boolean hasVisibleLine(JRBoxPen pen, JRBoxPen parent) {
		if (pen.getOwnLineWidth() != null &&
			pen.getOwnLineWidth() > 0.01F ||
			pen.getOwnLineWidth() == null &&
			parent.getOwnLineWidth() != null &&
			parent.getOwnLineWidth() > 0.01F) {
			return true;
		}
					
		return false;
	}
	
	public final void setSelectionContext(EditorSelectionContext selection) {
		this.selection = selection;
	}
	
	public final EditorSelectionContext getSelectionContext() {
		return this.selection;
	}
	
	public final boolean hasAllBorders() {
		if (this.left
		&& this.right
		&& this.top
		&& this.bottom) {
			return true;
		}
		
		return false;
	}
	
	public final void toggleAll() {
		// Turns all four on unless every one is already shown, in which case all four go off.
		applyBorder("Toggle Border", ALL_FLAG, !hasAllBorders());
	}
	
	public final boolean isLeftBorder() {
		return (this.left);
	}
	
	public final void toggleLeft() {
		// The flag is flipped first so it already holds the requested state, which applyBorder
		// receives as mode.
		this.left = !this.left;
		
		applyBorder("Toggle Left Border", LEFT_FLAG, this.left);
	}
	
	public final boolean isRightBorder() {
		return (this.right);
	}
	
	public final void toggleRight() {
		this.right = !this.right;
		
		applyBorder("Toggle Right Border", RIGHT_FLAG, this.right);
	}
	
	public final boolean isTopBorder() {
		return (this.top);
	}
	
	public final void toggleTop() {
			
		this.top = !this.top;
		
		applyBorder("Toggle Top Border", TOP_FLAG, this.top);
	}	
	
	public final boolean isBottomBorder() {
		return (this.bottom);
	}
	
	public final void toggleBottom() {
		this.bottom = !this.bottom;
		
		applyBorder("Toggle Bottom Border", BOTTOM_FLAG, this.bottom);
	}
		
	public final JRLineBox getBox() {
		if (!this.selection.isReadOnly() || this.invalid) return null;
		final List objs;
		final EditPart child;
		objs = this.selection.getSelectedObjects();
		// Reads only the first selected element's box.
		child = (EditPart) objs.get(0);
		return (((LineBoxHolder) child.getModel()).getLineBox());
	}
	
	public final void setBox(JRLineBox value) {
		if (!this.selection.isReadOnly() || this.invalid) return;
		
		{
			final List children;
			children = this.selection.getSelectedObjects();
			{ 
				final CompoundCommand command;
				command = new CompoundCommand();
				command.setLabel("Change Box Settings");
				{
					for (int i = 0; i < children.size(); i++) {
						final EditPart part;
						final LineBoxHolder model;
						part = (EditPart) children.get(i);
						model = (LineBoxHolder) part.getModel();
						// The same value object is passed to every element's command.
						command.add(new SetLineBoxCommand(model, value));
					}
					// One compound command, so the whole change is undone as a single step.
					this.selection.executeCommand(command);
				}
			}
		}
	}

	private void applyBorder(String label, int mask, boolean mode) {
		if (!this.selection.isReadOnly() || this.invalid) return;

		List children;
		CompoundCommand command;

		children = this.selection.getSelectedObjects();
		
		command = new CompoundCommand();
		command.setLabel(label);

		for (int i = 0; i < children.size(); i++) {
			final EditPart part;
			final LineBoxHolder model;
			part = (EditPart) children.get(i);
			model = (LineBoxHolder) part.getModel();
			
			JRLineBox box = model.getLineBox();
			JRLineBox result;
			
			
			// Elements without a box start from an empty JRBaseLineBox; otherwise colours and
			// paddings are carried over from the old box.
			result = (box == null ? new JRBaseLineBox(null)
				: copyBox(box));
				
			Float leftWidth = null;
			Float rightWidth = null;
			Float topWidth = null;
			Float bottomWidth = null;
			
			if (box != null) {
				// getLineWidth gives the effective width, including a value inherited from the
				// shared pen, so unmasked sides keep what they currently show.
				leftWidth = box.getLeftPen().getLineWidth();
				rightWidth = box.getRightPen().getLineWidth();
				topWidth = box.getTopPen().getLineWidth();
				bottomWidth = box.getBottomPen().getLineWidth();
			}

			if ((mask & LEFT_FLAG) != 0) {
				leftWidth = adjustWidth(leftWidth, mode);
			}
			
			if ((mask & RIGHT_FLAG) != 0) {
				rightWidth = adjustWidth(rightWidth, mode);
			}
			
			if ((mask & TOP_FLAG) != 0) {
				topWidth = adjustWidth(topWidth, mode);
			}
			
			if ((mask & BOTTOM_FLAG) != 0) {
				bottomWidth = adjustWidth(bottomWidth, mode);
			}
						
			// When all four widths match they go on the shared pen alone; otherwise each side gets
			// its own pen. Example: all sides at 1.0 with left toggled off gives 0, 1, 1, 1, so
			// four per-side pens are set.
			if (ObjectUtils.equal(leftWidth, rightWidth)
				&& ObjectUtils.equal(leftWidth, topWidth)
				&& ObjectUtils.equal(leftWidth, bottomWidth)) { 
				result.getPen().setLineWidth(leftWidth);
				result.getPen().setLineStyle(JRPen.LINE_STYLE_SOLID);
			} else {
				result.getLeftPen().setLineWidth(leftWidth);
				result.getLeftPen().setLineStyle(JRPen.LINE_STYLE_SOLID);
				result.getRightPen().setLineWidth(rightWidth);
				result.getRightPen().setLineStyle(JRPen.LINE_STYLE_SOLID);
				result.getTopPen().setLineWidth(topWidth);
				result.getTopPen().setLineStyle(JRPen.LINE_STYLE_SOLID);
				result.getBottomPen().setLineWidth(bottomWidth);
				result.getBottomPen().setLineStyle(JRPen.LINE_STYLE_SOLID);
			}

			// When LineBoxSettings.isEmptyBox reports the result empty, the element's box is set
			// to null instead.
			if (LineBoxSettings.isEmptyBox(result)) {
				result = null;
			}
				
			command.add(new SetLineBoxCommand(model, result));
		}
		
		this.selection.executeCommand(command);
	}

	// Copies pen colors and paddings only; line widths are set by the caller.
	private static JRLineBox copyBox(JRLineBox box) {
		if (box == null) {
			return null;
		}
		final JRBaseLineBox copy;
		copy = new JRBaseLineBox(null);
		copy.getPen().setLineColor(box.getPen().getOwnLineColor());
		copy.setPadding(box.getOwnPadding());
		copy.getLeftPen().setLineColor(box.getLeftPen().getOwnLineColor());
		copy.setLeftPadding(box.getOwnLeftPadding());
		copy.getTopPen().setLineColor(box.getTopPen().getOwnLineColor());
		copy.setTopPadding(box.getOwnTopPadding());
		copy.getRightPen().setLineColor(box.getRightPen().getOwnLineColor());
		copy.setRightPadding(box.getOwnRightPadding());
		copy.getBottomPen().setLineColor(box.getBottomPen().getOwnLineColor());
		copy.setBottomPadding(box.getOwnBottomPadding());
		return copy;
	}

	/**
	 * Null or widths below 0.01 count as off: turning on gives 1, turning off gives 0, and a side
	 * already in the requested state keeps its value. Example: 2.5 with mode true stays 2.5; null
	 * with mode false stays null.
	 */
	private static Float adjustWidth(Float value, boolean mode) {
		if (value == null || value < 0.01F) {
			if (mode) {
				value = new Float(1f);
			}
		} else {
			if (!mode) {
				value = new Float(0f);
			}
		}

		return value;
	}
	
}
