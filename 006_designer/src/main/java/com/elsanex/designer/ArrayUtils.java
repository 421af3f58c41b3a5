/*
 * Finds an item by linear search, calling equals on each array element, so elements must be
 * non-null; contains is true when the index is not -1.
 */
package com.elsanex.designer;

public final class ArrayUtils {
  private ArrayUtils() {}

  public static int indexOf(Object[] items, Object item) {
    for (int i = 0; i < items.length; i++) {
      if (items[i].equals(item)) {
        return i;
      }
    }
    return -1;
  }

  public static boolean contains(Object[] items, Object item) {
    return indexOf(items, item) != -1;
  }
}
