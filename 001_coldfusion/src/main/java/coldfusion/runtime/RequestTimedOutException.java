/*
 * An application error that records a tag name in its public field.
 */
package coldfusion.runtime;

public class RequestTimedOutException extends ApplicationException
{
    public String tagName;
    public RequestTimedOutException(String tagName) { this.tagName = tagName; }
}
