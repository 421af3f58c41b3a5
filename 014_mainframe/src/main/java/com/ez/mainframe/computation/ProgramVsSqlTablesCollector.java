/*
 * Runs the SQL tables procedure, or its selective variant, for the given ids. Each returned row
 * holds the program name, table, statement, count, parent name, program ID and parent ID. Adjacent
 * rows that have a parent name and the same program ID are merged, with counts summed per table
 * and statement. storeData flushes a group when the ID changes, when a parentless row arrives, and
 * after the loop. Parentless rows are copied as they are, and grouped rows keep the seven-column
 * layout, ending with the parent name, program ID and key.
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

public class ProgramVsSqlTablesCollector extends ProgramsVsCollector {
	
	public static final String COPYRIGHT = 
	      "\n\nLicensed Materials - Property of Example Vendor\n" +
	      "5737-B16\n" +
	      "\ufffd\ufffd Copyright Example Vendor Ltd. 2003, 2016.\n" +
	      "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
	      "restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n\n";

	private static final Logger L = LoggerFactory.getLogger(ProgramVsSqlTablesCollector.class);

	public ProgramVsSqlTablesCollector(boolean selective, boolean considerChildrens) {
		this.isSelective = selective;
		this.considerChildrens = considerChildrens;
	}

	@Override
	public String[][] compute(IProgressMonitor monitor, Collection<Integer> ids, EZSourceConnection conn) {
		String rows[][] = null;
		monitor.subTask(getExecutingQuerySubtaskName());
		String procName = (isSelective) ? "EZReports_ProgramsVsSQLTables_Selective" : "EZReports_ProgramsVsSQLTables";
		// EZSource connection is requested in the method parameters
		try {
			List<EZSourceDataType> types = java.util.Arrays.asList(new EZSourceDataType[ids.size()]);
			Collections.fill(types, EZSourceDataType.Integer);
			rows = conn.execNonTransactionalStoredProc(procName, new String[0], types, new ArrayList<Integer>(ids));
		} catch (EZSourceConnectionException e) {
			L.error("exception at executing stored procedure", e);
		}
		monitor.subTask(getPreparingDataSubtaskName());

		// compute the result;
		String result[][] = null;
		if (rows != null) {
			Collection<String[]> res = new ArrayList<String[]>();
			Map<String, Map<String, Integer>> countsByTable = new HashMap<String, Map<String, Integer>>();
			String prevProgram = null;
			String key = null;
			// prevProgramID and prevParentName describe the open group; parentID is overwritten
			// from every row.
			String parentID = null, prevProgramID = null, prevParentName = null;
			for (int i = 0; i < rows.length; i++) {
				String prgName = rows[i][0];
				String sqlName = rows[i][1];
				String stmtName = rows[i][2];
				// Kept as a string; Integer.valueOf parses it below and throws
				// NumberFormatException on non-numeric text.
				String stmtCount = rows[i][3];
				String parentName = rows[i][4];
				String prgID = rows[i][5];
				parentID = rows[i][6];
				L.debug("program: {}", (!"".equals(parentName)) ? parentName + ":" + prgName : prgName);
				L.debug("sqlTbl: {}", prgName);
				L.debug("stmt: {}", stmtName);
				L.debug("numberOfStatements value: {}", stmtCount);
				L.debug("\n");

				// key must keep the open group's value until storeData flushes it in the
				// new-program branch, so it is recomputed only when no group is open: the program
				// ID with considerChildrens, otherwise empty.
				key = (prevProgram != null) ? key : (considerChildrens ? prgID : "");
				if ((Utils.filterNullValue(parentName) != null) && (!parentName.isEmpty())) {// this is an inclusion (has a parent/ancestor)
					String name = considerChildrens ? prgName : parentName;
					// prevProgramID starts null, so the first parented row always takes the
					// new-program branch.
					if (prgID.equalsIgnoreCase(prevProgramID)) {// same program, store results
						Map<String, Integer> countsByStmt = countsByTable.get(sqlName);
						if (countsByStmt == null) {
							countsByStmt = new HashMap<String, Integer>();
							countsByTable.put(sqlName, countsByStmt);
						}
						Integer v = countsByStmt.get(stmtName);
						if (v == null) {
							v = new Integer(0);
						}
						// Sums counts per table and statement; for example, counts 3 and 2 for one
						// statement on one table within one program give 5.
						v = new Integer(v.intValue() + Integer.valueOf(stmtCount).intValue());
						countsByStmt.put(stmtName, v);
					} else { // new program
						// store data
						storeData(res, countsByTable, prevProgram, prevParentName, prevProgramID, key);
						// update previous program name, programID, reset the map for statements...
						prevProgram = name;
						prevProgramID = prgID;
						prevParentName = parentName;
						// The new group's key becomes its first row's parent ID, replacing the
						// value set above.
						key = parentID;
						countsByTable = new HashMap<String, Map<String, Integer>>();
						// add statement to map
						Map<String, Integer> countsByStmt = new HashMap<String, Integer>();
						countsByStmt.put(stmtName, Integer.valueOf(stmtCount));
						countsByTable.put(sqlName, countsByStmt);
					}
				} else { // no parent program means just one program which has not inclusions => no info...
					// store data
					storeData(res, countsByTable, prevProgram, prevParentName, prevProgramID, key);
					// Clearing prevProgram makes the next storeData call a no-op, so the map being
					// null is never dereferenced.
					prevProgram = null;
					countsByTable = null;
					res.add(rows[i]);
				}
			} // for

			// store data for last inclusion
			storeData(res, countsByTable, prevProgram, prevParentName, prevProgramID, key);
			prevProgram = null;
			countsByTable = null;

			// When rows is non-null but empty, toArray returns an empty array rather than null.
			result = res.toArray(new String[0][]);
		}
		return result;
	}

	/**
	 * Emits seven-column rows sorted by table name then statement, carrying the group's parent
	 * name, program ID and key. With a null prevProgram nothing is added, which lets the map be
	 * null.
	 */
	private void storeData(Collection<String[]> res, Map<String, Map<String, Integer>> countsByTable, String prevProgram, String prevParentName, String progID,
			String key) {
		if (prevProgram != null) {// store results of the previous program
			List<String> sqlTables = new ArrayList<String>(countsByTable.keySet());
			Collections.sort(sqlTables);
			for (String sqlTbl : sqlTables) {
				Map<String, Integer> countsByStmt = countsByTable.get(sqlTbl);
				List<String> stmts = new ArrayList<String>(countsByStmt.keySet());
				Collections.sort(stmts);
				for (String stmt : stmts) {
					res.add(new String[] { prevProgram, sqlTbl, stmt, countsByStmt.get(stmt).toString(), prevParentName, progID, key });
				}
			}
		}// if
	}
}
