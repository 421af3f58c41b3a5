package com.elsanex.designer;

import org.eclipse.gef.requests.CreationFactory;

/**
 * Creation factory that instantiates objects of a given class.
 */
public final class ClassCreationFactory implements CreationFactory {

    private Class objectClass;

    /**
     * Constructor.
     *
     * @param objectClass the class to instantiate
     */
    public ClassCreationFactory(Class objectClass) {
        this.objectClass = objectClass;
    }

    /**
     * Creates a new instance of the class.
     *
     * @return new object
     */
    public Object getNewObject() {
        try {
            // Requires an accessible no-argument constructor; each call returns a fresh instance.
            return objectClass.newInstance();

        } catch (InstantiationException e) {
            // Both checked reflection failures are wrapped in an unchecked exception, so callers
            // of getNewObject need no throws clause.
            throw new ChainedRuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new ChainedRuntimeException(e);
        }
    }

    /**
     * Returns the type of the created objects.
     *
     * @return the class of the created objects
     */
    public Object getObjectType() {
        return objectClass;
    }
}
