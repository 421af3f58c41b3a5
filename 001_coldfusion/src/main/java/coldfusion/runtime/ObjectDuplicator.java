/*
 * Deep-copies runtime values while keeping shared and cyclic references intact. duplicate returns
 * immutable scalars as they are, then looks up an identity-keyed cache that lives for one
 * top-level call. On a miss, _duplicate picks a copy strategy by runtime type, and the result is
 * cached. The list, array and struct strategies register their new container before copying
 * elements, so an element that points back to an ancestor gets the partly built copy instead of
 * recursing forever.
 */
package coldfusion.runtime;

import coldfusion.sql.QueryColumn;
import coldfusion.sql.QueryTable;
import coldfusion.util.FastHashtable;
import coldfusion.xml.XmlNodeList;

import com.allaire.cfx.Query;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class ObjectDuplicator
{
  public static final Object duplicate(Object obj)
    throws IllegalAccessException
  {
    // A fresh cache is created below, so separate top-level calls never share copies.
    return duplicate(obj, null);
  }

  public static final Object duplicate(Object obj, Map refCache) throws IllegalAccessException
  {
    if (obj == null)
      return null;

    if ((obj instanceof Number) || (obj instanceof Boolean) || (obj instanceof String) || (obj.getClass().isPrimitive())) {
      return obj;
    }

    // Throwables are returned as Cast._Map's view without being cached or copied further.
    if (obj instanceof Throwable) {
      return Cast._Map(obj);
    }

    if (refCache == null) {
      // Identity, not equals, decides reuse: two equal but distinct objects still get separate
      // copies.
      refCache = new IdentityHashMap();
    }

    // Copies are cached by the original's identity so shared and cyclic references are copied once
    Object newObj = refCache.get(obj);
    if (newObj == null)
    {
      newObj = _duplicate(obj, refCache);
      refCache.put(obj, newObj);
    }

    return newObj;
  }

  /**
   * Type checks run in order and the first match wins; anything unmatched falls through to the
   * map-view copy at the end.
   */
  private static Object _duplicate(Object obj, Map refCache) throws IllegalAccessException {
    if (obj instanceof Date)
      return ((Date)obj).clone();
    if (obj instanceof Array)
      return Array.Duplicate((Array)obj, refCache);
    if (obj.getClass().isArray()) {
      return duplicateJavaArray(obj, refCache);
    }
    if (obj instanceof QueryColumn)
      return ((QueryColumn)obj).clone();
    if ((obj instanceof List)) {
      return duplicateList((List)obj, refCache);
    }
    if ((obj instanceof FastHashtable))
      return ((FastHashtable)obj).duplicate(refCache);
    if (CFPage.IsQuery(obj))
    {
      // An SQLException from either QueryTable constructor is replaced by IllegalAccessException.
      try
      {
        if ((obj instanceof QueryTable)) {
          return new QueryTable((QueryTable)obj);
        }

        return new QueryTable((Query)obj);
      }
      catch (SQLException sqlExp) {
      }
      throw new IllegalAccessException("Due to SQL Exception");
    }

    if ((obj instanceof XmlNodeList))
    {
      return ((XmlNodeList)obj).Duplicate();
    }

    // Custom functions are shared, not copied; a TemplateProxy cannot be duplicated and throws.
    if (CFPage.IsCustomFunction(obj))
      return obj;
    if ((obj instanceof TemplateProxy)) {
      throw new CFPage.UnableToDuplicateCFCException();
    }

    // Every remaining type goes through its map view; keys are converted to their string form.
    Map scopeObj = Cast._Map(obj);

    FastHashtable structCopy = Struct.StructNew();

    refCache.put(obj, structCopy);

    Iterator i = scopeObj.entrySet().iterator();
    while (i.hasNext()) {
      Map.Entry e = (Map.Entry)i.next();
      // A null key is kept as null rather than converted.
      String key = e.getKey() == null ? null : e.getKey().toString();
      Object value = e.getValue();

      structCopy.put(key, duplicate(value, refCache));
    }

    return structCopy;
  }

  private static List duplicateList(List original, Map refCache) throws IllegalAccessException {
    // The copy is always an ArrayList, whatever List implementation the original was.
    List copy = new ArrayList(original.size());

    refCache.put(original, copy);

    ListIterator e = original.listIterator();
    while (e.hasNext()) {
      Object curObj = e.next();
      copy.add(duplicate(curObj, refCache));
    }

    return copy;
  }

  private static Object duplicateJavaArray(Object obj, Map refCache) throws IllegalAccessException {
    int len = java.lang.reflect.Array.getLength(obj);
    // The copy keeps the original's component type and length.
    Object dst = java.lang.reflect.Array.newInstance(obj.getClass().getComponentType(), len);
    refCache.put(obj, dst);

    // Primitive elements are values, so a bulk copy is enough: int[]{1,2} becomes a new int[2]
    // holding 1 and 2. Object elements are each duplicated recursively.
    if (obj.getClass().getComponentType().isPrimitive()) {
      System.arraycopy(obj, 0, dst, 0, len);
    }
    else {
      for (int i = 0; i < len; ++i) {
        Object src = java.lang.reflect.Array.get(obj, i);
        java.lang.reflect.Array.set(dst, i, duplicate(src, refCache));
      }
    }

    return dst;
  }
}
