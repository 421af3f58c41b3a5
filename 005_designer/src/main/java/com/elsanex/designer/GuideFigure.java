/*
 * Figure type for guides that adds a single flag query to IFigure.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;

public interface GuideFigure extends IFigure
{
	public boolean isFlagged();
}
