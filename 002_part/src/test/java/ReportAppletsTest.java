/*
 * End-to-end tests for the report applets on a real display. Each test starts an applet through
 * AppletHost as a browser would. The applet fetches a serialized report from a local HTTP server
 * or from a file, and the test finds the viewer frames and message dialogs it opens by polling the
 * window list. Queries reaching the server are recorded so tests can check what the applet asked
 * for. Private viewer buttons are reached by reflection, and every window is disposed after each
 * test.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.util.JRSaver;
import net.sf.jasperreports.view.JRViewer;

class ReportAppletsTest {

	/**
	 * These are filled once for the class: the single report and the two-report list that the
	 * server hands out.
	 */
	static JasperPrint report;
	static List<JasperPrint> reports;

	@TempDir
	Path tmp;

	private HttpServer server;
	/**
	 * The list is synchronized because the HTTP server adds queries from its own thread while the
	 * test thread reads them.
	 */
	private final List<String> queries = Collections.synchronizedList(new ArrayList<>());

	@BeforeAll
	static void fill() throws Exception {
		// Without a display the whole class is skipped rather than failed, because the applets
		// open Swing windows.
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		report = AppletHost.fill("Sample report");
		reports = List.of(AppletHost.fill("User certificate"), AppletHost.fill("Accompanying sheet"));
	}

	@AfterEach
	void close() throws Exception {
		// server stays null in tests that load a file or use a closed port.
		if (server != null) {
			server.stop(0);
		}
		// In a headless run every test was skipped, so there are no windows to dispose.
		if (GraphicsEnvironment.isHeadless()) {
			return;
		}
		// Disposing every window keeps frames left by one test from being found by viewerFrames in
		// the next.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}

	private String serve() throws Exception {
		server = AppletHost.serve(report, reports, queries);
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/report";
	}

	/** Starts the applet as a browser would, off the event thread (start may show a modal message). */
	private static void start(JApplet applet, String... params) throws Exception {
		Map<String, String> map = new HashMap<>();
		// Parameters come as name/value pairs, so an odd count throws on the missing value.
		for (int i = 0; i < params.length; i += 2) {
			map.put(params[i], params[i + 1]);
		}
		// A null base is passed because the tests always give a full URL in reportUrl.
		new Thread(() -> AppletHost.open(applet, map, null)).start();
	}

	/**
	 * Polls up to 200 times, 50 ms apart (about ten seconds), for showing frames titled
	 * jasperPrint, the title the viewer frames carry.
	 */
	private static List<JFrame> viewerFrames(int count) throws Exception {
		for (int i = 0; i < 200; i++) {
			List<JFrame> found = new ArrayList<>();
			for (Frame f : Frame.getFrames()) {
				if (f.isShowing() && "jasperPrint".equals(f.getTitle())) {
					found.add((JFrame) f);
				}
			}
			// The extra 200 ms lets the viewer finish building its content before the test looks
			// inside it.
			if (found.size() >= count) {
				Thread.sleep(200);
				return found;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no viewer window");
	}

	/** Waits for a message dialog, closes it and returns its message. */
	private static Object closeMessage() throws Exception {
		// Up to 300 polls of 50 ms each gives about fifteen seconds.
		for (int i = 0; i < 300; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					JOptionPane pane = find((Container) w, JOptionPane.class);
					if (pane != null) {
						Object message = pane.getMessage();
						// Setting the value on the event thread closes the modal dialog and lets
						// the blocked applet code go on.
						SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
						return message;
					}
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no message dialog");
	}

	/**
	 * Depth-first search that returns the first match in component order, or null if there is
	 * none.
	 */
	private static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static JButton button(JRViewer viewer, String name) throws Exception {
		// The toolbar buttons are private fields of JRViewer, so they are read by reflection. This
		// works for both viewer subclasses.
		Field f = JRViewer.class.getDeclaredField(name);
		f.setAccessible(true);
		return (JButton) f.get(viewer);
	}

	@Test
	void printReportAppletPreviewsTheReportAtUrl() throws Exception {
		String url = serve();
		start(new PrintReportApplet(), "reportUrl", url + "?isPrint=no", "isPrint", "no", "defaultPrinter", "yes",
				"reload", "yes");

		JFrame frame = viewerFrames(1).get(0);
		PrintReportViewDefine viewer = find(frame.getContentPane(), PrintReportViewDefine.class);
		// The preview frame is 900 by 700. The Save button has no parent, which means it is not on
		// the toolbar.
		assertEquals(900, frame.getWidth());
		assertEquals(700, frame.getHeight());
		assertNull(button(viewer, "btnSave").getParent());

		// With reload=yes, Print asks the server again with isPrint=yes and reports the outcome.
		SwingUtilities.invokeLater(button(viewer, "btnPrint")::doClick);
		Object message = closeMessage();
		// Either message is accepted, because whether printing succeeds depends on the printers of
		// the machine.
		assertTrue("打印成功！".equals(message) || PrintReportApplet.ERROR_MSG.equals(message), String.valueOf(message));
		// With reload=yes, Print fetches the report again, so the server sees the first query and
		// then isPrint=yes.
		assertEquals(List.of("isPrint=no", "isPrint=yes"), queries);

		// Esc closes the viewer.
		SwingUtilities.invokeAndWait(() -> frame.getRootPane()
				.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0))
				.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "command")));
		// Esc disposed the frame, so it is no longer displayable.
		assertFalse(frame.isDisplayable());
	}

	@Test
	void printReportAppletPrintsAtOnceWithoutViewer() throws Exception {
		File file = tmp.resolve("report.jrprint").toFile();
		// A file URL shows that the applet also loads a saved JasperPrint without any HTTP server.
		JRSaver.saveObject(report, file);
		start(new PrintReportApplet(), "reportUrl", file.toURI().toURL().toString(), "isPrint", "yes",
				"defaultPrinter", "yes");

		// Printed (or, with no printer here, the applet's busy message), and no viewer opens.
		Object message = closeMessage();
		assertTrue("打印成功！".equals(message) || PrintReportApplet.ERROR_MSG.equals(message), String.valueOf(message));
		// With isPrint=yes the report is printed straight away and no viewer frame is shown.
		for (Frame f : Frame.getFrames()) {
			assertFalse(f.isShowing() && "jasperPrint".equals(f.getTitle()));
		}
	}

	@Test
	void reportAppletPrintsAtOnceForUpperCaseYes() throws Exception {
		String url = serve();
		// Upper-case YES behaves like yes.
		start(new ReportApplet(), "reportUrl", url + "?isPrint=YES", "isPrint", "YES", "defaultPrinter", "yes");

		Object message = closeMessage();
		assertTrue("打印成功！".equals(message) || PrintReportApplet.ERROR_MSG.equals(message), String.valueOf(message));
		for (Frame f : Frame.getFrames()) {
			assertFalse(f.isShowing() && "jasperPrint".equals(f.getTitle()));
		}
	}

	@Test
	void reportAppletOpensOneViewerPerUserCertificate() throws Exception {
		String url = serve();
		start(new ReportApplet(), "reportUrl", url + "?isPrint=UserCertificateno", "isPrint", "UserCertificateno",
				"defaultPrinter", "no");

		// UserCertificate mode receives a List from the server and opens one viewer per report in
		// it.
		List<JFrame> frames = viewerFrames(2);
		assertEquals(2, frames.size());
		List<Integer> indexes = new ArrayList<>();
		// Each viewer keeps its position in the list in a private index field. Sorted, the two
		// values must be 0 and 1.
		Field index = JRViewerSimple.class.getDeclaredField("index");
		index.setAccessible(true);
		for (JFrame f : frames) {
			indexes.add((Integer) index.get(find(f.getContentPane(), JRViewerSimple.class)));
		}
		Collections.sort(indexes);
		assertEquals(List.of(0, 1), indexes);
		// Only one request is made, and the applet appended method=toGetJasperReport to the given
		// query.
		assertEquals(List.of("isPrint=UserCertificateno&method=toGetJasperReport"), queries);
	}

	@Test
	void viewerPagesWithKeysAndPrintFetchesAgain() throws Exception {
		String url = serve();
		start(new ReportApplet(), "reportUrl", url + "?isPrint=no", "isPrint", "no", "defaultPrinter", "no");

		JFrame frame = viewerFrames(1).get(0);
		JRViewerSimple viewer = find(frame.getContentPane(), JRViewerSimple.class);
		JButton print = button(viewer, "btnPrint");
		assertNull(button(viewer, "btnSave").getParent());
		// The viewer starts on the first page, so Previous is disabled.
		assertFalse(button(viewer, "btnPrevious").isEnabled());

		// Right arrow on the Print button turns to the next page.
		SwingUtilities.invokeAndWait(() -> {
			// The key event goes straight to the Print button's listeners, as if the button had
			// focus.
			KeyEvent right = new KeyEvent(print, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
			for (KeyListener l : print.getKeyListeners()) {
				l.keyPressed(right);
			}
		});
		assertTrue(button(viewer, "btnPrevious").isEnabled());

		// Print asks the server again with isPrint=yes, reports the outcome, then closes the viewer.
		SwingUtilities.invokeLater(print::doClick);
		Object message = closeMessage();
		assertTrue("打印成功！".equals(message) || PrintReportApplet.ERROR_MSG.equals(message), String.valueOf(message));
		// The second recorded query is the fetch made for printing.
		assertEquals("isPrint=yes&method=toGetJasperReport", queries.get(1));
		// The viewer closes after the message, so the frame is polled for up to about five
		// seconds.
		for (int i = 0; i < 100 && frame.isDisplayable(); i++) {
			Thread.sleep(50);
		}
		assertFalse(frame.isDisplayable());
	}

	@Test
	void unansweredReportUrlShowsTheBusyMessage() throws Exception {
		int port;
		// The port is taken and freed at once, so a connection to it is refused and the fetch
		// fails.
		try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
			port = s.getLocalPort();
		}
		start(new PrintReportApplet(), "reportUrl", "http://127.0.0.1:" + port + "/report?isPrint=no", "isPrint",
				"no", "defaultPrinter", "no", "reload", "no");
		// A failed fetch shows ERROR_MSG and opens no viewer.
		assertEquals(PrintReportApplet.ERROR_MSG, closeMessage());
		for (Frame f : Frame.getFrames()) {
			assertFalse(f.isShowing() && "jasperPrint".equals(f.getTitle()));
		}
	}
}
