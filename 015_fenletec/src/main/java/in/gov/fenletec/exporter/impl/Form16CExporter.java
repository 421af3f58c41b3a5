package in.gov.fenletec.exporter.impl;

import in.gov.fenletec.beans.Form16CBean;
import in.gov.fenletec.beans.FormRequest;
import in.gov.fenletec.beans.FormResponse;
import in.gov.fenletec.compiler.Form16CJRXMLCompiler;
import in.gov.fenletec.exception.PDFCreationException;
import in.gov.fenletec.parser.Form16CParser;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;

/**
 * Turns one data row into one Form 16C PDF: parses the row, fills the compiled reports in
 * "<working dir>/resources" (compiling them first when they are not there) and writes the PDF
 * into the request's output folder.
 */
public class Form16CExporter {

	public static FormResponse exportForm(FormRequest request, FormResponse response,
			boolean isDigitalSignExists) throws PDFCreationException {
		Form16CBean[] beans = Form16CParser.parse(request.getBody(), request.getFooter(),
				isDigitalSignExists);

		File reportDir = new File(new File("").getAbsolutePath(), "resources");
		File mainReport = new File(reportDir, "Form-16C.jasper");
		if (!mainReport.isFile()) {
			reportDir.mkdirs();
			Form16CJRXMLCompiler.compileFiles();
		}

		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("SUBREPORT_DIR", reportDir.getAbsolutePath() + File.separator);

		String fileName = "Form16C_" + fileKey(beans[0]) + ".pdf";
		try {
			JasperPrint print = JasperFillManager.fillReport(mainReport.getAbsolutePath(),
					parameters, new JRBeanArrayDataSource(beans));
			JasperExportManager.exportReportToPdfFile(print,
					new File(request.getOutputFolderPath(), fileName).getAbsolutePath());
		} catch (JRException e) {
			throw new PDFCreationException("Error in generating PDF: " + e.getMessage());
		}
		response.setOutputFileName(fileName);
		return response;
	}

	/** The certificate number names the file; the deductee PAN stands in when it is blank. */
	private static String fileKey(Form16CBean bean) {
		String key = bean.getCertNum();
		if (key == null || key.trim().isEmpty()) {
			key = bean.getDeducteePAN();
		}
		if (key == null || key.trim().isEmpty()) {
			key = "certificate";
		}
		return key.trim().replaceAll("[^A-Za-z0-9_-]", "_");
	}
}
