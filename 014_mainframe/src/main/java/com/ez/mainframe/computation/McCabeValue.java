/*
 * Sums a decision-statement value for each program by turning the given program inputs into
 * resource IDs, running the EZReports_DecisionStmt stored procedure over them, and adding up the
 * returned values in a map keyed by display name. An assembler program sends its children's IDs
 * instead of its own when it has children. A result row with a non-empty parent column is credited
 * to that parent key instead of to the program. Progress goes to the SubMonitor in three slices of
 * 10, 50 and 40 units.
 */
package com.ez.mainframe.computation;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceNativeException;
import com.ez.ezsource.connection.manager.EZSourceConnectionManager;
import com.ez.mainframe.data.internal.Messages;
import com.ez.mainframe.data.utils.CloseTestRunnable;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.model.MappingConstants;
import com.ez.mainframe.model.ProgramInputNoGUI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class McCabeValue {

	public static final String COPYRIGHT = "\n\nLicensed Materials - " + "Property of Example Vendor\n5737-B16\n" + "\ufffd\ufffd Copyright Example Vendor Ltd. 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n\n";

	private static final Logger L = LoggerFactory.getLogger(McCabeValue.class);

	/**
	 * Passes a null connection, so the three-argument overload gets the current connection from
	 * the manager and releases it when done.
	 */
	public Map<String, Integer> computeCyclomatic(SubMonitor monitor, Set<ProgramInputNoGUI> prgList) {
		return computeCyclomatic(monitor, prgList, null);
	}

	/**
	 * Every input's listable name starts at 0, so a program with no result rows still appears with
	 * 0. If the procedure fails, the map of zeros is returned.
	 */
	public Map<String, Integer> computeCyclomatic(SubMonitor monitor, Set<ProgramInputNoGUI> prgList, EZSourceConnection conn) {

		monitor.setTaskName(Messages.getString(McCabeValue.class, "prepareData.taskName"));
		monitor.subTask(Messages.getString(McCabeValue.class, "preparingQuery.subtask"));
		Map<String, Integer> generalCyclomaticResults = new HashMap<String, Integer>();
		// Maps program ID to its input, so that result rows, which carry the program ID in column
		// 3, can be renamed to the input's listable name.
		Map<Integer, ProgramInputNoGUI> inputMap = new HashMap<>();

		List<Integer> ids = new ArrayList<Integer>();
		// The iterator is raw, so each element is cast to ProgramInputNoGUI.
		Iterator prgIt = prgList.iterator();
		while (prgIt.hasNext()) {
			ProgramInputNoGUI progInput = (ProgramInputNoGUI) prgIt.next();
			// initialize all the resources to 0
			generalCyclomaticResults.put(progInput.getListableName(), 0);
			inputMap.put(progInput.getProgramID(), progInput);

			// in case of assembler program & assi nested prg, use stmts of the prg children
			if (progInput.getTypeCode().intValue() == MappingConstants.ASSEMBLER) {
				// A null children collection falls through to the program's own resource ID, so
				// the program is still queried.
				Collection<Integer> childrenIDs = progInput.getChildrenIDs();
				if (childrenIDs != null) {
					ids.addAll(childrenIDs);
				} else {
					// this is an assembler program with no children!
					L.warn("assembler program without children?! {}", progInput.getName());
					ids.add(progInput.getResourceID());
				}
			} else {
				ids.add(progInput.getResourceID());
			}
		}
		monitor.worked(10);

		monitor.setTaskName(Messages.getString(McCabeValue.class, "getData.taskName"));
		String[][] cyclomaticResults = null;

		EZSourceConnection bridge = null;
		try {
			monitor.subTask(Messages.getString(McCabeValue.class, "executingQuery.subtask"));

			// A connection passed by the caller is used as is and left open; otherwise the current
			// one is taken here and released in the finally block.
			bridge = (conn != null ? conn : EZSourceConnectionManager.getCurrent());
			new CloseTestRunnable(monitor);

			// Every parameter is declared Integer. A list sized to the ID count is filled with
			// that type, so three IDs give three Integer types.
			List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[ids.size()]);
			java.util.Collections.fill(types, EZSourceDataType.Integer);
			cyclomaticResults = bridge.execNonTransactionalStoredProc("EZReports_DecisionStmt", new String[0], types, ids);
			ids = null;
		} catch (EZSourceNativeException e) {
			// A native failure is only logged. cyclomaticResults stays null and the zero-filled
			// map is returned.
			L.error("exception at executing stored procedure", e);
		} finally {
			if (conn == null && bridge != null) {
				EZSourceConnectionManager.release(bridge);
			}
		}
		monitor.worked(50);

		monitor.subTask(Messages.getString(McCabeValue.class, "preparingData.subtask"));
		if (cyclomaticResults != null) {

			L.debug("CYCLOMATIC results:");
			// Sub-progress is sized to the row count and advances one unit per row.
			SubMonitor resMonitor = SubMonitor.convert(monitor.newChild(40),cyclomaticResults.length);

			for (int i = 0; i < cyclomaticResults.length; i++) {

				String programName = cyclomaticResults[i][0];
				String prgID = cyclomaticResults[i][3]; // not null - to get the correct name from map

				// the prg name might be overridden by containers names later
				ProgramInputNoGUI prg = inputMap.get(Integer.valueOf(prgID));
				// An ID that is not in the input map keeps the name from column 0.
				programName = (prg != null ? prg.getListableName() : programName);

				String value = cyclomaticResults[i][1];
				String parent = cyclomaticResults[i][2];

				L.debug("program: {}", programName);
				L.debug("base cyclomatic value: {}", value);
				L.debug("\n");

				// override prg name with parent container name, if exists
				String key = (Utils.filterNullValue(parent) != null && !parent.isEmpty()) ? parent : programName;
				// Example: a row with parent P and value 4 adds 4 to key P, and a row with an
				// empty parent adds to the program's own key. A key that the input loop did not
				// seed starts from 0, is logged, and is then created by the put.
				Integer existing = generalCyclomaticResults.get(key);
				if (existing == null) {
					existing = new Integer(0);
					L.warn("null value for programname={}, parent={} (key={})", programName, parent, key);
				}
				// Column 1 is parsed as an integer and added to the running total; an existing 3
				// plus the value "5" stores 8.
				generalCyclomaticResults.put(key, (existing.intValue() + Integer.valueOf(value).intValue()));
				resMonitor.worked(1);
			}
			// Marks any remaining row work as done.
			resMonitor.setWorkRemaining(0);
			return generalCyclomaticResults;
		} else {
			L.warn("no results for base cyclomatic report");
		}
		return generalCyclomaticResults;
	}
}
