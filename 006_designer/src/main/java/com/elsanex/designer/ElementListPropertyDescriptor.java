/*
 * Describes a property edited in a read-only OptionComboCellEditor that lists the variables of the
 * current report's main dataset. All instances share one static TextLabelProvider2. The list is
 * read each time an editor is created, from the report model of the open designer editor.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public final class ElementListPropertyDescriptor extends PropertyDescriptor {
    private static LabelProvider labelProvider = new TextLabelProvider2();

    public ElementListPropertyDescriptor(Object id, String displayName) {
        super(id, displayName);
        setLabelProvider(labelProvider);
    }

    public final CellEditor createPropertyEditor(Composite parent) {
        CellEditor editor = new OptionComboCellEditor(parent, listItems(),
                SWT.READ_ONLY);
        if (getValidator() != null) {
            editor.setValidator(getValidator());
        }
        return editor;
    }

    /**
     * Reads the designer editor's report model, then its main dataset variables, and copies their
     * children into a VariablePropertySource array; a child of any other type throws
     * ArrayStoreException.
     */
    private static VariablePropertySource[] listItems() {
        ReportDesign report = DesignerPlugin.getDesignerEditor().getReportModel();
        DatasetVariables variables = report.getMainDatasetVariables();
        List list = variables.getChildren();
        return (VariablePropertySource[])list.toArray(
                new VariablePropertySource[list.size()]);
    }
}
