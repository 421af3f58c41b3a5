/*
 * Contract for loading a client scope for a key and storing one back.
 */
package coldfusion.runtime;

interface PersistenceHelperInterface
{
  public abstract ClientScope Get(NeoPageContext pageContext, ClientScopeKey key);

  public abstract void Store(NeoPageContext pageContext, ClientScope clientScope, boolean globalUpdateDisabled);
}
