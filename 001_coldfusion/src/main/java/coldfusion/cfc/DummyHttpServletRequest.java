package coldfusion.cfc;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/** The request of a component called from outside a web request (a file path, no URL). */
public class DummyHttpServletRequest extends HttpServletRequestWrapper
{
    private final String pathTranslated;

    public DummyHttpServletRequest(HttpServletRequest base, String pathTranslated)
    {
        super(base);
        this.pathTranslated = pathTranslated;
    }

    public String getPathTranslated()
    {
        return pathTranslated;
    }
}
