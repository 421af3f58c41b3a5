/*
 * Prints one section's pages into the document held in the shared parameter table. The constructor
 * takes the section's printer, a copy of the table and its Storm base, and hands the table's page
 * format to the printer; print then draws each page through a new page graphics and paints header,
 * footer and watermark decorations over it; releaseStormBase frees the printer and base once
 * printing is done. The keys read are documentObj, writerObj, pageformatObj, charset, baseurl,
 * scale, backgroundvisible, header, footer and developeredition.
 */
package coldfusion.document;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;
import ice.storm.StormBase;
import ice.storm.StormPrinter;
import ice.storm.print.StormPageFormat;

import java.awt.Graphics2D;
import java.util.Hashtable;

/**
 * One rendered section of a document: its pages, printed into the document's writer page by
 * page.
 */
public class DocumentSection
{
    private final StormPrinter printer;
    private final Hashtable parameters;
    private StormBase stormBase;

    public DocumentSection(StormPrinter printer, Hashtable parameters, StormBase stormBase)
    {
        this.printer = printer;
        // The section keeps the settings it was made with (its header, footer and layout); a
        // section tag puts the document's back into the shared table before the pages are printed.
        this.parameters = new Hashtable(parameters);
        this.stormBase = stormBase;
        // The format is read from the table passed in, which holds the same entries as the copy; a
        // missing value or one of another type leaves the printer's format unchanged.
        Object format = parameters.get("pageformatObj");
        if (format instanceof StormPageFormat)
            printer.setStormPageFormat((StormPageFormat) format);
    }

    public int getSectiontotalpagecount()
    {
        return printer.getPageCount();
    }

    /**
     * The decorations of every page: the header and footer HTML, and on the Developer edition the
     * edition's watermark.
     */
    private java.util.List decorations(Document document) throws Exception
    {
        java.util.List list = new java.util.ArrayList();
        String charset = (String) parameters.get("charset");
        java.net.URL base = (java.net.URL) parameters.get("baseurl");
        Object scale = parameters.get("scale");
        // Scale is 100 when absent or not a number; backgroundvisible counts as true unless it is
        // Boolean.FALSE, so a missing entry keeps the background.
        double s = scale instanceof Number ? ((Number) scale).doubleValue() : 100;
        boolean bg = !Boolean.FALSE.equals(parameters.get("backgroundvisible"));
        if (document instanceof CFDocument)
        {
            Object header = parameters.get("header");
            // An empty or missing header or footer adds no decoration; the last argument, 1 or 2,
            // tells header from footer.
            if (header != null && header.toString().length() > 0)
                list.add(new com.icesoft.util.PageDecorator.HeaderFooterDecoration(new StormBase(), header.toString(),
                    (CFDocument) document, charset, base, s, bg, 1));
            Object footer = parameters.get("footer");
            if (footer != null && footer.toString().length() > 0)
                list.add(new com.icesoft.util.PageDecorator.HeaderFooterDecoration(new StormBase(), footer.toString(),
                    (CFDocument) document, charset, base, s, bg, 2));
        }
        // Only an exact Boolean.TRUE adds the watermark, and it is added last, so it is painted
        // after header and footer.
        if (Boolean.TRUE.equals(parameters.get("developeredition")))
            list.add(new com.icesoft.util.PageDecorator.WatermarkDecoration(
                coldfusion.server.ServiceFactory.getDocumentService().getWmimage()));
        return list;
    }

    /** Adds this section's pages to the document. */
    public void print() throws Exception
    {
        Document document = (Document) parameters.get("documentObj");
        Object writer = parameters.get("writerObj");
        // Opens the document when no earlier step has, so newPage below has a document to add to.
        if (!document.isOpen())
            document.open();
        Rectangle size = document.getPageSize();
        int pages = printer.getPageCount();
        java.util.List decorations = decorations(document);
        for (int i = 0; i < pages; i++)
        {
            // Each page gets a new document page and its own graphics the size of the document
            // page; a FlashPaperWriter yields a FlexGraphics2D, any other writer is cast to
            // PdfWriter.
            document.newPage();
            Graphics2D g = writer instanceof FlashPaperWriter
                ? ((FlashPaperWriter) writer).getDirectContent().createGraphics(size.width(), size.height())
                : ((PdfWriter) writer).getDirectContent().createGraphics(size.width(), size.height());
            try
            {
                printer.print(g, i);
                // Decorations are painted after the page body with the zero-based page index and
                // this section's page count, e.g. index 0 of 3.
                for (int d = 0; d < decorations.size(); d++)
                    ((ice.storm.print.PageDecoration) decorations.get(d)).paint(g, i, pages, printer.getStormPageFormat());
            }
            finally
            {
                // Disposing in finally ends the page's drawing even when printing throws.
                g.dispose();
            }
            // The document's running page number moves on by one per printed page, so it counts on
            // across sections.
            if (document instanceof CFDocument)
                ((CFDocument) document).setCurrentPageNumber(((CFDocument) document).getCurrentPageNumber() + 1);
        }
    }

    public void releaseStormBase()
    {
        // The printer is disposed on every call, the Storm base only on the first, since it is
        // then set to null.
        printer.dispose();
        if (stormBase != null)
        {
            stormBase.dispose();
            stormBase = null;
        }
    }
}
