/*
 * Supplies an always-empty scope: lookups find nothing, names and size are empty, and any write
 * throws ScopeDisabledException carrying the scope's name.
 */
package coldfusion.runtime;

/**
 * Placeholder for a scope that is switched off (no application, no session management): reading
 * finds nothing and writing is refused.
 */
public class NoOperScope extends Scope
{
    public static class ScopeDisabledException extends ExpressionException
    {
        public String scope;
        public ScopeDisabledException(String scope)
        {
            super("The " + scope + " scope is not enabled.");
            this.scope = scope;
        }
    }

    private final String scopeName;

    public NoOperScope(String scopeName)
    {
        this.scopeName = scopeName;
    }

    public String getScopeName()
    {
        return scopeName;
    }

    protected Object resolveName(String name)
    {
        return null;
    }

    protected boolean containsName(String name)
    {
        return false;
    }

    protected void bindName(String name, Object value)
    {
        // Through Scope.put this throws after the null lookup, so nothing is stored.
        throw new ScopeDisabledException(scopeName);
    }

    /**
     * Removing is allowed and does nothing, so remove and clear succeed on a disabled scope.
     */
    protected void unbindName(String name)
    {
    }

    protected java.util.Enumeration getNames()
    {
        return java.util.Collections.enumeration(java.util.Collections.EMPTY_LIST);
    }
}
