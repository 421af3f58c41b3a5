/*
 * Static helpers that read and write a bean property through commons-beanutils PropertyUtils. They
 * turn the three checked reflection exceptions into ChainedRuntimeException, so callers need no
 * throws clause.
 */
package com.elsanex.designer;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.PropertyUtils;

public final class BeanPropertyAccessor {
	
	// prevent instantiation
    private BeanPropertyAccessor() {
    }
	
    /**
     * Set the bean property using java bean conventions.
     * @throws ChainedRuntimeException
     */
    public static void setBeanProperty(Object bean, String field, Object value) {
        try {
            // PropertyUtils does no type conversion, so the value must already fit the setter's
            // parameter type. The field string may be a nested, indexed or mapped property
            // expression.
            PropertyUtils.setProperty(bean, field, value);
        } 
        catch (IllegalAccessException e) {
            throw new ChainedRuntimeException(e);
        } 
        catch (InvocationTargetException e) {
            // This wraps an exception thrown inside the bean's own setter, not a lookup failure.
            throw new ChainedRuntimeException(e);
        } 
        catch (NoSuchMethodException e) {
            // This is raised when the bean has no matching accessor for the field name.
            throw new ChainedRuntimeException(e);
        }
    }

    /**
     * Get the bean property using java bean conventions.
     * @throws ChainedRuntimeException
     */
    public static Object getBeanProperty(Object bean, String field) {
        try {
            return PropertyUtils.getProperty(bean, field);
        } 
        catch (IllegalAccessException e) {
            throw new ChainedRuntimeException(e);
        } 
        catch (InvocationTargetException e) {
            throw new ChainedRuntimeException(e);
        } 
        catch (NoSuchMethodException e) {
            throw new ChainedRuntimeException(e);
        }
    }

}
