/*
 * Checked exception carrying an optional message and no other state.
 */
package com.elsanex.designer;

public class DesignException extends Exception {

  public DesignException() { super(); }
  public DesignException(String message) { super(message); }
}
