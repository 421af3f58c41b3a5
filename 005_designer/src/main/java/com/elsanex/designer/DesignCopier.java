/*
 * Builds separate JasperReports design-model copies of report parts: elements, charts with their
 * datasets and plots, crosstabs, styles, datasets, variables, groups and templates. Each copy
 * method creates a new JRDesign* object and fills it from the source. Nested expressions, fonts,
 * hyperlinks, pens and line boxes go through smaller copiers, so they come out as new objects.
 * Styles, groups and report fonts are handed to the copy as the source returns them, not rebuilt.
 * Element containers (element groups, frames, crosstab cell contents) share one recursive path:
 * copyElements picks a copier by runtime type and passes each copy to an ElementGroupVisitor,
 * which adds it to the target.
 */
package com.elsanex.designer;

import java.util.Iterator;
import java.util.List;

import net.sf.jasperreports.charts.JRAreaPlot;
import net.sf.jasperreports.charts.JRBar3DPlot;
import net.sf.jasperreports.charts.JRBarPlot;
import net.sf.jasperreports.charts.JRBubblePlot;
import net.sf.jasperreports.charts.JRCandlestickPlot;
import net.sf.jasperreports.charts.JRCategoryDataset;
import net.sf.jasperreports.charts.JRCategorySeries;
import net.sf.jasperreports.charts.JRChartAxis;
import net.sf.jasperreports.charts.JRDataRange;
import net.sf.jasperreports.charts.JRHighLowDataset;
import net.sf.jasperreports.charts.JRHighLowPlot;
import net.sf.jasperreports.charts.JRLinePlot;
import net.sf.jasperreports.charts.JRMeterPlot;
import net.sf.jasperreports.charts.JRMultiAxisPlot;
import net.sf.jasperreports.charts.JRPie3DPlot;
import net.sf.jasperreports.charts.JRPieDataset;
import net.sf.jasperreports.charts.JRPiePlot;
import net.sf.jasperreports.charts.JRScatterPlot;
import net.sf.jasperreports.charts.JRThermometerPlot;
import net.sf.jasperreports.charts.JRTimePeriodDataset;
import net.sf.jasperreports.charts.JRTimePeriodSeries;
import net.sf.jasperreports.charts.JRTimeSeries;
import net.sf.jasperreports.charts.JRTimeSeriesDataset;
import net.sf.jasperreports.charts.JRTimeSeriesPlot;
import net.sf.jasperreports.charts.JRValueDataset;
import net.sf.jasperreports.charts.JRXyDataset;
import net.sf.jasperreports.charts.JRXySeries;
import net.sf.jasperreports.charts.JRXyzDataset;
import net.sf.jasperreports.charts.JRXyzSeries;
import net.sf.jasperreports.charts.design.JRDesignAreaPlot;
import net.sf.jasperreports.charts.design.JRDesignBar3DPlot;
import net.sf.jasperreports.charts.design.JRDesignBarPlot;
import net.sf.jasperreports.charts.design.JRDesignBubblePlot;
import net.sf.jasperreports.charts.design.JRDesignCandlestickPlot;
import net.sf.jasperreports.charts.design.JRDesignCategoryDataset;
import net.sf.jasperreports.charts.design.JRDesignCategorySeries;
import net.sf.jasperreports.charts.design.JRDesignChartAxis;
import net.sf.jasperreports.charts.design.JRDesignDataRange;
import net.sf.jasperreports.charts.design.JRDesignHighLowDataset;
import net.sf.jasperreports.charts.design.JRDesignHighLowPlot;
import net.sf.jasperreports.charts.design.JRDesignLinePlot;
import net.sf.jasperreports.charts.design.JRDesignMeterPlot;
import net.sf.jasperreports.charts.design.JRDesignMultiAxisPlot;
import net.sf.jasperreports.charts.design.JRDesignPie3DPlot;
import net.sf.jasperreports.charts.design.JRDesignPieDataset;
import net.sf.jasperreports.charts.design.JRDesignPiePlot;
import net.sf.jasperreports.charts.design.JRDesignScatterPlot;
import net.sf.jasperreports.charts.design.JRDesignThermometerPlot;
import net.sf.jasperreports.charts.design.JRDesignTimePeriodDataset;
import net.sf.jasperreports.charts.design.JRDesignTimePeriodSeries;
import net.sf.jasperreports.charts.design.JRDesignTimeSeries;
import net.sf.jasperreports.charts.design.JRDesignTimeSeriesDataset;
import net.sf.jasperreports.charts.design.JRDesignTimeSeriesPlot;
import net.sf.jasperreports.charts.design.JRDesignValueDataset;
import net.sf.jasperreports.charts.design.JRDesignValueDisplay;
import net.sf.jasperreports.charts.design.JRDesignXyDataset;
import net.sf.jasperreports.charts.design.JRDesignXySeries;
import net.sf.jasperreports.charts.design.JRDesignXyzDataset;
import net.sf.jasperreports.charts.design.JRDesignXyzSeries;
import net.sf.jasperreports.charts.util.JRMeterInterval;
import net.sf.jasperreports.crosstabs.JRCellContents;
import net.sf.jasperreports.crosstabs.JRCrosstab;
import net.sf.jasperreports.crosstabs.JRCrosstabCell;
import net.sf.jasperreports.crosstabs.JRCrosstabColumnGroup;
import net.sf.jasperreports.crosstabs.JRCrosstabDataset;
import net.sf.jasperreports.crosstabs.JRCrosstabGroup;
import net.sf.jasperreports.crosstabs.JRCrosstabMeasure;
import net.sf.jasperreports.crosstabs.JRCrosstabParameter;
import net.sf.jasperreports.crosstabs.JRCrosstabRowGroup;
import net.sf.jasperreports.crosstabs.design.JRDesignCellContents;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstab;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabBucket;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabCell;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabColumnGroup;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabDataset;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabGroup;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabMeasure;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabParameter;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabRowGroup;
import net.sf.jasperreports.engine.JRBoxContainer;
import net.sf.jasperreports.engine.JRBreak;
import net.sf.jasperreports.engine.JRChart;
import net.sf.jasperreports.engine.JRChartDataset;
import net.sf.jasperreports.engine.JRChartPlot;
import net.sf.jasperreports.engine.JRChartPlot.JRSeriesColor;
import net.sf.jasperreports.engine.JRConditionalStyle;
import net.sf.jasperreports.engine.JRDataset;
import net.sf.jasperreports.engine.JRDatasetParameter;
import net.sf.jasperreports.engine.JRDatasetRun;
import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.JRElementDataset;
import net.sf.jasperreports.engine.JRElementGroup;
import net.sf.jasperreports.engine.JREllipse;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRFont;
import net.sf.jasperreports.engine.JRFrame;
import net.sf.jasperreports.engine.JRGraphicElement;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.JRHyperlink;
import net.sf.jasperreports.engine.JRHyperlinkParameter;
import net.sf.jasperreports.engine.JRImage;
import net.sf.jasperreports.engine.JRLine;
import net.sf.jasperreports.engine.JRLineBox;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JRPen;
import net.sf.jasperreports.engine.JRQuery;
import net.sf.jasperreports.engine.JRRectangle;
import net.sf.jasperreports.engine.JRReportFont;
import net.sf.jasperreports.engine.JRReportTemplate;
import net.sf.jasperreports.engine.JRStaticText;
import net.sf.jasperreports.engine.JRStyle;
import net.sf.jasperreports.engine.JRSubreport;
import net.sf.jasperreports.engine.JRSubreportParameter;
import net.sf.jasperreports.engine.JRSubreportReturnValue;
import net.sf.jasperreports.engine.JRTextElement;
import net.sf.jasperreports.engine.JRTextField;
import net.sf.jasperreports.engine.JRVariable;
import net.sf.jasperreports.engine.base.JRBaseChartPlot;
import net.sf.jasperreports.engine.base.JRBaseChartPlot.JRBaseSeriesColor;
import net.sf.jasperreports.engine.base.JRBaseLineBox;
import net.sf.jasperreports.engine.base.JRBaseStyle;
import net.sf.jasperreports.engine.design.JRDesignBreak;
import net.sf.jasperreports.engine.design.JRDesignChart;
import net.sf.jasperreports.engine.design.JRDesignChartDataset;
import net.sf.jasperreports.engine.design.JRDesignConditionalStyle;
import net.sf.jasperreports.engine.design.JRDesignDataset;
import net.sf.jasperreports.engine.design.JRDesignDatasetParameter;
import net.sf.jasperreports.engine.design.JRDesignDatasetRun;
import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignElementDataset;
import net.sf.jasperreports.engine.design.JRDesignElementGroup;
import net.sf.jasperreports.engine.design.JRDesignEllipse;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignFont;
import net.sf.jasperreports.engine.design.JRDesignFrame;
import net.sf.jasperreports.engine.design.JRDesignGraphicElement;
import net.sf.jasperreports.engine.design.JRDesignGroup;
import net.sf.jasperreports.engine.design.JRDesignHyperlink;
import net.sf.jasperreports.engine.design.JRDesignHyperlinkParameter;
import net.sf.jasperreports.engine.design.JRDesignImage;
import net.sf.jasperreports.engine.design.JRDesignLine;
import net.sf.jasperreports.engine.design.JRDesignParameter;
import net.sf.jasperreports.engine.design.JRDesignQuery;
import net.sf.jasperreports.engine.design.JRDesignRectangle;
import net.sf.jasperreports.engine.design.JRDesignReportFont;
import net.sf.jasperreports.engine.design.JRDesignReportTemplate;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JRDesignStyle;
import net.sf.jasperreports.engine.design.JRDesignSubreport;
import net.sf.jasperreports.engine.design.JRDesignSubreportParameter;
import net.sf.jasperreports.engine.design.JRDesignSubreportReturnValue;
import net.sf.jasperreports.engine.design.JRDesignTextElement;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JRDesignVariable;

/**
 * Utility class for copying design objects.
 */
public class DesignCopier {
	/**
	 * Private because the class is used only through its static methods. It holds no state, so the
	 * copiers can be called in any order and from any caller.
	 */
	private DesignCopier() {		
	}

	/**
	 * Makes a new design expression that carries only the source's text and value class name. A
	 * null source gives null, so callers can pass optional expressions straight through without
	 * checking them first.
	 */
	public static JRDesignExpression copyExpression(JRExpression expression) {
		if (expression == null) return null;
		JRDesignExpression newExpression = new JRDesignExpression();
		newExpression.setText(expression.getText());
		newExpression.setValueClassName(expression.getValueClassName());
		return newExpression;
	}

	/**
	 * Null-tolerant wrapper: a missing font stays missing in the copy. Otherwise a new
	 * JRDesignFont receives the source's own settings.
	 */
	private static JRDesignFont copyFont(JRFont font) {
		if (font == null) return null;
		JRDesignFont newFont = new JRDesignFont();
		copyFontProperties(font, newFont);
		return newFont;
	}

	/**
	 * Copies only the font attributes the source sets itself, through the getOwn/isOwn getters, so
	 * attributes left unset stay unset in the copy too. The report font is passed across as
	 * returned. copyReportFont also uses this method, which is why the target is typed as JRFont.
	 */
	private static void copyFontProperties(JRFont font, JRFont newFont) {
		newFont.setReportFont(font.getReportFont());
		newFont.setFontName(font.getOwnFontName());
		newFont.setBold(font.isOwnBold());
		newFont.setItalic(font.isOwnItalic());
		newFont.setUnderline(font.isOwnUnderline());
		newFont.setStrikeThrough(font.isOwnStrikeThrough());
		newFont.setFontSize(font.getOwnFontSize());
		newFont.setPdfFontName(font.getOwnPdfFontName());
		newFont.setPdfEncoding(font.getOwnPdfEncoding());
		newFont.setPdfEmbedded(font.isOwnPdfEmbedded());
	}
	
