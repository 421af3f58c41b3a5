/*
 * Sends a stored graph image to the client by its id. The graphID request parameter selects the
 * data from the graphing service, and graphCache equal to "wc50" switches the lookup to the new
 * cache. The response content type comes from the id's extension through a static map, and the
 * content length from the byte count. An IOException is wrapped in an exception that carries the
 * graph id.
 */
package coldfusion.graph;

import coldfusion.runtime.NeoException;
import coldfusion.server.GraphingService;
import coldfusion.server.ServiceFactory;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

import javax.servlet.GenericServlet;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This is the servlet responsible for sending a generated graph to the client.
 */
public class GraphServlet extends HttpServlet {

	/**
	 * Carries the failing graph id and the servlet alongside the IOException it wraps.
	 */
	public static class GraphIOException extends NeoException {
		public String graphID;
		private final GraphServlet servlet;
		GraphIOException(GraphServlet servlet, final String id, final Throwable th) {
			super(th);
			this.servlet = servlet;
			this.graphID = id;
		}
	}

	static HashMap hdrs = new HashMap();

	static {
		// Keys are lowercase and start with a dot, which matches how doGet extracts and lowercases
		// the extension.
		hdrs.put(".swf", "application/x-shockwave-flash");
		hdrs.put(".svg", "image/svg-xml");
		hdrs.put(".png", "image/png");
		hdrs.put(".jpg", "image/jpeg");
		hdrs.put(".jpeg", "image/jpeg");
		hdrs.put(".wbmp", "image/vnd.wap.wbmp");
	}

	protected void doGet(HttpServletRequest req, HttpServletResponse res) {
		String graphID = null;
		try {
			graphID = req.getParameter("graphID");
			GraphingService gs = ServiceFactory.getGraphingService();
			boolean useNewCache = false;
			String cache = req.getParameter("graphCache");
			if(cache != null && cache.equals("wc50")) {
				useNewCache = true;
			}
			byte[] data = gs.getGraphData(graphID, getServletContext(), useNewCache);
			// The extension runs from the first dot to the end, so "chart.PNG" gives ".png". An
			// extension not in the map leaves Content-type unset.
			String ext = (graphID.substring(graphID.indexOf('.'))).toLowerCase();
			String hdr = (String) hdrs.get(ext);
			if (hdr != null) {
				res.setHeader("Content-type", hdr);
			}
			res.setHeader("Content-length", String.valueOf(data.length));
			ServletOutputStream out = res.getOutputStream();
			out.write(data);
			out.flush();
		} catch (IOException e) {
			// Only IOException is wrapped; unchecked exceptions leave the method unchanged.
			throw new GraphIOException(this, graphID, e);
		}
	}
}
