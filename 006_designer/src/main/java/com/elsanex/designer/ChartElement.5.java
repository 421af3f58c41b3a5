package com.elsanex.designer;

import java.awt.Color;
import net.sf.jasperreports.charts.JRMeterPlot;
import net.sf.jasperreports.charts.JRThermometerPlot;
import net.sf.jasperreports.charts.JRValueDisplay;
import net.sf.jasperreports.engine.JRChart;
import net.sf.jasperreports.engine.JRChartDataset;
import net.sf.jasperreports.engine.JRFont;
import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.design.JRDesignFont;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * Chart element of the designer. It answers property-sheet requests for chart, legend, axis and
 * per-plot settings. It caches one font property source per font slot, so repeated requests return
 * the same source object.
 */
public class ChartElement extends ElementPart implements LineBoxHolder {

	// Fonts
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
	private FontPropertySource chartFont = new FontPropertySource(); // value display font of meter plots
	private FontPropertySource thermometerValueDisplayFont = new FontPropertySource();
	/**
	 * This array holds the same instances as the fields above, so a font set through a field is
	 * seen through the array. It must stay declared after those fields: fields initialize in
	 * textual order, and an earlier declaration would capture nulls.
	 */
	private FontPropertySource[] fontHolders = { 
		titleFont, subtitleFont, legendFont, plotCategoryAxisLabelFont, plotCategoryAxisTickLabelFont,
		plotValueAxisLabelFont, plotValueAxisTickLabelFont, plotXAxisLabelFont, plotXAxisTickLabelFont,
		plotYAxisLabelFont, plotYAxisTickLabelFont, plotTimeAxisLabelFont, plotTimeAxisTickLabelFont,
		chartFont,
		thermometerValueDisplayFont }; 
	
	/**
	 * Per-instance state, unlike the static descriptor arrays below.
	 */
	private ChartContext axisSettings;
	private ElementContainer2 chartDataset;
	private IPropertyDescriptor[] propertyDescriptors;
	
	/**
	 * These descriptor arrays are static, so all chart elements share them.
	 */
	private static IPropertyDescriptor[] chartDescriptors, datasetDescriptors, evaluationDescriptors, hyperlinkDescriptors;
	private static IPropertyDescriptor[] barPlotDescriptors;
	private static IPropertyDescriptor[] bookmarkDescriptors, bubblePlotAxisDescriptors, candlestickPlotDescriptors;
	private static IPropertyDescriptor[] axisDescriptors, barDescriptors;
	private static IPropertyDescriptor[] highLowPlotDescriptors, linePlotDescriptors, meterPlotDescriptors, scatterPlotDescriptors, thermometerPlotDescriptors;
	
	private static String chartTypeKey = "chartType";
	private static String datasetTypeKey = "datasetType";
	private static String showLegendKey = "showLegend";
	private static String evaluationTimeKey = "evaluationTime";
	private static String[] evaluationTimeNames = { "Now", "Report", "Page", "Column", "Group", "Band" };
	private static String evaluationGroupKey = "evaluationGroup";
	private static String hyperlinkTypeKey = "hyperlinkType";
	private static String anchorNameExpressionKey = "anchorNameExpression";
	private static String hyperlinkReferenceExpressionKey = "hyperlinkReferenceExpression";
	private static String hyperlinkAnchorExpressionKey = "hyperlinkAnchorExpression";
	private static String hyperlinkPageExpressionKey = "hyperlinkPageExpression";
	private static String hyperlinkTooltipExpressionKey = "hyperlinkTooltipExpression";
	private static String hyperlinkTargetKey = "hyperlinkTarget";
	private static String[] hyperlinkTargetNames = { "Self", "Blank", "Parent", "Top" };
	private static String boxKey = "box";
	private static String bookmarkLevelKey = "bookmarkLevel";
	private static String titlePositionKey = "titlePosition";
	private static String[] titlePositionNames = { "Top", "Bottom", "Left", "Right" };
	private static String titleColorKey = "titleColor";
	private static String subTitleColorKey = "subTitleColor";
	private static String titleFontKey = "titleFont";
	private static String subtitleFontKey = "subtitleFont";
	private static String legendFontKey = "legendFont";
	private static String titleExpressionKey = "titleExpression";
	private static String subtitleExpressionKey = "subtitleExpression";
	private static String customizerClassKey = "customizerClass";
	private static String legendCategoryLabel = "Chart Legend";
	private static String legendColorKey = "legendColor";
	private static String legendBackgroundColorKey = "legendBackgroundColor";
	private static String legendPositionKey = "legendPosition";
	private static String[] legendPositionNames = { "Top", "Bottom", "Left", "Right" };
	private static String renderTypeKey = "renderType";
	/**
	 * renderTypeKeys and renderTypeLabels are parallel arrays. The label at each index names the
	 * key at the same index, so both arrays must keep the same length and order.
	 */
	private static String[] renderTypeKeys = { "draw", "image", "svg" };
	private static String[] renderTypeLabels = { "Draw", "Image", "SVG" };
	
