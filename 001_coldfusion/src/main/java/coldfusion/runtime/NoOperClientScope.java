package coldfusion.runtime;

/** Placeholder for the client scope when client management is off. */
public class NoOperClientScope extends NoOperScope
{
    public NoOperClientScope(String scopeName)
    {
        super(scopeName);
    }
}
