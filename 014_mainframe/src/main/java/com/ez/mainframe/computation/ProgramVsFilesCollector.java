/*
 * Merges file and database usage rows from a stored procedure. Rows that belong to a parent
 * container are summed into one group per name, file and statement, and parentless rows pass
 * through. Grouped output rows have seven columns: name, file, statement, count, an empty parent
 * slot, a program ID and a key. Rows passed through keep their own columns with the last one
 * blanked. compute tracks the pending group in prevProgram, prevPrgID, key and a
 * file-to-statement-to-count map, and storeData emits that group sorted when the group changes or
 * the input ends. The procedure name comes from the overridable getProcedureName.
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

public class ProgramVsFilesCollector extends ProgramsVsCollector
{

	public static final String COPYRIGHT = "\n\nLicensed Materials - " +
			"Property of Example Vendor\n5737-B16\n" +
			"\ufffd\ufffd Copyright Example Vendor Ltd. 2003, 2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
			"restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n\n";

	private static final Logger L = LoggerFactory.getLogger(ProgramVsFilesCollector.class);

	public ProgramVsFilesCollector(boolean selective, boolean considerChildrens)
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
		String procName = getProcedureName();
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
			//	map - data structure to keep the values; contains the list of stmts for a giving file
			Map<String, Map<String, Integer>> countsByFile = new HashMap<>(); 

			String prevProgram = null; // program name
			String key = null; // container id
			String prevPrgID = null;
			// Each pending group keeps the program ID and ancestor ID of its first row. Between
			// groups, key is reset to this row's program ID when considerChildrens is set, and
			// otherwise to an empty string.
			for (int i = 0; i < rows.length; i++) {
				String prgName = rows[i][0]; // program name
				String fileName = rows[i][1]; // the file/db name
				String stmtType = rows[i][2]; // operation
				// The count is parsed before any grouping, so a non-numeric count column throws
				// NumberFormatException here.
				Integer stmtCount = new Integer(Integer.parseInt(rows[i][3])); // count
				String prgID = rows[i][5];
				String prgAncestorID = rows[i][6];
				String parentName = rows[i][4]; // with value for assembler children

				// Column 6 has already been read, so blanking the last column leaves pass-through
				// rows with an empty trailing value.
				rows[i][rows[i].length-1] = "";	// reset the last column

				L.debug("program: {}", (!"".equals(parentName) ? parentName + ":" + prgName : prgName));
				L.debug("fileName: {}", fileName);
				L.debug("stmt: {}", stmtType);
				L.debug("numberOfStatements value: {}", stmtCount);
				L.debug("\n");

				// keep the key of the pending program, otherwise reset it
				key = (prevProgram != null ? key : (this.considerChildrens ? prgID : ""));

				if (Utils.filterNullValue(parentName) != null && !parentName.isEmpty()) {

					// With considerChildrens, each child program groups under its own name;
					// otherwise children group under the parent name.
					String name = (this.considerChildrens ? prgName : parentName);
					// Names match case-insensitively and only against the group just before.
					if (name.equalsIgnoreCase(prevProgram)) {

						// add more values for that program
						Map<String, Integer> countsByStmt = countsByFile.get(fileName);
						if (countsByStmt == null) {
							countsByStmt = new HashMap<>();
							countsByFile.put(fileName, countsByStmt);
						}
						Integer v = countsByStmt.get(stmtType);
						if (v == null)
							v = new Integer(0);
						// Example: an existing 2 for (F1, READ) plus a count of 3 stores 5.
						v = new Integer(v.intValue() + Integer.valueOf(stmtCount).intValue());
						countsByStmt.put(stmtType, v);
					} else {
						// store data already got till now
						storeData(res, countsByFile, prevProgram, prevPrgID, key);
						// The previous group was flushed with its own ID and key before they were
						// overwritten. The new group takes this row's program ID, with its
						// ancestor ID as the key.
						prevProgram = name;
						prevPrgID = prgID;
						key = prgAncestorID;
						countsByFile = new HashMap<String, Map<String, Integer>>();
						Map<String, Integer> countsByStmt = new HashMap<>();
						countsByStmt.put(stmtType, stmtCount);
						countsByFile.put(fileName, countsByStmt);
					}
				} else {
					// store data already got till now
					storeData(res, countsByFile, prevProgram, prevPrgID, key);
					// A parentless row first flushes any pending group, then is copied through.
					prevProgram = null;
					countsByFile = null;
					// add current statement
					res.add(rows[i]);
				}
			}
			// store data already got till now
			storeData(res, countsByFile, prevProgram, prevPrgID, key);
			// The final flush emits a group still pending at the end of the rows.
			prevProgram = null;
			countsByFile = null;

			result = res.toArray(new String[0][]);
		}
		return result;
	}

	/**
	 * Chooses the procedure by the inherited isSelective flag.
	 */
	protected String getProcedureName()
	{
		return isSelective ? "EZReports_ProgramsVsFiles_Selective" : "EZReports_ProgramsVsFiles";
	}

	/**
	 * Create store a set of records to result
	 */
	private void storeData(Collection<String[]> res, Map<String, Map<String, Integer>> countsByFile, String program, String prgID, String key)
	{
		// Writes seven-column rows sorted by file and then by statement. Example: group C with
		// {F1:{READ:2}} gives C,F1,READ,2,"",prgID,key. Does nothing when no program is pending.
		if (program != null) {
			// scraming files map set, to store the data as sorted as possible
			List<String> files = new ArrayList<String>(countsByFile.keySet());
			Collections.sort(files);
			for (String file : files) {
				Map<String, Integer> countsByStmt = countsByFile.get(file);
				List<String> stmts = new ArrayList<String>(countsByStmt.keySet());
				Collections.sort(stmts);
				for (String stmt : stmts) {
					res.add(new String[] { program, file, stmt, countsByStmt.get(stmt).toString(), "", prgID, key });
				}
			}
		}
	}

}
