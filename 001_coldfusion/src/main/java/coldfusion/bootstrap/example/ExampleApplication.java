package coldfusion.bootstrap.example;

import coldfusion.filter.FusionContext;
import coldfusion.runtime.CFComponent;

import java.io.IOException;

/** The site's Application.cfc: names the application, turns on sessions and client variables. */
public class ExampleApplication extends CFComponent
{
    protected Object runPage()
    {
        thisScope.put("name", "example");
        thisScope.put("sessionmanagement", Boolean.TRUE);
        thisScope.put("clientmanagement", Boolean.TRUE);
        thisScope.put("clientstorage", ExampleSite.CLIENT_STORE);
        return null;
    }

    public boolean onRequestStart(String path) throws IOException
    {
        FusionContext.getCurrent().pageContext.getOut().write("<!-- request start " + path + " -->");
        return true;
    }

    public void onRequestEnd(String path) throws IOException
    {
        FusionContext.getCurrent().pageContext.getOut().write("<!-- request end " + path + " -->");
    }
}
