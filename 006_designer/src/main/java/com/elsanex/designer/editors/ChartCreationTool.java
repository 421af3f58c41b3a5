/*
 * Creation tool that asks the user for chart and dataset types in a ChartTypeDialog before a chart
 * is placed, and sets them on the new ChartElement.
 */
package com.elsanex.designer.editors;

import com.elsanex.designer.ChartElement;
import com.elsanex.designer.preferences.ChartTypeDialog;

import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.tools.CreationTool;

final class ChartCreationTool extends CreationTool {

    public ChartCreationTool(CreationFactory factory) {
        super(factory);
    }

    @Override
    protected final void performCreation(int button) {
        // Only create the element if the command returned is not null and
        // can be executed.
        if (getCurrentCommand() != null && getCurrentCommand().canExecute()) {
            ChartTypeDialog dialog = new ChartTypeDialog(getCurrentViewer().getControl().getShell());
            int result = dialog.open();
            // Creation goes ahead only when open() returns 0. Any other result ends the call with
            // nothing added.
            if (result == 0) {
                ChartElement chart = (ChartElement) getCreateRequest().getNewObject();
                chart.setChartType((byte) dialog.getChartType(), (byte) dialog.getDatasetType());
                super.performCreation(button);
            }
        }
    }

}
