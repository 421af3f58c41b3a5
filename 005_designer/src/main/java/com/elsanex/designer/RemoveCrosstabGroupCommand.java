/*
 * Removes a row group from a crosstab as an undoable command. execute first collects the
 * crosstab's cell parts that hold totals for that group, then removes the group through redo. undo
 * puts the group back at its old position and re-adds the collected parts. setParent and setGroup
 * must be called before execute.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.crosstabs.design.JRDesignCrosstab;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabCell;

import org.eclipse.gef.commands.Command;

/**
 * Removes a group of a crosstab.
 */
public class RemoveCrosstabGroupCommand extends Command
{
    private CrosstabRowGroups parent;
    private RowGroupPropertySource group;
    private int groupIndex = -1;
    private List matchedParts = new ArrayList();
    private List matchedCells = new ArrayList();

    /**
     * Sets the parent.
     * 
     * @param parent the parent
     */
    public void setParent(CrosstabRowGroups parent)
    {
        this.parent = parent;
    }

    /**
     * Sets the group to be removed.
     * 
     * @param group the group to be removed
     */
    public void setGroup(RowGroupPropertySource group)
    {
        this.group = group;
    }

    public void execute()
    {
        List parts = ((CrosstabElement) parent.getCrosstabElement()).getChildren();
        String groupName = group.getName();

        for (int i = 0; i < parts.size(); i++) {
            Object part = parts.get(i);
            if (part instanceof CrosstabCellPart) {
                final CrosstabCellPart cellPart = (CrosstabCellPart) part;
                // Only cell parts of type 4 are checked, and of those only the ones whose row
                // total group names the removed group are kept for undo.
                if (cellPart.getType() == 4) {
                    JRDesignCrosstabCell cell = (JRDesignCrosstabCell) cellPart.getCell();
                    if (groupName.equals(cell.getRowTotalGroup())) {
                        matchedParts.add(cellPart);
                        matchedCells.add(cell);
                    }
                }
            }
        }

        redo();
    }

    public void redo()
    {
        // The index is read before removal so that undo can reinsert the group at the same place.
        groupIndex = parent.indexOf(group);
        group.setParent((PasteableModel) null);
        parent.removeGroup(group);
    }

    public void undo()
    {
        CrosstabElement crosstab = (CrosstabElement) parent.getCrosstabElement();
        JRDesignCrosstab crosstabModel = (JRDesignCrosstab) crosstab.getDesignCrosstab();

        group.setParent(parent);
        // Example: removing B from [A, B, C] records index 1, and on undo two groups remain, so 1
        // < 2 puts B back at index 1. Removing C records 2, which is not below 2, so C is appended
        // and the order is the same. An index of -1 also appends.
        if (groupIndex > -1 && groupIndex < parent.getGroups().size())
            parent.addGroup(groupIndex, group, false);
        else
            parent.addGroup(group, false);

        crosstab.updateLayout();
        crosstab.getChildren().addAll(matchedParts);
        crosstab.updateCells();

        crosstab.fireChanged();
    }
}
