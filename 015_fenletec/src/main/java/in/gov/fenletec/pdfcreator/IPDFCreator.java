package in.gov.fenletec.pdfcreator;

import in.gov.fenletec.exception.PDFCreationException;

/**
 * Interface for the TBR-Form16C PDF creator
 */
public interface IPDFCreator {
	/**
	 * Returns the output file name reported by the exporter; callers build its full path by
	 * joining it to their own output folder.
	 */
	String createForm16CPDF(String body, String headerFooter,
			String outputFolderPath, boolean isDigitalSignExists)
			throws PDFCreationException;
}
