// Stand-in for the repository's EZReports_/EZViewer_ stored procedures, as Java procedures on H2.
package standin.ezrepository;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Stand-in for the stored procedures of the repository database: plain procedures over the example
 * tables of schema.sql. Each reads the program ids from the parameter table #numeric_param_temp
 * that the caller's connection fills.
 */
public final class RepositoryProcedures {

	private static final String SELECTED = "SELECT val FROM #numeric_param_temp";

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
}
