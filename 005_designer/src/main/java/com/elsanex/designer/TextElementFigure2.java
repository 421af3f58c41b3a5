/*
 * Draws a text element on the designer canvas. initFrom copies the text, rotation, paddings,
 * border strokes and colors from the element's model, and it must run before paintContent uses
 * them. createStyledText builds the styled text: it parses markup for static text when markup is
 * allowed, and otherwise falls back to a single plain run. paintContent turns the graphics to the
 * text direction, fills the background, and passes layout and drawing to the JasperReports
 * TextMeasurer and TextRenderer. It then turns the graphics back and draws the four borders in
 * unrotated coordinates.
 */
package com.elsanex.designer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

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

/**
 * @exclude
 */
public class TextElementFigure2 extends PenStyledFigure {
  /**
   * Stroke set while the text is rendered, replacing whatever stroke the graphics held.
   */
  private static final Stroke SOLID_STROKE = new BasicStroke(1f);

  /**
   * One parser shared by every figure; it parses static text markup only.
   */
  private static final JRStyledTextParser TEXT_PARSER = new JRStyledTextParser();

  private JRStyledText styledText;
  private String text;
  private byte horizontalAlign;
  private byte verticalAlign;
  private byte stretchType;
  private byte rotation;
  /**
   * initFrom stores the paddings already permuted to match the rotated text frame.
   */
  private int topPadding = 0;
  private int leftPadding = 0;
  private int bottomPadding = 0;
  private int rightPadding = 0;
  /**
   * A null stroke means no border is drawn on that side.
   */
  private Stroke topBorder = null;
  private Stroke leftBorder = null;
  private Stroke bottomBorder = null;
  private Stroke rightBorder = null;
  private Color topBorderColor = null;
  private Color leftBorderColor = null;
  private Color bottomBorderColor = null;
  private Color rightBorderColor = null;

