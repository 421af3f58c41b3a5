package coldfusion.tagext.html.form;

import coldfusion.runtime.ApplicationException;

/** The applet named by cfapplet is not registered with the server. */
public class AppletNotRegisteredException extends ApplicationException
{
    public String applet;

    public AppletNotRegisteredException(String applet)
    {
        super("The applet " + applet + " is not registered.");
        this.applet = applet;
    }
}