	/**
	 * Returns null for a null hyperlink, so dataset and series copiers can pass optional section
	 * or item hyperlinks directly.
	 */
	private static JRDesignHyperlink copyHyperlink(JRHyperlink hyperlink) {
		if (hyperlink == null) return null;
		JRDesignHyperlink newHyperlink = new JRDesignHyperlink();
		copyHyperlinkProperties(hyperlink, newHyperlink);
		return newHyperlink;
	}

	/**
	 * Expressions are duplicated through copyExpression, while link type and target are plain
	 * values passed across. Parameters are appended in source order, and a null parameter array
	 * leaves the copy with none.
	 */
	private static void copyHyperlinkProperties(JRHyperlink hyperlink, JRDesignHyperlink newHyperlink) {
		newHyperlink.setLinkType(hyperlink.getLinkType());
		newHyperlink.setHyperlinkReferenceExpression(copyExpression(hyperlink.getHyperlinkReferenceExpression()));
		newHyperlink.setHyperlinkAnchorExpression(copyExpression(hyperlink.getHyperlinkAnchorExpression()));
		newHyperlink.setHyperlinkPageExpression(copyExpression(hyperlink.getHyperlinkPageExpression()));
		newHyperlink.setHyperlinkTooltipExpression(copyExpression(hyperlink.getHyperlinkTooltipExpression()));
		newHyperlink.setHyperlinkTarget(hyperlink.getHyperlinkTarget());
		
		JRHyperlinkParameter[] hyperlinkParams = hyperlink.getHyperlinkParameters();
		if (hyperlinkParams != null) {
			for(int i = 0; i < hyperlinkParams.length; ++i) {
				newHyperlink.addHyperlinkParameter(copyHyperlinkParameter(hyperlinkParams[i]));
			}
		}
	}

	/**
	 * Each hyperlink parameter becomes a new design object with its name and a copied value
	 * expression. Editing the copy's parameter expressions therefore leaves the source's
	 * expression objects untouched.
	 */
	private static JRHyperlinkParameter copyHyperlinkParameter(JRHyperlinkParameter p) {
		JRDesignHyperlinkParameter newHyperlinkParameter = new JRDesignHyperlinkParameter();
		newHyperlinkParameter.setName(p.getName());
		newHyperlinkParameter.setValueExpression(copyExpression(p.getValueExpression()));
		return newHyperlinkParameter;
	}

	/**
	 * Copies every parameter attribute, including the system-defined and prompting flags; only the
	 * default value expression is rebuilt. copyDataset filters system-defined parameters out
	 * before calling this.
	 */
	public static JRDesignParameter copyParameter(JRParameter parameter) {
		JRDesignParameter jrdp = new JRDesignParameter();
		jrdp.setName(parameter.getName());
		jrdp.setDescription(parameter.getDescription());
		jrdp.setValueClassName(parameter.getValueClassName());
		jrdp.setSystemDefined(parameter.isSystemDefined());
		jrdp.setForPrompting(parameter.isForPrompting());
		jrdp.setDefaultValueExpression(copyExpression(parameter.getDefaultValueExpression()));
		return jrdp;
	}

	/**
	 * Common base for all element copiers. Position, size and print flags are copied directly.
	 * Mode, forecolor and backcolor use the getOwn getters, so a value the source takes from its
	 * style stays unset on the copy and is still inherited. Style and print-when group are set to
	 * what the source returns; only the print-when expression is rebuilt.
	 */
	private static void copyElementProperties(JRElement it, JRDesignElement elem) {
		elem.setKey(it.getKey());
		elem.setPositionType(it.getPositionType());
		elem.setPrintRepeatedValues(it.isPrintRepeatedValues());
		elem.setMode(it.getOwnMode());
		elem.setX(it.getX());
		elem.setY(it.getY());
		elem.setWidth(it.getWidth());
		elem.setHeight(it.getHeight());
		elem.setRemoveLineWhenBlank(it.isRemoveLineWhenBlank());
		elem.setPrintInFirstWholeBand(it.isPrintInFirstWholeBand());
		elem.setPrintWhenDetailOverflows(it.isPrintWhenDetailOverflows());
		elem.setForecolor(it.getOwnForecolor());
		elem.setBackcolor(it.getOwnBackcolor());
		elem.setPrintWhenExpression(copyExpression(it.getPrintWhenExpression()));
		elem.setPrintWhenGroupChanges(it.getPrintWhenGroupChanges());
		elem.setStretchType(it.getStretchType());
		elem.setStyle(it.getStyle());
		elem.setStyleNameReference(it.getStyleNameReference());
	}

	/**
	 * Adds the graphic-element layer on top of copyElementProperties. The copy's existing pen
	 * object is filled from the source pen, and fill uses the own value, so a fill that comes from
	 * a style stays inherited.
	 */
	private static void copyGraphicElementProperties(JRGraphicElement it, JRDesignGraphicElement elem) {
		copyElementProperties(it, elem);
		copyPen(it.getLinePen(), elem.getLinePen());
		elem.setFill(it.getOwnFill());
	}

	/**
	 * Public so other code that builds text elements can reuse it. The font is rebuilt through
	 * copyFont, which gives the copy its own font object. The line box is filled through
	 * copyBoxContainer.
	 */
	public static void copyTextElementProperties(JRTextElement it, JRDesignTextElement elem) {
		copyElementProperties(it, elem);
		elem.setHorizontalAlignment(it.getOwnHorizontalAlignment());
		elem.setVerticalAlignment(it.getOwnVerticalAlignment());
		elem.setLineSpacing(it.getOwnLineSpacing());
		elem.setFont(copyFont(it.getFont()));
		elem.setRotation(it.getOwnRotation());
		copyBoxContainer(it, elem);
	}

	/**
	 * An ellipse has nothing beyond the graphic-element properties. The null passed to the
	 * constructor means no default style provider is attached to the new element.
	 */
	public static JRDesignEllipse copyEllipse(JREllipse it) {
		JRDesignEllipse elem = new JRDesignEllipse(null);
		copyGraphicElementProperties(it, elem);
		return elem;
	}

	/**
	 * Only name, description and value class name are carried over to the new field.
	 */
	public static JRDesignField copyField(JRField field) {
		JRDesignField jrdf = new JRDesignField();
		jrdf.setName(field.getName());
		jrdf.setDescription(field.getDescription());
		jrdf.setValueClassName(field.getValueClassName());
		return jrdf;
	}

	/**
	 * The copy is forced to non-default whatever the source says, so copying the default report
	 * font does not produce a second default. The name and font attributes come from the source.
	 */
	public static JRDesignReportFont copyReportFont(JRReportFont font) {
		JRDesignReportFont newFont = new JRDesignReportFont();
		newFont.setName(font.getName());
		newFont.setDefault(false);
		copyFontProperties(font, newFont);
		return newFont;
	}

	private static JRLineBox copyLineBox(JRLineBox lineBox) {
		return LineBoxData.cloneBox(lineBox);
	}

	/**
	 * Images are graphic elements and box containers at once, so both the pen/fill path and
	 * copyBoxContainer run. Hyperlink attributes are set field by field on the image itself,
	 * because copyHyperlinkProperties targets a separate JRDesignHyperlink. Evaluation group and
	 * link type are passed as returned.
	 */
	public static JRDesignImage copyImage(JRImage it) {
		JRDesignImage elem = new JRDesignImage(null);
		copyGraphicElementProperties(it, elem);
		elem.setScaleImage(it.getOwnScaleImage());
		elem.setHorizontalAlignment(it.getOwnHorizontalAlignment());
		elem.setVerticalAlignment(it.getOwnVerticalAlignment());
		elem.setUsingCache(it.isOwnUsingCache());
		elem.setEvaluationTime(it.getEvaluationTime());
		elem.setLinkType(it.getLinkType());
		elem.setEvaluationGroup(it.getEvaluationGroup());
		elem.setExpression(copyExpression(it.getExpression()));
		elem.setAnchorNameExpression(copyExpression(it.getAnchorNameExpression()));
		elem.setHyperlinkReferenceExpression(copyExpression(it.getHyperlinkReferenceExpression()));
		elem.setHyperlinkAnchorExpression(copyExpression(it.getHyperlinkAnchorExpression()));
		elem.setHyperlinkPageExpression(copyExpression(it.getHyperlinkPageExpression()));
		elem.setHyperlinkTooltipExpression(copyExpression(it.getHyperlinkTooltipExpression()));
		elem.setHyperlinkTarget(it.getHyperlinkTarget());
		elem.setOnErrorType(it.getOnErrorType());
		elem.setBookmarkLevel(it.getBookmarkLevel());
		copyBoxContainer(it, elem);
		
		// Same parameter loop as in copyHyperlinkProperties: each parameter and its value
		// expression become new objects attached to the image.
		JRHyperlinkParameter[] hyperlinkParams = it.getHyperlinkParameters();
		if (hyperlinkParams != null) {
			for(int i = 0; i < hyperlinkParams.length; ++i) {
				elem.addHyperlinkParameter(copyHyperlinkParameter(hyperlinkParams[i]));
			}
		}
		return elem;
	}

	/**
	 * Same-type copy. It passes the source's own chart and dataset types to createChart, so the
	 * type check in copyChartDataset passes and the dataset contents are copied too.
	 */
	public static JRDesignChart copyChart(JRChart it) {
		return createChart(it, it.getChartType(), it.getDataset().getDatasetType());
	}

