/*
 * Decides whether a feature is available for a project by testing rules from a properties table
 * against the project's attributes. The public checkAvailability overloads take a ProjectInfo or a
 * prepared key/value map and pass it to the four-argument form. That form reads keys, optionally
 * prefixed by "category.value.", and runs the static per-setting evaluators. It then combines
 * their results either by AND or through a LogicalParser expression stored under the "exp" key.
 * One lazily created instance holds the loaded rules, and addSelections merges extra rules into
 * them.
 */
package com.ez.mainframe.selection;

import com.ez.ezsource.connection.ProjectInfo;
import com.ez.ezsource.connection.ServerType;
import com.ez.mainframe.data.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * @desc Decides availability by evaluating some properties
 *       from "selection.properties" file and some project info parameters, like environment,
 *       used languages, DB types, Map types
 * 
 * @see resource file : "selection.properties"
 *
 */
public class Manager {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n" +
			"\ufffd\ufffd Copyright IBM Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\n" +
			"restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final Logger L = LoggerFactory.getLogger(Manager.class);

	/**
	 * Set on the first getInstance call and returned by every later call.
	 */
	private static Manager INSTANCE;
	
	public static final String ENVIRONMENT_SETTING = "env";
	public static final String LANG_SETTING = "lang";
	public static final String DB_TYPE_SETTING = "dbType";
	public static final String MAP_TYPE_SETTING = "mapType";
	public static final String EXPRESSION_SETTING = "exp";
	public static final String DB_ENGINE_SETTING = "DBEngine";
	public static final String ONLY_UCMDB_SETTING = "ucmdb";
	public static final String REQUIRES_MAINFRAME = "requiresMainframe";
	
	public static final String REPORTS_CATEGORY			= "reports";
	public static final String STMT_TYPE_CATEGORY			= "stmtType";
	public static final String SUMMARY_REPORT_DETAILS_CATEGORY = "summReport";
	
	public static final String CL_STATEMENTS 				= "2";
	public static final String COBOL_STATEMENTS 			= "3";
	public static final String NATURAL_STATEMENTS 			= "4";
	public static final String PL1_STATEMENTS 				= "5";
	
	public static final String ADABAS_STMT_VALUE 			= "7";
	public static final String IDMS_STMT_VALUE 				= "8";
	public static final String SQL_STMT_VALUE 				= "9";
	public static final String AIM_STMT_VALUE 				= "11";
	public static final String CICS_STMT_VALUE 				= "12";
	public static final String IMS_STMT_VALUE 				= "13";
	public static final String SMART_STMT_VALUE 			= "14";
	
	public static final String PRG_VS_FILES_PROC_ID 		= "0";
	public static final String PRG_VS_IDMS_SET_PROC_ID 		= "1";
	public static final String PRG_VS_IDMS_RECORD_PROC_ID 	= "2";
	public static final String PRG_VS_SQL_TABLE_PROC_ID 	= "3";
	public static final String PRG_VS_CL_FILES_PROC_ID 		= "4";
	public static final String PRG_VS_SMART_PROC_ID 		= "5";
	public static final String PRG_VS_DATACOM_TABLE_PROC_ID = "6";
	public static final String PRG_VS_IMSDB_PROC_ID			= "7";
	
	public static final String SELECTION_PROPERTIES_FILENAME = "selection.properties";
	public static final String SELECTION_PATH_IN_PROJECT = "/config/" + SELECTION_PROPERTIES_FILENAME;

	/**
	 * Joins category, value and setting name into a property key.
	 */
	private final String DOT = ".";

	/**
	 * Rules read by the three-argument checkAvailability overloads; addSelections changes this
	 * table in place.
	 */
	private Properties prop;
	/**
	 * Copy of the rules as they stood at the first addSelections call, reapplied after each merge
	 * so those entries win over added ones.
	 */
	private Properties customProp;

	private Manager() {
		// If loading fails, an empty table is used, so every lookup returns null and every check
		// in the four-argument checkAvailability yields true.
		prop = Utils.loadPropFile(SELECTION_PATH_IN_PROJECT);
		if (prop == null) {
			L.error("error at reading " + SELECTION_PROPERTIES_FILENAME + " configuration file");
			prop = new Properties();
		}
	}

