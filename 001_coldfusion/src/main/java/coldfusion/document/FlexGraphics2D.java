/*
 * Every state setter changes a shadow graphics made on a 1×1 image and, only when a page graphics
 * is open, that graphics too; the state getters read the shadow, except getClip and getClipBounds.
 * Drawing calls go through g(), which asks the supplier for a page graphics on the first call
 * after construction or dispose and copies the shadow's state into it. Links and alternative texts
 * are kept in lists that nothing here clears, so they gather over all the pages one surface draws.
 * Clip calls are dropped once clippingOff has been called.
 */
package coldfusion.document;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * The drawing surface of FlashPaper pages: draws through a page's PDF graphics and records the
 * links and alternative texts the pages carry. The graphics state (transform, stroke, paint,
 * font, hints, clip) lives with this object, so one surface can draw page after page: the page
 * graphics is made at the first drawing on a page and finished by dispose (or the writer's
 * saveContent), and the next page gets a new one with the same state.
 */
public class FlexGraphics2D extends java.awt.Graphics2D
{
    /** A link area: kind 0 external reference, 1 named anchor, 2 local jump. */
    public static class Link
    {
        /**
         * Kept as passed to addLink.
         */
        public final String target;
        public final int kind;
        /**
         * Already mapped through the transform given to addLink; without one it is the rectangle
         * passed in.
         */
        public final Rectangle area;

        Link(String target, int kind, Rectangle area)
        {
            this.target = target;
            this.kind = kind;
            this.area = area;
        }
    }

    /**
     * Called once per page; for the one-graphics constructor it hands out its single delegate and
     * then throws.
     */
    private final Supplier pages;
    /**
     * Null between pages: set by g() at the first drawing call and cleared by dispose.
     */
    private java.awt.Graphics2D g;
    /**
     * Keeps the state across pages; its own 1×1 image means state changes and measurements never
     * need a page graphics.
     */
    private java.awt.Graphics2D shadow = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
    /**
     * getLinks and getAltTexts return these lists themselves, so callers see later additions.
     */
    private final List links = new ArrayList();
    private final List altTexts = new ArrayList();
    /**
     * Starts on; nothing here turns it back on after clippingOff.
     */
    private boolean clipping = true;
    /**
     * Set by defineTextCacheOn and read by isTextCacheOn.
     */
    private boolean textCache;

    public FlexGraphics2D(final java.awt.Graphics2D delegate)
    {
        // Wraps one existing graphics that can be handed out only once: after dispose, the next
        // drawing call throws IllegalStateException instead of reusing the disposed graphics.
        this(new Supplier()
        {
            private boolean used;
            public Object get()
            {
                if (used)
                    throw new IllegalStateException("this surface draws on one page only");
                used = true;
                return delegate;
            }
        });
    }

    /** A surface whose page graphics come from the supplier, one per page. */
    public FlexGraphics2D(Supplier pageGraphics)
    {
        // Nothing is drawn or created here; the first page graphics is requested at the first
        // drawing call.
        this.pages = pageGraphics;
    }

    private java.awt.Graphics2D g()
    {
        if (g == null)
        {
            // Copying the shadow's hints, transform, stroke, paint, font, background and composite
            // makes a new page start with the state the previous page ended with.
            g = (java.awt.Graphics2D) pages.get();
            g.setRenderingHints(shadow.getRenderingHints());
            g.setTransform(shadow.getTransform());
            g.setStroke(shadow.getStroke());
            g.setPaint(shadow.getPaint());
            g.setFont(shadow.getFont());
            g.setBackground(shadow.getBackground());
            g.setComposite(shadow.getComposite());
            // With clipping off, or with no clip on the shadow, the page keeps its own clip.
            if (clipping && shadow.getClip() != null)
                g.setClip(shadow.getClip());
        }
        return g;
    }

    /** After this, clip requests are ignored (content is not cut at element bounds). */
    public void clippingOff() { clipping = false; }
    public boolean isClipping() { return clipping; }
    public void defineTextCacheOn() { textCache = true; }
    public boolean isTextCacheOn() { return textCache; }

    public void addLink(String target, int kind, AffineTransform transform, Rectangle area)
    {
        // The area is mapped through the transform and its bounding box kept, so a rotated area
        // becomes the enclosing upright rectangle; e.g. area (0,0,10,5) under a translate of
        // (100,200) is stored as (100,200,10,5).
        Rectangle r = transform == null ? area : transform.createTransformedShape(area).getBounds();
        links.add(new Link(target, kind, r));
    }

    public List getLinks() { return links; }

    public void addAltText(Rectangle area, String text)
    {
        // Stored as a two-element array, area then text, with no transform applied, unlike
        // addLink.
        altTexts.add(new Object[] { area, text });
    }

