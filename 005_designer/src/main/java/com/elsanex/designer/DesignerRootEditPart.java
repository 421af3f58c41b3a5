/*
 * Root edit part whose layer stack places a shadow layer beneath the scalable content, with
 * guideline, handle and feedback layers above it, and which records whether it has been
 * deactivated. createScaledLayers supplies a ScaledLayersPane that holds the printable layers.
 * createLayers adds the layers in bottom-to-top paint order.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Layer;
import org.eclipse.draw2d.LayeredPane;
import org.eclipse.draw2d.ScalableLayeredPane;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.editparts.ScalableRootEditPart;

public class DesignerRootEditPart extends ScalableRootEditPart implements DeactivationAware {
	private boolean deactivated= false;

	public ScalableLayeredPane createScaledLayers() {
		ScaledLayersPane pane= new ScaledLayersPane();
		pane.add(getPrintableLayers(), LayerConstants.PRINTABLE_LAYERS);
		return pane;
	} /* createScaledLayers */

	public void createLayers(LayeredPane layeredPane) {
		// Added first, so it is painted beneath every other layer.
		layeredPane.add(new ShadowLayer(), "Designer Page Layer");
		layeredPane.add(getScaledLayers(), LayerConstants.SCALABLE_LAYERS);
		layeredPane.add(new GuidelineLayer(), "Designer Guideline Layer");
        // The handle layer reports a zero preferred size, so handles add nothing to the pane's
        // preferred size.
        layeredPane.add(new Layer(){
            public Dimension getPreferredSize(int wHint, int hHint) {
                return new Dimension();
            }
        }, LayerConstants.HANDLE_LAYER);
		Layer feedback= new Layer() {
		    public Dimension getPreferredSize(int wHint, int hHint) {
                // The union starts from an empty rectangle at the origin, so a single child at
                // (10,10,20,20) yields a size of 30 by 30.
                Rectangle result=new Rectangle();
                for (int i= 0; i < getChildren().size(); i++) {
                    IFigure figure= (IFigure) getChildren().get(i);
                    result.union(figure.getBounds());
                }
                return result.getSize();
            } /* getPreferredSize */
		};
		feedback.setEnabled(false);
		layeredPane.add(feedback, LayerConstants.FEEDBACK_LAYER);
	} /* createLayers */

	public void deactivate() {
		// The flag is set before super.deactivate, so code that runs during teardown already sees
		// isDeactivated return true.
		deactivated= true;
		super.deactivate();
	}

	/**
	 * isDeactivated returns true if the DesignerRootEditPart has been
	 * previously deactivated.
	 */
	public boolean isDeactivated() {
		return deactivated;
	}

} /* DesignerRootEditPart */
