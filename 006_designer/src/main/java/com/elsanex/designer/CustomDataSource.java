package com.elsanex.designer;

import java.beans.Introspector;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRDataSourceProvider;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRDesignField;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.preference.IPreferenceStore;

import com.elsanex.designer.builder.ClasspathBuilder;

/**
 * Implements a dynamically loaded data source that uses a custom JRDataSourceProvider.
 * 
 */
public final class CustomDataSource extends AbstractReportFiller {

	/**
	 * Preference keys, qualified per data source index through datasourceKey.
	 */
	private static final String providerClassNameKey = "datasource.providerClassName";
	private static final String javaProjectNameKey = "datasource.javaProjectName";

	private String projectName;
  private String providerClassName;

	/**
	 * Name of the Java project to use.
	 */
	public final String getProjectName() { return projectName; }
	/**
	 * Set name of the Java project to use.
	 */
	public final void setProjectName(String val) { projectName = val; }
	/**
	 * Name of the Java class that implements JRDataSourceProvider.
	 */
	public final String getProviderClassName() { return providerClassName; }
	/**
	 * Set name of the Java class that implements JRDataSourceProvider.
	 */
	public final void setProviderClassName(String val) { providerClassName = val; }

	/**
	 * Fill the given report with data from the data source, and return a populated JasperPrint object.
	 * @param report compiled report
	 * @param parameters report parameters
	 * @return populated JasperPrint object
	 * @throws DataSourceException if the data sources cannot be opened.
	 */
	public final JasperPrint fillReport(JasperReport report, Map parameters) throws DataSourceException {
		// Create the provider for use while filling the report.
		JRDataSourceProvider provider = loadProvider(Thread.currentThread().getContextClassLoader());
	  // Create the actual data source the report will use (we need to do this so that we can 
		// ensure the dispose operation is called correctly).
	  JRDataSource ds;
		try
		{
		  ds = provider.create(report);
		}
		catch(Throwable t)
		{
			throw new DataSourceException("Failed to create the data source instance", t);
		}
		// dispose runs in finally, so the data source is released even when the fill fails.
		try
		{
		  // Fill the report from the data source.
		  return super.fillReport(report, parameters, ds);
		}
		catch(JRException e)
		{
			throw new DataSourceException(e);
		}
		finally
		{
			// A failure in dispose replaces any exception already thrown by the fill.
			try
			{
			  provider.dispose(ds);
			}
			catch(Throwable t)
			{
				throw new DataSourceException("Failed to dispose the data source instance", t);
			}
		}
	}
	
	/**
	 * The checked DataSourceException is rethrown unchecked, because this override cannot declare
	 * it.
	 */
	@Override
	public final URL[] getUrls() {
		try
		{
			// Look up the Java project.
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
			
			// Create the class path.
		  URL[] urls;
			try
			{
			  urls = ClasspathBuilder.getClasspathUrls(project);
			}
			catch(MalformedURLException e)
			{
				throw new DataSourceException("Failed to extract the class path for project: " + projectName, e);
			}
			catch(CoreException e)
			{
				throw new DataSourceException("Failed to extract the class path for project: " + projectName, e);
			}
			
			return urls;
		}
		catch(Throwable t)
		{
			throw sneakyThrow(t);
		}
	}
	
	/**
	 * Only checks that the provider can be loaded; the instance is discarded.
	 */
	public final void initProvider() throws DataSourceException {
		URLClassLoader cl = createLoader();
		try
		{
			loadProvider(cl);
		}
		finally
		{
			closeLoader(cl);
		}
	}
	
	/**
	 * Each call builds a new class loader over the project class path, with this plugin's loader
	 * as parent.
	 */
	private URLClassLoader createLoader() {
		return new URLClassLoader(getUrls(), getClass().getClassLoader());
	}
	
	private static void closeLoader(URLClassLoader cl) {
		if(cl == null)
		{
			return;
		}
		try
		{
			cl.close();
		}
		catch(IOException e)
		{
			DesignerPlugin.logError("Failed to close the provider class loader", e);
		}
	}
	
	private JRDataSourceProvider loadProvider(ClassLoader cl) throws DataSourceException {
		// Load the provider class.
		Class clazz;
		try
		{
			clazz = cl.loadClass(providerClassName);
		}
		catch(Throwable t)
		{
			throw new DataSourceException("Failed to load the specified provider class: " + providerClassName, t);
		}

		// Check that the loaded provider class implements JRDataSourceProvider.
		if(!JRDataSourceProvider.class.isAssignableFrom(clazz))
		{
			throw new DataSourceException("The provider class must implement the " + JRDataSourceProvider.class.getName() + " interface.");
		}
		
		// Instantiate the provider.
		JRDataSourceProvider provider;
		Thread thread = Thread.currentThread();
	  ClassLoader old = thread.getContextClassLoader();
		// The provider's constructor runs with the new loader as context loader, in case it loads
		// classes or resources through it.
		thread.setContextClassLoader(cl);
		try
		{
			provider = (JRDataSourceProvider)clazz.newInstance();
		}
		catch(Throwable t)
		{
			throw new DataSourceException("Failed to instantiate the specified provider class: " + providerClassName, t);
		}
		finally
		{
			//Need to restore the classloader
			thread.setContextClassLoader(old);
		  // Flushes bean info cached for classes from the new loader.
		  Introspector.flushCaches();
		}
		
		// Wrap the provider.
		return new ProviderWrapper(this, provider, cl);
	}
	
