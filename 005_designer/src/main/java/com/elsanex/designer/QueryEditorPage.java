/*
 * Wizard page that edits an SQL query in a text viewer and turns it into a JasperReports query
 * with language "sql". The page counts as complete only while the text is not blank. That check
 * runs once when the control is built and again on every document change. getQueryText reads the
 * live viewer document, so it and createQuery work only after createControl.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.design.JRDesignQuery;

import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

public class QueryEditorPage extends WizardPage {
    private TextEditorActions sqlEditor = new TextEditorActions();
    private String queryText;
    
    public QueryEditorPage(String queryText) {
        super("queryEditor");
        this.queryText = queryText;
        setTitle("Specify the SQL query");
        setDescription(
                "Specify the SQL query that will be used to retrieve report data");        
    }
    
    public void createControl(Composite parent) {
        final TextViewer textViewer = sqlEditor.createEditor(parent, queryText);
        textViewer.getDocument().addDocumentListener(new IDocumentListener() {
            public void documentAboutToBeChanged(DocumentEvent evt) {
            }
            public void documentChanged(DocumentEvent evt) {
                setPageComplete(isQueryValid(QueryEditorPage.this));
            }            
        });
        // The initial check sets an error for blank text, but the messages are cleared right
        // after. A new empty page is therefore incomplete without showing the error until the
        // first edit.
        setPageComplete(isQueryValid());
        setErrorMessage(null);
        setMessage(null);
        setControl(textViewer.getTextWidget());        
    }
    
    public String getQueryText() {
        return sqlEditor.getViewer().getDocument().get();
    }
    
    public JRDesignQuery createQuery() 
    {
        JRDesignQuery query = new JRDesignQuery();
        query.setText(getQueryText());
        query.setLanguage("sql");
        return query;
    }
    
    /**
     * Sets or clears the page error message as a side effect of answering.
     */
    private boolean isQueryValid() {
        if (getQueryText().trim().equals("")) {
            setErrorMessage("Please specify the SQL query");
            return false;            
        } else {
            setErrorMessage(null);
            return true;
        }        
    }

    // Helper methods for inner classes
    
    public static boolean isQueryValid(QueryEditorPage page) {
        return page.isQueryValid();
    }
}
