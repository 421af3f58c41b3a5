package com.elsanex.designer;

import java.io.IOException;
import java.net.URLClassLoader;
import java.util.ResourceBundle;

import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.QualifiedName;

/**
 * Contains the state of compilation for a given Jasper Report source file.
 */
public class CompilationState
{
	/**
	 * Datasource name stored as a persistent property of the source file, so it is kept across
	 * sessions.
	 */
	private static final QualifiedName DATASOURCE_PROPERTY = new QualifiedName("com.elsanex.designer", "datasource");
	
	/**
	 * The source file.
	 */
	private IFile sourceFile;
	
	/**
	 * The Jasper report model.
	 */
	private JasperReportDesigner reportModel;
	
	/**
	 * The source file timestamp.
	 */
	private long sourceTimestamp;
	
	/**
	 * The compiled Jasper report file.
	 */
	private IFile compiledFile;
	
	/**
	 * The compiled Jasper report design object.
	 */
	private JasperReport compiledReport;

	/**
	 * Timestamp of the compiled report.
	 */
	private long compileTimestamp;
	
	/**
	 * Flag indicating if the report is stale.
	 */
	private boolean stale;
	
	/**
	 * The filled Jasper report object.
	 */
	private JasperPrint filledPrint;
	
	/**
	 * Timestamp of the filled report.
	 */
	private long fillTimestamp;
	
	/**
	 * Set through setModified, which also advances the source timestamp.
	 */
	private boolean modified;
	
	
	/**
	 * Tells whether a datasource is used to fill the report.
	 */
	private boolean usesDatasource;
	
	/**
	 * Creates a new instance of this class.
	 * 
	 * @param sourceFile The source file.
	 * @param reportDocument The Jasper report document.
	 */
	public CompilationState(IFile sourceFile, JRReport reportDocument)
	{
		this(sourceFile, reportDocument, false);
	}

	/**
	 * Creates a new instance of this class with a predefined datasource
	 * configuration.
	 * 
	 * @param sourceFile The source file.
	 * @param reportDocument The Jasper report document.
	 */
	public CompilationState(IFile sourceFile, JRReport reportDocument, boolean usesDatasource)
	{
		// reportModel must be assigned before setSourceFile, which calls setDesignFile on it.
		reportModel = new JasperReportDesigner(reportDocument);
		reportModel.initialize();
		this.usesDatasource = usesDatasource;
		setSourceFile(sourceFile);
		// Also stamps the source time. The new state counts as outdated until a report is
		// compiled.
		setModified(false);
	}
	
	/**
	 * Creates a new instance of this class with a predefined datasource
	 * configuration.
	 * 
	 * @param sourceFile The source file.
	 * @param reportModel The report model.
	 */
	public CompilationState(IFile sourceFile, JasperReportDesigner reportModel, boolean usesDatasource)
	{
		this.reportModel = reportModel;
		setUsesDatasource(usesDatasource);
		setSourceFile(sourceFile);
		setModified(false);
	}
	
	/**
	 * @return The sourceFile
	 */
	public IFile getSourceFile()
	{
		return sourceFile;
	}

	/**
	 * @return The modified flag.
	 */
	public boolean isModified()
	{
		return modified;
	}
	
	/**
	 * Sets the value of the modified flag and updates the source timestamp so
	 * that the report is recompiled.
	 * 
	 * @param modified The new modified value.
	 */
	public void setModified(boolean modified)
	{
		this.modified = modified;
		// Any call, even with false, advances sourceTimestamp. For example, a compile at 1000 ms
		// followed by setModified(false) at 1500 ms makes isCompiledOutdated true.
		this.sourceTimestamp = System.currentTimeMillis();
	}
	
	/**
	 * @return The usesDatasource
	 */
	public boolean isUsesDatasource()
	{
		return usesDatasource;
	}

	/**
	 * @param usesDatasource The usesDatasource to set.
	 */
	public void setUsesDatasource(boolean usesDatasource)
	{
		this.usesDatasource = usesDatasource;
	}

	/**
	 * @return The Jasper report document.
	 */
	public JasperReportDesigner getReportModel()
	{
		return reportModel;
	}

	/**
	 * @param sourceFile The sourceFile to set.
	 */
	public void setSourceFile(IFile sourceFile)
	{
		this.sourceFile = sourceFile;
		// The design file is the folder containing the source, and sourceFile must not be null.
		reportModel.setDesignFile(sourceFile.getLocation().removeLastSegments(1).toFile());
		// Compiled and filled results are dropped, so both outdated checks return true until the
		// next compile and fill.
		compiledFile = null;
		compiledReport = null;
		stale = false;
		filledPrint = null;
	}

