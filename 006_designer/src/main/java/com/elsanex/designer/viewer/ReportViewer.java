/*
 * Holds a JasperPrint, a 0-based page index and a zoom. It renders the current page through
 * JasperPrintManager into an AWT image, copies that into an SWT Image, and draws it with a margin
 * on a canvas inside a scrolled area. Every state change goes through changed(), which first
 * rerenders and then notifies a copy of the listener list. Fit modes recompute the zoom from the
 * scrolled area's client size when the document or mode is set and on each resize. Before
 * createControl runs, changes only update fields and notify listeners.
 */
package com.elsanex.designer.viewer;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Shows one page of a filled report (a JasperPrint) at a zoom, or a message when there is no
 * document. Pages are rendered by JasperReports into images. Page and zoom changes are told to
 * the registered listeners (toolbar actions, status bar).
 */
public class ReportViewer {

    /** Told whenever the document, the page or the zoom changes. */
    public interface Listener {
        /**
         * Called after the viewer's fields and page image are already updated.
         */
        void viewerChanged(ReportViewer viewer);
    }

    /**
     * NONE keeps the explicit zoom, FIT_PAGE uses the smaller of the width and height fits, and
     * FIT_WIDTH uses the width fit alone.
     */
    public static final int ZOOM_MODE_NONE = 0;
    public static final int ZOOM_MODE_FIT_PAGE = 1;
    public static final int ZOOM_MODE_FIT_WIDTH = 2;

    /**
     * Background pixels on every side of the page, counted twice in the canvas size and in the fit
     * calculations.
     */
    private static final int MARGIN = 10;

    private final int style;
    /**
     * Raw list of Listener objects; addListener keeps it free of duplicates.
     */
    private final List listeners = new ArrayList();
    private JasperPrint document;
    /**
     * Starts empty; setDocument sets it to null and a render failure sets it to an error text.
     */
    private String message = "";
    /**
     * Reset to 0 whenever the document is set or dropped.
     */
    private int pageIndex;
    /**
     * Scale passed to printPageToImage; 1.0 renders the page at its own pixel size.
     */
    private double zoom = 1.0;
    private int zoomMode = ZOOM_MODE_NONE;
    private ScrolledComposite scroll;
    private Canvas canvas;
    /**
     * Image of the current page at the current zoom, owned and disposed by the viewer; null when
     * nothing is rendered.
     */
    private Image pageImage;

    /** @param style SWT style bits of the scrolled area (e.g. SWT.BORDER) */
    public ReportViewer(int style) {
        this.style = style;
    }

