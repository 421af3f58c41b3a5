/*
 * Root edit part that builds the designer's layer stack and records whether it has been
 * deactivated. createLayers adds, bottom to top, a page layer, the scalable layers, a guideline
 * layer, a handle layer and a feedback layer. The scalable layers come from createScaledLayers,
 * which wraps the printable layers in a designer-specific scaled pane.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.LayeredPane;
import org.eclipse.draw2d.ScalableLayeredPane;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.editparts.ScalableRootEditPart;

/**
  * The top-level edit part for the Designer.
  */
public final class DesignerRootEditPart extends ScalableRootEditPart
		implements DeactivatableRoot
{
	private boolean deactivated = false;
		
	/**
	 * @see org.eclipse.gef.editparts.ScalableRootEditPart
	 *      #createScaledLayers()
	 */
	protected final ScalableLayeredPane createScaledLayers()
	{
		final com.elsanex.designer.graphics.ScaledLayeredPane
			layer = new com.elsanex.designer.graphics.ScaledLayeredPane();
		layer.add(getPrintableLayers(), "Printable Layers");
		return layer;
	}
	
	protected final void createLayers(LayeredPane pane)
	{
		pane.add(new PageLayer(), "Designer Page Layer");
		pane.add(getScaledLayers(), 
				LayerConstants.SCALABLE_LAYERS);
		pane.add(new FeedbackLayer(), 
				"Designer Guideline Layer");
		pane.add(new BlankLayer(this), 
				LayerConstants.HANDLE_LAYER);
		pane.add(new PreferredSizeLayer(this), 
				LayerConstants.FEEDBACK_LAYER);
	}
	
	@Override
	public final void deactivate()
	{
		// The flag is set before super.deactivate runs, so isDeactivated already returns true
		// during the rest of the deactivation and stays true afterwards.
		deactivated = true;
		super.deactivate();
	}
	
	public final boolean isDeactivated()
	{
		return deactivated;
	}
	
}
