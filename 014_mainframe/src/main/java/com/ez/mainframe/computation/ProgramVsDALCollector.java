/*
 * Runs one of two DAL stored procedures over the supplied IDs on the given connection and returns
 * the resulting rows. It overrides the ProgramsVsCollector compute hook and sets the inherited
 * isSelective flag to choose the procedure variant. storeData can expand a nested map of counts
 * into sorted program, resource, statement and count rows, but it emits only when a program name
 * is pending. Every call from compute passes a null program, so compute returns the rows in the
 * order received.
 */
package com.ez.mainframe.computation;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;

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

public class ProgramVsDALCollector extends ProgramsVsCollector
{

	public static final String COPYRIGHT = "\n\nLicensed Materials - " +
			"Property of Example Vendor\n5737-B16\n" +
			"\ufffd\ufffd Copyright Example Vendor Ltd. 2003, 2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
			"restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n\n";

	private static final Logger L = LoggerFactory.getLogger(ProgramVsDALCollector.class);

	/**
	 * Sets the inherited flag; true selects EZReports_ProgramsVsDAL_Selective.
	 */
	public ProgramVsDALCollector(boolean selective)
	{
		isSelective = selective;
	}

	/**
	 * conn is used directly and is never released here. A failed call is logged and the method
	 * returns null.
	 */
	@Override
	public String[][] compute(IProgressMonitor monitor, Collection<Integer> ids, EZSourceConnection conn)
	{
		String[][] rows = null;

		monitor.subTask(getExecutingQuerySubtaskName());

		String procName = isSelective ? "EZReports_ProgramsVsDAL_Selective" : "EZReports_ProgramsVsDAL";
		try {
			// One Integer type per ID. The IDs are copied into an ArrayList so they can be passed
			// as a list.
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
			Map<String, Map<String, Integer>> countsByResource = new HashMap<>(); // a map structure to keep the data

			String prevProgram = null;
			for (int i = 0; i < rows.length; i++) {
				String prgName = rows[i][0]; // program name
				String dalResName = rows[i][1]; // dal resource (dbname or filename)
				String stmtName = rows[i][2]; // operation (create,alter,...)
				String stmtCount = rows[i][3];

				L.debug("program: {}", prgName);
				L.debug("DAL resource: {}", dalResName);
				L.debug("stmt: {}", stmtName);
				L.debug("numberOfStatements value: {}", stmtCount);
				L.debug("\n");

				// store data
				storeData(res, countsByResource, prevProgram);
				// The map is nulled after the first row; storeData is safe only because prevProgram
				// is null too.
				prevProgram = null;
				countsByResource = null;

				// Each row is added as is, in column order: program, DAL resource, statement,
				// count.
				res.add(rows[i]);
			}
			// store data
			storeData(res, countsByResource, prevProgram);
			prevProgram = null;
			countsByResource = null;

			result = res.toArray(new String[0][]);
		}
		return result;
	}

	/**
	 * Create store a set of records to result
	 */
	private void storeData(Collection<String[]> res, Map<String, Map<String, Integer>> countsByResource, String prevProgram)
	{
		// Emits one row per resource and statement, with resources and then statements in natural
		// string order. Example: program X with {T2:{read:1}, T1:{write:2, del:1}} gives
		// X,T1,del,1; X,T1,write,2; X,T2,read,1. Does nothing when prevProgram is null, so the map
		// may then be null.
		if (prevProgram != null) {
			// scraming dal resources map set, to store the data as sorted as possible
			List<String> sqlTables = new ArrayList<String>(countsByResource.keySet());
			Collections.sort(sqlTables);
			for (String dalRes : sqlTables) {
				Map<String, Integer> countsByStmt = countsByResource.get(dalRes);
				List<String> stmts = new ArrayList<String>(countsByStmt.keySet());
				Collections.sort(stmts);
				for (String stmt : stmts) {
					res.add(new String[] { prevProgram, dalRes, stmt, countsByStmt.get(stmt).toString() });
				}
			}
		}
	}
}
