/*
 * Maps a java.sql.Types code to the Java class used for its values. Text types map to String,
 * exact numerics to BigDecimal, and binary and large-object types to InputStream. Structured,
 * user-defined and unknown codes give null.
 */
package com.elsanex.designer;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

public final class SqlTypeClasses {
	private SqlTypeClasses() {}
	
	public static Class getJavaClass(int sqlType)
	{
		switch(sqlType)
		{
		case Types.CHAR:
		{
			return String.class;
		}
		case Types.VARCHAR:
		{
			return String.class;
		}
		case Types.LONGVARCHAR:
		{
			return String.class;
		}
		case Types.NUMERIC:
		{
			return BigDecimal.class;
		}
		case Types.DECIMAL:
		{
			return BigDecimal.class;
		}
		case Types.BIT:
		{
			return Boolean.class;
		}
		case Types.BOOLEAN:
		{
			return Boolean.class;
		}
		case Types.TINYINT:
		{
			// TINYINT is widened to Short rather than Byte.
			return Short.class;
		}
		case Types.SMALLINT:
		{
			return Short.class;
		}
		case Types.INTEGER:
		{
			return Integer.class;
		}
		case Types.BIGINT:
		{
			return Long.class;
		}
		case Types.REAL:
		{
			return Float.class;
		}
		// SQL FLOAT maps to Double, while REAL maps to Float.
		case Types.FLOAT:
		{
			return Double.class;
		}
		case Types.DOUBLE:
		{
			return Double.class;
		}
		case Types.BINARY:
		{
			return InputStream.class;
		}
		case Types.VARBINARY:
		{
			return InputStream.class;
		}
		case Types.LONGVARBINARY:
		{
			return InputStream.class;
		}
		case Types.DATE:
		{
			// DATE maps to java.util.Date, while TIME and TIMESTAMP use the java.sql classes.
			return Date.class;
		}
		case Types.TIME:
		{
			return Time.class;
		}
		case Types.TIMESTAMP:
		{
			return Timestamp.class;
		}
		// CLOB is read as a stream, like BLOB, not as a String.
		case Types.CLOB:
		{
			return InputStream.class;
		}
		case Types.BLOB:
		{
			return InputStream.class;
		}
		case Types.ARRAY:
		{
			// From here on the result is null, so callers must handle a missing class for these
			// codes and for any code not listed.
			return null;
		}
		case Types.DISTINCT:
		{
			return null;
		}
		case Types.STRUCT:
		{
			return null;
		}
		case Types.REF:
		{
			return null;
		}
		case Types.JAVA_OBJECT :
		{
			return null;
		}
		default :
		{
			return null;
		}
	}
}
}
