/*
 * Dialog for editing a grid width and height, which are shown and parsed through the ElementInfo
 * passed in. Each text field revalidates on every edit: width is checked first, then height, and
 * the first error becomes the dialog's error message and disables OK. On OK both fields are parsed
 * into a new Dimension that getGridSize returns; until then getGridSize returns the size given to
 * the constructor.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog used to edit the grid width and height.
 */
public class GridSizeDialog extends TitleAreaDialog
{
	/**
	 * Text field holding the grid width.
	 */
	private Text widthText;

	/**
	 * Text field holding the grid height.
	 */
	private Text heightText;
	
	
	private Dimension gridSize;
	
	
	private ElementInfo format;
	
	
	public GridSizeDialog(Shell parentShell, Dimension gridSize, ElementInfo format)
	{
		super(parentShell);
		this.gridSize = gridSize;
		this.format = format;
	}

	public void configureShell(Shell shell)
	{
		super.configureShell(shell);
        shell.setText("Grid Size");
	}
	
	public Control createDialogArea(Composite parent)
	{
		Composite rootPanel = (Composite) super.createDialogArea(parent);
		
		setTitle("Grid Size");
		setMessage("Specify the desired grid width and height.");
		
		Composite panel = new Composite(rootPanel, SWT.NONE);
		panel.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.FILL_BOTH));
		
		buildFields(panel);
		
		return rootPanel;
	}
	
	private void buildFields(Composite panel)
	{
		GridLayout gl;
		Label label;
		
		// Each row has three columns: the caption, the input field and the unit label from format.
		gl = new GridLayout(3, false);
		panel.setLayout(gl);
		
		// Width field
		label = new Label(panel, SWT.NONE);
		label.setText("Grid width:");
		widthText = new Text(panel, SWT.BORDER);
		widthText.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL));
		widthText.setText(format.getFormat(gridSize.width));
		// The listener is added after the initial text is set, so validation runs only on later
		// edits, once the button bar exists.
		widthText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event)
			{
				GridSizeDialog.revalidate(GridSizeDialog.this);
			}
		});

		label = new Label(panel, SWT.NONE);
		label.setText(format.getLabel());
	
		
		// Height field
		label = new Label(panel, SWT.NONE);
		label.setText("Grid height:");
		heightText = new Text(panel, SWT.BORDER);
		heightText.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL));
		heightText.setText(format.getFormat(gridSize.height));
		heightText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event)
			{
				GridSizeDialog.revalidate(GridSizeDialog.this);
			}
		});

		label = new Label(panel, SWT.NONE);
		label.setText(format.getLabel());
	}
	
	private void updateButtons()
	{
		String errorMessage = validateInput();
		
		setErrorMessage(errorMessage);
		
		getButton(Dialog.OK).setEnabled(errorMessage == null);
	}
	
	/**
	 * @return Null if input is valid, error message otherwise.
	 */
	private String validateInput()
	{
		// Height is only checked when width passes, so only one message is shown at a time.
		String errorMessage = checkValue(widthText, "Grid width");
		if (errorMessage == null)
		{
			errorMessage = checkValue(heightText, "Grid height");
		}
		return errorMessage;
	}
	
	private String checkValue(Text textWidget, String fieldName)
	{
    	String value;
    	int intValue;
    	
		value = textWidget.getText();
		// Blank or whitespace-only input, such as "  ", gives "Grid width is required." before any
		// parsing is tried.
		if (value == null || value.trim().length() == 0)
		{
			return fieldName + " is required.";
		}
		
		try
		{
			// Will throw exception if format is invalid.
			intValue = format.parseValue(value);
		}
		catch (InvalidValueException e)
		{
			return fieldName + " has an invalid format.";
		}
		
		// Values below 2 are refused, and the message shows the minimum through format followed by
		// its pattern.
		if (intValue < 2)
		{
			return fieldName + " must be at least " + format.getFormat(2) + ' ' + format.getPattern();
		}
		
		return null;
	}

	public void okPressed()
	{
		try
		{
			// Validation has already rejected bad input. If parsing still fails, the error is
			// logged and shown, gridSize keeps its earlier value and the dialog still closes.
			gridSize = new Dimension(format.parseValue(widthText.getText()), format.parseValue(heightText.getText()));
		}
		catch (InvalidValueException e)
		{
			// Should not happen because of validation
			DesignerPlugin.logInternalError(e);
			DesignerPlugin.showError(e);
		}
		
		super.okPressed();
	}
	
	/**
	 * @return the gridSize
	 */
	public Dimension getGridSize()
	{
		return gridSize;
	}

	/**
	 * Static entry point used by the field listeners to rerun validation on the given dialog.
	 */
	public static void revalidate(GridSizeDialog dialog)
	{
		dialog.updateButtons();
	}

}
