/*
 * Singleton that opens, caches and saves report documents. openReport refreshes the workspace file
 * and then either deserializes a compiled .jasper file or parses a JRXML design, and an empty file
 * becomes a new blank design. The cache maps each document's IFile to its document and is kept
 * only by the cache methods, so saveReportAs must re-key it when the file changes. Saving exports
 * into memory first, writes the bytes to the workspace file, and then resets the session.
 */
package com.elsanex.designer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.util.JRLoader;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.xml.sax.InputSource;

/**
 * Manager for opening and closing reports.
 */

public class ReportFileManager {

	/**
	 * One shared instance, so every caller sees the same cache.
	 */
	private static final ReportFileManager INSTANCE = new ReportFileManager();
	
	public static ReportFileManager getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Map of open documents, keyed by file.
	 */
	private Map cache = new HashMap();
	
	public ReportDocument getCachedReport(IFile file) {
		return (ReportDocument)cache.get(file);
	}
	
	public void cacheReport(ReportDocument report) {
		cache.put(report.getFile(), report);
	}
	
	public boolean uncacheReport(ReportDocument report) {
		// True only when an entry was stored under the report's current file.
		return cache.remove(report.getFile()) != null;
	}

	/**
	 * Open the report file for the appropriate file type.
	 */
	public ReportDocument openReport(IFile file) throws CoreException, JRException {
		// Make sure file system matches what is shown in Eclipse.
		if (!file.isSynchronized(IResource.DEPTH_ZERO)) {
			// Refreshing before the read makes the contents match the file system, so
			// getContents(true) sees the current bytes.
			file.refreshLocal(IResource.DEPTH_ZERO, null);
		}
		// equalsIgnoreCase is false for a null extension, so a file without one is read as JRXML.
		if ("jasper".equalsIgnoreCase(file.getFileExtension())) {
			return loadJasperReport(file);
		}
		return readReport(file);
	}

	/**
	 * Load a JRXML report.
	 */
	private ReportDocument readReport(IFile f) throws CoreException, JRException {
		File file = f.getLocation().toFile();
		// java.io.File.length returns 0 both for an empty file and for a missing one, and either
		// case gives a blank design marked new instead of a parse.
		if (0 == file.length()) {
			return createReport(f);
		}
		return new ReportDocument(f, parseDesign(f), false);
	}

	public DesignerSession parseDesign(IFile f) throws CoreException, JRException {
		InputStream in = null;
		try {
			in = f.getContents(true);
			InputSource source = new InputSource(in);
			IPath path = f.getLocation();
			if (path != null) {
				// A system id lets the XML parser resolve relative references against the file's
				// location, and it is left unset when the file has no local path.
				source.setSystemId(path.toString());
			}
			DesignerSession session = new DesignerSession(JasperDesignLoader.loadDesign(source));
			// Resetting right after loading starts the session with no pending state from the
			// load.
			session.reset();
			return session;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Load a Jasper file.
	 */
	private ReportDocument loadJasperReport(IFile f) throws CoreException, JRException {
		InputStream in = null;
		try {
			in = f.getContents(true);
			// The stream must hold a serialized JasperReport, or the cast throws
			// ClassCastException.
			JasperReport design = (JasperReport)JRLoader.loadObject(in);
			ReportDocument doc = new ReportDocument(f, design, true);
			doc.setJasperReport(design);
			return doc;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	public ReportDocument createReport(IFile file) {
		ReportDocument doc = new ReportDocument(file, new JasperDesign(), false);
		doc.setNew(true);
		return doc;
	}
	
	public void saveReport(ReportDocument report, IProgressMonitor monitor)
		throws JRException, IOException, CoreException {
		writeReport(report, report.getFile(), monitor);
	}
	
	public void saveReportAs(ReportDocument report, IFile target, IProgressMonitor monitor)
		throws JRException, CoreException, IOException {
		writeReport(report, target, monitor);
		// The entry is removed under the old file before setFile changes the key, and the report
		// is re-cached under the target only if it was cached before.
		boolean b = uncacheReport(report);
		report.setFile(target);
		if (b) {
			cacheReport(report);
		}
	}
	
	/**
	 * Write report to disk.
	 */
	private void writeReport(ReportDocument report, IFile file, IProgressMonitor monitor)
		throws JRException, CoreException, IOException {
		
		// Exporting into memory first means the workspace file is touched only after the whole
		// design has been written out.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		// Refresh charts and crosstabs before the jrxml is written.
		report.getSession().addChildListener(new ReportRefreshListener(this));
		ReportXmlExporter.writeReport((JRReport)report.getSession().getDesign(), bos);
		bos.close();
		// A new file is created, and an existing one is overwritten with force set and no local
		// history kept.
		if (!file.exists()) {
			file.create(new ByteArrayInputStream(bos.toByteArray()), true, monitor);
		} else {
			file.setContents(new ByteArrayInputStream(bos.toByteArray()), true, false, monitor);
		}
		
		// Reset the session after writing.
		report.getSession().reset();
	}
	
}
