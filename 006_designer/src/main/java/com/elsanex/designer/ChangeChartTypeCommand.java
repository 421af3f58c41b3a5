/*
 * Undoable command that swaps a chart node for a copy built with a new chart type and subtype. The
 * old node, its parent and its position are captured at construction, so execute, redo and undo
 * only move the two prebuilt nodes in and out of that slot.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JRChart;

import org.eclipse.gef.commands.Command;

public final class ChangeChartTypeCommand extends Command
{
    private final ChartElement oldNode;
    private byte chartType;
    private byte chartSubtype;
    private final DesignNode parent;
    private final int index;
    private final ChartElement newNode;
    
    public ChangeChartTypeCommand(ChartElement node, byte chartType, byte chartSubtype)
    {
        this.oldNode = node;
        this.parent = node.getParent();
        // The index is taken once, before any change, so undo and redo both return a node to this
        // original position.
        this.index = parent.indexOfChild(this.oldNode);

        this.newNode = new ChartElement(
            JRDesignCopier.copyChartWithTypes((JRChart)node.getModel(), chartType, chartSubtype));
    }

    public final void execute()
    {
        redo();
    }
    
    public final void redo()
    {
        this.replaceNode(this.oldNode, this.newNode);
    }
    
    private void replaceNode(ChartElement oldNode, ChartElement newNode)
    {
        // Removal happens before the size check. With three children and the old node at index 2,
        // the size drops to 2, index 2 is not below it, and the new node is appended instead.
        parent.removeChild(oldNode);
        if (index < parent.getChildren().size())
        {
            parent.insertChild(index, newNode);
        }
        else
        {
            parent.addChild(newNode);
        }
    }

    public final void undo()
    {
        this.replaceNode(this.newNode, this.oldNode);
    }
    
    public final String getLabel()
    {
        return "Change Chart Type";
    }
    
    public final ChartElement getNewNode()
    {
    	return this.newNode;
    }
}