	/**
	 * verify the availability in the context of some parameters
	 * with no category (statement type), i.e. the availability of the whole category
	 * 
	 * @param pInfo
	 * @param parameters
	 * 
	 */
	public boolean checkAvailability(ProjectInfo pInfo, Properties parameters) {
		// pInfo must be non-null because getPrjInfoMap dereferences it.
		Map<String, Object> prjInfo = getPrjInfoMap(pInfo);
		// A null category leaves the key prefix empty, so the unprefixed keys of the given
		// parameters are tested rather than the loaded rules.
		return checkAvailability(prjInfo, null, null, parameters);
	}

	/**
	 * verify the availability in the context of some parameters
	 * with no category (statement type), i.e. the availability of the whole category
	 * 
	 * @param prjInfo
	 * @param parameters
	 * 
	 */
	public boolean checkAvailability(Map<String, Object> prjInfo, Properties parameters) {
		return checkAvailability(prjInfo, null, null, parameters);
	}
	
	/**
	 * verify the availability in the context of some parameters
	 * 
	 * @param prjInfo
	 * @param category
	 * @param value
	 */
	public boolean checkAvailability(Map<String, Object> prjInfo, String category, String value) {
		// With no project data there is nothing to test against, so the item counts as available.
		if (prjInfo == null) {
			return true;
		}

		return checkAvailability(prjInfo, category, value, prop);
	}

	/**
	 * verify the availability in the context of some parameters
	 * 
	 * @param pInfo
	 * @param category
	 * @param value
	 */
	public boolean checkAvailability(ProjectInfo pInfo, String category, String value) {
		Map<String, Object> prjInfo = getPrjInfoMap(pInfo);
		return checkAvailability(prjInfo, category, value, prop);
	}

	/**
	 * Of these keys, the evaluators read projectName, environment, languages, dbTypes, mapTypes,
	 * dbEngine, isUCMDB and onMainframe; schemaName is present only when database info exists.
	 */
	private Map<String, Object> getPrjInfoMap(ProjectInfo pInfo) {
		Map<String, Object> prjInfo = new HashMap<>();
		prjInfo.put("projectName", pInfo.getProjectName());
		prjInfo.put("dbEngine", pInfo.getDbEngine());
		prjInfo.put("dbTypes", pInfo.getDbTypes());
		prjInfo.put("isUCMDB", pInfo.isUMCDB());
		prjInfo.put("drive", pInfo.getDrive());
		prjInfo.put("environment", pInfo.getEnvironment());
		prjInfo.put("languages", pInfo.getLanguages());
		prjInfo.put("mapTypes", pInfo.getMapTypes());
		prjInfo.put("onMainframe", pInfo.isOnMainframe());
		prjInfo.put("projectLocation", pInfo.getProjectLocation());
		if (pInfo.getDatabaseInfo() != null) {
			prjInfo.put("schemaName", pInfo.getDatabaseInfo().getSchema());
		}
		prjInfo.put("ccs_uuid", pInfo.getProjectUUID());
		return prjInfo;
	}
	
