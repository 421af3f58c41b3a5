/*
 * Orders graphical edit parts from left to right by the x of ElementLocator.getLocation.
 */
package com.elsanex.designer;

import java.util.Comparator;

import org.eclipse.gef.GraphicalEditPart;

final class EditPartXComparator implements Comparator
{
    private ElementLocator helper;

    EditPartXComparator(ElementLocator elementLocator)
    {
        helper = elementLocator;
    }

    public final int compare(Object edit1, Object edit2)
    {
        GraphicalEditPart part1 = (GraphicalEditPart) edit1;
        GraphicalEditPart part2 = (GraphicalEditPart) edit2;

        // Uses the difference of the x values: parts at x 10 and 40 give -30, so the first part
        // sorts earlier.
        return ElementLocator.getLocation(part1).x - ElementLocator.getLocation(part2).x;
    }
}
