/*
 * Paints the design-time overlay of a report figure: dashed blue margin lines, dashed band
 * separators, column and column-spacing lines, a dotted snap grid and an optional black border.
 * The geometry is computed in updateBounds, which runs from validate and whenever the owner or one
 * of its ancestors moves, through the ancestor listener registered in addNotify. updateBounds
 * caches the margin line endpoints and the detail-band range in fields, and paintFigure reads them
 * while skipping anything outside the clip. Points are built in the owner's coordinates and then
 * passed through translateBounds into this figure's coordinates. The static scratch points and
 * clip rectangle are shared by every instance.
 */
package com.elsanex.designer;

import com.elsanex.designer.graphics.ScaledGraphics;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.List;

import org.eclipse.draw2d.AncestorListener;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PrecisionDimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.geometry.Translatable;

/**
 * Draws the margins, band separators, column lines and snap grid of a report figure.
 */
public final class GridFigure extends Figure implements AncestorListener
{
	/**
	 * Text measured by loadFont; its width sets the scale in updateTransform so the text would
	 * span the diagonal between the margin lines.
	 */
	private static final String EVALUATION_TEXT = "Evaluation Version";

	private static final BasicStroke SOLID_STROKE = new BasicStroke( 1.0f );

	private static final BasicStroke DASH_STROKE = new BasicStroke( 1.0f, BasicStroke.CAP_BUTT,
		BasicStroke.JOIN_BEVEL, 0, new float[] {5.0f, 3.0f}, 0 );

	private static final Color LINE_COLOR = Color.blue;

	/**
	 * Scratch rectangle reused on each paint. It is prefilled with the figure bounds, so
	 * getClipBounds returns those bounds when no clip has been set.
	 */
	private static java.awt.Rectangle clipRect = new java.awt.Rectangle();
	/**
	 * Created once for all instances by loadFont; textWidth stays 0 until then, and updateBounds
	 * rebuilds the transform only once font is set.
	 */
	private static java.awt.Font font;
	private static int textWidth;

	/**
	 * Scratch points shared by all instances and overwritten during each paint, so only one figure
	 * can use them at a time.
	 */
	private static Point tmpTop = new Point();
	private static Point tmpBottom = new Point();
	private static Point tmpRow = new Point();

	private ResizableFigure owner;

	/**
	 * Endpoints of the vertical left and right margin lines, in this figure's coordinates.
	 */
	private Point leftTop = new Point();
	private Point leftBottom = new Point();
	private Point rightTop = new Point();
	private Point rightBottom = new Point();

	/**
	 * Endpoints of the horizontal top and bottom margin lines, which span the full owner width.
	 */
	private Point topLeft = new Point();
	private Point bottomLeft = new Point();
	private Point topRight = new Point();
	private Point bottomRight = new Point();

	/**
	 * Top and bottom of the first run of detail bands, kept in owner coordinates; the column lines
	 * are drawn over this range.
	 */
	private int gridTop;
	private int gridBottom;

	private AffineTransform transform;

	/**
	 * When set, the next updateBounds recomputes everything even if the bounds are unchanged;
	 * updateBounds clears it.
	 */
	private boolean dirty;

	private boolean gridEnabled;
	private int cellWidth;
	private int cellHeight;
	/**
	 * Grid cell size after translation into this figure's coordinates, derived from cellWidth and
	 * cellHeight.
	 */
	private PrecisionDimension cellSize = new PrecisionDimension();

	public GridFigure( ResizableFigure owner )
	{
		this.owner = owner;
	}

	/**
	 * Measures the text at 1 point, so textWidth is the text width per point of font size, which
	 * updateTransform scales up.
	 */
	private static java.awt.Font loadFont( Graphics2D g2d )
	{
		if( font == null )
		{
			font = new java.awt.Font( "sansserif", java.awt.Font.BOLD, 1 );
			textWidth = g2d.getFontMetrics( font ).stringWidth( EVALUATION_TEXT );
		}
		return font;
	}

	/**
	 * Builds the transform from the current margin points on the first request.
	 */
	private AffineTransform getTransform()
	{
		if( transform == null )
		{
			updateTransform();
		}
		return transform;
	}

	/**
	 * Listening on the owner makes moves of it or its ancestors call updateBounds; removeNotify
	 * unregisters before the superclass detaches the figure.
	 */
	@Override
	public final void addNotify()
	{
		super.addNotify();
		owner.addAncestorListener( this );
	}

