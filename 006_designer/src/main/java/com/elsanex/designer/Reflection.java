/*
 * Static helpers that read and write fields and invoke methods by name, including private and
 * inherited members, by walking up the superclass chain and making the member accessible. A failed
 * lookup raises ChainedRuntimeException with the member and class name, and reflection exceptions
 * are wrapped in the same type. Values go through standard java.lang.reflect conversion, so
 * primitive fields take boxed values.
 */
package com.elsanex.designer;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection helper methods.
 */
public final class Reflection
{

  private Reflection() {
    super();
  }
  
  /**
   * The search starts at the runtime class of source and moves upward, and the first declared
   * field with that name wins, so a subclass field shadows a same-named superclass field.
   */
  public static void setField(Object source, String fieldName, Object value) {

    Class clazz = source.getClass();
    
    Field field;
    if ((field = findField(clazz, fieldName)) == null) {
      throw new ChainedRuntimeException("No such field: " + fieldName + " in class " + clazz.getName());
    }

    // Without this, setting a private field throws IllegalAccessException.
    if (!field.isAccessible()) {
      field.setAccessible(true);
    }

    try {
      field.set(source, value);
    } catch (IllegalArgumentException e) {
      throw new ChainedRuntimeException(e);
    } catch (IllegalAccessException e) {
      throw new ChainedRuntimeException(e);
    }

  }

  /**
   * Same as setField, but the search starts at clazz, so a field shadowed in a subclass can be
   * reached by passing the declaring superclass.
   */
  private static void setFieldIn(Object source, String fieldName, Class clazz, Object value) {
    
    Field field;
    if ((field = findField(clazz, fieldName)) == null) {
      throw new ChainedRuntimeException("No such field: " + fieldName + " in class " + clazz.getName());
    }

    if (!field.isAccessible()) {
      field.setAccessible(true);
    }

    try {
      field.set(source, value);
    } catch (IllegalArgumentException e) {
      throw new ChainedRuntimeException(e);
    } catch (IllegalAccessException e) {
      throw new ChainedRuntimeException(e);
    }

  }

  public static Object getField(Object source, String fieldName) {
    return getFieldIn(source, fieldName, source.getClass());
  }

  private static Object getFieldIn(Object source, String fieldName, Class clazz) {

    Field field;
    if ((field = findField(clazz, fieldName)) == null) {
      throw new ChainedRuntimeException("No such field: " + fieldName + " in class " + clazz.getName());
    }

    if (!field.isAccessible()) {
      field.setAccessible(true);
    }

    try {
      return field.get(source);
    } catch (IllegalArgumentException e) {
      throw new ChainedRuntimeException(e);
    } catch (IllegalAccessException e) {
      throw new ChainedRuntimeException(e);
    }

  }

  /**
   * Compares the declared fields of clazz by exact, case-sensitive name, then recurses into the
   * superclass. Returns null when the chain is exhausted without a match.
   */
  private static Field findField(Class clazz, String fieldName) {
    Field field = null;
    Field[] fields = clazz.getDeclaredFields();
    for (int i = 0; i < fields.length; i++) {
      if (fields[i].getName().equals(fieldName)) {
        field = fields[i];
        break;
      }
    }
    if ((field == null) && (clazz.getSuperclass() != null)) {
      field = findField(clazz.getSuperclass(), fieldName);
    }
    return field;
  }
  
  /**
   * Matches the name and exact parameter types through getDeclaredMethod, then recurses upward. A
   * missing method yields null rather than an exception.
   */
  private static Method findMethod(Class clazz, String methodName, Class[] types) {
    Method method = null;
    try {
      method = clazz.getDeclaredMethod(methodName, types);
    } catch (NoSuchMethodException e) {
      // ignore
    }
    if (method == null && clazz.getSuperclass() != null) {
      method = findMethod(clazz.getSuperclass(), methodName, types);
    }
    return method;
  }

  public static Object invokeMethod(Object source, String methodName) {
    // The empty type and argument arrays match only a parameterless declaration.
    return invokeMethod(source, methodName, new Class[0], new Object[0]);
  }
  
  public static Object invokeMethod(Object source, String methodName, Class[] types, Object[] args) {
    return invokeMethodIn(source.getClass(), source, methodName, types, args);
  }

  /**
   * Invokes the method with given arguments.
   */
  private static Object invokeMethodIn(Class clazz, Object source, String methodName, Class[] types, Object[] args) {
    
    Method method;
    // Null here means no class up the chain declares the method. The recursion then climbs until
    // the superclass is null, so the message names the topmost class reached.
    if ((method = findMethod(clazz, methodName, types)) == null) {
      if (clazz.getSuperclass() != null) {
        return invokeMethodIn(clazz.getSuperclass(), source, methodName, types, args);
      } else {
        throw new ChainedRuntimeException("No such method: " + methodName + " in class " + clazz.getName());
      }
    }
    
    if (!method.isAccessible()) {
      method.setAccessible(true);
    }
    
    // A failure inside the invoked method arrives as InvocationTargetException and is rethrown
    // wrapped, so it can be found through the cause chain.
    try {
      return method.invoke(source, args);
    } catch (IllegalArgumentException e) {
      throw new ChainedRuntimeException(e);
    } catch (IllegalAccessException e) {
      throw new ChainedRuntimeException(e);
    } catch (InvocationTargetException e) {
      throw new ChainedRuntimeException(e);
    }
   
  }

}
