package in.gov.fenletec.exception;

/**
 * Raised when a Form 16C PDF cannot be produced: designs that do not compile, a data row that
 * does not parse, or a report that does not fill or export.
 */
public class PDFCreationException extends Exception {

	private static final long serialVersionUID = 1L;

	public PDFCreationException(String message) {
		super(message);
	}
}
