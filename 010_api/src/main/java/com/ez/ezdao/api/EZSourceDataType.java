/*
 * Data type codes for bound values; each constant is tied to an int that findByValue maps back to
 * the constant, and any other int throws.
 */
package com.ez.ezdao.api;

import java.util.HashMap;
import java.util.Map;

public enum EZSourceDataType
{
    Integer(0),
    String(1),
    Datetime(2)
    ;

    private int value;

    /**
     * A holder class is needed because an enum constructor may not touch the enum's own static
     * fields. The nested map is initialized before the first constant stores itself in it.
     */
    private static class GLOBAL
    {
        static Map<Integer, EZSourceDataType> all = new HashMap<Integer, EZSourceDataType>();
    }

    private EZSourceDataType(int value)
    {
        GLOBAL.all.put(value, this);
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    public static EZSourceDataType findByValue(int value)
    {
        EZSourceDataType type = GLOBAL.all.get(value);
        if (type == null)
            throw new IllegalArgumentException("No EZSourceDataType with value: "+value);
        return type;
    }

}
