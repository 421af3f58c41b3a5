package com.dorrotor.typeInfo;

/** A property of a COM interface, copied out of the server. */
public class VARInfo
{
    public String _name;
    public String _asString;
    public int _flag;
    public int _Jflag;

    public String toString()
    {
        return _asString;
    }
}