	/**
	 * Builds a chart of newChartType from the source's settings, so the caller can change chart
	 * and dataset type. The JRDesignChart constructor supplies a plot for the chart type. The
	 * branches below replace or complete the dataset and plot parts before any copying, so
	 * copyChartDataset and copyPlot find targets of the right kind. Common element, title,
	 * subtitle, legend and hyperlink settings are then copied whatever the types are.
	 */
	public static JRDesignChart createChart(JRChart it, byte newChartType, byte newDatasetType) {
		JRDesignChart elem = new JRDesignChart(null, newChartType);
		
		// XY bar and time series charts accept several dataset kinds, so the dataset is chosen
		// from newDatasetType; any other value falls back to a time series dataset. Meter and
		// thermometer plots get an empty value display and data range here, because copyPlot casts
		// these objects and fills them instead of creating them. Multi-axis charts get an empty
		// category dataset.
		if (newChartType == JRChart.CHART_TYPE_XYBAR || newChartType == JRChart.CHART_TYPE_TIMESERIES) {
			switch (newDatasetType) {
				case JRChartDataset.XY_DATASET :
					elem.setDataset(new JRDesignXyDataset(null));
					break;
				case JRChartDataset.TIMEPERIOD_DATASET :
					elem.setDataset(new JRDesignTimePeriodDataset(null));
					break;
				case JRChartDataset.TIMESERIES_DATASET :
					elem.setDataset(new JRDesignTimeSeriesDataset(null));
					break;
				default :
					elem.setDataset(new JRDesignTimeSeriesDataset(null));
			}
			
		} else if (newChartType == JRChart.CHART_TYPE_METER) {
			((JRDesignMeterPlot)elem.getPlot()).setValueDisplay(new JRDesignValueDisplay(null));
			// The meter plot's setDataRange declares JRException, so the call is wrapped and
			// rethrown as the unchecked DesignRuntimeException. The thermometer setter below needs
			// no such wrapping.
			try {
				((JRDesignMeterPlot)elem.getPlot()).setDataRange(new JRDesignDataRange(null));
			} catch (JRException e) {
				throw new DesignRuntimeException(e);
			}
		} else if (newChartType == JRChart.CHART_TYPE_THERMOMETER) {
			((JRDesignThermometerPlot)elem.getPlot()).setValueDisplay(new JRDesignValueDisplay(null));
			((JRDesignThermometerPlot)elem.getPlot()).setDataRange(new JRDesignDataRange(null));
		} else if (newChartType == JRChart.CHART_TYPE_MULTI_AXIS) {
			elem.setDataset(new JRDesignCategoryDataset(null));
		}
		
		// Element properties are copied after the type-specific setup. The new chart takes the
		// source's position, size, style and print settings whatever its type.
		copyElementProperties(it, elem);
		elem.setShowLegend(it.isShowLegend());
		elem.setEvaluationTime(it.getEvaluationTime());
		elem.setEvaluationGroup(it.getEvaluationGroup());
		copyBoxContainer(it, elem);
		elem.setBookmarkLevel(it.getBookmarkLevel());
		elem.setTitleColor(it.getTitleColor());
		elem.setTitleExpression(copyExpression(it.getTitleExpression()));
		// Title, subtitle and legend fonts are rebuilt through copyFont, and null fonts stay null.
		elem.setTitleFont(copyFont(it.getTitleFont()));
		elem.setTitlePosition(it.getTitlePosition());
		elem.setSubtitleColor(it.getSubtitleColor());
		elem.setSubtitleExpression(copyExpression(it.getSubtitleExpression()));
		elem.setSubtitleFont(copyFont(it.getSubtitleFont()));
		elem.setLegendFont(copyFont(it.getLegendFont()));
		elem.setLegendColor(it.getLegendColor());
		elem.setLegendBackgroundColor(it.getLegendBackgroundColor());
		elem.setLegendPosition(it.getLegendPosition());
		elem.setRenderType(it.getRenderType());
		// copyChartDataset can throw JRException from the dataset-run copy. It is wrapped so
		// createChart keeps an unchecked signature.
		try {
			copyChartDataset(it.getDataset(), (JRDesignChartDataset) elem.getDataset());
		} catch (JRException e) {
			throw new DesignRuntimeException(e);
		}
		// The plot is copied after the dataset and after the meter/thermometer setup above, since
		// copyPlot fills the objects prepared there. The new chart is passed along so that
		// multi-axis axes can be tied to it.
		copyPlot(it.getPlot(), (JRBaseChartPlot) elem.getPlot(), elem);
		elem.setAnchorNameExpression(copyExpression(it.getAnchorNameExpression()));
		elem.setLinkType(it.getLinkType());
		elem.setHyperlinkTarget(it.getHyperlinkTarget());
		elem.setHyperlinkReferenceExpression(copyExpression(it.getHyperlinkReferenceExpression()));
		elem.setHyperlinkAnchorExpression(copyExpression(it.getHyperlinkAnchorExpression()));
		elem.setHyperlinkPageExpression(copyExpression(it.getHyperlinkPageExpression()));
		elem.setHyperlinkTooltipExpression(copyExpression(it.getHyperlinkTooltipExpression()));
		
		// Chart hyperlink parameters go onto the chart element itself, like the hyperlink
		// expressions above.
		JRHyperlinkParameter[] hyperlinkParams = it.getHyperlinkParameters();
		if (hyperlinkParams != null) {
			for(int i = 0; i < hyperlinkParams.length; ++i) {
				elem.addHyperlinkParameter(copyHyperlinkParameter(hyperlinkParams[i]));
			}
		}
		return elem;
	}

	/**
	 * Copies dataset contents into the dataset the new chart already owns. Increment, reset and
	 * dataset-run settings go across for any pair of types. Series and expressions are copied only
	 * when both datasets have the same type. Example: turning a category bar chart into a pie
	 * chart keeps the source's reset group, but the pie dataset's key and value expressions stay
	 * at their defaults. If either side is null, nothing is copied.
	 */
	private static void copyChartDataset(JRChartDataset it, JRDesignChartDataset dataset) throws JRException {
		if (it == null || dataset == null) return;
		copyElementDatasetProperties(it, dataset);
		
		// if dataset type changed, keep the defaults of the newly created dataset
		if (it.getDatasetType() != dataset.getDatasetType()) return;
		
		// Each case casts both sides to the same dataset kind, which the type check above
		// guarantees. A dataset type not listed here gets only the element-dataset properties.
		switch(it.getDatasetType()) {
			case JRChartDataset.CATEGORY_DATASET: {
				JRCategoryDataset cd = (JRCategoryDataset)it;
				JRDesignCategoryDataset catDataset = (JRDesignCategoryDataset)dataset;
				
				JRCategorySeries[] series = cd.getSeries();
				if (series != null) {
					for (int i = 0; i < series.length; ++i) {
						// copySeries returns Object, so the result is cast back to the series
						// interface this dataset's add method expects. For a category series it
						// returns a JRDesignCategorySeries, which satisfies the cast.
						catDataset.addCategorySeries((JRCategorySeries) copySeries(series[i]));
					}
				}
				break;
			}
				
			case JRChartDataset.PIE_DATASET: {
				JRPieDataset pieDataset = (JRPieDataset)it;
				JRDesignPieDataset newPieDataset = (JRDesignPieDataset)dataset;
				newPieDataset.setKeyExpression(copyExpression(pieDataset.getKeyExpression()));
				newPieDataset.setValueExpression(copyExpression(pieDataset.getValueExpression()));
				newPieDataset.setLabelExpression(copyExpression(pieDataset.getLabelExpression()));
				// The section hyperlink is rebuilt as a separate JRDesignHyperlink, or left null
				// if there is none.
				newPieDataset.setSectionHyperlink(copyHyperlink(pieDataset.getSectionHyperlink()));
				break;
			}

			case JRChartDataset.XY_DATASET: {
				JRXyDataset xy = (JRXyDataset)it;
				JRDesignXyDataset xyDataset = (JRDesignXyDataset)dataset;
				
				JRXySeries[] series = xy.getSeries();
				if (series != null) {
					for (int i = 0; i < series.length; ++i) {
						xyDataset.addXySeries((JRXySeries) copySeries(series[i]));
					}
				}
				break;
			}

			case JRChartDataset.XYZ_DATASET: {
				JRXyzDataset xyz = (JRXyzDataset)it;
				JRDesignXyzDataset xyzDataset = (JRDesignXyzDataset)dataset;
				
				JRXyzSeries[] series = xyz.getSeries();
				if (series != null) {
					for (int i = 0; i < series.length; ++i) {
						xyzDataset.addXyzSeries((JRXyzSeries) copySeries(series[i]));
					}
				}
				break;
			}

			case JRChartDataset.TIMESERIES_DATASET: {
				JRTimeSeriesDataset ts = (JRTimeSeriesDataset)it;
				JRDesignTimeSeriesDataset timeSeriesDataset = (JRDesignTimeSeriesDataset)dataset;
				
				// A time series dataset also carries a time period value, copied as returned, in
				// addition to its series.
				timeSeriesDataset.setTimePeriod(ts.getTimePeriod());
				JRTimeSeries[] series = ts.getSeries();
				if (series != null) {
					for (int i = 0; i < series.length; ++i) {
						timeSeriesDataset.addTimeSeries((JRTimeSeries) copySeries(series[i]));
					}
				}
				break;
			}

			case JRChartDataset.TIMEPERIOD_DATASET: {
				JRTimePeriodDataset tp = (JRTimePeriodDataset)it;
				JRDesignTimePeriodDataset timePeriodDataset = (JRDesignTimePeriodDataset)dataset;
				
				JRTimePeriodSeries[] series = tp.getSeries();
				if (series != null) {
					for (int i = 0; i < series.length; ++i) {
						timePeriodDataset.addTimePeriodSeries((JRTimePeriodSeries) copySeries(series[i]));
					}
				}
				break;
			}

			case JRChartDataset.HIGHLOW_DATASET: {
				JRHighLowDataset hl = (JRHighLowDataset)it;
				JRDesignHighLowDataset highLowDataset = (JRDesignHighLowDataset)dataset;
				
				// A high-low dataset holds no series list. Each of its seven expressions and its
				// item hyperlink is copied one by one, and nulls pass through.
				highLowDataset.setCloseExpression(copyExpression(hl.getCloseExpression()));
				highLowDataset.setDateExpression(copyExpression(hl.getDateExpression()));
				highLowDataset.setHighExpression(copyExpression(hl.getHighExpression()));
				highLowDataset.setLowExpression(copyExpression(hl.getLowExpression()));
				highLowDataset.setOpenExpression(copyExpression(hl.getOpenExpression()));
				highLowDataset.setSeriesExpression(copyExpression(hl.getSeriesExpression()));
				highLowDataset.setVolumeExpression(copyExpression(hl.getVolumeExpression()));
				highLowDataset.setItemHyperlink(copyHyperlink(hl.getItemHyperlink()));
				break;
			}

			case JRChartDataset.VALUE_DATASET: {
				JRValueDataset v = (JRValueDataset)it;
				JRDesignValueDataset valueDataset = (JRDesignValueDataset)dataset;
				// A value dataset carries a single value expression, which is all that is copied
				// here.
				valueDataset.setValueExpression(copyExpression(v.getValueExpression()));
				break;
			}
		}
	}

	/**
	 * Shared by chart and crosstab datasets. Increment and reset groups are passed as returned,
	 * and the increment-when expression is rebuilt. A dataset run, when present, is deep-copied
	 * through copyDatasetRun, and its JRException propagates to the caller.
	 */
	private static void copyElementDatasetProperties(JRElementDataset it, JRDesignElementDataset elementDataset) throws JRException {
		elementDataset.setIncrementGroup(it.getIncrementGroup());
		elementDataset.setIncrementType(it.getIncrementType());
		elementDataset.setResetGroup(it.getResetGroup());
		elementDataset.setResetType(it.getResetType());
		elementDataset.setIncrementWhenExpression(copyExpression(it.getIncrementWhenExpression()));
		
		JRDatasetRun dataset = it.getDatasetRun();
		if (dataset != null) {
			elementDataset.setDatasetRun(copyDatasetRun(dataset));
		}
	
	}