	public final DataSource copy() {
		CustomDataSource customDataSource = new CustomDataSource();
		customDataSource.setDataSourceName(getName());
		customDataSource.projectName = this.projectName;
		customDataSource.providerClassName = this.providerClassName;
		return customDataSource;
	}
	
	public final int getTypeId() {
		// Fixed type identifier for this kind of data source.
		return TYPE_CUSTOM;
	}
	public final String getDescription() {
		return "Custom Data Source";
	}
	@Override
	public final void loadPreferences(IPreferenceStore prefs, int i)	{
		super.loadPreferences(prefs, i);
		this.projectName = prefs.getString(datasourceKey(javaProjectNameKey, i));
		this.providerClassName = prefs.getString(datasourceKey(providerClassNameKey, i));
	}
	@Override
	public final void savePreferences(IPreferenceStore prefs, int i) {
		super.savePreferences(prefs, i);
		prefs.setValue(datasourceKey(javaProjectNameKey, i), this.projectName);
		prefs.setValue(datasourceKey(providerClassNameKey, i), this.providerClassName);
	}
	@Override
	public final void resetPreferences(IPreferenceStore prefs, int i) {
		super.resetPreferences(prefs, i);
		prefs.setToDefault(datasourceKey(javaProjectNameKey, i));
		prefs.setToDefault(datasourceKey(providerClassNameKey, i));
	}
	
  /**
   * Reset the data source during the release of resources.
   */
  public final void reset() { /* Nothing to do! */ }
  
	/**
	 * Valid only when the provider loads and reports that it supports getFields; failures are
	 * logged and give false.
	 */
	public final boolean isValid() {
		boolean valid = false;
		URLClassLoader cl = null;
		try
		{
			cl = createLoader();
			JRDataSourceProvider provider = loadProvider(cl);
			valid = provider.supportsGetFieldsOperation();
		}
		catch(Throwable t)
		{
			DesignerPlugin.logError("Failed to load the provider for data source: "+ getName(), t);
		}
		finally {
		  closeLoader(cl);
		  Introspector.flushCaches();
		}
		return valid;
	}
	
	public final JRField[] readFields(DataSourceQuery query) throws DataSourceException {
		JRField[] fields = null;
		URLClassLoader cl = null;
		try
		{
			cl = createLoader();
			JRDataSourceProvider provider = loadProvider(cl);
			try
			{
		    // A null query passes a null report to the provider.
		    fields = provider.getFields(query == null ? null : query.getJasperReport());
			}
	    catch(Throwable t)
	    {
	    	throw new DataSourceException(t);
	    }
			finally
			{
		    Introspector.flushCaches();
			}
	    
		  // Null and empty field lists both give an empty array, never null.
		  if(fields == null || fields.length == 0)
		  {
		  	//Return an empty array.
		  	return new JRDesignField[0];
		  }
	    //Convert to JRDesignField instances
		  JRField[] designFields = new JRField[fields.length];
			for(int i = 0; i < fields.length; i++)
			{
				JRField f = fields[i];
				// Name and class are checked before copying, so no design field is built with a
				// missing value.
				if(f.getName() == null)
				{
					throw new DataSourceException("Data source contains a field with a null name");
				}
				//Validate the field name.
				if(!NameValidator2.isValidName(f.getName()))
				{
					throw new DataSourceException("Data source contains a field with invalid name: " + f.getName());
				}
				if(f.getValueClassName()== null)
				{
					throw new DataSourceException("Data source contains a field with a null class");
				}
				JRDesignField field = new JRDesignField();
				field.setName(f.getName());
				field.setDescription(f.getDescription());
				field.setValueClassName(f.getValueClassName());
				designFields[i] = field;
			}
			//Check for duplicate fields
			for(int i = 0; i < designFields.length; i++)
			{
				if(countFieldsWithName(designFields, designFields[i].getName()) > 1)
				{
					throw new DataSourceException("Data source contains multiple fields with the same name: " + designFields[i].getName());
				}
			}
		  return designFields;
		}
		catch(Throwable t)
		{
			throw sneakyThrow(t);
		}
		finally
		{
			closeLoader(cl);
		}
	}

	/**
	 * name must not be null; a field with a null name never matches.
	 */
	private static int countFieldsWithName(JRField[] fields, String name) {
		int count = 0;
		for(int i = 0; i < fields.length; i++)
		{
			if(name.equals(fields[i].getName()))
			{
				count++;
			}
		}
		return count;
	}

	/**
	 * Rethrows the given throwable without requiring it to be declared.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
