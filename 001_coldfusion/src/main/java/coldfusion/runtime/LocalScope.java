/*
 * Keeps a scope's variables in a HashMap from upper-cased names to Variable holders, and most
 * accessors synchronise on the scope. Names are canonicalised by keyString, so put, get and remove
 * ignore case. Removing or clearing resets the holder instead of deleting the map entry, while
 * size, entrySet and the name enumeration count only defined variables, through snapshots built by
 * LocalScopeSet. cloneScope copies another LocalScope directly and falls back to the superclass
 * for anything else.
 */
package coldfusion.runtime;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * @exclude
 */
public class LocalScope extends Scope
{
	private HashMap table;
	
	public LocalScope()
	{
		this( new HashMap());
	}

	public LocalScope(HashMap table)
	{
		this.table = table;
	}

	/**
	 * Holds the source's monitor while copying and gives each entry a fresh Variable carrying the
	 * source value, so later sets on either scope leave the other's holders alone. Any exception,
	 * such as a ClassCastException when src is not a LocalScope, sends the copy to the superclass
	 * implementation.
	 */
	public final void cloneScope(Scope src)
	{
        try
        {	
            synchronized(src)
            {
                LocalScope localSrc = (LocalScope) src;
                
                // A capacity of twice the source size keeps the default load factor from forcing a
                // resize during the copy.
                this.table = new HashMap( localSrc.table.size()*2 );
                Iterator keys = localSrc.table.entrySet().iterator();
                
                while( keys.hasNext() ) 
                {
                    Map.Entry nextEntry = (Map.Entry)keys.next();
                    String nextKey = nextEntry.getKey().toString();
                    Object val = nextEntry.getValue();
                    
                    if ( val != null )
                    {
                        val = ((Variable)val).getValue();
                    }
                    else
                    {
                        val = null;
                    }
                    
                    Variable var = new Variable(nextKey);
                    var.setValue(val);
                    
                    this.table.put(nextKey, var);
                }
            }
        }
        catch(Exception noFastPath)
        {
            // general case
            super.cloneScope(src);    
        }
	}

    /**
     * Returns the live map, not a copy; writes through it skip the key upper-casing.
     */
    public synchronized final HashMap getBacking()
    {
		return this.table;
	}

	/**
	 * Synchronises on the scope, like the other accessors.
	 */
	public final void replaceBacking(HashMap map)
	{
		synchronized(this)
		{
			this.table = map;
		}
	}

    /**
     * Shallow: the new scope gets its own map but shares the same Variable objects.
     */
    public synchronized final Object clone()
	{
		return new LocalScope((HashMap) table.clone());
	}

	/**
	 * Resets each holder but keeps every entry; an entry whose value is not a Variable throws and
	 * is skipped.
	 */
	public synchronized void clear()
	{
		Iterator values = table.entrySet().iterator();

		while (values.hasNext())
		{
			try
			{
				((Variable) 
					(((Map.Entry) values.next()).getValue())).reset();
			}
			catch (Exception e)
			{
				// entries that cannot be reset are skipped
			}
		} 
	}

	public final synchronized Set entrySet()
	{
		return new LocalScopeSet(this);
	}

	public final synchronized Variable bind(String name)
	{
		// Tries the name as given, then binds under its upper-cased form; bind("x") with an
		// existing "X" returns that holder rather than creating one.
		Variable result = findVariable(name); 
		if (result == null)
		    result = bindInternal( keyString(name) );		
		return result; 
	}

    public final synchronized boolean isEmpty()
	{
		return size() == 0;
	}
    
	public final synchronized Variable bind(String name,Object value)
	{
		Variable var = bind(name);
		var.set(value);
		return var;
	}

	protected final void bindName(String name,Object value)
	{
		bind(name).set(value);
	}

    public synchronized Object put(Object key,Object value)
	{
		return putInternal( keyString(key), value);		
	}

	/**
	 * The key must already be in upper-case form; it is not converted, only cast to String.
	 */
	public final synchronized Object putCanonicalKey(Object key,Object value)
	{
		return putInternal( (String)key, value);		
	}

	/**
	 * Returns the value held before the set, or null for a newly created holder.
	 */
	private synchronized Object putInternal(String key,Object value)
	{
		Variable var = bindInternal(key);
		Object result = var.value;
		var.set(value);
		return result;		
	}

    public final Object getCanonicalKey(Object key)
	{
		return getInternal( (String)key );
	}

    private synchronized Object getInternal(String key)
	{
		Variable v = findVariable(key);
		if (v!=null)
			return v.value;
		return null;		
	}

    protected final void unbindName(String name)
	{
		remove(name);
	}

    /**
     * Keeps the map entry and sets its value to null, returning the old value; a name never bound
     * returns null.
     */
    public synchronized Object remove(Object key)
	{
		Object result = null;
		Variable v = findVariable(keyString(key));
		if (v!=null)
		{
	    	result = v.value;
	    	v.set(null);
		}
		return result;
	}

	protected final Object resolveName(String name)
	{
		return get(name);
	}

    /**
     * Tries the key as given, then upper-cased; e.g. get("abc") finds an entry stored as "ABC" on
     * the second lookup.
     */
    public final synchronized Object get(Object key)
	{
		Variable var = findVariable(key);	
		if (var != null)
			return var.value;
		
		var = findVariable(keyString(key));	
		if (var!=null)
			return var.value;
		
		return null;
	}

