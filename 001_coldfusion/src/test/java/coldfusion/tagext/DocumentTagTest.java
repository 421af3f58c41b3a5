/*
 * Runs the document tag around page output and reads back the bytes it stores in the page context
 * under its name attribute. Each test builds a fresh request context through Http, configures a
 * DocumentTag (sometimes with nested section or item tags), and runs it through Tags.run with a
 * body lambda that writes HTML. It then parses the result with PdfReader and searches a page's raw
 * content stream for text-showing operators such as "(Invoice)Tj". The FusionContext that
 * Http.context binds to the thread is released after every test.
 */
package coldfusion.tagext;

import static org.junit.jupiter.api.Assertions.*;

import coldfusion.filter.FusionContext;
import coldfusion.testsupport.Http;
import coldfusion.testsupport.Tags;
import coldfusion.tagext.lang.DocumentTag;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** cfdocument turns the page's HTML into a PDF. */
class DocumentTagTest
{
    /**
     * Http.context binds the request context to the current thread, so it is unbound after each
     * test; otherwise the next test would start with this one's context.
     */
    @AfterEach
    void unbind()
    {
        FusionContext.unbind(null);
    }

    @Test
    void bodyBecomesPdf() throws Exception
    {
        Http http = new Http();
        FusionContext fc = http.context("/tmp/doc.cfm");
        DocumentTag tag = new DocumentTag();
        tag.setPageContext(fc.pageContext);
        tag.setFormat("pdf");
        tag.setName("doc");
        tag.setPagetype("A4");
        tag.setHeadercontent("<p>ACME invoices</p>");
        tag.setFootercontent("<p>page {currentpagenumber} of {totalpagecount}</p>");
        // The lambda is the tag body: what it writes to the page output becomes the document's
        // content and is not sent to the response.
        Tags.run(tag, null, fc.pageContext, pc -> pc.getOut().write("<html><body><h1>Invoice</h1><p>Total 42</p></body></html>"));
        byte[] pdf = (byte[]) fc.pageContext.getAttribute("doc");
        assertNotNull(pdf);
        // A PDF file begins with the ASCII bytes "%PDF"; ISO-8859-1 maps each byte to one char, so
        // the first four bytes compare exactly.
        assertEquals("%PDF", new String(pdf, 0, 4, "ISO-8859-1"));
        // Pages are numbered from 1; decoding the content stream as ISO-8859-1 keeps every byte,
        // so text operators can be matched as plain strings.
        String page = new String(new com.lowagie.text.pdf.PdfReader(pdf).getPageContent(1), "ISO-8859-1");
        assertTrue(page.contains("(Invoice)Tj"), "the body");
        // The header phrase is drawn as two separate strings, so each piece is matched on its own
        // rather than the whole phrase.
        assertTrue(page.contains("(ACME )Tj") && page.contains("(invoices)Tj"), "the header");
        // The footer placeholders are filled per page; with a one-page document both the current
        // page number and the total are 1.
        assertTrue(page.contains("(page 1 of 1)Tj"), "the footer with page number and count");
        assertTrue(page.contains("/img0 Do"), "the Developer edition's watermark");
    }

    @Test
    void sectionsCountTheirPagesTogether() throws Exception
    {
        Http http = new Http();
        FusionContext fc = http.context("/tmp/doc.cfm");
        DocumentTag doc = new DocumentTag();
        doc.setPageContext(fc.pageContext);
        doc.setFormat("pdf");
        doc.setName("book");
        doc.setFootercontent("<p>page {currentpagenumber} of {totalpagecount}</p>");
        // Two sections each start their own page, so the footer on page 2 reading "page 2 of 2"
        // shows the count runs across sections rather than restarting in each.
        Tags.run(doc, null, fc.pageContext, pc -> {
            for (String chapter : new String[] { "One", "Two" })
            {
                coldfusion.tagext.lang.DocumentSectionTag section = new coldfusion.tagext.lang.DocumentSectionTag();
                section.setParent(doc);
                section.setPageContext(pc);
                Tags.run(section, doc, pc, body -> body.getOut().write("<h2>Chapter " + chapter + "</h2>"));
            }
        });
        com.lowagie.text.pdf.PdfReader reader = new com.lowagie.text.pdf.PdfReader((byte[]) fc.pageContext.getAttribute("book"));
        assertEquals(2, reader.getNumberOfPages());
        String second = new String(reader.getPageContent(2), "ISO-8859-1");
        assertTrue(second.contains("(Chapter Two)Tj"), second);
        assertTrue(second.contains("(page 2 of 2)Tj"), second);
    }

