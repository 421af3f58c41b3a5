/*
 * Serializable holder of one element's layout values (left, right, top, bottom, span, column,
 * index, band height, row span) and a byte flag, each with a plain getter and setter.
 */
package com.elsanex.designer;

import java.io.Serializable;

public final class ElementSettings implements Serializable, Cloneable
{

   public final int getLeft()
   {
      return left2;
   }

   public final int getRight()
   {
      return right2;
   }

   public final int getBottom()
   {
      return bottom2;
   }

   public final int getSpan()
   {
      return span2;
   }

   public final int getTop()
   {
      return top2;
   }

   public final int getColumn()
   {
      return column2;
   }

   public final byte getFlag()
   {
      return flag;
   }

   public final int getIndex()
   {
      return index2;
   }

   public final int getBandHeight()
   {
      return bandHeight;
   }

   public final int getRowSpan()
   {
      return rowSpan;
   }

   /**
    * Setters store values as given, with no range check, so zero or negative sizes are kept.
    */
   public final void setLeft(int i)
   {
      left2 = i;
   }

   public final void setRight(int i)
   {
      right2 = i;
   }

   public final void setBottom(int i)
   {
      bottom2 = i;
   }

   public final void setSpan(int i)
   {
      span2 = i;
   }

   public final void setTop(int i)
   {
      top2 = i;
   }

   public final void setColumn(int i)
   {
      column2 = i;
   }

   public final void setFlag(byte value)
   {
      flag = value;
   }

   public final void setIndex(int i)
   {
      index2 = i;
   }

   public final void setBandHeight(int i)
   {
      bandHeight = i;
   }

   public final void setRowSpan(int i)
   {
      rowSpan = i;
   }

   /**
    * With default serialization and no declared serialVersionUID, renaming, adding or removing
    * these fields changes the serialized form, so older serialized copies may no longer load.
    */
   private int left2;
   private int right2;
   private int bottom2;
   private int span2;
   private int top2;
   private int column2;
   private byte flag;
   private int index2;
   private int bandHeight;
   private int rowSpan;
}
