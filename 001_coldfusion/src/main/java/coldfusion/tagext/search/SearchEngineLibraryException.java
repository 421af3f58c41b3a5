package coldfusion.tagext.search;

/** The search engine failed an operation; detail names the operation. */
public class SearchEngineLibraryException extends SearchEngineException
{
    public String detail;

    public SearchEngineLibraryException(Object detail, Exception cause)
    {
        super(cause);
        this.detail = String.valueOf(detail);
    }
}
