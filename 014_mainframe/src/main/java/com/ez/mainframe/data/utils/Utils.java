package com.ez.mainframe.data.utils;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.ProjectInfo;
import com.ez.ezsource.connection.ServerType;
import com.ez.mainframe.data.internal.Messages;
import com.ez.mainframe.model.StmtGroup;
import com.ez.mainframe.model.StmtType;
import com.ez.mainframe.selection.Manager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helpers of the mainframe analyses: repository values, display texts of type codes, temporary
 * tables of ids, settings files and the statement types of the mainframe languages.
 */
public class Utils {

	private static final Logger L = LoggerFactory.getLogger(Utils.class);

	/**
	 * Programs that occur in the project, with their type and id, except the program types put in
	 * place of MARKER (a comma list of type ids).
	 */
	public static final String PRGS_OCCUR_NOTIN_QUERY = "SELECT Programs.ProgramName, Programs.ProgramTypeID, Programs.ProgramID FROM Programs "
			+ "WHERE Programs.OccurID <> 0 AND Programs.ProgramTypeID NOT IN (MARKER) ORDER BY Programs.ProgramName";

	/** Classpath resource listing the statement groups and statement types. */
	public static final String STATEMENTS_PATH = "/config/statements.properties";

	/** System property naming the folder that holds the projects' settings folders. */
	public static final String PROJECTS_DIR_PROPERTY = "ez.projects.dir";

	private static final String TEMP_TABLE_COLUMN = "val";

	private Utils() {
	}

	/** @return null for a missing value (null or the text NULL in any case), else the value */
	public static String filterNullValue(String value) {
		if (value == null || "null".equalsIgnoreCase(value.trim())) {
			return null;
		}
		return value;
	}

	/** @return the display text of a resource type code; the code itself when it has none */
	public static String getExternalizedType(Integer typeCode) {
		if (typeCode == null) {
			return null;
		}
		return text("resourceType." + typeCode, String.valueOf(typeCode));
	}

	/** @return the display text of a program type id; the id itself when it has none */
	public static String getPrgType(String prgTypeId) {
		if (prgTypeId == null) {
			return null;
		}
		return text("prgType." + prgTypeId.trim(), prgTypeId);
	}

	private static String text(String key, String fallback) {
		try {
			return Messages.getString(Utils.class, key);
		} catch (MissingResourceException e) {
			return fallback;
		}
	}

	/** @return the name of the temporary table on the given server: #name, or SESSION.name on DB2 */
	public static String getTempTableName(ServerType serverType, String name) {
		if (serverType == ServerType.Db2 || serverType == ServerType.Db2Z) {
			return "SESSION." + name;
		}
		return "#" + name;
	}

	private static ServerType serverType(EZSourceConnection conn) {
		ProjectInfo info = conn.getProjectInfo();
		return info != null && info.getDbEngine() != null ? info.getDbEngine() : ServerType.SqlServer;
	}

	private static String columnType(ServerType serverType, EZSourceDataType type) {
		switch (type) {
		case Integer:
			return "INTEGER";
		case Datetime:
			return serverType == ServerType.SqlServer ? "DATETIME" : "TIMESTAMP";
		default:
			return "VARCHAR(255)";
		}
	}

	/** Creates the temporary table with one column of the given type. */
	public static void createTempTable(EZSourceConnection conn, String name, EZSourceDataType type) {
		ServerType st = serverType(conn);
		String table = getTempTableName(st, name);
		String column = "(" + TEMP_TABLE_COLUMN + " " + columnType(st, type) + ")";
		if (st == ServerType.Db2 || st == ServerType.Db2Z) {
			conn.executeUpdate("DECLARE GLOBAL TEMPORARY TABLE " + table + " " + column + " ON COMMIT PRESERVE ROWS NOT LOGGED");
		} else {
			conn.executeUpdate("CREATE TABLE " + table + " " + column);
		}
	}

