/*
 * Renders an HTML snippet into the top or bottom margin band of each printed page. The constructor
 * stores the settings and registers a MyCallbackViewString with the StormBase, and paint later
 * reads back the viewport that callback recorded when the base rendered the HTML. For each page,
 * paint fills in the page-number placeholders, renders the HTML, and gets a printer from the
 * viewport's pilot. It then sizes the printer's page format to the margin band, shifts the
 * graphics origin onto that band, prints, restores the transform and disposes the printer.
 */
package com.icesoft.util.PageDecorator;

import coldfusion.document.CFDocument;
import coldfusion.document.DocumentImageRetriever;
import coldfusion.document.DocumentInvalidHeaderFooterSizeException;
import coldfusion.runtime.StringFunc;

import com.lowagie.text.pdf.PdfGraphics2D;

import ice.storm.CallbackAdapter;
import ice.storm.ContentLoader;
import ice.storm.Pilot;
import ice.storm.StormBase;
import ice.storm.StormPrinter;
import ice.storm.Viewport;
import ice.storm.print.PageDecoration;
import ice.storm.print.StormPageFormat;
import ice.util.unit.PointUnit;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Panel;
import java.awt.geom.AffineTransform;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;

public class HeaderFooterDecoration implements PageDecoration {
    /**
     * HTML template, kept unchanged; the placeholder tokens are substituted into a fresh copy on
     * every paint.
     */
    private String htmlcontent = null;
    private final String CURRENTPAGENUMBER = "{currentpagenumber}";
    private final String TOTALPAGECOUNT = "{totalpagecount}";
    private CFDocument doc = null;
    /**
     * A value of 1 selects the header band; any other value selects the footer band.
     */
    private int location = 0;
    private StormBase base = null;
    private String charset = null;
    private URL baseurl = null;
    /**
     * Applied to the HTML page format, and also multiplied by the printer width to decide whether
     * scale-to-fit is needed.
     */
    private double scale = 0;
    private boolean bgvisible = true;

