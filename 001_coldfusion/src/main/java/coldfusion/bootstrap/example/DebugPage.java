package coldfusion.bootstrap.example;

import coldfusion.runtime.CFPage;
import coldfusion.server.ServiceFactory;

/** debug.cfm: the debug template, appended for allowed addresses with the request's time. */
public class DebugPage extends CFPage
{
    protected Object runPage() throws Exception
    {
        pageContext.getOut().write("<!-- debug: " + ServiceFactory.getDebuggingService().getDebugger().getExecutionTime()
            + " ms -->");
        return null;
    }
}
