/*
 * Holds the configured data sources and fills reports with them. The list is read from the
 * preference store at construction, keyed "datasource.type.0", "datasource.type.1" and so on until
 * a key reads 0. Callers get copies, names or one source by name, and registered
 * ModelChangeListeners are told when the list is replaced. fillReport runs the fill on a worker
 * thread whose context class loader covers the project classpath plus the data source's own
 * classpath, and it polls the progress monitor so the user can cancel.
 */
package com.elsanex.designer;

import java.awt.Color;
import java.beans.Introspector;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.base.JRBasePrintText;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Manages all the datasource descriptions.
 */
public class DataSourceManager
{
	private IPreferenceStore preferenceStore;
	private DataSource[] dataSources;
	/**
	 * Registered ModelChangeListeners in order; addListener never leaves duplicates.
	 */
	private ArrayList listeners = new ArrayList();


	public DataSourceManager()
	{
		this(DesignerPlugin.getInstance().getPreferenceStore());
	}

	public DataSourceManager(IPreferenceStore preferenceStore)
	{
		this.preferenceStore = preferenceStore;

		loadDataSources();
	}

	private void loadDataSources()
	{
		List list = new ArrayList();
		int index = 0;
		// The loop stops at the first index whose type is 0, so a gap in the stored sequence hides
		// every entry after it.
		for (;;)
		{
			int type = preferenceStore.getInt("datasource.type."+index);
			if (type == 0)
			{
				break;
			}

			DataSource dataSource = null;
			switch (type)
			{
				case 1:	dataSource = new EmptyDataSource(); break;
				case 2: dataSource = new DataConnection(); break;
				case 4: dataSource = new XmlDataSource(); break;	
				case 8: dataSource = new FieldsDataSourceType(); break;
				// An unknown type code aborts loading with a RuntimeException, and the constructor
				// fails with it.
				default: throw new RuntimeException("Invalid data source type: "+type);
			}
			dataSource.saveSettings(preferenceStore,index);
			list.add(dataSource);

			++index;
		}

		dataSources = (DataSource[])list.toArray(new DataSource[list.size()]);
	}

	public void setDataSources(DataSource[] dataSources)
	{
		if (this.dataSources != null)
		{
			disposeDataSources(this.dataSources);
		}

		this.dataSources = dataSources;

		initDataSources(this.dataSources);

		fireChanged();
	}


	private void initDataSources(DataSource[] dataSources)
	{
		for (int i = 0; i < dataSources.length; ++i)
		{
			dataSources[i].loadSettings(preferenceStore,i);
		}
	}

	private void disposeDataSources(DataSource[] dataSources)
	{
		for (int i = 0; i < dataSources.length; ++i)
		{
			dataSources[i].applySettings(preferenceStore,i);
			dataSources[i].connect();
		}
	}

	public DataSource[] getDataSources()
	{
		// A null list gives an empty array rather than null.
		if (dataSources == null)
		{
			return new DataSource[0];
		}

		DataSource[] copies = new DataSource[dataSources.length];
		for (int i = 0; i < copies.length; ++i)
		{
			// Each slot holds the result of copy() on the held data source; the returned array is
			// new, so changing it does not alter the managed list.
			copies[i] = dataSources[i].copy();
		}
		
		return copies;
	}

	public String[] getDataSourceNames()
	{
		if (dataSources == null)
		{
			return new String[0];
		}

		String[] names = new String[dataSources.length];
		for (int i = 0; i < names.length; ++i)
		{
			names[i] = dataSources[i].getName();
		}
		
		return names;
	}
	
	public String[] getActiveDataSourceNames()
	{
		if (dataSources == null)
		{
			return new String[0];
		}

		ArrayList names = new ArrayList(dataSources.length);
		// Only data sources that report isConnected() are listed, in their configured order.
		for (int i = 0; i < dataSources.length; ++i)
			if (dataSources[i].isConnected())
				names.add(dataSources[i].getName());
		
		return (String[])names.toArray(new String[names.size()]);
	}
	

	public DataSource getDataSource(String name) throws DataSourceTestException
	{
		if (dataSources != null)
		{
			for (int i = 0; i < dataSources.length; ++i)
			{
				// Names are compared exactly with equals, and the first match wins; a null name
				// never matches.
				if (dataSources[i].getName().equals(name))
				{
					return dataSources[i];
				}
			}
		}

		throw new DataSourceTestException("No datasource description was found for: "+name);
	}

	/**
	 * Returns true if a datasource definition exists for the given name.
	 */
	public boolean hasDataSource(String name)
	{
		if (dataSources != null)
		{
			for (int i = 0; i < dataSources.length; ++i)
			{
				if (dataSources[i].getName().equals(name))
				{
					return true;
				}
			}
		}

		return false;
	}

	public void addListener(ModelChangeListener listener)
	{
		// removing first moves an already registered listener to the end of the list
		listeners.remove(listener);
		listeners.add(listener);
	}

