package coldfusion.graph;

import coldfusion.runtime.Cast;
import coldfusion.sql.QueryTable;

import java.util.ArrayList;
import java.util.List;

/** A series of a chart: points given one by one and/or read from a query's item and value columns. */
public class GraphDataSeries
{
    private final List points = new ArrayList();
    private String chartType;
    private String colorList;
    private String foreColor;
    private String itemColumn;
    private String valueColumn;
    private QueryTable query;

    public void addDataPoint(GraphDataPoint p) { points.add(p); }
    public void setChartType(String type) { this.chartType = type; }
    public String getChartType() { return chartType; }
    public void setColorList(String colors) { this.colorList = colors; }
    public void setForeColor(String color) { this.foreColor = color; }
    public void setItemColumn(String column) { this.itemColumn = column; }
    public void setValueColumn(String column) { this.valueColumn = column; }
    public void setQuery(QueryTable query) { this.query = query; }

    /** The points of the series: those added, then one per query row. */
    public List getPoints()
    {
        List all = new ArrayList(points);
        if (query != null && valueColumn != null)
        {
            query.beforeFirst();
            while (query.next())
            {
                Object item = itemColumn == null ? String.valueOf(query.getRow()) : query.getObject(itemColumn);
                Object value = query.getObject(valueColumn);
                all.add(new GraphDataPoint(String.valueOf(item), value == null ? 0 : Cast._double(value)));
            }
        }
        return all;
    }
}
