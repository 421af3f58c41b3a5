/*
 * Runs Form16CJRXMLCompiler.compileFiles once, printing the stack trace if it throws
 * PDFCreationException.
 */
package in.gov.fenletec.main;

import in.gov.fenletec.compiler.Form16CJRXMLCompiler;
import in.gov.fenletec.exception.PDFCreationException;

public class TesterMain {

	public static void main(String[] args) {
		try {
			Form16CJRXMLCompiler.compileFiles();
		} catch (PDFCreationException e) {
			e.printStackTrace();
		}
	}

}
