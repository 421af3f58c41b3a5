package coldfusion.runtime;

import coldfusion.sql.QueryTable;

/** A (row, column) view of a query; both count from 1. */
public class QueryVector
{
    private final QueryTable table;

    public QueryVector(QueryTable table)
    {
        this.table = table;
    }

    public int findColumn(String name)
    {
        return table.findColumn(name);
    }

    public String getData(int row, int column)
    {
        return table.getData(row, column);
    }
}
