package com.elsanex.designer;

/**
 * Tree model for an element placed in a report.
 */
public interface ElementModel extends DesignNode
{
    void setController(ReportDesign newDocument);

    Printable getPage();

    void accept(ElementVisitor theLayout);

    void invalidate();

    int getIndex();
}