	@Override
	public final void removeNotify()
	{
		owner.removeAncestorListener( this );
		super.removeNotify();
	}

	public final void ancestorAdded( IFigure ancestor )
	{}

	/**
	 * A move changes the translation into this figure's coordinates, so every cached point has to
	 * be recomputed.
	 */
	public final void ancestorMoved( IFigure ancestor )
	{
		updateBounds();
	}

	public final void ancestorRemoved( IFigure ancestor )
	{}

	public final void setDirty( boolean flag )
	{
		this.dirty = flag;
	}

	/**
	 * Copies the owner bounds, translates them, and takes them as this figure's bounds. It then
	 * rebuilds the margin points, the detail range, the cell size and, if possible, the transform.
	 */
	private void updateBounds()
	{
		Rectangle ownerBounds = owner.getBounds();
		Rectangle gridBounds = ownerBounds.getCopy();

		translateBounds( gridBounds );

		// Stops early when the translated owner bounds equal the current bounds and nobody marked
		// the figure dirty.
		if( !dirty && getBounds().equals( gridBounds ) )
		{
			return;
		}

		dirty = false;
		setBounds( gridBounds );

		leftTop.x = ownerBounds.x + owner.getLeftMargin();
		leftTop.y = ownerBounds.y;
		leftBottom.x = leftTop.x;
		leftBottom.y = ownerBounds.y + ownerBounds.height;

		rightTop.x = ownerBounds.x + owner.getTotalWidth() - owner.getRightMargin();
		rightTop.y = ownerBounds.y;
		rightBottom.x = rightTop.x;
		rightBottom.y = leftBottom.y;

		topLeft.x = ownerBounds.x;
		topLeft.y = ownerBounds.y + owner.getTopMargin();
		bottomLeft.x = ownerBounds.x;
		bottomLeft.y = ownerBounds.y + ownerBounds.height - owner.getBottomMargin() -
			( owner.isBorderVisible() ? 0 : 1 );

		topRight.x = ownerBounds.x + ownerBounds.width;
		topRight.y = topLeft.y;
		bottomRight.x = topRight.x;
		bottomRight.y = bottomLeft.y;

		// Margin points are computed in owner units first and then translated, so the margin sums
		// are not affected by scaling.
		translateBounds( leftTop );
		translateBounds( leftBottom );
		translateBounds( rightTop );
		translateBounds( rightBottom );

		translateBounds( topLeft );
		translateBounds( bottomLeft );
		translateBounds( topRight );
		translateBounds( bottomRight );

		List owners = owner.getChildren();
		int size = owners.size();

		int headerHeight = 0;
		int detailHeight = 0;
		boolean previousWasDetail = false;

		// Sums the band heights before the first detail band as header and the contiguous detail
		// bands after it, then stops at the next non-detail band. For example, bands header 50,
		// detail 20, detail 30 and footer 40 give header 50 and detail 50. With no detail band,
		// every band counts as header and detail stays 0.
		for( int i = 0; i < size; i++ )
		{
			ChildLayoutInfo info = (ChildLayoutInfo) owners.get( i );
			if( info.isDetail() )
			{
				if( !previousWasDetail )
				{
					previousWasDetail = true;
				}
				detailHeight += info.getBandHeight();
			}
			else
			{
				if( previousWasDetail )
					break;

				headerHeight += info.getBandHeight();
			}
		}

		// These values stay untranslated; the paint code translates them together with each column
		// point.
		gridTop = owner.getBounds().y + owner.getTopMargin() + headerHeight;
		gridBottom = gridTop + detailHeight;

		// The translated cell size depends on the current translation, so it is refreshed whenever
		// the geometry changes while the grid is on.
		if( gridEnabled )
		{
			updateCellSize();
		}

		// Rebuilt only after loadFont has set textWidth, which the scale divides by.
		if( DesignerPlugin.getInstance().isLicenseValid() && font != null )
		{
			updateTransform();
		}
	}

	/**
	 * Converts the point in place from the owner's coordinates to absolute ones and then to this
	 * figure's coordinates.
	 */
	private void translateBounds( Translatable bound )
	{
		owner.translateToAbsolute( bound );
		translateToRelative( bound );
	}

