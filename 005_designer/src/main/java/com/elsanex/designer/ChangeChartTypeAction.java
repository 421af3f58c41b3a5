/*
 * A GEF selection action that changes the type of the selected charts. It is enabled only when
 * every selected object is an edit part whose model is a ChartElement. run seeds ChartTypeDialog
 * from the first selected chart. On OK it builds one ChangeChartTypeCommand per selected chart,
 * runs them together as one undoable command and then selects the replacement models in the report
 * editor.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import java.util.List;

import net.sf.jasperreports.engine.JRChart;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IWorkbenchPart;

public class ChangeChartTypeAction extends SelectionAction {
    public static final String CHANGE_CHART_TYPE_ID = "com.elsanex.designer.changeChartType";

    public ChangeChartTypeAction(IWorkbenchPart part) {
        super(part);
        setId(CHANGE_CHART_TYPE_ID);
        setToolTipText("Change Chart Type");
        setText("Change Chart Type...");
        // Computes the initial enabled state from the current selection.
        refresh();
    }

    /**
     * A null or empty selection, or any item that is not a chart edit part, disables the action.
     */
    public boolean calculateEnabled() {
        List objects = getSelectedObjects();
        if (objects == null || objects.isEmpty()) {
            return false;
        }
        for (int i = 0; i < objects.size(); i++) {
            Object selected = objects.get(i);
            if (!(selected instanceof EditPart)) {
                return false;
            }
            EditPart editPart = (EditPart) selected;
            if (!(editPart.getModel() instanceof ChartElement)) {
                return false;
            }
        }
        return true;
    }

    public void run() {
        List objects = getSelectedObjects();
        // Relies on calculateEnabled having checked that every selected item is a chart edit part;
        // only the first seeds the dialog's initial type and dataset type.
        EditPart editPart = (EditPart) objects.get(0);
        ChartElement chartElement = (ChartElement) editPart.getModel();
        JRChart chart = (JRChart) chartElement.getElement();
        ChartTypeDialog dialog = new ChartTypeDialog(DesignerPlugin.getActiveShell2(), chartElement
                .getChartType(), chart.getDataset().getDatasetType());
        if (dialog.open() == Window.OK) {
            int chartType = dialog.getChartType();
            int chartSubtype = dialog.getDatasetType();
            // Filled in the same order as the selection, with the model that replaces each chart.
            ChartElement[] newChildren = new ChartElement[objects.size()];
            CompoundCommand command = new CompoundCommand();
            command.setLabel("Change Chart Type");
            for (int i = 0; i < objects.size(); i++) {
                EditPart part = (EditPart) objects.get(i);
                ChartElement child = (ChartElement) part.getModel();
                if (child.getParent() instanceof ChartAxisNode) {
                    // If any chart's axis parent rejects the chosen type, the whole action stops;
                    // nothing has been executed yet, since execution happens only after the loop.
                    if (!((ChartAxisNode) child.getParent()).isAcceptableType((byte) chartType))
                        return;
                }
                ChangeChartTypeCommand changeCommand = new ChangeChartTypeCommand(child,
                        (byte) chartType, (byte) chartSubtype);
                // The replacement model is available from the command before it runs, so it can be
                // selected afterwards.
                newChildren[i] = changeCommand.getNewChild();
                command.add(changeCommand);
            }
            // GEF's unwrap runs a lone command directly rather than its one-item compound wrapper.
            execute(command.unwrap());
            ReportEditor editor = (ReportEditor) getWorkbenchPart();
            editor.selectModels(newChildren);
        }
    }
}