	private static String plotYAxisCategory = "Chart Plot Y Axis";
	private static String plotTimeAxisCategory = "Chart Plot Time Axis";

	private static String plotCategoryAxisTickLabelFontKey = "plotCategoryAxisTickLabelFont";
	private static String plotValueAxisLabelFontKey = "plotValueAxisLabelFont";
	private static String plotValueAxisTickLabelFontKey = "plotValueAxisTickLabelFont";
	private static String plotXAxisLabelFontKey = "plotXAxisLabelFont";
	private static String plotXAxisTickLabelFontKey = "plotXAxisTickLabelFont";
	private static String plotYAxisLabelFontKey = "plotYAxisLabelFont";
	private static String plotYAxisTickLabelFontKey = "plotYAxisTickLabelFont";
	private static String plotTimeAxisLabelFontKey = "plotTimeAxisLabelFont";
	private static String plotTimeAxisTickLabelFontKey = "plotTimeAxisTickLabelFont";
	
	private static String plotCategoryAxisLabelColorKey = "plotCategoryAxisLabelColor";
	private static String plotCategoryAxisTickLabelColorKey = "plotCategoryAxisTickLabelColor";
	private static String plotCategoryAxisLineColorKey = "plotCategoryAxisLineColor";
	private static String plotCategoryAxisTickLabelMaskKey = "plotCategoryAxisTickLabelMask";
	private static String plotValueAxisLabelColorKey = "plotValueAxisLabelColor";
	private static String plotValueAxisTickLabelColorKey = "plotValueAxisTickLabelColor";
	private static String plotValueAxisLineColorKey = "plotValueAxisLineColor";
	private static String plotXAxisLabelColorKey = "plotXAxisLabelColor";
	private static String plotXAxisTickLabelColorKey = "plotXAxisTickLabelColor";
	private static String plotXAxisLineColorKey = "plotXAxisLineColor";
	private static String plotXAxisTickLabelMaskKey = "plotXAxisTickLabelMask";
	private static String plotYAxisLabelColorKey = "plotYAxisLabelColor";
	private static String plotYAxisTickLabelColorKey = "plotYAxisTickLabelColor";
	private static String plotYAxisLineColorKey = "plotYAxisLineColor";
	private static String plotTimeAxisLabelColorKey = "plotTimeAxisLabelColor";
	private static String plotTimeAxisTickLabelColorKey = "plotTimeAxisTickLabelColor";
	private static String plotTimeAxisLineColorKey = "plotTimeAxisLineColor";
	private static String plotTimeAxisTickLabelMaskKey = "plotTimeAxisTickLabelMask";

	private static String plotBackcolorKey = "plotBackcolor";
	private static String plotBackgroundAlphaKey = "plotBackgroundAlpha";
	private static String plotForegroundAlphaKey = "plotForegroundAlpha";
	private static String plotOrientationKey = "plotOrientation";

	private static String plotHighlowTimeAxisLabelExpressionKey = "plotHighlowTimeAxisLabelExpression";

