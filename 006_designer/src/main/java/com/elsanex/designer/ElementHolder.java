/*
 * Lists the held elements as guide containers, gives a root label source, and lets refreshable
 * elements be added and removed.
 */
package com.elsanex.designer;

public interface ElementHolder
{

    public GuideContainer[] getElements();

    public LabelSource getRoot();

    public void addElement(Refreshable2 element);

    public void removeElement(Refreshable2 element);
    
}
