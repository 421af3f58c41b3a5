/*
 * GEF creation factory that builds a new C from the type number given at construction, each time a
 * tool asks for a new object.
 */
package com.elsanex.designer;

import org.eclipse.gef.requests.CreationFactory;

public class ElementCreationFactory implements CreationFactory {

    private int type;
    
    public ElementCreationFactory(int type) {
        this.type = type;
    }
    
    /**
     * @see org.eclipse.gef.requests.CreationFactory#getNewObject()
     */
    public Object getNewObject() {
        return new C(type);
    }

    /**
     * @see org.eclipse.gef.requests.CreationFactory#getObjectType()
     */
    public static Class objectTypeClass;
    public Object getObjectType() {
        // The class object for C is found by name once and then reused from a static field.
        return objectTypeClass == null ? (objectTypeClass = loadClass("com.elsanex.designer.C")) : objectTypeClass;
    }
    public static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
