/*
 * Shows a preference page for the console's standard-out and standard-error text colors and for a
 * flag that decides whether the console appears when a report writes output. Every field editor is
 * bound to the plugin's preference store. The store is set in the constructor so the editors can
 * load from it when they are created. On OK, the editors store their values and the plugin
 * preferences are then saved.
 */
package com.elsanex.designer.preferences;

import com.elsanex.designer.DesignerPlugin;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * The preference page for configuring console settings.
 */
public class ConsolePreferencePage extends FieldEditorPreferencePage implements
        IWorkbenchPreferencePage {
    
    // field editors
    private ColorFieldEditor defaultColorEditor;
    /**
     * Key "console.messageColor", created in createFieldEditors.
     */
    private ColorFieldEditor messageColorEditor;
    /**
     * Key "console.errorColor".
     */
    private ColorFieldEditor errorColorEditor;
    /**
     * Key "console.showOnMessage".
     */
    private BooleanFieldEditor showOnMessageEditor;
    
    /**
     * Constructor.
     */
    public ConsolePreferencePage() {
        // GRID style places each editor's label and control in columns; the description label
        // spans two of them.
        super(FieldEditorPreferencePage.GRID);
        // The store has to be set before createFieldEditors runs, because createColorEditor copies
        // it into each editor.
        setPreferenceStore(DesignerPlugin.getInstance().getPreferenceStore());
    }

    /**
     * See the general contract in {@link FieldEditorPreferencePage}.
     */
    protected void createFieldEditors() {
        Composite parent;
        
        parent = getFieldEditorParent();
        
        createDescriptionLabel(parent, "Console text color settings.");

        // initialize color fields
        messageColorEditor = createColorEditor("console.messageColor",
                "Standard out text color:", parent);
        // addField registers the editor, so the page loads, stores and validates it along with the
        // others.
        addField(messageColorEditor);
        
        errorColorEditor = createColorEditor("console.errorColor",
                "Standard error text color:", parent);
        addField(errorColorEditor);

        // initialize show preference
        showOnMessageEditor = new BooleanFieldEditor("console.showOnMessage",
                "Show when report writes to standard out or standard error", parent);
        addField(showOnMessageEditor);
    }

    /**
     * The label spans two grid columns and fills horizontally, so it lies across the whole width
     * above the editors.
     */
    private static Label createDescriptionLabel(Composite parent, String text) {
        Label label;
        GridData data;
        
        label = new Label(parent, SWT.LEFT);
        label.setText(text);
        data = new GridData();
        data.horizontalSpan = 2;
        data.horizontalAlignment = GridData.FILL;
        label.setLayoutData(data);

        return label;
    }

    /**
     * Binds the editor to this page and to the page's store, so a value entered in it is saved to
     * the plugin's preferences.
     */
    private ColorFieldEditor createColorEditor(String name, String label, Composite parent) {
        ColorFieldEditor editor;
        
        editor = new ColorFieldEditor(name, label, parent);
        editor.setPreferencePage(this);
        editor.setPreferenceStore(getPreferenceStore());
        return editor;
    }
    
    /**
     * No per-workbench setup is needed because the store was chosen in the constructor.
     */
    public void init(IWorkbench workbench) {
    }

    public boolean performOk() {
        // super.performOk stores each editor's value first; preferences are then saved to disk, so
        // this save includes those values.
        boolean result = super.performOk();
        DesignerPlugin.getInstance().savePluginPreferences();
        // The editors' own result is returned, even though preferences are saved whatever that
        // result is.
        return result;
    }
}
