/*
 * Declares refresh and dispose operations for implementing elements to provide.
 */
package com.elsanex.designer;

public interface RefreshableElement {
   void refresh();

   void dispose();
}
