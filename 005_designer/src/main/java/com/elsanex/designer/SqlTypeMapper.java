package com.elsanex.designer;

import java.sql.Types;

/**
 * A helper class used to map SQL types to Java classes. The mapping used is described below:
 * <code>
 *   TYPES.BIT           -> java.lang.Boolean,
 *   TYPES.BOOLEAN       -> java.lang.Boolean,
 *   TYPES.SMALLINT      -> java.lang.Short,
 *   TYPES.TINYINT       -> java.lang.Short,
 *   TYPES.INTEGER       -> java.lang.Integer,
 *   TYPES.BIGINT        -> java.lang.Long,
 *   TYPES.REAL          -> java.lang.Float,
 *   TYPES.FLOAT         -> java.lang.Double,
 *   TYPES.DOUBLE        -> java.lang.Double,
 *   TYPES.NUMERIC       -> java.math.BigDecimal,
 *   TYPES.DECIMAL       -> java.math.BigDecimal,
 *   TYPES.CHAR          -> java.lang.String,
 *   TYPES.VARCHAR       -> java.lang.String,
 *   TYPES.LONGVARCHAR   -> java.lang.String,
 *   TYPES.BINARY        -> java.io.InputStream,
 *   TYPES.VARBINARY     -> java.io.InputStream,
 *   TYPES.LONGVARBINARY -> java.io.InputStream,
 *   TYPES.DATE          -> java.util.Date,
 *   TYPES.TIME          -> java.sql.Time,
 *   TYPES.TIMESTAMP     -> java.sql.Timestamp,
 *   TYPES.CLOB          -> java.io.InputStream,
 *   TYPES.BLOB          -> java.io.InputStream,
 *   TYPES.NULL          -> null,
 *   TYPES.OTHER         -> null,
 *   TYPES.JAVA_OBJECT   -> null,
 *   TYPES.DISTINCT      -> null,
 *   TYPES.STRUCT        -> null,
 *   TYPES.ARRAY         -> null,
 *   TYPES.REF           -> null
 * </code>
 */
public class SqlTypeMapper {

    /**
     * Lazy caches, one per class that classForSqlType returns. They are public and unsynchronized,
     * so concurrent first calls may each run classForName.
     */
    public static Class stringClass;
    public static Class inputStreamClass;
    public static Class booleanClass;
    public static Class shortClass;
    public static Class integerClass;
    public static Class longClass;
    public static Class floatClass;
    public static Class doubleClass;
    public static Class dateClass;
    public static Class bigDecimalClass;
    public static Class timeClass;
    public static Class timestampClass;

    /**
     * Instances of this class are not needed.
     */
    private SqlTypeMapper() {
    }

    /**
     * Returns the <code>Class</code> used to represent values from a database resultset. The SQL type is one of the
     * constants defined in <code>java.sql.Types</code>.
     */
    public static Class classForSqlType(int sqlType) {
        Class clazz;
        // Each case loads its class once and reuses the cached value afterwards. TINYINT widens to
        // Short, FLOAT maps to Double while REAL maps to Float, and CLOB maps to InputStream, not
        // String. Unlisted codes, including vendor-specific ones, give null, so callers must
        // handle null.
        switch (sqlType) {
            case Types.BIT :
            case Types.BOOLEAN :
                clazz =
                    booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean"));
                break;
            case Types.SMALLINT :
            case Types.TINYINT :
                clazz =
                    shortClass != null ? shortClass : (shortClass = classForName("java.lang.Short"));
                break;
            case Types.INTEGER :
                clazz =
                    integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer"));
                break;
            case Types.BIGINT :
                clazz =
                    longClass != null ? longClass : (longClass = classForName("java.lang.Long"));
                break;
            case Types.REAL :
                clazz =
                    floatClass != null ? floatClass : (floatClass = classForName("java.lang.Float"));
                break;
            case Types.FLOAT :
            case Types.DOUBLE :
                clazz =
                    doubleClass != null ? doubleClass : (doubleClass = classForName(
                        "java.lang.Double"));
                break;
            case Types.NUMERIC :
            case Types.DECIMAL :
                clazz =
                    bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName(
                        "java.math.BigDecimal"));
                break;
            case Types.CHAR :
            case Types.VARCHAR :
            case Types.LONGVARCHAR :
                clazz =
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"));
                break;
            case Types.BINARY :
            case Types.VARBINARY :
            case Types.LONGVARBINARY :
            case Types.CLOB :
            case Types.BLOB :
                clazz =
                    inputStreamClass != null ? inputStreamClass : (inputStreamClass = classForName(
                        "java.io.InputStream"));
                break;
            case Types.DATE :
                clazz = dateClass != null ? dateClass : (dateClass = classForName("java.util.Date"));
                break;
            case Types.TIME :
                clazz = timeClass != null ? timeClass : (timeClass = classForName("java.sql.Time"));
                break;
            case Types.TIMESTAMP :
                clazz =
                    timestampClass != null
                        ? timestampClass
                        : (timestampClass = classForName("java.sql.Timestamp"));
                break;
            case Types.NULL :
            case Types.OTHER :
            case Types.JAVA_OBJECT :
            case Types.DISTINCT :
            case Types.STRUCT :
            case Types.ARRAY :
            case Types.REF :
            default :
                clazz = null;
        }
        return clazz;
    }

    /**
     * Returns the <code>Class</code> with the specified name.
     */
    public static Class classForName(String name) {
        try {
            // ClassNotFoundException is turned into an unchecked error so callers need no throws
            // clause. Every name passed in here is a core JDK class.
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
