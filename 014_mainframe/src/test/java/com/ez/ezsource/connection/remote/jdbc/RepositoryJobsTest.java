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
import com.ez.mainframe.computation.ProgramVsFilesCollector;
import com.ez.mainframe.data.utils.AAutoUtils;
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
		EZSourceConnectionManager.setFactory(null);
	}

	@AfterAll
	static void disconnect() {
		System.clearProperty(EZSourceConnectionConstants.FACTORY_PROVIDER_CLASS);
		System.clearProperty(JdbcConnectionFactory.JDBC_URL);
		System.clearProperty(JdbcConnectionFactory.PROJECT_NAME);
		EZSourceConnectionManager.setFactory(null);
	}

	private static Set<ProgramInputNoGUI> programs() {
		ProgramInputNoGUI asm = new ProgramInputNoGUI("ASMUTIL", 8, 20);
		asm.addChildId("21");
		asm.addChildId("22");
		return new LinkedHashSet<ProgramInputNoGUI>(Arrays.asList(new ProgramInputNoGUI("PAYROLL", 1, 10), asm));
	}

	@Test
	void metricsComeFromTheRepositoryProcedures() {
		Map<String, Integer> mcCabe = new McCabeValue().computeCyclomatic(SubMonitor.convert(null, 100), programs(), null);
		assertEquals(Integer.valueOf(6), mcCabe.get("PAYROLL"));
		assertEquals(Integer.valueOf(5), mcCabe.get("ASMUTIL"));

		String[][] halstead = new HalsteadValue(false, "BANK").computeHalsteadResults(SubMonitor.convert(null, 100), programs(), null, null,
				Projects.info("BANK", "MVS", "COBOL"));
		Arrays.sort(halstead, Comparator.comparing(r -> r[0]));
		assertArrayEquals(new String[] { "10", "21", "4", "16", "3" }, Arrays.copyOf(halstead[0], 5));
		assertArrayEquals(new String[] { "20", "9", "4", "8", "3" }, Arrays.copyOf(halstead[1], 5), "CSECT1 + CSECT2");

		String[][] counts = new NumberOfStatementsCollector(false).compute(new NullProgressMonitor(), programs());
		assertArrayEquals(new String[] { "PAYROLL", "21", "10" }, counts[0]);
		assertArrayEquals(new String[] { "ASMUTIL", "9", "20" }, counts[1]);

		EZSourceConnection conn = EZSourceConnectionManager.getCurrent();
		String[][] files = new ProgramVsFilesCollector(false, false).compute(new NullProgressMonitor(), Arrays.asList(10, 20), conn);
		List<String> flat = Arrays.stream(files).map(r -> r[0] + "/" + r[1] + "/" + r[2] + "/" + r[3]).collect(Collectors.toList());
		assertEquals(Arrays.asList("PAYROLL/EMPLOYEE/READ/2", "PAYROLL/PAYSLIP/WRITE/1", "ASMUTIL/LOG/WRITE/4"), flat);
	}

	@Test
	void programListsAndNetworksReadWithTheGivenSql() {
		EZSourceConnection conn = EZSourceConnectionManager.getCurrent();
		List<ProgramInputNoGUI> all = ProgramInputsFactory.getInstance().getAvailableProgramsWithTypes(conn);
		assertEquals(Arrays.asList("ASMUTIL", "PAYROLL", "SCLPROC", "TAXCALC"), all.stream().map(p -> p.getName()).collect(Collectors.toList()));

		List<ProgramInputNoGUI> finance = ProgramInputsFactory.getInstance().getAvailableProgramsForApp(null, new HashSet<Integer>(Arrays.asList(2)),
				conn);
		assertEquals(Arrays.asList("ASMUTIL", "PAYROLL", "TAXCALC"), finance.stream().map(p -> p.getName()).collect(Collectors.toList()));
		assertEquals(Integer.valueOf(10), finance.get(1).getProgramID());

		String[][] nets = conn.executeSQL(AAutoUtils.getNetworksUsedFwQuery(ServerType.SqlServer), Arrays.asList(EZSourceDataType.Integer,
				EZSourceDataType.Integer), Arrays.asList(2, 3));
		assertEquals(Arrays.asList("2", "3"), Arrays.stream(nets).map(r -> r[0]).sorted().collect(Collectors.toList()));
		// the parameter table is gone afterwards
		assertThrows(EZSourceSqlException.class, () -> conn.executeSQL("SELECT * FROM #numeric_param_temp"));
	}

	@Test
	void theJdbcConnectionGrantsNoLicensedOperation() {
		EZSourceConnection conn = EZSourceConnectionManager.getCurrent();
		assertFalse(conn.isOperationAllowed(1000));
	}
}
