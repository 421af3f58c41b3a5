/*
 * Runs the statement-count and Halstead computations against a FakeConnection whose
 * stored-procedure call returns fixed rows, then checks the returned rows and the calls made. The
 * Halstead tests use the same two programs, a COBOL one and an assembler one with two parts, and
 * read the chosen statement types back from the execBatch calls; the second points the project
 * settings at a temporary folder and makes the procedure fail.
 */
package com.ez.mainframe.computation;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.internal.analysis.AnalysisType;
import com.ez.mainframe.FakeConnection;
import com.ez.mainframe.Projects;
import com.ez.mainframe.model.ProgramInputNoGUI;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MetricsTest {

	/**
	 * The set keeps insertion order, COBOL program first; the Halstead test expects the
	 * assembler's child ids 21 and 22, not 20, to reach the procedure.
	 */
	private static Set<ProgramInputNoGUI> programs() {
		ProgramInputNoGUI cobol = new ProgramInputNoGUI("PGM1", 1, 10);
		ProgramInputNoGUI asm = new ProgramInputNoGUI("ASM1", 8, 20);
		asm.addChildId("21");
		asm.addChildId("22");
		return new LinkedHashSet<ProgramInputNoGUI>(Arrays.asList(cobol, asm));
	}

	private static SubMonitor monitor() {
		return SubMonitor.convert(new NullProgressMonitor(), 100);
	}

	/**
	 * Keyed by the first column; the Halstead test expects row 10 back as given and rows 21 and 22
	 * folded into one row for 20, column by column: 4+8=12, 2+3=5, 6+10=16, 3+4=7.
	 */
	private static final String[][] HALSTEAD_ROWS = { { "10", "12", "5", "30", "9", "x" }, { "21", "4", "2", "6", "3", "x" },
			{ "22", "8", "3", "10", "4", "x" } };

	/**
	 * Reads c[2] because c[0] holds the method name and c[1] the SQL; sorting makes the check
	 * independent of batch order.
	 */
	@SuppressWarnings("unchecked")
	private static List<Integer> operators(FakeConnection fake) {
		List<Integer> ids = new java.util.ArrayList<Integer>();
		for (Object[] c : fake.calls) {
			if ("execBatch".equals(c[0])) {
				for (Object[] row : (Object[][]) c[2]) {
					ids.add((Integer) row[0]);
				}
			}
		}
		Collections.sort(ids);
		return ids;
	}

	@Test
	void statementCountsOfAContainerInterruptedByAProgramOfItsOwn() {
		// A row with a container name in its third column reports that name and the last column,
		// otherwise the first and fourth: CSECT1's row gives ASM1, 5, 20 and PGM1's row gives
		// PGM1, 21, 10.
		String[][] rows = { { "CSECT1", "5", "ASM1", "21", "20" }, { "PGM1", "21", "", "10", "" }, { "CSECT2", "4", "ASM1", "22", "20" } };
		FakeConnection fake = new FakeConnection(call -> "execNonTransactionalStoredProc".equals(call[0]) ? rows : null);
		String[][] counts = new NumberOfStatementsCollector(false).compute(fake.connection(), programs(), new NullProgressMonitor());
		// The two ASM1 rows stay apart because the PGM1 row between them interrupts the container;
		// output follows the procedure's row order.
		assertArrayEquals(new String[][] { { "ASM1", "5", "20" }, { "PGM1", "21", "10" }, { "ASM1", "4", "20" } }, counts);
	}

	@Test
	void halsteadCountsPerProgramWithAssemblerPartsSummed() {
		FakeConnection fake = new FakeConnection(call -> "execNonTransactionalStoredProc".equals(call[0]) ? HALSTEAD_ROWS : null);
		HalsteadValue h = new HalsteadValue(false, "BANK");
		Map<String, Object> report = new HashMap<String, Object>();
		// Turns statement type 303 off, which is why 303 is missing from the expected operators.
		report.put("303", "false");
		h.setReportProperties(report);
		// params and inputs are outputs here: the call writes the operator names under
		// inputOperators and one entry per program.
		Map<String, Object> params = new HashMap<String, Object>();
		Map<Integer, ProgramInputNoGUI> inputs = new HashMap<Integer, ProgramInputNoGUI>();
		String[][] res = h.computeHalsteadResults(monitor(), programs(), params, inputs, Projects.info("BANK", "MVS", "COBOL"),
				fake.connection());
		Arrays.sort(res, Comparator.comparing(r -> r[0]));
		assertEquals("10", res[0][0]);
		assertArrayEquals(new String[] { "12", "5", "30", "9" }, Arrays.copyOfRange(res[0], 1, 5));
		assertArrayEquals(new String[] { "20", "12", "5", "16", "7" }, Arrays.copyOfRange(res[1], 0, 5), "assembler parts summed");

		// the procedure got the COBOL program and the assembler's parts
		Object[] proc = fake.call("execNonTransactionalStoredProc");
		assertEquals("EZViewer_Halstead", proc[1]);
		assertEquals(Arrays.asList(10, 21, 22), proc[4]);
		// operators: the statement types of the groups the COBOL/relational/CICS project has, less 303
		assertEquals(Arrays.asList(301, 302, 304, 305, 306, 307, 901, 902, 903, 904, 1201, 1202, 1203), operators(fake));
		assertFalse(((String) params.get("inputOperators")).contains("PERFORM"));
		assertTrue(((String) params.get("inputOperators")).contains("GO TO"));
		assertEquals(2, inputs.size());
		List<String> sql = fake.statements();
		assertEquals("CREATE TABLE #stmtTypes (val INTEGER)", sql.get(0));
		assertEquals("DROP TABLE #stmtTypes", sql.get(sql.size() - 1));
	}

	@Test
	void halsteadReadsTheProjectDefaultsAndSurvivesAFailingProcedure(@TempDir Path dir) throws Exception {
		Path settings = dir.resolve("BANK").resolve(AnalysisType.EZSOURCE_EZREPORT_HALSTEAD_ANALYSIS.toString());
		Files.createDirectories(settings);
		// Settings sit under the projects folder, the project name and the analysis type name;
		// FALSE in capitals also turns 302 off, and 303, neither listed nor set by report
		// properties here, stays on.
		Files.write(settings.resolve("default.properties"), Arrays.asList("301=false", "302=FALSE", "904=true"));
		// Saved and restored in finally so later tests do not read this folder.
		String old = System.getProperty("ez.projects.dir");
		System.setProperty("ez.projects.dir", dir.toString());
		try {
			FakeConnection fake = new FakeConnection(call -> {
				if ("execNonTransactionalStoredProc".equals(call[0])) {
					throw new EZSourceConnectionException("procedure failed");
				}
				return null;
			});
			HalsteadValue h = new HalsteadValue(true, "BANK");
			String[][] res = h.computeHalsteadResults(monitor(), programs(), null, null, Projects.info("BANK", "MVS", "COBOL"),
					fake.connection());
			// The procedure's exception is caught: an empty result and one message, with the temp
			// table still dropped last.
			assertEquals(0, res.length);
			assertEquals(1, h.getMessages().size());
			assertFalse(operators(fake).contains(301));
			assertFalse(operators(fake).contains(302));
			assertTrue(operators(fake).contains(303));
			assertEquals("DROP TABLE #stmtTypes", fake.statements().get(fake.statements().size() - 1), "temp table dropped after the failure");
		} finally {
			if (old == null) {
				System.clearProperty("ez.projects.dir");
			} else {
				System.setProperty("ez.projects.dir", old);
			}
		}
	}
}
