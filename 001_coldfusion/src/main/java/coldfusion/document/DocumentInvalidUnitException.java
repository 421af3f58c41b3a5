/*
 * Error for a unit that is not accepted; the rejected unit text is kept in unit.
 */
package coldfusion.document;

import coldfusion.runtime.ApplicationException;

/** cfdocument error: invalid unit. */
public class DocumentInvalidUnitException extends ApplicationException
{
    public String unit;

    public DocumentInvalidUnitException(String unit)
    {
        super("invalid unit");
        this.unit = unit;
    }
}
