package com.dorrotor.typeInfo;

/** A method of a COM interface, copied out of the server. */
public class MethodInfo
{
    public String _name;
    public String _asString;
    public int _flag;
    public int[] _params;
    public int _returnType;
    public int[] _Jparams;
    public int _JreturnType;
    public Object[] _DefaultValues;

    public String toString()
    {
        return _asString;
    }
}
