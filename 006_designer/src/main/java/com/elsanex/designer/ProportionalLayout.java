package com.elsanex.designer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.draw2d.AbstractLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * A way to layout figures as proportional sized slices of the total size.
 */
public final class ProportionalLayout extends AbstractLayout {

	/**
	 * A map of the constraints associates with the children figures.
	 */
	private Map constraints = new HashMap();

	/**
	 * true for horizontal orientation, false for vertical orientation.
	 */
	private boolean horizontal;
	
	/**
	 * Create a layout instance.
	 * @param horizontal true for horizontal orientation, false for vertical orientation.
	 */
	public ProportionalLayout(boolean horizontal) {
		this.horizontal = horizontal;
	}
	
	/**
	 * @see org.eclipse.draw2d.AbstractLayout#calculatePreferredSize(org.eclipse.draw2d.IFigure, int, int)
	 */
	protected final Dimension calculatePreferredSize(IFigure container, int wHint, int hHint) {
		// A fixed 1x1 preferred size means this layout only divides the space its parent gives it
		// and never asks for more.
		return new Dimension(1, 1);
	}

	/**
	 * @see org.eclipse.draw2d.AbstractLayout#getConstraint(org.eclipse.draw2d.IFigure)
	 */
	public final Object getConstraint(IFigure child) {
		return (Double) constraints.get(child);
	}
	
	/**
	 * @see org.eclipse.draw2d.LayoutManager#layout(org.eclipse.draw2d.IFigure)
	 */
	public final void layout(IFigure parent) {
		double base;

		// Rectangle.SINGLETON is shared and reused for every child, so setBounds must copy it
		// rather than keep the reference.
		Rectangle r = Rectangle.SINGLETON;
		Iterator iter = parent.getChildren().iterator();
		Rectangle client = parent.getClientArea();
		
		r.x = client.x;
		r.y = client.y;
		
		if (horizontal) {
			base = r.x;
			r.height = client.height;
		} else {
			base = r.y;
			r.width = client.width;
		}

		while (iter.hasNext()) {
			IFigure child = (IFigure) iter.next();
			Double constraint = (Double) getConstraint(child);

			// Children without a constraint, or with one below zero after truncation, are skipped
			// and take no space.
			if (constraint != null && constraint.intValue() >= 0) {
				if (horizontal) {
					// Constraints are absolute sizes in pixels, not fractions; 40.6 gives a width
					// of 41.
					r.width = (int) Math.round(constraint.doubleValue());
				} else {
					r.height = (int) Math.round(constraint.doubleValue());
				}

				child.setBounds(r);

				// The running offset is kept as a double so rounding errors do not add up; 10.5
				// plus 10.5 places the third child at 21.
				base += constraint;

				if (horizontal) {
					r.x = (int) base;
				} else {
					r.y = (int) base;
				}
			}
		}
	}

	/**
	 * @see org.eclipse.draw2d.AbstractLayout#remove(org.eclipse.draw2d.IFigure)
	 */
	public final void remove(IFigure child) {
		super.remove(child);
		constraints.remove(child);
	}

	/**
	 * @see org.eclipse.draw2d.AbstractLayout#setConstraint(org.eclipse.draw2d.IFigure, java.lang.Object)
	 */
	public final void setConstraint(IFigure child, Object constraint) {
		super.setConstraint(child, constraint);
		
		// A null constraint leaves any earlier entry in place.
		if (constraint != null) {
			constraints.put(child, constraint);
		}
	}
}