	protected final boolean containsName(String name)
	{
		return containsKey(name);
	}

    /**
     * True only for a non-null value, so a name bound to null counts as absent.
     */
    public final synchronized boolean containsKey(Object key)
	{
		return get(key) != null;
	}
 
    /**
     * Builds a full snapshot set on every call, so the cost grows with the map size.
     */
    public final synchronized int size()
	{
		return new LocalScopeSet(this).size();
	}
	
	private String keyString(Object key)
	{
		return key.toString().toUpperCase();	
	}
	
	public final synchronized Variable bindInternal(String key)
	{
		Variable result = findVariable(key); 
		if (result == null)
		{
		    result = new Variable(key);
			table.put(key,result);
		}
		return result; 
	}

	public final synchronized Variable bindInternal(String key,Object value)
	{
		Variable var = bindInternal(key);
		var.set(value);
		return var;
	}
	
	  
	private Variable findVariable(Object key)
	{
		return (Variable) table.get(key);
	}

    public final void putVariable(Variable var)
	{
		table.put(var.name,var);
	}

    /**
     * For a dotted reference, searches the base variable's value as a map when that base is
     * defined; otherwise, and for plain names, looks up the unified key as one flat name.
     */
    public final void search(ScopeSearchResult result)
	{
		if (result.hasDottedReferences())
		{
			Variable baseVar = findVariable(result.getBaseName());
			if (baseVar != null && baseVar.isDefined())
				result.searchForSubkeys(Cast._Map(baseVar.value));
			else
				searchForFlatKey(result);
		}
		else
		{
			searchForFlatKey(result);
		}
	}

	private void searchForFlatKey(ScopeSearchResult result)
	{
		Variable flatVar = findVariable(result.getCanonicalUnifiedKey());
		if (flatVar != null && flatVar.isDefined())
		{
			result.setFound(true);
			result.setResult(flatVar.value);
		}
		else
		{
			result.setFound(false);
		}
	}
	
	public final Enumeration keys()
	{
	    return getNames();
	}
    
    protected final Enumeration getNames()
	{
		return new Enumeration()
		{
			// Iterates a snapshot taken when the enumeration is created; names bound later are not
			// returned.
			final Iterator it = new LocalScopeSet(LocalScope.this).iterator(); 
			Variable nextVar = null;
            
            public boolean hasMoreElements()
			{
				// Skips holders that have become undefined since the snapshot and stops when the
				// iterator runs out.
				while (nextVar==null)
				{
					try
					{
						Variable v = (Variable) it.next();
						if (v.isDefined())
							nextVar = v;
					}
					catch (NoSuchElementException nex)
					{
						break;
					}
				}
				return nextVar!=null;	
			}
            
            public Object nextElement()
    		{
    			if (hasMoreElements())
    			{
    				String result = nextVar.name;
    				// Cleared so the next call advances to a new holder.
    				nextVar = null;
    				return result;
    			}
    			else
    				throw new NoSuchElementException();	
    		}			
		};		
	}
	
	/**
	 * A HashSet of the Variable holders that were defined at construction; it copies the scope's
	 * map rather than reflecting later changes.
	 */
	private static final class LocalScopeSet extends HashSet
	{
		private final LocalScope scope;
		
		LocalScopeSet(LocalScope scope)
		{
			super(scope.table.size());
			this.scope = scope;
			
			Iterator baseEnum = scope.table.entrySet().iterator();
	
			while (baseEnum.hasNext())
			{
				try
				{
					Variable v = (Variable) 
							(((Map.Entry) baseEnum.next()).getValue());
	
					if (v.isDefined())
						add(v);
				}
				catch (NoSuchElementException noGoodies)
				{
					break;
				}
			}
		} 
	}

	/**
	 * Timing loop: 5000 rounds of puts and gets on mixed-case keys plus 100 clone-and-clear cycles
	 * per round, then it prints the elapsed seconds.
	 */
	public static void main(String[] args)
	{
		String a = "sdjfa;klsadfjkasdf  sdf ajkl;sdafj ljkasdflk s";
		String b = "foo";
		String c = "THIS IS A TEST";

		long time0 = System.currentTimeMillis();

		LocalScope scope = new LocalScope();
		
		for (int j = 0; j < 5000; j++)
        {
            for (int i = 75; i < 90; i++)
            {
                String str = new String( new char[] { (char) i, 'A', 'B', 'C' } );
                scope.put(str, str);
                scope.get(str);
                str = new String( new char[] { (char) i, 'A', 'B', 'd' } );
                scope.put(str, str);
                scope.get(str);
                str = new String( new char[] { (char) i, 'A', 'B', 'E' } );
                scope.put(str, str);
                scope.get(str);
                str = new String( new char[] { (char) i, 'A', 'B', 'f' } );
                scope.put(str, str);
                scope.get(str);
    
                scope.put(a, b);
                scope.put(b, a);
                scope.put(c, c);
                scope.get(a);
                scope.get(b);
                scope.get(c);
                scope.get(a);
                scope.get(b);
                scope.get(c);
            }
		
            for (int i = 0; i < 100; i++)
            {
                LocalScope local2 = new LocalScope();
                local2.cloneScope( scope );
                local2.clear();
            }   
        }
		long time1 = System.currentTimeMillis() - time0;
			
		System.out.println( "time: " + (time1/1000.0) );			
	}
}
