package coldfusion.document;

import coldfusion.runtime.ApplicationException;

/** cfdocument error: file exists. */
public class DocumentFileExistsException extends ApplicationException
{
    public String file;

    public DocumentFileExistsException(String file)
    {
        super("file exists");
        this.file = file;
    }
}
