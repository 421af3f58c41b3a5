/*
 * Puts an editable combo into a toolbar and keeps it in two-way step with one ReportViewer. A
 * chosen or typed entry maps the fit labels to zoom modes and percentages to an explicit zoom.
 * Every viewer change writes the current mode or rounded percentage back into the combo. The combo
 * exists only after fill, and dispose unregisters the listener.
 */
package com.elsanex.designer.viewer.actions;

import com.elsanex.designer.viewer.ReportViewer;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/** Toolbar combo choosing the viewer's zoom: percentages, fit page, fit width, or a typed percentage. */
public class ZoomComboContributionItem extends ContributionItem implements ReportViewer.Listener {

    /**
     * apply compares the combo text against these with equals, so they must match the ITEMS
     * entries exactly.
     */
    static final String FIT_PAGE = "Fit Page";
    static final String FIT_WIDTH = "Fit Width";
    static final String[] ITEMS = { "50%", "75%", "100%", "125%", "150%", "200%", "400%", FIT_PAGE, FIT_WIDTH };

    private final ReportViewer viewer;
    private Combo combo;

    public ZoomComboContributionItem(ReportViewer viewer) {
        this.viewer = viewer;
        viewer.addListener(this);
    }

    public void fill(ToolBar parent, int index) {
        // The separator item hosts the combo, and its width is taken from the packed combo.
        ToolItem item = new ToolItem(parent, SWT.SEPARATOR, index);
        combo = new Combo(parent, SWT.DROP_DOWN);
        combo.setItems(ITEMS);
        combo.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                apply(combo.getText());
            }

            // Enter after typing a value arrives here, while list picks arrive at widgetSelected.
            public void widgetDefaultSelected(SelectionEvent e) {
                apply(combo.getText());
            }
        });
        combo.pack();
        item.setWidth(combo.getSize().x);
        item.setControl(combo);
        // Shows the viewer's current state as soon as the combo exists.
        update();
    }

    /** Applies a choice; text that is no percentage is ignored. */
    void apply(String text) {
        if (FIT_PAGE.equals(text)) {
            viewer.setZoomMode(ReportViewer.ZOOM_MODE_FIT_PAGE);
        } else if (FIT_WIDTH.equals(text)) {
            viewer.setZoomMode(ReportViewer.ZOOM_MODE_FIT_WIDTH);
        } else {
            // "125%" gives 1.25, while "abc" gives -1 and is ignored, leaving the typed text until
            // the next viewer change.
            double zoom = parsePercent(text);
            if (zoom > 0) {
                viewer.setZoom(zoom);
            }
        }
    }

    /** "150%" or "150" as 1.5; -1 for other text. */
    static double parsePercent(String text) {
        // Null counts as empty text, which fails to parse and yields -1.
        String t = text == null ? "" : text.trim();
        if (t.endsWith("%")) {
            t = t.substring(0, t.length() - 1).trim();
        }
        try {
            double percent = Double.parseDouble(t);
            // "0" and "-50%" both give -1.
            return percent > 0 ? percent / 100.0 : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void viewerChanged(ReportViewer viewer) {
        update();
    }

    public void update() {
        if (combo == null || combo.isDisposed()) {
            return;
        }
        switch (viewer.getZoomMode()) {
        case ReportViewer.ZOOM_MODE_FIT_PAGE:
            combo.setText(FIT_PAGE);
            break;
        case ReportViewer.ZOOM_MODE_FIT_WIDTH:
            combo.setText(FIT_WIDTH);
            break;
        default:
            // A fit zoom of 1.008 left by an earlier fit mode shows as "101%".
            combo.setText(Math.round(viewer.getZoom() * 100) + "%");
        }
        // Without a document the combo is disabled but keeps showing its text.
        combo.setEnabled(viewer.hasDocument());
    }

    public void dispose() {
        // Stops the viewer from calling update on this item once it is gone.
        viewer.removeListener(this);
        super.dispose();
    }
}
