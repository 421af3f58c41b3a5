/*
 * Shows a resizable dialog for maintaining a list of import declaration strings. The constructor
 * copies the caller's array into a working list. Add, Edit and Remove change that list, using a
 * nested ImportDeclarationDialog for entry. After each change the list is sorted and rebound to
 * the viewer. The Edit and Remove buttons are enabled only while an entry is selected. The caller
 * reads the result through getImports once the dialog has closed.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public final class ImportDeclarationsDialog extends TitleAreaDialog implements
		Listener
{
	/**
	 * Raw list of String. Adding does not check for duplicates, so the same declaration can appear
	 * twice.
	 */
	private ArrayList imports;

	private ListViewer listViewer;

	private Button addButton;

	private Button editButton;

	private Button removeButton;

	public ImportDeclarationsDialog(Shell parentShell, String[] imports)
	{
		super(parentShell);
		if (imports == null)
		{
			this.imports = new ArrayList();
		}
		else
		{
			// Copied into a new ArrayList because Arrays.asList is fixed-size and would reject add
			// and remove; the caller's array is left untouched.
			this.imports = new ArrayList(Arrays.asList(imports));
		}
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	protected void configureShell(Shell newShell)
	{
		super.configureShell(newShell);
		newShell.setText("Import Declarations Editor");
	}

	protected Control createDialogArea(Composite parent)
	{
		Composite contents = (Composite) super.createDialogArea(parent);
		setTitle("Import Declarations Editor");
		setMessage("Edit report import declarations");
		createControls(contents);
		return contents;
	}

	private void createControls(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		composite.setLayout(new GridLayout(2, false));

		listViewer = new ListViewer(composite, SWT.SINGLE | SWT.BORDER);
		listViewer.setContentProvider(new ArrayContentProvider());
		listViewer.setLabelProvider(new LabelProvider());

		GridData gd = new GridData(GridData.FILL_BOTH);
		// Sizes the list to about eleven rows of the current font's item height.
		gd.heightHint = 11 * listViewer.getList().getItemHeight();
		listViewer.getList().setLayoutData(gd);
		listViewer.addOpenListener(new OpenListener(this));
		listViewer.addSelectionChangedListener(new RefreshSelectionListener(this));

		Composite buttons = new Composite(composite, SWT.NONE);
		buttons.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		buttons.setLayout(layout);

		addButton = new Button(buttons, SWT.NONE);
		addButton.setText("&Add...");
		addButton.addListener(SWT.Selection, this);
		setButtonLayoutData(addButton);

		editButton = new Button(buttons, SWT.NONE);
		editButton.setText("&Edit...");
		editButton.addListener(SWT.Selection, this);
		setButtonLayoutData(editButton);

		removeButton = new Button(buttons, SWT.NONE);
		removeButton.setText("Remove");
		removeButton.addListener(SWT.Selection, this);
		setButtonLayoutData(removeButton);

		// The list must have its input before updateButtons reads the selection; with nothing
		// selected yet, Edit and Remove start disabled.
		refreshList();
		updateButtons();
	}

	private void refreshList()
	{
		// Sorts in natural String order on every refresh, so getImports returns a sorted array
		// once the controls exist, even if nothing was changed.
		Collections.sort(imports);
		listViewer.setInput(imports);
	}

	/**
	 * A single listener serves all three buttons, so the handler dispatches on the event's source
	 * widget.
	 */
	public void handleEvent(Event event)
	{
		if (event.widget == addButton)
		{
			addImport();
		}
		else if (event.widget == editButton)
		{
			editSelected();
		}
		else if (event.widget == removeButton)
		{
			removeSelected();
		}
	}

	private void addImport()
	{
		ImportDeclarationDialog dialog = new ImportDeclarationDialog(getShell(),
				null);
		int action = dialog.open();
		if (action == Window.OK)
		{
			imports.add(dialog.getImportDeclaration());
			refreshList();
		}
		updateButtons();
	}

	protected void editSelected()
	{
		String importDeclaration = getSelectedImport();
		if (importDeclaration != null)
		{
			ImportDeclarationDialog dialog = new ImportDeclarationDialog(
					getShell(), importDeclaration);
			int action = dialog.open();
			if (action == Window.OK)
			{
				// remove deletes only the first equal element, so when duplicates exist one copy
				// stays. The edited value is then added back and the list is resorted.
				imports.remove(importDeclaration);
				imports.add(dialog.getImportDeclaration());
				refreshList();
			}
		}
		updateButtons();
	}

	private void removeSelected()
	{
		String selected = getSelectedImport();
		if (selected != null)
		{
			imports.remove(selected);
			refreshList();
		}
		updateButtons();
	}

	/**
	 * getFirstElement returns null for an empty selection, which is how the callers detect that
	 * nothing is selected.
	 */
	private String getSelectedImport()
	{
		return (String) ((StructuredSelection)listViewer.getSelection()).
			getFirstElement();
	}

	void updateButtons()
	{
		String importDeclaration = getSelectedImport();
		editButton.setEnabled(importDeclaration != null);
		removeButton.setEnabled(importDeclaration != null);
	}

	protected void okPressed()
	{
		super.okPressed();
	}

	public String[] getImports()
	{
		// Returns a fresh array; later changes to the dialog's list do not affect it.
		return (String[]) imports.toArray(new String[imports.size()]);
	}
}