	/**
	 * Dispatches on the runtime interface of the series and returns a new design series of the
	 * same kind. Every expression and the item hyperlink are rebuilt. The Object signature lets
	 * one method serve all dataset copiers, which cast the result back. A series of any other kind
	 * ends in a RuntimeException naming its class.
	 */
	public static Object copySeries(Object series) {
		if (series instanceof JRCategorySeries) {
			JRCategorySeries categorySeries = (JRCategorySeries) series;
			JRDesignCategorySeries model = new JRDesignCategorySeries();
			model.setCategoryExpression(copyExpression(categorySeries.getCategoryExpression()));
			model.setLabelExpression(copyExpression(categorySeries.getLabelExpression()));
			model.setSeriesExpression(copyExpression(categorySeries.getSeriesExpression()));
			model.setValueExpression(copyExpression(categorySeries.getValueExpression()));
			model.setItemHyperlink(copyHyperlink(categorySeries.getItemHyperlink()));
			return model;
		}
		if (series instanceof JRXySeries) {
			JRXySeries jrSeries = (JRXySeries) series;
			JRDesignXySeries model = new JRDesignXySeries();
			model.setXValueExpression(copyExpression(jrSeries.getXValueExpression()));
			model.setYValueExpression(copyExpression(jrSeries.getYValueExpression()));
			model.setLabelExpression(copyExpression(jrSeries.getLabelExpression()));
			model.setSeriesExpression(copyExpression(jrSeries.getSeriesExpression()));
			model.setItemHyperlink(copyHyperlink(jrSeries.getItemHyperlink()));
			return model;
		}
		if (series instanceof JRXyzSeries) {
			JRXyzSeries xyzSeries = (JRXyzSeries) series;
			JRDesignXyzSeries model = new JRDesignXyzSeries();
			model.setXValueExpression(copyExpression(xyzSeries.getXValueExpression()));
			model.setYValueExpression(copyExpression(xyzSeries.getYValueExpression()));
			model.setZValueExpression(copyExpression(xyzSeries.getZValueExpression()));
			model.setSeriesExpression(copyExpression(xyzSeries.getSeriesExpression()));
			model.setItemHyperlink(copyHyperlink(xyzSeries.getItemHyperlink()));
			return model;
		}
		if (series instanceof JRTimePeriodSeries) {
			JRTimePeriodSeries tps = (JRTimePeriodSeries) series;
			JRDesignTimePeriodSeries model = new JRDesignTimePeriodSeries();
			model.setSeriesExpression(copyExpression(tps.getSeriesExpression()));
			model.setStartDateExpression(copyExpression(tps.getStartDateExpression()));
			model.setEndDateExpression(copyExpression(tps.getEndDateExpression()));
			model.setValueExpression(copyExpression(tps.getValueExpression()));
			model.setLabelExpression(copyExpression(tps.getLabelExpression()));
			model.setItemHyperlink(copyHyperlink(tps.getItemHyperlink()));
			return model;
		}
		if (series instanceof JRTimeSeries) {
			JRTimeSeries jrSeries = (JRTimeSeries) series;
			JRDesignTimeSeries model = new JRDesignTimeSeries();
			model.setSeriesExpression(copyExpression(jrSeries.getSeriesExpression()));
			model.setTimePeriodExpression(copyExpression(jrSeries.getTimePeriodExpression()));
			model.setValueExpression(copyExpression(jrSeries.getValueExpression()));
			model.setLabelExpression(copyExpression(jrSeries.getLabelExpression()));
			model.setItemHyperlink(copyHyperlink(jrSeries.getItemHyperlink()));
			return model;
		}
		throw new RuntimeException("Unhandled series type: " + series.getClass().getName());
	}
	
