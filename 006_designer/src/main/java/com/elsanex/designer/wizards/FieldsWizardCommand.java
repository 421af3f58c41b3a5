/*
 * Undoable GEF command that replaces a dataset's field list and may also replace its query and the
 * report's data source name. The constructors capture the current values as undo state, so the
 * command must be built before the changes are applied; execute and redo apply the new values, and
 * undo puts the captured ones back.
 */
package com.elsanex.designer.wizards;

import com.elsanex.designer.BaseDesigner;
import com.elsanex.designer.ReportFieldElement;
import com.elsanex.designer.ReportDesign;

import java.util.List;

import net.sf.jasperreports.engine.design.JRDesignQuery;

import org.eclipse.gef.commands.Command;

/**
 * Command that lets the 'Fields Wizard' edit dataset fields and
 * also the dataset's data source options.
 */
public final class FieldsWizardCommand extends Command {
    private ReportDesign owner;
    private BaseDesigner dataset;
    private boolean nameChanged;
    private String oldName;
    private String newName;
    private boolean queryChanged;
    private JRDesignQuery oldQuery;
    private JRDesignQuery newQuery;
    private ReportFieldElement[] oldFields;
    private ReportFieldElement[] newFields;

    public FieldsWizardCommand(ReportDesign owner, BaseDesigner dataset,
                               String newName, ReportFieldElement[] newFields) {
        this.owner = owner;
        this.dataset = dataset;
        this.newName = newName;
        this.newFields = newFields;
        oldName = owner.getDataSource();
        List list = dataset.getFieldsPart().getChildren();
        oldFields = (ReportFieldElement[])list.toArray(new ReportFieldElement[list.size()]);
        queryChanged = false;
        // The data source name belongs to the report, so it is only switched when the edited
        // dataset is the main one; for any other dataset newName is ignored by execute and undo.
        nameChanged = dataset.isMainDataset();
    }


    public FieldsWizardCommand(ReportDesign owner, BaseDesigner dataset,
                               String newName, ReportFieldElement[] newFields, JRDesignQuery newQuery) {
        this(owner, dataset, newName, newFields);
        this.newQuery = newQuery;
        this.oldQuery = (JRDesignQuery)dataset.getQuery();
        // Only this constructor touches the query; with the four-argument form, execute and undo
        // leave the dataset's query as it is.
        queryChanged = true;
    }

    public final void execute() {
        if (nameChanged) owner.setDataSource(newName);
        if (queryChanged) dataset.setQuery(newQuery);
        dataset.getFieldsPart().setChildren(newFields);
    }

    public final void undo() {
        if (nameChanged) owner.setDataSource(oldName);
        if (queryChanged) dataset.setQuery(oldQuery);
        // Restores the field array captured when the command was built, so later edits made
        // between execute and undo are replaced as well.
        dataset.getFieldsPart().setChildren(oldFields);
    }

    public final void redo() {
        execute();
    }

    public final String getLabel() {
        return "Fields Wizard Changes";
    }

}
