/*
 * Drives ReportViewer's paging and zoom through JasperPrint objects with a chosen number of empty
 * pages. It reads the results through the viewer's getters and StatusBar.statusText. It also
 * covers a document with no pages and an unset document that shows a message instead.
 */
package com.elsanex.designer.viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.base.JRBasePrintPage;

import org.junit.jupiter.api.Test;

/** Paging and zoom of the preview, as the toolbar actions and the status bar see them. */
class ReportViewerTest {

    /**
     * Pages have a fixed size and no content; only their count matters here.
     */
    private static JasperPrint printWithPages(int pages) {
        JasperPrint print = new JasperPrint();
        print.setPageWidth(595);
        print.setPageHeight(842);
        for (int i = 0; i < pages; i++) {
            print.addPage(new JRBasePrintPage());
        }
        return print;
    }

    @Test
    void pagesThroughAFilledReport() {
        ReportViewer viewer = new ReportViewer(0);
        viewer.setDocument(printWithPages(3));

        assertEquals(0, viewer.getPageIndex());
        assertFalse(viewer.canGotoFirstPage());
        viewer.gotoLastPage();
        assertEquals(2, viewer.getPageIndex());
        assertFalse(viewer.canGotoLastPage());
        // On the last page a further step forward keeps the index at 2.
        viewer.gotoNextPage();
        assertEquals(2, viewer.getPageIndex());
        viewer.gotoPreviousPage();
        viewer.setZoom(1.5);
        // The index is 0-based and the text 1-based: after one step back the index is 1, giving
        // "Page 2", and a zoom of 1.5 shows as 150%.
        assertEquals("Page 2 of 3   150%", StatusBar.statusText(viewer));
    }

    @Test
    void showsTheMessageInsteadOfAMissingOrEmptyDocument() {
        ReportViewer viewer = new ReportViewer(0);
        viewer.setDocument(printWithPages(0));
        // A set document with zero pages has its own status text.
        assertEquals("The document has no pages", StatusBar.statusText(viewer));

        viewer.unsetDocument("No pages. Perhaps the data source is empty.");
        assertFalse(viewer.hasDocument());
        assertEquals(0, viewer.getPageCount());
        assertEquals("No pages. Perhaps the data source is empty.", StatusBar.statusText(viewer));
        // A negative zoom is not taken as is; the zoom stays above zero.
        viewer.setZoom(-1);
        assertTrue(viewer.getZoom() > 0);
    }
}