	/** Inserts the values into the temporary table, one row each, as parameters. */
	public static void insertValues(EZSourceConnection conn, String name, EZSourceDataType type, List<Integer> values) {
		if (values == null || values.isEmpty()) {
			return;
		}
		Object[][] rows = new Object[values.size()][];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new Object[] { values.get(i) };
		}
		conn.execBatch("INSERT INTO " + getTempTableName(serverType(conn), name) + " (" + TEMP_TABLE_COLUMN + ") VALUES (?)", rows);
	}

	/** Deletes all rows of the temporary table. */
	public static void cleanTable(EZSourceConnection conn, String name) {
		conn.executeUpdate("DELETE FROM " + getTempTableName(serverType(conn), name));
	}

	/** Drops the temporary table. */
	public static void dropTempTable(EZSourceConnection conn, String name) {
		conn.executeUpdate("DROP TABLE " + getTempTableName(serverType(conn), name));
	}

	/** @return the properties of a classpath resource, or null when it is missing or unreadable */
	public static Properties loadPropFile(String path) {
		InputStream in = Utils.class.getResourceAsStream(path);
		if (in == null) {
			L.warn("resource not found: {}", path);
			return null;
		}
		try (InputStream is = in) {
			Properties p = new Properties();
			p.load(is);
			return p;
		} catch (IOException e) {
			L.error("cannot read resource {}", path, e);
			return null;
		}
	}

	/** @return the properties of the file; empty when the file is missing or unreadable */
	public static Properties readSettings(File file) {
		Properties p = new Properties();
		if (file != null && file.isFile()) {
			try (InputStream is = new FileInputStream(file)) {
				p.load(is);
			} catch (IOException e) {
				L.error("cannot read settings {}", file, e);
			}
		}
		return p;
	}

	/**
	 * @return the folder of the project's settings: the project's name inside the folder named by
	 *         the system property ez.projects.dir (by default the folder projects of the
	 *         application folder)
	 */
	public static String getProjectPathName(String projectName) {
		String dir = System.getProperty(PROJECTS_DIR_PROPERTY);
		if (dir == null || dir.isEmpty()) {
			dir = com.ez.internal.utils.Utils.getApplicationDefaultPath() + File.separator + "projects";
		}
		return dir + File.separator + projectName;
	}

	/**
	 * Reads the statement types of {@link #STATEMENTS_PATH}: entries
	 * {@code type.<id>=<NAME>,<group id>}.
	 *
	 * @return statement type id (Integer) to {@link StmtType}, in id order
	 */
	public static Map readStmtTypes() {
		Map<Integer, StmtType> types = new TreeMap<Integer, StmtType>();
		Properties p = loadPropFile(STATEMENTS_PATH);
		if (p == null) {
			return types;
		}
		for (String key : p.stringPropertyNames()) {
			if (key.startsWith("type.")) {
				Integer id = Integer.valueOf(key.substring(5));
				String name = p.getProperty(key).split(",")[0].trim();
				types.put(id, new StmtType(id, name));
			}
		}
		return types;
	}

	/**
	 * Reads the statement groups of {@link #STATEMENTS_PATH} ({@code group.<id>=<name>}) that the
	 * report uses ({@code group.<id>.reports}, a comma list of report ids; all reports when absent)
	 * and that are available for the project (selection category stmtType), each with its
	 * statement types.
	 *
	 * @param reportId the report asking
	 * @param pInfo the project; null skips the availability check
	 * @return the groups in id order
	 */
	public static List<StmtGroup> readAvailableStmtGroups(int reportId, ProjectInfo pInfo) {
		List<StmtGroup> groups = new ArrayList<StmtGroup>();
		Properties p = loadPropFile(STATEMENTS_PATH);
		if (p == null) {
			return groups;
		}
		Map<Integer, StmtGroup> byId = new TreeMap<Integer, StmtGroup>();
		for (String key : p.stringPropertyNames()) {
			if (!key.startsWith("group.") || key.endsWith(".reports")) {
				continue;
			}
			String id = key.substring(6);
			String reports = p.getProperty(key + ".reports");
			if (reports != null && !contains(reports, String.valueOf(reportId))) {
				continue;
			}
			if (pInfo != null && !Manager.getInstance().checkAvailability(pInfo, Manager.STMT_TYPE_CATEGORY, id)) {
				continue;
			}
			byId.put(Integer.valueOf(id), new StmtGroup(Integer.valueOf(id), p.getProperty(key).trim()));
		}
		for (String key : p.stringPropertyNames()) {
			if (key.startsWith("type.")) {
				String[] parts = p.getProperty(key).split(",");
				StmtGroup group = parts.length > 1 ? byId.get(Integer.valueOf(parts[1].trim())) : null;
				if (group != null) {
					group.addType(new StmtType(Integer.valueOf(key.substring(5)), parts[0].trim()));
				}
			}
		}
		groups.addAll(byId.values());
		return groups;
	}

	private static boolean contains(String commaList, String value) {
		for (String s : commaList.split(",")) {
			if (s.trim().equals(value)) {
				return true;
			}
		}
		return false;
	}
}
