/*
 * Holds a detached, editable copy of the settings a JasperReports line box defines itself: width,
 * color and style for the whole-box pen and each of the four side pens, plus the five matching
 * paddings. The constructor reads only the own values, so anything the box would inherit stays
 * null. toLineBox writes all twenty values into a new JRBaseLineBox. The instance checks report
 * whether the side values are unset, while the static helpers test, clone, partly copy or format
 * JRLineBox objects directly.
 */
package com.elsanex.designer;

import java.awt.Color;

import net.sf.jasperreports.engine.JRLineBox;
import net.sf.jasperreports.engine.JRPen;
import net.sf.jasperreports.engine.base.JRBaseLineBox;

/**
 * Editable copy of the own pen and padding settings of a line box.
 */

public final class LineBoxSettings
{
	/**
	 * A null field means the value is not set on the box itself, and toLineBox passes that null
	 * on, so the setting stays unset in the new box.
	 */
	private Float lineWidth;
	private Color lineColor;
	private Byte lineStyle;
	private Integer padding;

	private Float leftLineWidth;
	private Color leftLineColor;
	private Byte leftLineStyle;
	private Integer leftPadding;

	private Float topLineWidth;
	private Color topLineColor;
	private Byte topLineStyle;
	private Integer topPadding;

	private Float rightLineWidth;
	private Color rightLineColor;
	private Byte rightLineStyle;
	private Integer rightPadding;

	private Float bottomLineWidth;
	private Color bottomLineColor;
	private Byte bottomLineStyle;
	private Integer bottomPadding;

	public LineBoxSettings()
	{
	}

	/**
	 * A null line box leaves every field null, the same result as the no-argument constructor.
	 */
	public LineBoxSettings(JRLineBox lineBox)
	{
		if (lineBox != null)
		{
			lineWidth = lineBox.getPen().getOwnLineWidth();
			lineColor = lineBox.getPen().getOwnLineColor();
			lineStyle = lineBox.getPen().getOwnLineStyle();
			padding = lineBox.getOwnPadding();

			leftLineWidth = lineBox.getLeftPen().getOwnLineWidth();
			leftLineColor = lineBox.getLeftPen().getOwnLineColor();
			leftLineStyle = lineBox.getLeftPen().getOwnLineStyle();
			leftPadding = lineBox.getOwnLeftPadding();

			topLineWidth = lineBox.getTopPen().getOwnLineWidth();
			topLineColor = lineBox.getTopPen().getOwnLineColor();
			topLineStyle = lineBox.getTopPen().getOwnLineStyle();
			topPadding = lineBox.getOwnTopPadding();

			rightLineWidth = lineBox.getRightPen().getOwnLineWidth();
			rightLineColor = lineBox.getRightPen().getOwnLineColor();
			rightLineStyle = lineBox.getRightPen().getOwnLineStyle();
			rightPadding = lineBox.getOwnRightPadding();

			bottomLineWidth = lineBox.getBottomPen().getOwnLineWidth();
			bottomLineColor = lineBox.getBottomPen().getOwnLineColor();
			bottomLineStyle = lineBox.getBottomPen().getOwnLineStyle();
			bottomPadding = lineBox.getOwnBottomPadding();
		}
	}

	public final JRLineBox toLineBox()
	{
		// Created with a null box container, so the new box is not attached to any report element.
		JRBaseLineBox lineBox = new JRBaseLineBox(null);

		lineBox.getPen().setLineWidth(lineWidth);
		lineBox.getPen().setLineColor(lineColor);
		lineBox.getPen().setLineStyle(lineStyle);
		lineBox.setPadding(padding);

		lineBox.getLeftPen().setLineWidth(leftLineWidth);
		lineBox.getLeftPen().setLineColor(leftLineColor);
		lineBox.getLeftPen().setLineStyle(leftLineStyle);
		lineBox.setLeftPadding(leftPadding);

		lineBox.getTopPen().setLineWidth(topLineWidth);
		lineBox.getTopPen().setLineColor(topLineColor);
		lineBox.getTopPen().setLineStyle(topLineStyle);
		lineBox.setTopPadding(topPadding);

		lineBox.getRightPen().setLineWidth(rightLineWidth);
		lineBox.getRightPen().setLineColor(rightLineColor);
		lineBox.getRightPen().setLineStyle(rightLineStyle);
		lineBox.setRightPadding(rightPadding);

		lineBox.getBottomPen().setLineWidth(bottomLineWidth);
		lineBox.getBottomPen().setLineColor(bottomLineColor);
		lineBox.getBottomPen().setLineStyle(bottomLineStyle);
		lineBox.setBottomPadding(bottomPadding);

		return lineBox;
	}

