/*
 * Exercises the runtime's array functions, deep copying, dotted-name resolution, the local scope
 * and the lock manager. Arrays mix strings and doubles, so the numeric functions are checked
 * reading numeric strings as numbers. Struct and scope keys are read back in other letter cases to
 * show that lookups ignore case. The lock test runs a second thread that must fail to get a read
 * lock while the main thread holds the write lock. It then checks scoped locks on a page context
 * and unbinds that context at the end.
 */
package coldfusion.runtime;

import static org.junit.jupiter.api.Assertions.*;


import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

class ArrayAndScopeTest
{
    @Test
    void arrayFunctions()
    {
        Array a = new Array();
        // After appending "3" and 1.0 and prepending "2", the array is ["2", "3", 1.0], which
        // gives sum 6 and max 3 once the strings are read as numbers.
        Array.ArrayAppend(a, "3");
        Array.ArrayAppend(a, Double.valueOf(1));
        Array.ArrayPrepend(a, "2");
        assertEquals(6.0, Array.ArraySum(a));
        assertEquals(3.0, Array.ArrayMax(a));
        Array.ArraySort(a, "numeric", "desc");
        assertEquals("3,2,1", Array.ArrayToList(a, ","));
        Array.ArrayDeleteAt(a, 1);
        assertEquals(2, Array.ArrayLen(a));
    }

    @Test
    void arrayErrorPaths()
    {
        // An array of dimension 4 is expected to be refused.
        assertThrows(ArrayConstructorDimensionException.class, () -> new Array(4));
        Array a = new Array();
        Array.ArrayAppend(a, "x");
        assertThrows(ValueNotNumericException.class, () -> Array.ArraySum(a));
        // Index 5 is past the end of a one-element array.
        assertThrows(InvalidArrayIndexException.class, () -> Array.ArrayDeleteAt(a, 5));
        assertThrows(InvalidSortTypeException.class, () -> Array.ArraySort(a, "bogus", "asc"));
        assertThrows(InvalidSortOrderException.class, () -> Array.ArraySort(a, "text", "up"));
    }

    @Test
    void duplicateCopiesDeeplyAndKeepsSharedReferences() throws Exception
    {
        Struct inner = new Struct();
        inner.put("v", "1");
        Struct outer = new Struct();
        outer.put("a", inner);
        outer.put("b", inner);
        Array arr = new Array();
        arr.add("x");
        outer.put("list", arr);
        Map copy = (Map) ObjectDuplicator.duplicate(outer);
        assertNotSame(inner, copy.get("a"));
        // inner was stored under both a and b; looking up "B" finds the key put as "b".
        assertSame(copy.get("a"), copy.get("B"), "a shared value stays shared in the copy");
        ((Map) copy.get("a")).put("v", "2");
        // The change made to the copy's inner struct leaves the original's value at "1".
        assertEquals("1", inner.get("V"));
        assertNotSame(arr, copy.get("list"));
    }

    @Test
    void duplicateKeepsDistinctValuesWithTheSameIdentityHash() throws Exception
    {
        Map<Integer, java.util.Date> seen = new HashMap<>();
        java.util.Date first = null, second = null;
        // Makes Dates at t = 0, 1, 2, … until one has the same identity hash as an earlier one;
        // putIfAbsent then returns that earlier Date as first, and the map keeps every Date alive,
        // so the two are distinct live objects.
        for (long t = 0; second == null; t++)
        {
            java.util.Date d = new java.util.Date(t);
            first = seen.putIfAbsent(System.identityHashCode(d), d);
            if (first != null)
                second = d;
        }
        Struct outer = new Struct();
        outer.put("a", first);
        outer.put("b", second);
        // first and second share an identity hash but hold different times, so each copied key
        // must keep its own date.
        Map copy = (Map) ObjectDuplicator.duplicate(outer);
        assertEquals(first, copy.get("a"));
        assertEquals(second, copy.get("b"));
    }

    @Test
    void dotResolverCreatesStructsOnAssignmentAndReportsMissingKeys()
    {
        Map root = new Struct();
        String[] keys = DotResolver.split("a.b.c");
        // LhsResolve walks a, b and c from index 0, creating a struct for each missing key, and
        // returns the struct at c.
        Object leaf = DotResolver.LhsResolve(root, keys, 0);
        assertTrue(leaf instanceof Map);
        // The top key is read back as "A", again relying on case-insensitive keys.
        assertTrue(((Map) ((Map) root.get("A")).get("b")) instanceof Map);
        VariableScope vs = new VariableScope();
        vs.put("x", root);
        assertSame(leaf, DotResolver.resolve(vs, "x.a.b.c"));
        // A missing key on the read path raises an error instead of creating a struct.
        assertThrows(UndefinedElementException.class, () -> DotResolver.resolveSplitNameInMap(root, DotResolver.split("a.nope")));
    }

    @Test
    void localScopeStoresUpperCaseNamesAndClones()
    {
        LocalScope s = new LocalScope();
        s.put("name", "v");
        assertEquals("v", s.get("NAME"));
        assertEquals(1, s.size());
        s.remove("name");
        assertFalse(s.containsKey("name"));
        s.put("k", "1");
        LocalScope c = new LocalScope();
        c.cloneScope(s);
        assertEquals("1", c.get("K"));
        ScopeSearchResult r = new ScopeSearchResult("k");
        // search fills in the result object, which then reports the name as found.
        s.search(r);
        assertTrue(r.isFound());
    }

    @Test
    void namedAndScopedLocks() throws Exception
    {
        LockManager locks = LockManager.get();
        // Takes "Orders" with false, the write side as the message below puts it; the other thread
        // asks for "ORDERS" with true, so one lock answers to the name in any letter case.
        locks.requestNamedLock("Orders", false, 1000);
        java.util.concurrent.atomic.AtomicReference<Throwable> other = new java.util.concurrent.atomic.AtomicReference<>();
        // The other thread's failure is kept in an AtomicReference because an exception thrown
        // there would not fail this test.
        Thread t = new Thread(() -> {
            try
            {
                locks.requestNamedLock("ORDERS", true, 100);
                locks.releaseNamedLock("ORDERS", true);
            }
            catch (Throwable e)
            {
                other.set(e);
            }
        });
        t.start();
        t.join();
        assertTrue(other.get() instanceof InterruptedException, "a reader times out while the name is written, in any case");
        // Released under a third spelling of the same name.
        locks.releaseNamedLock("orders", false);
        assertThrows(LockManager.UnknownLockException.class, () -> locks.releaseNamedLock("never-locked", true));

        coldfusion.testsupport.Http http = new coldfusion.testsupport.Http();
        coldfusion.filter.FusionContext fc = http.context("/tmp/lock.cfm");
        try
        {
            // A request and release on the server scope succeed with this page context, while the
            // session scope is refused on it and an unknown scope name is refused.
            locks.requestScopedLock("server", fc.pageContext, true, 100);
            locks.releaseScopedLock("server", fc.pageContext, true);
            assertThrows(LockManager.InvalidScopeStateException.class, () -> locks.requestScopedLock("session", fc.pageContext, true, 100));
            assertThrows(LockManager.UnknownLockScopeException.class, () -> locks.requestScopedLock("galaxy", fc.pageContext, true, 100));
        }
        finally
        {
            // Unbinds in finally, so a failed assertion still clears the context.
            coldfusion.filter.FusionContext.unbind(null);
        }
    }
}
