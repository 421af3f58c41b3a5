/*
 * Holds function-call arguments in a FastHashtable where each value is wrapped in a Variable,
 * while a Vector records keys in first-insertion order so arguments can also be read by position.
 * Named arguments sit under their names and positional ones under Integer keys 1, 2, 3 and so on.
 * put, add and remove keep the order vector and the table in step, and size reports the vector's
 * length. Key and position lookups unwrap the Variable; entrySet returns the Variable objects
 * themselves, which keys and elements unwrap.
 */
package coldfusion.runtime;

import coldfusion.util.FastHashtable;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class ArgumentCollection extends FastHashtable 
{
	/**
	 * Keys in the order first put; index i is argument position i, counted from 0.
	 */
	private Vector entryOrderValues = new Vector();
	/**
	 * Pairs keys[i] with values[i], using null when values is shorter; null keys are skipped but
	 * still count. Values past keys.length become positional: keys {"a","b"} with values {1,2,3}
	 * give a=1, b=2, then add(2, 3) stores 3 under Integer key 3.
	 */
	public ArgumentCollection(Object[] keys, Object[] values) 
	{
			int count = 0;
			if (keys!=null) 
			{
				count = keys.length;
				for (int i = 0; i < count; i++) 
				{
					Object key = keys[i];
					if(key!= null) 
					{
						Object value = null;
						if(values.length > i)
						{
							value = values[i];
						}
						put(key, value);
					}
				}
			}
			
			// remaining values are positional arguments
			while (count < values.length) 
			{
				add(size(), values[count++]);
			}
		}
	
	/**
	 * this constructor is to be used when the named arguments are not ordered (Hashtable or Map)
	 */
	public ArgumentCollection(Object[] keys, Map namedArgs)
	{
		// Keys listed in keys go in first, fixing their order; the other map entries follow in the
		// map's iteration order, and a key seen again only updates its value. An entry named
		// argumentCollection, in any case, must hold a Map and is expanded into its entries
		// instead of being stored.
		int count = 0;
		if (keys!=null) 
		{
			count = keys.length;
			for (int i = 0; i < count; i++) {
				Object key = keys[i];
				Object value = namedArgs.get(key); 
				put(key, value);
			}
		}
		Iterator i = namedArgs.entrySet().iterator();
		while(i.hasNext()){
			Map.Entry entry = (Map.Entry)i.next();
			Object key = entry.getKey();
			Object value = entry.getValue();
			if (key != null && key instanceof String && ((String)key).equalsIgnoreCase("argumentCollection")){
				Map args = (Map)value;
				Iterator it = args.keySet().iterator();
				while (it.hasNext()){
					Object key1 = it.next();
					Object value1 = args.get(key1);
					put(key1, value1);
				}
			}else
				put(key,value);
		}
	}
	
	/**
	 * Positional read, 0-based; past the end it returns null.
	 */
	public Object get(int pos) 
	{
		if(pos < entryOrderValues.size())
			return get(getKey(pos));
		
		return null;
	}
	
	/**
	 * Returns the unwrapped value, or null when the key is missing, so a stored null and a missing
	 * key look the same.
	 */
	public Object get(Object key) 
	{
		Object o =  super.get(key);
		if(o instanceof Variable)
		{
			Variable v = (Variable)o;
			return v.value;
		}
		return null;
	}
	public Variable getVariable(int pos)
	{
		if(pos < entryOrderValues.size())
		{
			Object o = super.get(getKey(pos));
			if(o instanceof Variable)
				return (Variable)o;
		}
		return null;
	}
	
	protected Object getKey(int pos) 
	{
		return entryOrderValues.get(pos);
	}
	
	/**
	 * True only when the key holds a non-null value; an argument set to null reports false, while
	 * containsKeyForVariable tests bare presence.
	 */
	public boolean containsKey(Object key) 
	{
		Object o = get(key);
		return o!=null;
	}
	
	private boolean containsKeyForVariable(Object key) 
	{
		boolean contains = false;
		Object o =  super.get(key);
		if(o instanceof Variable)
		{
			contains = true;
		}
		return contains;
	}
	/**
	 * A key joins the order only the first time. Later puts update the existing Variable in place
	 * and return the old value; a new key returns null. The Variable is named key.toString(), so
	 * the key must not be null.
	 */
	public Object put(Object key, Object value) 
	{
		if(!containsKeyForVariable(key))
		{
			entryOrderValues.add(key);
		}
		Object o =  super.get(key);
		Object result = null;
		if(o instanceof Variable)
		{
			Variable v = (Variable)o;
			result = v.value;
			v.set(value);
		}
		else
		{
			Variable v = new Variable(key.toString());
			v.set(value);
			super.put(key, v);
		}
		return result;
	}
	/**
	 * Numeric positions are 1-based here: "2" reads get(1), the second argument. Anything else is
	 * a key lookup.
	 */
	Object arrayGetAt(Object pos) 
	{
		if(CfJspPage.internalIsNumeric(pos))
		{
			return get(Cast._int(pos)-1);
		}
		return get(pos);
	}
	/**
	 * Inserts at 0-based index under key index+1. When the key now at that position is numeric,
	 * later numeric keys shift up by one so positional numbering stays contiguous.
	 */
	public void add(int index, Object value) 
	{
		Object newKey = new Integer(index+1  /* 0 == first arg */);		
		if(index == this.size())
		{
			//This is add(size(), value) == add ('m', value)
			//Here we can just do put and things should 
			//work out as expected
			this.put(newKey, value);
			return;
		}
		boolean doReindex = false;
		if (CfJspPage.internalIsNumeric(getKey(index))) 
		{
			doReindex = true;
		}
    	entryOrderValues.add(index, newKey);
    	if (doReindex) 
    	{
    		//Re-index ... start at end, move up each pair.
    		int newLastIndex = this.size() - 1;
			// Walking down from the end avoids overwriting: with order [1,2,3] and add(1, x), key
			// 3 moves to 4 before key 2 moves to 3, and x then takes the freed key 2.
			for (int i = newLastIndex; i > index; i--) 
			{
				Object key = entryOrderValues.get(i);
				if (CfJspPage.internalIsNumeric(key)) 
				{
					Object keyOneUp = new Integer(Cast._int(key)+1);
					// A new Variable is made because its name must match the new key.
					Variable moved = new Variable(keyOneUp.toString());
					moved.set(((Variable)super.remove(key)).value);
					super.put(keyOneUp, moved);
					entryOrderValues.set(i, keyOneUp);
				}
			}    		
    	}
    	Variable v = new Variable(newKey.toString());
    	v.set(value);
    	super.put(newKey, v);
	}

	/**
	 * Returns what the table held, the Variable wrapper rather than its value; later positional
	 * keys are not renumbered.
	 */
	public Object remove(int index) 
	{
		if (index < 0 || index >= this.size())
		{
			throw new InvalidArrayIndexException(index, entryOrderValues.size());
		}		
		return super.remove(entryOrderValues.remove(index));
	}
	
	public int size() 
	{
		return entryOrderValues.size();
	}

    /**
     * Duplicates each unwrapped value through ObjectDuplicator with one identity cache for the
     * whole call, then rebuilds through the array constructor, which pairs the inherited keys with
     * these values by index.
     */
    public synchronized FastHashtable duplicate(Map refCache) throws IllegalAccessException
    {
    	if (refCache == null)
		{
			refCache = new IdentityHashMap();
		}
    	int len = values.length;
    	Object [] duplicatedValues = new Object[len];
    	for(int i = 0; i < len; i++)
    	{
    		Object o = values[i];
    		Object val = null;
    		if (o instanceof Variable) 
    		{
    			val = ((Variable)o).value;
    		}
    		duplicatedValues[i] = ObjectDuplicator.duplicate(val,refCache);
    	}
		return new ArgumentCollection(keys,duplicatedValues);
    }
    
    /**
     * A new HashSet of the stored Variable objects, not Map.Entry objects, so iteration follows
     * hash order rather than argument order.
     */
    public Set entrySet() {
        return new ArgumentCollectionSet(this);
    }
    
    private Object[] getValues()
    {
    	return values;
    }
    
    static class ArgumentCollectionSet extends HashSet {
        
        final private ArgumentCollection owner;
        
        ArgumentCollectionSet(ArgumentCollection a) {
            super(a.getValues().length);
            owner = a;
            for (int i = 0; i < a.getValues().length; i++) {
                Object o = a.getValues()[i];
                if (o instanceof Variable) {
                    add(o);
                }
            }
        }
    }

    public Enumeration elements() {
        return new ArgumentElementsEnumeration(entrySet().iterator());
    }
    
    public Enumeration keys() {
        return new ArgumentKeysEnumeration(entrySet().iterator());
    }
    
    class ArgumentElementsEnumeration implements Enumeration {
        
        Iterator it;
        
        ArgumentElementsEnumeration(Iterator it) {
            this.it = it;
        }
        
        public boolean hasMoreElements() {
            return it.hasNext();
        }
        
        public Object nextElement() {
            Object o = it.next();
            if (o instanceof Variable) {
                return ((Variable)o).value;
            }
            return null;
        }
    }
    
    class ArgumentKeysEnumeration extends ArgumentElementsEnumeration {
        
        ArgumentKeysEnumeration(Iterator it) {
            super(it);
        }
        
        /**
         * Yields each Variable's key instead of its value.
         */
        public Object nextElement() {
            Object o = it.next();
            if (o instanceof Variable) {
                return ((Variable)o).getKey();
            }
            return null;
        }
    }
	
}
