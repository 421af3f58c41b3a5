package coldfusion.filter;

/**
 * One step of the request chain. Each step does its work around a call to the next step; the
 * last step has no next.
 */
public abstract class FusionFilter
{
    protected FusionFilter next;

    protected FusionFilter(FusionFilter next)
    {
        this.next = next;
    }

    public FusionFilter getNext()
    {
        return next;
    }

    public abstract void invoke(FusionContext context) throws Throwable;
}
