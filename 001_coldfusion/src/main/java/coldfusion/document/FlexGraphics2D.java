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
        public final String target;
        public final int kind;
        public final Rectangle area;

        Link(String target, int kind, Rectangle area)
        {
            this.target = target;
            this.kind = kind;
            this.area = area;
        }
    }

    private final Supplier pages;
    private java.awt.Graphics2D g;
    private java.awt.Graphics2D shadow = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
    private final List links = new ArrayList();
    private final List altTexts = new ArrayList();
    private boolean clipping = true;
    private boolean textCache;

    public FlexGraphics2D(final java.awt.Graphics2D delegate)
    {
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
        this.pages = pageGraphics;
    }

    private java.awt.Graphics2D g()
    {
        if (g == null)
        {
            g = (java.awt.Graphics2D) pages.get();
            g.setRenderingHints(shadow.getRenderingHints());
            g.setTransform(shadow.getTransform());
            g.setStroke(shadow.getStroke());
            g.setPaint(shadow.getPaint());
            g.setFont(shadow.getFont());
            g.setBackground(shadow.getBackground());
            g.setComposite(shadow.getComposite());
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
        Rectangle r = transform == null ? area : transform.createTransformedShape(area).getBounds();
        links.add(new Link(target, kind, r));
    }

    public List getLinks() { return links; }

    public void addAltText(Rectangle area, String text)
    {
        altTexts.add(new Object[] { area, text });
    }

    public List getAltTexts() { return altTexts; }

    public void scale(double a0, double a1) { shadow.scale(a0, a1); if (g != null) g.scale(a0, a1); }
    public void fill(java.awt.Shape a0) { g().fill(a0); }
    public void transform(java.awt.geom.AffineTransform a0) { shadow.transform(a0); if (g != null) g.transform(a0); }
    public void rotate(double a0, double a1, double a2) { shadow.rotate(a0, a1, a2); if (g != null) g.rotate(a0, a1, a2); }
    public void rotate(double a0) { shadow.rotate(a0); if (g != null) g.rotate(a0); }
    public boolean hit(java.awt.Rectangle a0, java.awt.Shape a1, boolean a2) { return shadow.hit(a0, a1, a2); }
    public java.awt.Paint getPaint() { return shadow.getPaint(); }
    public void setPaint(java.awt.Paint a0) { shadow.setPaint(a0); if (g != null) g.setPaint(a0); }
    public void draw(java.awt.Shape a0) { g().draw(a0); }
    public boolean drawImage(java.awt.Image a0, java.awt.geom.AffineTransform a1, java.awt.image.ImageObserver a2) { return g().drawImage(a0, a1, a2); }
    public void drawImage(java.awt.image.BufferedImage a0, java.awt.image.BufferedImageOp a1, int a2, int a3) { g().drawImage(a0, a1, a2, a3); }
    public void drawRenderedImage(java.awt.image.RenderedImage a0, java.awt.geom.AffineTransform a1) { g().drawRenderedImage(a0, a1); }
    public void drawRenderableImage(java.awt.image.renderable.RenderableImage a0, java.awt.geom.AffineTransform a1) { g().drawRenderableImage(a0, a1); }
    public void drawString(java.lang.String a0, float a1, float a2) { g().drawString(a0, a1, a2); }
    public void drawString(java.lang.String a0, int a1, int a2) { g().drawString(a0, a1, a2); }
    public void drawString(java.text.AttributedCharacterIterator a0, float a1, float a2) { g().drawString(a0, a1, a2); }
    public void drawString(java.text.AttributedCharacterIterator a0, int a1, int a2) { g().drawString(a0, a1, a2); }
    public void drawGlyphVector(java.awt.font.GlyphVector a0, float a1, float a2) { g().drawGlyphVector(a0, a1, a2); }
    public java.awt.GraphicsConfiguration getDeviceConfiguration() { return shadow.getDeviceConfiguration(); }
    public void setComposite(java.awt.Composite a0) { shadow.setComposite(a0); if (g != null) g.setComposite(a0); }
    public void setStroke(java.awt.Stroke a0) { shadow.setStroke(a0); if (g != null) g.setStroke(a0); }
    public void setRenderingHint(java.awt.RenderingHints.Key a0, java.lang.Object a1) { shadow.setRenderingHint(a0, a1); if (g != null) g.setRenderingHint(a0, a1); }
    public java.lang.Object getRenderingHint(java.awt.RenderingHints.Key a0) { return shadow.getRenderingHint(a0); }
    public void setRenderingHints(java.util.Map a0) { shadow.setRenderingHints(a0); if (g != null) g.setRenderingHints(a0); }
    public java.awt.RenderingHints getRenderingHints() { return shadow.getRenderingHints(); }
    public void setTransform(java.awt.geom.AffineTransform a0) { shadow.setTransform(a0); if (g != null) g.setTransform(a0); }
    public java.awt.geom.AffineTransform getTransform() { return shadow.getTransform(); }
    public java.awt.Composite getComposite() { return shadow.getComposite(); }
    public void setBackground(java.awt.Color a0) { shadow.setBackground(a0); if (g != null) g.setBackground(a0); }
    public java.awt.Color getBackground() { return shadow.getBackground(); }
    public java.awt.Stroke getStroke() { return shadow.getStroke(); }
    public java.awt.font.FontRenderContext getFontRenderContext() { return shadow.getFontRenderContext(); }
    public void translate(double a0, double a1) { shadow.translate(a0, a1); if (g != null) g.translate(a0, a1); }
    public void translate(int a0, int a1) { shadow.translate(a0, a1); if (g != null) g.translate(a0, a1); }
    public void clip(java.awt.Shape a0) { if (!clipping) return; shadow.clip(a0); if (g != null) g.clip(a0); }
    public void shear(double a0, double a1) { shadow.shear(a0, a1); if (g != null) g.shear(a0, a1); }
    public void addRenderingHints(java.util.Map a0) { shadow.addRenderingHints(a0); if (g != null) g.addRenderingHints(a0); }
    /** The child draws through a copy of the page graphics and starts from this one's state. */
    public java.awt.Graphics create()
    {
        FlexGraphics2D child = new FlexGraphics2D((java.awt.Graphics2D) g().create());
        child.shadow = (java.awt.Graphics2D) shadow.create();
        child.clipping = clipping;
        return child;
    }
    public void setColor(java.awt.Color a0) { shadow.setColor(a0); if (g != null) g.setColor(a0); }
    public void dispose() { if (g != null) g.dispose(); g = null; }
    public java.awt.Color getColor() { return shadow.getColor(); }
    public void fillRect(int a0, int a1, int a2, int a3) { g().fillRect(a0, a1, a2, a3); }
    public boolean drawImage(java.awt.Image a0, int a1, int a2, java.awt.image.ImageObserver a3) { return g().drawImage(a0, a1, a2, a3); }
    public boolean drawImage(java.awt.Image a0, int a1, int a2, int a3, int a4, java.awt.image.ImageObserver a5) { return g().drawImage(a0, a1, a2, a3, a4, a5); }
    public boolean drawImage(java.awt.Image a0, int a1, int a2, int a3, int a4, java.awt.Color a5, java.awt.image.ImageObserver a6) { return g().drawImage(a0, a1, a2, a3, a4, a5, a6); }
    public boolean drawImage(java.awt.Image a0, int a1, int a2, java.awt.Color a3, java.awt.image.ImageObserver a4) { return g().drawImage(a0, a1, a2, a3, a4); }
    public boolean drawImage(java.awt.Image a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, java.awt.Color a9, java.awt.image.ImageObserver a10) { return g().drawImage(a0, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10); }
    public boolean drawImage(java.awt.Image a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, java.awt.image.ImageObserver a9) { return g().drawImage(a0, a1, a2, a3, a4, a5, a6, a7, a8, a9); }
    public java.awt.Font getFont() { return shadow.getFont(); }
    public java.awt.FontMetrics getFontMetrics(java.awt.Font a0) { return shadow.getFontMetrics(a0); }
    public void drawLine(int a0, int a1, int a2, int a3) { g().drawLine(a0, a1, a2, a3); }
    public void drawPolygon(int[] a0, int[] a1, int a2) { g().drawPolygon(a0, a1, a2); }
    public void fillPolygon(int[] a0, int[] a1, int a2) { g().fillPolygon(a0, a1, a2); }
    public java.awt.Rectangle getClipBounds() { return g().getClipBounds(); }
    public void setPaintMode() { shadow.setPaintMode(); if (g != null) g.setPaintMode(); }
    public void setXORMode(java.awt.Color a0) { shadow.setXORMode(a0); if (g != null) g.setXORMode(a0); }
    public void setFont(java.awt.Font a0) { shadow.setFont(a0); if (g != null) g.setFont(a0); }
    public java.awt.Shape getClip() { return g().getClip(); }
    public void copyArea(int a0, int a1, int a2, int a3, int a4, int a5) { g().copyArea(a0, a1, a2, a3, a4, a5); }
    public void clearRect(int a0, int a1, int a2, int a3) { g().clearRect(a0, a1, a2, a3); }
    public void drawRoundRect(int a0, int a1, int a2, int a3, int a4, int a5) { g().drawRoundRect(a0, a1, a2, a3, a4, a5); }
    public void fillRoundRect(int a0, int a1, int a2, int a3, int a4, int a5) { g().fillRoundRect(a0, a1, a2, a3, a4, a5); }
    public void drawOval(int a0, int a1, int a2, int a3) { g().drawOval(a0, a1, a2, a3); }
    public void fillOval(int a0, int a1, int a2, int a3) { g().fillOval(a0, a1, a2, a3); }
    public void drawArc(int a0, int a1, int a2, int a3, int a4, int a5) { g().drawArc(a0, a1, a2, a3, a4, a5); }
    public void fillArc(int a0, int a1, int a2, int a3, int a4, int a5) { g().fillArc(a0, a1, a2, a3, a4, a5); }
    public void drawPolyline(int[] a0, int[] a1, int a2) { g().drawPolyline(a0, a1, a2); }
    public void clipRect(int a0, int a1, int a2, int a3) { if (!clipping) return; shadow.clipRect(a0, a1, a2, a3); if (g != null) g.clipRect(a0, a1, a2, a3); }
    public void setClip(int a0, int a1, int a2, int a3) { if (!clipping) return; shadow.setClip(a0, a1, a2, a3); if (g != null) g.setClip(a0, a1, a2, a3); }
    public void setClip(java.awt.Shape a0) { if (!clipping) return; shadow.setClip(a0); if (g != null) g.setClip(a0); }
}
