/*
 * Runs the metric collectors, program readers and AAUTO and Adabas queries against the repository
 * database made by RepositoryDatabase.create, through the remote JDBC connection factory for
 * project BANK. connect sets the factory provider, URL and project name as system properties and
 * clears the manager's factory; disconnect clears the properties and the factory again. Every test
 * shares that one database, so a test that inserts rows deletes them in a finally block and leaves
 * the expected rows of the other tests unchanged. The collect and call helpers reduce each result
 * row to its first columns joined with '/', so one assertion checks both the order and the values
 * of the rows.
 */
package com.ez.ezsource.connection.remote.jdbc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionConstants;
import com.ez.ezsource.connection.EZSourceSqlException;
import com.ez.ezsource.connection.ServerType;
import com.ez.ezsource.connection.manager.EZSourceConnectionManager;
import com.ez.mainframe.Projects;
import com.ez.mainframe.computation.HalsteadValue;
import com.ez.mainframe.computation.McCabeValue;
import com.ez.mainframe.computation.NumberOfStatementsCollector;
import com.ez.mainframe.computation.ProgramVsDALCollector;
import com.ez.mainframe.computation.ProgramVsDatacomTablesCollector;
import com.ez.mainframe.computation.ProgramVsFilesCollector;
import com.ez.mainframe.computation.ProgramVsIDMSRecordsAndSetsCollector;
import com.ez.mainframe.computation.ProgramVsIMSDBCollector;
import com.ez.mainframe.computation.ProgramVsIncludesCollector;
import com.ez.mainframe.computation.ProgramVsSqlTablesCollector;
import com.ez.mainframe.computation.ProgramsVsCollector;
import com.ez.mainframe.data.utils.AAutoUtils;
import com.ez.mainframe.data.utils.AdabasUtils;
import com.ez.mainframe.data.utils.ProgramInputsFactory;
import com.ez.mainframe.model.ProgramInputNoGUI;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.ezrepository.RepositoryDatabase;

/** The metrics and readers against the stand-in repository, through the JDBC connection. */
class RepositoryJobsTest {

	@BeforeAll
	static void connect() {
		System.setProperty(EZSourceConnectionConstants.FACTORY_PROVIDER_CLASS, EZSourceConnectionConstants.FACTORY_PROVIDER_CLASS_JDBC_REMOTE);
		System.setProperty(JdbcConnectionFactory.JDBC_URL, RepositoryDatabase.create("ezrepo"));
		System.setProperty(JdbcConnectionFactory.PROJECT_NAME, "BANK");
		// Setting the factory to null after the properties are set means the connection comes from
		// the properties set just above.
		EZSourceConnectionManager.setFactory(null);
	}

	@AfterAll
	static void disconnect() {
		System.clearProperty(EZSourceConnectionConstants.FACTORY_PROVIDER_CLASS);
		System.clearProperty(JdbcConnectionFactory.JDBC_URL);
		System.clearProperty(JdbcConnectionFactory.PROJECT_NAME);
		EZSourceConnectionManager.setFactory(null);
	}

	/**
	 * ASMUTIL gets child ids 21 and 22, its two parts, so its expected metrics cover both parts,
	 * as the Halstead assertion's message CSECT1 + CSECT2 says. The LinkedHashSet keeps PAYROLL
	 * ahead of ASMUTIL, which the index-based checks below rely on.
	 */
	private static Set<ProgramInputNoGUI> programs() {
		ProgramInputNoGUI asm = new ProgramInputNoGUI("ASMUTIL", 8, 20);
		asm.addChildId("21");
		asm.addChildId("22");
		return new LinkedHashSet<ProgramInputNoGUI>(Arrays.asList(new ProgramInputNoGUI("PAYROLL", 1, 10), asm));
	}