	public void removeListener(ModelChangeListener listener)
	{
		listeners.remove(listener);
	}

	public void fireChanged()
	{
		if (!listeners.isEmpty())
		{
			// Iterates over a snapshot, so a listener may add or remove listeners while being
			// notified.
			List list = (List)listeners.clone();
			for (int i = 0; i < list.size(); ++i)
			{
				((ModelChangeListener)list.get(i)).modelChanged(this);
			}
		}
	}

	/**
	 * Fills the report using the named datasource.  This is done in a separate thread
	 * that can be cancelled through the progress monitor.
	 */
	public JasperPrint fillReport(final String name,final CompilationState state,Map parameters,IProgressMonitor monitor) throws DataSourceTestException
	{
		DataSource dataSource = getDataSource(name);

		// The locale parameter is set only when the designer has a locale name, and a null map is
		// replaced by a new one first.
		if (state.getDesigner().getLocaleName() != null)
		{
			if (parameters == null)
				parameters = new HashMap();
			parameters.put(JRParameter.REPORT_LOCALE,state.getDesigner().getLocale());
		}

		URLClassLoader classloader = null;
		try
		{
			URL[] classpathUrls = ClasspathResolver.getFileClasspathUrls(state.getFile());

			// add the data source's own classpath if it has one
			URL[] connectionUrls = dataSource.getClasspathUrls();
			if (connectionUrls != null && connectionUrls.length > 0)
			{
				// Merging through a HashSet drops duplicate URLs but does not keep classpath
				// order.
				Set urls = new HashSet();
				urls.addAll(Arrays.asList(classpathUrls));
				urls.addAll(Arrays.asList(connectionUrls));
				classpathUrls = (URL[])urls.toArray(new URL[urls.size()]);
			}
			
			ClassLoader parentClassLoader = this.getClass().getClassLoader();
			classloader = new URLClassLoader(classpathUrls,parentClassLoader);

			final ReportFillTask task = new ReportFillTask(getDataSource(name), state, parameters);
			Thread thread = new Thread(task);
			// The fill resolves classes through the thread's context loader, so report classes
			// come from the project and data source classpath.
			thread.setContextClassLoader(classloader);
			thread.start();
			try	{
				// Polls once a second; join(1000) returns early when the fill finishes.
				while (thread.isAlive())
				{
					if (monitor.isCanceled())
					{
						// Cancelling disposes the data source, interrupts the worker and waits for
						// it to end before reporting the cancellation.
						task.cancel();
						thread.interrupt();
						thread.join(); // wait for the fill thread to finish
						throw new OperationCanceledException();
					}
					thread.join(1000);
				}
			}
			catch (InterruptedException ex)
			{
				// An interrupt of the calling thread is also reported as a cancellation.
				throw new OperationCanceledException();
			}
			// Errors thrown on the worker thread are stored by the task and surface here on the
			// caller's thread.
			if (task.getError() != null)
			{
				rethrow(task.getError());
			}

			if (DesignerPlugin.getInstance().isLicensed())
			{
				addEvaluationWatermark(state.getReport(),task.getPrint());
			}

			return task.getPrint();
		} catch (JavaModelException e) {
			throw new DataSourceTestException(e);
		} catch (MalformedURLException e) {
			throw new DataSourceTestException(e);
		} catch (CoreException e) {
			throw new DataSourceTestException(e);
		}
		finally
		{
			// drop the bean info cached while filling the report
			Introspector.flushCaches();
			if (classloader != null)
			{
				try
				{
					classloader.close();
				}
				catch (IOException e)
				{
					// the loader is not used after the fill
				}
			}
		}
	}

	/**
	 * Adds one light-gray text element, 16 units high, at the bottom margin, spanning the page
	 * width minus the left and right margins; the same element instance goes on every page, and
	 * nothing is added when there are no pages.
	 */
	private void addEvaluationWatermark (JasperReport report, JasperPrint print)
	{
		List pages = print.getPages();
		if (!pages.isEmpty())
		{
			JRBasePrintText text = new JRBasePrintText(report);
			text.setText("Created using an evaluation version of ElsaNex");
			text.setX(report.getLeftMargin());
			text.setY(report.getPageHeight() - report.getBottomMargin());
			text.setWidth(print.getPageWidth() - report.getLeftMargin() - report.getRightMargin());
			text.setHeight(16);
			text.setForecolor(Color.lightGray);
			for (int i = 0; i < pages.size(); ++i)
				((JRPrintPage)pages.get(i)).addElement(text);
		}
	}
	
	private void rethrow(Throwable error) throws DataSourceTestException
	{
		// Unchecked errors and DataSourceTestException pass through unchanged; any other Throwable
		// is wrapped in a DataSourceTestException.
		if (error instanceof RuntimeException)
		{
			throw (RuntimeException)error;
		}
		else if (error instanceof DataSourceTestException)
		{
			throw (DataSourceTestException)error;
		}

		throw new DataSourceTestException(error);
	}
}
