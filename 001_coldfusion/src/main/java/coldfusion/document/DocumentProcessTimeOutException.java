/*
 * Error for document processing that ran past its time limit; timeout keeps the value passed in.
 */
package coldfusion.document;

import coldfusion.runtime.ApplicationException;

/** cfdocument error: process time out. */
public class DocumentProcessTimeOutException extends ApplicationException
{
    public long timeout;

    public DocumentProcessTimeOutException(long timeout)
    {
        super("process time out");
        this.timeout = timeout;
    }
}
