/*
 * A wizard that adds fields to a report element by running a CreateFieldsCommand on the editor's
 * command stack. The flow branches on the type of the data source chosen on the first page. Type 2
 * goes through the query page to field selection; any other type goes straight to the fields page.
 * getNextPage, getPreviousPage and canFinish encode this branching, and performFinish reads the
 * fields from the page of the branch taken.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import net.sf.jasperreports.engine.JRQuery;
import net.sf.jasperreports.engine.design.JRDesignField;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

public class FieldWizard extends Wizard {
	
	private ReportEditor editor;
	private AbstractElement report;

	private DataSourceWizardPage sourcePage;
	private QueryEditorPage queryPage;
	private FieldSelectionPage fieldPage;
	private FieldsPage parametersPage;
	
	public FieldWizard(ReportEditor editor, AbstractElement report) {
		this.editor = editor;
		this.report = report;
		setWindowTitle("Field Wizard");
    	setNeedsProgressMonitor(true);	    	
	}
	
	// @see org.eclipse.jface.wizard.Wizard#addPages()
	public void addPages() {
        DesignerSession session = editor.getEditorContext().getSession();
        addPage(sourcePage = new DataSourceWizardPage(session.getDataSource(), true, true));
        JRQuery query = report.getQuery();
        // A report without a query gives the query page null text.
        addPage(queryPage = new QueryEditorPage(query == null ? null : query.getText()));
        // Both later pages get the source page, so they can read the data source chosen there.
        addPage(fieldPage = new FieldSelectionPage(sourcePage, queryPage, editor.getEditorContext(), report));
        addPage(parametersPage = new FieldsPage(sourcePage, editor.getEditorContext(), report));
	}
	
	public IWizardPage getNextPage(IWizardPage page) {
		if (page == sourcePage) {
			// Type 2 takes the query route; any other type skips the query and field selection
			// pages.
			if (sourcePage.getDataSource().getType() == 2) {
				return queryPage;
			} else {
				return parametersPage;
			}
		} else if (page == queryPage) { 
			return fieldPage;
		} else if (page == fieldPage) { 
			// Both final pages return null, which ends forward navigation there; an unknown page
			// does the same.
			return null;
		} else if (page == parametersPage) { 
			return null;
		} else {
			return null;
		}		
	}
	
	public IWizardPage getPreviousPage(IWizardPage page) {
		if (page == sourcePage) {
			return null;
		} else if (page == queryPage) { 
			return sourcePage;
		} else if (page == fieldPage) { 
			return queryPage;
		} else if (page == parametersPage) { 
			return sourcePage;
		} else {
			return null;
		}		
	}	
    
    public boolean canFinish() {
		// Finish is possible only on one of the two last pages, and only when that page reports
		// itself complete.
		if (getContainer().getCurrentPage() == sourcePage) { 
			return false;
		} else if (getContainer().getCurrentPage() == queryPage) { 
			return false;
		} else if (getContainer().getCurrentPage() == fieldPage) { 
			return fieldPage.isPageComplete();
		} else if (getContainer().getCurrentPage() == parametersPage) { 
			return parametersPage.isPageComplete();
		} else {
			return false;
		}
    }
    
    public boolean performFinish() {
        DesignerSession session = editor.getEditorContext().getSession();
        CreateFieldsCommand command;
		if (sourcePage.getDataSource().getType() == 2) {
		    // The query branch also passes the query built on the query page; the other branch
		    // creates the fields without one.
		    command = new CreateFieldsCommand(session, report, sourcePage.getDataSourceName(), wrapFields(fieldPage.getFields2()), queryPage.createQuery());
		} else {
			command = new CreateFieldsCommand(session, report, sourcePage.getDataSourceName(), wrapFields(parametersPage.getFields()));
		}
		// Running the command through the editor's command stack records it there rather than
		// changing the report directly.
		editor.getCommandStack().execute(command);
        return true;
    }
	
    /**
     * Wraps each field in a FieldNode with a null first argument and keeps the array order; an
     * empty array gives an empty result.
     */
    private static FieldNode[] wrapFields(JRDesignField[] fields) {
        FieldNode[] result = new FieldNode[fields.length];
        for (int i = 0; i < fields.length; i++) {
            result[i] = new FieldNode(null, fields[i]);
        }
        return result;
    }
}