	/**
	 * Repeats the band scan of updateBounds to refresh only gridTop and gridBottom, leaving the
	 * bounds and margin points as they are.
	 */
	private void updateRange()
	{
		List owners = owner.getChildren();
		int size = owners.size();

		int headerHeight = 0;
		int detailHeight = 0;
		boolean previousWasDetail = false;

		for( int i = 0; i < size; i++ )
		{
			ChildLayoutInfo info = (ChildLayoutInfo) owners.get( i );
			if( info.isDetail() )
			{
				if( !previousWasDetail )
				{
					previousWasDetail = true;
				}
				detailHeight += info.getBandHeight();
			}
			else
			{
				if( previousWasDetail )
					break;

				headerHeight += info.getBandHeight();
			}
		}

		gridTop = owner.getBounds().y + owner.getTopMargin() + headerHeight;
		gridBottom = gridTop + detailHeight;
	}

	/**
	 * The angle and length come from the rectangle between the margin lines. For example, dx 300
	 * and dy 400 give length 500 and theta = asin(0.8), about 53 degrees; with textWidth 100 the
	 * scale is 5, and the rotation is counter-clockwise by theta.
	 */
	private void updateTransform()
	{
		int dx = rightTop.x - leftTop.x;
		int dy = bottomLeft.y - topLeft.y;
		double length = Math.sqrt( ( dx * dx ) + ( dy * dy ) );
		double theta = Math.asin( dy / length );

		transform = new AffineTransform();
		double scale = length / textWidth;
		transform.scale( scale, scale );
		transform.rotate( -theta );
	}

	@Override
	public final void validate()
	{
		// Bounds are refreshed only when the figure is invalid, and before the superclass
		// validates.
		if( isValid() )
		{
			return;
		}

		updateBounds();
		super.validate();
	}

