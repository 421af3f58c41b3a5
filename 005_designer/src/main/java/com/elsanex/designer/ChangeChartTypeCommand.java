/*
 * Undoable GEF command that swaps a chart element in its parent for a new chart element, built by
 * DesignCopier from the old chart with the requested type and subtype. The replacement is built
 * once in the constructor, so execute, redo and undo all swap the same two objects at the same
 * position.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JRChart;

import org.eclipse.gef.commands.Command;

/**
 * A command that modifies the type of a chart NODE by replacing the chart item with a chart element of a different type.
 */
public class ChangeChartTypeCommand extends Command
{
	private final ChartElement oldChild;
	private final byte chartType;
	private final byte chartSubtype;
	private final PasteableModel parent;
	private final int index;
	private final ChartElement newChild;

	public ChangeChartTypeCommand(ChartElement oldChild, byte chartType, byte chartSubtype)
	{
		this.oldChild = oldChild;
		this.chartType = chartType;
		this.chartSubtype = chartSubtype;
		this.parent = oldChild.getParent();
		// The position is captured before anything is removed, and replaceChild reuses it in both
		// directions so undo puts the old chart back in the same slot.
		this.index = parent.indexOfChild(oldChild);
		this.newChild = new ChartElement(DesignCopier.createChart((JRChart) oldChild.getValue(), chartType, chartSubtype));
	}

	public void execute()
	{
		redo();
	}

	public void redo()
	{
		replaceChild(oldChild, newChild);
	}

	private void replaceChild(ChartElement oldNode, ChartElement newNode)
	{
		parent.removeChild(oldNode);
		// After the removal, an index equal to the remaining size means the removed node was last,
		// so it is appended through addSibling. Example: three children with the old chart at 2
		// leaves size 2, and 2 < 2 fails.
		if (index < parent.getChildren().size())
		{
			parent.insertChild(index, newNode);
		}
		else
		{
			parent.addSibling(newNode);
		}
	}

	public void undo()
	{
		replaceChild(newChild, oldChild);
	}

	public String getLabel()
	{
		return ("Change Chart Type");
	}

	public ChartElement getNewChild()
	{
		return this.newChild;
	}
}