    public HeaderFooterDecoration(StormBase base, String htmlText,
            CFDocument document, String charset, URL baseurl, double scale,
            boolean bgvisible, int location) throws Exception {
        try {
            this.htmlcontent = htmlText;
            this.doc = document;
            this.location = location;
            this.charset = charset;
            this.base = base;
            this.baseurl = baseurl;
            this.scale = scale;
            this.bgvisible = bgvisible;
            // paint casts base.getViewportCallback() back to MyCallbackViewString, so this
            // registration must happen before any paint call.
            MyCallbackViewString myCallbackViewString = new MyCallbackViewString(
                    this);
            myCallbackViewString.registerWith(base);

        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Page numbers come from doc, not from currentPageIndex or pageCount.
     */
    public void paint(Graphics g, int currentPageIndex, int pageCount,
            StormPageFormat pageFormat) {
        Graphics2D g2d = (Graphics2D) g;
        MyCallbackViewString mcvs = null;
        Pilot pilot = null;
        StormPrinter printer = null;
        try {
            // update for current page number and total page count
            String updatedHtmlContent = new String(htmlcontent);
            String currentpagenumber = String
                    .valueOf(doc.getCurrentPageNumber() + 1);
            String totalpagenumber = String.valueOf(doc.getTotalPageCount());
            // Replaces every occurrence of each token. For example, if doc reports page index 2 of
            // 5, "Page {currentpagenumber} of {totalpagecount}" becomes "Page 3 of 5".
            updatedHtmlContent = StringFunc.Replace(htmlcontent,
                    CURRENTPAGENUMBER, currentpagenumber, "ALL", true);
            updatedHtmlContent = StringFunc.Replace(updatedHtmlContent,
                    TOTALPAGECOUNT, totalpagenumber, "ALL", true);
            try {
                // The same charset both encodes the bytes and is declared in the content type, so
                // the renderer decodes them as they were written. An unknown charset name throws
                // here.
                InputStream in = new ByteArrayInputStream(updatedHtmlContent
                        .getBytes(charset));
                ContentLoader cl = new ContentLoader(baseurl, in,
                        "text/html; charset=" + charset);

                base.renderContentFully(cl, "HeaderFooterDecoration");
                mcvs = (MyCallbackViewString) base.getViewportCallback();
                Viewport vp = mcvs.getViewPort();
                // If the callback recorded no viewport, nothing is drawn for this page; printer is
                // still null, so the finally block has nothing to dispose.
                if (null == vp) {
                    return;
                }
                DocumentImageRetriever ir = new DocumentImageRetriever();
                ir.retrieveImageSrc(vp);
                pilot = vp.getPilot();
                printer = pilot.createPrinter();
            } catch (Exception e) {
                // Any failure while loading or rendering surfaces as an unchecked RuntimeException
                // that carries only the original message.
                throw new RuntimeException(e.getMessage());
            }
            // Saved so the translation applied below can be undone after printing.
            AffineTransform trans = g2d.getTransform();
            StormPageFormat htmlPageFormat = printer.getStormPageFormat();
            // scale to fit when the scaled content is wider than the imageable area
            if ((scale * printer.getDimension().width) > htmlPageFormat
                    .getImageableWidth()) {
                // For example, a scale of 0.5 and a printer width of 1200 give 600; against an
                // imageable width of 540, scale-to-fit is turned on.
                htmlPageFormat.setScaleToFitEnabled(true);
            }

            htmlPageFormat.setScale(scale);
            htmlPageFormat.setBackgroundVisible(bgvisible);
            htmlPageFormat.setTextWrapping(true);
            htmlPageFormat.setHtmlSmartPaging(true);
            if (location == 1) {
                // A zero or negative margin 1 leaves no room for a header, so the exception
                // reports that margin index and its size.
                if (pageFormat.getMargin(1) <= 0) {
                    throw new DocumentInvalidHeaderFooterSizeException(
                            1, pageFormat
                                    .getMargin(1));
                } else {
                    // The band is as wide as the imageable area and as tall as margin 1, for
                    // example 540 by 72 points.
                    htmlPageFormat.setPageSize(new PointUnit(pageFormat
                            .getImageableWidth()), new PointUnit(pageFormat
                            .getMargin(1)));
                    // All four inner margins are zeroed so the HTML fills the whole band.
                    htmlPageFormat
                            .setMargin(new PointUnit(0.0), 2);
                    htmlPageFormat.setMargin(new PointUnit(0.0),
                            4);
                    htmlPageFormat
                            .setMargin(new PointUnit(0.0), 1);
                    htmlPageFormat.setMargin(new PointUnit(0.0),
                            3);
                    // Shifts right by margin 2 so the header lines up with the imageable area; y
                    // stays at the page's top edge.
                    g2d.translate(pageFormat.getMargin(2),
                            0.0);
                }
            } else { // FOOTER
                // The footer is validated on margin 3, but its height is computed from the page
                // dimensions below.
                if (pageFormat.getMargin(3) <= 0) {
                    throw new DocumentInvalidHeaderFooterSizeException(
                            3, pageFormat
                                    .getMargin(3));
                } else {
                    // Height is page height minus imageable height minus margin 1, for example 792
                    // − 648 − 72 = 72. The int cast truncates only the page height.
                    htmlPageFormat.setPageSize(new PointUnit(pageFormat
                            .getImageableWidth()), new PointUnit((int) pageFormat
                            .getPageHeight()
                            - pageFormat.getImageableHeight()
                            - pageFormat.getMargin(1)));
                    htmlPageFormat
                            .setMargin(new PointUnit(0.0), 2);
                    htmlPageFormat.setMargin(new PointUnit(0.0),
                            4);
                    htmlPageFormat
                            .setMargin(new PointUnit(0.0), 1);
                    htmlPageFormat.setMargin(new PointUnit(0.0),
                            3);
                    // Moves the origin below margin 1 and the imageable area, for example y = 72 +
                    // 648 = 720.
                    g2d.translate(pageFormat.getMargin(2),
                            (int) (pageFormat
                                    .getMargin(1) + pageFormat
                                    .getImageableHeight()));
                }
            }

            printer.setStormPageFormat(htmlPageFormat);
            printer.print(g2d);
            g2d.setTransform(trans);
        } catch (IllegalArgumentException e) {
            throw e;
        } finally {
            if (printer != null) {
                printer.dispose();
            }
        }
    }

    /**
     * Records the viewport that the base hands to createTopLevelContainer and supplies a fresh
     * Panel as that viewport's container.
     */
    static class MyCallbackViewString extends CallbackAdapter {
        private Viewport viewport;
        private final HeaderFooterDecoration owner;

        MyCallbackViewString(HeaderFooterDecoration owner) {
            this.owner = owner;
        }

        // overrides CallbackAdapter.createTopLevelContainer(Viewport)
        public Container createTopLevelContainer(Viewport viewPort) {
            // Each call overwrites the field, so getViewPort returns the most recently created
            // viewport.
            viewport = viewPort;
            return (new Panel());
        }

        /*
         * Return the name of this viewPort
         */
        public String getViewPortName() {
            // Until createTopLevelContainer has run, viewport is null, and this call throws.
            return viewport.getId();
        }

        /*
         * @return the current Viewport of this MyCallbackViewString
         */
        public Viewport getViewPort() {
            return viewport;
        }

    }
}
