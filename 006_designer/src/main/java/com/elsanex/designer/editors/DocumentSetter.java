package com.elsanex.designer.editors;

/** Sets the document of the holder's target to the document provided by the holder's source */
final class DocumentSetter implements Runnable {
	private DocumentHolder owner;
	
	DocumentSetter(DocumentHolder owner) {
		this.owner = owner;
	}

	public final void run() {
		// The document is read from the source at run time, not when this setter is created.
		owner.viewer.setDocument(owner.reportInput.getJasperPrint());
	}
}
