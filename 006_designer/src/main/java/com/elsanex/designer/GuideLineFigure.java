package com.elsanex.designer;

import org.eclipse.draw2d.AncestorListener;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.geometry.Translatable;
import org.eclipse.swt.SWT;

/**
 * Draws a dashed guide line along the top edge of the host figure.
 */
public final class GuideLineFigure extends Figure implements AncestorListener {
	/**
	 * The figure the guide line follows
	 */
	private GuideHost host;

	/**
	 * @param host the figure the guide line follows
	 */
	public GuideLineFigure(GuideHost host) {
		super();

		this.host = host;
		// Registers itself with the host before any bounds are computed, so the host knows which
		// guide figure to refresh.
		this.host.setGuideFigure(this);
		setForegroundColor(ColorConstants.red);
		setOpaque(false);
		// Disabled and non-opaque so the line paints over the host without taking mouse events or
		// covering what lies beneath.
		setEnabled(false);
	}

	/**
	 * Updates the bounds of this figure according to bounds of the host
	 * figure, repainting when they did not change.
	 */
	private void updateBounds() {
		Rectangle targetBounds = host.getBounds();
		boolean isTheSame = true;

		// Works on a copy because the translation calls change the rectangle in place and would
		// otherwise move the host's own bounds.
		Rectangle absoluteBounds = targetBounds.getCopy();
		convertToRelative(absoluteBounds);

		if (!getBounds().equals(absoluteBounds)) {
			isTheSame = false;
			setBounds(absoluteBounds);
		}

		// When the bounds are unchanged, setBounds triggers no repaint, so one is asked for
		// explicitly to keep the line current.
		if (isTheSame) {
			repaint();
		}
	}

	/**
	 * @see org.eclipse.draw2d.Figure#paintFigure(org.eclipse.draw2d.Graphics)
	 */
	protected final void paintFigure(Graphics graphics) {
		super.paintFigure(graphics);

		Rectangle bounds = getBounds();

		graphics.pushState();

		graphics.setLineStyle(SWT.LINE_DASH);
		graphics.setLineWidth(1);
	
		// The end x is inclusive, so a width of 100 starting at x 10 draws from 10 to 109, staying
		// inside the bounds.
		graphics.drawLine(
			bounds.x,
			bounds.y,
			bounds.x + bounds.width - 1,
			bounds.y
		);

		graphics.popState();
	}

	/**
	 * Method convertToRelative.
	 * @param rect the rectangle
	 */
	private void convertToRelative(Translatable rect) {
		// Host coordinates go to absolute first and then into this figure's parent space, since
		// the two figures may have different parents.
		host.translateToAbsolute(rect);
		translateToRelative(rect);
	}

	/**
	 * @see org.eclipse.draw2d.IFigure#addNotify()
	 */
	public final void addNotify() {
		super.addNotify();
		// Listening on the host's ancestors lets the line follow the host when any container above
		// it moves.
		host.addAncestorListener(this);
	}

	/**
	 * @see org.eclipse.draw2d.IFigure#removeNotify()
	 */
	public final void removeNotify() {
		// The listener is removed before the superclass detaches, so no move event reaches a
		// figure that has left the tree.
		host.removeAncestorListener(this);
		super.removeNotify();
	}

	/**
	 * @see org.eclipse.draw2d.AncestorListener#ancestorAdded(org.eclipse.draw2d.IFigure)
	 */
	public final void ancestorAdded(IFigure ancestor) {
	}

	/**
	 * @see org.eclipse.draw2d.AncestorListener#ancestorMoved(org.eclipse.draw2d.IFigure)
	 */
	public final void ancestorMoved(IFigure ancestor) {
		updateBounds();
	}

	/**
	 * @see org.eclipse.draw2d.AncestorListener#ancestorRemoved(org.eclipse.draw2d.IFigure)
	 */
	public final void ancestorRemoved(IFigure ancestor) {
	}

	/**
	 * @see org.eclipse.draw2d.IFigure#validate()
	 */
	public final void validate() {
		if (isValid())
			return;
		updateBounds();
		super.validate();
	}

	final void refresh() {
		updateBounds();
	}
}
