package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for models that notify registered listeners about changes and
 * keep a list of indexed entries.
 */
public abstract class ReportPropertyBase implements ElementContainer
{
    /**
     * Created on the first addListener call; null means no listener has ever been added.
     */
    private ArrayList listeners;
    private ArrayList children;
    /**
     * Null means getElements must rebuild the filtered array.
     */
    private ChildContainer[] childrenCache;

    /**
     * Adds a <code>ChangeListener</code> to this object; a listener that
     * is already registered is moved to the end of the list.
     * 
     * @param listener the listener to be added
     */
    public void addListener(ChangeListener listener)
    {
        if (listeners == null)
        {
            listeners = new ArrayList();
        }
        else
        {
            // Removing before adding keeps each listener in the list at most once.
            listeners.remove(listener);
        }

        listeners.add(listener);
    }
    
    /**
     * Removes a <code>ChangeListener</code> from this object.
     * 
     * @param listener the listener to be removed
     */
    public void removeListener(ChangeListener listener)
    {
        if (listeners != null)
        {
            listeners.remove(listener);
        }
    }
    
    /**
     * Calls <code>onElementAdded</code> on all listeners, if there
     * are any. Clears the entry cache.
     */
    public void fireSelectionChanged()
    {
        // The cache is cleared before notifying, so a listener that calls getElements sees the new
        // state.
        childrenCache = null;

        if ((listeners != null) && (!listeners.isEmpty()))
        {
            // Iterating a copy lets a listener add or remove listeners during notification without
            // disturbing this loop.
            List list = (List) listeners.clone();

            for (int i = 0; i < list.size(); i++)
            {
                ChangeListener listener = (ChangeListener) list.get(i);
                
                listener.onElementAdded(this);
            }
        }
    }
    
    /**
     * Calls <code>onElementRemoved</code> on all listeners, if there
     * are any. Clears the entry cache.
     */
    public void fireStructureChanged()
    {
        childrenCache = null;

        if ((listeners != null) && (!listeners.isEmpty()))
        {
            List list = (List) listeners.clone();

            for (int i = 0; i < list.size(); i++)
            {
                ChangeListener listener = (ChangeListener) list.get(i);
                
                listener.onElementRemoved(this);
            }
        }
    }

    /**
     * Returns the entries whose index lies within the current size.
     * The result is cached until the next change.
     * 
     * @return the valid entries
     */
    public final ChildContainer[] getElements()
    {
        // An entry is kept only if its getChildCount value lies in 0 to size() - 1. Example: with
        // size() 3, indexes -1, 0 and 3 leave only the entry at 0.
        if (childrenCache == null)
        {
            if (children == null)
            {
                childrenCache = new ChildContainer[0];
            }
            else
            {
                ArrayList updatedChildren = new ArrayList(children.size());
                int size = size();
            
                for (int i = 0; i < children.size(); i++)
                {
                    ChildContainer selection = (ChildContainer) children.get(i);
                    int index = selection.getChildCount();
                
                    if ((index >= 0) && (index < size))
                    {
                        updatedChildren.add(selection);
                    }
                }
  
                // The same array instance is returned on every call until a fire method clears the
                // cache.
                childrenCache = (ChildContainer[]) updatedChildren.toArray(
                    new ChildContainer[updatedChildren.size()]);
            }
        }
        
        return childrenCache;
    }
    
    /**
     * Adds an entry and notifies the listeners.
     * 
     * @param element the entry
     */
    public void addElement(ChildContainer element)
    {
        if (children == null)
        {
            children = new ArrayList();
        }
        
        // Duplicates are allowed. A second add of the same entry gives it two places in the list.
        children.add(element);
        fireStructureChanged();
    }
    
    /**
     * Removes an entry and notifies the listeners.
     * 
     * @param element the entry
     */
    public void removeElement(ChildContainer element)
    {
        if (children != null)
        {
            // Only the first occurrence is removed, and listeners are notified even if the entry
            // was absent.
            children.remove(element);
            fireStructureChanged();
        }
    }
    
    /**
     * Sets the index of the given entry.
     * 
     * @param element the entry
     * @param index the new index
     */
    public void insertElement(ChildContainer element, int index)
    {
        ((ObservableValue) element).setValue(index);
    }
    
    /**
     * Returns the indexes of the entries returned by
     * <code>getElements</code>.
     * 
     * @return the indexes of the elements
     */
    public int[] getIndexes()
    {
        // The indexes come back in the same order as the array from getElements.
        ChildContainer[] elements = getElements();
        int[] indexes = new int[elements.length];
        
        for (int i = 0; i < indexes.length; i++)
        {
            indexes[i] = elements[i].getChildCount();
        }
        
        return indexes;
    }
    
    
}
