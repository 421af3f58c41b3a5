package com.elsanex.designer;

/**
 * Defines an interface for objects that can be refreshed
 * and released.
 */
public interface Refreshable2 {

  /**
   * Callers refresh to bring the object up to date and release it when done.
   */
  public void refresh();
  public void release();
  
}