    public Control createControl(Composite parent) {
        // Scroll bars are always added to the caller's style bits.
        scroll = new ScrolledComposite(parent, style | SWT.H_SCROLL | SWT.V_SCROLL);
        // NO_BACKGROUND is safe because paint fills the whole client area itself.
        canvas = new Canvas(scroll, SWT.NO_BACKGROUND | SWT.DOUBLE_BUFFERED);
        scroll.setContent(canvas);
        canvas.addPaintListener(new PaintListener() {
            public void paintControl(PaintEvent e) {
                paint(e);
            }
        });
        scroll.addControlListener(new ControlAdapter() {
            public void controlResized(ControlEvent e) {
                // In a fit mode the zoom is recomputed before rerendering; listeners are not
                // notified here.
                if (zoomMode != ZOOM_MODE_NONE) {
                    updateZoomForMode();
                }
                refreshPage();
            }
        });
        canvas.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                // Frees the native page image together with the canvas.
                disposeImage();
            }
        });
        // Renders any document that was set before the control existed.
        refreshPage();
        return scroll;
    }

    // ---------------------------------------------------------------- document

    public void setDocument(JasperPrint print) {
        document = print;
        message = null;
        pageIndex = 0;
        // The fit zoom is recomputed for the new page size before changed() renders.
        if (zoomMode != ZOOM_MODE_NONE) {
            updateZoomForMode();
        }
        changed();
    }

    /** Drops the document and shows the message instead. */
    public void unsetDocument(String message) {
        document = null;
        // Null becomes "", so paint and the status bar get a string.
        this.message = message == null ? "" : message;
        pageIndex = 0;
        changed();
    }

    public boolean hasDocument() {
        return document != null;
    }

    public JasperPrint getDocument() {
        return document;
    }

    public String getMessage() {
        return message;
    }

    // ---------------------------------------------------------------- pages

    public int getPageCount() {
        return document == null || document.getPages() == null ? 0 : document.getPages().size();
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /** Shows the page (0-based); out-of-range indexes are ignored. */
    public void setPageIndex(int index) {
        // An equal index neither rerenders nor notifies, and with no pages every index is
        // rejected.
        if (index >= 0 && index < getPageCount() && index != pageIndex) {
            pageIndex = index;
            changed();
        }
    }

    public boolean canGotoFirstPage() {
        return pageIndex > 0;
    }

    public boolean canGotoLastPage() {
        // With 5 pages this is true on indexes 0 to 3; with 0 pages it compares against -1 and is
        // false.
        return pageIndex < getPageCount() - 1;
    }

    public void gotoFirstPage() {
        setPageIndex(0);
    }

    public void gotoPreviousPage() {
        setPageIndex(pageIndex - 1);
    }

    public void gotoNextPage() {
        setPageIndex(pageIndex + 1);
    }

    public void gotoLastPage() {
        setPageIndex(getPageCount() - 1);
    }

    // ---------------------------------------------------------------- zoom

    public double getZoom() {
        return zoom;
    }

    /** Sets an explicit zoom (1.0 = actual size); leaves the fit modes. */
    public void setZoom(double zoom) {
        // Zero or negative values are ignored; leaving fit mode stops resizes from overwriting the
        // zoom.
        if (zoom > 0) {
            this.zoom = zoom;
            this.zoomMode = ZOOM_MODE_NONE;
            changed();
        }
    }

    public int getZoomMode() {
        return zoomMode;
    }

    /** Fits the page or its width into the visible area, now and when the area is resized. */
    public void setZoomMode(int mode) {
        // updateZoomForMode treats any value other than NONE and FIT_PAGE as a width fit.
        zoomMode = mode;
        if (zoomMode != ZOOM_MODE_NONE) {
            updateZoomForMode();
        }
        changed();
    }

    private void updateZoomForMode() {
        if (document == null || scroll == null || scroll.isDisposed()) {
            return;
        }
        Rectangle area = scroll.getClientArea();
        // Example: a 620x900 client area and a 595x842 page give fitWidth 600/595 ≈ 1.008 and
        // fitHeight 880/842 ≈ 1.045, so FIT_PAGE takes 1.008. The Math.max calls guard against a
        // zero page size.
        double fitWidth = (area.width - 2.0 * MARGIN) / Math.max(1, document.getPageWidth());
        double fitHeight = (area.height - 2.0 * MARGIN) / Math.max(1, document.getPageHeight());
        double z = zoomMode == ZOOM_MODE_FIT_PAGE ? Math.min(fitWidth, fitHeight) : fitWidth;
        // An area no larger than the two margins yields z ≤ 0, and the old zoom is kept.
        if (z > 0) {
            zoom = z;
        }
    }

    // ---------------------------------------------------------------- listeners

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    private void changed() {
        refreshPage();
        // Iterating a copy lets listeners add or remove themselves during notification.
        for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();) {
            ((Listener) it.next()).viewerChanged(this);
        }
    }

    // ---------------------------------------------------------------- rendering

    private void refreshPage() {
        if (canvas == null || canvas.isDisposed()) {
            return;
        }
        disposeImage();
        Point size;
        if (document != null && getPageCount() > 0) {
            try {
                // The zoom is narrowed to float, and the returned image is cast to BufferedImage
                // for the pixel copy.
                pageImage = toSwtImage((BufferedImage) JasperPrintManager.printPageToImage(document,
                        pageIndex, (float) zoom));
                Rectangle b = pageImage.getBounds();
                // The canvas covers the image plus a margin on both sides, so the scroll bars
                // reach the whole page.
                size = new Point(b.width + 2 * MARGIN, b.height + 2 * MARGIN);
            } catch (JRException e) {
                // pageImage stays null after this, so paint shows this text instead of a page.
                message = "Cannot show the page: " + e.getMessage();
                size = new Point(1, 1);
            }
        } else {
            // paint grows the canvas to the visible area when there is a message to draw.
            size = new Point(1, 1);
        }
        canvas.setSize(size);
        canvas.redraw();
    }

    private Image toSwtImage(BufferedImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        // A 24-bit direct palette with red, green and blue masks matching the ints from getRGB
        // once alpha is removed.
        ImageData data = new ImageData(w, h, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            // Copies one row at a time, so the buffer holds only w ints.
            image.getRGB(0, y, w, 1, row, 0, w);
            for (int x = 0; x < w; x++) {
                // Drops the alpha byte, so 0xFF336699 becomes 0x336699.
                row[x] &= 0xFFFFFF;
            }
            data.setPixels(0, y, w, row, 0);
        }
        return new Image(canvas.getDisplay(), data);
    }

    private void paint(PaintEvent e) {
        Rectangle area = canvas.getClientArea();
        e.gc.setBackground(canvas.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
        e.gc.fillRectangle(area);
        if (pageImage != null && document != null) {
            e.gc.drawImage(pageImage, MARGIN, MARGIN);
            Rectangle b = pageImage.getBounds();
            e.gc.setForeground(canvas.getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
            // Draws a one-pixel gray frame just outside the image, from MARGIN-1 to MARGIN+width.
            e.gc.drawRectangle(MARGIN - 1, MARGIN - 1, b.width + 1, b.height + 1);
        } else if (message != null && message.length() > 0) {
            Rectangle visible = scroll.getClientArea();
            // Without this the text would be clipped to the 1x1 canvas that refreshPage set.
            canvas.setSize(Math.max(visible.width, 1), Math.max(visible.height, 1));
            e.gc.drawText(message, MARGIN, MARGIN, true);
        }
    }

    private void disposeImage() {
        // Safe to call repeatedly, because the field is cleared after disposal.
        if (pageImage != null) {
            pageImage.dispose();
            pageImage = null;
        }
    }
}
