/*
 * Application error raised when client storage cannot be used, with a fixed message.
 */
package coldfusion.runtime;

public class ClientStorageException extends ApplicationException
{
    public ClientStorageException() { super("client storage is not available"); }
}
