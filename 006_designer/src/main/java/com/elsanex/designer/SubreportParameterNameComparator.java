/*
 * Casts both arguments to JRSubreportParameter and compares their names with String.compareTo,
 * giving a case-sensitive ordering by name.
 */
package com.elsanex.designer;

import java.util.Comparator;

import net.sf.jasperreports.engine.JRSubreportParameter;

final class SubreportParameterNameComparator implements Comparator {
	
	SubreportParameterNameComparator() {
		super();
	}

				public final int compare(Object o1, Object o2) {
					return ((JRSubreportParameter) o1).getName().compareTo(((JRSubreportParameter) o2).getName());
				}
				
			}