	/**
	 * Copies plot settings into the plot the new chart already has. Background, alpha,
	 * orientation, label rotation and series colours apply to every plot; series colours are
	 * rebuilt as JRBaseSeriesColor with the same order and colour. The type-specific part runs
	 * only when source and target implement the same plot interface. Example: after a bar-to-line
	 * change, the line plot keeps its default axis labels and fonts, but the common settings still
	 * carry over.
	 */
	private static void copyPlot(JRChartPlot plot, JRBaseChartPlot model, JRDesignChart chart) {
		model.setBackcolor(plot.getBackcolor());
		model.setBackgroundAlpha(plot.getBackgroundAlpha());
		model.setForegroundAlpha(plot.getForegroundAlpha());
		model.setOrientation(plot.getOrientation());
		model.setLabelRotation(plot.getLabelRotation());

		for (Iterator iter = plot.getSeriesColors().iterator(); iter.hasNext();) {
			JRSeriesColor color = (JRSeriesColor) iter.next();
			model.addSeriesColor(new JRBaseSeriesColor(color.getSeriesOrder(), color.getColor()));
		}
		
		// Each branch needs both plots to implement the interface it tests, and only the first
		// matching branch runs. Axis label expressions and fonts are rebuilt, while colours and
		// tick-label masks are passed as returned.
		if (plot instanceof JRAreaPlot && model instanceof JRAreaPlot) {
			JRAreaPlot areaPlot = (JRAreaPlot)plot;
			JRDesignAreaPlot newAreaPlot = (JRDesignAreaPlot)model;
			
			newAreaPlot.setCategoryAxisLabelExpression(copyExpression(areaPlot.getCategoryAxisLabelExpression()));
			newAreaPlot.setValueAxisLabelExpression(copyExpression(areaPlot.getValueAxisLabelExpression()));
			newAreaPlot.setCategoryAxisLabelFont(copyFont(areaPlot.getCategoryAxisLabelFont()));
			newAreaPlot.setCategoryAxisTickLabelFont(copyFont(areaPlot.getCategoryAxisTickLabelFont()));
			newAreaPlot.setValueAxisLabelFont(copyFont(areaPlot.getValueAxisLabelFont()));
			newAreaPlot.setValueAxisTickLabelFont(copyFont(areaPlot.getValueAxisTickLabelFont()));
			newAreaPlot.setCategoryAxisLabelColor(areaPlot.getCategoryAxisLabelColor());
			newAreaPlot.setCategoryAxisTickLabelColor(areaPlot.getCategoryAxisTickLabelColor());
			newAreaPlot.setCategoryAxisLineColor(areaPlot.getCategoryAxisLineColor());
			newAreaPlot.setCategoryAxisTickLabelMask(areaPlot.getCategoryAxisTickLabelMask());
			newAreaPlot.setValueAxisLabelColor(areaPlot.getValueAxisLabelColor());
			newAreaPlot.setValueAxisTickLabelColor(areaPlot.getValueAxisTickLabelColor());
			newAreaPlot.setValueAxisLineColor(areaPlot.getValueAxisLineColor());
			newAreaPlot.setValueAxisTickLabelMask(areaPlot.getValueAxisTickLabelMask());			
		} else if (plot instanceof JRBar3DPlot && model instanceof JRBar3DPlot) {
			JRBar3DPlot bar3dPlot = (JRBar3DPlot)plot;
			JRDesignBar3DPlot newBar3DPlot = (JRDesignBar3DPlot)model;
			
			newBar3DPlot.setCategoryAxisLabelExpression(copyExpression(bar3dPlot.getCategoryAxisLabelExpression()));
			newBar3DPlot.setValueAxisLabelExpression(copyExpression(bar3dPlot.getValueAxisLabelExpression()));
			newBar3DPlot.setXOffset(bar3dPlot.getXOffset());
			newBar3DPlot.setYOffset(bar3dPlot.getYOffset());
			newBar3DPlot.setShowLabels(bar3dPlot.isShowLabels());
			newBar3DPlot.setCategoryAxisLabelFont(copyFont(bar3dPlot.getCategoryAxisLabelFont()));
			newBar3DPlot.setCategoryAxisTickLabelFont(copyFont(bar3dPlot.getCategoryAxisTickLabelFont()));
			newBar3DPlot.setValueAxisLabelFont(copyFont(bar3dPlot.getValueAxisLabelFont()));
			newBar3DPlot.setValueAxisTickLabelFont(copyFont(bar3dPlot.getValueAxisTickLabelFont()));
			newBar3DPlot.setCategoryAxisLabelColor(bar3dPlot.getCategoryAxisLabelColor());
			newBar3DPlot.setCategoryAxisTickLabelColor(bar3dPlot.getCategoryAxisTickLabelColor());
			newBar3DPlot.setCategoryAxisLineColor(bar3dPlot.getCategoryAxisLineColor());
			newBar3DPlot.setCategoryAxisTickLabelMask(bar3dPlot.getCategoryAxisTickLabelMask());
			newBar3DPlot.setValueAxisLabelColor(bar3dPlot.getValueAxisLabelColor());
			newBar3DPlot.setValueAxisTickLabelColor(bar3dPlot.getValueAxisTickLabelColor());
			newBar3DPlot.setValueAxisLineColor(bar3dPlot.getValueAxisLineColor());
			newBar3DPlot.setValueAxisTickLabelMask(bar3dPlot.getValueAxisTickLabelMask());			
		} else if (plot instanceof JRBarPlot && model instanceof JRBarPlot) {
			JRBarPlot barPlot = (JRBarPlot)plot;
			JRDesignBarPlot newBarPlot = (JRDesignBarPlot)model;
			
			newBarPlot.setCategoryAxisLabelExpression(copyExpression(barPlot.getCategoryAxisLabelExpression()));
			newBarPlot.setValueAxisLabelExpression(copyExpression(barPlot.getValueAxisLabelExpression()));
			newBarPlot.setShowTickMarks(barPlot.isShowTickMarks());
			newBarPlot.setShowTickLabels(barPlot.isShowTickLabels());
			newBarPlot.setShowLabels(barPlot.isShowLabels());
			newBarPlot.setCategoryAxisLabelFont(copyFont(barPlot.getCategoryAxisLabelFont()));
			newBarPlot.setCategoryAxisTickLabelFont(copyFont(barPlot.getCategoryAxisTickLabelFont()));
			newBarPlot.setValueAxisLabelFont(copyFont(barPlot.getValueAxisLabelFont()));
			newBarPlot.setValueAxisTickLabelFont(copyFont(barPlot.getValueAxisTickLabelFont()));
			newBarPlot.setCategoryAxisLabelColor(barPlot.getCategoryAxisLabelColor());
			newBarPlot.setCategoryAxisTickLabelColor(barPlot.getCategoryAxisTickLabelColor());
			newBarPlot.setCategoryAxisLineColor(barPlot.getCategoryAxisLineColor());
			newBarPlot.setCategoryAxisTickLabelMask(barPlot.getCategoryAxisTickLabelMask());
			newBarPlot.setValueAxisLabelColor(barPlot.getValueAxisLabelColor());
			newBarPlot.setValueAxisTickLabelColor(barPlot.getValueAxisTickLabelColor());
			newBarPlot.setValueAxisLineColor(barPlot.getValueAxisLineColor());
			newBarPlot.setValueAxisTickLabelMask(barPlot.getValueAxisTickLabelMask());			
		} else if (plot instanceof JRBubblePlot && model instanceof JRBubblePlot) {
			JRBubblePlot bubblePlot = (JRBubblePlot)plot;
			JRDesignBubblePlot newBubblePlot = (JRDesignBubblePlot)model;
			
			newBubblePlot.setScaleType(bubblePlot.getScaleType());
			newBubblePlot.setXAxisLabelExpression(copyExpression(bubblePlot.getXAxisLabelExpression()));
			newBubblePlot.setYAxisLabelExpression(copyExpression(bubblePlot.getYAxisLabelExpression()));
			newBubblePlot.setXAxisLabelFont(copyFont(bubblePlot.getXAxisLabelFont()));
			newBubblePlot.setXAxisTickLabelFont(copyFont(bubblePlot.getXAxisTickLabelFont()));
			newBubblePlot.setYAxisLabelFont(copyFont(bubblePlot.getYAxisLabelFont()));
			newBubblePlot.setYAxisTickLabelFont(copyFont(bubblePlot.getYAxisTickLabelFont()));
			newBubblePlot.setXAxisLabelColor(bubblePlot.getXAxisLabelColor());
			newBubblePlot.setXAxisTickLabelColor(bubblePlot.getXAxisTickLabelColor());
			newBubblePlot.setXAxisLineColor(bubblePlot.getXAxisLineColor());
			newBubblePlot.setXAxisTickLabelMask(bubblePlot.getXAxisTickLabelMask());
			newBubblePlot.setYAxisLabelColor(bubblePlot.getYAxisLabelColor());
			newBubblePlot.setYAxisTickLabelColor(bubblePlot.getYAxisTickLabelColor());
			newBubblePlot.setYAxisLineColor(bubblePlot.getYAxisLineColor());
			newBubblePlot.setYAxisTickLabelMask(bubblePlot.getYAxisTickLabelMask());			
		} else if (plot instanceof JRCandlestickPlot && model instanceof JRCandlestickPlot) {
			JRCandlestickPlot candlestickPlot = (JRCandlestickPlot)plot;
			JRDesignCandlestickPlot newCandlestickPlot = (JRDesignCandlestickPlot)model;
			
			newCandlestickPlot.setShowVolume(candlestickPlot.isShowVolume());
			newCandlestickPlot.setTimeAxisLabelExpression(copyExpression(candlestickPlot.getTimeAxisLabelExpression()));
			newCandlestickPlot.setValueAxisLabelExpression(copyExpression(candlestickPlot.getValueAxisLabelExpression()));
			newCandlestickPlot.setTimeAxisLabelFont(copyFont(candlestickPlot.getTimeAxisLabelFont()));
			newCandlestickPlot.setTimeAxisTickLabelFont(copyFont(candlestickPlot.getTimeAxisTickLabelFont()));
			newCandlestickPlot.setValueAxisLabelFont(copyFont(candlestickPlot.getValueAxisLabelFont()));
			newCandlestickPlot.setValueAxisTickLabelFont(copyFont(candlestickPlot.getValueAxisTickLabelFont()));
			newCandlestickPlot.setTimeAxisLabelColor(candlestickPlot.getTimeAxisLabelColor());
			newCandlestickPlot.setTimeAxisTickLabelColor(candlestickPlot.getTimeAxisTickLabelColor());
			newCandlestickPlot.setTimeAxisLineColor(candlestickPlot.getTimeAxisLineColor());
			newCandlestickPlot.setTimeAxisTickLabelMask(candlestickPlot.getTimeAxisTickLabelMask());
			newCandlestickPlot.setValueAxisLabelColor(candlestickPlot.getValueAxisLabelColor());
			newCandlestickPlot.setValueAxisTickLabelColor(candlestickPlot.getValueAxisTickLabelColor());
			newCandlestickPlot.setValueAxisLineColor(candlestickPlot.getValueAxisLineColor());
			newCandlestickPlot.setValueAxisTickLabelMask(candlestickPlot.getValueAxisTickLabelMask());			
		} else if (plot instanceof JRHighLowPlot && model instanceof JRHighLowPlot) {
			JRHighLowPlot highLowPlot = (JRHighLowPlot)plot;
			JRDesignHighLowPlot newHighLowPlot = (JRDesignHighLowPlot)model;
			
			newHighLowPlot.setTimeAxisLabelExpression(copyExpression(highLowPlot.getTimeAxisLabelExpression()));
			newHighLowPlot.setValueAxisLabelExpression(copyExpression(highLowPlot.getValueAxisLabelExpression()));
			newHighLowPlot.setShowOpenTicks(highLowPlot.isShowOpenTicks());
			newHighLowPlot.setShowCloseTicks(highLowPlot.isShowCloseTicks());
			newHighLowPlot.setTimeAxisLabelFont(copyFont(highLowPlot.getTimeAxisLabelFont()));
			newHighLowPlot.setTimeAxisTickLabelFont(copyFont(highLowPlot.getTimeAxisTickLabelFont()));
			newHighLowPlot.setValueAxisLabelFont(copyFont(highLowPlot.getValueAxisLabelFont()));
			newHighLowPlot.setValueAxisTickLabelFont(copyFont(highLowPlot.getValueAxisTickLabelFont()));
			newHighLowPlot.setTimeAxisLabelColor(highLowPlot.getTimeAxisLabelColor());
			newHighLowPlot.setTimeAxisTickLabelColor(highLowPlot.getTimeAxisTickLabelColor());
			newHighLowPlot.setTimeAxisLineColor(highLowPlot.getTimeAxisLineColor());
			newHighLowPlot.setTimeAxisTickLabelMask(highLowPlot.getTimeAxisTickLabelMask());
			newHighLowPlot.setValueAxisLabelColor(highLowPlot.getValueAxisLabelColor());
			newHighLowPlot.setValueAxisTickLabelColor(highLowPlot.getValueAxisTickLabelColor());
			newHighLowPlot.setValueAxisLineColor(highLowPlot.getValueAxisLineColor());
			newHighLowPlot.setValueAxisTickLabelMask(highLowPlot.getValueAxisTickLabelMask());			
		} else if (plot instanceof JRLinePlot && model instanceof JRLinePlot) {
			JRLinePlot linePlot = (JRLinePlot)plot;
			JRDesignLinePlot newLinePlot = (JRDesignLinePlot)model;
			
			newLinePlot.setCategoryAxisLabelExpression(copyExpression(linePlot.getCategoryAxisLabelExpression()));
			newLinePlot.setValueAxisLabelExpression(copyExpression(linePlot.getValueAxisLabelExpression()));
			newLinePlot.setShowLines(linePlot.isShowLines());
			newLinePlot.setShowShapes(linePlot.isShowShapes());
			newLinePlot.setCategoryAxisLabelFont(copyFont(linePlot.getCategoryAxisLabelFont()));
			newLinePlot.setCategoryAxisTickLabelFont(copyFont(linePlot.getCategoryAxisTickLabelFont()));
			newLinePlot.setValueAxisLabelFont(copyFont(linePlot.getValueAxisLabelFont()));
			newLinePlot.setValueAxisTickLabelFont(copyFont(linePlot.getValueAxisTickLabelFont()));
			newLinePlot.setCategoryAxisLabelColor(linePlot.getCategoryAxisLabelColor());
			newLinePlot.setCategoryAxisTickLabelColor(linePlot.getCategoryAxisTickLabelColor());
			newLinePlot.setCategoryAxisLineColor(linePlot.getCategoryAxisLineColor());
			newLinePlot.setCategoryAxisTickLabelMask(linePlot.getCategoryAxisTickLabelMask());
			newLinePlot.setValueAxisLabelColor(linePlot.getValueAxisLabelColor());
			newLinePlot.setValueAxisTickLabelColor(linePlot.getValueAxisTickLabelColor());
			newLinePlot.setValueAxisLineColor(linePlot.getValueAxisLineColor());
			newLinePlot.setValueAxisTickLabelMask(linePlot.getValueAxisTickLabelMask());			
		} else if (plot instanceof JRPie3DPlot && model instanceof JRPie3DPlot) {
			JRPie3DPlot pie3DPlot = (JRPie3DPlot)plot;
			JRDesignPie3DPlot newPie3DPlot = (JRDesignPie3DPlot)model;
			
			// A 3D pie adds a depth factor to the circular flag; the plain pie branch below copies
			// only the circular flag.
			newPie3DPlot.setDepthFactor(pie3DPlot.getDepthFactor());
			newPie3DPlot.setCircular(pie3DPlot.isCircular());
		} else if (plot instanceof JRPiePlot && model instanceof JRPiePlot) {
			JRPiePlot piePlot = (JRPiePlot)plot;
			JRDesignPiePlot newPiePlot = (JRDesignPiePlot)model;
			
			newPiePlot.setCircular(piePlot.isCircular());
		} else if (plot instanceof JRScatterPlot && model instanceof JRScatterPlot) {
			JRScatterPlot scatterPlot = (JRScatterPlot)plot;
			JRDesignScatterPlot newScatterPlot = (JRDesignScatterPlot)model;
			
			newScatterPlot.setXAxisLabelExpression(copyExpression(scatterPlot.getXAxisLabelExpression()));
			newScatterPlot.setYAxisLabelExpression(copyExpression(scatterPlot.getYAxisLabelExpression()));
			newScatterPlot.setShowLines(scatterPlot.isShowLines());
			newScatterPlot.setShowShapes(scatterPlot.isShowShapes());
			newScatterPlot.setXAxisLabelFont(copyFont(scatterPlot.getXAxisLabelFont()));
			newScatterPlot.setXAxisTickLabelFont(copyFont(scatterPlot.getXAxisTickLabelFont()));
			newScatterPlot.setYAxisLabelFont(copyFont(scatterPlot.getYAxisLabelFont()));
			newScatterPlot.setYAxisTickLabelFont(copyFont(scatterPlot.getYAxisTickLabelFont()));
			newScatterPlot.setXAxisLabelColor(scatterPlot.getXAxisLabelColor());
			newScatterPlot.setXAxisTickLabelColor(scatterPlot.getXAxisTickLabelColor());
			newScatterPlot.setXAxisLineColor(scatterPlot.getXAxisLineColor());
			newScatterPlot.setXAxisTickLabelMask(scatterPlot.getXAxisTickLabelMask());
			newScatterPlot.setYAxisLabelColor(scatterPlot.getYAxisLabelColor());
			newScatterPlot.setYAxisTickLabelColor(scatterPlot.getYAxisTickLabelColor());
			newScatterPlot.setYAxisLineColor(scatterPlot.getYAxisLineColor());
			newScatterPlot.setYAxisTickLabelMask(scatterPlot.getYAxisTickLabelMask());			
		} else if (plot instanceof JRTimeSeriesPlot && model instanceof JRTimeSeriesPlot) {
			JRTimeSeriesPlot timeSeriesPlot = (JRTimeSeriesPlot)plot;
			JRDesignTimeSeriesPlot newTimeSeriesPlot = (JRDesignTimeSeriesPlot)model;
			
			newTimeSeriesPlot.setTimeAxisLabelExpression(copyExpression(timeSeriesPlot.getTimeAxisLabelExpression()));
			newTimeSeriesPlot.setValueAxisLabelExpression(copyExpression(timeSeriesPlot.getValueAxisLabelExpression()));
			newTimeSeriesPlot.setShowLines(timeSeriesPlot.isShowLines());
			newTimeSeriesPlot.setShowShapes(timeSeriesPlot.isShowShapes());
			newTimeSeriesPlot.setTimeAxisLabelFont(copyFont(timeSeriesPlot.getTimeAxisLabelFont()));
			newTimeSeriesPlot.setTimeAxisTickLabelFont(copyFont(timeSeriesPlot.getTimeAxisTickLabelFont()));
			newTimeSeriesPlot.setValueAxisLabelFont(copyFont(timeSeriesPlot.getValueAxisLabelFont()));
			newTimeSeriesPlot.setValueAxisTickLabelFont(copyFont(timeSeriesPlot.getValueAxisTickLabelFont()));
			newTimeSeriesPlot.setTimeAxisLabelColor(timeSeriesPlot.getTimeAxisLabelColor());
			newTimeSeriesPlot.setTimeAxisTickLabelColor(timeSeriesPlot.getTimeAxisTickLabelColor());
			newTimeSeriesPlot.setTimeAxisLineColor(timeSeriesPlot.getTimeAxisLineColor());
			newTimeSeriesPlot.setTimeAxisTickLabelMask(timeSeriesPlot.getTimeAxisTickLabelMask());
			newTimeSeriesPlot.setValueAxisLabelColor(timeSeriesPlot.getValueAxisLabelColor());
			newTimeSeriesPlot.setValueAxisTickLabelColor(timeSeriesPlot.getValueAxisTickLabelColor());
			newTimeSeriesPlot.setValueAxisLineColor(timeSeriesPlot.getValueAxisLineColor());
			newTimeSeriesPlot.setValueAxisTickLabelMask(timeSeriesPlot.getValueAxisTickLabelMask());			
		} else if (plot instanceof JRMeterPlot && model instanceof JRMeterPlot) {
			JRMeterPlot meterPlot = (JRMeterPlot)plot;
			JRDesignMeterPlot newMeterPlot = (JRDesignMeterPlot)model;
			
			// setShape declares JRException, so it is wrapped in DesignRuntimeException to keep
			// copyPlot unchecked.
			try {
				newMeterPlot.setShape(meterPlot.getShape());
			} catch (JRException e) {
				throw new DesignRuntimeException(e);
			}
			newMeterPlot.setMeterAngle(meterPlot.getMeterAngle());
			newMeterPlot.setUnits(meterPlot.getUnits());
			newMeterPlot.setTickInterval(meterPlot.getTickInterval());
			newMeterPlot.setMeterBackgroundColor(meterPlot.getMeterBackgroundColor());
			newMeterPlot.setNeedleColor(meterPlot.getNeedleColor());
			newMeterPlot.setTickColor(meterPlot.getTickColor());
			// The target value display was created in createChart, so it is filled in place rather
			// than replaced. The cast to JRDesignValueDisplay gives access to its setters, and the
			// font is rebuilt through copyFont.
			if (meterPlot.getValueDisplay() != null) {
				((JRDesignValueDisplay)newMeterPlot.getValueDisplay()).setColor(meterPlot.getValueDisplay().getColor());
				((JRDesignValueDisplay)newMeterPlot.getValueDisplay()).setMask(meterPlot.getValueDisplay().getMask());
				((JRDesignValueDisplay)newMeterPlot.getValueDisplay()).setFont(
						copyFont(meterPlot.getValueDisplay().getFont()));
			}
			// Likewise, the data range prepared in createChart receives copies of the low and high
			// expressions.
			if (meterPlot.getDataRange() != null) {
				((JRDesignDataRange)newMeterPlot.getDataRange()).setLowExpression(
						copyExpression(meterPlot.getDataRange().getLowExpression()));
				((JRDesignDataRange)newMeterPlot.getDataRange()).setHighExpression(
						copyExpression(meterPlot.getDataRange().getHighExpression()));
			}
			
			// Intervals are appended in source order, each with its own copied data range.
			if (meterPlot.getIntervals() != null) {
				for (Iterator it = meterPlot.getIntervals().iterator(); it.hasNext();) {
					newMeterPlot.addInterval(copyMeterInterval((JRMeterInterval)it.next()));
				}
			}
		} else if (plot instanceof JRThermometerPlot && model instanceof JRThermometerPlot) {
			JRThermometerPlot thermometerPlot = (JRThermometerPlot)plot;
			JRDesignThermometerPlot newThermometerPlot = (JRDesignThermometerPlot)model;
			// Value location, the value-lines flag and the mercury colour are passed across as
			// returned.
			newThermometerPlot.setValueLocation(thermometerPlot.getValueLocation());
			newThermometerPlot.setShowValueLines(thermometerPlot.isShowValueLines());
		
			newThermometerPlot.setMercuryColor(thermometerPlot.getMercuryColor());

			// As with the meter, the thermometer's value display and data range prepared in
			// createChart are filled in place.
			if (thermometerPlot.getValueDisplay() != null) {
				((JRDesignValueDisplay)newThermometerPlot.getValueDisplay()).setColor(thermometerPlot.getValueDisplay().getColor());
				((JRDesignValueDisplay)newThermometerPlot.getValueDisplay()).setMask(thermometerPlot.getValueDisplay().getMask());
				((JRDesignValueDisplay)newThermometerPlot.getValueDisplay()).setFont(
						copyFont(thermometerPlot.getValueDisplay().getFont()));
			}
			if (thermometerPlot.getDataRange() != null) {
				((JRDesignDataRange)newThermometerPlot.getDataRange()).setLowExpression(
						copyExpression(thermometerPlot.getDataRange().getLowExpression()));
				((JRDesignDataRange)newThermometerPlot.getDataRange()).setHighExpression(
						copyExpression(thermometerPlot.getDataRange().getHighExpression()));
			}

			// The low, medium and high ranges are optional, and copyDataRange keeps a missing one
			// null.
			newThermometerPlot.setLowRange(copyDataRange(thermometerPlot.getLowRange()));
			newThermometerPlot.setMediumRange(copyDataRange(thermometerPlot.getMediumRange()));
			newThermometerPlot.setHighRange(copyDataRange(thermometerPlot.getHighRange()));
		} else if (plot instanceof JRMultiAxisPlot && model instanceof JRMultiAxisPlot) {
			JRMultiAxisPlot multiAxisPlot = (JRMultiAxisPlot)plot;
			JRDesignMultiAxisPlot newMultiAxisPlot = (JRDesignMultiAxisPlot)model;
			
			// Each axis holds a whole chart. copyChartAxis copies it through copyChart and ties
			// the new axis to the new parent chart, so nested charts are copied recursively.
			List children = multiAxisPlot.getAxes();
			if (children != null) {
				for (Iterator it = children.iterator(); it.hasNext();) {
					JRChartAxis axis = (JRChartAxis) it.next();
					newMultiAxisPlot.addAxis(copyChartAxis(axis, chart));
				}
			}
		}
	}

