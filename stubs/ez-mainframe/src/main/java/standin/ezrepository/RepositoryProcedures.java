// Stand-in for the repository's EZReports_/EZViewer_ stored procedures, as Java procedures on H2.
package standin.ezrepository;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import org.h2.tools.SimpleResultSet;

/**
 * Stand-in for the stored procedures of the repository database: plain procedures over the example
 * tables of schema.sql. Each reads the program ids from the parameter table #numeric_param_temp
 * that the caller's connection fills.
 */
public final class RepositoryProcedures {

	private static final String SELECTED = "SELECT val FROM #numeric_param_temp";
	/** Container name ('' for none), program id and container id ('' for none) of program p. */
	private static final String CONTAINER = "COALESCE(c.ProgramName, ''), p.ProgramID, COALESCE(CAST(p.ParentID AS VARCHAR), '')";

	private RepositoryProcedures() {
	}

	private static ResultSet query(Connection conn, String sql) throws SQLException {
		return conn.createStatement().executeQuery(sql);
	}

	/** Decisions per program: name, number of decisions, container name ('' for none), id. */
	public static ResultSet decisionStmt(Connection conn) throws SQLException {
		return query(conn, "SELECT p.ProgramName, COALESCE(SUM(CASE WHEN s.IsDecision = 1 THEN s.Cnt ELSE 0 END), 0), "
				+ "COALESCE(c.ProgramName, ''), p.ProgramID FROM Programs p LEFT JOIN Statements s ON s.ProgramID = p.ProgramID "
				+ "LEFT JOIN Programs c ON c.ProgramID = p.ParentID WHERE p.ProgramID IN (" + SELECTED + ") "
				+ "GROUP BY p.ProgramID, p.ProgramName, c.ProgramName ORDER BY p.ProgramID");
	}

	/**
	 * Halstead counts per program: id, N1 (operator uses), n1 (distinct operators), N2 (operand
	 * uses), n2 (distinct operands), and an empty column. Operators are the statement types listed
	 * in #stmtTypes.
	 */
	public static ResultSet halstead(Connection conn) throws SQLException {
		return query(conn, "SELECT p.ProgramID, "
				+ "COALESCE((SELECT SUM(s.Cnt) FROM Statements s WHERE s.ProgramID = p.ProgramID AND s.StmtTypeID IN (SELECT val FROM #stmtTypes)), 0), "
				+ "(SELECT COUNT(DISTINCT s.StmtTypeID) FROM Statements s WHERE s.ProgramID = p.ProgramID AND s.StmtTypeID IN (SELECT val FROM #stmtTypes)), "
				+ "COALESCE((SELECT SUM(o.Cnt) FROM Operands o WHERE o.ProgramID = p.ProgramID), 0), "
				+ "(SELECT COUNT(DISTINCT o.OperandName) FROM Operands o WHERE o.ProgramID = p.ProgramID), '' "
				+ "FROM Programs p WHERE p.ProgramID IN (" + SELECTED + ") ORDER BY p.ProgramID");
	}

	/** Statements per program: name, count, container name, id, container id. */
	public static ResultSet numberOfStatements(Connection conn) throws SQLException {
		return query(conn, "SELECT p.ProgramName, COALESCE(SUM(s.Cnt), 0), COALESCE(c.ProgramName, ''), p.ProgramID, "
				+ "COALESCE(CAST(p.ParentID AS VARCHAR), '') FROM Programs p LEFT JOIN Statements s ON s.ProgramID = p.ProgramID "
				+ "LEFT JOIN Programs c ON c.ProgramID = p.ParentID WHERE p.ProgramID IN (" + SELECTED + ") "
				+ "GROUP BY p.ProgramID, p.ProgramName, c.ProgramName, p.ParentID ORDER BY c.ProgramName, p.ProgramID");
	}

	/** File accesses: program, file, operation, count, container name, program id, container id. */
	public static ResultSet programsVsFiles(Connection conn) throws SQLException {
		return query(conn, "SELECT p.ProgramName, f.FileName, f.StmtType, f.Cnt, COALESCE(c.ProgramName, ''), p.ProgramID, "
				+ "COALESCE(CAST(p.ParentID AS VARCHAR), '') FROM FileAccess f JOIN Programs p ON p.ProgramID = f.ProgramID "
				+ "LEFT JOIN Programs c ON c.ProgramID = p.ParentID WHERE p.ProgramID IN (" + SELECTED + ") "
				+ "OR p.ParentID IN (" + SELECTED + ") ORDER BY p.ProgramID, f.FileName");
	}

	/**
	 * The resource uses of one kind (table ResourceAccess) by the selected programs and by the
	 * programs they contain, one row per program, resource and statement type, ordered by program.
	 */
	private static ResultSet uses(Connection conn, String columns, String kind) throws SQLException {
		PreparedStatement ps = conn.prepareStatement("SELECT " + columns + " FROM ResourceAccess a JOIN Programs p ON p.ProgramID = a.ProgramID "
				+ "LEFT JOIN Programs c ON c.ProgramID = p.ParentID WHERE a.Kind = ? AND (p.ProgramID IN (" + SELECTED + ") "
				+ "OR p.ParentID IN (" + SELECTED + ")) ORDER BY p.ProgramID, a.ResourceName, a.Detail, a.StmtType");
		ps.setString(1, kind);
		return ps.executeQuery();
	}

