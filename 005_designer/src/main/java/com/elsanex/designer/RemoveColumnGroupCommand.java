/*
 * Undoable removal of a crosstab column group. execute first records the crosstab's cell parts
 * whose column total group matches the group's description, then calls redo to detach the group.
 * undo reattaches the group and puts the recorded cell parts back.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.crosstabs.design.JRDesignCrosstab;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabCell;

import org.eclipse.gef.commands.Command;

public class RemoveColumnGroupCommand extends Command {

	private CrosstabColumnGroups model;
	private CrosstabColumnGroup columnGroup;
	private int groupIndex = -1;
	private List removedElements = new ArrayList();
	
	private List removedCells = new ArrayList();

	public void setModel(CrosstabColumnGroups model) {
		this.model = model;
	}

	public void setColumnGroup(CrosstabColumnGroup columnGroup) {
		this.columnGroup = columnGroup;
	}

	public void execute() {
		List crosstabChildren = ((CrosstabElement) model.getParent()).getChildren();
		// Cells are matched by comparing this string with each design cell's column total group.
		String colTotal = columnGroup.getDescription2();
		for (int i = 0; i < crosstabChildren.size(); i++) {
			Object child = crosstabChildren.get(i);
			if (child instanceof CrosstabCellPart) {
				CrosstabCellPart part = (CrosstabCellPart) child;
				// column total cell
				if (part.getType() == 4) {
					JRDesignCrosstabCell designCell = (JRDesignCrosstabCell) part.getDesignObject();
					if (colTotal.equals(designCell.getColumnTotalGroup())) {
						removedElements.add(part);
						removedCells.add(designCell);
					}
				}
			}
		}
		redo();
	}
	
	public void redo() {
		// The position is captured before removal so that undo can restore the original order.
		groupIndex = model.indexOfChild(columnGroup);
		columnGroup.setParent((ReportElementNode) null);
		model.removeChild(columnGroup);
	}
	
	public void undo() {
		CrosstabElement crosstab2 = (CrosstabElement) model.getParent();
		JRDesignCrosstab designCrosstab = (JRDesignCrosstab) crosstab2.getDesignObject();
		columnGroup.setParent(model);
		// If the children have changed and the saved index is out of range, the group is appended
		// instead.
		if (groupIndex > -1 && groupIndex < model.getChildren().size()) {
			model.insertChildAt(groupIndex, columnGroup, false);
		} else {
			model.addChild(columnGroup, false);
		}
		// Children are rebuilt before the recorded cell parts are appended, then laid out and
		// announced with a change event.
		crosstab2.rebuildChildren();
		crosstab2.getChildren().addAll(removedElements);
		crosstab2.layoutChildren();
		crosstab2.fireChildrenChanged();
	}
	
}
