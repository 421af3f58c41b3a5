/*
 * Merges Datacom table usage rows from a stored procedure, so that rows belonging to a parent
 * container are summed per group, table and statement, while rows without a parent pass through
 * unchanged. compute keeps a pending group, made of prevProgram plus a table-to-statement-to-count
 * map. It flushes that group through storeData when the group name changes, when a parentless row
 * arrives, and when the rows end. The inherited isSelective and considerChildrens flags choose the
 * procedure and whether child programs stay separate.
 */
package com.ez.mainframe.computation;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.mainframe.data.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProgramVsDatacomTablesCollector extends ProgramsVsCollector
{

	public static final String COPYRIGHT = "\n\nLicensed Materials - " +
			"Property of Example Vendor\n5737-B16\n" +
			"\ufffd\ufffd Copyright Example Vendor Ltd. 2003, 2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
			"restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n\n";

	private static final Logger L = LoggerFactory.getLogger(ProgramVsDatacomTablesCollector.class);

	public ProgramVsDatacomTablesCollector(boolean selective, boolean considerChildrens)
	{
		this.isSelective = selective;
		this.considerChildrens = considerChildrens;
	}

	/**
	 * conn is used directly and is not released here. A failed call is logged and yields null.
	 */
	@Override
	public String[][] compute(IProgressMonitor monitor, Collection<Integer> ids, EZSourceConnection conn)
	{
		String[][] rows = null;
		
		monitor.subTask(getExecutingQuerySubtaskName());

		String procName = isSelective ? "EZReports_ProgramsVsDatacomTables_Selective" : "EZReports_ProgramsVsDatacomTables";
		try {
			List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[ids.size()]);
			java.util.Collections.fill(types, EZSourceDataType.Integer);
			rows = conn.execNonTransactionalStoredProc(procName, new String[0], types, new ArrayList<Integer>(ids));
		} catch (EZSourceConnectionException e) {
			L.error("exception at executing stored procedure", e);
		}

		monitor.subTask(getPreparingDataSubtaskName());
		String[][] result = null;
		if (rows != null) {

			Collection<String[]> res = new ArrayList<String[]>(); // return
			//	map - data structure to keep the values
			Map<String, Map<String, Integer>> countsByTable = new HashMap<>(); // list of stmts for a giving sxql table file

			// The name of the group currently being accumulated, or null when none is pending.
			String prevProgram = null; // prg/parent name
			for (int i = 0; i < rows.length; i++) {
				String prgName = rows[i][0]; // program name
				String sqlName = rows[i][1]; // the table name
				String stmtName = rows[i][2]; // operation (create,alter,...)
				String stmtCount = rows[i][3];
				String parentName = rows[i][4]; // with value for assembler children

				L.debug("program: {}", (!"".equals(parentName) ? parentName + ":" + prgName : prgName));
				L.debug("sqlTbl: {}", sqlName);
				L.debug("stmt: {}", stmtName);
				L.debug("numberOfStatements value: {}", stmtCount);
				L.debug("\n");

				// Only rows with a non-empty parent are grouped; all other rows are copied
				// through.
				if (Utils.filterNullValue(parentName) != null && !parentName.isEmpty()) {

					// With considerChildrens, each child forms its own group named "parent:
					// child", for example "P: C1". Otherwise all children collapse into the parent
					// name P.
					String name = this.considerChildrens ? parentName + ": " + prgName : parentName;
					// Group names match case-insensitively and only against the group just before,
					// so a group interrupted by another row starts over and appears twice.
					if (name.equalsIgnoreCase(prevProgram)) {
						// add more values for that program
						Map<String, Integer> countsByStmt = countsByTable.get(sqlName);
						if (countsByStmt == null) {
							countsByStmt = new HashMap<>();
							countsByTable.put(sqlName, countsByStmt);
						}
						Integer v = countsByStmt.get(stmtName);
						if (v == null)
							v = new Integer(0);
						// Example: an existing 2 for (T1, read) plus a count of "3" stores 5.
						v = new Integer(v.intValue() + Integer.valueOf(stmtCount).intValue());
						countsByStmt.put(stmtName, v);
					} else {
						// store data already got till now
						storeData(res, countsByTable, prevProgram);
						// The previous group has just been flushed. The new group's map is seeded
						// with this row's count.
						prevProgram = name;
						countsByTable = new HashMap<String, Map<String, Integer>>();
						Map<String, Integer> countsByStmt = new HashMap<>();
						countsByStmt.put(stmtName, Integer.valueOf(stmtCount));
						countsByTable.put(sqlName, countsByStmt);
					}
				} else {
					// store data already got till now
					storeData(res, countsByTable, prevProgram);
					// A parentless row closes any pending group first, which keeps output in input
					// order; the row is then copied with all its columns.
					prevProgram = null;
					countsByTable = null;
					// add current datacom statement
					res.add(rows[i]);
				}
			}
			// store data already got till now
			storeData(res, countsByTable, prevProgram);
			// The final flush emits a group still pending when the rows run out.
			prevProgram = null;
			countsByTable = null;

			result = res.toArray(new String[0][]);
		}
		return result;
	}

	/**
	 * Create store a set of records to result
	 */
	private void storeData(Collection<String[]> res, Map<String, Map<String, Integer>> countsByTable, String prevProgram)
	{
		// Writes four-column rows (group name, table, statement, count), sorted by table and then
		// by statement. Does nothing when no group is pending.
		if (prevProgram != null) {
			// scraming sqlTable map set, to store the data as sorted as possible
			List<String> sqlTables = new ArrayList<String>(countsByTable.keySet());
			Collections.sort(sqlTables);
			for (String sqlTbl : sqlTables) {
				Map<String, Integer> countsByStmt = countsByTable.get(sqlTbl);
				List<String> stmts = new ArrayList<String>(countsByStmt.keySet());
				Collections.sort(stmts);
				for (String stmt : stmts) {
					res.add(new String[] { prevProgram, sqlTbl, stmt, countsByStmt.get(stmt).toString() });
				}
			}
		}
	}
}