	@Override
	protected final void paintFigure( Graphics g )
	{
		super.paintFigure( g );

		// This assumes the Graphics passed in is a ScaledGraphics; any other type causes a
		// ClassCastException.
		Graphics2D g2d = ( (ScaledGraphics) g ).getAwtGraphics();
		// The AWT graphics is shared with later painting, so font, color and stroke are saved here
		// and restored at the end.
		java.awt.Font originalFont = g2d.getFont();
		Color originalColor = g2d.getColor();
		java.awt.Stroke originalStroke = g2d.getStroke();

		Graphics2D canvas = g2d;
		Rectangle r = getBounds();
		clipRect.setBounds( r.x, r.y, r.width, r.height );
		java.awt.Rectangle clip = canvas.getClipBounds( clipRect );
		// Each margin line is drawn only when its fixed coordinate lies in the half-open clip
		// range.
		canvas.setStroke( DASH_STROKE );
		canvas.setColor( LINE_COLOR );

		// Draw edge grid lines
		if( topLeft.y >= clip.y && topLeft.y < clip.y + clip.height )
		{
			canvas.drawLine( topLeft.x, topLeft.y, topRight.x, topRight.y );
		}
		if( bottomLeft.y >= clip.y && bottomLeft.y < clip.y + clip.height )
		{
			canvas.drawLine( bottomLeft.x, bottomLeft.y, bottomRight.x, bottomRight.y );
		}
		if( leftTop.x >= clip.x && leftTop.x < clip.x + clip.width )
		{
			canvas.drawLine( leftTop.x, leftTop.y, leftBottom.x, leftBottom.y );
		}
		if( rightTop.x >= clip.x && rightTop.x < clip.x + clip.width )
		{
			canvas.drawLine( rightTop.x, rightTop.y, rightBottom.x, rightBottom.y );
		}

		// Draw band separators and grid points
		int childrensTop = 0;
		int childrensBottom = 0;
		int childrensStart = 0;
		int childrensEnd = 0;

		Rectangle ownerBounds = owner.getBounds();

		List owners = owner.getChildren();
		int size = owners.size();

		// Draw grid if it is enabled and there is at least one subcontainer,
		// or draw dotted children borders if there are at least two subcontainers
		if( ( size > 0 && gridEnabled ) || ( size > 1 ) )
		{
			// One band with the grid off draws nothing here, because separators are skipped after
			// the last band.
			int nextChildTop = ownerBounds.y + owner.getTopMargin();

			// tmpTop and tmpBottom mark the owner's left and right edges at the top margin; after
			// the first band, tmpTop.y tracks the top of the current band.
			tmpTop.x = ownerBounds.x;
			tmpTop.y = nextChildTop;
			tmpBottom.x = ownerBounds.x + ownerBounds.width;
			tmpBottom.y = nextChildTop;

			translateBounds( tmpTop );
			translateBounds( tmpBottom );

			if( gridEnabled )
			{
				// Dot columns start one cell to the right of the left margin line and stop before
				// the right margin line.
				childrensStart = leftTop.x + cellSize.width;
				childrensEnd = rightTop.x;
				// Start from top left visible grid pivot point
				if( clip.x > childrensStart )
				{
					// Jumps forward by whole cells so the start stays on the grid. Example: start
					// 40, cell 10, clip.x 73 gives 40 + 30 = 70.
					childrensStart += ( ( clip.x - childrensStart ) / cellSize.width *
						cellSize.width );
				}
				// End at the bottom right visible grid pivot point
				if( clip.x + clip.width < childrensEnd )
				{
					// Pulls the end back by whole cells while keeping it at or past the clip edge.
					// Example: end 300, cell 10, clip right 155 gives 300 - 140 = 160.
					childrensEnd -= ( ( childrensEnd - clip.x - clip.width ) /
						cellSize.width * cellSize.width );
				}
			}
			else
			{
				canvas.setStroke( DASH_STROKE );
				canvas.setColor( LINE_COLOR );
			}

			for( int i = 0; i < size; i++ )
			{
				// Running bottom of band i in owner units: the top margin plus the heights of
				// bands 0 to i.
				nextChildTop += ( (ChildLayoutInfo) owners.get( i ) ).getBandHeight();

				if( i > 0 )
				{
					// tmpRow.y is already translated from the previous pass, so tmpTop.y becomes
					// the top of this band in figure coordinates.
					tmpTop.y = tmpRow.y;
				}
				tmpRow.y = nextChildTop;

				translateBounds( tmpRow );

				//  Draw grid
				if( gridEnabled )
				{
					// The first dot row sits one cell below the band top, and the rows are clipped
					// the same way as the columns.
					childrensTop = tmpTop.y + cellSize.height;
					childrensBottom = tmpRow.y;

					// Start from top left visible grid pivot point
					if( clip.y > childrensTop )
					{
						childrensTop += ( ( clip.y - childrensTop ) / cellSize.height *
							cellSize.height );
					}
					// End at the bottom right visible grid pivot point
					if( clip.y + clip.height < childrensBottom )
					{
						childrensBottom -= ( ( childrensBottom - clip.y - clip.height ) /
							cellSize.height * cellSize.height );
					}

					// Draw the grid
					boolean drawn = false;
					// Each dot is a one-pixel line. The stroke changes to solid black only once a
					// dot is drawn, and the dashed style is put back afterwards for the
					// separators.
					for( int j = childrensStart; j < childrensEnd; j += cellSize.width )
					{
						for( int k = childrensTop; k < childrensBottom; k += cellSize.height )
						{
							if( !drawn )
							{
								canvas.setStroke( SOLID_STROKE );
								canvas.setColor( Color.black );
								drawn = true;
							}
							canvas.drawLine( j, k, j, k );
						}
					}
					if( drawn )
					{
						canvas.setStroke( DASH_STROKE );
						canvas.setColor( LINE_COLOR );
					}
				}
				// A separator goes below each band except the last one.
				if( i < size - 1 )
				{
					if( tmpRow.y >= clip.y && tmpRow.y < clip.y + clip.height )
					{
						canvas.drawLine( tmpTop.x, tmpRow.y, tmpBottom.x, tmpRow.y );
					}
				}

				// Once a band's bottom reaches the clip bottom, every later band lies below the
				// visible area.
				if( tmpRow.y >= clip.y + clip.height )
					break;
			}
		}

		// Draw the column separator lines
		for( int i = 0; i < owner.getColumnCount(); i++ )
		{
			int offset;

			// Draw vertical space line
			if( owner.getColumnSpacing() > 0 )
			{
				if( i > 0 )
				{
					// A spacing line marks the left edge of column i for each column after the
					// first, and only when the columns have spacing.
					offset = i * ( owner.getColumnWidth() + owner.getColumnSpacing() );
					tmpTop.x = ownerBounds.x + owner.getLeftMargin() + offset;
					tmpTop.y = gridTop;
					tmpBottom.x = tmpTop.x;
					tmpBottom.y = gridBottom;

					translateBounds( tmpTop );
					translateBounds( tmpBottom );

					if( tmpTop.x >= clip.x && tmpTop.x < clip.x + clip.width )
					{
						canvas.drawLine( tmpTop.x, tmpTop.y, tmpBottom.x, tmpBottom.y );
					}
				}
			}

			// Draw vertical line
			offset = i * ( owner.getColumnWidth() + owner.getColumnSpacing() ) + owner.getColumnWidth();
			// A column's right edge is drawn only inside the printable width. Example: total 600
			// with margins 20 and 20 leaves 560; with width 270, spacing 20 and two columns, the
			// edges 270 and 560 give a line at 270 only, because 560 lies on the right margin
			// line.
			if( offset < owner.getTotalWidth() - owner.getLeftMargin() - owner.getRightMargin() )
			{
				tmpTop.x = ownerBounds.x + owner.getLeftMargin() + offset;
				tmpTop.y = gridTop;
				tmpBottom.x = tmpTop.x;
				tmpBottom.y = gridBottom;

				translateBounds( tmpTop );
				translateBounds( tmpBottom );

				if( tmpTop.x >= clip.x && tmpTop.x < clip.x + clip.width )
				{
					canvas.drawLine( tmpTop.x, tmpTop.y, tmpBottom.x, tmpBottom.y );
				}
			}
		}

		// Draw the border around the grid
		if( owner.isBorderVisible() )
		{
			canvas.setStroke( SOLID_STROKE );
			canvas.setColor( Color.black );
			// drawRect covers width + 1 by height + 1 pixels, so one is subtracted to stay within
			// the bounds.
			canvas.drawRect( r.x, r.y, r.width - 1, r.height - 1 );
		}

		g2d.setFont( originalFont );
		g2d.setColor( originalColor );
		g2d.setStroke( originalStroke );
	}

