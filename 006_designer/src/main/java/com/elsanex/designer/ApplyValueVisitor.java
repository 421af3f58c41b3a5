/*
 * Walks design nodes and gives the report design to each crosstab cell node it meets (type code
 * 42). It returns false for those cells and true for every other node.
 */
package com.elsanex.designer;

final class ApplyValueVisitor implements DesignVisitor
{
    private ReportDesign target;
    private CrosstabNode owner;

    ApplyValueVisitor(CrosstabNode crosstabNode, ReportDesign report)
    {
        this.target = report;
    }

    public final boolean accepts(DesignNode child)
    {
        int type = child.getTypeCode();
        if (type == 42)
        {
            ((CrosstabCellNode) child).setController(this.target);
            return false;
        }
        return true;
    }
}