	/**
	 * Gets the compiled Jasper report file. This file is created in the same
	 * directory as the source file, and has the same name without extension 
	 * but with ".jasper" extension.
	 * 
	 * @return The compiledFile The compiled report file.
	 */
	public IFile getCompiledFile()
	{
		String sourceFileName;
		String sourceFileExtension;
		String compiledFileName;
		
		if (compiledFile == null)
		{
			sourceFileName = sourceFile.getName();
			sourceFileExtension = sourceFile.getFileExtension();
			compiledFileName = null;
			if (sourceFileExtension != null)
			{
				// The dot stays in the kept part. For example, "report.jrxml" (12 chars, extension
				// 5) becomes "report." plus "jasper", giving "report.jasper".
				compiledFileName = sourceFileName.substring(0, sourceFileName.length() - sourceFileExtension.length()) + "jasper";
			}
			else
			{
				compiledFileName = sourceFileName + ".jasper";
			}
			// Cached until setSourceFile resets it.
			compiledFile = sourceFile.getParent().getFile(new Path(compiledFileName));
		}
		return compiledFile;
	}

	/**
	 * @param stale The stale flag to set.
	 */
	public void setStale(boolean stale)
	{
		this.stale = stale;
	}

	/**
	 * @return The stale flag.
	 */
	public boolean isStale()
	{
		return stale;
	}

	/**
	 * @param compiledReport the compiledReport to set
	 */
	public void setCompiledReport(JasperReport compiledReport)
	{
		this.compiledReport = compiledReport;
		// compileTimestamp is taken from the clock when the report is set.
		this.compileTimestamp = System.currentTimeMillis();
	}

	/**
	 * @return The compiledReport
	 */
	public JasperReport getCompiledReport()
	{
		return compiledReport;
	}
	
	/**
	 * @param filledPrint The filled print object to set.
	 */
	public void setFilledPrint(JasperPrint filledPrint)
	{
		this.filledPrint = filledPrint;
		this.fillTimestamp = System.currentTimeMillis();
	}
	
	/**
	 * @return The filled print object.
	 */
	public JasperPrint getFilledPrint()
	{
		return filledPrint;
	}
	
	public boolean isCompiledOutdated()
	{
		// Outdated if never compiled, or if the source was stamped after the last compile.
		return (compiledReport == null || compileTimestamp < sourceTimestamp);
	}

	public boolean isFillOutdated()
	{
		// For example, a compile at 2000 ms and a fill at 1500 ms make the fill outdated.
		return isCompiledOutdated() || filledPrint == null ||fillTimestamp < compileTimestamp;
	}
	
	public String getDatasourceName()
		throws CoreException
	{
		// May throw CoreException from the resource API, for example when the file does not exist.
		return getSourceFile().getPersistentProperty(DATASOURCE_PROPERTY);
	}
	
	public void setDatasourceName(String name)
		throws CoreException
	{
		getSourceFile().setPersistentProperty(DATASOURCE_PROPERTY, name);
	}
	
	/**
	 * Loads the resource bundle with the given base name, or with the report's
	 * own resource bundle name if none is given.
	 * 
	 * @param resourceBundle The bundle base name, may be null.
	 * @return The bundle, or null if it could not be loaded.
	 */
	public ResourceBundle getResourceBundle(String resourceBundle)
	{
		// A null argument falls back to the report's own bundle name. If both are null, null is
		// returned without loading anything.
		if (resourceBundle == null)
		{
			resourceBundle = reportModel.getResourceBundleName();
		}

		ResourceBundle bundle = null;
		if (resourceBundle != null)
		{
			URLClassLoader loader = null;
			try
			{
				// Loaded with the report's locale through a class loader over the source file's
				// classpath, so bundles in the project are found.
				loader = new URLClassLoader(ClasspathResolver.getFileClasspathUrls(this.sourceFile));
				bundle = ResourceBundle.getBundle(resourceBundle, reportModel.getLocale(), loader);
			}
			catch (Throwable e)
			{
				// Any failure, including a missing bundle, is logged and null is returned.
				DesignerPlugin.logInternalError(e);
			}
			finally
			{
				if (loader != null)
				{
					try
					{
						loader.close();
					}
					catch (IOException e)
					{
						DesignerPlugin.logInternalError(e);
					}
				}
			}
		}
		
		return bundle;
	}
}
