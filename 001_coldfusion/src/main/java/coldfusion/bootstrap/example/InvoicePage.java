package coldfusion.bootstrap.example;

import coldfusion.tagext.lang.DocumentTag;

/** invoice.cfm: the page's HTML turned into an A4 PDF, sent as the response. */
public class InvoicePage extends ExamplePage
{
    protected Object runPage() throws Exception
    {
        DocumentTag document = new DocumentTag();
        document.setPageContext(pageContext);
        document.setFormat("pdf");
        document.setPagetype("A4");
        runTag(document, null, () -> pageContext.getOut().write(
            "<html><body><h1>Invoice 17</h1><table><tr><td>Paper</td><td>12.00</td></tr>"
                + "<tr><td>Pens</td><td>4.50</td></tr></table><p>Total 16.50</p></body></html>"));
        return null;
    }
}
