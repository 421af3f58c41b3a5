package com.elsanex.designer;

import java.awt.Color;

import net.sf.jasperreports.charts.JRAreaPlot;
import net.sf.jasperreports.charts.JRBar3DPlot;
import net.sf.jasperreports.charts.JRBarPlot;
import net.sf.jasperreports.charts.design.JRDesignAreaPlot;
import net.sf.jasperreports.charts.design.JRDesignBar3DPlot;
import net.sf.jasperreports.charts.design.JRDesignBarPlot;
import net.sf.jasperreports.engine.JRChart;
import net.sf.jasperreports.engine.JRChartDataset;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRFont;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.JRLineBox;
import net.sf.jasperreports.engine.base.JRBaseChartPlot;
import net.sf.jasperreports.engine.design.JRDesignChart;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.jfree.chart.plot.PlotOrientation;

/**
 * Property part for one chart element. Getters cast the wrapped object to JRChart, but setters
 * cast it to JRDesignChart, so a setter throws ClassCastException unless the wrapped object is a
 * design chart. Each setter reads the old value before writing, so its change event carries the
 * value from before the write.
 */
public class ChartElement extends ElementPart implements LineBoxHolder
{
	private FontPropertySource titleFont = new FontPropertySource();

	private FontPropertySource subtitleFont = new FontPropertySource();
	
	private FontPropertySource legendFont = new FontPropertySource();
	
	private FontPropertySource plotCategoryAxisLabelFont = new FontPropertySource();
	
	private FontPropertySource plotCategoryAxisTickLabelFont = new FontPropertySource();
	
	private FontPropertySource plotValueAxisLabelFont = new FontPropertySource();
	
	private FontPropertySource plotValueAxisTickLabelFont = new FontPropertySource();

	private FontPropertySource plotXAxisLabelFont = new FontPropertySource();

	private FontPropertySource plotXAxisTickLabelFont = new FontPropertySource();
	
	private FontPropertySource plotYAxisLabelFont = new FontPropertySource();

	private FontPropertySource plotYAxisTickLabelFont = new FontPropertySource();
	
	private FontPropertySource plotTimeAxisLabelFont = new FontPropertySource();

	private FontPropertySource plotTimeAxisTickLabelFont = new FontPropertySource();
	
	private FontPropertySource chartFont = new FontPropertySource();
	
	private FontPropertySource fifteenthProperty = new FontPropertySource();
	
	/**
	 * Java runs field initializers in declaration order, so all fifteen fields above are already
	 * set when this array is built. If the array were moved above them, it would hold nulls. The
	 * array keeps references to these instances, so assigning a new object to one of the fields
	 * later would not update the array.
	 */
	private FontPropertySource[] fontHolders = { 
			titleFont, subtitleFont, legendFont, 
			plotCategoryAxisLabelFont, plotCategoryAxisTickLabelFont,
			plotValueAxisLabelFont, plotValueAxisTickLabelFont,
			plotXAxisLabelFont, plotXAxisTickLabelFont,
			plotYAxisLabelFont, plotYAxisTickLabelFont,
			plotTimeAxisLabelFont, plotTimeAxisTickLabelFont,
			chartFont, fifteenthProperty };

	private ChartContext axisSettings;
	
	private ElementContainer2 chartDataset;

	private static String chartCategory = "Chart";
	
	private static String plotYAxisCategory = "Chart Plot Y Axis";
	
	private static String plotTimeAxisCategory = "Chart Plot Time Axis";
	
	private IPropertyDescriptor[] propertyDescriptors;
    
    private static IPropertyDescriptor[] chartDescriptors;
    
    private static IPropertyDescriptor[] datasetDescriptors;
    
    private static IPropertyDescriptor[] evaluationDescriptors;
    
    private static IPropertyDescriptor[] hyperlinkDescriptors;

    public static final String[] chartTypeNames =
    {
        "Area", 
        "Bar3D",
        "Bar", 
        "Bubble", 
        "Candlestick", 
        "HighLow", 
        "Line", 
        "Pie3D", 
        "Pie", 
        "Scatter",
        "StackedBar3D", 
        "StackedBar", 
        "XYArea", 
        "XYBar", 
        "XYLine", 
        "TimeSeries", 
        "Meter",
        "Thermometer",
        "MultiAxis",
        "StackedArea", 
        "Gantt"
    };

    public static final String[] datasetTypeNames =
    {
        "Pie", 
        "Category", 
        "XY", 
        "XYZ", 
        "TimePeriod", 
        "TimeSeries", 
        "HighLow", 
        "Value", 
        "Gantt"
    };
	
