/*
 * Collects statement counts for a set of programs. It expands them into resource IDs, runs one of
 * two stored procedures over those IDs, and folds consecutive rows that share a parent container
 * into one row. The public compute methods build the ID list, replacing an assembler program with
 * its children's IDs when it has any, and hand it to the private compute. The private compute owns
 * getting the connection and folding the rows. Each output row holds a name, a count and an ID.
 */
package com.ez.mainframe.computation;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.ezsource.connection.manager.EZSourceConnectionManager;
import com.ez.mainframe.data.internal.Messages;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.model.MappingConstants;
import com.ez.mainframe.model.ProgramInputNoGUI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NumberOfStatementsCollector
{

	public static final String COPYRIGHT = "\n\nLicensed Materials - " +
			"Property of Example Vendor\n5737-B16\n" +
			"\ufffd\ufffd Copyright Example Vendor Ltd. 2003, 2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
			"restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n\n";

	private static final Logger L = LoggerFactory.getLogger(NumberOfStatementsCollector.class);

	// differentiates two diff procedures
	private boolean isSelective = true;

	/**
	 * Defaults to the selective procedure variant.
	 */
	public NumberOfStatementsCollector()
	{
		this(true);
	}

	/**
	 * true selects EZReports_NumberOfStatements_Selective; false selects the plain procedure.
	 */
	public NumberOfStatementsCollector(boolean selective)
	{
		this.isSelective = selective;
	}

	/**
	 * Reports 10 units of work after building the IDs. When conn is null, the private overload
	 * gets the current connection and releases it; a connection that is passed in is left open.
	 */
	public String[][] compute(EZSourceConnection conn, Collection<ProgramInputNoGUI> prgList, IProgressMonitor monitor)
	{
		monitor.subTask(Messages.getString(NumberOfStatementsCollector.class, "preparingQueryParams.subtask"));

		List<Integer> ids = new ArrayList<Integer>();
		Iterator prgIt = prgList.iterator();
		while (prgIt.hasNext()) {
			ProgramInputNoGUI progInput = (ProgramInputNoGUI) prgIt.next();

			// in case of assembler program & assi nested prg, use stmts of the prg children
			if (progInput.getTypeCode().intValue() == MappingConstants.ASSEMBLER) {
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

		return compute(monitor, ids, conn);
	}

	public String[][] compute(IProgressMonitor monitor, Collection<ProgramInputNoGUI> prgList)
	{
		return compute(null, prgList, monitor);
	}

	/**
	 * Returns null when the procedure call fails, since the exception is only logged; otherwise
	 * returns the folded rows.
	 */
	private String[][] compute(IProgressMonitor monitor, List<Integer> ids, EZSourceConnection conn)
	{
		String procName = isSelective ? "EZReports_NumberOfStatements_Selective" : "EZReports_NumberOfStatements";

		monitor.subTask(ProgramsVsCollector.getExecutingQuerySubtaskName());
		EZSourceConnection bridge = null;
		String[][] rows = null;
		try {

			bridge = (conn != null ? conn : EZSourceConnectionManager.getCurrent());
			List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[ids.size()]);
			java.util.Collections.fill(types, EZSourceDataType.Integer);
			rows = bridge.execNonTransactionalStoredProc(procName, new String[0], types, ids);
		} catch (EZSourceConnectionException e) {
			L.error("exception at executing stored procedure", e);
		}
		finally {
			if (conn == null && bridge != null) {
				EZSourceConnectionManager.release(bridge);
			}
		}

		monitor.subTask(ProgramsVsCollector.getPreparingDataSubtaskName());
		String[][] result = null;
		if (rows != null) {

			Collection<String[]> res = new ArrayList<String[]>();

			// prevParent and vals hold a pending container row. Only adjacent rows with the same
			// parent merge, so rows for one parent split by another row produce two entries.
			String prevParent = null;
			String[] vals = null;
			for (int i = 0; i < rows.length; i++) {
				String prgName = rows[i][0];
				String stmtCount = rows[i][1];
				String prgID = rows[i][3]; // not null
				String ancestorID = rows[i][4]; // may be null

				L.debug("program: {}", prgName);
				L.debug("numberOfStatements value: {}", stmtCount);
				L.debug("\n");

				// override with parent container name, if any
				String parentName = rows[i][2];

				// A non-empty parent name sends the row's count to its container instead of to the
				// program.
				if (Utils.filterNullValue(parentName) != null && !parentName.isEmpty()) {
					// Example: rows (A,3,parent P,ancestor 9) then (B,4,parent P) fold into
					// {P,7,9}. The ancestor ID kept is the one from the first row of the run.
					if (parentName.equals(prevParent)) {
						// replace values with new ones
						vals[1] = String.valueOf(Integer.valueOf(vals[1]).intValue() + Integer.valueOf(stmtCount).intValue());
					} else {
						// replace family values with new ones
						if (vals != null)
							res.add(vals);

						// family values corespond to container instead of program
						vals = new String[] { parentName, stmtCount, ancestorID };
						// From here on, later rows with this parent add to vals.
						prevParent = parentName;
					}
				} else {
					// this is family and we keep the current values
					if (vals != null) {
						// A plain program row first flushes any pending container row, so output
						// order follows input order.
						res.add(vals);
						vals = null;
						prevParent = null;
					}
					// Program rows pass through as name, count and program ID.
					res.add(new String[] { prgName, stmtCount, prgID });
				}
			}
			// Flushes the last pending container row, which the loop emits only when a different
			// row follows it.
			if (vals != null)
				res.add(vals);

			result = res.toArray(new String[0][]);
		}
		return result;
	}

}
