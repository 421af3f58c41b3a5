package coldfusion.tagext.lang;

import coldfusion.runtime.ApplicationException;

/** The client storage named by the application is neither a data source nor a known store. */
public class InvalidClientStorageException extends ApplicationException
{
    public String storage;

    public InvalidClientStorageException(String storage)
    {
        super("Invalid client storage: " + storage);
        this.storage = storage;
    }
}
