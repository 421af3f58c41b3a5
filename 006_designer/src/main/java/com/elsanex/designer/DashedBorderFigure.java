/*
 * Disabled, transparent overlay that draws a dashed blue outline over a model figure, on each side
 * that has no stroke of its own. It passes itself to the model through setListener and, while
 * attached, listens for ancestor moves on the model. Those moves, validation and refresh all
 * recompute its bounds in its own coordinate space. When the model's insets shrink the content
 * area, a second dashed rectangle marks that inner area.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.AncestorListener;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.geometry.Translatable;

public final class DashedBorderFigure
	extends Figure
	implements AncestorListener
{
	private ElementModel2 model;
	private Rectangle cachedBounds;

	public DashedBorderFigure(ElementModel2 model)
	{
		this.model = model;
		model.setListener(this);
		setForegroundColor(ColorConstants.blue);
		setOpaque(false);
		setEnabled(false);
	}
	
	private void updateBounds()
	{
		// Stays true unless the inner rectangle changes while setBounds does not run, in which
		// case an explicit repaint is needed.
		boolean transformed = true;

		// Figure out what the bounds of the enclosing figure should be.
		Rectangle box = this.model.getBounds();
		Rectangle bounds = box.getCopy().crop(this.model.getInsets());
		toRelative(bounds);
		
		// If the enclosing figure's bounds are being changed, we'll need to issue a repaint
		Rectangle rect = model.getBounds().getCopy();
		toRelative(rect);
		// With no effective insets the inner and outer boxes match, so any inner rectangle drawn
		// before must be cleared and repainted away.
		if (bounds.equals(rect))
		{
			if (cachedBounds != null)
			{
				transformed = false;
				cachedBounds = null;
			}
		}
		else
		{
			if ((cachedBounds == null) || !cachedBounds.equals(bounds))
			{
				transformed = false;
				cachedBounds = bounds;
			}
		}
		
		// Example: if the model moves by 10 pixels, the outer box differs, setBounds repaints
		// once, and the flag is set to true.
		if (!getBounds().equals(rect))
		{
			setBounds(rect);
			// no need to repaint, it gets done as a side-effect of setBounds
			// so once will do.
			transformed = true;
		}
		
		if (!transformed)
			repaint();
	}

	protected void paintFigure(Graphics gfx)
	{
		super.paintFigure(gfx);

		Rectangle bounds = this.getBounds();
			
		gfx.pushState();
		gfx.setLineStyle(Graphics.LINE_DASH);
		gfx.setLineWidth(1);

		drawBorderLines(gfx, bounds, 
			model.leftStroke == null,
			model.rightStroke == null,
			model.topStroke == null,
			model.bottomStroke == null);
			
		// The inner rectangle is outlined on all four sides, whatever the model's strokes.
		if (cachedBounds != null)
			drawBorderLines(gfx, cachedBounds, true, true, true, true);

		gfx.popState();
	}
	
	private static void drawBorderLines(Graphics gfx, Rectangle bounds,
		boolean left, boolean right, boolean top, boolean bottom)
	{
		if (top)
			gfx.drawLine
				(
					bounds.x, 
					bounds.y, 
					bounds.x + bounds.width - 1, 
					bounds.y
				);

		if (left)
			gfx.drawLine
				(
					bounds.x, 
					bounds.y, 
					bounds.x, 
					bounds.y + bounds.height - 1
				);
				
		if (bottom)
			gfx.drawLine
				(
					bounds.x, 
					bounds.y + bounds.height - 1, 
					bounds.x + bounds.width - 1, 
					bounds.y + bounds.height - 1
				);

		if (right)
			gfx.drawLine
				(
					bounds.x + bounds.width - 1, 
					bounds.y, 
					bounds.x + bounds.width - 1, 
					bounds.y + bounds.height - 1
				);
	}
	
	private void toRelative(Translatable t)
	{
		// Maps the model's coordinates to absolute ones, then into this figure's relative space.
		this.model.translateToAbsolute(t);
		translateToRelative(t);		
	}
	
	public void addNotify()
	{
		super.addNotify();
		model.addAncestorListener(this);
	}
	
	public void removeNotify()
	{
		model.removeAncestorListener(this);
		super.removeNotify();
	}

	public void ancestorAdded(IFigure ancestor)
	{
	}
	
	public void ancestorMoved(IFigure ancestor)
	{
		updateBounds();
	}
	
	public void ancestorRemoved(IFigure ancestor)
	{
	}
	
	public void validate()
	{
		// Skips the bounds recomputation when the figure is already valid, keeping repeated layout
		// passes cheap.
		if (isValid())
			return;
		updateBounds();
		super.validate();
	}
	
	final void refresh()
	{
		updateBounds();
	}
}
