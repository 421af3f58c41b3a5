package coldfusion.bootstrap.example;

import coldfusion.server.ServiceFactory;
import coldfusion.sql.QueryTable;
import coldfusion.tagext.search.IndexTag;
import coldfusion.verity.VerityServiceImpl;

import java.util.Map;

/** search.cfm: indexes the site's news (a query) into the "site" search collection. */
public class SearchPage extends ExamplePage
{
    protected Object runPage() throws Exception
    {
        QueryTable news = new QueryTable(new String[] { "id", "title", "text" });
        news.addRow(new Object[] { "news-1", "Opening", "The shop opens on Monday at nine." });
        news.addRow(new Object[] { "news-2", "Sale", "Paper and pens at half price this week." });
        pageContext.setAttribute("news", news);
        IndexTag index = new IndexTag();
        index.setCollection(ExampleSite.COLLECTION);
        index.setAction("update");
        index.setType("custom");
        index.setQuery("news");
        index.setKey("id");
        index.setTitle("title");
        index.setBody("text");
        index.setStatus("indexStatus");
        runTag(index, null, null);
        Map status = (Map) pageContext.getAttribute("indexStatus");
        Object count = ((VerityServiceImpl) ServiceFactory.getVerityService()).getCollectionInfo(ExampleSite.COLLECTION).get("DOCCOUNT");
        pageContext.getOut().write("<p>Indexed: inserted " + status.get("INSERTED") + ", updated " + status.get("UPDATED")
            + "; documents in the collection: " + count + "</p>");
        return null;
    }
}
