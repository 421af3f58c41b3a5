package com.obsalor.sidecar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.JasperReportsContext;
import net.sf.jasperreports.engine.SimpleJasperReportsContext;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;

/**
 * Example: fills the sample report of a base folder (sales.jrxml, its subreport items.jrxml and
 * its image logo.png, found through EngineCompat's file resolver), whose charts name ChartTheme,
 * and exports it to PDF.
 * Arguments: [base folder, default: the sample folder on the classpath] [PDF, default: sales.pdf]
 */
public final class ChartExample {

	private ChartExample() {
	}

	public static void main(String[] args) throws Exception {
		File baseDir = args.length > 0 ? new File(args[0])
				: new File(ChartExample.class.getResource("/sample/").toURI());
		File pdf = new File(args.length > 1 ? args[1] : "sales.pdf");
		SimpleJasperReportsContext context = context(baseDir);
		export(context, fill(context, baseDir), pdf);
		System.out.println("Wrote " + pdf.getAbsolutePath());
	}

	/** A report context whose repository is the base folder. */
	static SimpleJasperReportsContext context(File baseDir) {
		SimpleJasperReportsContext context = new SimpleJasperReportsContext();
		EngineCompat.installFileResolver(context, baseDir);
		return context;
	}

	/** Compiles the subreport into the base folder, then fills sales.jrxml with three rows. */
	static JasperPrint fill(JasperReportsContext context, File baseDir) throws JRException {
		JasperCompileManager compiler = JasperCompileManager.getInstance(context);
		compiler.compileToFile(new File(baseDir, "items.jrxml").getPath(),
				new File(baseDir, "items.jasper").getPath());
		JasperReport report = compiler.compile(new File(baseDir, "sales.jrxml").getPath());

		List<Map<String, ?>> rows = new ArrayList<Map<String, ?>>();
		rows.add(row("North", 120.0));
		rows.add(row("South", 80.0));
		rows.add(row("West", 45.5));
		return JasperFillManager.getInstance(context).fill(report, new HashMap<String, Object>(),
				new JRMapCollectionDataSource(rows));
	}

	static void export(JasperReportsContext context, JasperPrint print, File pdf) throws JRException {
		JRPdfExporter exporter = new JRPdfExporter(context);
		exporter.setExporterInput(new SimpleExporterInput(print));
		exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(pdf));
		exporter.exportReport();
	}

	private static Map<String, ?> row(String category, double amount) {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("category", category);
		row.put("amount", amount);
		return row;
	}
}
