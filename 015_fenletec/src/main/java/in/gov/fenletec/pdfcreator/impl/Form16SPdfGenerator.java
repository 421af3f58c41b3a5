/*
 * Adapts the creator interface to the exporter. It copies the body, the header and footer text and
 * the output folder into a request bean, hands that bean and the signature flag to
 * Form16CExporter.exportForm, and returns the output file name from the response it gets back.
 */
package in.gov.fenletec.pdfcreator.impl;

import in.gov.fenletec.beans.FormRequest;
import in.gov.fenletec.beans.FormResponse;
import in.gov.fenletec.exception.PDFCreationException;
import in.gov.fenletec.exporter.impl.Form16CExporter;
import in.gov.fenletec.pdfcreator.IPDFCreator;

/**
 * This class is responsible to create Form 16C PDF file.
 */
public class Form16SPdfGenerator implements IPDFCreator {

	@Override
	public String createForm16CPDF(String body, String headerFooter,
			String outputFolderPath, boolean isDigitalSignExists)
			throws PDFCreationException {

		FormRequest formRequest = new FormRequest();
		FormResponse formResponse = new FormResponse();

		FormResponse repResponse = null;
		try {
			formRequest.setBody(body);
			// The combined header and footer text goes into the footer field, because no separate
			// header is set on the request.
			formRequest.setFooter(headerFooter);
			formRequest.setOutputFolderPath(outputFolderPath);

			repResponse = Form16CExporter.exportForm(formRequest, formResponse,
					isDigitalSignExists);

			return repResponse.getOutputFileName();
		} finally {
			formRequest = null;
			formResponse = null;
			repResponse = null;
		}
	}

}
