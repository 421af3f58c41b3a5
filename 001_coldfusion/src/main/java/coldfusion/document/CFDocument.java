package coldfusion.document;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;

/** A document being made by cfdocument or a report: knows its current page and page count. */
public class CFDocument extends Document
{
    private int currentPageNumber;
    private int totalPageCount;

    public CFDocument(Rectangle pageSize, float marginLeft, float marginRight, float marginTop, float marginBottom)
    {
        super(pageSize, marginLeft, marginRight, marginTop, marginBottom);
    }

    public int getCurrentPageNumber() { return currentPageNumber; }
    public void setCurrentPageNumber(int n) { this.currentPageNumber = n; }
    public int getTotalPageCount() { return totalPageCount; }
    public void setTotalPageCount(int n) { this.totalPageCount = n; }
}
