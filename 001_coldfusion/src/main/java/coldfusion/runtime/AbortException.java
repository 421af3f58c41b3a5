package coldfusion.runtime;

/** Thrown to stop the current request quietly (cfabort). */
public class AbortException extends NeoException
{
    public AbortException() { super("request aborted"); }
}
