package coldfusion.document;

import com.lowagie.text.DocWriter;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * Writer of the FlashPaper format. No FlashPaper movie encoder can be had, so the pages are
 * written in the portable document format that the FlashPaper printer itself consumed; drawing
 * goes through FlexGraphics2D, which keeps the page's links and alternative texts.
 */
public class FlashPaperWriter extends DocWriter
{
    /** The page content: graphics made on it are FlexGraphics2D. */
    public static class FlexContent
    {
        private final PdfContentByte content;
        private FlexGraphics2D last;

        FlexContent(PdfContentByte content)
        {
            this.content = content;
        }

        public FlexGraphics2D createGraphics(final float width, final float height)
        {
            last = new FlexGraphics2D(new java.util.function.Supplier()
            {
                public Object get()
                {
                    return content.createGraphics(width, height);
                }
            });
            return last;
        }

        /** Writes what was drawn on the current page into it; drawing goes on on the next page. */
        public void saveContent()
        {
            if (last != null)
                last.dispose();
        }
    }

    private final PdfWriter pdf;
    private FlexContent content;

    private FlashPaperWriter(CFDocument document, PdfWriter pdf)
    {
        super(document, new ByteArrayOutputStream());
        this.pdf = pdf;
    }

    public static FlashPaperWriter getInstance(CFDocument document, OutputStream os)
    {
        try
        {
            FlashPaperWriter writer = new FlashPaperWriter(document, PdfWriter.getInstance(document, os));
            // made for a document that is open already: the new writer's pages are opened too
            if (document.isOpen())
                document.open();
            return writer;
        }
        catch (DocumentException e)
        {
            throw new com.lowagie.text.ExceptionConverter(e);
        }
    }

    public FlexContent getDirectContent()
    {
        if (content == null)
            content = new FlexContent(pdf.getDirectContent());
        return content;
    }

    public void close()
    {
        if (content != null)
            content.saveContent();
        if (document.isOpen())
            document.close();
    }
}
