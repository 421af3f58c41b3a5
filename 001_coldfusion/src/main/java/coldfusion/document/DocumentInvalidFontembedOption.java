/*
 * Error for a fontembed option that is not accepted; the public field keeps the rejected option
 * text as given.
 */
package coldfusion.document;

import coldfusion.runtime.ApplicationException;

/** cfdocument error: invalid fontembed option. */
public class DocumentInvalidFontembedOption extends ApplicationException
{
    public String fontembed;

    public DocumentInvalidFontembedOption(String fontembed)
    {
        super("invalid fontembed option");
        this.fontembed = fontembed;
    }
}
