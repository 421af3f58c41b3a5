package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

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
		case 1:
		case 4:
		case 8:
		case 32:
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
		case 1:
			return owner.getLeftMargin2();
		case 4:
			return owner.getRightMargin2();
		case 8:
			return owner.getTopMargin2();
		case 32:
			return owner.getBottomMargin2();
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
		case 1:
			return "report.leftMargin";
		case 4:
			return "report.rightMargin";
		case 8:
			return "report.topMargin";
		case 32:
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
