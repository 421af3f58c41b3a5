package coldfusion.sql;

import java.util.ArrayList;
import java.util.List;

/** One named column of a query result: its cells in row order. */
public class QueryColumn implements Cloneable, java.io.Serializable
{
    private final String name;
    private List cells = new ArrayList();

    public QueryColumn(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public List getCells()
    {
        return cells;
    }

    public Object clone()
    {
        QueryColumn c = new QueryColumn(name);
        c.cells = new ArrayList(cells);
        return c;
    }
}
