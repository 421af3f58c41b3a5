/*
 * Paints a preview of a report text element onto a Graphics2D. updateStyle copies the text,
 * rotation, padding and border pens from the element model into fields. paintContent then uses
 * those fields to draw the opaque background, the text through JasperReports' TextMeasurer and
 * TextRenderer, and the four borders. For rotation, the graphics are turned around a corner of the
 * bounds and width and height are swapped, so text and padding are laid out in the rotated frame.
 * The borders are drawn after the rotation is undone, in the unrotated bounds. Text appears only
 * after updateStyle has set styledText and textElement.
 */
package com.elsanex.designer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.JRLineBox;
import net.sf.jasperreports.engine.JRTextElement;
import net.sf.jasperreports.engine.export.TextRenderer;
import net.sf.jasperreports.engine.fill.JRMeasuredText;
import net.sf.jasperreports.engine.fill.TextMeasurer;
import net.sf.jasperreports.engine.util.JRFontUtil;
import net.sf.jasperreports.engine.util.JRStyledText;
import net.sf.jasperreports.engine.util.JRStyledTextParser;

import org.eclipse.draw2d.geometry.Rectangle;
import org.xml.sax.SAXException;

public final class TextFieldFigure extends PenUtil
{

  private static final Stroke unitStroke = new BasicStroke(1);
  private static final JRStyledTextParser styledTextParser = new JRStyledTextParser();

  private JRStyledText styledText;
  private String text;
  private byte horizontalAlignment;
  private byte verticalAlignment;
  private byte textMode;
  private byte rotation;
  private int topPadding = 0;
  private int leftPadding = 0;
  private int bottomPadding = 0;
  private int rightPadding = 0;
  private Stroke topBorder = null;
  private Stroke leftBorder = null;
  private Stroke bottomBorder = null;
  private Stroke rightBorder = null;
  private Color topBorderColor = null;
  private Color leftBorderColor = null;
  private Color bottomBorderColor = null;
  private Color rightBorderColor = null;
  private JRTextElement textElement;

