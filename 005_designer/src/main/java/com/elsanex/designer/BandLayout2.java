/*
 * Lays out a band figure's child sections in a single stack from top to bottom.
 * calculatePreferredSize adds the band's top and bottom insets, the container's insets and the
 * height of each section. layout starts each section at the band's left inset and moves a y cursor
 * down by each section's height. Both methods cast the container to RectangleInsetsFigure and
 * every child to BandSection, so any other figure there throws ClassCastException.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.draw2d.AbstractLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * A layout manager for report band sections.
 */
public class BandLayout2 extends AbstractLayout
{

  public Dimension calculatePreferredSize(IFigure container, int wHint, int hHint)
  {
    Insets insets = container.getInsets();
    RectangleInsetsFigure bandFigure = (RectangleInsetsFigure) container;
    // A band that is not floating gets one extra pixel in each dimension. For example, top 2,
    // bottom 3, container insets 4 and not floating gives 10, and two sections of 20 and 30 bring
    // the height to 60.
    int height = bandFigure.getTopInset() + bandFigure.getBottomInset() + insets.getHeight()
      + (bandFigure.isFloating() ? 0 : 1);
    List children = container.getChildren();
    for (int i = 0; i < children.size(); i++)
    {
      BandSection section = (BandSection) children.get(i);
      height += section.getHeight();
    }
    return new Dimension(bandFigure.getWidth() + insets.getWidth() + (bandFigure.isFloating() ? 0 : 1), height);
  }

  public void layout(IFigure container)
  {
    Rectangle clientArea = container.getClientArea();
    RectangleInsetsFigure bandFigure = (RectangleInsetsFigure) container;
    List children = container.getChildren();
    int y = clientArea.y + bandFigure.getTopInset();
    for (int i = 0; i < children.size(); i++)
    {
      BandSection section = (BandSection) children.get(i);
      int width;
      // In a band with more than one column, a floating section takes one column's width.
      // Otherwise a section spans the band width minus its side insets, so width 500 with insets
      // 10 and 10 gives 480.
      if (section.isFloating() && bandFigure.getColumnCount() > 1)
      {
        width = bandFigure.getColumnWidth();
      }
      else
      {
        width = bandFigure.getWidth() - bandFigure.getLeftInset() - bandFigure.getRightInset();
      }
      section.setBounds(new Rectangle(clientArea.x + bandFigure.getLeftInset(), y, width, section.getHeight()));
      // Sections keep their own heights and are never stretched, so any space left over stays
      // below the last section.
      y += section.getHeight();
    }
  }
}
