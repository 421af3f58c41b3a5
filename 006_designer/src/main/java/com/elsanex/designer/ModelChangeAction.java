package com.elsanex.designer;

import net.sf.jasperreports.engine.JRDatasetRun;

/**
 * Before a subdataset is removed: records in the removing command every chart dataset and
 * crosstab that runs on that subdataset, with its dataset run and its reset and increment
 * groups (groups of that subdataset), so the command can clear them and its undo restore them.
 */
final class ModelChangeAction extends ReportItemVisitor {

    private final MoveNodeCommand command;
    private final String datasetName;

    ModelChangeAction(MoveNodeCommand command, String datasetName) {
        this.command = command;
        this.datasetName = datasetName;
    }

    private boolean runsOnDataset(JRDatasetRun run) {
        return run != null && datasetName != null && datasetName.equals(run.getDatasetName());
    }

    public void visit(ChartElement chart) {
        ChartContext dataset = chart.getAxisSettings();
        if (dataset == null || !runsOnDataset(dataset.getDatasetRun())) {
            return;
        }
        command.datasetRunLinks.add(new Object[] { dataset, dataset.getDatasetRun() });
        if (dataset.getResetGroup() != null) {
            command.groupStartLinks.add(new Object[] { dataset, dataset.getResetGroup() });
        }
        if (dataset.getIncrementGroup() != null) {
            command.groupEndLinks.add(new Object[] { dataset, dataset.getIncrementGroup() });
        }
    }

    public void visit(CrosstabNode crosstab) {
        if (!runsOnDataset(crosstab.getDatasetRun())) {
            return;
        }
        command.altDatasetRunLinks.add(new Object[] { crosstab, crosstab.getDatasetRun() });
        if (crosstab.getResetGroup() != null) {
            command.altGroupStartLinks.add(new Object[] { crosstab, crosstab.getResetGroup() });
        }
        if (crosstab.getIncrementGroup() != null) {
            command.altGroupEndLinks.add(new Object[] { crosstab, crosstab.getIncrementGroup() });
        }
    }
}
