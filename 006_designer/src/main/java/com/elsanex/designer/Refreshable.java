/*
 * Single-method contract for objects that can be asked to refresh themselves.
 */
package com.elsanex.designer;

public interface Refreshable
{

  public void refresh();

}
