/*
 * Wizard page that lists data source names from the plugin settings and tracks the one chosen. It
 * shows only the discoverable sources when fields are to be discovered, and all sources otherwise.
 * A preselected name is kept only if it appears in the list. Each selection change revalidates the
 * page, and a double-click moves on when the wizard allows it. getDataSource resolves the current
 * name through the same settings.
 */
package com.elsanex.designer;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;

public class DataSourceWizardPage extends WizardPage
{
	private static final String DESCRIPTION = "Select the data source that will provide data for the report.";
	private String dataSourceName;
	private boolean discoverFields;
	private boolean required;

	public DataSourceWizardPage(String dsName, boolean discoverFields, boolean required)
	{
		super("selectDatasource");
		this.dataSourceName = dsName;
		this.discoverFields = discoverFields;
		this.required = required;
		setTitle("Select a data source");
		setDescription(DESCRIPTION);
	}

	public void createControl(Composite parent)
	{
		String[] names = null, selectedName = null;
		if (discoverFields)
			names = DesignerPlugin.getInstance().getSettings().getDiscoverableNames();
		else
			names = DesignerPlugin.getInstance().getSettings().getAllDataSourceNames();

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));

		Label fl = new Label(composite, SWT.NONE);
		fl.setText("Please select a data source:");

		final List list = new List(composite, 2572);
		list.setLayoutData(new GridData(GridData.FILL_BOTH));
		list.setItems(names);
		if (dataSourceName != null)
		{
			// The counter is declared outside the loop so that it can show, after the loop,
			// whether a match was found.
			int i = 0;
			for (i = 0; i < names.length; i++)
			{
				if (names[i].equals(dataSourceName))
				{
					list.select(i);
					break;
				}
			}
			// The loop ran to the end without a match, so the stale preselection is dropped.
			// Example: names {"a","b"} and name "c" end with i = 2.
			if (i == names.length)
			{
				dataSourceName = null;
			}
		}
		list.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e)
			{
				String[] sel = list.getSelection();
				String name = sel.length == 0 ? null : sel[0];
				// An empty item counts as no selection, so the required check in validatePage
				// still fails for it.
				dataSourceName = name != null && !name.equals("") ? name : null;
				setPageComplete(validatePage());
			}

			// Default selection is a double-click or Enter on an item, which acts like pressing
			// Next.
			public void widgetDefaultSelected(SelectionEvent e)
			{
				if (canFlipToNextPage())
					getContainer().showPage(getNextPage());
			}
		});

		// Validates once at creation, so a valid preselection makes the page complete before the
		// user touches the list.
		setPageComplete(validatePage());
		// Clears any message validatePage just set, so the page first opens showing neither an
		// error nor a warning.
		setErrorMessage(null);
		setMessage(null);
		setControl(composite);
	}

	public String getDataSourceName()
	{
		return this.dataSourceName;
	}

	public DataSource getDataSource()
	{
		try
		{
			return DesignerPlugin.getInstance().getSettings().findDataSource(getDataSourceName());
		}
		catch (DataSourceTestException e)
		{
			// The checked lookup failure is logged and rethrown unchecked. When it happens inside
			// validatePage, it reaches the selection listener.
			DesignerPlugin.logInternalError(e);
			throw new DesignRuntimeException(e);
		}
	}

	private boolean validatePage()
	{
		// Passes when a selection is optional, or when a name is chosen.
		if (!required || dataSourceName != null)
		{
			// Only consulted when discovery is off. A chosen source that reports itself
			// unconnected blocks completion with a warning instead of an error.
			if (dataSourceName != null && !discoverFields && !getDataSource().isConnected())
			{
				setMessage("The selected data source does not support field discovery. Click Finish to create the report and then add the fields manually.", WARNING);
				return false;
			}
			else
			{
				setMessage(DESCRIPTION);
				setErrorMessage(null);
				return true;
			}
		}
		else
		{
			setErrorMessage("Data source selection is required.");
			return false;
		}
	}
}
