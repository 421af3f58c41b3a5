/*
 * Paints one crosstab cell in the design view: a background fill and up to four border lines. The
 * cell's padding is applied as a margin, so child figures sit inside it. applyCellData copies
 * everything painting needs from a CrosstabCellNode into fields and then repaints, so paintShape
 * only reads state captured by the last call. Before any call the figure paints white with no
 * border. The getters expose the captured kind, group indexes and size for the crosstab grid
 * layout.
 */
package com.elsanex.designer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.JRLineBox;

import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;

public final class CrosstabCellFigure extends CellFigureBase implements MeasureProvider {
	/**
	 * Holds the cell model's width from applyCellData; getCellWidth returns it.
	 */
	private int rowSpan;
	/**
	 * Holds the cell model's height from applyCellData; getCellHeight returns it.
	 */
	private int colSpan;
	/**
	 * Holds the cell kind; getCellType returns it.
	 */
	private int cellX;
	/**
	 * Holds the model's column group index, which getRowGroupIndex returns (see the note in
	 * applyCellData).
	 */
	private int cellY;
	/**
	 * Holds the model's row group index, which getColumnGroupIndex returns.
	 */
	private int cellWidth;
	private Color backgroundColor;
	private byte fillMode;
	/**
	 * The per-side strokes and colors are null when the cell has no line box. A side whose stroke
	 * is null is not drawn.
	 */
	private Stroke topStroke = null;
	private Stroke leftStroke = null;
	private Stroke bottomStroke = null;
	private Stroke rightStroke = null;
	private Color topColor = null;
	private Color leftColor = null;
	private Color bottomColor = null;
	private Color rightColor = null;
	/**
	 * True whenever the last applied cell had a line box, even if none of its pens yields a
	 * stroke.
	 */
	private boolean hasBorder;
	private String cellName;
	
	public CrosstabCellFigure() {
		super();
		setLayoutManager(new XYLayout());
	}
	
	/**
	 * Before returning, restores the graphics color and, when one was saved, the stroke, so the
	 * border pens do not carry over into later painting on the same Graphics2D.
	 */
	@Override
	protected final void paintShape(Graphics2D g2) {
		Color saveColor = g2.getColor();
		// Opaque cells fill their bounds with the model's background color; every other fill mode
		// fills them with white.
		Rectangle bounds = getBounds();
		// Draw background
		if (fillMode == JRElement.MODE_OPAQUE) {
			Color backgroundSaveColor = g2.getColor();
			g2.setColor(backgroundColor);
			g2.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
			g2.setColor(backgroundSaveColor);
		}
		else {
			Color backgroundSaveColor = g2.getColor();
			g2.setColor(Color.white);
			g2.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
			g2.setColor(backgroundSaveColor);
		}
		// Draw border
		Stroke strokeSave = g2.getStroke();
		// Sides are drawn in the order top, left, bottom, right, each with its own stroke and
		// color, so at a corner the side drawn later paints over the earlier one.
		if (hasBorder) {
			if (topStroke != null) {
				g2.setStroke(topStroke);
				g2.setColor(topColor);
				// A thin pen runs to bounds.x + bounds.width, and any other pen stops one pixel
				// earlier. For example, with x = 10 and width = 50 the top line ends at 60 for a
				// thin pen and at 59 otherwise.
				if (PenUtil.isThin(topStroke)) {
					g2.drawLine(bounds.x, bounds.y, bounds.x + bounds.width, bounds.y);
				}
				else {
					g2.drawLine(bounds.x, bounds.y, bounds.x + bounds.width - 1, bounds.y);
				}
			}
			if (leftStroke != null) {
				g2.setStroke(leftStroke);
				g2.setColor(leftColor);
				if (PenUtil.isThin(leftStroke)) {
					g2.drawLine(bounds.x, bounds.y, bounds.x, bounds.y + bounds.height);
				}
				else {
					g2.drawLine(bounds.x, bounds.y, bounds.x, bounds.y + bounds.height - 1);
				}
			}
			// The bottom line lies on the last pixel row inside the bounds: with y = 0 and height
			// = 20 it is drawn at row 19.
			if (bottomStroke != null) {
				g2.setStroke(bottomStroke);
				g2.setColor(bottomColor);
				if (PenUtil.isThin(bottomStroke)) {
					g2.drawLine(
						bounds.x, 
						bounds.y + bounds.height - 1, 
						bounds.x + bounds.width, 
						bounds.y + bounds.height - 1
					);
				}
				else {
					g2.drawLine(
						bounds.x, 
						bounds.y + bounds.height - 1, 
						bounds.x + bounds.width - 1, 
						bounds.y + bounds.height - 1
					);
				}
			}
			// The right line likewise lies on the last pixel column inside the bounds, at x +
			// width - 1.
			if (rightStroke != null) {
				g2.setStroke(rightStroke);
				g2.setColor(rightColor);
				if (PenUtil.isThin(rightStroke)) {
					g2.drawLine(
						bounds.x + bounds.width - 1, 
						bounds.y, 
						bounds.x + bounds.width - 1, 
						bounds.y + bounds.height
					);
				}
				else {
					g2.drawLine(
						bounds.x + bounds.width - 1, 
						bounds.y, 
						bounds.x + bounds.width - 1, 
						bounds.y + bounds.height - 1
					);
				}
			}
		}
		if (strokeSave != null) {
			g2.setStroke(strokeSave);
		}
		g2.setColor(saveColor);
	}
	
