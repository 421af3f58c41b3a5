package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.draw2d.PositionConstants;

/**
 * <p>Tracks one margin of a report design and refreshes it when the
 * page settings or that margin change.</p>
 */
public final class MarginPositionListener extends ChildrenEditPolicy
		implements PropertyChangeListener {
	
	/**
	 * Constructs a new <code>MarginPositionListener</code> instance.
	 * 
	 * @param owner the <code>ReportDesign</code> whose margins are to be
	 * handled
	 * @param position position constant (1 left, 4 right, 8 top, 32 bottom)
	 */
	public MarginPositionListener(ReportDesign owner, int position) {
		// Positions are 1, 4, 8 and 32. Any other value throws before the listener is registered
		// with the owner.
		this.owner = owner;
		this.position = position;
		
		switch (this.position) {
		case PositionConstants.LEFT:
		case PositionConstants.RIGHT:
		case PositionConstants.TOP:
		case PositionConstants.BOTTOM:
			owner.addPropertyChangeListener(this);
			break;
		default:
			throw new java.lang.RuntimeException(
					"Unsupported position constant: " + position);
		}
	}
	
	/**
	 * The same four constants appear in the constructor and getMarginProperty. A new position
	 * needs all three switches.
	 */
	public final int getIndexLimit() {
		switch (position) {
		case PositionConstants.LEFT:
			return owner.getLeftMargin2();
		case PositionConstants.RIGHT:
			return owner.getRightMargin2();
		case PositionConstants.TOP:
			return owner.getTopMargin();
		case PositionConstants.BOTTOM:
			return owner.getBottomMargin();
		default:
			throw new java.lang.RuntimeException(
					"Unsupported position constant: " + position);
		}
	}
	
	/**
	 * A margin takes no guides, whatever its value.
	 */
	public final boolean isExpanded() {
		return true;
	}
	
	private static String getMarginProperty(int position) {
		switch (position) {
		case PositionConstants.LEFT:
			return "report.leftMargin";
		case PositionConstants.RIGHT:
			return "report.rightMargin";
		case PositionConstants.TOP:
			return "report.topMargin";
		case PositionConstants.BOTTOM:
			return "report.bottomMargin";
		default:
			throw new java.lang.RuntimeException(
					"Unsupported position constant: " + position);
		}
	}
	
	// PropertyChangeListener methods
	
	/**
	 * Handles property change events propagated from its models.
	 * 
	 * @param e the event containing the property name
	 */
	public final void propertyChange(PropertyChangeEvent e) {
		String name = e.getPropertyName();
		// Any page settings change refreshes this margin. Changes to other margins' properties are
		// ignored.
		if (name.equals("report.pageSettings")
				|| name.equals(getMarginProperty(position))) {
			fireChanged();
		}
	}
	
	/** margin position **/
	private int position;
	
	/** margin owner **/
	private ReportDesign owner;
}
