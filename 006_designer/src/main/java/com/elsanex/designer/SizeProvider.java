/*
 * Supplies minimum and maximum sizes, each returned as an ElementHolder.
 */
package com.elsanex.designer;

public interface SizeProvider {
   ElementHolder getMinimumSize();

   ElementHolder getMaximumSize();
}
