/*
 * Application error for a failed client-variable database operation, carrying the operation and
 * its detail.
 */
package coldfusion.runtime;

public class ClientScopeDBException extends ApplicationException
{
    public String operation;
    public String detail;
    public ClientScopeDBException(String operation, String detail) { this.operation = operation; this.detail = detail; }
}
