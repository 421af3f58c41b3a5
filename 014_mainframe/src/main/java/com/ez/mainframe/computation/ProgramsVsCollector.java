/*
 * Abstract base for collectors that run a report stored procedure over program ids and reshape its
 * rows into a String[][]. It holds the two flags that subclasses set in their constructors. It
 * also supplies the localized progress labels that compute shows before querying and again before
 * preparing data.
 */
package com.ez.mainframe.computation;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.mainframe.data.internal.Messages;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;

public abstract class ProgramsVsCollector {
	public static final String COPYRIGHT = 
	      "\n\nLicensed Materials - Property of Example Vendor\n" +
	      "5737-B16\n" +
	      "\ufffd\ufffd Copyright Example Vendor Ltd. 2003, 2016.\n" +
	      "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
	      "restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n\n";

	protected boolean isSelective = false;
	protected boolean considerChildrens = false;

	public abstract String[][] compute(IProgressMonitor monitor, Collection<Integer> ids, EZSourceConnection conn);

	static String getPreparingDataSubtaskName() {
		return Messages.getString(ProgramsVsCollector.class, "preparingData.subtask");
	}

	static String getExecutingQuerySubtaskName() {
		return Messages.getString(ProgramsVsCollector.class, "executingQuery.subtask");
	}

}
