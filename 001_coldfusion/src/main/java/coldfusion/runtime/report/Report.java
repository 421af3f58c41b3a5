package coldfusion.runtime.report;

import coldfusion.runtime.ApplicationException;
import coldfusion.runtime.NeoPageContext;
import coldfusion.runtime.TemplateProxy;

import java.io.OutputStream;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JREmptyDataSource;

/**
 * A report component run from a request: the component's "getReport" function gives the
 * compiled report, which is filled and sent to the client as PDF.
 */
public class Report
{
    /** The report file is not a valid report. */
    public static class MalformedReportException extends ApplicationException
    {
        public String file;
        public MalformedReportException(String file, Throwable cause)
        {
            super(cause);
            this.file = file;
        }
    }

    /** A client that cannot show the output asked for the report. */
    public static class UnsupportedAgentException extends ApplicationException
    {
        public String agent;
        public UnsupportedAgentException(String agent)
        {
            super("Reports cannot be sent to " + agent);
            this.agent = agent;
        }
    }

    private final TemplateProxy proxy;
    private final NeoPageContext pageContext;
    private JasperPrint print;

    public Report(TemplateProxy proxy, Object pageContext)
    {
        this.proxy = proxy;
        this.pageContext = (NeoPageContext) pageContext;
    }

    /** Refuses clients that identify as crawlers (no user agent or a "bot"). */
    public void doAgentHeaderCheck()
    {
        HttpServletRequest req = (HttpServletRequest) pageContext.getRequest();
        String agent = req == null ? null : req.getHeader("User-Agent");
        if (agent != null && agent.toLowerCase().indexOf("bot") >= 0)
            throw new UnsupportedAgentException(agent);
    }

    public void runReport(Object dataSource, Map parameters) throws Throwable
    {
        Object r = proxy.invoke("getReport", new Object[0], pageContext);
        if (!(r instanceof JasperReport))
            throw new MalformedReportException(String.valueOf(proxy.getMetadata()), null);
        JRDataSource ds = dataSource instanceof JRDataSource ? (JRDataSource) dataSource : new JREmptyDataSource();
        print = JasperFillManager.fillReport((JasperReport) r, parameters, ds);
    }

    public void exportReportToStream() throws Exception
    {
        HttpServletResponse resp = (HttpServletResponse) pageContext.getResponse();
        resp.setContentType("application/pdf");
        OutputStream os = resp.getOutputStream();
        JasperExportManager.exportReportToPdfStream(print, os);
        os.flush();
    }
}
