/*
 * Builds a result either from column names followed by addRow, or by copying another table or any
 * Query cell by cell; each row is an Object array sized to the column count. Reading goes through
 * getData by position, or through the cursor, which next moves and the get methods read.
 */
package coldfusion.sql;

import com.allaire.cfx.Query;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * A query result held in memory: named columns (matched without regard to case) and rows, with a
 * cursor. Rows and columns count from 1.
 */
public class QueryTable implements Query, java.io.Serializable
{
    private final List columns = new ArrayList();
    private final List rows = new ArrayList();
    /**
     * 0 means before the first row; 1..rowCount is the current row.
     */
    private int cursor = 0;

    public QueryTable(String[] columnNames)
    {
        for (int i = 0; i < columnNames.length; i++)
            columns.add(columnNames[i]);
    }

    public QueryTable(QueryTable src) throws SQLException
    {
        columns.addAll(src.columns);
        // Each row array is cloned, so the two tables share no row arrays, though they share the
        // cell objects; the copy's cursor starts at 0.
        for (int i = 0; i < src.rows.size(); i++)
            rows.add(((Object[]) src.rows.get(i)).clone());
    }

    public QueryTable(Query src) throws SQLException
    {
        String[] names = src.getColumns();
        if (names == null)
            throw new SQLException("query has no columns");
        for (int i = 0; i < names.length; i++)
            columns.add(names[i]);
        // The source is read 1-based and each value is stored at index minus one.
        for (int r = 1; r <= src.getRowCount(); r++)
        {
            Object[] row = new Object[names.length];
            for (int c = 1; c <= names.length; c++)
                row[c - 1] = src.getData(r, c);
            rows.add(row);
        }
    }

    /** Appends a row; the values are in column order. */
    public void addRow(Object[] values)
    {
        Object[] row = new Object[columns.size()];
        // Extra values are dropped and missing ones stay null: with 3 columns, {a,b,c,d} keeps a,
        // b and c, and {a} leaves two nulls.
        System.arraycopy(values, 0, row, 0, Math.min(values.length, row.length));
        rows.add(row);
    }

    public String[] getColumns()
    {
        return (String[]) columns.toArray(new String[columns.size()]);
    }

    public int getRowCount()
    {
        return rows.size();
    }

    public String getData(int row, int column)
    {
        Object o = ((Object[]) rows.get(row - 1))[column - 1];
        // A null cell reads as "".
        return o == null ? "" : o.toString();
    }

    /** 1-based index of the named column, or 0 when there is none. */
    public int findColumn(String name)
    {
        for (int i = 0; i < columns.size(); i++)
            if (((String) columns.get(i)).equalsIgnoreCase(name))
                return i + 1;
        return 0;
    }

    public void beforeFirst()
    {
        cursor = 0;
    }

    /**
     * With 2 rows this returns true (row 1), then true (row 2), then false with the cursor left at
     * 2.
     */
    public boolean next()
    {
        if (cursor < rows.size())
        {
            cursor++;
            return true;
        }
        return false;
    }

    public int getRow()
    {
        return cursor;
    }

    private Object[] currentRow()
    {
        if (cursor < 1 || cursor > rows.size())
            throw new IllegalStateException("no current row");
        return (Object[]) rows.get(cursor - 1);
    }

    public Object getObject(String column)
    {
        int i = findColumn(column);
        // An unknown column gives null without needing a current row; a known column throws
        // IllegalStateException when the cursor is outside 1..rowCount.
        return i == 0 ? null : currentRow()[i - 1];
    }

    public Object getObject(int column)
    {
        return currentRow()[column - 1];
    }

    public String getString(int column)
    {
        Object o = getObject(column);
        return o == null ? null : o.toString();
    }

    public String getString(String column)
    {
        Object o = getObject(column);
        return o == null ? null : o.toString();
    }
}
