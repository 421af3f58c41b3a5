package coldfusion.bootstrap.example;

import coldfusion.runtime.CFPage;
import coldfusion.sql.QueryTable;
import coldfusion.tagext.io.GraphTag;

import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

/** chart.cfm: a bar chart of a query's monthly sales, drawn by the chart tag. */
public class ChartPage extends CFPage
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
        run(chart);
        return null;
    }

    /** Runs a tag as the compiler's code does: start, buffered body, end. */
    private void run(Tag tag) throws Exception
    {
        if (tag.doStartTag() == BodyTag.EVAL_BODY_BUFFERED && tag instanceof BodyTag)
        {
            BodyContent body = pageContext.pushBody();
            ((BodyTag) tag).setBodyContent(body);
            ((BodyTag) tag).doInitBody();
            ((BodyTag) tag).doAfterBody();
            pageContext.popBody();
        }
        tag.doEndTag();
        tag.release();
    }
}
