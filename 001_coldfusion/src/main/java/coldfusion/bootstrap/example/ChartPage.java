package coldfusion.bootstrap.example;

import coldfusion.sql.QueryTable;
import coldfusion.tagext.io.GraphTag;

/** chart.cfm: a bar chart of a query's monthly sales, drawn by the chart tag. */
public class ChartPage extends ExamplePage
{
    protected Object runPage() throws Exception
    {
        QueryTable sales = new QueryTable(new String[] { "month", "total" });
        sales.addRow(new Object[] { "Jan", Double.valueOf(120) });
        sales.addRow(new Object[] { "Feb", Double.valueOf(95) });
        sales.addRow(new Object[] { "Mar", Double.valueOf(150) });
        pageContext.setAttribute("sales", sales);
        pageContext.getOut().write("<h1>Sales</h1>");
        GraphTag chart = new GraphTag();
        chart.setPageContext(pageContext);
        chart.setType("bar");
        chart.setQuery("sales");
        chart.setItemColumn("month");
        chart.setValueColumn("total");
        chart.setFileFormat("png");
        chart.setGraphWidth(400);
        chart.setGraphHeight(300);
        runTag(chart, null, null);
        return null;
    }
}
