package coldfusion.tagext.lang;

import coldfusion.runtime.ApplicationException;

/** A registry branch or entry could not be read or written. */
public class RegistryException extends ApplicationException
{
    public String branch;

    public RegistryException(String branch)
    {
        super("Registry branch not found: " + branch);
        this.branch = branch;
    }
}
