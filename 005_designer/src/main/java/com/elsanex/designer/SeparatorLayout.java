/*
 * Lays out a figure's children end to end along one axis, either horizontally or vertically. Each
 * child's length along that axis comes from its Double constraint, and the child spans the full
 * client area on the other axis. setConstraint and remove keep a map from figure to constraint,
 * and layout reads that map.
 */
package com.elsanex.designer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.draw2d.AbstractLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

public class SeparatorLayout extends AbstractLayout {

	private Map constraints = new HashMap();
	
	private boolean horizontal;
	
	public SeparatorLayout(boolean horizontal) {
		this.horizontal = horizontal;
	}
	
	/**
	 * The preferred size is fixed at 1 by 1, whatever the children or hints.
	 */
	public Dimension calculatePreferredSize(IFigure parent, int hint, int hint2) {
		return new Dimension(1, 1);
	}

	public Object getConstraint(IFigure child) {
		return (Double) constraints.get(child);
	}

	public void layout(IFigure parent) {
		Iterator iterator = parent.getChildren().iterator();
		Rectangle clientArea = parent.getClientArea();
		// One shared Rectangle is changed in place and passed to setBounds for every child.
		Rectangle childBounds = Rectangle.SINGLETON;
		childBounds.x = clientArea.x;
		childBounds.y = clientArea.y;
		if (horizontal) {
			// The position is kept as a double and truncated for each child, so fractional lengths
			// do not drift. For example, lengths 10.4, 10.4 and 10.4 starting at x 0 give starts
			// of 0, 10 and 20, each with width 10.
			double x = childBounds.x;
			childBounds.height = clientArea.height;
			while (iterator.hasNext()) {
				IFigure child = (IFigure) iterator.next();
				Double d = (Double) getConstraint(child);
				// Children with no constraint, or whose constraint has a negative integer part,
				// are skipped and take no space.
				if (d != null && d.intValue() >= 0) {
					childBounds.width = (int)Math.round(d.doubleValue());
					child.setBounds(childBounds);
					x += d.doubleValue();
					childBounds.x = (int) x;
				}
			}
		} else {
			double y = childBounds.y;
			childBounds.width = clientArea.width;
			while (iterator.hasNext()) {
				IFigure child = (IFigure) iterator.next();
				Double d = (Double) getConstraint(child);
				if (d != null && d.intValue() >= 0) {
					childBounds.height = (int)Math.round(d.doubleValue());
					child.setBounds(childBounds);
					y += d.doubleValue();
					childBounds.y = (int) y;
				}
			}
		}
	}

	public void remove(IFigure child) {
		super.remove(child);
		constraints.remove(child);
	}

	public void setConstraint(IFigure figure, Object newConstraint) {
		super.setConstraint(figure, newConstraint);
		// A null constraint leaves any earlier map entry in place.
		if (newConstraint != null) {
			constraints.put(figure, newConstraint);
		}
	}
}
