package com.elsanex.designer;

import java.io.Writer;

import net.sf.jasperreports.engine.util.JRXmlWriteHelper;

// A customization of the writer that omits the prolog and doctype.
final class NoPrologXmlWriter extends JRXmlWriteHelper{
	public NoPrologXmlWriter(Writer writer) {
		super(writer);
	}

	/**
	 * Left empty so the written XML has no prolog.
	 */
	public final void writeProlog(String encodingType) {
		// Essentially a noOp to remove prolog
	}

	/**
	 * Left empty so no doctype is written; the arguments are ignored.
	 */
	public final void writePublicDoctype(
	    String rootElement,
	    String publicId,
	    String dtdLocation) {
		// Essentially a noOp to remove doctype declaration
	}

}
