package coldfusion.document;

/** Page type, size, orientation, unit and margins of a document. */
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
}