	/**
	 * verify the availability in the context of some parameters
	 * 
	 * @param prjInfo
	 * @param category
	 * @param value
	 * @param prop
	 */
	boolean checkAvailability(Map<String, Object> prjInfo, String category, String value, Properties prop) {
		boolean valid = true;
		
		// For example, category "stmtType" and value "3" give keys such as "stmtType.3.env" and
		// "stmtType.3.lang"; with a null category the value is ignored and the keys are plain
		// "env", "lang" and so on.
		String prefix = category != null ? category + DOT + value + DOT : "";

		String envValue = prop.getProperty(prefix + ENVIRONMENT_SETTING);
		String langValues = prop.getProperty(prefix + LANG_SETTING);
		String dbTypeValues = prop.getProperty(prefix + DB_TYPE_SETTING);
		String mapValues = prop.getProperty(prefix + MAP_TYPE_SETTING);
		String logicalExpression = prop.getProperty(prefix + EXPRESSION_SETTING);
		String dbEngineValues = prop.getProperty(prefix + DB_ENGINE_SETTING);
		String onlyUcmdbValues = prop.getProperty(prefix + ONLY_UCMDB_SETTING);
		String requiresMainframe = prop.getProperty(prefix + REQUIRES_MAINFRAME);

		// An "exp" key alone does not count: with none of the seven settings present the result is
		// true.
		if (envValue == null && langValues == null && dbTypeValues == null && mapValues == null && dbEngineValues == null && onlyUcmdbValues == null && requiresMainframe == null) {
			return true;
		}

		boolean validEnv = true;
		boolean validLangs = true;
		boolean validDbTypes = true;
		boolean validMapTypes = true;
		boolean validDBEngine = true;
		boolean validUcmdb = true;
		boolean validMainframe = true;
		
		// valid is still true here, so every setting that is present gets evaluated. Environment,
		// language, DB type and map type values are upper-cased first, while DBEngine and
		// requiresMainframe are passed unchanged.
		if (envValue != null) {
			validEnv = evaluateEnvironment(prjInfo, envValue.toUpperCase());
		}
		if (valid && langValues != null) {
			validLangs = evaluateLanguages(prjInfo, langValues.toUpperCase());
		}
		if (valid && dbTypeValues != null) {
			validDbTypes = evaluateDbTypes(prjInfo, dbTypeValues.toUpperCase());
		}
		if (valid && mapValues != null) {
			validMapTypes = evaluateMapTypes(prjInfo, mapValues.toUpperCase());
		}
		if (valid && dbEngineValues != null) {
			validDBEngine = evaluateDBEngine(prjInfo, dbEngineValues);
		}
		if (valid && requiresMainframe != null) {
			validMainframe = evaluateRequiresMainframe(prjInfo, requiresMainframe);
		}
		if (valid && onlyUcmdbValues != null) {
			// Any value other than "true" (in any case) passes. "true" passes only when the map
			// holds Boolean.TRUE under isUCMDB, so a missing key fails.
			validUcmdb = !Boolean.valueOf(onlyUcmdbValues) || Boolean.TRUE.equals(prjInfo.get("isUCMDB"));
		}
		if (valid && logicalExpression != null) {
			// Only the settings that are present are put into the map, under their setting key
			// names, so the expression can refer only to those names.
			Map variablesMap = new HashMap<String, Boolean>();
			if (envValue != null) {
				variablesMap.put(ENVIRONMENT_SETTING, new Boolean(validEnv));
			}
			if (langValues != null) {
				variablesMap.put(LANG_SETTING, new Boolean(validLangs));
			}
			if (dbTypeValues != null) {
				variablesMap.put(DB_TYPE_SETTING, new Boolean(validDbTypes));
			}
			if (mapValues != null) {
				variablesMap.put(MAP_TYPE_SETTING, new Boolean(validMapTypes));
			}
			if (dbEngineValues != null) {
				variablesMap.put(DB_ENGINE_SETTING, new Boolean(validDBEngine));
			}
			if (onlyUcmdbValues != null) {
				// "ucmdb" holds whether the project's UCMDB flag satisfies the setting.
				variablesMap.put(ONLY_UCMDB_SETTING, new Boolean(validUcmdb));
			}
			if (requiresMainframe != null) {
				variablesMap.put(REQUIRES_MAINFRAME, new Boolean(validMainframe));
			}
			
			// Never empty at this point, since at least one setting passed the check above and
			// each present setting adds an entry.
			if (!variablesMap.isEmpty()) {
				LogicalParser p = new LogicalParser(variablesMap);
				try {
					boolean logicalExprValue = p.evaluate(logicalExpression);
					L.info("logical Result for {} is {}", logicalExpression, logicalExprValue);
					valid = logicalExprValue;
				} catch (ParserException exc) {
					// On a parse error valid keeps its initial true, so the item is reported
					// available and only the error is logged.
					L.error("checkAvailability for: category={}, value={}", category, value, exc);
				}
			}
		} else {
			// Settings that are absent keep their default of true, so only the present ones decide
			// the result.
			valid = validEnv && validLangs && validDbTypes && validMapTypes && validDBEngine && validUcmdb && validMainframe;
		}
		return valid;
	}
	
	/**
	 * check the mainframe requirement against the project
	 * 
	 * @param prjInfo
	 * @param requiresMainframe
	 */
	private boolean evaluateRequiresMainframe(ProjectInfo prjInfo, String requiresMainframe) {
		return evaluateRequiresMainframe(prjInfo.isOnMainframe(), requiresMainframe);
	}

