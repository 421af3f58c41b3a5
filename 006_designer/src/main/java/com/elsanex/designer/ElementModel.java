/*
 * Contract for design nodes that can be tied to a report, placed on a page, visited, invalidated
 * and indexed.
 */
package com.elsanex.designer;

public interface ElementModel extends DesignNode
{
    void setController(ReportDesign report);

    Printable getPage();

    void accept(ElementVisitor visitor);

    void invalidate();

    int getIndex();
}
