/*
 * Null-tolerant equality: two nulls are equal, a single null is not, and otherwise equals decides.
 */
package com.elsanex.designer;

public final class ObjectUtils {

  private ObjectUtils() {
  }

  public static boolean equal(Object o1, Object o2) {
    if (o1 == null)
      return o2 == null;
    return o2 == null ? false : o1.equals(o2);
  }

}
