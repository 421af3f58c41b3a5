package com.elsanex.designer;

import java.util.Comparator;

import net.sf.jasperreports.engine.JRSubreportParameter;

/** Orders subreport parameters by name (case-insensitive; unnamed ones first). */
final class ParameterComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        String n1 = ((JRSubreportParameter) o1).getName();
        String n2 = ((JRSubreportParameter) o2).getName();
        if (n1 == null || n2 == null) {
            return n1 == null ? (n2 == null ? 0 : -1) : 1;
        }
        int c = n1.compareToIgnoreCase(n2);
        return c != 0 ? c : n1.compareTo(n2);
    }
}
