package com.elsanex.designer;

import java.util.Comparator;

import net.sf.jasperreports.engine.JRSubreportParameter;

final class SubreportParameterComparator
  implements Comparator
{

  private SubreportParametersFolder owner;

  SubreportParameterComparator(SubreportParametersFolder subreportParametersFolder) {
  }

  /**
   * Orders parameters by name; a null name throws NullPointerException.
   */
  public final int compare(Object arg0, Object arg1) {
    return ((JRSubreportParameter) arg0).getName().compareTo(((JRSubreportParameter) arg1).getName());
  }

}
