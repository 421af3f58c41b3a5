// Stand-in for the COM bridge's (com.linar.jintegra) MemberDesc: one member of a COM interface table.
package com.linar.jintegra;

public class MemberDesc {
    final String name;
    final Class[] inputs;
    final Param[] params;

    public MemberDesc(String name, Class[] inputs, Param[] params) {
        this.name = name;
        this.inputs = inputs == null ? new Class[0] : inputs;
        this.params = params == null ? new Param[0] : params;
    }
}
