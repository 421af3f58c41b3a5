/*
 * Static helpers for JasperReports design objects: reading a quoted string literal from an
 * expression, finding crosstab measures and groups by name, and setting or reading library fields
 * and methods by name through Reflection.
 */
package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.charts.design.JRDesignChartAxis;
import net.sf.jasperreports.crosstabs.JRCrosstab;
import net.sf.jasperreports.crosstabs.JRCrosstabColumnGroup;
import net.sf.jasperreports.crosstabs.JRCrosstabMeasure;
import net.sf.jasperreports.crosstabs.JRCrosstabRowGroup;
import net.sf.jasperreports.crosstabs.design.JRDesignCellContents;
import net.sf.jasperreports.engine.JRDefaultStyleProvider;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRExpressionChunk;
import net.sf.jasperreports.engine.JRStyleContainer;
import net.sf.jasperreports.engine.design.JRDesignChart;
import net.sf.jasperreports.engine.design.JasperDesign;

public final class ReportUtils
{ 
	private ReportUtils()
	{
	}
	
	public static String getStringLiteralValue(JRExpression expression)
	{
		if (expression == null)
		{
			return null;
		}
		String value = null;
		JRExpressionChunk[] chunks;
		// Only a single text chunk qualifies, so any expression that mixes text with fields or
		// parameters gives null.
		if ((chunks = expression.getChunks()) != null && chunks.length == 1)
		{
			JRExpressionChunk chunk;
			if ((chunk = chunks[0]).getType() == JRExpressionChunk.TYPE_TEXT)
			{
				String text;
				// The trimmed text must be quoted and longer than one character: "Total" gives
				// Total, "" gives an empty string, and a lone quote gives null; escape sequences
				// inside are left as written.
				if ((text = chunk.getText().trim()).length() > 1 && text.startsWith("\"") && text.endsWith("\""))
				{
					value = text.substring(1, text.length() - 1);
				}
			}
		}
		return value;
	}
	
	public static void setDefaultStyleProvider(JRStyleContainer parent, JRDefaultStyleProvider styleProvider)
	{
		// Writes the field named defaultStyleProvider by name instead of going through any method
		// of the container.
		Reflection.setField(parent, "defaultStyleProvider", styleProvider);
	}
	
	/**
	 * Linear, case-sensitive search that returns the first measure whose name equals the argument;
	 * a null name returns null without touching the crosstab.
	 */
	public static JRCrosstabMeasure findMeasure(JRCrosstab crosstab, String name)
	{
		if (name == null)
		{
			return null;
		}
		JRCrosstabMeasure[] measures = crosstab.getMeasures();
		for (int i = 0; i < measures.length; i++) 
		{
			if (name.equals(measures[i].getName()))
			{
				return measures[i];
			}
		}
		return null;
	}
	
	/**
	 * Same search as findMeasure, run over the column groups.
	 */
	public static JRCrosstabColumnGroup findColumnGroup(JRCrosstab crosstab, String name)
	{
		if (name == null)
		{
			return null;
		}
		JRCrosstabColumnGroup[] groups = crosstab.getColumnGroups();
		for (int i = 0; i < groups.length; i++) 
		{
			if (name.equals(groups[i].getName()))
			{
				return groups[i];
			}
		}
		return null;
	}
	
	public static JRCrosstabRowGroup findRowGroup(JRCrosstab crosstab, String name)
	{
		if (name == null)
		{
			return null;
		}
		JRCrosstabRowGroup[] groups = crosstab.getRowGroups();
		for (int i = 0; i < groups.length; i++) 
		{
			if (name.equals(groups[i].getName()))
			{
				return groups[i];
			}
		}
		return null;
	}
	
	/**
	 * Returns the position in getColumnGroups, or -1 when the name is null or not found; with
	 * groups year and month, month gives 1.
	 */
	public static int indexOfColumnGroup(JRCrosstab crosstab, String name)
	{
		if (name == null)
		{
			return -1;
		}
		JRCrosstabColumnGroup[] groups = crosstab.getColumnGroups();
		for (int i = 0; i < groups.length; i++) 
		{
			if (name.equals(groups[i].getName()))
			{
				return i;
			}
		}
		return -1;
	}
	
	public static int indexOfRowGroup(JRCrosstab crosstab, String name)
	{
		if (name == null)
		{
			return -1;
		}
		JRCrosstabRowGroup[] groups = crosstab.getRowGroups();
		for (int i = 0; i < groups.length; i++) 
		{
			if (name.equals(groups[i].getName()))
			{
				return i;
			}
		}
		return -1;
	}
	
	public static void setCellWidth(JRDesignCellContents cellContents, int width)
	{
		// Calls setWidth with an int parameter reflectively; the width is boxed because the
		// argument array holds objects.
		Reflection.invokeMethod(cellContents, "setWidth", new Class[] { Integer.TYPE }, new Object[] { new Integer(width) });
	}
	
	public static void setCellHeight(JRDesignCellContents cellContents, int height)
	{
		Reflection.invokeMethod(cellContents, "setHeight", new Class[] { Integer.TYPE }, new Object[] { new Integer(height) });
	}
	
	private static void setParentChart(JRDesignChartAxis designChartAxis, JRDesignChart chart)
	{
		Reflection.setField(designChartAxis, "parentChart", chart);
	}
	
	public static void setChart(JRDesignChartAxis chartAxis, JRDesignChart chart)
	{
		Reflection.setField(chartAxis, "chart", chart);
	}
	
	private static List getTemplateList(JasperDesign jasperDesign)
	{
		// Reads the templateList field by name and casts it to List.
		return (List)Reflection.getField(jasperDesign, "templateList");
	}
}
