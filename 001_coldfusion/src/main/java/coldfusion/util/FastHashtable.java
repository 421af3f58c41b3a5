/*
 * Case-insensitive open-addressing hash table that keeps its entries in its own parallel keys and
 * values arrays instead of the inherited Hashtable storage. Every lookup, insert and removal goes
 * through find, which hashes the key's toString() ignoring case and probes for a matching key or
 * the first empty slot. Removed entries leave a REMOVED marker so later probe chains still pass
 * through them. put rehashes once live plus removed slots exceed 12/16 of the capacity. The key,
 * value and entry views and duplicate all read the same arrays.
 */
package coldfusion.util;

import coldfusion.runtime.ObjectDuplicator;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class FastHashtable extends Hashtable {
	private static class HashcodeCache
	{
	    /**
	     * Maps each byte value to its lowercase form, so 'I' and 'i' both give 105; characters
	     * above 255 are reduced to their low byte first.
	     */
	    private static byte[]   codes     = new byte[256];
		static
        {
			for (char c=0; c<256; c++)
                codes[c] = (byte) Character.toLowerCase(c);
		}
	    static int noCaseHashCode( final String s )
	    {
            final int kLen = s.length();
            if ( kLen == 0 )
                    return 0;
            // Only four sampled characters are mixed, at offsets 0, skip, 2*skip and 3*skip; for
            // keys shorter than four characters skip is 0 and the first character is read four
            // times. Example: "id" and "ID" both go 105, 187, 287, then 599, which lands in slot 5
            // of an 11-slot table.
            final int skip = kLen / 4;
            int h = codes[ s.charAt(0) & 0xFF ];
            h = (h<<1) ^ codes[ s.charAt(skip) & 0xFF ];
            h = (h<<1) ^ codes[ s.charAt(skip + skip) & 0xFF ];
            h = (h<<1) ^ codes[ s.charAt(skip + skip + skip) & 0xFF ];
            return h;
	    }
    }


/////////////////////////////////////////////////////////////////////////////
// Internal variabels
/////////////////////////////////////////////////////////////////////////////
  protected Object[] keys;
  protected Object[] values;

  protected static final Object REMOVED = new FastHashRemoved();

  protected static final int loadFactor = 12;// load factor x/16

  /**
   * Finds the slot of the key (compared case-insensitively), or the first
   * free slot on its probe path. Removed slots are skipped.
   */
  protected synchronized int find(Object key) {
    String sKey = key.toString();
    int hash = HashcodeCache.noCaseHashCode( sKey );
    // Masking the sign bit keeps the slot index non-negative.
    int code = (hash&0x7fffffff)%keys.length;
    int attempts = 0;
    int maxAttempts = keys.length;
    while(true){
      if(attempts++<maxAttempts){
        Object k = keys[code];
        // An empty slot ends the chain and is returned both as a miss for get and as the insertion
        // point for put; REMOVED slots are passed over and never returned, so their space comes
        // back only through rehash or clear.
        if (k == null) {
          return code;
        }
        else if (REMOVED.equals(k)) {
        }
        else if (k == key) {
          return code;
        }
        else if (sKey.equalsIgnoreCase(k.toString())) {
          return code;
        }
        // The next probe position depends on the current slot, the attempt count and the running
        // hash.
        hash = (code << 1) ^ attempts ^ hash;
        code = (hash&0x7fffffff)%keys.length;
      }
      else
        break;
    }
    // fall back to linear probing
    while(true){
      // Runs after keys.length scattered probes have failed, stepping one slot at a time from the
      // last position for keys.length+1 more tries; only if that also finds nothing does find
      // throw.
      if(attempts-->0){
        Object k = keys[code];
        if (k == null) {
          return code;
        }
        else if (REMOVED.equals(k)) {
        }
        else if (k == key) {
          return code;
        }
        else if (sKey.equalsIgnoreCase(k.toString())) {
          return code;
        }
        code = (code + 1) % keys.length;
      }
      else
        break;
    }
    throw new java.lang.IllegalStateException();

  }

  /** Creates a table with the default capacity of 11. */
  public FastHashtable() {
    this(11);
  }

  /**  the size of the hastable.  */
  public FastHashtable(int capacity) {
    // The inherited Hashtable storage is kept at capacity 1, and the methods shown use keys and
    // values instead. The capacity must be positive, because find takes the hash modulo
    // keys.length.
    super(1);
    values = new Object[capacity];
    keys = new Object[capacity];
    size = 0;
    removed = 0;
  }

  /** Returns the value stored for the key, or null if there is none. */
  public synchronized Object get(Object key) {
    // An empty table answers without probing.
    if (size == 0)
      return null;
    int i = find(key);
    if (keys[i] != null)
      return values[i];
    return null;
  }

  protected synchronized void rehash() {
    Object[] oldKeys = keys;
    Object[] oldValues = values;
    // Rehash always purges REMOVED markers. It keeps the same length while live entries are under
    // 12/16 of capacity and otherwise grows to 2n+1. Example with 11 slots: the threshold is
    // 132>>4 = 8, so 9 live entries give 23 slots.
    if (size < (loadFactor*values.length)>>4) {
      keys = new Object[keys.length];
      values = new Object[keys.length];
    }
    else {
      keys = new Object[oldKeys.length*2+1];
      values = new Object[oldKeys.length*2+1];
    }
    removed = 0;
    for (int i = 0, n = oldKeys.length; i < n; i++) {
      if ((oldKeys[i] != null) && (!oldKeys[i].equals(REMOVED))) {
        // find runs against the new, partly filled arrays, so each surviving key takes the first
        // free slot on its new probe path.
        int newindex = find(oldKeys[i]);
        keys[newindex] = oldKeys[i];
        values[newindex] = oldValues[i];
      }
    }
  }

  public synchronized Object put(Object key, Object value) {
    int i = find(key);
    // For a new key this reads the empty slot's null, so put returns null.
    Object old = values[i];
    if (keys[i] == null) {
      keys[i] = key;
      values[i] = value;
      // Removed markers count toward the threshold because find never reuses their slots; with 11
      // slots, the ninth occupied slot triggers a rehash.
      if (++size+removed > (loadFactor*keys.length)>>4) {
        rehash();
      }
    }
    else {
      values[i] = value;
    }
    return old;
  }

  public synchronized Object remove(Object key) {
    int i = find(key);
    Object old = null;
    if (keys[i] != null) {
      old = values[i];
      // A marker rather than null keeps keys further along this probe chain reachable.
      keys[i] = REMOVED;
      values[i] = null;
      size--;
      removed++;
      // Once the last live entry is gone, the markers are no longer needed: a single one is simply
      // nulled, and otherwise clear wipes every slot.
      if (size == 0) {
        if (removed == 1) {
          keys[i] = null;
          removed = 0;
        }
        else {
          clear();
        }
      }
    }
    return old;
  }

  public synchronized boolean containsKey(Object key) {
    if (size > 0) {
      int i = find(key);
      return (values[i] != null) && (!REMOVED.equals(values[i]));
    }
    return false;
  }

  public synchronized boolean contains(Object value) {
    if (size > 0) {
      for (int i = 0, n = keys.length; i < n; i++) {
        if (  (keys[i] != null) && !keys[i].equals(REMOVED) && value.equals(values[i]))
          return true;
      }
      return false;
    }
    return false;
  }

  public synchronized void clear() {
    if (size+removed > 0) {
      for (int i = 0, n = keys.length; i < n; i++) {
        keys[i] = null;
        values[i] = null;
      }
      size = 0;
      removed = 0;
    }
  }

  public int size() {
    return size;
  }

  public boolean isEmpty() {
    return size == 0;
  }

  protected int size;
  protected int removed;

  public Enumeration keys() {
    // The enumerators are handed the current arrays themselves. A later rehash assigns new arrays
    // to the fields, and these enumerators do not see them.
    return new FastHashKeyEnumerator(keys);
  }

  public Enumeration elements() {
    return new FastHashValuesEnumerator(keys, values);
  }

  public synchronized java.lang.String toString() {
    StringBuffer out = new StringBuffer();
    out.append('{');
    for (int i = 0, n = keys.length; i < n; i++) {
      if ((keys[i] == null) || (keys[i].equals(REMOVED)))
        continue;
      if (out.length() > 1)
        out.append(',');
      out.append(keys[i].toString());
      out.append("={").append(String.valueOf(values[i])).append('}');
    }
    out.append('}');
    return out.toString();
  }

  protected transient ScopeSet scopeSet = null;

  public Set entrySet() {
    // The entry view is created once and reused; the field is transient, so it is not serialized
    // with the table.
    if (scopeSet == null) {
      scopeSet = new ScopeSet(this, this);
    }
    return scopeSet;
  }

  private static class ScopeSet extends AbstractSet {
      final FastHashtable outer;

      ScopeSet(FastHashtable o,FastHashtable h) {
        map = h;
        outer = o;
      }

      private FastHashtable map;
      public Iterator iterator() {
        return new ScopeIterator(map);
      }
      public int size() {
        return map.size();
      }
  }

  // [Collection Support]
  public Collection values() {
     // A new view is built on each call, and its remove always throws.
     return new ValueSet(this, this);
  }
  private static class ValueSet extends AbstractSet {
      final FastHashtable outer;

      ValueSet(FastHashtable o,FastHashtable h) {
        map = h;
        outer = o;
      }
      private FastHashtable map;
      public Iterator iterator() {
          return new FastHashValuesEnumerator(map.keys, map.values);
      }
      public int size() {
          return map.size();
      }
      public boolean contains(Object o) {
          return map.containsValue(o);
      }
    public boolean remove(Object o) {
      throw new UnsupportedOperationException();
    }
  }

  public Set keySet() {
    return new KeySet(this, this);
  }


  private static class KeySet extends AbstractSet
  {
      final FastHashtable outer;

      KeySet(FastHashtable o,FastHashtable h) {
        map = h;
        outer = o;
      }
      private FastHashtable map;
      public Iterator iterator() {
        return new FastHashKeyEnumerator(map.keys);
      }
      public int size() {
          return map.size();
      }
      public boolean contains(Object o) {
          return map.containsKey(o);
      }

    public boolean remove(Object o) {
        throw new UnsupportedOperationException();
    }
  }


  /**
   * Each entry goes through put, so keys of t that differ only by case collapse into one entry,
   * and the value iterated last wins.
   */
  public void putAll(Map t) {
    Iterator keys = t.keySet().iterator();
    while (keys.hasNext())
    {
      Object key = keys.next();
      put( key, t.get( key ) );
    }
  }
  // [end Collection Support]

  /**
   * Creates a copy of this table whose values are duplicated
   * through ObjectDuplicator.
   */
  public synchronized FastHashtable duplicate()
      throws IllegalAccessException {
    return duplicate(null);
  }

  public boolean containsValue(Object obj) {
    return contains(obj);
  }

  /**
   * Creates a copy of this table whose values are duplicated
   * through ObjectDuplicator.
   *
   * @param refCache cache of already duplicated objects; created when null
   */
  public synchronized FastHashtable duplicate(java.util.Map refCache)
      throws IllegalAccessException {
    // The copy has the same capacity as the source, so every key keeps its slot and the copied
    // arrays need no rehash.
    FastHashtable result = new FastHashtable(keys.length);
    if (refCache==null)
        refCache = new IdentityHashMap();
    // The copy is entered in refCache, under this table itself, before any
    // value is duplicated with that cache.
    refCache.put(this, result);
    result.size = this.size;
    result.removed = this.removed;
    // Keys, including REMOVED markers, are copied by reference; only the values are duplicated.
    System.arraycopy(this.keys, 0, result.keys, 0, this.keys.length);
    for (int i = 0; i<this.values.length; i++) {
      if (this.values[i] == REMOVED)
        result.values[i] = REMOVED;
      else if (this.values[i] == null)
        result.values[i] = null;
      else {
          result.values[i] =
              ObjectDuplicator.duplicate(this.values[i], refCache);
      }
    }
    return result;
  }
}
