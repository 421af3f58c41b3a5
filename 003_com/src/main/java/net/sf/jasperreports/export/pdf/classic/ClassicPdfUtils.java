package net.sf.jasperreports.export.pdf.classic;

import com.lowagie.text.Element;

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
			pdfAlign = Element.ALIGN_LEFT;
			break;
		case RIGHT:
			pdfAlign = Element.ALIGN_RIGHT;
			break;
		case CENTER:
			pdfAlign = Element.ALIGN_CENTER;
			break;
		case JUSTIFIED:
			pdfAlign = Element.ALIGN_JUSTIFIED;
			break;
		case JUSTIFIED_ALL:
			pdfAlign = Element.ALIGN_JUSTIFIED_ALL;
			break;
		// Unreachable for the listed constants, but catches any alignment added later that has no
		// mapping.
		default:
			throw new JRRuntimeException("Unknown paragraph alignment " + alignment);
		}
		return pdfAlign;
	}

}
