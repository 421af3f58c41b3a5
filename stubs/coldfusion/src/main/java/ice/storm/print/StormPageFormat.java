// Stand-in for the HTML renderer's (ice.storm.print) page format, in points: page size (a size code
// or two lengths), orientation (1 portrait, 0 landscape), margins by side (1 top, 2 left,
// 3 bottom, 4 right; default half an inch), scale and print options.
package ice.storm.print;

import ice.util.unit.Unit;

/**
 * Holds a page in points: orientation 0 makes the longer side the width and any other value the
 * shorter. The imageable area subtracts the margins of sides 2 and 4 from the width and of sides 1
 * and 3 from the height, so default letter portrait gives 540 by 720. Clone copies the margin
 * array.
 */
public class StormPageFormat implements Cloneable {
    /** Size codes: 0 letter, 1 A4, 2 A5, 3 legal. */
    private static final double[][] SIZES = {{612, 792}, {595.3, 841.9}, {419.5, 595.3}, {612, 1008}};

    private double width = 612;
    private double height = 792;
    private int orientation = 1;
    private double[] margins = {0, 36, 36, 36, 36};
    private double scale = 1.0;
    private boolean scaleToFit;
    private boolean backgroundVisible = true;
    private boolean htmlSmartPaging;
    private boolean textWrapping = true;

    public void setPageSize(int code) {
        if (code < 0 || code >= SIZES.length) {
            throw new IllegalArgumentException("Unknown page size code " + code);
        }
        width = SIZES[code][0];
        height = SIZES[code][1];
    }

    public void setPageSize(Unit w, Unit h) {
        if (w.toPoints() <= 0 || h.toPoints() <= 0) {
            throw new IllegalArgumentException("Page size must be positive");
        }
        width = w.toPoints();
        height = h.toPoints();
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    public double getPageWidth() {
        return orientation == 0 ? Math.max(width, height) : Math.min(width, height);
    }

    public double getPageHeight() {
        return orientation == 0 ? Math.min(width, height) : Math.max(width, height);
    }

    public void setMargin(Unit margin, int side) {
        if (side < 1 || side > 4) {
            throw new IllegalArgumentException("Margin side must be 1 to 4: " + side);
        }
        margins[side] = margin.toPoints();
    }

    public double getMargin(int side) {
        return margins[side];
    }

    public double getImageableWidth() {
        return getPageWidth() - margins[2] - margins[4];
    }

    public double getImageableHeight() {
        return getPageHeight() - margins[1] - margins[3];
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public double getScale() {
        return scale;
    }

    public void setScaleToFitEnabled(boolean on) {
        scaleToFit = on;
    }

    public boolean isScaleToFitEnabled() {
        return scaleToFit;
    }

    public void setBackgroundVisible(boolean on) {
        backgroundVisible = on;
    }

    public boolean isBackgroundVisible() {
        return backgroundVisible;
    }

    public void setHtmlSmartPaging(boolean on) {
        htmlSmartPaging = on;
    }

    public void setTextWrapping(boolean on) {
        textWrapping = on;
    }

    public boolean isTextWrapping() {
        return textWrapping;
    }

    public Object clone() {
        try {
            StormPageFormat c = (StormPageFormat) super.clone();
            c.margins = margins.clone();
            return c;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
