package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

/**
 * Workbench action for adding fields to the report.
 * 
 */
public final class AddFieldAction extends ElementAction {

    private final static String ID = "com.elsanex.designer.createField";

    /**
     * Creates a new AddFieldAction.
     *
     * @param editor Workbench window part.
     */
    public AddFieldAction(IWorkbenchPart editor) {
        super(editor);
        setId(AddFieldAction.ID);
        setText("Add Field");
        setImageDescriptor(DesignerImages.fieldIcon);
    }

    @Override
    protected final boolean isApplicable(Object selected) {
        // Enabled only while a fields folder is selected.
        return selected instanceof FieldsFolder;
    }

    @Override
    protected final Class getModelType() {
        return ReportFieldElement.class;
    }
}
