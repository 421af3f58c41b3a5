/*
 * Shared label provider that renders a Number with at most two decimal places, and null as an
 * empty string.
 */
package com.elsanex.designer;

import java.text.DecimalFormat;

import org.eclipse.jface.viewers.LabelProvider;

public class NumberLabelProvider extends LabelProvider {

  public final static DecimalFormat FORMAT = new DecimalFormat("#.##"); //$NON-NLS-1$
  public final static LabelProvider INSTANCE = new NumberLabelProvider();

  private NumberLabelProvider() {
  }

  public String getText(Object element) {
    if (element == null) {
      return ""; //$NON-NLS-1$
    }
    // A non-Number element causes a ClassCastException. For example, 3.14159 becomes "3.14" and
    // 2.0 becomes "2".
    double d = ((Number) element).doubleValue();
    return FORMAT.format(d);
  }

}
