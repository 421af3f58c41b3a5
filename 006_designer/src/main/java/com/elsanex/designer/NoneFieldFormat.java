/*
 * Format choice meaning no pattern: sample and pattern are empty, setPattern is ignored, and its
 * settings control is an empty composite.
 */
package com.elsanex.designer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Format that sets no pattern on fields.
 */
final class NoneFieldFormat extends AbstractFormat {

  public NoneFieldFormat() {
    super("None", "Fields have no specific format set.");
  }

  public final String getSample() {
    return "";
  }

  public final String getPattern() {
    return "";
  }

  public final boolean isValidPattern(String pattern) {
    // Only null, empty or whitespace-only patterns count as valid, such as "  ".
    return (pattern == null || pattern.trim().equals(""));
  }

  public final void setPattern(String value) {
  }

  public final Control createControl(Composite parent) {
    return new Composite(parent, SWT.NONE);
  }

}
