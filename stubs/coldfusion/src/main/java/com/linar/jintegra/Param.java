// Stand-in for the COM bridge's (com.linar.jintegra) Param: one parameter of a COM interface member
// (name, variant type, direction flags).
package com.linar.jintegra;

public class Param {
    /** Direction flag of an out parameter in the member tables. */
    static final int OUT = 20;

    final String name;
    final int variantType;
    final int flags;

    public Param(String name, int variantType, int flags, int size, Object type, Object typeInfo) {
        this.name = name;
        this.variantType = variantType;
        this.flags = flags;
    }

    boolean isOut() {
        return flags == OUT;
    }
}
