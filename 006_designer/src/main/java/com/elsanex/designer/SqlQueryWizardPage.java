/*
 * A wizard page holding a SQL text viewer seeded with the initial query. Every edit revalidates
 * the page, which is complete only when the text is not blank. buildQuery wraps the current text
 * in a design query with the language "sql".
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.design.JRDesignQuery;

import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

public final class SqlQueryWizardPage extends WizardPage {
    private ContextMenuProvider2 sqlEditor;
    private String initialSql;

    public SqlQueryWizardPage(String initialSql) {
        super("queryEditor");
        sqlEditor = new ContextMenuProvider2();
        this.initialSql = initialSql;
        setTitle("Specify the SQL query");
        setDescription("Specify the SQL query that will be used to retrieve report data");
    }

    public final void createControl(Composite parent) {
        TextViewer editor = sqlEditor.createViewer(parent, initialSql);
        editor.getDocument().addDocumentListener(new SqlDocumentListener(this));
        // Validating here leaves a blank starting query incomplete. The messages are then cleared
        // so no error shows before the first edit.
        setPageComplete(validatePage());
        setErrorMessage(null);
        setMessage(null);
        setControl(editor.getTextWidget());
    }

    public final String getSqlText() {
        // Works only after createControl has built the viewer.
        return sqlEditor.getViewer().getDocument().get();
    }

    public final JRDesignQuery buildQuery() {
        JRDesignQuery query;
        (query = new JRDesignQuery()).setText(getSqlText());
        query.setLanguage("sql");
        return query;
    }

    final boolean validatePage() {
        // Whitespace-only text counts as empty and sets the error message; any other text clears
        // it.
        if (getSqlText().trim().equals("")) {
            setErrorMessage("Please specify the SQL query");
            return false;
        } else {
            setErrorMessage(null);
            return true;
        }
    }
}