  @Override
  protected final void paintContent(Graphics2D g)
  {
    // Works on a copy because the switch below moves its origin and swaps its size, while
    // getBounds() is still read for the original dimensions.
    Rectangle bounds = getBounds().getCopy();
    //calculate transform
    double t = 0.0;
    switch(rotation)
    {
      // Pivots on the bottom-left corner and turns a quarter turn counter-clockwise. For example,
      // a 100x20 element at (0,0) pivots at (0,20) and gets a 20-wide, 100-high box whose width
      // runs up to y=0 and whose height runs right to x=100, covering the original area.
      case JRTextElement.ROTATION_LEFT :
      { 
        bounds.y += bounds.height;
        bounds.width = getBounds().height;
        bounds.height = getBounds().width;
        t = -Math.PI / 2d;
        break;
      }
      // Pivots on the top-right corner and turns a quarter turn clockwise, with width and height
      // swapped as for ROTATION_LEFT.
      case JRTextElement.ROTATION_RIGHT :
      { 
        bounds.x += bounds.width;
        bounds.width = getBounds().height;
        bounds.height = getBounds().width;
        t = Math.PI / 2d;
        break;
      }
      // Pivots on the bottom-right corner and turns half a turn; the size stays the same.
      case JRTextElement.ROTATION_UPSIDE_DOWN :
      { 
        bounds.x += bounds.width;
        bounds.y += bounds.height;
        t = Math.PI;
        break;
      }
      default:
        break;
    }
    if (t != 0d)
      g.rotate(t, bounds.x, bounds.y);


    //draw background
    if (mode == JRElement.MODE_OPAQUE)
    {
      // The current color is restored after filling so the fill color does not leak into later
      // drawing.
      Color c = g.getColor();
      g.setColor(fillColor);
      g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
      g.setColor(c);
    }

    // paint text
    Stroke saveStroke = g.getStroke();    
    if (styledText != null)
    {
      g.setStroke(unitStroke);

      // The measured text height, line spacing factor and leading offset feed the renderer. Markup
      // is rendered unless the element's markup is "none".
      TextMeasurer measurer = new TextMeasurer(textElement);
      JRMeasuredText measuredText = measurer.measure(styledText, 0, 0, false);
      TextRenderer renderer = TextRenderer.getInstance();
      renderer.render(g, bounds.x, bounds.y, bounds.width, bounds.height, topPadding, leftPadding, bottomPadding, rightPadding, 
                      measuredText.getTextHeight(), textElement.getHorizontalAlignment(), textElement.getVerticalAlignment(), 
                      measuredText.getLineSpacingFactor(), measuredText.getLeadingOffset(), textElement.getFontSize(), 
                      !"none".equals(textElement.getMarkup()), styledText, text);
    }

    //undo transform
    if (t != 0d)
    {
      // Rotates back around the same pivot, then resets bounds to the unrotated rectangle for the
      // borders.
      g.rotate(-t, bounds.x, bounds.y);
      bounds = getBounds();
    }

    //draw borders
    if (topBorder != null)
    {
      g.setStroke(topBorder);
      g.setColor(topBorderColor);
      // For strokes where isThin is true, the line reaches the full width; other strokes stop one
      // pixel short. Bottom and right lines sit at height-1 and width-1 so they stay inside the
      // element.
      if (isThin(topBorder))
        g.drawLine(bounds.x, bounds.y, bounds.x + bounds.width, bounds.y);
      else
        g.drawLine(bounds.x, bounds.y, bounds.x + bounds.width - 1, bounds.y);
    }
    if (leftBorder != null)
    {
      g.setStroke(leftBorder);
      g.setColor(leftBorderColor);
      if (isThin(leftBorder))
        g.drawLine(bounds.x, bounds.y, bounds.x, bounds.y + bounds.height);
      else
        g.drawLine(bounds.x, bounds.y, bounds.x, bounds.y + bounds.height - 1);
    }
    if (bottomBorder != null)
    {
      g.setStroke(bottomBorder);
      g.setColor(bottomBorderColor);
      if (isThin(bottomBorder))
        g.drawLine(bounds.x, bounds.y + bounds.height - 1, bounds.x + bounds.width, bounds.y + bounds.height - 1);
      else
        g.drawLine(bounds.x, bounds.y + bounds.height - 1, bounds.x + bounds.width - 1, bounds.y + bounds.height - 1);
    }
    if (rightBorder != null)
    {
      g.setStroke(rightBorder);
      g.setColor(rightBorderColor);
      if (isThin(rightBorder))
        g.drawLine(bounds.x + bounds.width - 1, bounds.y, bounds.x + bounds.width - 1, bounds.y + bounds.height);
      else
        g.drawLine(bounds.x + bounds.width - 1, bounds.y, bounds.x + bounds.width - 1, bounds.y + bounds.height - 1);
    }

    //restore stroke
    if (saveStroke != null)
      g.setStroke(saveStroke);
  }

