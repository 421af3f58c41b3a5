package com.elsanex.designer;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JRSubreportParameter;
import net.sf.jasperreports.engine.design.JRDesignSubreportParameter;

public class SubreportParameterMap {

	/**
	 * Orders by name with String.compareTo, so the order is case-sensitive and a parameter with a
	 * null name would throw here.
	 */
	private static Comparator NAME_COMPARATOR = new Comparator() {
		public int compare(Object o1, Object o2) {
			return ((JRSubreportParameter)o1).getName().compareTo(((JRSubreportParameter)o2).getName());
		}
	};

	/**
	 * Keyed by parameter name, so a second parameter with the same name replaces the first.
	 */
	private Map parametersByName = new HashMap();

	/**
	 * Create a new parameter map from an array of subreport parameters. All
	 * new parameters in the map have the names and a copy of the expressions
	 * of the parameters in the original array.
	 */
	public SubreportParameterMap(JRSubreportParameter[] parameters) {
		// Each entry is a new design parameter, so later edits to the map never touch the source
		// array's objects.
		for (int i = 0; i < parameters.length; i++) {
			JRDesignSubreportParameter param = new JRDesignSubreportParameter();
			param.setName(parameters[i].getName());
			param.setExpression(DesignCopier.copyExpression(parameters[i].getExpression()));
			put(param);
		}
	}

	/**
	 * Create a new parameter map from an array of report parameters. All params
	 * in the map have null expressions and names from the corresponding report
	 * parameters.
	 */
	public SubreportParameterMap(JRParameter[] parameters) {
		// Only names are taken; every parameter starts with no expression.
		for (int i = 0; i < parameters.length; i++) {
			JRDesignSubreportParameter param = new JRDesignSubreportParameter();
			param.setName(parameters[i].getName());
			put(param);
		}
	}

	/**
	 * Remove all parameters from the map whose name does not match any of the
	 * given subreport parameters.
	 */
	public void retainOnly(JRSubreportParameter[] subreportParameters) {
		// Removal goes through the iterator, because removing from the map directly while
		// iterating would throw ConcurrentModificationException.
		Iterator names = parametersByName.keySet().iterator();
		while (names.hasNext()) {
			String name = (String)names.next();
			boolean remove = true;
			for (int i = 0; i < subreportParameters.length; i++) {
				if (name.equals(subreportParameters[i].getName())) {
					remove = false;
					break;
				}
			}
			if (remove) {
				names.remove();
			}
		}
	}

	/**
	 * Create a new array of parameters that is sorted by name.
	 */
	public JRDesignSubreportParameter[] toSortedArray() {
		// The array is sized from the map, so toArray fills it in place and needs no resize.
		JRDesignSubreportParameter[] array = new JRDesignSubreportParameter[parametersByName.size()];
		parametersByName.values().toArray(array);
		Arrays.sort(array, NAME_COMPARATOR);
		return array;
	}
	
	public void put(JRDesignSubreportParameter param) {
		// Replaces any parameter already stored under the same name.
		parametersByName.put(param.getName(), param);
	}
	
	public void putAll(JRDesignSubreportParameter[] params) {
		for (int i = 0; i < params.length; i++) {
			put(params[i]);
		}
	}

	public void removeByName(String name) {
		parametersByName.remove(name);
	}

	public void remove(JRDesignSubreportParameter param) {
		removeByName(param.getName());
	}

	public void removeAll(JRDesignSubreportParameter[] params) {
		for (int i = 0; i < params.length; i++) {
			remove(params[i]);
		}
	}
	
	public boolean isEmpty() {
		return parametersByName.isEmpty();
	}

}