	@Override
	public void resetPropertyValue(Object value)
	{
		// The line box belongs to the chart object. Resetting it goes through setLineBox, and
		// every other property id falls through to the superclass.
		if ("box".equals(value))
		{
			setLineBox(null);
		}
		else
		{
			super.resetPropertyValue(value);
        }
	}

	/**
	 * Replaces the wrapped chart with a copy built for the new chart and plot types. Listeners are
	 * then told about both the type change and the new children.
	 */
	public final void setChartType(byte chartType, byte plotType)
	{
		// Read before the swap, because once setJasperObject runs this returns the new type.
		byte oldChartType = getChartType();
        
        JRDesignChart copiedChart = JRDesignCopier.copyChartWithTypes((JRChart) getJasperObject(), chartType, plotType);
        setJasperObject(copiedChart);
        // Only the title, subtitle and legend font sources are cleared here. The axis and other
        // font sources keep whatever they held before.
        titleFont.setFont((JRFont) null);
        subtitleFont.setFont((JRFont) null);
        legendFont.setFont((JRFont) null);
        
		// Dropped along with the old chart object, so no descriptor array built for the previous
		// chart stays cached.
		propertyDescriptors = null;
		refresh();   
		
		// The old type is the value captured before the copy.
		listeners.firePropertyChange("chartType", oldChartType, chartType);
		// The old value is null because the previous children list is not kept.
		listeners.firePropertyChange("children", null, getChildren3());
	}

	public final byte getChartType()
	{
		return ((JRChart) getJasperObject()).getChartType();
	}
	
	private byte getDatasetType()
	{
		JRChartDataset chartDataset = ((JRChart) getJasperObject()).getDataset();
		
		// Returns -1 when the chart has no dataset, which lets callers tell the missing case apart
		// from a real dataset type.
		return chartDataset == null ? -1 : chartDataset.getDatasetType();
	}
	
	private void setShowLegend(boolean showLegend)
	{
		boolean oldShowLegend = isShowLegend();
		
		((JRDesignChart) getJasperObject()).setShowLegend(showLegend);
		
		listeners.firePropertyChange("showLegend", oldShowLegend, showLegend);
	}
	
	private boolean isShowLegend()
	{
		return ((JRChart) getJasperObject()).isShowLegend();
	}
	
	private void setEvaluationTime(byte evaluationTime)
	{
		byte oldEvaluationTime = getEvaluationTime3();
		
		((JRDesignChart) getJasperObject()).setEvaluationTime(evaluationTime);
		
		// The old value is read through getEvaluationTime3 before the write.
		listeners.firePropertyChange("hyperlinkType", oldEvaluationTime, evaluationTime);
	}
	
	private byte getEvaluationTime3()
	{
		return ((JRChart) getJasperObject()).getEvaluationTime();
	}
	
	public final void setEvaluationGroup3(JRGroup evaluationGroup)
	{
		JRGroup oldEvaluationGroup = getEvaluationGroup();
		
		((JRDesignChart) getJasperObject()).setEvaluationGroup(evaluationGroup);
		
		listeners.firePropertyChange("evaluationGroup", oldEvaluationGroup, evaluationGroup);
	}
	
	public final JRGroup getEvaluationGroup()
	{
		return ((JRChart) getJasperObject()).getEvaluationGroup();
	}
	
	private void setLinkType(String linkType)
	{
		String oldLinkType = getLinkType2();
		
		((JRDesignChart) getJasperObject()).setLinkType(linkType);
		
		listeners.firePropertyChange("hyperlinkType", oldLinkType, linkType);
	}
	
	private String getLinkType2()
	{
		return ((JRChart) getJasperObject()).getLinkType();
	}
	
	private void setAnchorNameExpression(JRExpression anchorNameExpression)
	{
		JRExpression oldAnchorNameExpression = getAnchorNameExpression3();
		
		((JRDesignChart) getJasperObject()).setAnchorNameExpression(anchorNameExpression);
		
		listeners.firePropertyChange("anchorNameExpression", oldAnchorNameExpression, anchorNameExpression);
	}
	
	private JRExpression getAnchorNameExpression3()
	{
		return ((JRChart) getJasperObject()).getAnchorNameExpression();
	}
	
	private void setHyperlinkReferenceExpression5(JRExpression linkReferenceExpression)
	{
		JRExpression oldLinkReferenceExpression = getHyperlinkReferenceExpression5();
		
		((JRDesignChart) getJasperObject()).setHyperlinkReferenceExpression(linkReferenceExpression);
		
		listeners.firePropertyChange("hyperlinkReferenceExpression", oldLinkReferenceExpression, linkReferenceExpression);
	}
	