	private static final String RESOURCE_USES = "p.ProgramName, a.ResourceName, a.StmtType, a.Cnt, " + CONTAINER;

	/** SQL table uses: program, table, statement, count, container name, program id, container id. */
	public static ResultSet programsVsSqlTables(Connection conn) throws SQLException {
		return uses(conn, RESOURCE_USES, "SQL");
	}

	/** Includes: program, include, count, container name, program id, container id. */
	public static ResultSet programsVsIncludes(Connection conn) throws SQLException {
		return uses(conn, "p.ProgramName, a.ResourceName, a.Cnt, " + CONTAINER, "INCLUDE");
	}

	/** IDMS record uses: program, record, statement, count, container name, program id, container id. */
	public static ResultSet programsVsIdmsRecords(Connection conn) throws SQLException {
		return uses(conn, RESOURCE_USES, "IDMSREC");
	}

	/** IDMS set uses: program, set, statement, count, container name, program id, container id. */
	public static ResultSet programsVsIdmsSets(Connection conn) throws SQLException {
		return uses(conn, RESOURCE_USES, "IDMSSET");
	}

	/** Datacom table uses: program, table, statement, count, container name, program id, container id. */
	public static ResultSet programsVsDatacomTables(Connection conn) throws SQLException {
		return uses(conn, RESOURCE_USES, "DATACOM");
	}

	/** DAL resource uses: program, database or file, statement, count, container name, program id, container id. */
	public static ResultSet programsVsDal(Connection conn) throws SQLException {
		return uses(conn, RESOURCE_USES, "DAL");
	}

	/**
	 * IMS DB segment uses in twelve columns: program, program id, container id, database, segment,
	 * container name, four empty ones, statement, count.
	 */
	public static ResultSet imsDbSegmentUsage(Connection conn) throws SQLException {
		return uses(conn, "p.ProgramName, p.ProgramID, COALESCE(CAST(p.ParentID AS VARCHAR), ''), a.ResourceName, a.Detail, "
				+ "COALESCE(c.ProgramName, ''), '', '', '', '', a.StmtType, a.Cnt", "IMS");
	}

	/** The networks that run after the selected ones, directly or not: one row per dependency. */
	public static ResultSet aautoGraphForward(Connection conn) throws SQLException {
		return aautoGraph(conn, "PreceedingNetworkID", "NetworkID");
	}

	/** The networks that run before the selected ones, directly or not: one row per dependency. */
	public static ResultSet aautoGraphBackward(Connection conn) throws SQLException {
		return aautoGraph(conn, "NetworkID", "PreceedingNetworkID");
	}

	/**
	 * Walks the dependencies from the selected networks; rows: preceding network id and name,
	 * following network id and name.
	 */
	private static ResultSet aautoGraph(Connection conn, String from, String to) throws SQLException {
		SimpleResultSet rs = new SimpleResultSet();
		rs.addColumn("PreceedingNetworkID", Types.INTEGER, 10, 0);
		rs.addColumn("PreceedingNetworkName", Types.VARCHAR, 128, 0);
		rs.addColumn("NetworkID", Types.INTEGER, 10, 0);
		rs.addColumn("NetworkName", Types.VARCHAR, 128, 0);
		Deque<Integer> todo = new ArrayDeque<Integer>();
		try (ResultSet ids = query(conn, SELECTED)) {
			while (ids.next()) {
				todo.add(ids.getInt(1));
			}
		}
		Set<Integer> seen = new HashSet<Integer>(todo);
		try (PreparedStatement ps = conn.prepareStatement("SELECT d.PreceedingNetworkID, pn.NetworkName, d.NetworkID, n.NetworkName, d." + to
				+ " FROM AAUTONetworkDependencies d LEFT JOIN AAUTONetworks pn ON pn.NetworkID = d.PreceedingNetworkID "
				+ "LEFT JOIN AAUTONetworks n ON n.NetworkID = d.NetworkID WHERE d." + from + " = ? ORDER BY d." + to)) {
			while (!todo.isEmpty()) {
				ps.setInt(1, todo.poll());
				try (ResultSet deps = ps.executeQuery()) {
					while (deps.next()) {
						rs.addRow(deps.getInt(1), deps.getString(2), deps.getInt(3), deps.getString(4));
						if (seen.add(deps.getInt(5))) {
							todo.add(deps.getInt(5));
						}
					}
				}
			}
		}
		return rs;
	}

	/** The selected networks: id, name, description, number of networks before and after it. */
	public static ResultSet aautoNetworkDetails(Connection conn) throws SQLException {
		return query(conn, "SELECT n.NetworkID, n.NetworkName, n.Description, "
				+ "(SELECT COUNT(*) FROM AAUTONetworkDependencies d WHERE d.NetworkID = n.NetworkID), "
				+ "(SELECT COUNT(*) FROM AAUTONetworkDependencies d WHERE d.PreceedingNetworkID = n.NetworkID) "
				+ "FROM AAUTONetworks n WHERE n.NetworkID IN (" + SELECTED + ") ORDER BY n.NetworkID");
	}
}
