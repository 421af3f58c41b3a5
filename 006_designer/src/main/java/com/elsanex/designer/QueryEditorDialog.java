package com.elsanex.designer;

import org.eclipse.swt.widgets.Shell;

/**
 * An editor for report queries.
 */
public final class QueryEditorDialog extends TextEditorDialog {

    /**
     * Creates a new query editor dialog.
     * 
     * @param parent
     *            the parent shell.
     * @param language
     *            the query language to use.
     */
    public QueryEditorDialog(Shell parent, String language) {
        // Each getter below returns a preference key unique to this dialog. This keeps its saved
        // position and size separate from other text editor dialogs.
        super(parent, language);
        setTitle("Query Editor");
    }

    /**
     * Returns the preference key for the dialog x position.
     * 
     * @return the preference key for the dialog x position.
     */
    @Override
    protected String getXKey() {
        return "QueryEditorDialog.x";
    }

    /**
     * Returns the preference key for the dialog y position.
     * 
     * @return the preference key for the dialog y position.
     */
    @Override
    protected String getYKey() {
        return "QueryEditorDialog.y";
    }

    /**
     * Returns the preference key for dialog widths.
     * 
     * @return the preference key for dialog widths.
     */
    @Override
    protected String getWidthKey() {
        return "QueryEditorDialog.width";
    }

    /**
     * Returns the preference key for dialog heights.
     * 
     * @return the preference key for dialog heights.
     */
    @Override
    protected String getHeightKey() {
        return "QueryEditorDialog.height";
    }
}
