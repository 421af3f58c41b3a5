/*
 * Builds a new component instance on every call: resolveName maps a dotted name to a .cfc file
 * under the web root, then resolveFile looks up that file's registered class, creates its page,
 * wraps it in a TemplateProxy named after the file and runs the page once.
 */
package coldfusion.runtime;

import java.io.File;
import javax.servlet.jsp.PageContext;

/** Creates component instances from template files or dotted component names. */
public final class TemplateProxyFactory
{
    private TemplateProxyFactory() {}

    public static TemplateProxy resolveFile(NeoPageContext pageContext, File file) throws Throwable
    {
        Class c = TemplateClassLoader.findClass(null, file.getPath());
        if (c == null)
            throw new TemplateNotFoundException(file.getPath());
        CfJspPage page = (CfJspPage) c.newInstance();
        String name = file.getName();
        // Drops only the last extension, so "a.b.cfc" becomes "a.b"; a name that starts with a dot
        // stays whole.
        if (name.indexOf('.') > 0)
            name = name.substring(0, name.lastIndexOf('.'));
        TemplateProxy tp = new TemplateProxy(page, name);
        // Set before the page runs, so its body already sees the proxy as its this scope.
        if (page instanceof CFComponent)
            ((CFComponent) page).thisScope = tp;
        page.invoke(pageContext);
        return tp;
    }

    /** A component by dotted name ("a.b.c" is /a/b/c.cfc under the web root). */
    public static TemplateProxy resolveName(String name, PageContext pageContext) throws Throwable
    {
        String web = "/" + name.replace('.', '/') + ".cfc";
        String real = pageContext.getServletContext() == null ? null : pageContext.getServletContext().getRealPath(web);
        if (real == null)
            throw new TemplateNotFoundException(web);
        return resolveFile((NeoPageContext) pageContext, new File(real));
    }
}
