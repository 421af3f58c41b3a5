package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

/** Shows the dataset of the selected chart (series, dataset run, groups) in the Properties view. */
public class EditChartDataAction extends ChildNodeAction {

    public EditChartDataAction(ReportEditor editor) {
        super(editor);
        setId("com.elsanex.designer.editChartData");
        setText("Chart Data...");
    }

    protected Class getOwnerClass() {
        return ChartElement.class;
    }

    protected Class getChildClass() {
        return ChartContext.class;
    }
}
