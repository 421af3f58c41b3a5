package com.elsanex.designer;

import org.eclipse.draw2d.AncestorListener;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.geometry.Translatable;

/**
 * Draws corner marks around the target figure.
 */

public class FeedbackHandle extends Figure implements AncestorListener {

	private IFigure target; // The target figure to add corners to
	
	public FeedbackHandle(IFigure target) {
		this.target = target;
		setForegroundColor(ColorConstants.black);
		setOpaque(false);
		setEnabled(false);
	}

	/**
	 * Ensure the figure bounds align exactly with the target figure.
	 */
	private void syncBounds() {
		Rectangle r = target.getBounds().getCopy();
		translateToLocal(r);
		if (!getBounds().equals(r)) {
			setBounds(r);
		}
	}
	
	/**
	 * Draw the corners.
	 */
	public void paintFigure(Graphics graphics) {
		super.paintFigure(graphics);

		Rectangle r = getBounds();
		graphics.pushState();
		graphics.setLineStyle(Graphics.LINE_DASH);
		graphics.setLineWidth(1);

		int xlen = Math.min(5, r.width / 2);
		int ylen = Math.min(5, r.height / 2);

		// top left corner
		graphics.drawLine(r.x, r.y, r.x + xlen, r.y);
		graphics.drawLine(r.x, r.y, r.x, r.y + ylen);

		// top right corner
		graphics.drawLine(r.x + r.width - 1, r.y, r.x + r.width - xlen - 1, r.y);
		graphics.drawLine(r.x + r.width - 1, r.y, r.x + r.width - 1, r.y + ylen);

		// bottom left corner
		graphics.drawLine(r.x, r.y + r.height - 1, r.x + xlen, r.y + r.height - 1);
		graphics.drawLine(r.x, r.y + r.height - 1, r.x, r.y + r.height - ylen - 1);

		// bottom right corner
		graphics.drawLine(r.x + r.width - 1, r.y + r.height - 1,
				r.x + r.width - xlen - 1, r.y + r.height - 1);
		graphics.drawLine(r.x + r.width - 1, r.y + r.height - 1,
				r.x + r.width - 1, r.y + r.height - ylen - 1);

		graphics.popState();
	}

	/**
	 * Translate from the target's coordinates to absolute, then to this
	 * figure's relative coordinates.
	 */
	private void translateToLocal(Translatable translatable) {
		target.translateToAbsolute(translatable);
		translateToRelative(translatable);
	}

	public void addNotify() {
		super.addNotify();
		target.addAncestorListener(this);
	}
	
	public void removeNotify() {
		target.removeAncestorListener(this);
		super.removeNotify();
	}
	
	public void ancestorAdded(IFigure ancestor) {
		// Not interested
	}

	/**
	 * If ancestor or target figure moves, adjust position.
	 */
	public void ancestorMoved(IFigure ancestor) {
		syncBounds();
	}

	public void ancestorRemoved(IFigure ancestor) {
		// Not interested
	}

	public void validate() {
		if (isValid()) {
			return;
		}
		syncBounds();
		super.validate();
	}
	
}