  private JRTextElement element;

/**
 * @exclude
 */
  public void paintContent(Graphics2D graphics) {
    // Working copy of the bounds; the rotation cases below rewrite its origin and size.
    Rectangle bounds = getBounds().getCopy();
    // Move the origin and swap the dimensions according to the text rotation

    double angle = 0;
    switch (rotation) {
      // For bounds at (10,20) sized 100x30, the origin moves to the bottom-left corner (10,50) and
      // the text box becomes 30 wide and 100 high. Rotating by -90 degrees about that point lays
      // the box back over the element.
      case JRTextElement.ROTATION_LEFT:
        bounds.y += bounds.height;
        bounds.height = getBounds().width;
        bounds.width = getBounds().height;
        angle = -Math.PI / 2;
        break;
      // The origin moves to the top-right corner and the sides swap. A +90 degree turn then makes
      // the text run downward over the element.
      case JRTextElement.ROTATION_RIGHT:
        bounds.x += bounds.width;
        bounds.width = getBounds().height;
        bounds.height = getBounds().width;
        angle = Math.PI / 2;
        break;
      // The origin moves to the bottom-right corner and the size stays the same. A half turn flips
      // the text over the same area.
      case JRTextElement.ROTATION_UPSIDE_DOWN:
        bounds.x += bounds.width;
        bounds.y += bounds.height;
        angle = Math.PI;
    }
    if (angle != 0)
      graphics.rotate(angle, bounds.x, bounds.y);

    // The background is filled only when lineStyle is 1. It is drawn inside the rotated frame, and
    // the previous color is restored afterwards.
    if (lineStyle == 1) {
      // If angle is non-0, we've already done a rotation.
      Color oldColor = graphics.getColor();
      graphics.setColor(bgColor);
      graphics.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
      graphics.setColor(oldColor);
    }

    Stroke oldStroke = graphics.getStroke();

    // Without styled text nothing is measured or rendered, but the borders are still drawn.
    if (styledText != null) {
      graphics.setStroke(SOLID_STROKE);
      // The text is measured for this element. The measured height, line spacing factor and
      // leading offset then go to the renderer together with the rotated box and the permuted
      // paddings.
      TextMeasurer measurer = new TextMeasurer(element);
      JRMeasuredText measured = measurer.measure(styledText, 0, 0, false);
      TextRenderer.getInstance().render(graphics,
              bounds.x, bounds.y,
              bounds.width, bounds.height,
              topPadding, leftPadding, bottomPadding, rightPadding,
              measured.getTextHeight(),
              element.getHorizontalAlignment(), element.getVerticalAlignment(),
              measured.getLineSpacingFactor(), measured.getLeadingOffset(),
              element.getFontSize(),
              !"none".equals(element.getMarkup()),
              styledText, text);
    }

    // Undoes the rotation and goes back to the element's own bounds, so the borders sit on the
    // unrotated sides.
    if(angle != 0){
      graphics.rotate(-angle, bounds.x, bounds.y);
      bounds = getBounds();
    }

    if (topBorder != null) {
      graphics.setStroke(topBorder);
      graphics.setColor(topBorderColor);
      // A thin border runs the full width. A thicker one stops one pixel short: for x=10 and width
      // 100 it ends at 109 instead of 110.
      if (isThin(topBorder))
        graphics.drawLine(bounds.x, bounds.y, bounds.x + bounds.width, bounds.y);
      else
        graphics.drawLine(bounds.x, bounds.y, bounds.x + bounds.width - 1, bounds.y);
    }

    if (leftBorder != null) {
      graphics.setStroke(leftBorder);
      graphics.setColor(leftBorderColor);
      if (isThin(leftBorder))
        graphics.drawLine(bounds.x, bounds.y, bounds.x, bounds.y + bounds.height);
      else
        graphics.drawLine(bounds.x, bounds.y, bounds.x, bounds.y + bounds.height - 1);
    }

    // The bottom and right borders lie on the last pixel row and column, at bounds.y + height - 1
    // and bounds.x + width - 1.
    if (bottomBorder != null) {
      graphics.setStroke(bottomBorder);
      graphics.setColor(bottomBorderColor);
      if (isThin(bottomBorder))
        graphics.drawLine(bounds.x, bounds.y + bounds.height - 1, bounds.x + bounds.width, bounds.y + bounds.height - 1);
      else
        graphics.drawLine(bounds.x, bounds.y + bounds.height - 1, bounds.x + bounds.width - 1, bounds.y + bounds.height - 1);
    }

    if (rightBorder != null) {
      graphics.setStroke(rightBorder);
      graphics.setColor(rightBorderColor);
      if (isThin(rightBorder))
        graphics.drawLine(bounds.x + bounds.width - 1, bounds.y, bounds.x + bounds.width - 1, bounds.y + bounds.height);
      else
        graphics.drawLine(bounds.x + bounds.width - 1, bounds.y, bounds.x + bounds.width - 1, bounds.y + bounds.height - 1);
    }

    // Puts back the stroke the graphics had before painting.
    if (oldStroke != null)
      graphics.setStroke(oldStroke);
  }

/**
 * @exclude
 */
  public void initFrom(DesignerSession report, ReportElement element) {
    // The element must be a TextOptions whose value is a JRTextElement; otherwise these casts
    // throw.
    TextOptions options = (TextOptions)element;
    this.element = (JRTextElement)options.getValue();
    styledText = createStyledText(report, options);
    if (styledText != null)
      text = styledText.getText();
    else
      text = null;
    horizontalAlign = options.getHorizontalAlign();
    verticalAlign = options.getVerticalAlign();
    stretchType = options.getStretchType();
    rotation = options.getRotation();
    JRLineBox box = options.getLineBox();
    if (box != null) {
      topPadding = box.getTopPadding() == null ? 0 : box.getTopPadding().intValue();
      // Left and right paddings are each capped at (width - 1) / 2. For example, a 21 px wide
      // element allows at most 10 on each side. Top and bottom paddings are not capped.
      leftPadding = Math.min(box.getLeftPadding() == null ? 0 : box.getLeftPadding().intValue(), (element.getWidth4() - 1) / 2);
      bottomPadding = box.getBottomPadding() == null ? 0 : box.getBottomPadding().intValue();
      rightPadding = Math.min(box.getRightPadding() == null ? 0 : box.getRightPadding().intValue(), (element.getWidth4() - 1) / 2);

      topBorder = createThinStroke(box.getTopPen());
      leftBorder = createThinStroke(box.getLeftPen());
      bottomBorder = createThinStroke(box.getBottomPen());
      rightBorder = createThinStroke(box.getRightPen());

      // A pen with no line color falls back to the element's forecolor; the same rule applies to
      // all four sides.
      topBorderColor = box.getTopPen().getLineColor();
      if (topBorderColor == null)
        topBorderColor = element.getForecolor2();

      leftBorderColor = box.getLeftPen().getLineColor();
      if (leftBorderColor == null)
        leftBorderColor = element.getForecolor2();

      bottomBorderColor = box.getBottomPen().getLineColor();
      if (bottomBorderColor == null)
        bottomBorderColor = element.getForecolor2();

      rightBorderColor = box.getRightPen().getLineColor();
      if (rightBorderColor == null)
        rightBorderColor = element.getForecolor2();
    }
    else {
      // Without a line box, every padding, border and color is reset, so values from an earlier
      // initFrom do not remain.
      topPadding = leftPadding = bottomPadding = rightPadding = 0;
      topBorder = leftBorder = bottomBorder = rightBorder = null;
      topBorderColor = leftBorderColor = bottomBorderColor = rightBorderColor = null;
    }
    // The paddings turn with the text so they match the frame paintContent draws in. After a left
    // rotation the top of the text faces the element's left side, so the old left padding becomes
    // the top padding.
    if (rotation == JRTextElement.ROTATION_LEFT) {
      int t = topPadding;
      topPadding = leftPadding;
      leftPadding = bottomPadding;
      bottomPadding = rightPadding;
      rightPadding = t;
    }
    else if (rotation == JRTextElement.ROTATION_RIGHT) {
      int t = topPadding;
      topPadding = rightPadding;
      rightPadding = bottomPadding;
      bottomPadding = leftPadding;
      leftPadding = t;
    }
    else if (rotation == JRTextElement.ROTATION_UPSIDE_DOWN) {
      int t = topPadding;
      topPadding = bottomPadding;
      bottomPadding = t;
      t = leftPadding;
      leftPadding = rightPadding;
      rightPadding = t;
    }

    // The superclass is initialised last, after this figure's own fields are set.
    super.initFrom(report, element);
  }

