// Stand-in for the COM bridge's (com.linar.jintegra) Variant: a named COM VARIANT value.
package com.linar.jintegra;

public class Variant {
    /** VT_ERROR with DISP_E_PARAMNOTFOUND: the marker for an omitted argument. */
    static final int VT_ERROR = 10;
    static final long PARAM_NOT_FOUND = 2147614724L;

    final String name;
    final int type;
    final Object value;

    public Variant(String name, int type, Object value) {
        this.name = name;
        this.type = type;
        this.value = value;
    }

    public Variant(String name, int type, long value) {
        this(name, type, (Object) Long.valueOf(value));
    }

    /** True for the omitted-argument marker. */
    boolean isMissing() {
        return type == VT_ERROR && value instanceof Long && ((Long) value).longValue() == PARAM_NOT_FOUND;
    }

    public Object getVARIANT() {
        return isMissing() ? null : value;
    }
}
