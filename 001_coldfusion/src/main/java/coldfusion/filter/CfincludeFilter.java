/*
 * Runs another template within the current request: finds its compiled class, makes a new page
 * instance and stores what invoking it on the request's page context returns in
 * context.returnValue.
 */
package coldfusion.filter;

import coldfusion.runtime.CfJspPage;
import coldfusion.runtime.TemplateClassLoader;
import coldfusion.runtime.TemplateNotFoundException;

/** Runs another template inside the current request (cfinclude). */
public class CfincludeFilter
{
    public void include(String path, FusionContext context) throws Throwable
    {
        Class c = TemplateClassLoader.findClass(context.getServletContext(), path);
        // A null class means no template was found for the path.
        if (c == null)
            throw new TemplateNotFoundException(path);
        CfJspPage page = (CfJspPage) c.newInstance();
        context.returnValue = page.invoke(context.pageContext);
    }
}
