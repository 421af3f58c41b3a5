package coldfusion.runtime;

/** The page's local "variables" scope. */
public class VariableScope extends LockableScope
{
}
