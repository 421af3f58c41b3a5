/*
 * Layout for a RulerFigure, the only owner type it accepts. Each child's constraint is an Integer
 * offset along the ruler; the child is stretched across the ruler and centred on that offset.
 * Preferred size is always 1 by 1.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * ListFigureLayout
 * 
 */
public class ListFigureLayout  extends XYLayout
{

	public Dimension calculatePreferredSize(IFigure owner, int wHint, int hHint){
		return new Dimension(1, 1);
	}

	public Object getConstraint(IFigure child){
		return constraints.get(child);
	}

	public void layout(IFigure owner){
		List children = owner.getChildren();
		Rectangle clientArea = owner.getClientArea();
		for (int i=0; i<children.size(); ++i){
			IFigure child = (IFigure)children.get(i);
			Dimension dim = child.getPreferredSize();
			int offset = ((Integer)getConstraint(child)).intValue();
			// Vertical example: client x 10, offset 30 and preferred width 6 give x 37, with
			// height one less than the client height; horizontal rulers swap the axes.
			if (((RulerFigure)owner).isVertical()){
				dim.height = clientArea.height - 1;
				Rectangle.SINGLETON.setLocation(clientArea.x + offset - dim.width / 2, clientArea.y);
			}
			else{
				dim.width = clientArea.width - 1;
				Rectangle.SINGLETON.setLocation(clientArea.x, clientArea.y + offset - dim.height / 2);
			}
			Rectangle.SINGLETON.setSize(dim);
			child.setBounds(Rectangle.SINGLETON);
		}
	}
	
}
