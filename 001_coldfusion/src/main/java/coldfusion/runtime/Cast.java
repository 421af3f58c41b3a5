/*
 * Converts runtime values between strings, booleans, numbers, dates, arrays, maps and binary, and
 * defines the exceptions for failed conversions. _cast dispatches on the target Java class to the
 * specific converters, which also call each other: _int truncates _double, the Object overload of
 * _boolean falls through to the String one, and text headed for a date type goes to
 * CFPage.ParseDateTime. A failure surfaces as one of the conversion exceptions here, as
 * NumberFormatException from number parsing, or as ClassCastException when no conversion fits.
 */
package coldfusion.runtime;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Conversions between the runtime's value types. */
public final class Cast
{
    private Cast() {}

    public static class BooleanConversionException extends ExpressionException
    {
        public Object value;
        public BooleanConversionException(Object value)
        {
            this.value = value;
        }
    }

    public static class BooleanStringConversionException extends BooleanConversionException
    {
        public BooleanStringConversionException(String value)
        {
            super(value);
        }
    }

    public static class ArrayConversionException extends ExpressionException
    {
        public String type;
        public ArrayConversionException(Object value)
        {
            // Keeps only the class name of the failed value, or "null".
            this.type = value == null ? "null" : value.getClass().getName();
        }
    }

    public static class MapConversionException extends ExpressionException
    {
        public String type;
        public MapConversionException(Object value)
        {
            this.type = value == null ? "null" : value.getClass().getName();
        }
    }

    public static String _String(Object o)
    {
        if (o == null)
            return "";
        if (o instanceof Double)
        {
            double d = ((Double) o).doubleValue();
            // Whole doubles print without a fraction, so 3.0 gives "3". 1e15 and larger fall
            // through to toString, giving "1.0E15".
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15)
                return String.valueOf((long) d);
        }
        if (o instanceof Boolean)
            return ((Boolean) o).booleanValue() ? "YES" : "NO";
        // Bytes are decoded with the platform default charset.
        if (o instanceof byte[])
            return new String((byte[]) o);
        return o.toString();
    }

    public static boolean _boolean(String s)
    {
        // Null input throws on trim rather than a conversion exception.
        String t = s.trim();
        if (t.equalsIgnoreCase("yes") || t.equalsIgnoreCase("true"))
            return true;
        if (t.equalsIgnoreCase("no") || t.equalsIgnoreCase("false"))
            return false;
        try
        {
            // Any number works: "2" is true, while "0.0" and "-0" are false.
            return Double.parseDouble(t) != 0;
        }
        catch (NumberFormatException e)
        {
            throw new BooleanStringConversionException(s);
        }
    }

    public static boolean _boolean(Object o)
    {
        if (o instanceof Boolean)
            return ((Boolean) o).booleanValue();
        if (o instanceof Number)
            return ((Number) o).doubleValue() != 0;
        if (o instanceof String)
            return _boolean((String) o);
        // Null fails here, as does any other type such as Date.
        throw new BooleanConversionException(o);
    }

    public static double _double(Object o)
    {
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        if (o instanceof Boolean)
            return ((Boolean) o).booleanValue() ? 1 : 0;
        // Dates become days since the epoch, so twelve hours after it gives 0.5.
        if (o instanceof Date)
            return ((Date) o).getTime() / 86400000.0;
        if (o == null)
            throw new NumberFormatException("null");
        // Anything else is parsed from its trimmed text, so a non-numeric string throws
        // NumberFormatException.
        return Double.parseDouble(o.toString().trim());
    }

    public static int _int(Object o)
    {
        // Truncates toward zero, so 2.9 gives 2 and -2.9 gives -2. Values beyond the int range
        // clamp to its limits, and NaN becomes 0.
        return (int) _double(o);
    }

    public static Array _Array(Object o)
    {
        // An Array is returned as the same instance, not copied.
        if (o instanceof Array)
            return (Array) o;
        if (o instanceof List)
            return _Array((List) o);
        // Only object arrays are copied. Primitive arrays such as int[] are not Object[] and fail
        // below.
        if (o instanceof Object[])
        {
            Array a = new Array();
            Object[] arr = (Object[]) o;
            for (int i = 0; i < arr.length; i++)
                a.add(arr[i]);
            return a;
        }
        throw new ArrayConversionException(o);
    }

    public static Array _Array(List l)
    {
        if (l instanceof Array)
            return (Array) l;
        // Other lists are copied into a new Array, so later changes to l are not seen in it.
        Array a = new Array();
        a.addAll(l);
        return a;
    }

    /** A Map as is; an error object or bean becomes a structure of its public fields. */
    public static Map _Map(Object o)
    {
        if (o instanceof Map)
            return (Map) o;
        // Simple values and null cannot become structures.
        if (o == null || o instanceof String || o instanceof Number || o instanceof Boolean)
            throw new MapConversionException(o);
        Struct s = new Struct();
        // Error objects get Message and Type first, with Message empty when the error has none. A
        // public field of the same name, set below, replaces them.
        if (o instanceof Throwable)
        {
            Throwable t = (Throwable) o;
            s.put("Message", t.getMessage() == null ? "" : t.getMessage());
            s.put("Type", t.getClass().getName());
        }
        Field[] fs = o.getClass().getFields();
        for (int i = 0; i < fs.length; i++)
        {
            // Only public instance fields are copied, including inherited ones, and fields holding
            // null are left out.
            if (Modifier.isStatic(fs[i].getModifiers()))
                continue;
            try
            {
                Object v = fs[i].get(o);
                if (v != null)
                    s.put(fs[i].getName(), v);
            }
            catch (IllegalAccessException e)
            {
                // skipped
            }
        }
        return s;
    }

    public static byte[] _Binary(Object o)
    {
        if (o instanceof byte[])
            return (byte[]) o;
        throw new UnsupportedFunctionException("binary", o == null ? "null" : o.getClass().getName());
    }

    /** Converts a value to the given Java type where a conversion exists. */
    public static Object _cast(Object o, Class type)
    {
        // Null, a null type, or a value already of the type passes through unchanged, even when
        // the type is primitive.
        if (o == null || type == null || type.isInstance(o))
            return o;
        if (type == String.class)
            return _String(o);
        if (type == Boolean.class || type == boolean.class)
            return Boolean.valueOf(_boolean(o));
        if (type == Integer.class || type == int.class)
            return new Integer(_int(o));
        // Long goes through double, so integers above 2^53 can lose their last digits. Float and
        // Short likewise narrow the double.
        if (type == Long.class || type == long.class)
            return new Long((long) _double(o));
        if (type == Double.class || type == double.class || type == Number.class)
            return new Double(_double(o));
        if (type == Float.class || type == float.class)
            return new Float((float) _double(o));
        if (type == Short.class || type == short.class)
            return new Short((short) _double(o));
        // BigDecimal is built from the text form, so Double 3.0 becomes 3 and a non-numeric string
        // throws NumberFormatException.
        if (type == java.math.BigDecimal.class)
            return new java.math.BigDecimal(_String(o));
        if (type == Date.class || type == java.sql.Timestamp.class)
        {
            // Text is parsed with the same patterns as ParseDateTime, and a Timestamp keeps the
            // parsed milliseconds.
            Date d = o instanceof Date ? (Date) o : CFPage.ParseDateTime(_String(o));
            return type == Date.class ? d : new java.sql.Timestamp(d.getTime());
        }
        // Any other target type ends here.
        throw new ClassCastException(o.getClass().getName() + " -> " + type.getName());
    }
}
