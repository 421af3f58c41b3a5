/*
 * Creation factory that builds a new cS for the type id given at construction, and reports the
 * class loaded by that name as the object type.
 */
package com.elsanex.designer;

import org.eclipse.gef.requests.CreationFactory;

public class ElementCreationFactory2 implements CreationFactory {

	private int typeId;

	public ElementCreationFactory2(int typeId) {
		super();
		this.typeId = typeId;
	}

	public Object getNewObject() {
		return new cS(this.typeId);
	}

	public Object getObjectType() {
		// Loads the class on the first call and caches it in the shared static field; later calls
		// reuse it.
		return ElementCreationFactory2.objectClass == null ? ElementCreationFactory2.objectClass = ElementCreationFactory2.loadClass("com.elsanex.designer.cS")
				: ElementCreationFactory2.objectClass;
	}
	public static Class objectClass;

	public static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException x) {
			// A missing class surfaces as NoClassDefFoundError instead of a checked exception.
			throw new NoClassDefFoundError(x.getMessage());
		}
	}
}
