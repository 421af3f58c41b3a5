/*
 * Keeps one shared registry that maps each open file to its DataSourceQuery, and loads and saves
 * report files for those queries. Opening refreshes an out-of-sync file first. It then loads a
 * compiled jasper report, reads an XML design, or starts a blank design for an empty file. Saving
 * propagates element changes into the design, writes the XML to memory, and then creates or
 * replaces the file; saveAs also moves the registry entry to the new file. Failures pass through
 * rethrow unchanged, so checked exceptions can leave methods that do not declare them.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JRException;

import org.eclipse.core.runtime.CoreException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.util.JRLoader;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.xml.sax.InputSource;

/**
 * Handles mapping between editors and files.
 */
public final class ReportFileManager
{

    public static ReportFileManager getInstance()
    {
        return INSTANCE;
    }
    
    public final DataSourceQuery getOpenFile(final IFile file)
    {
        return (DataSourceQuery) openFiles.get(file);
    }
    
    /**
     * Registering a second query for the same file replaces the first entry.
     */
    public final void register(final DataSourceQuery query)
    {
        openFiles.put(query.getFile(), query);
    }

    public final boolean unregister(final DataSourceQuery query)
    {
        // Removal is by file, not by query; the result tells saveAs whether to register the query
        // again.
        return (openFiles.remove((query.getFile())) != null);
    }

    public final DataSourceQuery open(final IFile file) throws CoreException, JRException
    {
        try
        {
            // An out-of-sync file is refreshed before reading, so the workspace matches what is on
            // disk.
            if (!file.isSynchronized(IResource.DEPTH_ZERO))
            {
                file.refreshLocal(IResource.DEPTH_ZERO, null);
            }
            
            // The extension is matched ignoring case, so .JASPER also loads as a compiled report;
            // any other extension, or none (null), is read as a design.
            if (JASPER_EXTENSION.equalsIgnoreCase(file.getFileExtension()))
            {
                return loadCompiledReport(file);
            }
            else
            {
                return openDesign(file);
            }
        }
        catch (Exception e)
        {
            // The caught exception is rethrown unchanged, so both checked and unchecked failures
            // reach the caller as they were thrown.
            throw rethrow(e);
        }
    }

    private DataSourceQuery openDesign(final IFile file) throws CoreException, JRException
    {
        // If the file is zero-length, start a new report.
        if (!(file.getLocation().toFile().length() == 0))
        {
            return new DataSourceQuery(file, readDesign(file), false);
        }
        else
        {
            return createNew(file);
        }
    }
    
    /**
     * Reads a report design from the file.
     */
    public static ReportDesign readDesign(final IFile file) throws CoreException, JRException
    {
        InputStream stream = null;
        
        try
        {
            stream = file.getContents(true);
            
            final InputSource source = new InputSource(stream);
            final IPath location;
            // The location can be null; when it is present, it becomes the system id the parser
            // uses to resolve relative references.
            if ((location = file.getLocation()) != null)
            {
                source.setSystemId(location.toString());
            }
            
            final ReportDesign design;
            (design = new ReportDesign(ReportDesignLoader.loadDesign(source))).assignIndices();
            
            return design;
        }
        catch (Exception e)
        {
            throw rethrow(e);
        }
        finally
        {
            // A failure to close is ignored, so it cannot replace the result or the original
            // exception.
            if (stream != null)
            {
                try { stream.close(); } catch (final IOException e) { /* NOOP */ }
            }
        }
    }
    
    private static DataSourceQuery loadCompiledReport(final IFile file)
    {
        JasperReport report;
        
        InputStream stream = null;
        try
        {
            // The stream is assigned inside the call, so the finally block can close it even when
            // loading fails.
            report = (JasperReport) JRLoader.loadObject(stream = file.getContents(true));

            final DataSourceQuery query;
            (query = new DataSourceQuery(file, report, true)).setReport(report);

            return query;
        }
        catch (Exception e)
        {
            throw rethrow(e);
        }
        finally
        {
            if (stream != null)
            {
                try { stream.close(); } catch (final IOException e) { /* NOOP */ }
            }
        }
    }
    
    public static DataSourceQuery createNew(final IFile file)
    {
        final DataSourceQuery query;
        (query = new DataSourceQuery(file, new JasperDesign(), false)).setNew(true);
        
        return query;
    }
    
    public final void save(final DataSourceQuery query, final IProgressMonitor monitor)
    {
        write(query, query.getFile(), monitor);
    }
    
    public final void saveAs(
        final DataSourceQuery query, final IFile file, final IProgressMonitor monitor)
    {
        write(query, file, monitor);

        // The file is written before the registry changes, so a failed write leaves the query
        // registered under its old file.
        boolean wasOpen;
        
        // Unregister from the old input, then register for the new one.
        wasOpen = this.unregister(query);
        // Only a query that was registered is registered again; for an unregistered query, only
        // the file changes.
        query.setFile(file);
        
        if (wasOpen)
        {
            this.register(query);
        }
    }

    private void write(
        final DataSourceQuery query, final IFile file, final IProgressMonitor monitor)
    {
        try {
            final ByteArrayOutputStream stream;
            // The whole report is serialised into memory first, so the file is touched only after
            // writing succeeded.
            stream = new ByteArrayOutputStream();

            // Must propogate changes.
            query.getDesign().propagate(new ElementRefreshVisitor(this));
            
            ReportXmlWriter.writeReport(((JRReport) query.getDesign().getModel()), stream);
            
            stream.close();

            // A missing file is created and an existing one replaced; force is true both times,
            // and the false passed to setContents keeps no local history.
            if (!file.exists())
            {
                file.create(
                    new ByteArrayInputStream(stream.toByteArray()),
                    true,
                    monitor);
            }
            else
            {
                file.setContents(
                    new ByteArrayInputStream(stream.toByteArray()),
                    true,
                    false,
                    monitor);
            }

            // Reassign indices for the next save.
            query.getDesign().assignIndices();
        } catch (Exception e)
        {
            // Only a JRException leads to validation. When the design reports problems, the first
            // problem's message becomes the exception; otherwise the JRException itself is
            // rethrown.
            if (e instanceof JRException) {
                // The design's own rules tell why it could not be written (an axis without its chart).
                ErrorCollector problems = new ErrorCollector(query.getDesign());
                query.getDesign().validate(problems);
                if (problems.hasErrors()) e = new DesignerException(problems.getFirstProblem().getMessage());
            }
            throw rethrow(e);
        }
    }

    /**
     * Rethrows any throwable unchanged without declaring it.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T{
        // The cast to the type parameter is unchecked, so the compiler lets a checked throwable
        // through without a throws clause. The method never returns, and callers write throw
        // rethrow(e) so the compiler treats the branch as ended.
        throw (T)t;
    }

    /**
     * Compared without the dot and ignoring case.
     */
    private static final String JASPER_EXTENSION = "jasper";

    /**
     * Maps each file to the one query registered for it.
     */
    private Map openFiles = new HashMap();

    /**
     * Singleton instance.
     */
    private static final ReportFileManager INSTANCE = new ReportFileManager();
    
}