	/**
	 * A side width counts as empty when it is null, zero or negative; e.g. left 0 with the rest
	 * null gives true, while left 0.5 gives false. The whole-box lineWidth is not consulted.
	 */
	public final boolean isSideLineWidthEmpty()
	{
		if ((leftLineWidth != null) && !(leftLineWidth.floatValue() <= 0))
		{
			return false;
		}
		if ((rightLineWidth != null) && !(rightLineWidth.floatValue() <= 0))
		{
			return false;
		}
		if ((topLineWidth != null) && !(topLineWidth.floatValue() <= 0))
		{
			return false;
		}
		if ((bottomLineWidth != null) && !(bottomLineWidth.floatValue() <= 0))
		{
			return false;
		}

		return true;
	}

	public final boolean isSideLineStyleEmpty()
	{
		// Any non-null side style counts as set, whatever its value.
		if ((leftLineStyle != null) || (rightLineStyle != null) || (topLineStyle != null) || (bottomLineStyle != null))
		{
			return false;
		}
		return true;
	}

	public final boolean isSideLineColorEmpty()
	{
		if ((leftLineColor != null) || (rightLineColor != null) || (topLineColor != null) || (bottomLineColor != null))
		{
			return false;
		}
		return true;
	}

	public final boolean isSidePaddingEmpty()
	{
		// Unlike the style and color checks, an explicit padding of 0 counts as empty here.
		if (((leftPadding != null) && (leftPadding.intValue() != 0))
			|| ((rightPadding != null) && (rightPadding.intValue() != 0))
			|| ((topPadding != null) && (topPadding.intValue() != 0))
			|| ((bottomPadding != null) && (bottomPadding.intValue() != 0)))
		{
			return false;
		}
		return true;
	}

