/*
 * Queries IMS database segment usage for the given ids, then merges adjacent rows with the same
 * program ID (column 1, compared case-insensitively). The counts are summed per database (column
 * 3) and statement type (column 10, with the count in column 11). Each group is flushed by
 * storeData when the ID changes and once after the loop. The flushed rows hold the program name,
 * database, statement, total and program ID. Every row is grouped; no row is passed through
 * unchanged.
 */
package com.ez.mainframe.computation;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProgramVsIMSDBCollector extends ProgramsVsCollector {
	
	public static final String COPYRIGHT = 
	      "\n\nLicensed Materials - Property of Example Vendor\n" +
	      "5737-B16\n" +
	      "\ufffd\ufffd Copyright Example Vendor Ltd. 2003, 2016.\n" +
	      "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
	      "restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n\n";

	private static final Logger L = LoggerFactory.getLogger(ProgramVsIMSDBCollector.class);

	public ProgramVsIMSDBCollector(boolean selective, boolean considerChildrens) {
		this.isSelective = selective;
		this.considerChildrens = considerChildrens;
	}

	@Override
	public String[][] compute(IProgressMonitor monitor, Collection<Integer> ids, EZSourceConnection conn) {
		// result of the stored proc
		String rows[][] = null;
		monitor.subTask(getExecutingQuerySubtaskName());
		String procName = "EZViewer_IMSDBProgVsSegUsage";
		// EZSource connection is requested in the method parameters
		if (procName != null && !procName.isEmpty()) {
			try {
				List<EZSourceDataType> types = java.util.Arrays.asList(new EZSourceDataType[ids.size()]);
				Collections.fill(types, EZSourceDataType.Integer);
				// If the call throws EZSourceConnectionException it is only logged; rows stays
				// null and compute returns null rather than an empty array.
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
			Map<String, Map<String, Integer>> countsByDatabase = new HashMap<String, Map<String, Integer>>();
			String prevProgramID = null;
			String prevProgram = null;
			for (int i = 0; i < rows.length; i++) {
				String prgName = rows[i][0];				
				String prgID = rows[i][1];
				String dbName = rows[i][3];
				String stmtType = rows[i][10];
				// A count that is not a decimal integer makes parseInt throw
				// NumberFormatException, which compute does not catch.
				Integer stmtCount = new Integer(Integer.parseInt(rows[i][11]));
				L.debug("fileName: {}", prgName);
				L.debug("stmt: {}", stmtType);
				L.debug("numberOfStatements value: {}", stmtCount);
				L.debug("\n");

				// Grouping is by program ID alone and only for adjacent rows; prevProgramID starts
				// null, so the first row opens a new group.
				if (prgID.equalsIgnoreCase(prevProgramID)) {// same program, store results
					Map<String, Integer> countsByStmt = countsByDatabase.get(dbName);
					if (countsByStmt == null) {
						countsByStmt = new HashMap<String, Integer>();
						countsByDatabase.put(dbName, countsByStmt);
					}
					Integer v = countsByStmt.get(stmtType);
					if (v == null) {
						v = new Integer(0);
					}
					// Example: two rows for the same program, database and statement with counts 1
					// and 4 leave 5.
					v = new Integer(v.intValue() + Integer.valueOf(stmtCount).intValue());
					countsByStmt.put(stmtType, v);
				} else { // new program
					// store data
					storeData(res, countsByDatabase, prevProgram, prevProgramID);
					// update previous program name, programID, reset the map for statements...
					prevProgram = prgName;
					prevProgramID = prgID;
					// The previous group was flushed just above, so a fresh map keeps its counts
					// out of the new program.
					countsByDatabase = new HashMap<String, Map<String, Integer>>();
					// add statement to map
					Map<String, Integer> countsByStmt = new HashMap<String, Integer>();
					countsByStmt.put(stmtType, stmtCount);
					countsByDatabase.put(dbName, countsByStmt);
				}
			} // for

			// store data for last program
			storeData(res, countsByDatabase, prevProgram, prevProgramID);
			prevProgram = null;
			countsByDatabase = null;

			result = res.toArray(new String[0][]);
		}
		return result;
	}

	/**
	 * Adds one five-column row per database and statement, sorted by database name then statement
	 * and ending with the program ID. A null prevProgram, as before the first group, adds nothing.
	 */
	private void storeData(Collection<String[]> res, Map<String, Map<String, Integer>> countsByDatabase, String prevProgram, String prgID) {
		if (prevProgram != null) {// store results of the previous program
			List<String> files = new ArrayList<String>(countsByDatabase.keySet());
			Collections.sort(files);
			for (String file : files) {
				Map<String, Integer> countsByStmt = countsByDatabase.get(file);
				List<String> stmts = new ArrayList<String>(countsByStmt.keySet());
				Collections.sort(stmts);
				for (String stmt : stmts) {
					res.add(new String[] { prevProgram, file, stmt, countsByStmt.get(stmt).toString(), prgID });
				}
			}
		}// if
	}

}