	@Override
	public Object getPropertyValue(Object propertyId) {
		if (chartTypeKey.equals(propertyId)) {
			// The stored chart type is shifted down by one. A stored 1 is returned as 0.
			return new Integer(getChartType() - 1);
		}
		if (datasetTypeKey.equals(propertyId)) {
			JRChartDataset dataset = ((JRChart) getJasperObject()).getDataset();
			// With no dataset the byte -1 is widened to int and then shifted like every other
			// type, so the value returned is -2, not -1. A dataset type of 1 comes back as 0.
			return new Integer((dataset == null ? (byte) -1 : dataset.getDatasetType()) - 1);
		}
		if (showLegendKey.equals(propertyId)) {
			return PropertyValues.value(isShowLegend());
		}
		if (evaluationTimeKey.equals(propertyId)) {
			// Shifted down by one, so a stored 1 is returned as 0. There are six names for this
			// property, so stored values 1 to 6 give 0 to 5.
			return new Integer(getEvaluationTime() - 1);
		}
		if (evaluationGroupKey.equals(propertyId)) {
			return getEvaluationGroup();
		}
		if (hyperlinkTypeKey.equals(propertyId)) {
			// A missing link type is shown as an empty string, not null.
			return PropertyValues.nullToEmpty(getLinkType());
		}
		if (anchorNameExpressionKey.equals(propertyId)) {
			return PropertyValues.expressionText(getAnchorNameExpression());
		}
		if (hyperlinkReferenceExpressionKey.equals(propertyId)) {
			return PropertyValues.expressionText(getHyperlinkReferenceExpression());
		}
		if (hyperlinkAnchorExpressionKey.equals(propertyId)) {
			return PropertyValues.expressionText(getHyperlinkAnchorExpression());
		}
		if (hyperlinkPageExpressionKey.equals(propertyId)) {
			return PropertyValues.expressionText(getHyperlinkPageExpression());
		}
		if (hyperlinkTooltipExpressionKey.equals(propertyId)) {
			return PropertyValues.expressionText(getHyperlinkTooltipExpression());
		}
		if (hyperlinkTargetKey.equals(propertyId)) {
			// Shifted down by one like the other choice values. A stored 1 is returned as 0.
			return new Integer(getHyperlinkTarget() - 1);
		}
		if (boxKey.equals(propertyId)) {
			return getLineBox();
		}
		if (bookmarkLevelKey.equals(propertyId)) {
			// The bookmark level is handed out as text. Level 0 is returned as "0".
			return Integer.toString(getBookmarkLevel());
		}
		if (titlePositionKey.equals(propertyId)) {
			// Title position is shifted down by one. A stored 1 is returned as 0.
			return new Integer(getTitlePosition() - 1);
		}
		if (titleColorKey.equals(propertyId)) {
			return PropertyValues.value(getTitleColor());
		}
		if (subTitleColorKey.equals(propertyId)) {
			return PropertyValues.value(getSubtitleColor());
		}
		if (titleFontKey.equals(propertyId)) {
			// Each font source is filled once and then reused. Later calls return the cached
			// source and do not read the chart again while its font stays non-null. If the chart
			// has no font, a new report-bound JRDesignFont is used. In this method it is held only
			// by the property source and never set on the chart.
			if (titleFont.getFont() == null) {
				titleFont.setFont(getTitleFont());
				if (titleFont.getFont() == null) {
					titleFont.setFont(new JRDesignFont((JRReport)getReport().getJasperObject()));
				}
			}
			return titleFont;
		}
		if (subtitleFontKey.equals(propertyId)) {
			if (subtitleFont.getFont() == null) {
				subtitleFont.setFont(getSubtitleFont());
				if (subtitleFont.getFont() == null) {
					subtitleFont.setFont(new JRDesignFont((JRReport)getReport().getJasperObject()));
				}
			}
			return subtitleFont;
		}
		if (legendFontKey.equals(propertyId)) {
			if (legendFont.getFont() == null) {
				legendFont.setFont(((JRChart) getJasperObject()).getLegendFont());
				if (legendFont.getFont() == null) {
					legendFont.setFont(new JRDesignFont((JRReport)getReport().getJasperObject()));
				}
			}
			return legendFont;
		}
		if (renderTypeKey.equals(propertyId)) {
			return PropertyValues.value(getRenderType());
		}

		// This id is a literal and not a key constant. It must stay equal to the id used wherever
		// this property is declared, or the lookup falls through to the superclass.
		if ("plotCategoryAxisLabelFont".equals(propertyId)) {
			if (plotCategoryAxisLabelFont.getFont() == null) {
				// The plot's font is read by bean property name and cast to JRFont. A misspelled
				// name or a non-font value only fails when this id is asked for. It does not fail
				// at compile time.
				plotCategoryAxisLabelFont.setFont((JRFont)BeanPropertyAccessor.getBeanProperty(((JRChart) getJasperObject()).getPlot(), "categoryAxisLabelFont"));
				if (plotCategoryAxisLabelFont.getFont() == null) {
					plotCategoryAxisLabelFont.setFont(new JRDesignFont((JRReport)getReport().getJasperObject()));
				}
			}
			return plotCategoryAxisLabelFont;
		}
		
		if (plotCategoryAxisTickLabelFontKey.equals(propertyId)) {
			if (plotCategoryAxisTickLabelFont.getFont() == null) {
				plotCategoryAxisTickLabelFont.setFont((JRFont)BeanPropertyAccessor.getBeanProperty(((JRChart) getJasperObject()).getPlot(), "categoryAxisTickLabelFont"));
				if (plotCategoryAxisTickLabelFont.getFont() == null) {
					plotCategoryAxisTickLabelFont.setFont(new JRDesignFont((JRReport)getReport().getJasperObject()));
				}
			}
			return plotCategoryAxisTickLabelFont;
		}
		
		if (plotValueAxisLabelFontKey.equals(propertyId)) {
			if (plotValueAxisLabelFont.getFont() == null) {
				plotValueAxisLabelFont.setFont((JRFont)BeanPropertyAccessor.getBeanProperty(((JRChart) getJasperObject()).getPlot(), "valueAxisLabelFont"));
				if (plotValueAxisLabelFont.getFont() == null) {
					plotValueAxisLabelFont.setFont(new JRDesignFont((JRReport)getReport().getJasperObject()));
				}
			}
			return plotValueAxisLabelFont;
		}

		if (plotValueAxisTickLabelFontKey.equals(propertyId)) {
			if (plotValueAxisTickLabelFont.getFont() == null) {
				plotValueAxisTickLabelFont.setFont((JRFont)BeanPropertyAccessor.getBeanProperty(((JRChart) getJasperObject()).getPlot(), "valueAxisTickLabelFont"));
				if (plotValueAxisTickLabelFont.getFont() == null) {
					plotValueAxisTickLabelFont.setFont(new JRDesignFont((JRReport)getReport().getJasperObject()));
				}
			}
			return plotValueAxisTickLabelFont;
		}

		if (plotXAxisLabelFontKey.equals(propertyId)) {
			if (plotXAxisLabelFont.getFont() == null) {
				// The bean property name starts with "XAxis" and not "xAxis". Under the JavaBeans
				// naming rule, a getter such as getXAxisLabelFont keeps both leading capitals. The
				// same holds for the Y axis names below.
				plotXAxisLabelFont.setFont((JRFont)BeanPropertyAccessor.getBeanProperty(((JRChart) getJasperObject()).getPlot(), "XAxisLabelFont"));
				if (plotXAxisLabelFont.getFont() == null) {
					plotXAxisLabelFont.setFont(new JRDesignFont((JRReport)getReport().getJasperObject()));
				}
			}
			return plotXAxisLabelFont;
		}
		
		if (plotXAxisTickLabelFontKey.equals(propertyId)) {
			if (plotXAxisTickLabelFont.getFont() == null) {
				plotXAxisTickLabelFont.setFont((JRFont)BeanPropertyAccessor.getBeanProperty(((JRChart) getJasperObject()).getPlot(), "XAxisTickLabelFont"));
				if (plotXAxisTickLabelFont.getFont() == null) {
					plotXAxisTickLabelFont.setFont(new JRDesignFont((JRReport)getReport().getJasperObject()));
				}
			}
			return plotXAxisTickLabelFont;
		}

		if (plotYAxisLabelFontKey.equals(propertyId)) {
			if (plotYAxisLabelFont.getFont() == null) {
				plotYAxisLabelFont.setFont((JRFont)BeanPropertyAccessor.getBeanProperty(((JRChart) getJasperObject()).getPlot(), "YAxisLabelFont"));
				if (plotYAxisLabelFont.getFont() == null) {
					plotYAxisLabelFont.setFont(new JRDesignFont((JRReport)getReport().getJasperObject()));
				}
			}
			return plotYAxisLabelFont;
		}

		if (plotYAxisTickLabelFontKey.equals(propertyId)) {
			if (plotYAxisTickLabelFont.getFont() == null) {
				plotYAxisTickLabelFont.setFont((JRFont)BeanPropertyAccessor.getBeanProperty(((JRChart) getJasperObject()).getPlot(), "YAxisTickLabelFont"));
				if (plotYAxisTickLabelFont.getFont() == null) {
					plotYAxisTickLabelFont.setFont(new JRDesignFont((JRReport)getReport().getJasperObject()));
				}
			}
			return plotYAxisTickLabelFont;
		}

		if (plotTimeAxisLabelFontKey.equals(propertyId)) {
			if (plotTimeAxisLabelFont.getFont() == null) {
				plotTimeAxisLabelFont.setFont((JRFont)BeanPropertyAccessor.getBeanProperty(((JRChart) getJasperObject()).getPlot(), "timeAxisLabelFont"));
				if (plotTimeAxisLabelFont.getFont() == null) {
					plotTimeAxisLabelFont.setFont(new JRDesignFont((JRReport)getReport().getJasperObject()));
				}
			}
			return plotTimeAxisLabelFont;
		}
		
		if (plotTimeAxisTickLabelFontKey.equals(propertyId)) {
			if (plotTimeAxisTickLabelFont.getFont() == null) {
				plotTimeAxisTickLabelFont.setFont((JRFont)BeanPropertyAccessor.getBeanProperty(((JRChart) getJasperObject()).getPlot(), "timeAxisTickLabelFont"));
				if (plotTimeAxisTickLabelFont.getFont() == null) {
					plotTimeAxisTickLabelFont.setFont(new JRDesignFont((JRReport)getReport().getJasperObject()));
				}
			}
			return plotTimeAxisTickLabelFont;
		}

		if (plotCategoryAxisLabelColorKey.equals(propertyId)) {
			return PropertyValues.value(getCategoryAxisLabelColor());
		}
		if (plotCategoryAxisTickLabelColorKey.equals(propertyId)) {
			return PropertyValues.value(getCategoryAxisTickLabelColor());
		}
		if (plotCategoryAxisLineColorKey.equals(propertyId)) {
			return PropertyValues.value(getCategoryAxisLineColor());
		}
		if (plotCategoryAxisTickLabelMaskKey.equals(propertyId)) {
			// A missing mask is shown as an empty string. The other masks and label formats below
			// are handled the same way.
			return PropertyValues.nullToEmpty(getCategoryAxisTickLabelMask());
		}
		if (plotValueAxisLabelColorKey.equals(propertyId)) {
			return PropertyValues.value(getValueAxisLabelColor());
		}
		if (plotValueAxisTickLabelColorKey.equals(propertyId)) {
			return PropertyValues.value(getValueAxisTickLabelColor());
		}
		if (plotValueAxisLineColorKey.equals(propertyId)) {
			return PropertyValues.value(getValueAxisLineColor());
		}
		if ("plotValueAxisTickLabelMask".equals(propertyId)) {
			return PropertyValues.nullToEmpty(getValueAxisTickLabelMask());
		}
		if (plotXAxisLabelColorKey.equals(propertyId)) {
			return PropertyValues.value(getXAxisLabelColor());
		}
		if (plotXAxisTickLabelColorKey.equals(propertyId)) {
			return PropertyValues.value(getXAxisTickLabelColor());
		}
		if (plotXAxisLineColorKey.equals(propertyId)) {
			return PropertyValues.value(getXAxisLineColor());
		}
		if (plotXAxisTickLabelMaskKey.equals(propertyId)) {
			return PropertyValues.nullToEmpty(getXAxisTickLabelMask());
		}
		if (plotYAxisLabelColorKey.equals(propertyId)) {
			return PropertyValues.value(getYAxisLabelColor());
		}
		if (plotYAxisTickLabelColorKey.equals(propertyId)) {
			return PropertyValues.value(getYAxisTickLabelColor());
		}
		if (plotYAxisLineColorKey.equals(propertyId)) {
			return PropertyValues.value(getYAxisLineColor());
		}
		if ("plotYAxisTickLabelMask".equals(propertyId)) {
			return PropertyValues.nullToEmpty(getYAxisTickLabelMask());
		}
		if (plotTimeAxisLabelColorKey.equals(propertyId)) {
			return PropertyValues.value(getTimeAxisLabelColor());
		}
		if (plotTimeAxisTickLabelColorKey.equals(propertyId)) {
			return PropertyValues.value(getTimeAxisTickLabelColor());
		}
		if (plotTimeAxisLineColorKey.equals(propertyId)) {
			return PropertyValues.value(getTimeAxisLineColor());
		}
		if (plotTimeAxisTickLabelMaskKey.equals(propertyId)) {
			return PropertyValues.nullToEmpty(getTimeAxisTickLabelMask());
		}

		if (titleExpressionKey.equals(propertyId)) {
			return PropertyValues.expressionText(getTitleExpression());
		}
		if (subtitleExpressionKey.equals(propertyId)) {
			return PropertyValues.expressionText(getSubtitleExpression());
		}
		if (customizerClassKey.equals(propertyId)) {
			return PropertyValues.nullToEmpty(getCustomizerClass());
		}
		if (legendColorKey.equals(propertyId)) {
			return PropertyValues.value(getLegendColor());
		}
		if (legendBackgroundColorKey.equals(propertyId)) {
			return PropertyValues.value(getLegendBackgroundColor());
		}
		if (legendPositionKey.equals(propertyId)) {
			// Legend position is shifted down by one. A stored 1 is returned as 0.
			return new Integer(getLegendPosition() - 1);
		}

		// A plot with no background color is shown as white. The chart itself is not changed.
		if (plotBackcolorKey.equals(propertyId)) {
			Color c = ((JRChart) getJasperObject()).getPlot().getBackcolor();
			if (c == null) c = Color.white;
			return PropertyValues.value(c);
		}
		if (plotBackgroundAlphaKey.equals(propertyId)) {
			return PropertyValues.value(getPlotBackgroundAlpha());
		}
		if (plotForegroundAlphaKey.equals(propertyId)) {
			return PropertyValues.value(getPlotForegroundAlpha());
		}
		if (plotOrientationKey.equals(propertyId)) {
			// Orientation is shifted down by one. A stored 1 is returned as 0.
			return new Integer(getPlotOrientation() - 1);
		}
		// The rotation is returned as text. A rotation of 0 is returned as "0.0", and 45 as
		// "45.0".
		if ("plotLabelRotation".equals(propertyId)) {
			return Double.toString(getPlotLabelRotation());
		}

		if ("plotAreaCategoryAxisLabelExpression".equals(propertyId)) {
			return PropertyValues.expressionText(getAreaCategoryAxisLabelExpression());
		}
		if ("plotAreaValueAxisLabelExpression".equals(propertyId)) {
			return PropertyValues.expressionText(getAreaValueAxisLabelExpression());
		}
		if ("plotBar3DCategoryAxisLabelExpression".equals(propertyId)) {
			return PropertyValues.expressionText(getBar3DCategoryAxisLabelExpression());
		}
		if ("plotBar3DValueAxisLabelExpression".equals(propertyId)) {
			return PropertyValues.expressionText(getBar3DValueAxisLabelExpression());
		}
		// The offsets are returned as decimal text. An offset of 10 is returned as "10.0".
		if ("plotBar3DXOffset".equals(propertyId)) {
			return Double.toString(getBar3DXOffset());
		}
		if ("plotBar3DYOffset".equals(propertyId)) {
			return Double.toString(getBar3DYOffset());
		}
		if ("plotBar3DShowLabels".equals(propertyId)) {
			return PropertyValues.value(isBar3DShowLabels());
		}
		if ("plotBarCategoryAxisLabelExpression".equals(propertyId)) {
			return PropertyValues.expressionText(getBarCategoryAxisLabelExpression());
		}
		if ("plotBarValueAxisLabelExpression".equals(propertyId)) {
			return PropertyValues.expressionText(getBarValueAxisLabelExpression());
		}
		if ("plotBarShowTickMarks".equals(propertyId)) {
			return PropertyValues.value(isBarShowTickMarks());
		}
		if ("plotBarShowTickLabels".equals(propertyId)) {
			return PropertyValues.value(isBarShowTickLabels());
		}
		if ("plotBarShowLabels".equals(propertyId)) {
			return PropertyValues.value(isBarPlotShowLabels());
		}
		if ("plotBubbleScaleType".equals(propertyId)) {
			// The scale type is returned as stored, without the shift by one used for the other
			// choice values. The meter shape and thermometer value location below are handled the
			// same way.
			return new Integer(getBubblePlotScaleType());
		}
		if ("plotBubbleXAxisLabelExpression".equals(propertyId)) {
			return PropertyValues.expressionText(getBubblePlotXAxisLabelExpression());
		}
		if ("plotBubbleYAxisLabelExpression".equals(propertyId)) {
			return PropertyValues.expressionText(getBubblePlotYAxisLabelExpression());
		}
		if ("plotCandlestickShowVolume".equals(propertyId)) {
			return PropertyValues.value(isCandlestickPlotShowVolume());
		}
		if ("plotCandlestickTimeAxisLabelExpression".equals(propertyId)) {
			return PropertyValues.expressionText(getCandlestickPlotTimeAxisLabelExpression());
		}
		if ("plotCandlestickValueAxisLabelExpression".equals(propertyId)) {
			return PropertyValues.expressionText(getCandlestickPlotValueAxisLabelExpression());
		}
		if (plotHighlowTimeAxisLabelExpressionKey.equals(propertyId)) {
			return PropertyValues.expressionText(getHighLowPlotTimeAxisLabelExpression());
		}
		if ("plotHighlowValueAxisLabelExpression".equals(propertyId)) {
			return PropertyValues.expressionText(getHighLowPlotValueAxisLabelExpression());
		}
		if ("plotHighlowShowOpenTicks".equals(propertyId)) {
			return PropertyValues.value(isHighLowPlotShowOpenTicks());
		}
		if ("plotHighlowShowCloseTicks".equals(propertyId)) {
			return PropertyValues.value(isHighLowPlotShowCloseTicks());
		}
		if ("plotLineCategoryAxisLabelExpression".equals(propertyId)) {
			return PropertyValues.expressionText(getLinePlotCategoryAxisLabelExpression());
		}
		if ("plotLineValueAxisLabelExpression".equals(propertyId)) {
			return PropertyValues.expressionText(getLinePlotValueAxisLabelExpression());
		}
		if ("plotLineShowLines".equals(propertyId)) {
			return PropertyValues.value(isLinePlotShowLines());
		}
		if ("plotLineShowShapes".equals(propertyId)) {
			return PropertyValues.value(isLinePlotShowShapes());
		}
		// The depth factor is returned as decimal text. A factor of 0.2 is returned as "0.2".
		if ("plotPie3DDepthFactor".equals(propertyId)) {
			return Double.toString(getPie3DPlotDepthFactor());
		}
		if ("plotPie3DCircular".equals(propertyId)) {
			return PropertyValues.value(isPie3DPlotCircular());
		}
		if ("plotPie3DLabelFormat".equals(propertyId)) {
			return PropertyValues.nullToEmpty(getPie3DPlotLabelFormat());
		}
		if ("plotPie3DLegendLabelFormat".equals(propertyId)) {
			return PropertyValues.nullToEmpty(getPie3DPlotLegendLabelFormat());
		}
		if ("plotPieCircular".equals(propertyId)) {
			return PropertyValues.value(isPiePlotCircular());
		}
		if ("plotPieLabelFormat".equals(propertyId)) {
			return PropertyValues.nullToEmpty(getPiePlotLabelFormat());
		}
		if ("plotPieLegendLabelFormat".equals(propertyId)) {
			return PropertyValues.nullToEmpty(getPiePlotLegendLabelFormat());
		}
		if ("plotScatterXAxisLabelExpression".equals(propertyId)) {
			return PropertyValues.expressionText(getScatterPlotXAxisLabelExpression());
		}
		if ("plotScatterYAxisLabelExpression".equals(propertyId)) {
			return PropertyValues.expressionText(getScatterPlotYAxisLabelExpression());
		}
		if ("plotScatterShowLines".equals(propertyId)) {
			return PropertyValues.value(isScatterPlotShowLines());
		}
		if ("plotScatterShowShapes".equals(propertyId)) {
			return PropertyValues.value(isScatterPlotShowShapes());
		}
		if ("plotTimeseriesTimeAxisLabelExpression".equals(propertyId)) {
			return PropertyValues.expressionText(getTimeSeriesPlotTimeAxisLabelExpression());
		}
		if ("plotTimeseriesValueAxisLabelExpression".equals(propertyId)) {
			return PropertyValues.expressionText(getTimeSeriesPlotValueAxisLabelExpression());
		}
		if ("plotTimeseriesShowLines".equals(propertyId)) {
			return PropertyValues.value(isTimeSeriesPlotShowLines());
		}
		if ("plotTimeseriesShowShapes".equals(propertyId)) {
			return PropertyValues.value(isTimeSeriesPlotShowShapes());
		}

		// Meter Plot
		if ("plotMeterShape".equals(propertyId)) {
			return new Integer(getMeterShape());
		}
		if ("plotMeterAngle".equals(propertyId)) {
			// The angle is an int and is returned without a decimal part. An angle of 180 is
			// returned as "180".
			return Integer.toString(getMeterAngle());
		}
		if ("plotMeterUnits".equals(propertyId)) {
			return PropertyValues.nullToEmpty(getMeterUnits());
		}
		if ("plotMeterTickInterval".equals(propertyId)) {
			// The tick interval is returned as decimal text. An interval of 5 is returned as
			// "5.0".
			return Double.toString(getMeterTickInterval());
		}
		if ("plotMeterMeterColor".equals(propertyId)) {
			return PropertyValues.value(getMeterBackgroundColor());
		}
		if ("plotMeterNeedleColor".equals(propertyId)) {
			return PropertyValues.value(getMeterNeedleColor());
		}
		if ("plotMeterTickColor".equals(propertyId)) {
			return PropertyValues.value(getMeterTickColor());
		}
		if ("plotMeterValueDisplayColor".equals(propertyId)) {
			return PropertyValues.value(getMeterValueDisplayColor());
		}
		if ("plotMeterValueDisplayMask".equals(propertyId)) {
			return PropertyValues.nullToEmpty(getMeterValueDisplayMask());
		}
		if ("plotMeterDataLowExpression".equals(propertyId)) {
			return PropertyValues.expressionText(getMeterDataLowExpression());
		}
		if ("plotMeterDataHighExpression".equals(propertyId)) {
			return PropertyValues.expressionText(getMeterDataHighExpression());
		}
		if ("plotMeterValueDisplayFont".equals(propertyId)) {
			// This chartFont field caches the meter value display font, despite its general name.
			if (chartFont.getFont() == null) {
				JRFont f = null;
				// The plot is cast to JRMeterPlot, so this id must only be asked for on a meter
				// chart. Any other plot type throws ClassCastException here. A missing value
				// display is allowed and leads to the report-bound fallback font.
				JRValueDisplay valueDisplay = ((JRMeterPlot)((JRChart) getJasperObject()).getPlot()).getValueDisplay();
				if (valueDisplay != null) {
					f = valueDisplay.getFont();
				}
				chartFont.setFont(f);
				if (chartFont.getFont() == null) {
					chartFont.setFont(new JRDesignFont((JRReport)getReport().getJasperObject()));
				}
			}
			return chartFont;
		}

		// Thermometer Plot
		if ("plotThermometerValueLocation".equals(propertyId)) {
			return new Integer(getThermometerValueLocation());
		}
		if ("plotThermometerShowValueLines".equals(propertyId)) {
			return PropertyValues.value(isThermometerShowValueLines());
		}
		if ("plotThermometerMercuryColor".equals(propertyId)) {
			return PropertyValues.value(getThermometerMercuryColor());
		}
		
		if ("plotThermometerValueDisplayColor".equals(propertyId)) {
			return PropertyValues.value(getThermometerValueDisplayColor());
		}
		if ("plotThermometerValueDisplayMask".equals(propertyId)) {
			return PropertyValues.nullToEmpty(getThermometerValueDisplayMask());
		}
		if ("plotThermometerValueDisplayFont".equals(propertyId)) {
			if (thermometerValueDisplayFont.getFont() == null) {
				JRFont f = null;
				// The plot is cast to JRThermometerPlot, so this id must only be asked for on a
				// thermometer chart. A missing value display falls back to a report-bound font, as
				// for the meter plot.
				JRValueDisplay valueDisplay = ((JRThermometerPlot)((JRChart) getJasperObject()).getPlot()).getValueDisplay();
				if (valueDisplay != null) {
					f = valueDisplay.getFont();
				}
				thermometerValueDisplayFont.setFont(f);
				if (thermometerValueDisplayFont.getFont() == null) {
					thermometerValueDisplayFont.setFont(new JRDesignFont((JRReport)getReport().getJasperObject()));
				}
			}
			return thermometerValueDisplayFont;
		}
		if ("plotThermometerDataRangeLowExpression".equals(propertyId)) {
			return PropertyValues.expressionText(getThermometerDataLowExpression());
		}
		if ("plotThermometerDataRangeHighExpression".equals(propertyId)) {
			return PropertyValues.expressionText(getThermometerDataHighExpression());
		}
		if ("plotThermometerLowRangeLowExpression".equals(propertyId)) {
			return PropertyValues.expressionText(getThermometerLowRangeLowExpression());
		}
		if ("plotThermometerLowRangeHighExpression".equals(propertyId)) {
			return PropertyValues.expressionText(getThermometerLowRangeHighExpression());
		}
		if ("plotThermometerMediumRangeLowExpression".equals(propertyId)) {
			return PropertyValues.expressionText(getThermometerMediumRangeLowExpression());
		}
		if ("plotThermometerMediumRangeHighExpression".equals(propertyId)) {
			return PropertyValues.expressionText(getThermometerMediumRangeHighExpression());
		}
		if ("plotThermometerHighRangeLowExpression".equals(propertyId)) {
			return PropertyValues.expressionText(getThermometerHighRangeLowExpression());
		}
		if ("plotThermometerHighRangeHighExpression".equals(propertyId)) {
			return PropertyValues.expressionText(getThermometerHighRangeHighExpression());
		}
		
		// Ids not handled above, such as common element properties, are answered by the
		// superclass.
		return super.getPropertyValue(propertyId);
	}

}
