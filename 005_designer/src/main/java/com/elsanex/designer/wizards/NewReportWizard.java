/*
 * Wizard that creates a new report file and opens it in the report editor. The pages run from file
 * to data source, then either to the query and query-field pages (for data source type 2) or to
 * the fields page. getNextPage and getPreviousPage hard-code this route, and canFinish decides
 * from whichever page is showing. performFinish asks the file page to create the file and then
 * opens the editor. createDesignStream builds the initial design from the data source, query and
 * field choices plus the plug-in's grid and language preferences, and serializes it with
 * ReportXmlExporter.
 */
package com.elsanex.designer.wizards;

import com.elsanex.designer.DesignerPlugin;
import com.elsanex.designer.NewFilePage;
import com.elsanex.designer.DataSource;
import com.elsanex.designer.FieldsDataSourceType;
import com.elsanex.designer.FieldsPage;
import com.elsanex.designer.DataSourceWizardPage;
import com.elsanex.designer.QueryEditorPage;
import com.elsanex.designer.DataConnection;
import com.elsanex.designer.FieldSelectionPage;
import com.elsanex.designer.ReportXmlExporter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

public class NewReportWizard extends Wizard
	implements INewWizard
{
	private NewFilePage filePage;
	private DataSourceWizardPage dataSourcePage;
	private QueryEditorPage queryPage;
	private FieldSelectionPage queryFieldsPage;
	private FieldsPage fieldsPage;
	private ISelection selection;
	
	public NewReportWizard()
	{
		super();
		setNeedsProgressMonitor(true);
		setWindowTitle("New Report Wizard");
	}
	
	public void addPages()
	{
		// The cast relies on init having stored the selection before the pages are added.
		filePage = new NewFilePage((IStructuredSelection) selection);
		dataSourcePage = new DataSourceWizardPage(null, false, false);
		queryPage = new QueryEditorPage(null);
		queryFieldsPage = new FieldSelectionPage(dataSourcePage, queryPage, null, null);
		fieldsPage = new FieldsPage(dataSourcePage, null, null);
		addPage(filePage);
		addPage(dataSourcePage);
		addPage(queryPage);
		addPage(queryFieldsPage);
		addPage(fieldsPage);
	}
	
	public void init(IWorkbench workbench, IStructuredSelection selection)
	{
		this.selection = selection;
	}
	
	public boolean canFinish()
	{
		// The data source and query pages allow Finish at any time, so Finish is possible before
		// any fields are chosen; the file page needs only its own completeness.
		if(getContainer().getCurrentPage() == filePage)
			return filePage.isPageComplete();
		else if(getContainer().getCurrentPage() == dataSourcePage)
			return true;
		else if(getContainer().getCurrentPage() == queryPage)
			return true;
		else if(getContainer().getCurrentPage() == queryFieldsPage)
			return queryFieldsPage.isPageComplete();
		else if(getContainer().getCurrentPage() == fieldsPage)
			return fieldsPage.isPageComplete();
		return false;
	}
	
	public IWizardPage getNextPage(IWizardPage currentPage)
	{
		if(currentPage == filePage)
			return dataSourcePage;
		else if(currentPage == dataSourcePage)
		{
			// With no data source chosen there is no next page, so Next is disabled and the wizard
			// can only finish from here.
			if(dataSourcePage.getDataSourceName() == null)
				return null;
			
			// Data sources of type 2 continue with the query page
			if(dataSourcePage.getDataSource().getType() == 2)
				return queryPage;
			// Every other data source type goes to the fields page and skips the query pages.
			return fieldsPage;
		}
		else if(currentPage == queryPage)
			return queryFieldsPage;
		else if(currentPage == queryFieldsPage)
			return null;
		else if(currentPage == fieldsPage)
			return null;			
		return null;
	}
	
	/**
	 * Mirrors getNextPage, so the fields page steps back to the data source page and not to the
	 * query pages it never passed through.
	 */
	public IWizardPage getPreviousPage(IWizardPage currentPage)
	{
		if(currentPage == filePage)
			return null;
		else if(currentPage == dataSourcePage)
			return filePage;
		else if(currentPage == queryPage)
			return dataSourcePage;
		else if(currentPage == queryFieldsPage)
			return queryPage;
		else if(currentPage == fieldsPage)
			return dataSourcePage;
		return null;
	}
	
	public boolean performFinish()
	{
		final IFile newFile = filePage.createNewFile();
		// When the file page creates no file, returning false keeps the wizard open.
		if(newFile == null)
			return false;
		
		// asyncExec opens the editor later on the UI thread, after performFinish has returned true
		// and the wizard has had its chance to close.
		getShell().getDisplay().asyncExec(new Runnable()
		{
			public void run()
			{
				IWorkbenchPage page =
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				try
				{
					page.openEditor(new FileEditorInput(newFile),
						"com.elsanex.designer.editors.ReportEditor", true);
				}
				catch(PartInitException x)
				{
					DesignerPlugin.logInternalError(x);
				}
			}
		});
		
		return true;
	}
	
	public InputStream createDesignStream()
	{
		JasperDesign design = new JasperDesign();
		JRDesignBand detail = new JRDesignBand();
		
		detail.setHeight(100);
		design.setDetail(detail);
		design.setName("Unnamed");
		
		// Add data source and field information to the design
		if(dataSourcePage.getDataSourceName() != null)
		{
			design.setProperty("com.elsanex.designer.DataSource",
				dataSourcePage.getDataSourceName());
			
			DataSource dataSource = dataSourcePage.getDataSource();
			// Only a DataConnection with a non-blank query gets a query and fields; for example, a
			// query of "  " trims to length 0, so the design gets neither.
			if(dataSource instanceof DataConnection)
			{
				String query = queryPage.getQueryText();
				if(query != null && query.trim().length() != 0)
				{
					design.setQuery(queryPage.createQuery());
					
					JRDesignField[] fields = queryFieldsPage.getFields();
					try
					{
						// If addField throws, the loop stops at that field; fields added before it
						// stay in the design, and the error is logged and shown.
						for(int i = 0; i < fields.length; i++)
							design.addField(fields[i]);
					}
					catch(JRException x)
					{
						DesignerPlugin.logInternalError(x);
						DesignerPlugin.showError(x);
					}
				}
			}
			else if(dataSource instanceof FieldsDataSourceType)
			{
				JRDesignField[] fields = fieldsPage.getDesignFields();
				try
				{
					for(int i = 0; i < fields.length; i++)
						design.addField(fields[i]);
				}
				catch(JRException x)
				{
					DesignerPlugin.logInternalError(x);
					DesignerPlugin.showError(x);
				}
			}
		}
		
		// Add settings to the design
		IPreferenceStore prefs = DesignerPlugin.getInstance().getPreferenceStore();
		
		// Grid and language settings come from the plug-in preference store and are turned into
		// strings such as "true" or "10"; unset numeric preferences read as 0.
		design.setProperty("com.elsanex.designer.Grid",
			Boolean.toString(prefs.getBoolean("gridVisible")));
		design.setProperty("com.elsanex.designer.SnapToGrid",
			Boolean.toString(prefs.getBoolean("gridEnabled")));
		design.setProperty("com.elsanex.designer.GridWidth",
			Integer.toString(prefs.getInt("gridWidth")));
		design.setProperty("com.elsanex.designer.GridHeight",
			Integer.toString(prefs.getInt("gridHeight")));
		design.setLanguage(prefs.getString("scriptingLanguage"));
		
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		
		try
		{
			ReportXmlExporter.writeReport(design, os);
		}
		catch(JRException x)
		{
			DesignerPlugin.logError("Failed to serialize a new report", x);
			// If serialization fails, the caller gets an empty stream instead of an exception.
			return new ByteArrayInputStream(new byte[] { });
		}
		
		return new ByteArrayInputStream(os.toByteArray());
	}
}
