package com.elsanex.designer;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Returns the elements of the parameter model as the viewer's elements.
 */
final class ParameterContentProvider implements IStructuredContentProvider
{
    public final Object[] getElements( Object input )
    {
        // Input must be a ParameterModel; rows appear in the order getSortedParameters returns.
        return ( ( ParameterModel )input ).getSortedParameters();
    }


    /**
     * Holds no state, so there is nothing to release and nothing to do when the input changes.
     */
    public final void dispose()
    {
    }


    public final void inputChanged( Viewer viewer, Object oldInput, Object newInput )
    {
    }
}
