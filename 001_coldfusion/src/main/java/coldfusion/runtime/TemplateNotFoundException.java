/*
 * An application error that keeps the template it could not find.
 */
package coldfusion.runtime;

public class TemplateNotFoundException extends ApplicationException
{
    public Object template;
    public TemplateNotFoundException(Object template) { this.template = template; }
}