	private JRExpression getHyperlinkReferenceExpression5()
	{
		return ((JRChart) getJasperObject()).getHyperlinkReferenceExpression();
	}
	
	private void setHyperlinkAnchorExpression5(JRExpression linkAnchorExpression)
	{
		JRExpression oldLinkAnchorExpression = getHyperlinkAnchorExpression4();
		
		((JRDesignChart) getJasperObject()).setHyperlinkAnchorExpression(linkAnchorExpression);
		
		listeners.firePropertyChange("hyperlinkAnchorExpression", oldLinkAnchorExpression, linkAnchorExpression);
	}
	
	private JRExpression getHyperlinkAnchorExpression4()
	{
		return ((JRChart) getJasperObject()).getHyperlinkAnchorExpression();
	}
	
	private void setHyperlinkPageExpression5(JRExpression linkPageExpression)
	{
		JRExpression oldLinkPageExpression = getHyperlinkPageExpression5();
		
		((JRDesignChart) getJasperObject()).setHyperlinkPageExpression(linkPageExpression);
		
		listeners.firePropertyChange("hyperlinkPageExpression", oldLinkPageExpression, linkPageExpression);
	}
	
	private JRExpression getHyperlinkPageExpression5()
	{
		return ((JRChart) getJasperObject()).getHyperlinkPageExpression();
	}
	
	private void setHyperlinkTooltipExpression5(JRExpression tooltipExpression)
	{
		JRExpression oldTooltipExpression = getHyperlinkTooltipExpression5();
		
		((JRDesignChart) getJasperObject()).setHyperlinkTooltipExpression(tooltipExpression);
		
		listeners.firePropertyChange("hyperlinkTooltipExpression", oldTooltipExpression, tooltipExpression);
	}

	private JRExpression getHyperlinkTooltipExpression5()
	{
		return ((JRChart) getJasperObject()).getHyperlinkTooltipExpression();
	}

	private void setHyperlinkTarget5(byte linkTarget)
	{
		byte oldLinkTarget = getHyperlinkTarget5();

		((JRDesignChart) getJasperObject()).setHyperlinkTarget(linkTarget);
		
		listeners.firePropertyChange("hyperlinkTarget", oldLinkTarget, linkTarget);
	}
	
	private byte getHyperlinkTarget5()
	{
		return ((JRChart) getJasperObject()).getHyperlinkTarget();
	}
	
	/**
	 * Passing null throws NullPointerException, because isUnsetFont dereferences the argument. A
	 * font with none of its own attributes is stored as null instead of as an empty font object.
	 * Every font setter below follows the same rule.
	 */
	private void setTitleFont2(JRFont font)
	{
		if(isUnsetFont(font))
			((JRDesignChart) getJasperObject()).setTitleFont(null);
		else
			((JRDesignChart) getJasperObject()).setTitleFont(font);
	}
	
	public final JRFont getTitleFont()
	{
		return ((JRChart) getJasperObject()).getTitleFont();
	}
	
	private void setSubtitleFont2(JRFont font)
	{
		if(isUnsetFont(font))
			((JRDesignChart) getJasperObject()).setSubtitleFont(null);
		else
			((JRDesignChart) getJasperObject()).setSubtitleFont(font);
	}
	
	public final JRFont getSubtitleFont()
	{
		return ((JRChart) getJasperObject()).getSubtitleFont();
	}
	
	private void setLegendFont2(JRFont font)
	{
		if(isUnsetFont(font))
			((JRDesignChart) getJasperObject()).setLegendFont(null);
		else
			((JRDesignChart) getJasperObject()).setLegendFont(font);
	}
	
	private JRFont getLegendFont2()
	{
		return ((JRChart) getJasperObject()).getLegendFont();
	}
	
