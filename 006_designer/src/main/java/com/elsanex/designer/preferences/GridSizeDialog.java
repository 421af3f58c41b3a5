/*
 * Edits a grid width and height in a dialog. Pixel values are shown and parsed through a
 * LabelSource that formats them and supplies the unit labels. The text fields are filled from the
 * given Dimension. validateField checks each field, and validate turns the first error into the
 * dialog message and the OK button state. On OK, both fields are parsed into a new Dimension,
 * which getGridSize returns.
 */
package com.elsanex.designer.preferences;

import com.elsanex.designer.DesignerPlugin;
import com.elsanex.designer.FormatException;
import com.elsanex.designer.LabelSource;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public final class GridSizeDialog extends TitleAreaDialog {
    /**
     * Package-visible and read by validateField and okPressed; both fields are null until
     * createDialogArea runs.
     */
    Text widthText;
    Text heightText;

    // the grid size being edited
    private Dimension gridSize;
    
    // the format of the grid size
    private LabelSource gridFormat;
    
    /**
     * gridSize supplies the starting values and stays as the result until OK replaces it.
     */
    public GridSizeDialog(Shell shell, Dimension gridSizeParam, LabelSource gridFormatParam) {
        super(shell);
        gridSize = gridSizeParam;
        gridFormat = gridFormatParam;
    }

    protected final void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText("Grid Size");
    }

    protected final Control createDialogArea(Composite parent) {
        Composite area;
        
        area = (Composite) super.createDialogArea(parent);
        setTitle("Grid Size");
        setMessage("Specify the desired grid width and height.");
        
        Composite composite = new Composite(area, SWT.NONE);
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        // Each row has three columns: caption, text box, and a unit label from the format.
        composite.setLayout(new GridLayout(3, false));

        Label label = new Label(composite, SWT.NONE);
        label.setText("Grid width:");

        widthText = new Text(composite, SWT.BORDER);
        widthText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // The stored pixel width is turned into display text through the format.
        widthText.setText(gridFormat.getLabelAt(gridSize.width));
        widthText.addModifyListener(new ModifyTextListener(this));
        
        label = new Label(composite, SWT.NONE);
        label.setText(gridFormat.getLabel());

        label = new Label(composite, SWT.NONE);
        label.setText("Grid height:");

        heightText = new Text(composite, SWT.BORDER);
        heightText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        heightText.setText(gridFormat.getLabelAt(gridSize.height));
        // The width and height fields each get their own listener class.
        heightText.addModifyListener(new ModifyDelegateListener(this));

        label = new Label(composite, SWT.NONE);
        label.setText(gridFormat.getLabel());
        
        return area;
    }
    
    /**
     * Builds the SWT labels and text boxes that make up the field pane.
     * 
     * @param  parent  composite to which to add the widgets
     */
    private void buildFields(Composite parent) {
        // set up layout
        parent.setLayout(new GridLayout(3, false));

        // Builds the same three-column rows as createDialogArea, on the given parent.
        Label label = new Label(parent, SWT.NONE);
        label.setText("Grid width:");

        widthText = new Text(parent, SWT.BORDER);
        widthText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        widthText.setText(gridFormat.getLabelAt(gridSize.width));
        widthText.addModifyListener(new ModifyTextListener(this));
        
        label = new Label(parent, SWT.NONE);
        label.setText(gridFormat.getLabel());

        label = new Label(parent, SWT.NONE);
        label.setText("Grid height:");

        heightText = new Text(parent, SWT.BORDER);
        heightText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        heightText.setText(gridFormat.getLabelAt(gridSize.height));
        heightText.addModifyListener(new ModifyDelegateListener(this));

        label = new Label(parent, SWT.NONE);
        label.setText(gridFormat.getLabel());
    }
    
    /**
     * The height is checked only when the width passes, so at most one message shows at a time,
     * and OK stays disabled while any error remains.
     */
    private void validate() {
        String error;
        
        error = validateField(widthText, "Grid width");
        if (error == null) {
            error = validateField(heightText, "Grid height");
        }
        setErrorMessage(error);
        getButton(Dialog.OK).setEnabled(error == null);
    }

    /**
     * Runs the same width-then-height checks as validate but only returns the message, leaving the
     * dialog untouched.
     */
    String validateInputs() {
        String error;
        
        error = validateField(widthText, "Grid width");
        if (error == null) {
            error = validateField(heightText, "Grid height");
        }
        return error;
    }

    final String validateField(Text textField, String label) {
        String value;

        value = textField.getText();
        // A blank or whitespace-only entry counts as missing.
        if (value == null || value.trim().length() == 0) {
            return label + " is required.";
        } else {
            try {
                int pixels;
                
                pixels = gridFormat.indexOfLabel(value);
                // The parsed value must be at least 2. For example, if the width parses to 1, the
                // message reads "Grid width must be at least " followed by getLabelAt(2), a space
                // and the format's subtitle.
                if (pixels < 2) {
                    return label + " must be at least " + gridFormat.getLabelAt(2) +
                            ' ' + gridFormat.getSubtitle();
                } else {
                    return null;
                }
            }
            catch (FormatException e) {
                // Text the format cannot parse gives a format message instead of an exception.
                return label + " has an invalid format.";
            }
        }
    }
    
    protected final void okPressed() {
        try {
            // Width and height are parsed separately, and the new Dimension is assigned only when
            // both parse.
            gridSize = new Dimension(gridFormat.indexOfLabel(widthText.getText()),
                    gridFormat.indexOfLabel(heightText.getText()));
        }
        catch (FormatException e) {
            DesignerPlugin.logError("Internal Error", e);
            DesignerPlugin.showError(e);
        }
        // The dialog closes even after a parse failure, and in that case gridSize keeps its
        // earlier value.
        super.okPressed();
    }
    
    /**
     * Returns the grid size after OK is pressed.
     * @return  grid size
     */
    public final Dimension getGridSize() {
        // Returns the constructor's Dimension if OK was never pressed or parsing failed.
        return gridSize;
    }

    /**
     * Validates the fields of the given dialog; used by the text modify listeners.
     * @param  dialog  dialog to validate
     */
    static void validateFields(GridSizeDialog dialog) {
        // Gives code in the package access to the private validate.
        dialog.validate();
    }
}
