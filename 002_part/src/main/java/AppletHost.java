import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import com.sun.net.httpserver.HttpServer;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

/**
 * Example host for the report applets: does the browser's part and the server's part and no
 * more. It serves, over HTTP on 127.0.0.1, a serialized JasperPrint (or, for
 * isPrint=UserCertificate..., a List of two) filled from sample.jrxml, and opens each applet in a
 * frame with its parameters, calling init and start.
 */
public class AppletHost {

	/** Fills the sample report (two pages) with the given title. */
	public static JasperPrint fill(String title) throws JRException {
		JasperReport report;
		try (InputStream design = AppletHost.class.getResourceAsStream("/sample.jrxml")) {
			report = JasperCompileManager.compileReport(design);
		} catch (IOException e) {
			throw new JRException(e);
		}
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("TITLE", title);
		return JasperFillManager.fillReport(report, parameters, new JREmptyDataSource(20));
	}

	/**
	 * Serves /report on 127.0.0.1 at a free port: the List of reports when the query asks for
	 * isPrint=UserCertificate..., else the single report. Each query is added to queries.
	 */
	public static HttpServer serve(final JasperPrint single, final List<JasperPrint> list,
			final List<String> queries) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/report", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			queries.add(query);
			Object body = query != null && query.contains("isPrint=UserCertificate")
					? new ArrayList<JasperPrint>(list) : single;
			exchange.sendResponseHeaders(200, 0);
			try (OutputStream out = exchange.getResponseBody();
					ObjectOutputStream oos = new ObjectOutputStream(out)) {
				oos.writeObject(body);
			}
		});
		server.start();
		return server;
	}

	/** Opens the applet in a small frame with these parameters and calls init and start. */
	public static JFrame open(final JApplet applet, final Map<String, String> parameters,
			final URL base) {
		final JFrame frame = new JFrame(applet.getClass().getName());
		applet.setStub(new AppletStub() {
			public boolean isActive() {
				return true;
			}

			public URL getDocumentBase() {
				return base;
			}

			public URL getCodeBase() {
				return base;
			}

			public String getParameter(String name) {
				return parameters.get(name);
			}

			public AppletContext getAppletContext() {
				return null;
			}

			public void appletResize(int width, int height) {
				frame.setSize(width, height);
			}
		});
		frame.getContentPane().add(applet);
		frame.setSize(300, 100);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setVisible(true);
		applet.init();
		applet.start();
		return frame;
	}

	public static void main(String[] args) throws Exception {
		JasperPrint single = fill("Sample report");
		List<JasperPrint> list = new ArrayList<JasperPrint>();
		list.add(fill("User certificate"));
		list.add(fill("Accompanying sheet"));
		HttpServer server = serve(single, list, new ArrayList<String>());
		final String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/report";
		final URL base = new URL(url);
		System.out.println("Serving reports at " + url);
		SwingUtilities.invokeAndWait(() -> {
			Map<String, String> p = new HashMap<String, String>();
			p.put("reportUrl", url + "?isPrint=no");
			p.put("isPrint", "no");
			p.put("defaultPrinter", "no");
			p.put("reload", "yes");
			open(new PrintReportApplet(), p, base);

			Map<String, String> r = new HashMap<String, String>();
			r.put("reportUrl", url + "?isPrint=UserCertificateno");
			r.put("isPrint", "UserCertificateno");
			r.put("defaultPrinter", "no");
			open(new ReportApplet(), r, base);
		});
	}
}
