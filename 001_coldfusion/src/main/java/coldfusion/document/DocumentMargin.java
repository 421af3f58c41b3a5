/*
 * Holds four optional page margins and the unit they are measured in, inches unless set otherwise.
 */
package coldfusion.document;

/** Page margins of a document, in its unit ("in" or "cm"). */
public class DocumentMargin
{
    /**
     * Null means the side was not given; DocumentPageLayout.applyMargins skips null sides and
     * leaves the format's own margin there.
     */
    private Double top, bottom, left, right;
    private String unit = "in";

    public void setTop(Double d) { top = d; }
    public void setBottom(Double d) { bottom = d; }
    public void setLeft(Double d) { left = d; }
    public void setRight(Double d) { right = d; }
    public void setUnit(String u) { unit = u; }
    public Double getTop() { return top; }
    public Double getBottom() { return bottom; }
    public Double getLeft() { return left; }
    public Double getRight() { return right; }
    public String getUnit() { return unit; }
}
