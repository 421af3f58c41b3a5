package com.elsanex.designer;

import org.eclipse.gef.requests.CreationFactory;

public final class ElementTypeFactory implements CreationFactory {
	private int elementType;

public ElementTypeFactory(int elementType) {
	this.elementType = elementType;
}

public final Object getNewObject() {
	// Each call returns a new BandNode of the configured type.
	return new BandNode(elementType);
}

public final Object getObjectType() {
	return BandNode.class;
}
}