	private boolean evaluateRequiresMainframe(Map<String, Object> prjInfo, String requiresMainframe) {
		// A missing onMainframe key gives null here, and unboxing it throws NullPointerException.
		Boolean isOnMainframe = (Boolean) prjInfo.get("onMainframe");
		return evaluateRequiresMainframe(isOnMainframe.booleanValue(), requiresMainframe);
	}

	private boolean evaluateRequiresMainframe(boolean isOnMainframe, String requiresMainframe) {
		// Only "true" in any case demands a mainframe project; any other string passes.
		boolean requires = Boolean.valueOf(requiresMainframe);
		if (requires) {
			return isOnMainframe;
		} else {
			return true;
		}
	}
	
	public static boolean evaluateMapTypes(ProjectInfo prjInfo, String value) {
		return evaluateMapTypes(prjInfo.getProjectName(), prjInfo.getMapTypes(), value);
	}
	
	public static boolean evaluateMapTypes(Map<String, Object> prjInfo, String value) {
		List<String> prjMapTypes = (List<String>) prjInfo.get("mapTypes");
		String prjName = (String) prjInfo.get("projectName");
		return evaluateMapTypes(prjName, prjMapTypes, value);
	}

	/**
	 * Passes if any comma-separated entry is in the project list, with no trimming. For example,
	 * "A,B" against [B] is true, while "A, B" against [B] is false because of the space. An empty
	 * or null project list fails regardless of the value.
	 */
	public static boolean evaluateMapTypes(String prjName, List<String> prjMapTypes, String value) {
		boolean ret = true;
		if (prjMapTypes != null && !prjMapTypes.isEmpty()) {
			// Callers in this class upper-case the value, so project entries must be upper-case to
			// match.
			String[] values = value.split(",");
			boolean noValidMapType = true;
			for (int i = 0; i < values.length; i++) {
				if (!prjMapTypes.contains(values[i])) {
					L.info("project [{}] does not have a valid Map Type! ({})", prjName, values[i]);
				} else {
					noValidMapType = false;
				}
			}
			ret = !noValidMapType;
		} else {
			L.warn("project [{}] does not have Map Types defined!!", prjName);
			ret = false;
		}
		return ret;
	}
	
	public static boolean evaluateDbTypes(ProjectInfo prjInfo, String value) {
		return evaluateDbTypes(prjInfo.getProjectName(), prjInfo.getDbTypes(), value);
	}

	public static boolean evaluateDbTypes(Map<String, Object> prjInfo, String value) {
		List<String> dbtypes = (List<String>) prjInfo.get("dbTypes");
		String prjName = (String) prjInfo.get("projectName");
		return evaluateDbTypes(prjName, dbtypes, value);
	}

	/**
	 * Follows the same any-match rule as evaluateMapTypes; a null or empty project list returns
	 * false.
	 */
	public static boolean evaluateDbTypes(String prjName, List<String> prjDbTypes, String value) {
		boolean ret = true;
		if (prjDbTypes != null && !prjDbTypes.isEmpty()) {
			String[] values = value.split(",");
			boolean noValidDbType = true;
			for (int i = 0; i < values.length; i++) {
				if (!prjDbTypes.contains(values[i])) {
					L.info("project [{}] does not have a valid DBType! ({})", prjName, values[i]);
				} else {
					noValidDbType = false;
				}
			}
			ret = !noValidDbType;
		} else {
			L.warn("project [{}] does not have DBTypes defined!!", prjName);
			ret = false;
		}
		return ret;
	}

	public static boolean evaluateLanguages(ProjectInfo prjInfo, String value) {
		return evaluateLanguages(prjInfo.getProjectName(), prjInfo.getLanguages(), value);
	}
	
	public static boolean evaluateLanguages(Map<String, Object> prjInfo, String value) {
		List<String> prjLangs = (List<String>) prjInfo.get("languages");
		String prjName = (String) prjInfo.get("projectName");
		return evaluateLanguages(prjName, prjLangs, value);
	}

	/**
	 * Follows the same any-match rule as evaluateMapTypes, so the project languages must match the
	 * upper-cased, untrimmed entries exactly.
	 */
	public static boolean evaluateLanguages(String prjName, List<String> prjLangs, String value) {
		boolean ret = true;
		if (prjLangs != null && !prjLangs.isEmpty()) {
			String[] languages = value.split(",");
			boolean noValidLang = true;
			for (int i = 0; i < languages.length; i++) {
				if (!prjLangs.contains(languages[i])) {
					L.info("project [{}] does not have a valid language! ({})", prjName, languages[i]);
				} else {
					noValidLang = false;
				}
			}
			ret = !noValidLang;
		} else {
			L.warn("project [{}] does not have languages defined!!", prjName);
			ret = false;
		}
		return ret;
	}

