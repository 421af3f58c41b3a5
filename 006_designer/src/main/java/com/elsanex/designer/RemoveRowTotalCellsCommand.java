/*
 * An undoable command that removes a row group part from the crosstab's row groups and brings it
 * back on undo, along with the total cells tied to that group. execute scans the crosstab's
 * children once and buffers the kind-4 cell nodes whose row total group equals the part's name,
 * then calls redo. redo only detaches the part. undo reinserts the part at its remembered
 * position, puts the buffered nodes back and has the crosstab rebuild its cells. setParent and
 * setCell must both be called before execute.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabCell;

import org.eclipse.gef.commands.Command;

public final class RemoveRowTotalCellsCommand extends Command
{
    // Structure
    private CrosstabRowGroups parent;
    private CrosstabRowGroupPart cell;
    /**
     * Stays -1 until redo records where the part sat. undo appends the part at the end when this
     * index is not valid.
     */
    private int index = -1;

    // Buffers
    private List removedParts = new ArrayList();
    private List removedCells = new ArrayList();
    
    public final void setParent(CrosstabRowGroups parent)
    {
        this.parent = parent;
    }

    public final void setCell(CrosstabRowGroupPart cell)
    {
        this.cell = cell;
    }
    
    public final void execute() 
    {
		CrosstabNode parent = (CrosstabNode)this.parent.getParent();
        
        List parts = parent.getChildren();
        String rowTotalGroupName = cell.getName2();
		for (int i = 0; i < parts.size(); i++)
        {
            Object object = parts.get(i);
			if (object instanceof CrosstabCellNode)
			{
				CrosstabCellNode part = (CrosstabCellNode)object;
				
				// cell type 4: total cells
				if (part.getKind() == 4)
				{
					JRDesignCrosstabCell cell = (JRDesignCrosstabCell)part.getModel();
					// The name is the receiver, so a cell with no row total group simply fails the
					// match.
					if (rowTotalGroupName.equals(cell.getRowTotalGroup()))
					{
						removedParts.add(part);
						removedCells.add(cell);
					}
				}
			}
        }
        
        redo();
    }
	
    public final void redo()
    {
        // The position is taken before the removal, so that undo can put the part back where it
        // was.
        index = parent.indexOfChild(cell);
        cell.setParent(null);
        parent.removeChild(cell);
    }

    public final void undo()
    {
        CrosstabNode parent = (CrosstabNode)this.parent.getParent();
        
        cell.setParent(this.parent);
        // If the children list has shrunk since redo, the remembered index is out of range and the
        // part is appended instead.
        if (index > -1 && index < this.parent.getChildren().size())
            this.parent.insertChild(index, cell, false);
        else
            this.parent.insertChild(this.parent.getChildren().size(), cell, false);
        
        // The existing total cells are cleared before the buffered nodes are appended, then
        // restored and rebuilt from the crosstab's current children.
        parent.removeTotalCells();
        parent.getChildren().addAll(removedParts);
        parent.restoreTotalCells();
        parent.rebuildCells();
    }
}
