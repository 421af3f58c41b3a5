package coldfusion.document;

import coldfusion.runtime.ApplicationException;

/** cfdocument error: invalid water mark file. */
public class DocumentInvalidWaterMarkFileException extends ApplicationException
{

    public DocumentInvalidWaterMarkFileException()
    {
        super("invalid water mark file");
    }
}
