package com.elsanex.designer;

import org.eclipse.gef.requests.CreationFactory;

public final class ElementTypeFactory implements CreationFactory {
	private int elementType;

public ElementTypeFactory(int elementType) {
	this.elementType = elementType;
}

public final Object getNewObject() {
	// Each call returns a new ReportBand of the configured type.
	return new ReportBand(elementType);
}

public final Object getObjectType() {
	return ReportBand.class;
}
}