  @Override
  public final void updateStyle(ReportDesign design, ElementPart ep)
  {
    // Each call overwrites all border and padding fields, so a later repaint reflects only the
    // current model.
    TextElementModel tem = (TextElementModel)ep;
    textElement = (JRTextElement)tem.getJasperObject();
    styledText = buildStyledText(tem);
    if (styledText != null) 
      text = styledText.getText();
    else
      text = null;  

    tem.getLineSpacing();
    tem.getVerticalAlignment();
    tem.getHorizontalAlignment();
    rotation = tem.getRotation();

    JRLineBox lineBox = tem.getLineBox();
    if (lineBox != null)
    {
      topPadding = (lineBox.getTopPadding() == null ? 0 : lineBox.getTopPadding().intValue());
      // Left and right padding are each capped at (width-1)/2. For example, width 21 caps both at
      // 10, so two paddings of 15 become 10 and 10 and leave 1 pixel for text. Top and bottom
      // padding are not capped.
      leftPadding = Math.min((lineBox.getLeftPadding() == null ? 0 : lineBox.getLeftPadding().intValue()), (ep.getElementWidth() - 1) / 2);
      bottomPadding = (lineBox.getBottomPadding() == null ? 0 : lineBox.getBottomPadding().intValue());
      rightPadding = Math.min((lineBox.getRightPadding() == null ? 0 : lineBox.getRightPadding().intValue()), (ep.getElementWidth() - 1) / 2);

      // paintContent skips any side whose stroke is null.
      topBorder = createThinStroke(lineBox.getTopPen());
      leftBorder = createThinStroke(lineBox.getLeftPen());
      bottomBorder = createThinStroke(lineBox.getBottomPen());
      rightBorder = createThinStroke(lineBox.getRightPen());

      // A pen without its own color falls back to the element's foreground color; the same applies
      // to the other three sides below.
      topBorderColor = lineBox.getTopPen().getLineColor();
      if (topBorderColor == null)
        topBorderColor = ep.getElementForecolor();
      leftBorderColor = lineBox.getLeftPen().getLineColor();
      if (leftBorderColor == null)
        leftBorderColor = ep.getElementForecolor();
      bottomBorderColor = lineBox.getBottomPen().getLineColor();
      if (bottomBorderColor == null)
        bottomBorderColor = ep.getElementForecolor();
      rightBorderColor = lineBox.getRightPen().getLineColor();
      if (rightBorderColor == null)
        rightBorderColor = ep.getElementForecolor();
    }
    else
    {
      // Without a line box, everything is cleared so values from an earlier call do not linger.
      topPadding = 0;
      leftPadding = 0;
      bottomPadding = 0;
      rightPadding = 0;
      topBorder = null;
      leftBorder = null;
      bottomBorder = null;
      rightBorder = null;
      topBorderColor = null;
      leftBorderColor = null;
      bottomBorderColor = null;
      rightBorderColor = null;
    }
    // Paddings are moved into the rotated frame. After a left turn, the rotated top edge is the
    // element's left side and the rotated left edge is its bottom, hence top takes left and left
    // takes bottom.
    if (rotation == JRTextElement.ROTATION_LEFT)
    {
      int temp = topPadding;
      topPadding = leftPadding;
      leftPadding = bottomPadding;
      bottomPadding = rightPadding;
      rightPadding = temp;
    }
    else if (rotation == JRTextElement.ROTATION_RIGHT)
    {
      int temp = topPadding;
      topPadding = rightPadding;
      rightPadding = bottomPadding;
      bottomPadding = leftPadding;
      leftPadding = temp;
    }
    else if (rotation == JRTextElement.ROTATION_UPSIDE_DOWN)
    {
      int temp = topPadding;
      topPadding = bottomPadding;
      bottomPadding = temp;
      temp = leftPadding;
      leftPadding = rightPadding;
      rightPadding = temp;
    }

    // Runs after this class's fields are set, so any superclass work during the update sees them
    // current.
    super.updateStyle(design, ep);
  }

  /**
   * Static text uses its literal text; other elements use the source text of their expression, so
   * the preview shows the expression rather than a value. Null or empty text returns null, and no
   * text is painted.
   */
  private static JRStyledText buildStyledText(TextElementModel textElement)
  {
    String plainText = null;
    if (textElement instanceof StaticTextElement)
      plainText = ((StaticTextElement)textElement).getText();
    else
    {
      if ((textElement instanceof ExpressionHolder2) && (((ExpressionHolder2)textElement).getExpression() != null))
        plainText = ((ExpressionHolder2)textElement).getExpression().getText(); 
    }

    // determine styled text
    JRStyledText styledText = null;
    if ((plainText != null) && (plainText.length() > 0))
    {
      Map attrMap = new HashMap();
      // Font attributes come from the element; the background is set only for opaque elements.
      JRFontUtil.setAttributes(attrMap, (JRTextElement)textElement.getJasperObject());
      attrMap.put(TextAttribute.FOREGROUND, textElement.getElementForecolor());
      if (textElement.getElementMode() == JRElement.MODE_OPAQUE)
        attrMap.put(TextAttribute.BACKGROUND, textElement.getElementBackcolor());

      if (textElement instanceof StaticTextElement)
      {
        // Only static text whose markup is not "none" is parsed. A SAXException leaves styledText
        // null, which falls back to plain text below.
        if (!"none".equals(((StaticTextElement)textElement).getMarkup()))
        {
          try
          {
            styledText = styledTextParser.parse(attrMap, plainText);
          }
          catch (SAXException e)
          {
            // Silently ignored exception. 
          }
        }
      }

      if (styledText == null)
      {
        styledText = new JRStyledText();
        styledText.append(plainText);
        // A single run spans the whole string, so every character gets the same attributes.
        styledText.addRun(new JRStyledText.Run(attrMap, 0, plainText.length()));
      }
    }
    return styledText;
  }

}
