/*
 * Runs whole generations through a real PDFSigner window. Each test writes a data file from
 * Form16CParserTest's header, footer and rows, starts the job as the Generate button does, waits
 * for the task's list of file names, and then checks the output folder, its temp folder and the
 * status line. Signing tests make a PKCS12 token with the JDK's keytool and answer the modal
 * password prompts from a second thread that finds the dialog among the open windows and clicks
 * its buttons. Tests that need a display are skipped when headless.
 */
package in.gov.fenletec.pdfgenerator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfPKCS7;
import com.lowagie.text.pdf.PdfReader;

import in.gov.fenletec.parser.Form16CParserTest;

class CreatePDFTaskTest {

	@TempDir
	Path tmp;

	/**
	 * Assigned inside invokeAndWait in generate and kept in a field so close can dispose the
	 * window after each test.
	 */
	private PDFSigner signer;

	@AfterEach
	void close() throws Exception {
		if (signer != null) {
			SwingUtilities.invokeAndWait(signer::dispose);
		}
	}

	private String dataFile(String... rows) throws Exception {
		// The header and footer lines come first, then one line per row, as the parser tests pass
		// them.
		StringBuilder sb = new StringBuilder(Form16CParserTest.HEADER + "\n" + Form16CParserTest.FOOTER + "\n");
		for (String row : rows) {
			sb.append(row).append('\n');
		}
		Path file = tmp.resolve("data.txt");
		Files.write(file, sb.toString().getBytes(StandardCharsets.UTF_8));
		return file.toString();
	}

	/** Starts the job the way the window's Generate button does and waits for its result. */
	private List<String> generate(String data, File out, boolean sign, File token) throws Exception {
		// assumeFalse marks the test as skipped, not failed, when there is no display.
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		AtomicReference<CreatePDFTask> task = new AtomicReference<>();
		// The window is built and generate is called on the event dispatch thread, as a click on
		// the button would do.
		SwingUtilities.invokeAndWait(() -> {
			signer = new PDFSigner();
			signer.setJob(data, out.getPath(), sign);
			if (token != null) {
				signer.addSoftToken(token);
			}
			task.set(signer.generate());
		});
		// Waits at most 60 seconds; the result is null when the run failed.
		List<String> result = task.get().get(60, TimeUnit.SECONDS);
		// The result can arrive before the DONE listener has written the report, so the status is
		// polled for up to 50 × 100 ms = 5 s until it leaves "Generating...".
		for (int i = 0; i < 50 && signer.getStatus().startsWith("Generating"); i++) {
			Thread.sleep(100);
		}
		return result;
	}

	@Test
	void makesOnePdfPerRowUnsigned() throws Exception {
		File out = tmp.resolve("out").toFile();
		// The middle "not a row" line produces no file, and the result lists the two valid rows in
		// order.
		List<String> files = generate(dataFile(Form16CParserTest.row("CERT001", "100", "100", "N"),
				"not a row", Form16CParserTest.row("CERT002", "200", "200", "Y")), out, false, null);

		assertEquals(List.of("Form16C_CERT001.pdf", "Form16C_CERT002.pdf"), files);
		for (String name : files) {
			PdfReader reader = new PdfReader(new File(out, name).getPath());
			assertTrue(reader.getNumberOfPages() >= 1);
			assertTrue(reader.getAcroFields().getSignatureNames().isEmpty());
		}
		assertEquals("2 PDF(s) created in " + out.getAbsolutePath(), signer.getStatus());
	}

