/*
 * Reports a count and lets change listeners be added and removed.
 */
package com.elsanex.designer;

public interface ItemListener
{
    public int getCount();
    
    public void add(ChangeListener listener);

    public void remove(ChangeListener listener);
}