    @Test
    void pageBreakItemStartsANewPage() throws Exception
    {
        Http http = new Http();
        FusionContext fc = http.context("/tmp/doc.cfm");
        DocumentTag doc = new DocumentTag();
        doc.setPageContext(fc.pageContext);
        doc.setFormat("pdf");
        doc.setName("two");
        Tags.run(doc, null, fc.pageContext, pc -> {
            pc.getOut().write("<p>First</p>");
            coldfusion.tagext.lang.DocumentItemTag item = new coldfusion.tagext.lang.DocumentItemTag();
            item.setType("pagebreak");
            // A pagebreak item has no body, so null is passed; it pushes "Second" onto page 2,
            // giving two pages in all.
            Tags.run(item, doc, pc, null);
            pc.getOut().write("<p>Second</p>");
        });
        com.lowagie.text.pdf.PdfReader reader = new com.lowagie.text.pdf.PdfReader((byte[]) fc.pageContext.getAttribute("two"));
        assertEquals(2, reader.getNumberOfPages());
        assertTrue(new String(reader.getPageContent(2), "ISO-8859-1").contains("(Second)Tj"));
    }

    @Test
    void sectionHeaderAttributeIsItsHeader() throws Exception
    {
        Http http = new Http();
        FusionContext fc = http.context("/tmp/doc.cfm");
        DocumentTag doc = new DocumentTag();
        doc.setPageContext(fc.pageContext);
        doc.setFormat("pdf");
        doc.setName("letter");
        Tags.run(doc, null, fc.pageContext, pc -> {
            // Unlike the sections above, this one gets no setParent or setPageContext call; the
            // document and page context reach it only through the Tags.run arguments.
            coldfusion.tagext.lang.DocumentSectionTag section = new coldfusion.tagext.lang.DocumentSectionTag();
            section.setHeadercontent("<p>Letterhead</p>");
            Tags.run(section, doc, pc, body -> body.getOut().write("<p>Text</p>"));
        });
        String page = new String(new com.lowagie.text.pdf.PdfReader((byte[]) fc.pageContext.getAttribute("letter")).getPageContent(1), "ISO-8859-1");
        assertTrue(page.contains("(Letterhead)Tj"), page);
    }

    @Test
    void flashPaperFormatAndErrorPaths() throws Exception
    {
        Http http = new Http();
        FusionContext fc = http.context("/tmp/doc.cfm");
        DocumentTag tag = new DocumentTag();
        tag.setPageContext(fc.pageContext);
        tag.setFormat("flashpaper");
        tag.setName("fp");
        Tags.run(tag, null, fc.pageContext, pc -> pc.getOut().write("<p>paper</p>"));
        // Flash paper output is only checked to be non-empty; its bytes are not parsed.
        assertTrue(((byte[]) fc.pageContext.getAttribute("fp")).length > 0);

        DocumentTag bad = new DocumentTag();
        // Unknown format and orientation values are rejected by the setters themselves, before any
        // page context is set.
        assertThrows(coldfusion.document.DocumentUnknownFormatException.class, () -> bad.setFormat("doc"));
        assertThrows(coldfusion.document.DocumentInvalidOrientationException.class, () -> bad.setOrientation("sideways"));

        DocumentTag outer = new DocumentTag();
        outer.setPageContext(fc.pageContext);
        DocumentTag inner = new DocumentTag();
        inner.setFormat("pdf");
        inner.setParent(outer);
        inner.setPageContext(fc.pageContext);
        // A document tag whose parent is another document tag fails at doStartTag, before any body
        // would run.
        assertThrows(coldfusion.document.DocumentInvalidParentTagException.class, inner::doStartTag);
    }
}
