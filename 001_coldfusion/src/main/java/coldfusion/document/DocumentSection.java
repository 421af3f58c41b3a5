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
        this.parameters = parameters;
        this.stormBase = stormBase;
        Object format = parameters.get("pageformatObj");
        if (format instanceof StormPageFormat)
            printer.setStormPageFormat((StormPageFormat) format);
    }

    public int getSectiontotalpagecount()
    {
        return printer.getPageCount();
    }

    /** Adds this section's pages to the document. */
    public void print() throws Exception
    {
        Document document = (Document) parameters.get("documentObj");
        Object writer = parameters.get("writerObj");
        if (!document.isOpen())
            document.open();
        Rectangle size = document.getPageSize();
        int pages = printer.getPageCount();
        for (int i = 0; i < pages; i++)
        {
            document.newPage();
            Graphics2D g = writer instanceof FlashPaperWriter
                ? ((FlashPaperWriter) writer).getDirectContent().createGraphics(size.width(), size.height())
                : ((PdfWriter) writer).getDirectContent().createGraphics(size.width(), size.height());
            try
            {
                printer.print(g, i);
            }
            finally
            {
                g.dispose();
            }
            if (document instanceof CFDocument)
                ((CFDocument) document).setCurrentPageNumber(((CFDocument) document).getCurrentPageNumber() + 1);
        }
    }

    public void releaseStormBase()
    {
        printer.dispose();
        if (stormBase != null)
        {
            stormBase.dispose();
            stormBase = null;
        }
    }
}