    public List getAltTexts() { return altTexts; }

    /**
     * The same pattern serves every state setter: the shadow always changes, the page graphics
     * only if one is open, and a later page gets the state through g().
     */
    public void scale(double sx, double sy) { shadow.scale(sx, sy); if (g != null) g.scale(sx, sy); }
    public void fill(java.awt.Shape s) { g().fill(s); }
    public void transform(java.awt.geom.AffineTransform tx) { shadow.transform(tx); if (g != null) g.transform(tx); }
    public void rotate(double theta, double x, double y) { shadow.rotate(theta, x, y); if (g != null) g.rotate(theta, x, y); }
    public void rotate(double theta) { shadow.rotate(theta); if (g != null) g.rotate(theta); }
    /**
     * Tested against the shadow's stroke, transform and clip, so no page graphics is opened.
     */
    public boolean hit(java.awt.Rectangle rect, java.awt.Shape s, boolean onStroke) { return shadow.hit(rect, s, onStroke); }
    public java.awt.Paint getPaint() { return shadow.getPaint(); }
    public void setPaint(java.awt.Paint paint) { shadow.setPaint(paint); if (g != null) g.setPaint(paint); }
    public void draw(java.awt.Shape s) { g().draw(s); }
    public boolean drawImage(java.awt.Image img, java.awt.geom.AffineTransform xform, java.awt.image.ImageObserver observer) { return g().drawImage(img, xform, observer); }
    public void drawImage(java.awt.image.BufferedImage img, java.awt.image.BufferedImageOp op, int x, int y) { g().drawImage(img, op, x, y); }
    public void drawRenderedImage(java.awt.image.RenderedImage img, java.awt.geom.AffineTransform xform) { g().drawRenderedImage(img, xform); }
    public void drawRenderableImage(java.awt.image.renderable.RenderableImage img, java.awt.geom.AffineTransform xform) { g().drawRenderableImage(img, xform); }
    public void drawString(java.lang.String str, float x, float y) { g().drawString(str, x, y); }
    public void drawString(java.lang.String str, int x, int y) { g().drawString(str, x, y); }
    public void drawString(java.text.AttributedCharacterIterator iterator, float x, float y) { g().drawString(iterator, x, y); }
    public void drawString(java.text.AttributedCharacterIterator iterator, int x, int y) { g().drawString(iterator, x, y); }
    public void drawGlyphVector(java.awt.font.GlyphVector glyphs, float x, float y) { g().drawGlyphVector(glyphs, x, y); }
    public java.awt.GraphicsConfiguration getDeviceConfiguration() { return shadow.getDeviceConfiguration(); }
    public void setComposite(java.awt.Composite comp) { shadow.setComposite(comp); if (g != null) g.setComposite(comp); }
    public void setStroke(java.awt.Stroke s) { shadow.setStroke(s); if (g != null) g.setStroke(s); }
    public void setRenderingHint(java.awt.RenderingHints.Key hintKey, java.lang.Object hintValue) { shadow.setRenderingHint(hintKey, hintValue); if (g != null) g.setRenderingHint(hintKey, hintValue); }
    public java.lang.Object getRenderingHint(java.awt.RenderingHints.Key hintKey) { return shadow.getRenderingHint(hintKey); }
    public void setRenderingHints(java.util.Map hints) { shadow.setRenderingHints(hints); if (g != null) g.setRenderingHints(hints); }
    public java.awt.RenderingHints getRenderingHints() { return shadow.getRenderingHints(); }
    public void setTransform(java.awt.geom.AffineTransform tx) { shadow.setTransform(tx); if (g != null) g.setTransform(tx); }
    public java.awt.geom.AffineTransform getTransform() { return shadow.getTransform(); }
    public java.awt.Composite getComposite() { return shadow.getComposite(); }
    public void setBackground(java.awt.Color color) { shadow.setBackground(color); if (g != null) g.setBackground(color); }
    public java.awt.Color getBackground() { return shadow.getBackground(); }
    public java.awt.Stroke getStroke() { return shadow.getStroke(); }
    public java.awt.font.FontRenderContext getFontRenderContext() { return shadow.getFontRenderContext(); }
    public void translate(double tx, double ty) { shadow.translate(tx, ty); if (g != null) g.translate(tx, ty); }
    public void translate(int x, int y) { shadow.translate(x, y); if (g != null) g.translate(x, y); }
    /**
     * With clipping off the clip is dropped for the shadow and the page alike; clipRect and both
     * setClip overloads below do the same.
     */
    public void clip(java.awt.Shape s) { if (!clipping) return; shadow.clip(s); if (g != null) g.clip(s); }
    public void shear(double shx, double shy) { shadow.shear(shx, shy); if (g != null) g.shear(shx, shy); }
    public void addRenderingHints(java.util.Map hints) { shadow.addRenderingHints(hints); if (g != null) g.addRenderingHints(hints); }
    /** The child draws through a copy of the page graphics and starts from this one's state. */
    public java.awt.Graphics create()
    {
        // Opens the page graphics if none is open yet. The child uses the one-graphics
        // constructor, so it cannot go on to a next page; its shadow is a copy, so its state
        // changes do not reach this surface, and its links and alternative texts start empty.
        FlexGraphics2D child = new FlexGraphics2D((java.awt.Graphics2D) g().create());
        child.shadow = (java.awt.Graphics2D) shadow.create();
        child.clipping = clipping;
        return child;
    }
    public void setColor(java.awt.Color c) { shadow.setColor(c); if (g != null) g.setColor(c); }
    /**
     * Finishes the current page's graphics but leaves the surface usable: the next drawing call
     * asks the supplier for a new one. A second call does nothing, since g is then null.
     */
    public void dispose() { if (g != null) g.dispose(); g = null; }
    public java.awt.Color getColor() { return shadow.getColor(); }
    public void fillRect(int x, int y, int width, int height) { g().fillRect(x, y, width, height); }
    public boolean drawImage(java.awt.Image img, int x, int y, java.awt.image.ImageObserver observer) { return g().drawImage(img, x, y, observer); }
    public boolean drawImage(java.awt.Image img, int x, int y, int width, int height, java.awt.image.ImageObserver observer) { return g().drawImage(img, x, y, width, height, observer); }
    public boolean drawImage(java.awt.Image img, int x, int y, int width, int height, java.awt.Color bgcolor, java.awt.image.ImageObserver observer) { return g().drawImage(img, x, y, width, height, bgcolor, observer); }
    public boolean drawImage(java.awt.Image img, int x, int y, java.awt.Color bgcolor, java.awt.image.ImageObserver observer) { return g().drawImage(img, x, y, bgcolor, observer); }
    public boolean drawImage(java.awt.Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, java.awt.Color bgcolor, java.awt.image.ImageObserver observer) { return g().drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bgcolor, observer); }
    public boolean drawImage(java.awt.Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, java.awt.image.ImageObserver observer) { return g().drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer); }
    public java.awt.Font getFont() { return shadow.getFont(); }
    public java.awt.FontMetrics getFontMetrics(java.awt.Font f) { return shadow.getFontMetrics(f); }
    public void drawLine(int x1, int y1, int x2, int y2) { g().drawLine(x1, y1, x2, y2); }
    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) { g().drawPolygon(xPoints, yPoints, nPoints); }
    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) { g().fillPolygon(xPoints, yPoints, nPoints); }
    /**
     * Unlike the other getters, this one and getClip read the page graphics, opening one if none
     * is open.
     */
    public java.awt.Rectangle getClipBounds() { return g().getClipBounds(); }
    public void setPaintMode() { shadow.setPaintMode(); if (g != null) g.setPaintMode(); }
    public void setXORMode(java.awt.Color c1) { shadow.setXORMode(c1); if (g != null) g.setXORMode(c1); }
    public void setFont(java.awt.Font font) { shadow.setFont(font); if (g != null) g.setFont(font); }
    public java.awt.Shape getClip() { return g().getClip(); }
    public void copyArea(int x, int y, int width, int height, int dx, int dy) { g().copyArea(x, y, width, height, dx, dy); }
    public void clearRect(int x, int y, int width, int height) { g().clearRect(x, y, width, height); }
    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) { g().drawRoundRect(x, y, width, height, arcWidth, arcHeight); }
    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) { g().fillRoundRect(x, y, width, height, arcWidth, arcHeight); }
    public void drawOval(int x, int y, int width, int height) { g().drawOval(x, y, width, height); }
    public void fillOval(int x, int y, int width, int height) { g().fillOval(x, y, width, height); }
    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) { g().drawArc(x, y, width, height, startAngle, arcAngle); }
    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) { g().fillArc(x, y, width, height, startAngle, arcAngle); }
    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) { g().drawPolyline(xPoints, yPoints, nPoints); }
    public void clipRect(int x, int y, int width, int height) { if (!clipping) return; shadow.clipRect(x, y, width, height); if (g != null) g.clipRect(x, y, width, height); }
    public void setClip(int x, int y, int width, int height) { if (!clipping) return; shadow.setClip(x, y, width, height); if (g != null) g.setClip(x, y, width, height); }
    public void setClip(java.awt.Shape clip) { if (!clipping) return; shadow.setClip(clip); if (g != null) g.setClip(clip); }
}
