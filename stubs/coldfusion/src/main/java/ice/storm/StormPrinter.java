// Stand-in for the HTML renderer's (ice.storm) printer: paints laid-out HTML onto a Graphics2D,
// one page of the page format at a time (margins, scale, scale-to-fit, background on or off). The
// content after a forced page break is a printer of its own, whose pages follow this one's.
package ice.storm;

import ice.storm.print.StormPageFormat;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.Shape;

import javax.swing.JComponent;

public class StormPrinter {
    private JComponent view;
    private StormPageFormat format = new StormPageFormat();
    private StormPrinter next;

    public StormPrinter(JComponent view) {
        this.view = view;
    }

    public StormPrinter(JComponent view, StormPrinter next) {
        this.view = view;
        this.next = next;
    }

    public StormPageFormat getStormPageFormat() {
        return format;
    }

    public void setStormPageFormat(StormPageFormat format) {
        this.format = format;
        if (next != null) {
            next.setStormPageFormat(format);
        }
    }

    /** The content's natural size in points, unwrapped. */
    public Dimension getDimension() {
        view.setSize(new Dimension(0, 0));
        return view.getPreferredSize();
    }

    private double scale() {
        double scale = format.getScale() <= 0 ? 1.0 : format.getScale();
        if (format.isScaleToFitEnabled()) {
            double natural = getDimension().width;
            if (natural * scale > format.getImageableWidth() && natural > 0) {
                scale = format.getImageableWidth() / natural;
            }
        }
        return scale;
    }

    private int layout(double scale) {
        int width = (int) Math.max(1, format.getImageableWidth() / scale);
        view.setSize(width, 1);
        int height = view.getPreferredSize().height;
        view.setSize(width, height);
        return height;
    }

    public int getPageCount() {
        return ownPageCount() + (next == null ? 0 : next.getPageCount());
    }

    /** The pages of this printer's own content, before the next forced page break. */
    private int ownPageCount() {
        double scale = scale();
        int height = layout(scale);
        double pageHeight = format.getImageableHeight() / scale;
        return Math.max(1, (int) Math.ceil(height / pageHeight));
    }

    /** Prints the first page. */
    public void print(Graphics2D g) {
        print(g, 0);
    }

    public void print(Graphics2D g, int pageIndex) {
        if (next != null) {
            int own = ownPageCount();
            if (pageIndex >= own) {
                next.print(g, pageIndex - own);
                return;
            }
        }
        double scale = scale();
        layout(scale);
        view.setOpaque(format.isBackgroundVisible());
        AffineTransform saved = g.getTransform();
        Shape clip = g.getClip();
        try {
            g.translate(format.getMargin(2), format.getMargin(1));
            g.clipRect(0, 0, (int) Math.ceil(format.getImageableWidth()), (int) Math.ceil(format.getImageableHeight()));
            g.scale(scale, scale);
            g.translate(0, -pageIndex * format.getImageableHeight() / scale);
            view.print(g);
        } finally {
            g.setTransform(saved);
            g.setClip(clip);
        }
    }

    public void dispose() {
        view = null;
        if (next != null) {
            next.dispose();
        }
    }
}
