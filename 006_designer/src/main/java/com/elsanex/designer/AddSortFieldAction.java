package com.elsanex.designer;

import net.sf.jasperreports.engine.JRSortField;

import com.elsanex.designer.editors.ReportEditor;

/** Edits the sort fields of the selected dataset in the sort fields dialog. */
public class AddSortFieldAction extends DatasetAction {

    private static final String SORT_FIELDS = "dataset.sortFields";

    private final ReportEditor editor;

    public AddSortFieldAction(ReportEditor editor) {
        super(editor);
        this.editor = editor;
        setId("com.elsanex.designer.createSortField");
        setText("Sort Fields...");
    }

    public void run() {
        BaseDesigner dataset = getSelectedDataset();
        JRSortField[] current = (JRSortField[]) dataset.getPropertyValue(SORT_FIELDS);
        SortEditorModel dialog = new SortEditorModel(editor.getSite().getShell(),
                dataset.getFieldsPart().getFieldNames(), current);
        if (dialog.open() == 0) {
            setDatasetProperty(dataset, SORT_FIELDS, dialog.getFields());
        }
    }
}