	/**
	 * Returns null for a null range. Otherwise it returns a new range with rebuilt low and high
	 * expressions and no default style provider.
	 */
	public static JRDesignDataRange copyDataRange(JRDataRange range) {
		if (range == null) return null;
		JRDesignDataRange newRange = new JRDesignDataRange(null);
		newRange.setLowExpression(copyExpression(range.getLowExpression()));
		newRange.setHighExpression(copyExpression(range.getHighExpression()));
		return newRange;
	}

	/**
	 * Unlike copyDataRange, this always gives a non-null interval copy a data range. When the
	 * source has none, an empty JRDesignDataRange is put in. Alpha, background colour and label
	 * are passed as returned.
	 */
	public static JRMeterInterval copyMeterInterval(JRMeterInterval interval) {
		if (interval == null) return null;
		JRMeterInterval newInterval = new JRMeterInterval();
		newInterval.setAlpha(interval.getAlpha());
		newInterval.setBackgroundColor(interval.getBackgroundColor());
		newInterval.setLabel(interval.getLabel());
		newInterval.setDataRange(copyDataRange(interval.getDataRange()));
		if (newInterval.getDataRange() == null) {
			newInterval.setDataRange(new JRDesignDataRange(null));
		}
		return newInterval;
	}

	/**
	 * Overload that passes null as the parent chart for the new axis.
	 */
	public static JRDesignChartAxis copyChartAxis(JRChartAxis axis) {
		return copyChartAxis(axis, null);
	}

	/**
	 * The axis's own chart is copied through copyChart, so it keeps its own chart and dataset
	 * types. Only the position is taken from the axis itself.
	 */
	public static JRDesignChartAxis copyChartAxis(JRChartAxis axis, JRDesignChart newChart) {
		JRDesignChartAxis newAxis = new JRDesignChartAxis(newChart);
		newAxis.setPosition(axis.getPosition());
		newAxis.setChart(copyChart(axis.getChart()));
		return newAxis;
	}
	
	/**
	 * A line adds only its direction to the graphic-element properties.
	 */
	public static JRDesignLine copyLine(JRLine elem) {
		JRDesignLine jrdl = new JRDesignLine();
		copyGraphicElementProperties(elem, jrdl);
		jrdl.setDirection(elem.getDirection());
		return jrdl;
	}

	/**
	 * A break has only its type beyond the common element properties. It is neither a graphic nor
	 * a text element, so no pen, font or box is involved.
	 */
	public static JRDesignBreak copyBreak(JRBreak it) {
		JRDesignBreak elem = new JRDesignBreak();
		copyElementProperties(it, elem);
		elem.setType(it.getType());
		return elem;
	}

	/**
	 * The radius uses the own value, so a radius set only on the style stays inherited.
	 */
	public static JRDesignRectangle copyRectangle(JRRectangle elem) {
		JRDesignRectangle jrdr = new JRDesignRectangle();
		copyGraphicElementProperties(elem, jrdr);
		jrdr.setRadius(elem.getOwnRadius());
		return jrdr;
	}

	/**
	 * Static text copies the shared text-element properties plus its literal text.
	 */
	public static JRDesignStaticText copyStaticText(JRStaticText elem) {
		JRDesignStaticText jrdst = new JRDesignStaticText();
		copyTextElementProperties(elem, jrdst);
		jrdst.setText(elem.getText());
		return jrdst;
	}

	/**
	 * A text field combines text-element properties with evaluation, pattern, markup and hyperlink
	 * settings. Pattern and blank-when-null use own values, so style-level settings stay
	 * inherited. The content expression and all hyperlink expressions are rebuilt.
	 */
	public static JRDesignTextField copyTextField(JRTextField elem) {
		JRDesignTextField jrdtf = new JRDesignTextField();
		copyTextElementProperties(elem, jrdtf);
		jrdtf.setStretchWithOverflow(elem.isStretchWithOverflow());
		jrdtf.setEvaluationTime(elem.getEvaluationTime());
		jrdtf.setPattern(elem.getOwnPattern());
		jrdtf.setBlankWhenNull(elem.isOwnBlankWhenNull());
		jrdtf.setLinkType(elem.getLinkType());
		jrdtf.setEvaluationGroup(elem.getEvaluationGroup());
		jrdtf.setExpression(copyExpression(elem.getExpression()));
		jrdtf.setAnchorNameExpression(copyExpression(elem.getAnchorNameExpression()));
		jrdtf.setHyperlinkReferenceExpression(copyExpression(elem.getHyperlinkReferenceExpression()));
		jrdtf.setHyperlinkAnchorExpression(copyExpression(elem.getHyperlinkAnchorExpression()));
		jrdtf.setHyperlinkPageExpression(copyExpression(elem.getHyperlinkPageExpression()));
		jrdtf.setHyperlinkTooltipExpression(copyExpression(elem.getHyperlinkTooltipExpression()));
		jrdtf.setHyperlinkTarget(elem.getHyperlinkTarget());
		jrdtf.setMarkup(elem.getMarkup());
		jrdtf.setBookmarkLevel(elem.getBookmarkLevel());
		
		JRHyperlinkParameter[] hyperlinkParams = elem.getHyperlinkParameters();
		if (hyperlinkParams != null) {
			for(int i = 0; i < hyperlinkParams.length; ++i) {
				jrdtf.addHyperlinkParameter(copyHyperlinkParameter(hyperlinkParams[i]));
			}
		}
		
		return jrdtf;
	}

	/**
	 * A subreport copies its cache flag and its report, data-source, connection and parameters-map
	 * expressions. It then copies each parameter and return value in source order. addParameter
	 * declares JRException, which is wrapped; return values are added with no checked exception.
	 */
	public static JRDesignSubreport copySubreport(JRSubreport it) {
		JRDesignSubreport elem = new JRDesignSubreport(null);
		copyElementProperties(it, elem);
		elem.setUsingCache(it.isOwnUsingCache());
		elem.setParametersMapExpression(copyExpression(it.getParametersMapExpression()));
		elem.setConnectionExpression(copyExpression(it.getConnectionExpression()));
		elem.setDataSourceExpression(copyExpression(it.getDataSourceExpression()));
		elem.setExpression(copyExpression(it.getExpression()));
		
		try {
			JRSubreportParameter[] parameters = it.getParameters();
			for (int i = 0; i < parameters.length; ++i) {
				elem.addParameter(copySubreportParameter(parameters[i]));
			}
		} catch (JRException e) {
			throw new DesignRuntimeException(e);
		}
		
		JRSubreportReturnValue[] returnValues = it.getReturnValues();
		for (int i = 0; i < returnValues.length; ++i) {
			elem.addReturnValue(copySubreportReturnValue(returnValues[i]));
		}
		
		return elem;
	}

	/**
	 * A subreport parameter is a name plus a rebuilt expression.
	 */
	public static JRDesignSubreportParameter copySubreportParameter(JRSubreportParameter it) {
		JRDesignSubreportParameter parameter = new JRDesignSubreportParameter();
		parameter.setName(it.getName());
		parameter.setExpression(copyExpression(it.getExpression()));
		return parameter;
	}

	/**
	 * A return value holds names and settings but no expressions, so every attribute is passed as
	 * returned.
	 */
	public static JRDesignSubreportReturnValue copySubreportReturnValue(JRSubreportReturnValue it) {
		JRDesignSubreportReturnValue srvalue = new JRDesignSubreportReturnValue();
		srvalue.setToVariable(it.getToVariable());
		srvalue.setSubreportVariable(it.getSubreportVariable());
		srvalue.setCalculation(it.getCalculation());
		srvalue.setIncrementerFactoryClassName(it.getIncrementerFactoryClassName());
		return srvalue;
	}

