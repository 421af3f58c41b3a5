package coldfusion.bootstrap.example;

import coldfusion.runtime.CFComponent;

/** Sales.cfr: a report meant to be run from pages only, so a browser may not open it directly. */
public class SalesReport extends CFComponent
{
    protected Object runPage()
    {
        return null;
    }

    public boolean isClickable()
    {
        return false;
    }
}