	/**
	 * Requires a non-null box because lb is dereferenced at once. Each of the five pens must pass
	 * isEmptyPen and each own padding must be null or 0, so a single own padding of 2 on any side
	 * makes the box non-empty.
	 */
	public static boolean isEmptyBox(JRLineBox lb)
	{
		if (isEmptyPen(lb.getPen()) && ((lb.getOwnPadding() == null) || (lb.getOwnPadding().intValue() == 0))
			&& isEmptyPen(lb.getLeftPen()) && ((lb.getOwnLeftPadding() == null) || (lb.getOwnLeftPadding().intValue() == 0))
			&& isEmptyPen(lb.getTopPen()) && ((lb.getOwnTopPadding() == null) || (lb.getOwnTopPadding().intValue() == 0))
			&& isEmptyPen(lb.getRightPen()) && ((lb.getOwnRightPadding() == null) || (lb.getOwnRightPadding().intValue() == 0))
			&& isEmptyPen(lb.getBottomPen()) && ((lb.getOwnBottomPadding() == null) || (lb.getOwnBottomPadding().intValue() == 0)))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * A pen is empty when it has no own color and no own style and its own width is null, zero or
	 * negative; values it would only inherit are not examined.
	 */
	private static boolean isEmptyPen(JRPen pen)
	{
		if ((pen.getOwnLineColor() == null) && ((pen.getOwnLineWidth() == null) || (pen.getOwnLineWidth().floatValue() <= 0) )
			&& (pen.getOwnLineStyle() == null))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	private static void copyPen(JRPen toPen, JRPen fromPen)
	{
		JRDesignCopier.copyPenProperties(toPen, fromPen);
	}

	/**
	 * Returns null for null input; otherwise delegates to the box's own clone, passing a null
	 * container.
	 */
	public static JRLineBox cloneBox(JRLineBox box)
	{
		if (box == null)
		{
			return null;
		}

		return box.clone(null);
	}

	/**
	 * Copies only the own line colors and own paddings into a new box, leaving widths and styles
	 * unset; e.g. a box with a red top pen of width 1.0 yields a box whose top pen is red and has
	 * no own width.
	 */
	public static JRLineBox copyLineColors(JRLineBox box)
	{
		if (box == null)
		{
			return null;
		}

		JRBaseLineBox newBox = new JRBaseLineBox(null);

		newBox.getPen().setLineColor(box.getPen().getOwnLineColor());
		newBox.setPadding(box.getOwnPadding());

		newBox.getLeftPen().setLineColor(box.getLeftPen().getOwnLineColor());
		newBox.setLeftPadding(box.getOwnLeftPadding());

		newBox.getTopPen().setLineColor(box.getTopPen().getOwnLineColor());
		newBox.setTopPadding(box.getOwnTopPadding());

		newBox.getRightPen().setLineColor(box.getRightPen().getOwnLineColor());
		newBox.setRightPadding(box.getOwnRightPadding());

		newBox.getBottomPen().setLineColor(box.getBottomPen().getOwnLineColor());
		newBox.setBottomPadding(box.getOwnBottomPadding());

		return newBox;
	}

	public static String toPaddingString(JRLineBox lineBox)
	{
		// Null boxes and boxes that pass isEmptyBox both give the empty string.
		if ((lineBox == null) || isEmptyBox(lineBox))
		{
			return "";
		}

		StringBuffer str = new StringBuffer();

		// The order is left, right, top, bottom, e.g. "(2, 3, 0, 1)" for left 2, right 3, top 0
		// and bottom 1. These getters lack the Own prefix, unlike the ones isEmptyBox examined.
		str.append("(").append(lineBox.getLeftPadding())
		.append(", ").append(lineBox.getRightPadding())
		.append(", ").append(lineBox.getTopPadding())
		.append(", ").append(lineBox.getBottomPadding())
		.append(')');

		return str.toString();
	}

	/**
	 * The accessors below read and write the fields as they are, with null standing for an unset
	 * value; nothing is validated.
	 */
	public final Float getLineWidth() {
		return lineWidth;
	}

	public final Color getLineColor() {
		return lineColor;
	}

	public final Float getBottomLineWidth() {
		return bottomLineWidth;
	}

	public final Color getBottomLineColor() {
		return bottomLineColor;
	}

	public final Integer getBottomPadding() {
		return bottomPadding;
	}

	public final Float getLeftLineWidth() {
		return leftLineWidth;
	}

	public final Color getLeftLineColor() {
		return leftLineColor;
	}

	public final Integer getLeftPadding() {
		return leftPadding;
	}

	public final Integer getPadding() {
		return padding;
	}

	public final Float getRightLineWidth() {
		return rightLineWidth;
	}

	public final Color getRightLineColor() {
		return rightLineColor;
	}

	public final Integer getRightPadding() {
		return rightPadding;
	}

	public final Float getTopLineWidth() {
		return topLineWidth;
	}

	public final Color getTopLineColor() {
		return topLineColor;
	}

	public final Integer getTopPadding() {
		return topPadding;
	}

	public final void setLineWidth(Float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public final void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}

	public final void setBottomLineWidth(Float lineWidth) {
		this.bottomLineWidth = lineWidth;
	}

	public final void setBottomLineColor(Color lineColor) {
		this.bottomLineColor = lineColor;
	}

	public final void setBottomPadding(Integer padding) {
		this.bottomPadding = padding;
	}

	public final void setLeftLineWidth(Float lineWidth) {
		this.leftLineWidth = lineWidth;
	}

	public final void setLeftLineColor(Color lineColor) {
		this.leftLineColor = lineColor;
	}

	public final void setLeftPadding(Integer padding) {
		this.leftPadding = padding;
	}

	public final void setPadding(Integer padding) {
		this.padding = padding;
	}

	public final void setRightLineWidth(Float lineWidth) {
		this.rightLineWidth = lineWidth;
	}

	public final void setRightLineColor(Color lineColor) {
		this.rightLineColor = lineColor;
	}

	public final void setRightPadding(Integer padding) {
		this.rightPadding = padding;
	}

	public final void setTopLineWidth(Float lineWidth) {
		this.topLineWidth = lineWidth;
	}

	public final void setTopLineColor(Color lineColor) {
		this.topLineColor = lineColor;
	}

	public final void setTopPadding(Integer padding) {
		this.topPadding = padding;
	}

	/**
	 * Line styles are kept as Byte codes, passed unchanged to and from the JRPen style setters and
	 * getters.
	 */
	public final Byte getBottomLineStyle()
	{
		return bottomLineStyle;
	}

	public final void setBottomLineStyle(Byte lineStyle)
	{
		this.bottomLineStyle = lineStyle;
	}

	public final Byte getLeftLineStyle()
	{
		return leftLineStyle;
	}

	public final void setLeftLineStyle(Byte lineStyle)
	{
		this.leftLineStyle = lineStyle;
	}

	public final Byte getLineStyle()
	{
		return lineStyle;
	}

	public final void setLineStyle(Byte lineStyle)
	{
		this.lineStyle = lineStyle;
	}

	public final Byte getRightLineStyle()
	{
		return rightLineStyle;
	}

	public final void setRightLineStyle(Byte lineStyle)
	{
		this.rightLineStyle = lineStyle;
	}

	public final Byte getTopLineStyle()
	{
		return topLineStyle;
	}

	public final void setTopLineStyle(Byte lineStyle)
	{
		this.topLineStyle = lineStyle;
	}
}
