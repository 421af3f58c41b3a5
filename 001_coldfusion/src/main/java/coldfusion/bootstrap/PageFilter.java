package coldfusion.bootstrap;

import coldfusion.filter.CfincludeFilter;
import coldfusion.filter.FusionContext;
import coldfusion.filter.FusionFilter;

/** The step of the request chain that runs the requested page, then the rest of the chain. */
public class PageFilter extends FusionFilter
{
    private final CfincludeFilter cfinclude = new CfincludeFilter();

    public PageFilter(FusionFilter next)
    {
        super(next);
    }

    public void invoke(FusionContext context) throws Throwable
    {
        cfinclude.include(context.getPagePath(), context);
        if (next != null)
            next.invoke(context);
    }
}
