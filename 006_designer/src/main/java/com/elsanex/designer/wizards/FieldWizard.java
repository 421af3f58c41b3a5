/*
 * Adds fields from a chosen data source to a report element as one command on the editor's command
 * stack. The data source page comes first. A database source leads to the SQL query page and then
 * the query fields page, while any other type goes straight to the custom field selection page.
 * Finish is offered only on those last two pages, and performFinish builds the command from the
 * branch the data source type selects.
 */
package com.elsanex.designer.wizards;

import com.elsanex.designer.BaseDesigner;
import com.elsanex.designer.DataSource;
import com.elsanex.designer.DesignNode;
import com.elsanex.designer.ReportDesign;
import com.elsanex.designer.ReportFieldElement;
import com.elsanex.designer.QueryFieldsWizardPage;
import com.elsanex.designer.SqlQueryWizardPage;
import com.elsanex.designer.editors.ReportEditor;

import net.sf.jasperreports.engine.JRQuery;
import net.sf.jasperreports.engine.design.JRDesignField;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

/**
 * Wizard that adds fields from a data source to the report.
 */
public final class FieldWizard extends Wizard {

    private ReportEditor editor;
    private BaseDesigner element;

    private DataSourcePage dataSourcePage;
    private SqlQueryWizardPage queryPage;
    private QueryFieldsWizardPage fieldsPage;
    private CustomDataSourceFieldsPage fieldSelectionPage;


    public FieldWizard(ReportEditor editorParam, DesignNode node) {
        this.editor = editorParam;
        // The node must be a BaseDesigner; any other DesignNode throws ClassCastException here.
        this.element = (BaseDesigner) node;
        setWindowTitle("Field Wizard");
        setNeedsProgressMonitor(true);
    }

    
    public final void addPages() {
        // Starts from the report's current data source name, lists all enabled sources and
        // requires a choice.
        dataSourcePage = new DataSourcePage(editor.getDocument().getDesign().getDataSourceName(), true, true);
        addPage(dataSourcePage);
        JRQuery query = element.getQuery();
        // An element without a query opens the query page with null text.
        queryPage = new SqlQueryWizardPage(query == null ? null : query.getText());
        addPage(queryPage);
        fieldsPage = new QueryFieldsWizardPage(dataSourcePage, queryPage, editor.getDocument(), element);
        addPage(fieldsPage);
        fieldSelectionPage = new CustomDataSourceFieldsPage(dataSourcePage, editor.getDocument(), element);
        addPage(fieldSelectionPage);
    }

    public final IWizardPage getNextPage(IWizardPage current) {
        // The data source is looked up each time, so a changed selection switches branches. A
        // lookup failure surfaces as the page's unchecked exception.
        if (current == dataSourcePage) {
            // data source type 2 is queried for its fields
            return dataSourcePage.getDataSource().getTypeId() == DataSource.TYPE_DATABASE ?
                    queryPage :
                    fieldSelectionPage;
        } else if (current == queryPage) {
            return fieldsPage;
        } else if (current == fieldsPage) {
            return null;
        } else if (current == fieldSelectionPage) {
            return null;
        } else {
            return null;
        }
    }

    
    /**
     * Back from either last page returns to the page that led to it, mirroring getNextPage.
     */
    public final IWizardPage getPreviousPage(IWizardPage current) {
        if (current == dataSourcePage) {
            return null;
        } else if (current == queryPage) {
            return dataSourcePage;
        } else if (current == fieldsPage) {
            return queryPage;
        } else if (current == fieldSelectionPage) {
            return dataSourcePage;
        } else {
            return null;
        }
    }

    
    /**
     * Finish stays disabled on the first two pages, so fields always come from one of the field
     * pages.
     */
    public final boolean canFinish() {
        if (getContainer().getCurrentPage() == dataSourcePage) {
            return false;
        } else if (getContainer().getCurrentPage() == queryPage) {
            return false;
        } else if (getContainer().getCurrentPage() == fieldsPage) {
            return fieldsPage.isPageComplete();
        } else if (getContainer().getCurrentPage() == fieldSelectionPage) {
            return fieldSelectionPage.isPageComplete();
        } else {
            return false;
        }
    }

    
    public final boolean performFinish() {
        FieldsWizardCommand action = null;
        ReportDesign design = editor.getDocument().getDesign();
        
        // Repeats the branch test of getNextPage so the command takes fields from the page on that
        // branch; only the database branch passes a built query.
        if (dataSourcePage.getDataSource().getTypeId() == DataSource.TYPE_DATABASE) {
            action = new FieldsWizardCommand(design, element, dataSourcePage.getSelectedName(),
                    wrapFields(fieldsPage.toDesignFields()), queryPage.buildQuery());
        } else {
            action = new FieldsWizardCommand(design, element, dataSourcePage.getSelectedName(),
                    wrapFields(fieldSelectionPage.getSelectedDesignFields()));
        }
        editor.getCommandStack().execute(action);
        return true;
    }

    
    /**
     * Each field is wrapped with a null first argument; an empty array yields an empty array.
     */
    private static ReportFieldElement[] wrapFields(JRDesignField[] fields) {
        ReportFieldElement[] elements = new ReportFieldElement[fields.length];
        for (int i = 0; i < fields.length; i++) {
            elements[i] = new ReportFieldElement(null, fields[i]);
        }
        return elements;
    }
}
