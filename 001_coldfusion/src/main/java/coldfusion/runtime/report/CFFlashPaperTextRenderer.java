/*
 * A stock text renderer that also holds drawing offsets, the text element, the print and a font
 * map; the drawing itself is left to the superclass.
 */
package coldfusion.runtime.report;

import java.awt.Graphics2D;
import java.awt.font.TextLayout;
import java.util.Map;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.TextRenderer;

/** Draws report text for the FlashPaper exporter; knows the element being drawn and its font. */
public class CFFlashPaperTextRenderer extends TextRenderer
{
    public int offsetX;
    public int offsetY;
    public JRPrintText hyperlinkInfo;
    public JasperPrint jasperPrint;
    private Graphics2D graphics;
    private Map fontInformation;

    public void setGraphics2D(Graphics2D g) { this.graphics = g; }
    public void setFontInformation(Map m) { this.fontInformation = m; }
    public Map getFontInformation() { return fontInformation; }

    /**
     * Adds nothing to the inherited drawing; the fields above do not change it here.
     */
    public void draw(TextLayout layout)
    {
        super.draw(layout);
    }
}
