package com.elsanex.designer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

import net.sf.jasperreports.engine.JRLineBox;

import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Draws a border around a report document element, if it has one.
 * @see PenStyledFigure
 */
public class ReportElementFigure extends PenStyledFigure {

	/** Refreshed after this figure is initialized from its element. */
	private SelectionBorderFigure borderListener;
	
	/**
	 * Padding feeds only the MarginBorder built in initFrom; left and right are capped there, top
	 * and bottom are not.
	 */
	private int topPadding = 0;
	private int leftPadding = 0;
	private int bottomPadding = 0;
	private int rightPadding = 0;
	
	/** Stroke used to draw top edge, if null no edge. */
	public Stroke topPen = null;
	/** Stroke used to draw left edge, if null no edge. */
	public Stroke leftPen = null;
	/** Stroke used to draw bottom edge, if null no edge. */
	public Stroke bottomPen = null;
	/** Stroke used to draw right edge, if null no edge. */
	public Stroke rightPen = null;
	
	private Color topColor = null;
	private Color leftColor = null;
	private Color bottomColor = null;
	private Color rightColor = null;
	
	public ReportElementFigure() {
		setLayoutManager(new XYLayout());
	}

	/**
	 * Sets the figure to refresh after initialization.
	 */
	public void setBorderListener(SelectionBorderFigure l) {
		this.borderListener = l;
	}
		
	/**
	 * Paint the content areas for this figure.
	 * @see com.elsanex.designer.PenStyledFigure#paintContent
	 */
	public void paintContent(Graphics2D g) {
		// Work on a copy so the figure's own bounds are never changed while painting.
		Rectangle r = getBounds().getCopy();
		
		// check whether element is opaque, if so fill background
		if (lineStyle == 1) {
			Color old = g.getColor();
			g.setColor(bgColor);
			g.fillRect(r.x, r.y, r.width, r.height);
			g.setColor(old);
		}	

		// Draw the top, left, bottom and right edges, each only if its pen is set;
		// thin pens reach one pixel further along the edge
	
		Stroke oldStroke = g.getStroke();
		if (topPen != null) {
			g.setStroke(topPen);
			g.setColor(topColor);
			if (isThin(topPen))
				g.drawLine(r.x, r.y, r.x + r.width, r.y);
			else
				g.drawLine(r.x, r.y, r.x + r.width - 1, r.y);
		}

		if (leftPen != null) {
			g.setStroke(leftPen);
			g.setColor(leftColor);
			if (isThin(leftPen))
				g.drawLine(r.x, r.y, r.x, r.y + r.height);
			else
				g.drawLine(r.x, r.y, r.x, r.y + r.height - 1);
		}

		if (bottomPen != null) {
			g.setStroke(bottomPen);
			g.setColor(bottomColor);
			// The bottom edge sits on the last pixel row inside the bounds: y 10 with height 20
			// draws on row 29.
			if (isThin(bottomPen))
				g.drawLine(r.x, r.y + r.height - 1, r.x + r.width, r.y + r.height - 1);
			else
				g.drawLine(r.x, r.y + r.height - 1, r.x + r.width - 1, r.y + r.height - 1);
		}

		if (rightPen != null) {
			g.setStroke(rightPen);
			g.setColor(rightColor);
			// The right edge sits on the last pixel column inside the bounds: x 5 with width 40
			// draws on column 44.
			if (isThin(rightPen))
				g.drawLine(r.x + r.width - 1, r.y, r.x + r.width - 1, r.y + r.height);
			else
				g.drawLine(r.x + r.width - 1, r.y, r.x + r.width - 1, r.y + r.height - 1);
		}
		if (oldStroke != null)
			g.setStroke(oldStroke);
			
	}

	/** Initialize state based on given band element node. */
	public void initFrom(JasperReportDesigner r, ReportElement2 n) {
		// n must be a FrameEditPart, or this cast throws.
		JRLineBox b = ((FrameEditPart)n).getLineBox2();
		if (b != null) {
			topPadding = (b.getTopPadding() == null) ? 0 : b.getTopPadding().intValue();
			// Left and right padding are each capped at (width - 1) / 2 so together they leave at
			// least one pixel: width 21 caps each at 10, width 1 caps each at 0.
			leftPadding = Math.min((b.getLeftPadding() == null) ? 0 : b.getLeftPadding().intValue(), (n.getWidth4() - 1) / 2);
			bottomPadding = (b.getBottomPadding() == null) ? 0 : b.getBottomPadding().intValue();
			rightPadding = Math.min((b.getRightPadding() == null) ? 0 : b.getRightPadding().intValue(), (n.getWidth4() - 1) / 2);

			// Once a line box exists, it is expected to supply all four pens.
			topPen = createThinStroke(b.getTopPen());
			leftPen = createThinStroke(b.getLeftPen());
			bottomPen = createThinStroke(b.getBottomPen());
			rightPen = createThinStroke(b.getRightPen());
			// a pen without its own color uses the element's forecolor
			topColor = b.getTopPen().getLineColor();
			if (topColor == null)
				topColor = n.getForecolor2();
			leftColor = b.getLeftPen().getLineColor();
			if (leftColor == null)
				leftColor = n.getForecolor2();
			bottomColor = b.getBottomPen().getLineColor();
			if (bottomColor == null)
				bottomColor = n.getForecolor2();
			rightColor = b.getRightPen().getLineColor();
			if (rightColor == null)
				rightColor = n.getForecolor2();
		} else {
			// Without a line box everything is reset, so no padding, edge or color from an earlier
			// call survives.
			topPadding = 0;
			leftPadding = 0;
			bottomPadding = 0;
			rightPadding = 0;
			topPen = null;			
			leftPen = null;			
			bottomPen = null;			
			rightPen = null;			
			topColor = null;
			leftColor = null;
			bottomColor = null;
			rightColor = null;
		}
		// The border is replaced on every call, before the superclass initializes and before the
		// listener is refreshed.
		this.setBorder(new MarginBorder(topPadding, leftPadding, bottomPadding, rightPadding));
		super.initFrom(r, n);
		// Refreshed last so the listener sees the state after both this class and the superclass
		// are initialized.
		if (borderListener != null)
			borderListener.refresh();
	}

}