	@Test
	void metricsComeFromTheRepositoryProcedures() {
		// The result maps program name to value, so the checks read it by name and not by
		// position.
		Map<String, Integer> mcCabe = new McCabeValue().computeCyclomatic(SubMonitor.convert(null, 100), programs(), null);
		assertEquals(Integer.valueOf(6), mcCabe.get("PAYROLL"));
		assertEquals(Integer.valueOf(5), mcCabe.get("ASMUTIL"));

		String[][] halstead = new HalsteadValue(false, "BANK").computeHalsteadResults(SubMonitor.convert(null, 100), programs(), null, null,
				Projects.info("BANK", "MVS", "COBOL"));
		// Rows are sorted by their first column, the program id as text ("10" sorts before "20"),
		// so the checks hold whatever order the procedure returns, and only the first five columns
		// are compared.
		Arrays.sort(halstead, Comparator.comparing(r -> r[0]));
		assertArrayEquals(new String[] { "10", "21", "4", "16", "3" }, Arrays.copyOf(halstead[0], 5));
		assertArrayEquals(new String[] { "20", "9", "4", "8", "3" }, Arrays.copyOf(halstead[1], 5), "CSECT1 + CSECT2");

		// These rows follow the input set's order: name, statement count, program id.
		String[][] counts = new NumberOfStatementsCollector(false).compute(new NullProgressMonitor(), programs());
		assertArrayEquals(new String[] { "PAYROLL", "21", "10" }, counts[0]);
		assertArrayEquals(new String[] { "ASMUTIL", "9", "20" }, counts[1]);

		EZSourceConnection conn = EZSourceConnectionManager.getCurrent();
		// This collector takes program ids instead of inputs: 10 and 20 are PAYROLL and ASMUTIL
		// from programs().
		String[][] files = new ProgramVsFilesCollector(false, false).compute(new NullProgressMonitor(), Arrays.asList(10, 20), conn);
		List<String> flat = Arrays.stream(files).map(r -> r[0] + "/" + r[1] + "/" + r[2] + "/" + r[3]).collect(Collectors.toList());
		assertEquals(Arrays.asList("PAYROLL/EMPLOYEE/READ/2", "PAYROLL/PAYSLIP/WRITE/1", "ASMUTIL/LOG/WRITE/4"), flat);
	}

	@Test
	void programListsAndNetworksReadWithTheGivenSql() {
		EZSourceConnection conn = EZSourceConnectionManager.getCurrent();
		List<ProgramInputNoGUI> all = ProgramInputsFactory.getInstance().getAvailableProgramsWithTypes(conn);
		// The names come back in alphabetical order; SCLPROC is in this list but not in the list
		// for application 2 below.
		assertEquals(Arrays.asList("ASMUTIL", "PAYROLL", "SCLPROC", "TAXCALC"), all.stream().map(p -> p.getName()).collect(Collectors.toList()));

		// With a null first argument and the id set {2}, only that application's programs are
		// read; finance.get(1) is PAYROLL, whose id is 10.
		List<ProgramInputNoGUI> finance = ProgramInputsFactory.getInstance().getAvailableProgramsForApp(null, new HashSet<Integer>(Arrays.asList(2)),
				conn);
		assertEquals(Arrays.asList("ASMUTIL", "PAYROLL", "TAXCALC"), finance.stream().map(p -> p.getName()).collect(Collectors.toList()));
		assertEquals(Integer.valueOf(10), finance.get(1).getProgramID());

		// Two typed integer parameters go with the query; the assertion after the next line
		// expects the connection to leave no #numeric_param_temp table once it returns.
		String[][] nets = conn.executeSQL(AAutoUtils.getNetworksUsedFwQuery(ServerType.SqlServer), Arrays.asList(EZSourceDataType.Integer,
				EZSourceDataType.Integer), Arrays.asList(2, 3));
		assertEquals(Arrays.asList("2", "3"), Arrays.stream(nets).map(r -> r[0]).sorted().collect(Collectors.toList()));
		// the parameter table is gone afterwards
		assertThrows(EZSourceSqlException.class, () -> conn.executeSQL("SELECT * FROM #numeric_param_temp"));
	}

	@Test
	void aValueThatIsNoNumberLeavesNoParameterTableBehind() {
		EZSourceConnection conn = EZSourceConnectionManager.getCurrent();
		String query = AAutoUtils.getNetworksUsedFwQuery(ServerType.SqlServer);
		List<EZSourceDataType> two = Arrays.asList(EZSourceDataType.Integer, EZSourceDataType.Integer);
		// "x" fails the integer conversion with NumberFormatException; the repeat with valid
		// values still returns two rows, so the failed call left nothing that blocks the next one.
		assertThrows(NumberFormatException.class, () -> conn.executeSQL(query, two, Arrays.asList(2, "x")));
		assertEquals(2, conn.executeSQL(query, two, Arrays.asList(2, 3)).length);
	}