	/**
	 * Reset and increment groups are set to the source's group objects. copyDataset then swaps
	 * them for the same-named groups of the copied dataset. Calculation, types and incrementer
	 * class are passed as returned, and both expressions are rebuilt.
	 */
	public static JRDesignVariable copyVariable(JRVariable it) {
		JRDesignVariable variable = new JRDesignVariable();
		variable.setName(it.getName());
		variable.setValueClassName(it.getValueClassName());
		variable.setResetType(it.getResetType());
		variable.setCalculation(it.getCalculation());
		variable.setSystemDefined(it.isSystemDefined());
		variable.setExpression(copyExpression(it.getExpression()));
		variable.setInitialValueExpression(copyExpression(it.getInitialValueExpression()));
		variable.setResetGroup(it.getResetGroup());
		variable.setIncrementerFactoryClassName(it.getIncrementerFactoryClassName());
		variable.setIncrementType(it.getIncrementType());
		variable.setIncrementGroup(it.getIncrementGroup());
		return variable;
	}

	/**
	 * Recursively copies a group's children through copyElements. The anonymous visitor appends
	 * each copied element or nested group to the new group, keeping source order.
	 */
	public static JRDesignElementGroup copyElementGroup(JRElementGroup elem) {
		final JRDesignElementGroup dst = new JRDesignElementGroup();
		copyElements(elem.getChildren(), new ElementGroupVisitor() {
			private final JRDesignElementGroup target = dst;
			
			public void visitElement(JRDesignElement element) {
				target.addElement(element);
			}

			public void visitElementGroup(JRDesignElementGroup elementGroup) {
				target.addElementGroup(elementGroup);
			}
			
		});
		return dst;
	}
	
	/**
	 * Copies the frame's children first, then its own element and box settings. The new frame ends
	 * up holding deep copies of every child kind that copyElements recognises.
	 */
	public static JRDesignFrame copyFrame(JRFrame elem) {
		final JRDesignFrame dst = new JRDesignFrame();
		copyElements(elem.getChildren(), new ElementGroupVisitor() {
			private final JRDesignFrame target = dst;
			
			public void visitElement(JRDesignElement element) {
				target.addElement(element);
			}

			public void visitElementGroup(JRDesignElementGroup elementGroup) {
				target.addElementGroup(elementGroup);
			}
		});
		copyElementProperties(elem, dst);
		copyBoxContainer(elem, dst);
		return dst;
	}

	/**
	 * Central dispatch for container contents. Element groups are tested first but frames are
	 * excluded: a frame is also an element group, yet it must be copied as an element with its own
	 * position and box. Children of kinds not listed are skipped; the rest keep source order.
	 * Example: [group, frame, text field] yields one visitElementGroup call and two visitElement
	 * calls.
	 */
	private static void copyElements(List children, ElementGroupVisitor consumer) {
		for (int i = 0; i < children.size(); ++i) {
			Object object = children.get(i);

			if (object instanceof JRElementGroup && !(object instanceof JRFrame)) {
				consumer.visitElementGroup(copyElementGroup((JRElementGroup) object));
			} else if (object instanceof JREllipse) {
				consumer.visitElement(copyEllipse((JREllipse) object));
			} else if (object instanceof JRImage) {
				consumer.visitElement(copyImage((JRImage) object));
			} else if (object instanceof JRLine) {
				consumer.visitElement(copyLine((JRLine) object));
			} else if (object instanceof JRRectangle) {
				consumer.visitElement(copyRectangle((JRRectangle) object));
			} else if (object instanceof JRStaticText) {
				consumer.visitElement(copyStaticText((JRStaticText) object));
			} else if (object instanceof JRTextField) {
				consumer.visitElement(copyTextField((JRTextField) object));
			} else if (object instanceof JRSubreport) {
				consumer.visitElement(copySubreport((JRSubreport) object));
			} else if (object instanceof JRChart) {
				consumer.visitElement(copyChart((JRChart) object));
			} else if (object instanceof JRFrame) {
				consumer.visitElement(copyFrame((JRFrame)object));
			} else if (object instanceof JRCrosstab) {
				consumer.visitElement(copyCrosstab((JRCrosstab)object));
			} else if (object instanceof JRBreak) {
				consumer.visitElement(copyBreak((JRBreak)object));
			}
		}
	}
	
	/**
	 * Copies the name, the own style attributes and the conditional styles. Each conditional style
	 * gets the new style as its parent before it is added, so the copy's conditions point at the
	 * copy. The result is never marked as the default style.
	 */
	public static JRDesignStyle copyStyle(JRStyle style) {
		JRDesignStyle newStyle = new JRDesignStyle();
		newStyle.setName(style.getName());
		copyStyleProperties(style, newStyle);
		JRConditionalStyle[] conditionalStyles = style.getConditionalStyles();
		if (conditionalStyles != null) {
			for (int i = 0; i < conditionalStyles.length; ++i) {
				JRDesignConditionalStyle condNewStyle = copyConditionalStyle(conditionalStyles[i]); 
				condNewStyle.setParentStyle(newStyle);
				newStyle.addConditionalStyle(condNewStyle);
			}
		}
		newStyle.setDefault(false);
		return newStyle;
	}
	
	/**
	 * A conditional style is the style attributes plus a rebuilt condition expression. Its parent
	 * style is left for copyStyle to set.
	 */
	public static JRDesignConditionalStyle copyConditionalStyle(JRConditionalStyle style) {
		JRDesignConditionalStyle newStyle = new JRDesignConditionalStyle();
		newStyle.setConditionExpression(copyExpression(style.getConditionExpression()));
		copyStyleProperties(style, newStyle);
		return newStyle;
	}

	/**
	 * Copies only attributes set directly on the style (getOwn/isOwn), so values a style inherits
	 * stay unset in the copy. The pen and line box are filled into the objects newStyle already
	 * holds. Font attributes are copied as flat style attributes, not as a JRFont.
	 */
	private static void copyStyleProperties(JRStyle style, JRBaseStyle newStyle) {
		newStyle.setMode(style.getOwnMode());
		newStyle.setForecolor(style.getOwnForecolor());
		newStyle.setBackcolor(style.getOwnBackcolor());
		copyPen(style.getLinePen(), newStyle.getLinePen());
		newStyle.setFill(style.getOwnFill());
		newStyle.setRadius(style.getOwnRadius());
		newStyle.setScaleImage(style.getOwnScaleImage());
		newStyle.setHorizontalAlignment(style.getOwnHorizontalAlignment());
		newStyle.setVerticalAlignment(style.getOwnVerticalAlignment());
		copyBoxContainer(style, newStyle);
		newStyle.setRotation(style.getOwnRotation());
		newStyle.setLineSpacing(style.getOwnLineSpacing());
		newStyle.setMarkup(style.getOwnMarkup());
		newStyle.setFontName(style.getOwnFontName());
		newStyle.setBold(style.isOwnBold());
		newStyle.setItalic(style.isOwnItalic());
		newStyle.setUnderline(style.isOwnUnderline());
		newStyle.setStrikeThrough(style.isOwnStrikeThrough());
		newStyle.setFontSize(style.getOwnFontSize());
		newStyle.setPdfFontName(style.getOwnPdfFontName());
		newStyle.setPdfEncoding(style.getOwnPdfEncoding());
		newStyle.setPdfEmbedded(style.isOwnPdfEmbedded());
		newStyle.setPattern(style.getOwnPattern());
		newStyle.setBlankWhenNull(style.isOwnBlankWhenNull());
	}

	/**
	 * Fills newLineBox's existing pens and paddings from lineBox. A null source is replaced by an
	 * empty JRBaseLineBox, so the target is reset to that empty box's values instead of being left
	 * as it was. Paddings use the own getters, so unset paddings stay unset.
	 */
	public static void copyLineBoxProperties(JRLineBox lineBox, JRLineBox newLineBox) {
		if (lineBox == null) lineBox = new JRBaseLineBox(null); // make sure we don't get null dereference
		newLineBox.copyPen(lineBox.getPen());
		newLineBox.setPadding(lineBox.getOwnPadding());
		newLineBox.copyLeftPen(lineBox.getLeftPen());
		newLineBox.setLeftPadding(lineBox.getOwnLeftPadding());
		newLineBox.copyRightPen(lineBox.getRightPen());
		newLineBox.setRightPadding(lineBox.getOwnRightPadding());
		newLineBox.copyTopPen(lineBox.getTopPen());
		newLineBox.setTopPadding(lineBox.getOwnTopPadding());
		newLineBox.copyBottomPen(lineBox.getBottomPen());
		newLineBox.setBottomPadding(lineBox.getOwnBottomPadding());
	}

	/**
	 * Shared by elements, styles and cell contents. The destination keeps its own line box object,
	 * which is filled from the source's box.
	 */
	private static void copyBoxContainer(JRBoxContainer it, JRBoxContainer elem) {
		copyLineBoxProperties(it.getLineBox(), elem.getLineBox());
	}

	/**
	 * Copies the three own pen attributes into an existing pen; the target keeps its own pen
	 * object. Both arguments are dereferenced, so neither may be null.
	 */
	public static void copyPen(JRPen pen, JRPen newPen) {
		newPen.setLineColor(pen.getOwnLineColor());
		newPen.setLineStyle(pen.getOwnLineStyle());
		newPen.setLineWidth(pen.getOwnLineWidth());
	}
	
	/**
	 * Builds a full dataset copy, passing the main-dataset flag to the constructor. Groups must be
	 * added before variables: each copied variable's reset and increment group is then re-pointed,
	 * by name, to the copy's group through the groups map. System-defined parameters and variables
	 * are skipped, so only user-declared ones are added. JRException from the add methods
	 * propagates to the caller.
	 */
	public static JRDesignDataset copyDataset(JRDataset dataset) throws JRException {
		JRDesignDataset dupl = new JRDesignDataset(dataset.isMainDataset());
		dupl.setName(dataset.getName());
		dupl.setResourceBundle(dataset.getResourceBundle());
		dupl.setScriptletClass(dataset.getScriptletClass());
		dupl.setWhenResourceMissingType(dataset.getWhenResourceMissingType());
		dupl.setQuery(copyQuery(dataset.getQuery()));
		dupl.setFilterExpression(copyExpression(dataset.getFilterExpression()));

		JRField[] fields = dataset.getFields();
		if (fields != null) {
			for (int i = 0; i < fields.length; ++i) {
				dupl.addField(copyField(fields[i]));
			}
		}
		JRParameter[] parameters = dataset.getParameters();
		if (parameters != null) {
			for (int i = 0; i < parameters.length; ++i) {
				if (!parameters[i].isSystemDefined()) {
					dupl.addParameter(copyParameter(parameters[i]));
				}
			}
		}
		JRGroup[] groups = dataset.getGroups();
		if (groups != null) {
			for (int i = 0; i < groups.length; ++i) {
				dupl.addGroup(copyGroup(groups[i]));
			}
		}
		JRVariable[] variables = dataset.getVariables();
		if (variables != null) {
			for (int i = 0; i < variables.length; ++i) {
				if (!variables[i].isSystemDefined()) {
					JRDesignVariable var = copyVariable(variables[i]);
					if (var.getResetGroup() != null) {
						// Example: a variable reset on group "region" gets dupl's group named
						// "region". If no copied group has that name, the map lookup returns null
						// and the variable ends up with no reset group.
						var.setResetGroup((JRGroup) dupl.getGroupsMap().get(var.getResetGroup().getName()));
					}
					if (var.getIncrementGroup() != null) {
						var.setIncrementGroup((JRGroup) dupl.getGroupsMap().get(var.getIncrementGroup().getName()));
					}
					dupl.addVariable(var);
				}
			}
		}

		return dupl;
	}

