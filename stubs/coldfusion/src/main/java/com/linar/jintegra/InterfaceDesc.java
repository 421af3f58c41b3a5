// Stand-in for the COM bridge's (com.linar.jintegra) InterfaceDesc: the registry of COM interface
// member tables by IID. Dispatch.vtblInvoke checks each call against the table registered here.
package com.linar.jintegra;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InterfaceDesc {
    private static final Map<String, InterfaceDesc> BY_IID = new ConcurrentHashMap<>();

    final String iid;
    final Class proxyClass;
    final int firstSlot;
    final MemberDesc[] members;

    private InterfaceDesc(String iid, Class proxyClass, int firstSlot, MemberDesc[] members) {
        this.iid = iid;
        this.proxyClass = proxyClass;
        this.firstSlot = firstSlot;
        this.members = members;
    }

    public static void add(String iid, Class proxyClass, Class sourceClass, int firstSlot, MemberDesc[] members) {
        BY_IID.put(iid.toLowerCase(), new InterfaceDesc(iid, proxyClass, firstSlot, members));
    }

    static InterfaceDesc get(String iid) {
        return iid == null ? null : BY_IID.get(iid.toLowerCase());
    }

    /** The member at a vtable slot, or null when the slot is outside the table. */
    MemberDesc member(int slot) {
        int i = slot - firstSlot;
        return i >= 0 && i < members.length ? members[i] : null;
    }
}
