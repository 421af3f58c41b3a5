package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

/** Shows the dataset (and parameters) of the selected crosstab in the Properties view. */
public class EditCrosstabDatasetAction extends ChildNodeAction {

    public EditCrosstabDatasetAction(ReportEditor editor) {
        super(editor);
        setId("com.elsanex.designer.editCrosstabDataset");
        setText("Crosstab Data...");
    }

    protected Class getOwnerClass() {
        return CrosstabNode.class;
    }

    protected Class getChildClass() {
        return ParameterContainer.class;
    }
}
