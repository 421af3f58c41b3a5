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
        // Listens to height changes only, so it refreshes children and height when the band is
        // resized.
        bandModel.addNamedPropertyChangeListener("band.height", this);
        
        int[] bandGuides = bandModel.getGuides();
        int height = this.getHeight();
        for(int i = 0; i < bandGuides.length; i++)
        {
        	// Only guides inside 0 to height-1 get markers; those at or below the band edge are
        	// skipped.
        	if (bandGuides[i] >= 0 && bandGuides[i] < height)
        	{
        		this.addItem(new Guide(bandGuides[i]));
        	}
        }
    }
    
    public final int getHeight()
    {
        return bandModel.getHeight3();
    }
    
    public final boolean isResizable()
    {
    	return false;
    }
    
    public final void propertyChange(PropertyChangeEvent event)
    {
        fireChanged();
        refreshBandHeight();
    }
    
    /**
     * Every guide change recomputes the band height, which fires band.height and refreshes again
     * through propertyChange.
     */
    @Override
    public final void addItem(Guide element)
    {
    	super.addItem(element);
        refreshBandHeight();
    }
    
    @Override
    public final void setItemIndex(Guide element, int index)
    {
        super.setItemIndex(element, index);
        refreshBandHeight();
    }

    @Override
    public final void removeItem(Guide element)
    {
        super.removeItem(element);
        refreshBandHeight();
    }

    public final void refreshBandHeight()
    {
        // push the computed height to the band model
        bandModel.setHeight(this.computeHeight());
    }
}