	public static boolean evaluateDBEngine(ProjectInfo prjInfo, String value) {
		ServerType dbEngine = prjInfo.getDbEngine();
		// getDbEngine must not return null, or this line throws.
		Integer dbEngineInt = new Integer(dbEngine.getValue());
		return evaluateDBEngine(prjInfo.getProjectName(), dbEngineInt, value);
	}
	
	public static boolean evaluateDBEngine(Map<String, Object> prjInfo, String value) {
		String prjName = (String) prjInfo.get("projectName");
		Object dbEngine = prjInfo.get("dbEngine");
		// maps built from a ProjectInfo hold the ServerType itself
		Integer dbEngineInt = dbEngine instanceof ServerType
				? new Integer(((ServerType) dbEngine).getValue()) : (Integer) dbEngine;
		return evaluateDBEngine(prjName, dbEngineInt, value);
	}

	/**
	 * Matching is exact on the decimal form of the engine number, and the loop stops at the first
	 * match.
	 */
	public static boolean evaluateDBEngine(String prjName, Integer dbEngineInt, String value) {
		// For example, engine 2 with value "1,2" fails on "1", matches "2" and returns true.
		String dbEngineString = dbEngineInt.toString();
		String[] values = value.split(",");
		boolean validDBEngine = false;
		for (int i = 0; !validDBEngine && (i < values.length); ++i) {
			if (values[i].equals(dbEngineString)) {
				validDBEngine = true;
			}
		}
		if (!validDBEngine) {
			L.info("project [{}] does not have searched DB Engine ({}), but has {} DB Engine", prjName, value, dbEngineInt);
		}
		return validDBEngine;
	}

	public static Manager getInstance() {
		// The first call reads the properties file; later calls reuse the same tables.
		if (INSTANCE == null) {
			INSTANCE = new Manager();
		}
		return INSTANCE;
	}

	/**
	 * check if the project is compatible with this value environment
	 * 
	 * @param pi
	 * @param envValue
	 */
	public static boolean evaluateEnvironment(ProjectInfo pi, String envValue) {
		return evaluateEnvironment(pi.getProjectName(), pi.getEnvironment(), envValue);
	}
	
	public static boolean evaluateEnvironment(Map<String, Object> prjInfo, String envValue) {
		String prjName = (String) prjInfo.get("projectName");
		String prjEnv = (String) prjInfo.get("environment");
		return evaluateEnvironment(prjName, prjEnv, envValue);
	}

	/**
	 * Matching is substring containment, not equality: project environment "ABC" with value "X,B"
	 * fails on "X" and then passes on "B". The loop stops after the first hit, and a null project
	 * environment throws NullPointerException.
	 */
	public static boolean evaluateEnvironment(String prjName, String prjEnv, String envValue) {
		boolean ret = false;
		String[] searchedEnvironments = envValue.split(",");
		for (int i = 0; i < searchedEnvironments.length; ++i) {
			if (ret) {
				break;
			}
			if (!prjEnv.contains(searchedEnvironments[i])) {
				L.info("project [{}] does not have searched enviroment ({}), but has {} environment", prjName, envValue, prjEnv);
				ret = false;
			} else {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * adds some customized selections to default ones
	 * 
	 * @param prop
	 */
	public void addSelections(Properties prop) {
		// On later calls the snapshot from the first call is reused, so entries added by the first
		// call are not protected against later additions.
		boolean overload = customProp != null && !customProp.isEmpty();
		if (customProp == null) {
			customProp = new Properties();
			customProp.putAll(this.prop);
			overload = !customProp.isEmpty();
		}
		// New entries first overwrite matching keys, then the snapshot restores those keys. For
		// example, a loaded "env=A" stays A after adding "env=B", while new keys are kept.
		this.prop.putAll(prop);
		// If the rules were empty at the first call, nothing is restored, and later additions
		// simply overwrite earlier ones.
		if (overload) {
			this.prop.putAll(customProp);
		}
	}

}
