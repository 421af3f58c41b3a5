/*
 * Runs one of two usage stored procedures, picked by reportType and isSelective, with the given
 * ids bound as integer parameters, then regroups the returned rows. Consecutive rows that have a
 * parent name and share a program ID have their counts summed per file and statement type.
 * storeData emits each finished group as sorted rows; it is called when the ID changes, when a
 * parentless row arrives, and after the loop. Parentless rows pass through unchanged. A failed
 * query or an unknown reportType leaves rows null, so compute returns null.
 */
package com.ez.mainframe.computation;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.mainframe.data.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProgramVsIDMSRecordsAndSetsCollector extends ProgramsVsCollector {
	
	public static final String COPYRIGHT = 
	      "\n\nLicensed Materials - Property of Example Vendor\n" +
	      "5737-B16\n" +
	      "\ufffd\ufffd Copyright Example Vendor Ltd. 2003, 2016.\n" +
	      "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
	      "restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n\n";

	private static final Logger L = LoggerFactory.getLogger(ProgramVsIDMSRecordsAndSetsCollector.class);	
	
	/**
	 * Read in compute: 0 runs the records procedure and 1 the sets procedure; any other value
	 * leaves procName empty, so no query runs.
	 */
	private int reportType = -1; 
	
	public ProgramVsIDMSRecordsAndSetsCollector(boolean selective, boolean considerChildrens, int reportType) {
		this.isSelective = selective;
		this.considerChildrens = considerChildrens;
		this.reportType = reportType;
	}

	@Override
	public String[][] compute(IProgressMonitor monitor, Collection<Integer> ids, EZSourceConnection conn) {
		// result of the stored proc
		String rows[][] = null;
		monitor.subTask(getExecutingQuerySubtaskName());
		String procName = "";
		switch (reportType) {
		case 0: // Progs vs Records report
			procName = (isSelective) ? "EZReports_ProgramsVsIdmsRecordsUsage_Selective" : "EZReports_ProgramsVsIdmsRecordsUsage";
			break;
		case 1: // Progs vs Sets report
			procName = (isSelective) ? "EZReports_ProgramsVsIdmsSetUsage2_Selective" : "EZReports_ProgramsVsIdmsSetUsage2";
			break;
		}
		// EZSource connection is requested in the method parameters
		if (procName != null && !procName.isEmpty()) {
			try {
				// Arrays.asList over a new array gives a fixed-size list of nulls, one per id, and
				// the fill marks each as Integer, so for 3 ids the types are [Integer, Integer,
				// Integer].
				List<EZSourceDataType> types = java.util.Arrays.asList(new EZSourceDataType[ids.size()]);
				Collections.fill(types, EZSourceDataType.Integer);
				rows = conn.execNonTransactionalStoredProc(procName, new String[0], types, new ArrayList<Integer>(ids));
			} catch (EZSourceConnectionException e) {
				L.error("exception at executing stored procedure", e);
			}
		}
		monitor.subTask(getPreparingDataSubtaskName());

		// compute the result;
		String result[][] = null;
		if (rows != null) {
			Collection<String[]> res = new ArrayList<String[]>();
			Map<String, Map<String, Integer>> countsByFile = new HashMap<String, Map<String, Integer>>();
			String prevProgram = null;
			String key = null;
			String prevProgramID = null;
			for (int i = 0; i < rows.length; i++) {
				String prgName = rows[i][0];
				String fileName = rows[i][1];
				String stmtType = rows[i][2];
				// A count that is not a decimal integer makes parseInt throw
				// NumberFormatException, which compute does not catch.
				Integer stmtCount = new Integer(Integer.parseInt(rows[i][3]));
				String prgID = rows[i][5];
				String prgAncestorID = rows[i][6];
				String parentName = rows[i][4];
				L.debug("program: {}", (!"".equals(parentName)) ? parentName + ":" + prgName : prgName);
				L.debug("fileName: {}", fileName);
				L.debug("stmt: {}", stmtType);
				L.debug("numberOfStatements value: {}", stmtCount);
				L.debug("\n");

				// The new-program branch flushes the open group with key before replacing it, so
				// key is recomputed only while no group is open: with considerChildrens it is the
				// ancestor ID, or the program ID when that is null; otherwise it is empty.
				key = (prevProgram != null) ? key : (considerChildrens ? ((prgAncestorID == null) ? prgID : prgAncestorID) : "");
				if ((Utils.filterNullValue(parentName) != null) && (!parentName.isEmpty())) {// this is child program (has parent)
					// Without considerChildrens the group is reported under the parent's name
					// instead of the row's own program name.
					String name = considerChildrens ? prgName : parentName;
					// prevProgramID starts null and equalsIgnoreCase returns false for null, so
					// the first parented row always opens a new group.
					if (prgID.equalsIgnoreCase(prevProgramID)) {// same (parent) program, store results
						Map<String, Integer> countsByStmt = countsByFile.get(fileName);
						if (countsByStmt == null) {
							countsByStmt = new HashMap<String, Integer>();
							countsByFile.put(fileName, countsByStmt);
						}
						Integer v = countsByStmt.get(stmtType);
						if (v == null) {
							v = new Integer(0);
						}
						// Running sum per file and statement: counts 2 and 3 for the same program,
						// file and statement give 5.
						v = new Integer(v.intValue() + Integer.valueOf(stmtCount).intValue());
						countsByStmt.put(stmtType, v);
					} else { // new program name
						// store data
						storeData(res, countsByFile, prevProgram, prevProgramID, key);
						// update previous program name, programID, reset the map for statements...
						prevProgram = name;
						// A new group's key is the ancestor ID of its first row, whatever
						// considerChildrens is.
						key = prgAncestorID;
						prevProgramID = prgID;
						countsByFile = new HashMap<String, Map<String, Integer>>();
						// add statement to map
						Map<String, Integer> countsByStmt = new HashMap<String, Integer>();
						countsByStmt.put(stmtType, stmtCount);
						countsByFile.put(fileName, countsByStmt);
					}
				} else { // no parent program means just one program which has not inclusions => no info...
					// store data
					storeData(res, countsByFile, prevProgram, prevProgramID, key);
					// A row without a parent closes any open group and is copied unchanged.
					prevProgram = null;
					countsByFile = null;
					res.add(rows[i]);
				}
			} // for

			// store data for last inclusion
			storeData(res, countsByFile, prevProgram, prevProgramID, key);
			prevProgram = null;
			countsByFile = null;

			result = res.toArray(new String[0][]);
		}
		return result;
	}

	/**
	 * Does nothing while prevProgram is null, so callers may call it with no open group. Otherwise
	 * it adds one row per file and statement, sorted by file then statement, with a blank parent
	 * column. For {B:{X:1}, A:{Y:2, W:4}} it adds A/W/4, A/Y/2, then B/X/1.
	 */
	private void storeData(Collection<String[]> res, Map<String, Map<String, Integer>> countsByFile, String prevProgram, String prevProgramID, String key) {
		if (prevProgram != null) {// store results of the previous program
			List<String> files = new ArrayList<String>(countsByFile.keySet());
			Collections.sort(files);
			for (String file : files) {
				Map<String, Integer> countsByStmt = countsByFile.get(file);
				List<String> stmts = new ArrayList<String>(countsByStmt.keySet());
				Collections.sort(stmts);
				for (String stmt : stmts) {
					res.add(new String[] { prevProgram, file, stmt, countsByStmt.get(stmt).toString(), "", prevProgramID, key });
				}
			}
		}// if
	}

}