	private void paintCellFallback(Graphics2D g2) {
		// Draw cell background
		Rectangle bounds = getBounds();
		if (fillMode == JRElement.MODE_OPAQUE) {
			Color backgroundSaveColor = g2.getColor();
			g2.setColor(backgroundColor);
			g2.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
			g2.setColor(backgroundSaveColor);
		}
		else {
			Color backgroundSaveColor = g2.getColor();
			g2.setColor(Color.white);
			g2.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
			g2.setColor(backgroundSaveColor);
		}
		// Draw cell border
		Stroke strokeSave = g2.getStroke();
		if (hasBorder) {
			if (topStroke != null) {
				g2.setStroke(topStroke);
				g2.setColor(topColor);
				if (PenUtil.isThin(topStroke)) {
					g2.drawLine(bounds.x, bounds.y, bounds.x + bounds.width, bounds.y);
				}
				else {
					g2.drawLine(bounds.x, bounds.y, bounds.x + bounds.width - 1, bounds.y);
				}
			}
			if (leftStroke != null) {
				g2.setStroke(leftStroke);
				g2.setColor(leftColor);
				if (PenUtil.isThin(leftStroke)) {
					g2.drawLine(bounds.x, bounds.y, bounds.x, bounds.y + bounds.height);
				}
				else {
					g2.drawLine(bounds.x, bounds.y, bounds.x, bounds.y + bounds.height - 1);
				}
			}
			if (bottomStroke != null) {
				g2.setStroke(bottomStroke);
				g2.setColor(bottomColor);
				if (PenUtil.isThin(bottomStroke)) {
					g2.drawLine(
						bounds.x, 
						bounds.y + bounds.height - 1, 
						bounds.x + bounds.width, 
						bounds.y + bounds.height - 1
					);
				}
				else {
					g2.drawLine(
						bounds.x, 
						bounds.y + bounds.height - 1, 
						bounds.x + bounds.width - 1, 
						bounds.y + bounds.height - 1
					);
				}
			}
			if (rightStroke != null) {
				g2.setStroke(rightStroke);
				g2.setColor(rightColor);
				if (PenUtil.isThin(rightStroke)) {
					g2.drawLine(
						bounds.x + bounds.width - 1, 
						bounds.y, 
						bounds.x + bounds.width - 1, 
						bounds.y + bounds.height
					);
				}
				else {
					g2.drawLine(
						bounds.x + bounds.width - 1, 
						bounds.y, 
						bounds.x + bounds.width - 1, 
						bounds.y + bounds.height - 1
					);
				}
			}
		}
		if (strokeSave != null) {
			g2.setStroke(strokeSave);
		}
	}

	/**
	 * Returns the width taken from the cell model in applyCellData.
	 */
	public final int getCellWidth() {
		return rowSpan;
	}
	
