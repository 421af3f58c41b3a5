/*
 * Walks design nodes and calls resetSizes on each node with type code 42, returning false for
 * those nodes and true for all others.
 */
package com.elsanex.designer;

/**
 * Resets the sizes of crosstab cells.
 */
final class ClearVisitor implements DesignVisitor
{
    public final boolean accepts(DesignNode child)
    {
        int type = child.getTypeCode();
        if (type == 42)
        {
            ((CrosstabCellNode) child).resetSizes();
            return false;
        }
        else
        {
            return true;
        }
    }
}