	/**
	 * Axis fonts are written by bean property name on whatever plot the chart currently holds.
	 * This lets one setter serve every plot type that has the property. The name string must match
	 * the plot's property exactly.
	 */
	private void setCategoryAxisLabelFont(JRFont font)
	{
		if(isUnsetFont(font))
		    BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getJasperObject()).getPlot(), "categoryAxisLabelFont", null);
		else
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getJasperObject()).getPlot(), "categoryAxisLabelFont", font);
	}
	
	private JRFont getCategoryAxisLabelFont()
	{
		return (JRFont) BeanPropertyAccessor.getBeanProperty(((JRChart) getJasperObject()).getPlot(), "categoryAxisLabelFont");
	}
	
	private void setCategoryAxisTickLabelFont(JRFont font)
	{
		if(isUnsetFont(font))
		    BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getJasperObject()).getPlot(), "categoryAxisTickLabelFont", null);
		else
		    BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getJasperObject()).getPlot(), "categoryAxisTickLabelFont", font);
	}
	
	private JRFont getCategoryAxisTickLabelFont()
	{
		return (JRFont) BeanPropertyAccessor.getBeanProperty(((JRChart) getJasperObject()).getPlot(), "categoryAxisTickLabelFont");
	}
	
	private void setValueAxisLabelFont(JRFont font)
	{
		if(isUnsetFont(font))
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getJasperObject()).getPlot(), "valueAxisLabelFont", null);
		else
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getJasperObject()).getPlot(), "valueAxisLabelFont", font);
	}
	
	private JRFont getValueAxisLabelFont()
	{
		return (JRFont) BeanPropertyAccessor.getBeanProperty(((JRChart) getJasperObject()).getPlot(), "valueAxisLabelFont");
	}
	
	private void setValueAxisTickLabelFont(JRFont font)
	{
		if(isUnsetFont(font))
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getJasperObject()).getPlot(), "valueAxisTickLabelFont", null);
		else
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getJasperObject()).getPlot(), "valueAxisTickLabelFont", font);
	}
	
	private JRFont getValueAxisTickLabelFont()
	{
		return (JRFont) BeanPropertyAccessor.getBeanProperty(((JRChart) getJasperObject()).getPlot(), "valueAxisTickLabelFont");
	}
	
	/**
	 * Under the JavaBeans naming rule, a name whose first two letters are capitals keeps its case.
	 * So getXAxisLabelFont maps to "XAxisLabelFont", while getTimeAxisLabelFont maps to
	 * "timeAxisLabelFont". The X and Y strings must stay capitalised.
	 */
	private void setXAxisLabelFont(JRFont font)
	{
		if(isUnsetFont(font))
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getJasperObject()).getPlot(), "XAxisLabelFont", null);
		else
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getJasperObject()).getPlot(), "XAxisLabelFont", font);
	}
	
	private JRFont getXAxisLabelFont()
	{
		return (JRFont) BeanPropertyAccessor.getBeanProperty(((JRChart) getJasperObject()).getPlot(), "XAxisLabelFont");
	}
	
	private void setXAxisTickLabelFont(JRFont font)
	{
		if(isUnsetFont(font))
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getJasperObject()).getPlot(), "XAxisTickLabelFont", null);
		else
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getJasperObject()).getPlot(), "XAxisTickLabelFont", font);
	}
	
	private JRFont getXAxisTickLabelFont()
	{
		return (JRFont) BeanPropertyAccessor.getBeanProperty(((JRChart) getJasperObject()).getPlot(), "XAxisTickLabelFont");
	}
	
	private void setYAxisLabelFont(JRFont font)
	{
		if(isUnsetFont(font))
		    BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getJasperObject()).getPlot(), "YAxisLabelFont", null);
		else
		    BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getJasperObject()).getPlot(), "YAxisLabelFont", font);
	}
	
	private JRFont getYAxisLabelFont()
	{
		return (JRFont) BeanPropertyAccessor.getBeanProperty(((JRChart) getJasperObject()).getPlot(), "YAxisLabelFont");
	}
	
	private void setYAxisTickLabelFont(JRFont font)
	{
		if(isUnsetFont(font))
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getJasperObject()).getPlot(), "YAxisTickLabelFont", null);
		else
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getJasperObject()).getPlot(), "YAxisTickLabelFont", font);
	}
	
	private JRFont getYAxisTickLabelFont()
	{
		return (JRFont) BeanPropertyAccessor.getBeanProperty(((JRChart) getJasperObject()).getPlot(), "YAxisTickLabelFont");
	}
	
	private void setTimeAxisLabelFont(JRFont font)
	{
		if(isUnsetFont(font))
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getJasperObject()).getPlot(), "timeAxisLabelFont", null);
		else
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getJasperObject()).getPlot(), "timeAxisLabelFont", font);
	}
	
	private JRFont getTimeAxisLabelFont()
	{
		return (JRFont) BeanPropertyAccessor.getBeanProperty(((JRChart) getJasperObject()).getPlot(), "timeAxisLabelFont");
	}
	
	private void setTimeAxisTickLabelFont(JRFont font)
	{
		if(isUnsetFont(font))
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getJasperObject()).getPlot(), "timeAxisTickLabelFont", null);
		else
		    BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getJasperObject()).getPlot(), "timeAxisTickLabelFont", font);
	}
	
	private JRFont getTimeAxisTickLabelFont()
	{
		return (JRFont) BeanPropertyAccessor.getBeanProperty(((JRChart) getJasperObject()).getPlot(), "timeAxisTickLabelFont");
	}
	
	/**
	 * Returns true when the font has none of its own attributes set.
	 */
	private static boolean isUnsetFont(JRFont aFont)
	{
		// Only the font's own values are checked, so attributes it would inherit do not count. A
		// font that sets just its size, for example, is not unset and is stored as given.
		if((aFont.getReportFont() == null) &&
				(aFont.getOwnFontName() == null) &&
				(aFont.isOwnBold() == null) &&
				(aFont.isOwnItalic() == null) &&
				(aFont.isOwnUnderline() == null) &&
				(aFont.isOwnStrikeThrough() == null) &&
				(aFont.getOwnSize() == null) &&
				(aFont.getOwnPdfFontName() == null) &&
				(aFont.getOwnPdfEncoding() == null) &&
				(aFont.isOwnPdfEmbedded() == null))
		{
			return true;
		}
		
		return false;		
	}

	/**
	 * Copies the given box's properties into the chart's existing box rather than replacing the
	 * box object. The event's old value is null because no copy of the previous box is kept.
	 */
	public final void setLineBox(JRLineBox lineBox)
	{
		JRDesignCopier.copyLineBoxProperties(lineBox, getLineBox2());
		
		listeners.firePropertyChange("box", null, lineBox);
	}
	
	public final JRLineBox getLineBox2()
	{
		return ((JRChart) getJasperObject()).getLineBox();
	}
	
	private void setTitlePosition2(byte titlePosition)
	{
		byte oldTitlePosition = getTitlePosition2();
		
		((JRDesignChart) getJasperObject()).setTitlePosition(titlePosition);
		
		listeners.firePropertyChange("titlePosition", oldTitlePosition, titlePosition);
	}
	
	private byte getTitlePosition2()
	{
	    return ((JRChart) getJasperObject()).getTitlePosition();
	}
	
	private void setTitleColor(Color titleColor)
	{
	    Color oldTitleColor = getTitleColor2();
	    
		((JRDesignChart) getJasperObject()).setTitleColor(titleColor);
		
		listeners.firePropertyChange("titleColor", oldTitleColor, titleColor);
	}
	
	/**
	 * A null title color is reported as black. The old value passed in change events is therefore
	 * black, not null, when no color was set.
	 */
	private Color getTitleColor2()
	{
	    Color color = ((JRChart) getJasperObject()).getTitleColor();
	    
	    if (color == null)
	    {
	        color = Color.black;
	    }
	    
	    return color;
	}
	
	private void setSubtitleColor(Color subtitleColor)
	{
	    Color oldSubtitleColor = getSubtitleColor2();
	    
		((JRDesignChart) getJasperObject()).setSubtitleColor(subtitleColor);
		
		listeners.firePropertyChange("subTitleColor", oldSubtitleColor, subtitleColor);
	}
	
	/**
	 * A null subtitle color is reported as black, so the change event's old value is never null.
	 */
	private Color getSubtitleColor2()
	{
	    Color color = ((JRChart) getJasperObject()).getSubtitleColor();
	    
	    if (color == null)
	    {
	        color = Color.black;
	    }
	    
	    return color;
	}
	
	private void setTitleExpression2(JRExpression titleExpression)
	{
		JRExpression oldTitleExpression = getTitleExpression2();
		
		((JRDesignChart) getJasperObject()).setTitleExpression(titleExpression);
		
		listeners.firePropertyChange("titleExpression", oldTitleExpression, titleExpression);
	}
	
	private JRExpression getTitleExpression2()
	{
	    return ((JRChart) getJasperObject()).getTitleExpression();
	}
	
	private void setLegendColor2(Color legendColor)
	{
	    Color oldLegendColor = getLegendColor2();
	    
		((JRDesignChart) getJasperObject()).setLegendColor(legendColor);
		
		listeners.firePropertyChange("legendColor", oldLegendColor, legendColor);
	}
	
	/**
	 * A null legend color is reported as black.
	 */
	private Color getLegendColor2()
	{
	    Color color = ((JRChart) getJasperObject()).getLegendColor();
	    
	    if (color == null)
	    {
	        color = Color.black;
	    }
	    
	    return color;
	}
	
	private void setLegendBackgroundColor2(Color legendColor)
	{
	    Color oldLegendColor = getLegendBackgroundColor2();
	    
		((JRDesignChart) getJasperObject()).setLegendBackgroundColor(legendColor);
		
		listeners.firePropertyChange("legendBackgroundColor", oldLegendColor, legendColor);
	}
	
	/**
	 * A null legend background is reported as white, unlike the black defaults of the text colors.
	 */
	private Color getLegendBackgroundColor2()
	{
	    Color color = ((JRChart) getJasperObject()).getLegendBackgroundColor();
	    
	    if (color == null)
	    {
	        color = Color.white;
	    }
	    
	    return color;
	}
	
	private void setLegendPosition2(byte legendPosition)
	{
	    byte oldLegendPosition = getLegendPosition2();
	    
		((JRDesignChart) getJasperObject()).setLegendPosition(legendPosition);
		
		listeners.firePropertyChange("legendPosition", oldLegendPosition, legendPosition);
	}
	
	private byte getLegendPosition2()
	{
	    return ((JRChart) getJasperObject()).getLegendPosition();
	}
	
	private void setSubtitleExpression2(JRExpression subtitleExpression)
	{
		JRExpression oldSubtitleExpression = getSubtitleExpression2();
		
		((JRDesignChart) getJasperObject()).setSubtitleExpression(subtitleExpression);
		
		listeners.firePropertyChange("subtitleExpression", oldSubtitleExpression, subtitleExpression);
	}
	
	private JRExpression getSubtitleExpression2()
	{
	    return ((JRChart) getJasperObject()).getSubtitleExpression();
	}
	
	private String getRenderType2()
	{
	    return ((JRChart) getJasperObject()).getRenderType();
	}
	
	private void setRenderType(String renderType)
	{
		String oldRenderType = getRenderType2();
		
		((JRDesignChart) getJasperObject()).setRenderType(renderType);
		
		listeners.firePropertyChange("renderType", oldRenderType, renderType);		
	}
	
	/**
	 * The plot must be a JRBaseChartPlot, or this cast throws ClassCastException. The same holds
	 * for the other plot setters that follow.
	 */
	private void setPlotBackcolor(Color backcolor)
	{
	    Color oldBackcolor = getPlotBackcolor();
	    
		((JRBaseChartPlot) ((JRDesignChart) getJasperObject()).getPlot()).setBackcolor(backcolor);
		
		listeners.firePropertyChange("plotBackcolor", oldBackcolor, backcolor);
	}
	
	/**
	 * A null plot background is reported as white, so the old value in the event is white when
	 * none was set.
	 */
	private Color getPlotBackcolor()
	{
	    Color color = ((JRChart) getJasperObject()).getPlot().getBackcolor();
	    
	    if (color == null)
	    {
	        color = Color.white;
	    }
	    
	    return color;
	}
	
	private void setPlotBackgroundAlpha(float alpha)
	{
	    float oldAlpha = getPlotBackgroundAlpha();
	    
		((JRBaseChartPlot) ((JRDesignChart) getJasperObject()).getPlot()).setBackgroundAlpha(alpha);
		
		// The float values are boxed because the change event carries objects.
		listeners.firePropertyChange("plotBackgroundAlpha", new Float(oldAlpha), new Float(alpha));
	}
	
	private float getPlotBackgroundAlpha()
	{
	    return ((JRChart) getJasperObject()).getPlot().getBackgroundAlpha();
	}
	
	private void setPlotForegroundAlpha(float alpha)
	{
	    float oldAlpha = getPlotForegroundAlpha();
	    
		((JRBaseChartPlot) ((JRDesignChart) getJasperObject()).getPlot()).setForegroundAlpha(alpha);
		
		listeners.firePropertyChange("plotForegroundAlpha", new Float(oldAlpha), new Float(alpha));
	}
	
	private float getPlotForegroundAlpha()
	{
	    return ((JRChart) getJasperObject()).getPlot().getForegroundAlpha();
	}
	
	/**
	 * Only 1 selects HORIZONTAL, and every other value selects VERTICAL. The getter always returns
	 * 1 or 2, so setting 0 stores VERTICAL and later reads back as 2.
	 */
	private void setPlotOrientation(byte orientation)
	{
	    byte oldOrientation = getPlotOrientation();
	    
		((JRBaseChartPlot) ((JRDesignChart) getJasperObject()).getPlot()).setOrientation(orientation == 1 ? PlotOrientation.HORIZONTAL : PlotOrientation.VERTICAL);
		
		listeners.firePropertyChange("plotOrientation", oldOrientation, orientation);
	}
	
	private byte getPlotOrientation()
	{
	    PlotOrientation orientation = ((JRChart) getJasperObject()).getPlot().getOrientation();
	    
	    // A null orientation is also reported as 2.
	    return (byte) (orientation == PlotOrientation.HORIZONTAL ? 1 : 2);
	}
	
	private void setPlotLabelRotation(double labelRotation)
	{
	    double oldLabelRotation = getPlotLabelRotation();
	    
		((JRBaseChartPlot) ((JRDesignChart) getJasperObject()).getPlot()).setLabelRotation(labelRotation);
		
		// The double values are boxed because the change event carries objects.
		listeners.firePropertyChange("plotLabelRotation", new Double(oldLabelRotation), new Double(labelRotation));
	}
	
	private double getPlotLabelRotation()
	{
	    return ((JRChart) getJasperObject()).getPlot().getLabelRotation();
	}
	
	/**
	 * This cast throws ClassCastException unless the current plot is an area plot. It must only be
	 * called while the chart holds that plot type, and the same applies to the other area
	 * accessors.
	 */
	private void setAreaCategoryAxisLabelExpression(JRExpression areaCategoryAxisLabelExpression)
	{
	    JRExpression oldCategoryAxisLabelExpression = getAreaCategoryAxisLabelExpression();
	    
		((JRDesignAreaPlot) ((JRDesignChart) getJasperObject()).getPlot()).setCategoryAxisLabelExpression(areaCategoryAxisLabelExpression);
		
		listeners.firePropertyChange("plotAreaCategoryAxisLabelExpression", oldCategoryAxisLabelExpression, areaCategoryAxisLabelExpression);
	}
	
	private JRExpression getAreaCategoryAxisLabelExpression()
	{
	    return ((JRAreaPlot) ((JRChart) getJasperObject()).getPlot()).getCategoryAxisLabelExpression();
	}
	
	private void setAreaValueAxisLabelExpression(JRExpression areaValueAxisLabelExpression)
	{
	    JRExpression oldValueAxisLabelExpression = getAreaValueAxisLabelExpression();
	    
		((JRDesignAreaPlot) ((JRDesignChart) getJasperObject()).getPlot()).setValueAxisLabelExpression(areaValueAxisLabelExpression);
		
		listeners.firePropertyChange("plotAreaValueAxisLabelExpression", oldValueAxisLabelExpression, areaValueAxisLabelExpression);
	}
	
	private JRExpression getAreaValueAxisLabelExpression()
	{
	    return ((JRAreaPlot) ((JRChart) getJasperObject()).getPlot()).getValueAxisLabelExpression();
	}
	
	/**
	 * The Bar3D accessors require a Bar3D plot, and the cast throws ClassCastException for any
	 * other plot type.
	 */
	private void setBar3DCategoryAxisLabelExpression(JRExpression bar3DCategoryAxisLabelExpression)
	{
	    JRExpression oldCategoryAxisLabelExpression = getBar3DCategoryAxisLabelExpression();
	    
		((JRDesignBar3DPlot) ((JRDesignChart) getJasperObject()).getPlot()).setCategoryAxisLabelExpression(bar3DCategoryAxisLabelExpression);
		
		listeners.firePropertyChange("plotBar3DCategoryAxisLabelExpression", oldCategoryAxisLabelExpression, bar3DCategoryAxisLabelExpression);
	}
	
	private JRExpression getBar3DCategoryAxisLabelExpression()
	{
	    return ((JRBar3DPlot) ((JRChart) getJasperObject()).getPlot()).getCategoryAxisLabelExpression();
	}
	
	private void setBar3DValueAxisLabelExpression(JRExpression bar3DValueAxisLabelExpression)
	{
	    JRExpression oldValueAxisLabelExpression = getBar3DValueAxisLabelExpression();
	    
		((JRDesignBar3DPlot) ((JRDesignChart) getJasperObject()).getPlot()).setValueAxisLabelExpression(bar3DValueAxisLabelExpression);
		
		listeners.firePropertyChange("plotBar3DValueAxisLabelExpression", oldValueAxisLabelExpression, bar3DValueAxisLabelExpression);
	}
	
	private JRExpression getBar3DValueAxisLabelExpression()
	{
	    return ((JRBar3DPlot) ((JRChart) getJasperObject()).getPlot()).getValueAxisLabelExpression();
	}
	
	/**
	 * The offset is passed through unchanged, with no range check here.
	 */
	private void setBar3DXOffset(double xOffset)
	{
	    double oldOffset = getBar3DXOffset();
	    
		((JRDesignBar3DPlot) ((JRDesignChart) getJasperObject()).getPlot()).setXOffset(xOffset);
		
		listeners.firePropertyChange("plotBar3DXOffset", new Double(oldOffset), new Double(xOffset));
	}
	
	private double getBar3DXOffset()
	{
	    return ((JRBar3DPlot) ((JRChart) getJasperObject()).getPlot()).getXOffset();
	}
	
	private void setBar3DYOffset(double yOffset)
	{
	    double oldOffset = getBar3DYOffset();
	    
		((JRDesignBar3DPlot) ((JRDesignChart) getJasperObject()).getPlot()).setYOffset(yOffset);
		
		listeners.firePropertyChange("plotBar3DYOffset", new Double(oldOffset), new Double(yOffset));
	}
	
	private double getBar3DYOffset()
	{
	    return ((JRBar3DPlot) ((JRChart) getJasperObject()).getPlot()).getYOffset();
	}
	
	private void setBar3DShowLabels(boolean showLabels)
	{
	    boolean oldShowLabels = isBar3DShowLabels();
	    
		((JRDesignBar3DPlot) ((JRDesignChart) getJasperObject()).getPlot()).setShowLabels(showLabels);
		
		listeners.firePropertyChange("plotBar3DShowLabels", oldShowLabels, showLabels);
	}
	
	private boolean isBar3DShowLabels()
	{
	    return ((JRBar3DPlot) ((JRChart) getJasperObject()).getPlot()).isShowLabels();
	}
	
	/**
	 * The Bar accessors require a Bar plot, and the cast throws ClassCastException for any other
	 * plot type.
	 */
	private void setBarCategoryAxisLabelExpression(JRExpression barCategoryAxisLabelExpression)
	{
	    JRExpression oldCategoryAxisLabelExpression = getBarCategoryAxisLabelExpression();
	    
		((JRDesignBarPlot) ((JRDesignChart) getJasperObject()).getPlot()).setCategoryAxisLabelExpression(barCategoryAxisLabelExpression);
		
		listeners.firePropertyChange("plotBarCategoryAxisLabelExpression", oldCategoryAxisLabelExpression, barCategoryAxisLabelExpression);
	}
	
	private JRExpression getBarCategoryAxisLabelExpression()
	{
	    return ((JRBarPlot) ((JRChart) getJasperObject()).getPlot()).getCategoryAxisLabelExpression();
	}
	
	private void setBarValueAxisLabelExpression(JRExpression barValueAxisLabelExpression)
	{
	    JRExpression oldValueAxisLabelExpression = getBarValueAxisLabelExpression();
	    
		((JRDesignBarPlot) ((JRDesignChart) getJasperObject()).getPlot()).setValueAxisLabelExpression(barValueAxisLabelExpression);
		
		listeners.firePropertyChange("plotBarValueAxisLabelExpression", oldValueAxisLabelExpression, barValueAxisLabelExpression);
	}
	
	private JRExpression getBarValueAxisLabelExpression()
	{
	    return ((JRBarPlot) ((JRChart) getJasperObject()).getPlot()).getValueAxisLabelExpression();
	}
	
	private void setBarShowTickMarks(boolean showTickMarks)
	{
	    boolean oldShowTickMarks = isBarShowTickMarks();
	    
		((JRDesignBarPlot) ((JRDesignChart) getJasperObject()).getPlot()).setShowTickMarks(showTickMarks);
		
		listeners.firePropertyChange("plotBarShowTickMarks", oldShowTickMarks, showTickMarks);
	}
	
	private boolean isBarShowTickMarks()
	{
	    return ((JRBarPlot) ((JRChart) getJasperObject()).getPlot()).isShowTickMarks();
	}
	
	private void setBarShowTickLabels(boolean showTickLabels)
	{
	    boolean oldShowTickLabels = isBarShowTickLabels();
	    
		((JRDesignBarPlot) ((JRDesignChart) getJasperObject()).getPlot()).setShowTickLabels(showTickLabels);
		
		listeners.firePropertyChange("plotBarShowTickLabels", oldShowTickLabels, showTickLabels);
	}
	
	private boolean isBarShowTickLabels()
	{
	    return ((JRBarPlot) ((JRChart) getJasperObject()).getPlot()).isShowTickLabels();
	}
	
	private void setBarShowLabels(boolean showLabels)
	{
	    boolean oldShowLabels = isBarPlotShowLabels();
	    
		((JRDesignBarPlot) ((JRDesignChart) getJasperObject()).getPlot()).setShowLabels(showLabels);
		
		listeners.firePropertyChange("plotBarShowLabels", oldShowLabels, showLabels);
	}
}
