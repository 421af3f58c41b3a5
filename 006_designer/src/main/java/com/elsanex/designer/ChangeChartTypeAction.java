/*
 * Workbench selection action that changes the chart type of every selected chart at once.
 * calculateEnabled allows it only when each selected object is an EditPart whose model is a
 * ChartElement, so run can cast without checks. run seeds a ChartTypeDialog from the first
 * selected chart and builds one ChangeChartTypeCommand per chart into a single compound command.
 * It then executes that command and selects the replacement nodes in the ReportEditor.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;
import com.elsanex.designer.preferences.ChartTypeDialog;

import java.util.List;

import net.sf.jasperreports.engine.JRChart;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Convert selected chart types
 */

public final class ChangeChartTypeAction extends SelectionAction
{
	private static String	CHANGE_TYPE_ACTION_ID	= "com.elsanex.designer.changeChartType";

	/**
	 * Initializes by basing it on the given part.
	 * @param part workbench part
	 */
	public ChangeChartTypeAction(IWorkbenchPart part)
	{
		super(part);
		setId(CHANGE_TYPE_ACTION_ID);
		setToolTipText("Change Chart Type");
		setText("Change Chart Type...");
		refresh();
	}

	protected final boolean calculateEnabled()
	{
		List objects = getSelectedObjects();

		// An empty or null selection disables the action, and so does a single non-chart object
		// among several charts.
		if ((objects != null) && (!objects.isEmpty()))
		{
			for (int i = 0; i < objects.size(); ++i)
			{
				Object selectedObject = objects.get(i);

				if (!(selectedObject instanceof EditPart))
				{
					return false;
				}

				EditPart part = (EditPart)selectedObject;

				Object model = part.getModel();

				if (!(model instanceof ChartElement))
				{
					return false;
				}
			}
			return true;
		}

		return false;
	}

	public final void run()
	{
		List objects = getSelectedObjects();
		EditPart firstPart = (EditPart)objects.get(0);

		ChartElement chartNode = (ChartElement)firstPart.getModel();

		// The first chart's type and dataset type are the dialog's initial values, even when the
		// selection mixes charts of different types.
		ChartTypeDialog ctDialog = new ChartTypeDialog(
			DesignerPlugin.getActiveShell(), chartNode.getChartType(), ((JRChart)chartNode.getModel()).getDataset().getDatasetType());

		if (ctDialog.open() == Dialog.OK)
		{
			int chartType = ctDialog.getChartType();
			int datasetType = ctDialog.getDatasetType();

			ChartElement[] newNodes = new ChartElement[objects.size()];

			// Combine undo operations into one command
			CompoundCommand compoundCmd = new CompoundCommand();
			compoundCmd.setLabel("Change Chart Type");

			// Add one command for each selected chart
			for (int i = 0; i < objects.size(); ++i)
			{
				EditPart part = (EditPart)objects.get(i);
				ChartElement node = (ChartElement)part.getModel();

				if (node.getParent() instanceof ChartTypeRules)
				{
					// If a chart under a ChartTypeRules parent gets a code that isValidTypeCode
					// rejects, run ends here and none of the commands built so far is executed.
					if (!ChartTypeRules.isValidTypeCode((byte)chartType))
					{
						return;
					}
				}

				ChangeChartTypeCommand cmd = new ChangeChartTypeCommand(node, (byte)chartType, (byte)datasetType);

				// newNodes keeps selection order so that the matching replacement nodes can be
				// reselected after execution.
				newNodes[i] = cmd.getNewNode();

				compoundCmd.add(cmd);
			}

			// Execute the compound command
			execute(compoundCmd.unwrap());

			// Restore selection
			ReportEditor editor = (ReportEditor)getWorkbenchPart();
			editor.selectElements(newNodes);
		}
	}
}
