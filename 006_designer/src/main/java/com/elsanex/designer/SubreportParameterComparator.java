/*
 * Orders subreport parameters by name with String.compareTo, so the ordering is case-sensitive and
 * uppercase sorts before lowercase. Arguments that are not parameters cause a ClassCastException.
 */
package com.elsanex.designer;

import java.util.Comparator;

import net.sf.jasperreports.engine.JRSubreportParameter;

final class SubreportParameterComparator
  implements Comparator
{

  private SubreportParametersFolder owner;

  SubreportParameterComparator(SubreportParametersFolder subreportParametersFolder) {
  }

  public final int compare(Object first, Object second) {
    // A parameter whose name is null throws NullPointerException.
    return ((JRSubreportParameter) first).getName().compareTo(((JRSubreportParameter) second).getName());
  }

}
