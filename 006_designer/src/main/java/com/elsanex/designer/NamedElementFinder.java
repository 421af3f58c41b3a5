/*
 * Visits report elements and remembers the first one whose name equals the given name. After the
 * visit, getFound returns that element, or null when none matched.
 */
package com.elsanex.designer;

final class NamedElementFinder extends ReportItemVisitor
{

    public NamedElementFinder(final String name)
    {
        this.name = name;
    }

    public final ElementPart getFound()
    {
        return found;
    }

    /**
     * Handles a single element.
     */
    protected final void visit(final ElementPart part)
    {
        // Once a match is stored, later elements are skipped, so the first match wins.
        if (this.found == null)
        {
            final String partName;
            if ((partName = part.getName()) != null && partName.equals(this.name))
            {
                this.found = part;
            }
        }
    }

    private String name;
    private ElementPart found;
    
}