	/**
	 * Draws the same lines, dots and border as paintFigure onto the given graphics, but does not
	 * restore its font, color or stroke.
	 */
	private void paintGrid( Graphics2D g2d )
	{
		Rectangle r = getBounds();
		clipRect.setBounds( r.x, r.y, r.width, r.height );
		java.awt.Rectangle clip = g2d.getClipBounds( clipRect );
		g2d.setStroke( DASH_STROKE );
		g2d.setColor( LINE_COLOR );

		// Draw edge grid lines
		if( topLeft.y >= clip.y && topLeft.y < clip.y + clip.height )
		{
			g2d.drawLine( topLeft.x, topLeft.y, topRight.x, topRight.y );
		}
		if( bottomLeft.y >= clip.y && bottomLeft.y < clip.y + clip.height )
		{
			g2d.drawLine( bottomLeft.x, bottomLeft.y, bottomRight.x, bottomRight.y );
		}
		if( leftTop.x >= clip.x && leftTop.x < clip.x + clip.width )
		{
			g2d.drawLine( leftTop.x, leftTop.y, leftBottom.x, leftBottom.y );
		}
		if( rightTop.x >= clip.x && rightTop.x < clip.x + clip.width )
		{
			g2d.drawLine( rightTop.x, rightTop.y, rightBottom.x, rightBottom.y );
		}

		// Draw band separators and grid points
		int childrensTop = 0;
		int childrensBottom = 0;
		int childrensStart = 0;
		int childrensEnd = 0;

		Rectangle ownerBounds = owner.getBounds();

		List owners = owner.getChildren();
		int size = owners.size();

		// Draw grid if it is enabled and there is at least one subcontainer,
		// or draw dotted children borders if there are at least two subcontainers
		if( ( size > 0 && gridEnabled ) || ( size > 1 ) )
		{
			int nextChildTop = ownerBounds.y + owner.getTopMargin();

			tmpTop.x = ownerBounds.x;
			tmpTop.y = nextChildTop;
			tmpBottom.x = ownerBounds.x + ownerBounds.width;
			tmpBottom.y = nextChildTop;

			translateBounds( tmpTop );
			translateBounds( tmpBottom );

			if( gridEnabled )
			{
				childrensStart = leftTop.x + cellSize.width;
				childrensEnd = rightTop.x;
				// Start from top left visible grid pivot point
				if( clip.x > childrensStart )
				{
					childrensStart += ( ( clip.x - childrensStart ) / cellSize.width *
						cellSize.width );
				}
				// End at the bottom right visible grid pivot point
				if( clip.x + clip.width < childrensEnd )
				{
					childrensEnd -= ( ( childrensEnd - clip.x - clip.width ) /
						cellSize.width * cellSize.width );
				}
			}
			else
			{
				g2d.setStroke( DASH_STROKE );
				g2d.setColor( LINE_COLOR );
			}

			for( int i = 0; i < size; i++ )
			{
				nextChildTop += ( (ChildLayoutInfo) owners.get( i ) ).getBandHeight();

				if( i > 0 )
				{
					tmpTop.y = tmpRow.y;
				}
				tmpRow.y = nextChildTop;

				translateBounds( tmpRow );

				// Draw grid
				if( gridEnabled )
				{
					childrensTop = tmpTop.y + cellSize.height;
					childrensBottom = tmpRow.y;

					// Start from top left visible grid pivot point
					if( clip.y > childrensTop )
					{
						childrensTop += ( ( clip.y - childrensTop ) / cellSize.height *
							cellSize.height );
					}
					// End at the bottom right visible grid pivot point
					if( clip.y + clip.height < childrensBottom )
					{
						childrensBottom -= ( ( childrensBottom - clip.y - clip.height ) /
							cellSize.height * cellSize.height );
					}

					// Draw the grid
					boolean drawn = false;
					for( int j = childrensStart; j < childrensEnd; j += cellSize.width )
					{
						for( int k = childrensTop; k < childrensBottom; k += cellSize.height )
						{
							if( !drawn )
							{
								g2d.setStroke( SOLID_STROKE );
								g2d.setColor( Color.black );
								drawn = true;
							}
							g2d.drawLine( j, k, j, k );
						}
					}
					if( drawn )
					{
						g2d.setStroke( DASH_STROKE );
						g2d.setColor( LINE_COLOR );
					}
				}
				if( i < size - 1 )
				{
					if( tmpRow.y >= clip.y && tmpRow.y < clip.y + clip.height )
					{
						g2d.drawLine( tmpTop.x, tmpRow.y, tmpBottom.x, tmpRow.y );
					}
				}

				if( tmpRow.y >= clip.y + clip.height )
					break;
			}
		}

		// Draw the column separator lines
		for( int i = 0; i < owner.getColumnCount(); i++ )
		{
			int offset;

			// Draw vertical space line
			if( owner.getColumnSpacing() > 0 )
			{
				if( i > 0 )
				{
					offset = i * ( owner.getColumnWidth() + owner.getColumnSpacing() );
					tmpTop.x = ownerBounds.x + owner.getLeftMargin() + offset;
					tmpTop.y = gridTop;
					tmpBottom.x = tmpTop.x;
					tmpBottom.y = gridBottom;

					translateBounds( tmpTop );
					translateBounds( tmpBottom );

					if( tmpTop.x >= clip.x && tmpTop.x < clip.x + clip.width )
					{
						g2d.drawLine( tmpTop.x, tmpTop.y, tmpBottom.x, tmpBottom.y );
					}
				}
			}

			// Draw vertical line
			offset = i * ( owner.getColumnWidth() + owner.getColumnSpacing() ) + owner.getColumnWidth();
			if( offset < owner.getTotalWidth() - owner.getLeftMargin() - owner.getRightMargin() )
			{
				tmpTop.x = ownerBounds.x + owner.getLeftMargin() + offset;
				tmpTop.y = gridTop;
				tmpBottom.x = tmpTop.x;
				tmpBottom.y = gridBottom;

				translateBounds( tmpTop );
				translateBounds( tmpBottom );

				if( tmpTop.x >= clip.x && tmpTop.x < clip.x + clip.width )
				{
					g2d.drawLine( tmpTop.x, tmpTop.y, tmpBottom.x, tmpBottom.y );
				}
			}
		}

		// Draw the border around the grid
		if( owner.isBorderVisible() )
		{
			g2d.setStroke( SOLID_STROKE );
			g2d.setColor( Color.black );
			g2d.drawRect( r.x, r.y, r.width - 1, r.height - 1 );
		}
	}

	/**
	 * Acts only on a change. The clamped values are stored, so a width of 1 compared with a stored
	 * 2 counts as a change on every call.
	 */
	public final void setGrid( boolean enable, int width, int height )
	{
		if( this.gridEnabled != enable || cellWidth != width || cellHeight != height )
		{
			gridEnabled = enable;

			// Minimum width or height for grid is 2
			cellWidth = Math.max( width, 2 );
			cellHeight = Math.max( height, 2 );

			if( gridEnabled )
			{
				updateCellSize();
			}

			repaint();
		}
	}

	private void updateCellSize()
	{
		// Starts from the untranslated cell size on every call, so repeated translation does not
		// build up.
		cellSize.preciseWidth = cellWidth;
		cellSize.preciseHeight = cellHeight;
		cellSize.updateInts();

		translateBounds( cellSize );
	}
}
