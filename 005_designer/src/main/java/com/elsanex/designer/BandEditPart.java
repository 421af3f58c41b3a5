package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Class acting as the model for a band, used for the ruler-guides on the band edge.
 */
public class BandEditPart extends ReportPropertyBase implements PropertyChangeListener
{

   private BandPart band;

   /**
    * Creates a new band edit part.
    */
   public BandEditPart(BandPart band)
   {
      this.band = band;
      // Only height changes are observed; each one fires a selection change and writes the guide
      // positions back to the band.
      band.addPropertyChangeListener("band.height", this);
      int[] guidePositions = band.getGuidePositions();
      // Guides outside 0 up to the band height (exclusive) are dropped; with a height of 50,
      // guides at -1 or 50 are not kept.
      int height = size();
      for (int i = 0; i < guidePositions.length; i++)
      {
         if (guidePositions[i] >= 0 && guidePositions[i] < height)
         {
            addElement(new ObservableValue(guidePositions[i]));
         }
      }
   }
   
   /** Returns the band height. */
   public int size()
   {
      return band.getHeight3();
   }
   
   /** Never empty. */
   public boolean isEmpty()
   {
      return false;
   }

   /**
    * Called when band height changes
    */
   public void propertyChange(PropertyChangeEvent evt)
   {
      fireSelectionChanged();
      updateBandHeight();
   }

   /**
    * Push new band height to the band guide data
    */
   public void addElement(ChildContainer value)
   {
      // Every add, insert or remove rewrites the band's guide positions from the current indexes.
      super.addElement(value);
      updateBandHeight();
   }
   
   /**
    * Push new band height to the band guide data
    */
   public void insertElement(ChildContainer value, int index)
   {
      super.insertElement(value, index);
      updateBandHeight();
   }

   /**
    * Push new band height to the band guide data
    */
   public void removeElement(ChildContainer value)
   {
      super.removeElement(value);
      updateBandHeight();
   }
   
   /**
    * Update band with new guide positions
    */
   public void updateBandHeight()
   {
      band.setGuidePositions(getIndexes());
   }
}