	private File token() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		File token = tmp.resolve("token.p12").toFile();
		// Makes a fresh RSA key pair with subject CN=Test Signer, using the same password for
		// store and key, which the signing tests then type into the prompt.
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "signer", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=Test Signer",
				"-validity", "30", "-storetype", "PKCS12", "-keystore", token.getPath(), "-storepass", "secret",
				"-keypass", "secret").redirectErrorStream(true).start();
		// A non-zero exit code fails the test here, so no test runs with a token that was not
		// created.
		assertEquals(0, keytool.waitFor());
		return token;
	}

	/** Generates one signed row while a thread answers the password prompts in turn; returns their messages. */
	private List<String> signOneRow(File out, String... passwords) throws Exception {
		return signOneRow(out, token(), passwords);
	}

	private List<String> signOneRow(File out, File token, String... passwords) throws Exception {
		// Thread-safe because the answering thread adds entries while the test thread may already
		// read the list.
		List<String> prompts = new CopyOnWriteArrayList<>();
		Thread answers = new Thread(() -> {
			try {
				for (String password : passwords) {
					prompts.add(answer(password));
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// Started before generate, because generate blocks on the task while the task waits on the
		// prompt.
		answers.start();
		assertEquals(List.of("Form16C_CERT001.pdf"),
				generate(dataFile(Form16CParserTest.row("CERT001", "100", "100", "N")), out, true, token));
		// Waits at most 10 seconds; answer gives up after 30 seconds without a dialog, so the list
		// holds only the prompts that were answered.
		answers.join(10000);
		return prompts;
	}

	@Test
	void cancelAtRepeatedPromptEndsTheRun() throws Exception {
		File out = tmp.resolve("out").toFile();
		// A wrong password brings a second, differently worded prompt; cancelling it ends the run
		// with no PDF in the output folder.
		assertEquals(List.of("Enter the token Password.", "Enter the correct token password."),
				signOneRow(out, "wrong", null));
		assertTrue(!new File(out, "Form16C_CERT001.pdf").exists());
	}

	@Test
	void statusAfterCancelledSigning() throws Exception {
		File out = tmp.resolve("out").toFile();
		// Cancelling the first prompt still lists the file in the task's result, so report counts
		// it as unsigned.
		signOneRow(out, (String) null);
		assertEquals("0 PDF(s) created in " + out.getAbsolutePath()
				+ "; signing failed for 1 (unsigned copies in temp).", signer.getStatus());
	}

	@Test
	void unreadableTokenEndsTheRunAtFirstPrompt() throws Exception {
		File out = tmp.resolve("out").toFile();
		File token = tmp.resolve("token.p12").toFile();
		// KeyStoreUtils throws for a file that is not a key store, instead of returning null as
		// for a wrong password, so no second prompt appears.
		Files.write(token.toPath(), "not a key store".getBytes(StandardCharsets.UTF_8));
		assertEquals(List.of("Enter the token Password."), signOneRow(out, token, "secret"));
		assertEquals("0 PDF(s) created in " + out.getAbsolutePath()
				+ "; signing failed for 1 (unsigned copies in temp).", signer.getStatus());
	}

	@Test
	void signsLastPageWithSoftTokenAfterWrongPassword() throws Exception {
		File out = tmp.resolve("out").toFile();
		assertEquals("Enter the correct token password.", signOneRow(out, "wrong", "secret").get(1));
		// The unsigned copy stays in the temp folder after signing succeeds.
		assertTrue(new File(out, "temp/Form16C_CERT001.pdf").isFile());
		PdfReader reader = new PdfReader(new File(out, "Form16C_CERT001.pdf").getPath());
		AcroFields fields = reader.getAcroFields();
		List<?> names = fields.getSignatureNames();
		assertEquals(1, names.size());
		String name = (String) names.get(0);
		PdfPKCS7 pkcs7 = fields.verifySignature(name);
		assertTrue(pkcs7.verify());
		assertEquals("CN=Test Signer", pkcs7.getSigningCertificate().getSubjectDN().getName());
		// The first value of the field position is its page number, so the visible signature sits
		// on the last page.
		assertEquals(reader.getNumberOfPages(), (int) fields.getFieldPositions(name)[0]);
	}

	@Test
	void shortRowFailsAndEmptiesTemp() throws Exception {
		File out = tmp.resolve("out").toFile();
		// A leftover file in a nested folder checks that the run empties temp in depth.
		File stale = new File(out, "temp/left/over.pdf");
		stale.getParentFile().mkdirs();
		Files.write(stale.toPath(), new byte[] { 1 });

		// The second row is cut short, so the run returns null after the first PDF was written, as
		// the status line reports.
		assertNull(generate(dataFile(Form16CParserTest.row("CERT001", "100", "100", "N"), "3^John Doe^DD1^CD1"), out,
				false, null));
		assertEquals(0, new File(out, "temp").list().length);
		assertEquals("1 PDF(s) created in " + out.getAbsolutePath()
				+ ", then failed: check the data file and the certificate.", signer.getStatus());
	}

	@Test
	void windowsStoreIsAbsentHere() throws Exception {
		// No soft token: the task turns to the Windows store, which only Windows has.
		File out = tmp.resolve("out").toFile();
		// Signing with no soft token returns null before any temp folder is made.
		assertNull(generate(dataFile(Form16CParserTest.row("CERT001", "100", "100", "N")), out, true, null));
		assertTrue(signer.getStatus().startsWith("No PDF created"));
		assertTrue(!new File(out, "temp").exists());
	}

	@Test
	void tempDirectoryAndRemoveFiles() throws Exception {
		File out = tmp.resolve("out").toFile();
		// A null window is accepted here; before temp exists GetTempDirectory gives null.
		CreatePDFTask task = new CreatePDFTask("unused", false, out, null, null, null);
		assertNull(task.GetTempDirectory());
		File nested = new File(out, "temp/a/b.pdf");
		nested.getParentFile().mkdirs();
		Files.write(nested.toPath(), new byte[] { 1 });

		File temp = task.GetTempDirectory();
		assertEquals(new File(out, "temp").getAbsoluteFile(), temp);
		// removeFiles deletes the contents, subfolders included, but keeps temp itself.
		assertTrue(CreatePDFTask.removeFiles(temp));
		assertTrue(temp.isDirectory());
		assertEquals(0, temp.list().length);
	}

	/** Waits for the password dialog, types the password and presses OK (Cancel for null); returns its message. */
	private static String answer(String password) throws Exception {
		// Checks every 100 ms for up to 300 tries, about 30 seconds.
		for (int i = 0; i < 300; i++) {
			for (Window w : Window.getWindows()) {
				// Any showing dialog that holds a password field and the wanted button counts as
				// the prompt.
				if (w instanceof JDialog && w.isShowing()) {
					JPasswordField field = find(w, JPasswordField.class, null);
					AbstractButton ok = find(w, AbstractButton.class, password == null ? "Cancel" : "OK");
					if (field != null && ok != null) {
						// The first label in the dialog's tree is taken to be the prompt message.
						String message = find(w, JLabel.class, null).getText();
						// The text is set and the button clicked on the event dispatch thread,
						// which owns the dialog.
						SwingUtilities.invokeAndWait(() -> {
							field.setText(password);
							ok.doClick();
						});
						return message;
					}
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no password dialog");
	}

	/**
	 * Searches depth-first. When text is given the match is cast to AbstractButton, so text must
	 * only be passed when looking for buttons.
	 */
	private static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)
					&& (text == null || text.equals(((AbstractButton) child).getText()))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
