/*
 * Holds a document's page settings, with defaults letter, portrait and inches, and copies its
 * margins onto a Storm page format before the content is laid out.
 */
package coldfusion.document;

import ice.storm.print.StormPageFormat;
import ice.util.unit.CmUnit;
import ice.util.unit.InchUnit;
import ice.util.unit.Unit;

/** Page type, size, orientation, unit and margins of a document (page format sides 1 top, 2 left, 3 bottom, 4 right). */
public class DocumentPageLayout
{
    private String pagetype = "letter";
    private double pagewidth;
    private double pageheight;
    private String orientation = "portrait";
    private String unit = "in";
    private DocumentMargin margin;

    public void setPagetype(String t) { pagetype = t; }
    public String getPagetype() { return pagetype; }
    /**
     * A null width is stored as 0 because the field is a primitive; the height setter below does
     * the same.
     */
    public void setPagewidth(Double d) { pagewidth = d == null ? 0 : d.doubleValue(); }
    public void setPagewidth(double d) { pagewidth = d; }
    public double getPagewidth() { return pagewidth; }
    public void setPageheight(Double d) { pageheight = d == null ? 0 : d.doubleValue(); }
    public void setPageheight(double d) { pageheight = d; }
    public double getPageheight() { return pageheight; }
    public void setOrientation(String o) { orientation = o; }
    public String getOrientation() { return orientation; }
    public void setUnit(String u) { unit = u; }
    public String getUnit() { return unit; }
    public void setMargin(DocumentMargin m) { margin = m; }
    public DocumentMargin getMargin() { return margin; }

    /** Sets the margins given (in the margin's unit) on the page format the content is laid out with. */
    public void applyMargins(StormPageFormat format)
    {
        // With no margin object the format's margins stay as they are.
        if (margin == null)
            return;
        // The order top, left, bottom, right makes index i + 1 the format's side number 1 to 4.
        Double[] sides = { margin.getTop(), margin.getLeft(), margin.getBottom(), margin.getRight() };
        // The unit comes from the margin object: "cm" in any case gives a centimetre unit,
        // anything else inches; e.g. unit "CM" with left 2.5 sets CmUnit(2.5) on side 2.
        for (int i = 0; i < sides.length; i++)
            if (sides[i] != null)
                format.setMargin("cm".equalsIgnoreCase(margin.getUnit()) ? (Unit) new CmUnit(sides[i].doubleValue())
                    : new InchUnit(sides[i].doubleValue()), i + 1);
    }
}
