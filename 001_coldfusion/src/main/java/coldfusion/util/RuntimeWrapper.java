package coldfusion.util;

/** Carries a checked exception where only unchecked ones may leave. */
public class RuntimeWrapper extends RuntimeException
{
    public RuntimeWrapper(Throwable cause)
    {
        super(cause);
    }
}