	/** The collector's rows over the programs, each as its first columns joined with '/'. */
	private static List<String> collect(ProgramsVsCollector collector, int columns, Integer... ids) {
		// The program ids are passed in the order given, and the connection is the shared current
		// one.
		String[][] rows = collector.compute(new NullProgressMonitor(), Arrays.asList(ids), EZSourceConnectionManager.getCurrent());
		return Arrays.stream(rows).map(r -> String.join("/", Arrays.copyOf(r, columns))).collect(Collectors.toList());
	}

	@Test
	void sqlTablesOfProgramsAndOfTheirParts() {
		// With these flags, ASMUTIL gives one AUDIT INSERT row per part (counts 1 and 2), both
		// under the program's own name.
		assertEquals(Arrays.asList("PAYROLL/EMP/SELECT/3", "PAYROLL/EMP/UPDATE/1", "ASMUTIL/AUDIT/INSERT/1", "ASMUTIL/AUDIT/INSERT/2"),
				collect(new ProgramVsSqlTablesCollector(true, false), 4, 10, 20));
	}

	@Test
	void sqlTableRowsOfPartsNameTheirContainer() {
		// With the second flag true, the first column names the part (CSECT1, CSECT2) and the row
		// goes on with the container name, the part id and the container id.
		assertEquals(Arrays.asList("CSECT1/AUDIT/INSERT/1/ASMUTIL/21/20", "CSECT2/AUDIT/INSERT/2/ASMUTIL/22/20"),
				collect(new ProgramVsSqlTablesCollector(true, true), 7, 20));
	}

	@Test
	void includesOfPrograms() {
		// With (false, true), PAYROLL's includes come first in name order, and ASMUTIL's come per
		// part under the part names.
		assertEquals(Arrays.asList("PAYROLL/DATEUTL/2", "PAYROLL/EMPREC/1", "CSECT1/REGS/1", "CSECT2/REGS/1"),
				collect(new ProgramVsIncludesCollector(false, true), 3, 10, 20));
	}

	@Test
	void includeRowsOfPartsKeepTheColumnsOfTheProcedure() {
		// With (false, false), the program name stays first and the fourth column is empty,
		// followed by the part id and the container id.
		assertEquals(Arrays.asList("ASMUTIL/REGS/1//21/20", "ASMUTIL/REGS/1//22/20"), collect(new ProgramVsIncludesCollector(false, false), 6, 20));
	}

	@Test
	void idmsRecordsAndSetsOfPrograms() {
		// The third argument picks records (0) or sets (1); program 11 adds no rows in either
		// case.
		assertEquals(Arrays.asList("PAYROLL/EMPLOYEE-REC/MODIFY/1", "PAYROLL/EMPLOYEE-REC/OBTAIN/2"),
				collect(new ProgramVsIDMSRecordsAndSetsCollector(true, false, 0), 4, 10, 11));
		assertEquals(Arrays.asList("PAYROLL/DEPT-EMP/FIND/2"), collect(new ProgramVsIDMSRecordsAndSetsCollector(false, false, 1), 4, 10, 11));
	}

	@Test
	void idmsRecordRowsOfPartsKeepTheColumnsOfTheProcedure() {
		EZSourceConnection conn = EZSourceConnectionManager.getCurrent();
		// This row belongs to part 21 only, so the expected row shows part 21 and container 20
		// after an empty column.
		conn.executeInsert("INSERT INTO ResourceAccess VALUES (21, 'IDMSREC', 'REG-REC', '', 'STORE', 1)");
		try {
			assertEquals(Arrays.asList("ASMUTIL/REG-REC/STORE/1//21/20"), collect(new ProgramVsIDMSRecordsAndSetsCollector(false, false, 0), 7, 20));
		} finally {
			conn.executeUpdate("DELETE FROM ResourceAccess WHERE ResourceName = 'REG-REC'");
		}
	}

	@Test
	void datacomTablesWithTheParentsPartsAddedUp() {
		// ASMUTIL's REGTBL count of 3 is the total over its parts, as the test name says.
		assertEquals(Arrays.asList("TAXCALC/TAXTBL/READ/4", "ASMUTIL/REGTBL/READ/3"),
				collect(new ProgramVsDatacomTablesCollector(true, false), 4, 11, 20));
	}

