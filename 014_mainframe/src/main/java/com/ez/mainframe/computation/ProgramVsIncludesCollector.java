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

/**
 * Sums include counts per program, one row per include name, when consecutive rows share a program
 * ID. Rows with no parent name pass through unchanged.
 */
public class ProgramVsIncludesCollector extends ProgramsVsCollector {
	
	public static final String COPYRIGHT = 
	      "\n\nLicensed Materials - Property of Example Vendor\n" +
	      "5737-B16\n" +
	      "\ufffd\ufffd Copyright Example Vendor Ltd. 2003, 2016.\n" +
	      "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
	      "restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n\n";

	private static final Logger L = LoggerFactory.getLogger(ProgramVsIncludesCollector.class);

	public ProgramVsIncludesCollector(boolean isSelective, boolean considerChildrens) {
		this.isSelective = isSelective;
		this.considerChildrens = considerChildrens;
	}

	@Override
	public String[][] compute(IProgressMonitor monitor, Collection<Integer> ids, EZSourceConnection conn) {
		// result of the stored proc
		String rows[][] = null;
		monitor.subTask(getExecutingQuerySubtaskName());
		// Unlike the other collectors, this one has no empty-name guard because the name is always
		// one of two literals.
		String procName = (isSelective ? "EZReports_ListingOfAllIncludeFilesUsedInProgram_Selective" : "EZReports_ListingOfAllIncludeFilesUsedInProgram");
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
		// A failed query leaves rows as null, so the method returns null, not an empty array.
		if (rows != null) {
			// inclusion names are the map keys, to sum up the number of occurrences per program
			Collection<String[]> res = new ArrayList<String[]>();
			Map<String, Integer> countsByInclude = new HashMap<String, Integer>();
			String prevProgram = null;
			String prevParentID = null, prevProgramID = null;
			for (int i = 0; i < rows.length; i++) {
				String prgName = rows[i][0];
				String inclName = rows[i][1];
				String stmtCount = rows[i][2];
				String parentName = rows[i][3];
				String prgID = rows[i][4];
				String parentID = rows[i][5];
				L.debug("program: {}", prgName);
				L.debug("numberOfStatements value: {}", stmtCount);
				L.debug("\n");

				if ((Utils.filterNullValue(parentName) != null) && (!parentName.isEmpty())) {// this is an inclusion (has a parent/ancestor)
					String name = considerChildrens ? prgName : parentName;
					// IDs are compared ignoring case. The first row of a group records its name
					// and parent ID, and later rows only add counts.
					if (prgID.equalsIgnoreCase(prevProgramID)) {// same program, store results
						Integer v = countsByInclude.get(inclName);
						if (v == null) {
							v = new Integer(0);
						}
						// Counts are parsed from strings, so a blank or non-numeric value throws
						// NumberFormatException.
						v = new Integer(v.intValue() + Integer.valueOf(stmtCount).intValue());
						countsByInclude.put(inclName, v);
					} else { // new program
						// store data
						storeData(res, countsByInclude, prevProgram, prevProgramID, prevParentID);
						// update previous program name and programID, reset the map for inclusions...
						prevProgram = name;
						prevProgramID = prgID;
						prevParentID = parentID;
						countsByInclude = new HashMap<String, Integer>();
						// add inclusion to map
						countsByInclude.put(inclName, Integer.valueOf(stmtCount));
					}
				} else { // no parent program means just one program which has not inclusions => no info...
					// store data
					storeData(res, countsByInclude, prevProgram, prevProgramID, prevParentID);
					prevProgram = null;
					countsByInclude = null;
					res.add(rows[i]);
				}
			} // for

			// store data for last inclusion
			storeData(res, countsByInclude, prevProgram, prevProgramID, prevParentID);
			prevProgram = null;
			countsByInclude = null;

			result = res.toArray(new String[0][]);
		}
		return result;
	}

	/**
	 * Sorting by include name makes the order within a program independent of HashMap iteration.
	 */
	private void storeData(Collection<String[]> res, Map<String, Integer> countsByInclude, String prevProgram, String progID, String parentprogID) {
		if (prevProgram != null) {// store results of the previous program
			List<String> includes = new ArrayList<String>(countsByInclude.keySet());
			Collections.sort(includes);
			for (String include : includes) {
				res.add(new String[] { prevProgram, include, countsByInclude.get(include).toString(), "", progID, parentprogID });
			}
		}// if
	}

}
