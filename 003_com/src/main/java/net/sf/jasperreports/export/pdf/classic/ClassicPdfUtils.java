package net.sf.jasperreports.export.pdf.classic;

import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.export.pdf.PdfTextAlignment;

/**
 * Alignment helper for the classic PDF export stack.
 */
public class ClassicPdfUtils {

	// Maps to the PDF library's paragraph alignment codes.
	public static int toPdfAlignment(PdfTextAlignment alignment) {
		int pdfAlign;
		// A null alignment throws a NullPointerException from the switch before any case is tried.
		switch (alignment) {
		case LEFT:
			pdfAlign = 0;
			break;
		case RIGHT:
			pdfAlign = 2;
			break;
		case CENTER:
			pdfAlign = 1;
			break;
		case JUSTIFIED:
			pdfAlign = 3;
			break;
		case JUSTIFIED_ALL:
			pdfAlign = 8;
			break;
		// Unreachable for the listed constants, but catches any alignment added later that has no
		// mapping.
		default:
			throw new JRRuntimeException("Unknown paragraph alignment " + alignment);
		}
		return pdfAlign;
	}

}
