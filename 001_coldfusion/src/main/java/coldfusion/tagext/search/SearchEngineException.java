/*
 * Base of the search errors, made either with no cause or wrapping the exception that caused it.
 */
package coldfusion.tagext.search;

import coldfusion.runtime.ApplicationException;

/** Base of the search tags' errors. */
public class SearchEngineException extends ApplicationException
{
    public SearchEngineException()
    {
        super();
    }

    public SearchEngineException(Throwable cause)
    {
        super(cause);
    }
}