	private void setRowSpan(int rows) {
		this.rowSpan = rows;
	}
	
	/**
	 * Returns the height taken from the cell model in applyCellData.
	 */
	public final int getCellHeight() {
		return colSpan;
	}
	
	private void setColSpan(int cols) {
		this.colSpan = cols;
	}
	
	/**
	 * The tooltip text is the given label followed by " cell", so "Total" becomes "Total cell".
	 */
	private void setCellTooltip(String tooltip) {
		setToolTip(new Label(tooltip + " cell"));
	}
	
	/**
	 * Returns the cell kind copied from the model.
	 */
	public final int getCellType() {
		return cellX;
	}
	
	public final int getRowGroupIndex() {
		return cellY;
	}
	
	public final int getColumnGroupIndex() {
		return cellWidth;
	}
	
	/**
	 * Copies the background, fill mode, borders, padding, kind, group indexes, size and tooltip
	 * from the model, then repaints. Call it again whenever the model changes, because nothing in
	 * this class listens to the model.
	 */
	public final void applyCellData(CrosstabCellNode cellModel) {
		// Get the background color and fill mode 
		backgroundColor = cellModel.getBackcolor();
		fillMode = cellModel.getMode();
		
		// Get padding information from the cell line box
		int topPadding = 0;
		int leftPadding = 0;
		int bottomPadding = 0;
		int rightPadding = 0;
		JRLineBox lineBox = cellModel.getLineBox();
		if (lineBox != null) {
			// A missing padding counts as zero. For example, a line box with only a left padding
			// of 4 gives a margin of (0, 4, 0, 0).
			topPadding = (lineBox.getTopPadding() == null) ? 0 : lineBox.getTopPadding().intValue();
			leftPadding = (lineBox.getLeftPadding() == null) ? 0 : lineBox.getLeftPadding().intValue();
			bottomPadding = (lineBox.getBottomPadding() == null) ? 0 : lineBox.getBottomPadding().intValue();
			rightPadding = (lineBox.getRightPadding() == null) ? 0 : lineBox.getRightPadding().intValue();
			// Pens that have no line color are drawn black.
			Color defaultColor = Color.black;
			topStroke = PenUtil.createStroke(lineBox.getTopPen());
			leftStroke = PenUtil.createStroke(lineBox.getLeftPen());
			bottomStroke = PenUtil.createStroke(lineBox.getBottomPen());
			rightStroke = PenUtil.createStroke(lineBox.getRightPen());
			topColor = lineBox.getTopPen().getLineColor();
			if (topColor == null) {
				topColor = defaultColor;
			}
			leftColor = lineBox.getLeftPen().getLineColor();
			if (leftColor == null) {
				leftColor = defaultColor;
			}
			bottomColor = lineBox.getBottomPen().getLineColor();
			if (bottomColor == null) {
				bottomColor = defaultColor;
			}
			rightColor = lineBox.getRightPen().getLineColor();
			if (rightColor == null) {
				rightColor = defaultColor;
			}
			hasBorder = true;
		}
		else {
			// Without a line box all border state is cleared, so no border left over from a
			// previously applied cell is painted.
			topStroke = leftStroke = bottomStroke = rightStroke = null;
			topColor = leftColor = bottomColor = rightColor = null;
			hasBorder = false;
		}
		
		cellX = cellModel.getKind();
		// The grid (GridSizer) counts header rows by column group and header columns by row group,
		// so it reads the column group index as getRowGroupIndex and the row group index as
		// getColumnGroupIndex.
		cellY = cellModel.getColumnGroupIndex();
		cellWidth = cellModel.getRowGroupIndex();
		// The cell width goes into the row span field and the height into the column span field,
		// which is what getCellWidth and getCellHeight read back.
		int rows = cellModel.getWidth();
		setRowSpan(rows);
		int cols = cellModel.getHeight();
		setColSpan(cols);
		
		// Set padding
		setBorder(new MarginBorder(topPadding, leftPadding, bottomPadding, rightPadding));
		
		// Set tooltip
		String name = cellModel.getQualifiedLabel();
		setCellTooltip(name);
		repaint();
	}
	
}