	@Test
	void dalResourcesFollowTheRepositoryData() {
		ProgramVsDALCollector dal = new ProgramVsDALCollector(true);
		// The same collector is called again after the insert, and its second result includes the
		// new row, so each compute reads the repository afresh.
		assertEquals(Arrays.asList("TAXCALC/TAXDB/READ/1"), collect(dal, 4, 10, 11));
		EZSourceConnection conn = EZSourceConnectionManager.getCurrent();
		conn.executeInsert("INSERT INTO ResourceAccess VALUES (10, 'DAL', 'PAYFILE', '', 'WRITE', 2)");
		try {
			assertEquals(Arrays.asList("PAYROLL/PAYFILE/WRITE/2", "TAXCALC/TAXDB/READ/1"), collect(dal, 4, 10, 11));
		} finally {
			conn.executeUpdate("DELETE FROM ResourceAccess WHERE ResourceName = 'PAYFILE'");
		}
	}

	@Test
	void imsDatabasesWithTheSegmentsAddedUp() {
		// Five columns are compared here, the last being the program id 10; each access mode gets
		// one row with the segments' counts added up.
		assertEquals(Arrays.asList("PAYROLL/PAYDB/GU/5/10", "PAYROLL/PAYDB/REPL/1/10"), collect(new ProgramVsIMSDBCollector(false, false), 5, 10));
	}

	private static List<String> call(String procedure, int columns, Integer... ids) {
		// An empty String array and one Integer parameter type; each id becomes one parameter
		// value.
		String[][] rows = EZSourceConnectionManager.getCurrent().execNonTransactionalStoredProc(procedure, new String[0],
				Arrays.asList(EZSourceDataType.Integer), Arrays.asList(ids));
		return Arrays.stream(rows).map(r -> String.join("/", Arrays.copyOf(r, columns))).collect(Collectors.toList());
	}

	@Test
	void aautoGraphsFollowTheNetworkDependencies() {
		// Forward from network 3 lists the edges 3 to 2 and then 2 to 1; backward from network 1
		// lists the same edges in the opposite order.
		assertEquals(Arrays.asList("3/INTAKE/2/TAXES", "2/TAXES/1/PAYRUN"), call(AAutoUtils.FORWARD_NETWORK_PROC_NAME, 4, 3));
		assertEquals(Arrays.asList("2/TAXES/1/PAYRUN", "3/INTAKE/2/TAXES"), call(AAutoUtils.BACKWARD_NETWORK_PROC_NAME, 4, 1));
		assertEquals(Arrays.asList("2/TAXES/tax tables/1/1"), call(AAutoUtils.NETWORK_DETAILS_PROC_NAME, 5, 2));
	}

	@Test
	void adabasFilesOfViewsAndDatabasesByNameElseNumber() {
		EZSourceConnection conn = EZSourceConnectionManager.getCurrent();
		List<EZSourceDataType> two = Arrays.asList(EZSourceDataType.Integer, EZSourceDataType.Integer);
		// View 100 resolves to the names EMPLOYEES and PRODDB, while view 101 has no names and so
		// returns its file and database numbers, 15 and 9.
		assertArrayEquals(new String[][] { { "100", "100", "EMPLOYEES", "PRODDB" }, { "101", "101", "15", "9" } },
				conn.executeSQL(AdabasUtils.adabasFilesFromCobolDirectCallQuery, two, Arrays.asList(100, 101)));
		assertArrayEquals(new String[][] { { "200", "100", "EMPLOYEES", "PRODDB" } },
				conn.executeSQL(AdabasUtils.adabasFromCobolNativeSQLQuery, two.subList(0, 1), Arrays.asList(200)));
		assertArrayEquals(new String[][] { { "400", "100", "EMPLOYEES", "PRODDB" } },
				conn.executeSQL(AdabasUtils.adabasFromNaturalViewQuery, two.subList(0, 1), Arrays.asList(400)));
		// Reading the Adabas view table directly shows the raw file and database numbers behind
		// row 101 above.
		assertArrayEquals(new String[][] { { "LOG-VIEW", "15", "9" } },
				conn.executeSQL("SELECT ViewName, fName, db FROM " + AdabasUtils.adabasViewName + " WHERE ViewID = 201"));
	}

	@Test
	void theJdbcConnectionGrantsNoLicensedOperation() {
		EZSourceConnection conn = EZSourceConnectionManager.getCurrent();
		// Operation code 1000 is refused by the JDBC connection.
		assertFalse(conn.isOperationAllowed(1000));
	}
}
