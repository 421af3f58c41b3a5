/*
 * Checks the SQL Utils writes for temp tables by database server, which statement groups it offers
 * for a project, and how GraphNode reads its program type.
 */
package com.ez.mainframe.data.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.ProjectInfoFactory;
import com.ez.ezsource.connection.ServerType;
import com.ez.mainframe.FakeConnection;
import com.ez.mainframe.Projects;
import com.ez.mainframe.data.callgraph.GraphNode;
import com.ez.mainframe.model.StmtGroup;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class UtilsTest {

	@Test
	void tempTablesFollowTheProjectsDatabaseServer() {
		ProjectInfoFactory f = new ProjectInfoFactory("DB2PRJ");
		f.setDbEngine(ServerType.Db2);
		FakeConnection fake = new FakeConnection(call -> null);
		// The Db2 engine reaches Utils only through the connection's getProjectInfo, which the
		// fake answers from this field.
		fake.projectInfo = f.build();
		com.ez.ezsource.connection.EZSourceConnection conn = fake.connection();
		Utils.createTempTable(conn, "ids", EZSourceDataType.Integer);
		Utils.insertValues(conn, "ids", EZSourceDataType.Integer, Arrays.asList(4, 5));
		Utils.dropTempTable(conn, "ids");
		// Db2 tables are global temporary tables in SESSION and values go through one
		// parameterized INSERT; on SQL Server the name only gets a # prefix.
		assertEquals(Arrays.asList("DECLARE GLOBAL TEMPORARY TABLE SESSION.ids (val INTEGER) ON COMMIT PRESERVE ROWS NOT LOGGED",
				"INSERT INTO SESSION.ids (val) VALUES (?)", "DROP TABLE SESSION.ids"), fake.statements());
		assertEquals("#numeric_param_temp", Utils.getTempTableName(ServerType.SqlServer, "numeric_param_temp"));
	}

	@Test
	void statementGroupsAreThoseTheProjectHas() {
		// A PL1 project that, like every project from Projects.info, is relational with CICS maps
		// gets these three groups in this order.
		List<StmtGroup> groups = Utils.readAvailableStmtGroups(4, Projects.info("P", "VSE", "PL1"));
		assertEquals(Arrays.asList("PL1", "SQL", "CICS"), groups.stream().map(StmtGroup::getName).collect(Collectors.toList()));
		assertEquals(11, Utils.readAvailableStmtGroups(4, null).size(), "no project: every group");
		assertTrue(Utils.readStmtTypes().size() > 30);
	}

	@Test
	void callNodeOfProgramTypeZeroIsUnknown() {
		GraphNode node = new GraphNode("X");
		node.addProperty(GraphNode.PROGRAM_TYPE_ID, "0");
		assertTrue(node.isUnknown());
	}
}
