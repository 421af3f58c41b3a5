/*
 * GEF creation factory: each getNewObject call builds a fresh DatasetSeriesNode for the element
 * type fixed at construction.
 */
package com.elsanex.designer;

import org.eclipse.gef.requests.CreationFactory;

public final class ElementCreationFactory implements CreationFactory
{
    private int elementType;


    public ElementCreationFactory(int elementType)
    {
        this.elementType = elementType;
    }


    public Object getNewObject()
    {
        return new DatasetSeriesNode(elementType);
    }


    public Object getObjectType()
    {
        return DatasetSeriesNode.class;
    }
}