	/**
	 * Only the name, the expression and the page and column flags are carried over. The new group
	 * object is the one copyDataset registers and later looks up by name.
	 */
	public static JRDesignGroup copyGroup(JRGroup it) {
		JRDesignGroup group = new JRDesignGroup();
		group.setName(it.getName());
		group.setExpression(copyExpression(it.getExpression()));
		group.setMinHeightToStartNewPage(it.getMinHeightToStartNewPage());
		group.setReprintHeaderOnEachPage(it.isReprintHeaderOnEachPage());
		group.setResetPageNumber(it.isResetPageNumber());
		group.setStartNewColumn(it.isStartNewColumn());
		group.setStartNewPage(it.isStartNewPage());
		return group;
	}
	
	/**
	 * Null-tolerant: a dataset without a query gets null. Otherwise the query text and language
	 * are copied.
	 */
	private static JRDesignQuery copyQuery(JRQuery query) {
		if (query == null) return null;
		JRDesignQuery newQuery = new JRDesignQuery();
		newQuery.setText(query.getText());
		newQuery.setLanguage(query.getLanguage());
		return newQuery;
	}
	
	/**
	 * Parameters are rebuilt inline rather than through a helper, each with its name and a copied
	 * expression. addParameter's JRException propagates to the caller.
	 */
	public static JRDesignDatasetRun copyDatasetRun(JRDatasetRun datasetRun) throws JRException {
		JRDesignDatasetRun newDataset = new JRDesignDatasetRun();
		newDataset.setDatasetName(datasetRun.getDatasetName());
		newDataset.setConnectionExpression(copyExpression(datasetRun.getConnectionExpression()));
		newDataset.setParametersMapExpression(copyExpression(datasetRun.getParametersMapExpression()));
		newDataset.setDataSourceExpression(copyExpression(datasetRun.getDataSourceExpression()));
		
		JRDatasetParameter[] parameters = datasetRun.getParameters();
		if (parameters != null) {
			for (int i = 0; i < parameters.length; ++i) {
				JRDesignDatasetParameter parm = new JRDesignDatasetParameter();
				parm.setName(parameters[i].getName());
				parm.setExpression(copyExpression(parameters[i].getExpression()));
				newDataset.addParameter(parm);
			}
		}
		
		return newDataset;
	}

	/**
	 * Copies the crosstab settings, then parameters, measures, row and column groups, header and
	 * no-data cells, body cells, and finally the dataset. Every JRException from the add and set
	 * methods is wrapped in DesignRuntimeException, so the method has an unchecked signature.
	 * System-defined parameters are skipped.
	 */
	public static JRDesignCrosstab copyCrosstab(JRCrosstab elem) {
		JRDesignCrosstab jrdc = new JRDesignCrosstab(null);
		copyElementProperties(elem, jrdc);
		jrdc.setColumnBreakOffset(elem.getColumnBreakOffset());
		jrdc.setParametersMapExpression(copyExpression(elem.getParametersMapExpression()));
		jrdc.setRepeatColumnHeaders(elem.isRepeatColumnHeaders());
		jrdc.setRepeatRowHeaders(elem.isRepeatRowHeaders());
		jrdc.setRunDirection(elem.getRunDirection());
		
		JRCrosstabParameter[] params = elem.getParameters();
		if (params != null) {
			try {
				for (int i = 0; i < params.length; ++i) {
					if (!params[i].isSystemDefined()) {
						jrdc.addParameter(copyCrosstabParameter(params[i]));
					}
				}
			} catch (JRException e) {
				throw new DesignRuntimeException(e);
			}
		}

		JRCrosstabMeasure[] measures = elem.getMeasures();
		if (measures != null) {
			try {
				for (int i = 0; i < measures.length; ++i) {
					jrdc.addMeasure(copyCrosstabMeasure(measures[i]));
				}
			} catch (JRException e) {
				throw new DesignRuntimeException(e);
			}
		}

		JRCrosstabRowGroup[] rowGroups = elem.getRowGroups();
		if (rowGroups != null) {
			try {
				for (int i = 0; i < rowGroups.length; ++i) {
					jrdc.addRowGroup(copyCrosstabRowGroup(rowGroups[i]));
				}
			} catch (JRException e) {
				throw new DesignRuntimeException(e);
			}
		}

		JRCrosstabColumnGroup[] colGroups = elem.getColumnGroups();
		if (rowGroups != null) {
			try {
				for (int i = 0; i < colGroups.length; ++i) {
					jrdc.addColumnGroup(copyCrosstabColumnGroup(colGroups[i]));
				}
			} catch (JRException e) {
				throw new DesignRuntimeException(e);
			}
		}
		
		jrdc.setHeaderCell(copyCellContents(elem.getHeaderCell()));
		jrdc.setWhenNoDataCell(copyCellContents(elem.getWhenNoDataCell()));

		// A design crosstab exposes its cells as a flat list, which is copied directly. Other
		// crosstabs expose only the cell matrix, which is walked row by row. Example: a 2x3 matrix
		// gives six addCell calls in row-major order.
		if (elem instanceof JRDesignCrosstab) {
			List cells = ((JRDesignCrosstab)elem).getCellsList();
			try {
				for (int i = 0; i < cells.size(); ++i) {
					jrdc.addCell(copyCrosstabCell((JRCrosstabCell)cells.get(i)));
				}
			} catch (JRException e) {
				throw new DesignRuntimeException(e);
			}
		} else {
			JRCrosstabCell[][] cells = elem.getCells();
			try {
				for (int i = 0; i < cells.length; ++i) {
					JRCrosstabCell[] cellarray = cells[i];
					for (int j = 0; j < cellarray.length; ++j) {
						jrdc.addCell(copyCrosstabCell(cellarray[j]));
					}
				}
			} catch (JRException e) {
				throw new DesignRuntimeException(e);
			}
		}

		try {
			// The dataset is set last; copyCrosstabDataset returns null for a crosstab without
			// one.
			jrdc.setDataset(copyCrosstabDataset(elem.getDataset()));
		} catch (JRException e) {
			throw new DesignRuntimeException(e);
		}
		
		return jrdc;
	}

	/**
	 * Also copies the system-defined flag, although copyCrosstab passes in only non-system
	 * parameters.
	 */
	public static JRDesignCrosstabParameter copyCrosstabParameter(JRCrosstabParameter parm) {
		JRDesignCrosstabParameter newparm = new JRDesignCrosstabParameter();
		newparm.setName(parm.getName());
		newparm.setValueClassName(parm.getValueClassName());
		newparm.setExpression(copyExpression(parm.getExpression()));
		newparm.setSystemDefined(parm.isSystemDefined());
		return newparm;
	}

	/**
	 * Calculation, percentage and incrementer settings are passed as returned; only the value
	 * expression is rebuilt.
	 */
	public static JRDesignCrosstabMeasure copyCrosstabMeasure(JRCrosstabMeasure it) {
		JRDesignCrosstabMeasure measure = new JRDesignCrosstabMeasure();
		measure.setName(it.getName());
		measure.setValueClassName(it.getValueClassName());
		measure.setValueExpression(copyExpression(it.getValueExpression()));
		measure.setCalculation(it.getCalculation());
		measure.setIncrementerFactoryClassName(it.getIncrementerFactoryClassName());
		measure.setPercentageOfType(it.getPercentageOfType());
		measure.setPercentageCalculatorClassName(it.getPercentageCalculatorClassName());
		return measure;
	}

	/**
	 * Row groups add position and header width to the shared group properties.
	 */
	private static JRDesignCrosstabRowGroup copyCrosstabRowGroup(JRCrosstabRowGroup it) {
		JRDesignCrosstabRowGroup group = new JRDesignCrosstabRowGroup();
		copyCrosstabGroupProperties(it, group);
		group.setPosition(it.getPosition());
		group.setWidth(it.getWidth());
		return group;
	}

	/**
	 * Column groups add position and header height to the shared group properties.
	 */
	private static JRDesignCrosstabColumnGroup copyCrosstabColumnGroup(JRCrosstabColumnGroup it) {
		JRDesignCrosstabColumnGroup group = new JRDesignCrosstabColumnGroup();
		copyCrosstabGroupProperties(it, group);
		group.setPosition(it.getPosition());
		group.setHeight(it.getHeight());
		return group;
	}
	
	/**
	 * Header and total-header cell contents are deep-copied, elements included, through
	 * copyCellContents. The bucket, when present, is rebuilt with new expressions and the same
	 * order; when there is none, this method sets no bucket.
	 */
	private static void copyCrosstabGroupProperties(JRCrosstabGroup o, JRDesignCrosstabGroup n) {
		n.setName(o.getName());
		n.setTotalPosition(o.getTotalPosition());
		n.setHeader(copyCellContents(o.getHeader()));
		n.setTotalHeader(copyCellContents(o.getTotalHeader()));
		
		if (o.getBucket() != null) {
			JRDesignCrosstabBucket b = new JRDesignCrosstabBucket();
			b.setExpression(copyExpression(o.getBucket().getExpression()));
			b.setComparatorExpression(copyExpression(o.getBucket().getComparatorExpression()));
			b.setOrder(o.getBucket().getOrder());
			n.setBucket(b);
		}
	}

	/**
	 * Total-group values are passed as returned, so the copy refers to row and column groups by
	 * the same names. The cell's element content is deep-copied.
	 */
	private static JRDesignCrosstabCell copyCrosstabCell(JRCrosstabCell elem) {
		JRDesignCrosstabCell jrdcc = new JRDesignCrosstabCell();
		jrdcc.setColumnTotalGroup(elem.getColumnTotalGroup());
		jrdcc.setRowTotalGroup(elem.getRowTotalGroup());
		jrdcc.setHeight(elem.getHeight());
		jrdcc.setWidth(elem.getWidth());
		jrdcc.setContents(copyCellContents(elem.getContents()));
		return jrdcc;
	}

	/**
	 * Returns null for missing cell contents, which keeps optional header, total-header and
	 * no-data cells absent. Otherwise it copies the box, mode and style settings. The children go
	 * through copyElements, whose visitor appends them to the new contents.
	 */
	private static JRDesignCellContents copyCellContents(JRCellContents it) {
		if (it == null) return null;
		final JRDesignCellContents elem = new JRDesignCellContents();
		elem.setBackcolor(it.getBackcolor());
		copyBoxContainer(it, elem);
		elem.setMode(it.getMode());
		elem.setStyle(it.getStyle());
		elem.setStyleNameReference(it.getStyleNameReference());
		copyElements(it.getChildren(), new ElementGroupVisitor() {
			private final JRDesignCellContents target = elem;
			
			public void visitElement(JRDesignElement element) {
				target.addElement(element);
			}

			public void visitElementGroup(JRDesignElementGroup elementGroup) {
				target.addElementGroup(elementGroup);
			}
			
		});
		return elem;
	}

	/**
	 * Null-tolerant. It adds the pre-sorted flag to the shared element-dataset properties.
	 */
	private static JRDesignCrosstabDataset copyCrosstabDataset(JRCrosstabDataset dataset) throws JRException {
		if (dataset == null) return null;
		JRDesignCrosstabDataset jrCrossTabDataset = new JRDesignCrosstabDataset();
		copyElementDatasetProperties(dataset, jrCrossTabDataset);
		jrCrossTabDataset.setDataPreSorted(dataset.isDataPreSorted());
		return jrCrossTabDataset;
	}

	/**
	 * A template reference holds only its source expression, which is rebuilt here.
	 */
	public static JRDesignReportTemplate copyReportTemplate(JRReportTemplate template) {
		JRDesignReportTemplate newTemplate = new JRDesignReportTemplate();
		newTemplate.setSourceExpression(copyExpression(template.getSourceExpression()));
		return newTemplate;
	}

}
