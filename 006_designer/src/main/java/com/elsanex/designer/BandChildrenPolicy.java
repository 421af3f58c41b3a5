/*
 * Keeps a band's horizontal guides in step with the band model. On construction it loads the
 * band's guide positions as items and listens for band height changes. Every later add, move or
 * remove writes the full list of item indices back to the model through refreshBandHeight.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public final class BandChildrenPolicy extends ChildrenEditPolicy
    implements PropertyChangeListener
{
    private BandNode bandModel;

    public BandChildrenPolicy(BandNode model)
    {
        this.bandModel = model;
        // Listening only to "band.height" means propertyChange fires just for height changes, not
        // for other band properties.
        bandModel.addNamedPropertyChangeListener("band.height", this);
        
        int[] bandGuides = bandModel.getGuides();
        int height = this.getIndexLimit();
        // Guides outside the band are dropped. With height 50 and guides {10, 60, -1}, only 10
        // becomes an item.
        for(int i = 0; i < bandGuides.length; i++)
        {
        	if (bandGuides[i] >= 0 && bandGuides[i] < height)
        	{
        		this.addItem(new ChangeNotifier(bandGuides[i]));
        	}
        }
    }
    
    /**
     * Item indices are guide offsets inside the band, so the band's height is their upper bound.
     */
    public final int getIndexLimit()
    {
        return bandModel.getHeight();
    }
    
    public final boolean isExpanded()
    {
    	return false;
    }
    
    public final void propertyChange(PropertyChangeEvent event)
    {
        // Observers are told first, then the model's guide list is rewritten from the current
        // items.
        fireChanged();
        refreshBandHeight();
    }
    
    /**
     * Every guide change stores the band's guide positions in the band model.
     */
    @Override
    public final void addItem(ChangeNotifier element)
    {
    	super.addItem(element);
        refreshBandHeight();
    }
    
    @Override
    public final void setItemIndex(ChangeNotifier element, int index)
    {
        super.setItemIndex(element, index);
        refreshBandHeight();
    }

    @Override
    public final void removeItem(ChangeNotifier element)
    {
        super.removeItem(element);
        refreshBandHeight();
    }

    public final void refreshBandHeight()
    {
        // push the guide positions to the band model
        bandModel.setGuides(getItemIndices());
    }
}
