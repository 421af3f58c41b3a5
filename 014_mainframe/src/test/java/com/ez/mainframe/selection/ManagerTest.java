/*
 * Checks Manager's availability rules, given either a connection-level ProjectInfo with a category
 * and entry or a map of project properties with rule Properties, and the LogicalParser behind the
 * exp rule, including the console loop in LogicalParserTest.main.
 */
package com.ez.mainframe.selection;

import static com.ez.mainframe.Projects.info;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.ezsource.connection.ProjectInfo;
import com.ez.ezsource.connection.ServerType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class ManagerTest {

	@Test
	void statementGroupsFollowSelectionProperties() {
		Manager m = Manager.getInstance();
		ProjectInfo cobol = info("BANK", "MVS", "COBOL");
		assertTrue(m.checkAvailability(cobol, Manager.STMT_TYPE_CATEGORY, Manager.COBOL_STATEMENTS));
		assertFalse(m.checkAvailability(cobol, Manager.STMT_TYPE_CATEGORY, Manager.PL1_STATEMENTS));
		// IMS statements: IMS/DB or IMS/DC through the expression; the project has neither
		assertFalse(m.checkAvailability(cobol, Manager.STMT_TYPE_CATEGORY, Manager.IMS_STMT_VALUE));
		// SQL: the project's database type is relational
		assertTrue(m.checkAvailability(cobol, Manager.STMT_TYPE_CATEGORY, Manager.SQL_STMT_VALUE));
		// SMART statements need the AS/400 environment
		assertFalse(m.checkAvailability(cobol, Manager.STMT_TYPE_CATEGORY, Manager.SMART_STMT_VALUE));
		assertTrue(m.checkAvailability(info("AS", "SMART AS/400", "CL"), Manager.STMT_TYPE_CATEGORY, Manager.SMART_STMT_VALUE));
		// an entry the file does not know is available
		assertTrue(m.checkAvailability(cobol, Manager.REPORTS_CATEGORY, Manager.PRG_VS_FILES_PROC_ID));
	}

	/**
	 * Builds the property map the rule overload reads; environment is always MVS, so an env rule
	 * of VSE fails.
	 */
	private static Map<String, Object> project(ServerType engine, boolean onMainframe) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("projectName", "P");
		p.put("dbEngine", engine);
		p.put("onMainframe", onMainframe);
		p.put("environment", "MVS");
		return p;
	}

	@Test
	void engineMainframeAndExpressionRules() {
		Manager m = Manager.getInstance();
		Properties rules = new Properties();
		// DBEngine takes a comma list of engine codes; SQL Server is refused and Db2 accepted
		// against this list.
		rules.setProperty("DBEngine", "3,4");
		assertFalse(m.checkAvailability(project(ServerType.SqlServer, true), rules));
		assertTrue(m.checkAvailability(project(ServerType.Db2, true), rules));

		rules = new Properties();
		// Only the exact value true imposes the mainframe requirement; yes leaves it off.
		rules.setProperty("requiresMainframe", "true");
		assertFalse(m.checkAvailability(project(ServerType.SqlServer, false), rules));
		rules.setProperty("requiresMainframe", "yes");
		assertTrue(m.checkAvailability(project(ServerType.SqlServer, false), rules), "only 'true' imposes it");

		// without an expression all settings must hold; with one it decides
		rules = new Properties();
		// Worked case: env VSE fails for MVS while DBEngine 2 holds for SQL Server, so all
		// settings together give false, env | DBEngine gives true and its negation false.
		rules.setProperty("env", "VSE");
		rules.setProperty("DBEngine", "2");
		assertFalse(m.checkAvailability(project(ServerType.SqlServer, false), rules));
		rules.setProperty("exp", "env | DBEngine");
		assertTrue(m.checkAvailability(project(ServerType.SqlServer, false), rules));
		rules.setProperty("exp", "!(env | DBEngine)");
		assertFalse(m.checkAvailability(project(ServerType.SqlServer, false), rules));
	}

	@Test
	void ucmdbSettingOffersTheEntryToUcmdbProjectsOnly() {
		Manager m = Manager.getInstance();
		Properties rules = new Properties();
		// With ucmdb set to true, the entry is offered only when isUCMDB is true in the project
		// map.
		rules.setProperty("ucmdb", "true");
		Map<String, Object> p = project(ServerType.SqlServer, false);
		p.put("isUCMDB", false);
		assertFalse(m.checkAvailability(p, rules));
		p.put("isUCMDB", true);
		assertTrue(m.checkAvailability(p, rules));
	}

	@Test
	void parserEvaluatesLeftToRightWithNegationAndParentheses() throws ParserException {
		// With a true and b, c false, a | b & c reads left to right as (true | false) & false =
		// false, while the parentheses give true | false = true.
		Map<String, Boolean> vars = new HashMap<String, Boolean>();
		vars.put("a", true);
		vars.put("b", false);
		vars.put("c", false);
		LogicalParser p = new LogicalParser(vars);
		assertFalse(p.evaluate("a | b & c"), "(a | b) & c");
		assertTrue(p.evaluate("a | (b & c)"));
		assertTrue(p.evaluate("!b & a"));
		// An unclosed parenthesis, an empty text and two names with no operator between them each
		// raise ParserException.
		assertThrows(ParserException.class, () -> p.evaluate("(a | b"));
		assertThrows(ParserException.class, () -> p.evaluate(""));
		assertThrows(ParserException.class, () -> p.evaluate("a b"));
	}

	@Test
	void parserReportsANameItIsNotGivenAsASyntaxError() {
		Map<String, Boolean> vars = new HashMap<String, Boolean>();
		vars.put("a", true);
		LogicalParser p = new LogicalParser(vars);
		// b is not among the given names, so evaluating it raises ParserException rather than
		// counting as false.
		assertThrows(ParserException.class, () -> p.evaluate("a & b"));
	}

	@Test
	void consoleEvaluatesTypedExpressionsUntilAnEmptyLine() throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try {
			// Five input lines: the empty fourth one ends the loop, so the last lang is never
			// read; the three before it yield a false and a true result and one
			// unbalanced-parentheses message.
			System.setIn(new ByteArrayInputStream("env & lang\n(dbType\nenv | lang\n\nlang\n".getBytes(StandardCharsets.UTF_8)));
			System.setOut(new PrintStream(buf, true, "UTF-8"));
			LogicalParserTest.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		String text = buf.toString("UTF-8");
		assertEquals(2, text.split("logical Result : ", -1).length - 1, text);
		assertTrue(text.contains("logical Result : false"), text);
		assertTrue(text.contains("logical Result : true"), text);
		assertTrue(text.contains("Unbalanced Parentheses"), text);
	}
}
