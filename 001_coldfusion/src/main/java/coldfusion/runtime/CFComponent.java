package coldfusion.runtime;

import java.util.Map;

/**
 * A component's page: runPage is the component's body, run once when an instance is made; its
 * public methods are the component's functions; thisScope is the instance's "this" scope.
 */
public abstract class CFComponent extends CFPage
{
    public Map thisScope;
}
