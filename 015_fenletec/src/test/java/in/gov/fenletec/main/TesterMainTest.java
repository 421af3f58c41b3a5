/*
 * Runs TesterMain's main with no arguments and checks that it writes six non-empty .jasper files
 * into the resources folder under the working directory, including when that folder is absent.
 */
package in.gov.fenletec.main;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

class TesterMainTest {

	@Test
	void compilesTheSixDesignsIntoWorkingDirResources() {
		File dir = new File(new File("").getAbsolutePath(), "resources");
		dir.mkdirs();
		String[] names = { "Form-16C", "Payment_Summary", "Tax_Deducted", "CIN_Tax_Deducted", "BIN_Tax_Deducted",
				"Verification" };
		for (String name : names) {
			// The old files are deleted first so that a leftover file cannot satisfy the length
			// check.
			new File(dir, name + ".jasper").delete();
		}
		TesterMain.main(new String[0]);
		for (String name : names) {
			assertTrue(new File(dir, name + ".jasper").length() > 0, name);
		}
	}

	@Test
	void createsMissingResourcesFolder() {
		File dir = new File(new File("").getAbsolutePath(), "resources");
		File[] old = dir.listFiles();
		// Only direct children are deleted, and delete removes the folder only when it ends up
		// empty.
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
		dir.delete();
		TesterMain.main(new String[0]);
		assertTrue(new File(dir, "Form-16C.jasper").length() > 0);
	}
}
