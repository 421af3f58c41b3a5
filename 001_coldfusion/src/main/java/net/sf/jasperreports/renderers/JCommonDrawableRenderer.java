/*
 * Provides an SVG-based renderer whose drawing step does nothing, leaving the given graphics
 * context and rectangle unused.
 */
package net.sf.jasperreports.renderers;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import net.sf.jasperreports.engine.JRAbstractSvgRenderer;

public class JCommonDrawableRenderer extends JRAbstractSvgRenderer {

	/**
	 * Fixed serialization version for stored instances.
	 */
	private static final long serialVersionUID = 10100L;

	public JCommonDrawableRenderer() {
	}

	public void render(Graphics2D grx, Rectangle2D rectangle) {
	}

}