  private JRStyledText createStyledText(DesignerSession report, TextOptions options) {
    JRStyledText styledText = null;
    String text = null;

    // Static text supplies its own text. A text field supplies the text of its expression, if it
    // has one.
    if (options instanceof StaticTextElement)
      text = ((StaticTextElement)options).getText();
    else if (options instanceof TextFieldElement && ((TextFieldElement)options).getExpression6() != null)
      text = ((TextFieldElement)options).getExpression6().getText();

    // Null or empty text gives a null result, so paintContent draws no text.
    if (text != null && text.length() > 0) {
      Map attributes = new HashMap();
      JRFontUtil.setAttributes(attributes, (JRTextElement)options.getValue());
      attributes.put(TextAttribute.FOREGROUND, options.getForecolor2());
      // The background attribute is added only when the mode is 1.
      if (options.getMode() == 1)
        attributes.put(TextAttribute.BACKGROUND, options.getBackcolor());

      // Markup is parsed only for static text whose markup is not "none". A parse error leaves
      // styledText null, and the code falls through to plain text.
      if (options instanceof StaticTextElement && !"none".equals(((StaticTextElement)options).getMarkup()))
        try {
          styledText = TEXT_PARSER.parse(attributes, text);
        }
        catch (SAXException e) {
          // Ignored : use non-styled text by default
        }

      // Plain fallback: a single run spans the whole text with the same attributes, so "Total"
      // gives one run from 0 to 5.
      if (styledText == null) {
        styledText = new JRStyledText();
        styledText.append(text);
        styledText.addRun(new JRStyledText.Run(attributes, 0, text.length()));
      }
    }

    return styledText;
  }
}
