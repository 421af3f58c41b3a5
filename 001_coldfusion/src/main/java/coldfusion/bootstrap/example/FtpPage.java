package coldfusion.bootstrap.example;

import coldfusion.sql.QueryTable;
import coldfusion.tagext.net.FtpTag;

import java.util.Map;

/**
 * ftp.cfm: lists the top folder of the FTP server on this machine (127.0.0.1), at the port and
 * with the login of the system properties example.ftp.port (default 21), example.ftp.user
 * (default anonymous) and example.ftp.password.
 */
public class FtpPage extends ExamplePage
{
    protected Object runPage() throws Exception
    {
        ftp("open", null);
        try
        {
            ftp("listdir", "files");
            QueryTable files = (QueryTable) pageContext.getAttribute("files");
            StringBuilder html = new StringBuilder("<ul>");
            files.beforeFirst();
            while (files.next())
                html.append("<li>").append(HTMLEditFormat(String.valueOf(files.getObject("name")))).append(" (")
                    .append(((Number) files.getObject("length")).longValue()).append(" bytes)</li>");
            pageContext.getOut().write(html.append("</ul>").toString());
        }
        finally
        {
            ftp("close", null);
        }
        return null;
    }

    private Map ftp(String action, String name) throws Exception
    {
        FtpTag tag = new FtpTag();
        tag.setPageContext(pageContext);
        tag.setAction(action);
        tag.setConnection("exampleFtp");
        tag.setServer("127.0.0.1");
        tag.setPort(Integer.getInteger("example.ftp.port", 21).intValue());
        tag.setUsername(System.getProperty("example.ftp.user", "anonymous"));
        tag.setPassword(System.getProperty("example.ftp.password", ""));
        tag.setStoponerror(true);
        if (name != null)
        {
            tag.setDirectory("/");
            tag.setName(name);
            tag.setPassive(true);
        }
        runTag(tag, null, null);
        return (Map) pageContext.getAttribute("CFFTP");
    }
}
