/*
 * Turns JasperReports report objects into new, independent design-layer objects: expressions,
 * fonts, hyperlinks, the element kinds, charts with their datasets and plots, styles, datasets,
 * subreports and crosstabs. Each public copy method builds a fresh design object and fills it
 * through shared private helpers, so element, box, pen and font settings are copied the same way
 * everywhere. Containers recurse through copyElementsInto, which sends each child by type to its
 * copier and hands the result to a collector. Expressions are duplicated through copyExpression,
 * while styles, groups and report fonts are handed on as the same objects. Checked JRExceptions
 * from design setters are mostly rethrown as ChainedRuntimeException.
 */
package com.elsanex.designer;

import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;

import net.sf.jasperreports.charts.JRAreaPlot;
import net.sf.jasperreports.charts.JRBar3DPlot;
import net.sf.jasperreports.charts.JRBarPlot;
import net.sf.jasperreports.charts.JRBubblePlot;
import net.sf.jasperreports.charts.JRCandlestickPlot;
import net.sf.jasperreports.charts.JRCategoryDataset;
import net.sf.jasperreports.charts.JRCategorySeries;
import net.sf.jasperreports.charts.JRChartAxis;
import net.sf.jasperreports.charts.JRDataRange;
import net.sf.jasperreports.charts.JRGanttDataset;
import net.sf.jasperreports.charts.JRGanttSeries;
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
import net.sf.jasperreports.charts.design.JRDesignGanttDataset;
import net.sf.jasperreports.charts.design.JRDesignGanttSeries;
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
 * Holds no state; every member is static, so copies made from different threads or reports share
 * nothing through this class.
 */
public final class JRDesignCopier {

	/**
	 * The private constructor keeps the class from being instantiated; callers use the static
	 * methods directly.
	 */
	private JRDesignCopier() {
	}

	/**
	 * Null in gives null out, which lets every caller pass optional expressions such as print-when
	 * or hyperlink expressions straight through without its own check. Otherwise a brand-new
	 * JRDesignExpression is made with the same text and value class name, so editing the copy's
	 * expression never touches the source.
	 */
	public static JRDesignExpression copyExpression(JRExpression expression) {

		if (expression == null)
			return null;

		JRDesignExpression copy = new JRDesignExpression();
		copy.setText(expression.getText());
		copy.setValueClassName(expression.getValueClassName());
		return copy;
	}

	/**
	 * Null-safe like copyExpression: a missing title, legend or axis font stays missing on the
	 * copy instead of becoming an empty font object.
	 */
	private static JRDesignFont copyFont(JRFont font) {

		if (font == null)
			return null;

		JRDesignFont copy = new JRDesignFont();
		copyFontProperties(font, copy);
		return copy;
	}

	/**
	 * Reads the own accessors rather than the resolved getters, so only values set directly on the
	 * source font are carried over. An attribute the source leaves unset stays unset on the copy
	 * and keeps resolving through the report font or style it inherits from. Shared by copyFont
	 * and copyReportFont.
	 */
	private static void copyFontProperties(JRFont original, JRFont copy) {
		// The report font is copied first and passed on as the same object, not duplicated, so the
		// copy inherits from the very report font the original used.
		copy.setReportFont(original.getReportFont());
		copy.setFontName(original.getOwnFontName());						
		copy.setBold(original.isOwnBold());				 
		copy.setItalic(original.isOwnItalic());
		copy.setUnderline(original.isOwnUnderline());		 
		copy.setStrikeThrough(original.isOwnStrikeThrough());
		copy.setFontSize(original.getOwnFontSize());
		copy.setPdfFontName(original.getOwnPdfFontName());
		copy.setPdfEncoding(original.getOwnPdfEncoding());
		copy.setPdfEmbedded(original.isOwnPdfEmbedded());					
	}

	/**
	 * Null-safe wrapper used for pie section, high-low item and series item hyperlinks; a dataset
	 * with no hyperlink keeps none on the copy.
	 */
	private static JRDesignHyperlink copyHyperlink(JRHyperlink hyperlink) {

		if (hyperlink == null)
			return null;

		JRDesignHyperlink copy = new JRDesignHyperlink();
		copyHyperlinkProperties(hyperlink, copy);
		return copy;
	}

	/**
	 * Copies link type and target as values, duplicates the four hyperlink expressions through
	 * copyExpression, then appends the parameters in source order.
	 */
	private static void copyHyperlinkProperties(JRHyperlink original, JRDesignHyperlink copy) {
		copy.setLinkType(original.getLinkType());				
		copy.setHyperlinkReferenceExpression(copyExpression(original.getHyperlinkReferenceExpression()));
		copy.setHyperlinkAnchorExpression(copyExpression(original.getHyperlinkAnchorExpression()));
		copy.setHyperlinkPageExpression(copyExpression(original.getHyperlinkPageExpression()));
		copy.setHyperlinkTooltipExpression(copyExpression(original.getHyperlinkTooltipExpression()));
		copy.setHyperlinkTarget(original.getHyperlinkTarget());
		
		// A null parameter array is skipped and an empty one adds nothing, so the copy then has no
		// hyperlink parameters.
		JRHyperlinkParameter[] hprms = original.getHyperlinkParameters();

		if (hprms != null) {
			for (int j = 0; j < hprms.length; j++) {
				copy.addHyperlinkParameter(copyHyperlinkParameter(hprms[j]));
			}
		}
	}
	
	/**
	 * Expects a non-null parameter; callers pass only entries taken from a hyperlink parameter
	 * array. The name is kept and the value expression is duplicated.
	 */
	private static JRHyperlinkParameter copyHyperlinkParameter(JRHyperlinkParameter original) {
		JRDesignHyperlinkParameter copy = new JRDesignHyperlinkParameter();
		copy.setName(original.getName());
		copy.setValueExpression(copyExpression(original.getValueExpression()));
		return copy;
	}

	/**
	 * Copies every setting shown here, including the system-defined and prompting flags, and
	 * duplicates the default value expression, which stays null when the source has none.
	 * copyDataset calls this only for parameters that are not system-defined.
	 */
	public static JRDesignParameter copyParameter(JRParameter parameter) {
		JRDesignParameter copy = new JRDesignParameter();
		copy.setName(parameter.getName());
		copy.setDescription(parameter.getDescription());
		copy.setValueClassName(parameter.getValueClassName());
		copy.setSystemDefined(parameter.isSystemDefined());
		copy.setForPrompting(parameter.isForPrompting());
		copy.setDefaultValueExpression(copyExpression(parameter.getDefaultValueExpression()));
		return copy;
	}
	
	/**
	 * Fills the settings common to every element kind and is called by each element copier.
	 * Geometry, flags and types are copied as values. Mode and colors use the own accessors, so
	 * values inherited from a style are not frozen into the copy. The print-when group and the
	 * style are handed on as the same objects.
	 */
	private static void copyElementProperties(JRElement original, JRDesignElement copy) {

		copy.setKey(original.getKey());
		
		copy.setPositionType(original.getPositionType());
		copy.setPrintRepeatedValues(original.isPrintRepeatedValues());
		// getOwnMode returns only a mode set on the element itself; a mode coming from the style
		// stays inherited on the copy.
		copy.setMode(original.getOwnMode());
		copy.setX(original.getX());
		copy.setY(original.getY());
		copy.setWidth(original.getWidth());
		copy.setHeight(original.getHeight());
		copy.setRemoveLineWhenBlank(original.isRemoveLineWhenBlank());
		copy.setPrintInFirstWholeBand(original.isPrintInFirstWholeBand());
		copy.setPrintWhenDetailOverflows(original.isPrintWhenDetailOverflows());
		// Forecolor and backcolor follow the same own-value rule as the mode, so a color the
		// element takes from its style is left unset on the copy.
		copy.setForecolor(original.getOwnForecolor());
		copy.setBackcolor(original.getOwnBackcolor());
		// The print-when expression is duplicated, so it can be edited on the copy without
		// affecting the source.
		copy.setPrintWhenExpression(copyExpression(original.getPrintWhenExpression()));
		// The group object is passed on unchanged, so the copy refers to the same group as the
		// original rather than to one in some other dataset.
		copy.setPrintWhenGroupChanges(original.getPrintWhenGroupChanges());
		copy.setStretchType(original.getStretchType());
		// The style is shared by reference. The name reference is copied as well, so an element
		// that names a style not yet resolved keeps that name on the copy.
		copy.setStyle(original.getStyle());
		copy.setStyleNameReference(original.getStyleNameReference());
	}
	
	/**
	 * Extends the common element copy with the line pen and the own fill value used by ellipses,
	 * images, lines and rectangles.
	 */
	private static void copyGraphicElementProperties(JRGraphicElement original, JRDesignGraphicElement copy) {
		copyElementProperties(original, (JRDesignElement) copy);		
		// Pen values are written into the pen the copy already owns rather than swapping in the
		// source's pen, so the copy's pen stays attached to the copy.
		copyPenProperties(original.getLinePen(), copy.getLinePen());
		copy.setFill(original.getOwnFill());
	}

	/**
	 * Public so that callers can fill an existing text element. Alignments, line spacing and
	 * rotation use own values to keep style inheritance intact, the font is duplicated, and the
	 * line box is copied last into the copy's own box.
	 */
	public static void copyTextElementProperties(JRTextElement original, JRDesignTextElement copy) {

		copyElementProperties(original, copy);

		copy.setHorizontalAlignment(original.getOwnHorizontalAlignment());
		copy.setVerticalAlignment(original.getOwnVerticalAlignment());
		copy.setLineSpacing(original.getOwnLineSpacing());

		// copyFont returns null for a null font, so a text element without a font of its own gets
		// none on the copy.
		copy.setFont(copyFont(original.getFont()));
				
		copy.setRotation(original.getOwnRotation());
		
		copyBoxContainerProperties(original, copy);
	}
	
	/**
	 * An ellipse has nothing beyond the graphic element properties, so filling those completes the
	 * copy.
	 */
	public static JRDesignEllipse copyEllipse(JREllipse original) {
		JRDesignEllipse copy = new JRDesignEllipse(null);
		copyGraphicElementProperties(original, copy);
		return copy;
	}

	/**
	 * Carries the name, description and value class name over into a fresh field. The argument
	 * must be non-null.
	 */
	public static JRDesignField copyField(JRField field) {		
		JRDesignField copy = new JRDesignField();
		copy.setName(field.getName());
		copy.setDescription(field.getDescription());
		copy.setValueClassName(field.getValueClassName());
		return copy;
	}

	/**
	 * Builds a standalone report font with the same name and font attributes.
	 */
	public static JRDesignReportFont copyReportFont(JRReportFont original) {		
		JRDesignReportFont copy = new JRDesignReportFont();
		copy.setName(original.getName());
		// The default flag is cleared whatever the source says, so the copy never claims to be the
		// default report font.
		copy.setDefault(false);
		copyFontProperties(original, copy);				
		return copy;
	}

	/**
	 * Delegates whole-box cloning to LineBoxSettings.cloneBox. The element copiers instead copy
	 * box values into the copy's existing box through copyBoxContainerProperties.
	 */
	private static JRLineBox copyLineBox(JRLineBox box) {
		return LineBoxSettings.cloneBox(box);
	}
	
	/**
	 * Copies an image element completely: graphic properties, own image settings, evaluation
	 * settings, expressions, hyperlink settings, box and hyperlink parameters. The hyperlink steps
	 * of copyHyperlinkProperties are written out inline because that helper takes a
	 * JRDesignHyperlink target.
	 */
	public static JRDesignImage copyImage(JRImage image) {		
		JRDesignImage copy = new JRDesignImage(null);		
		copyGraphicElementProperties(image, copy);		
		// Scale, alignments and caching are taken from the own accessors, so values the image
		// inherits from its style remain inherited on the copy.
		copy.setScaleImage(image.getOwnScaleImage());
		copy.setHorizontalAlignment(image.getOwnHorizontalAlignment());
		copy.setVerticalAlignment(image.getOwnVerticalAlignment());
		copy.setUsingCache(image.isOwnUsingCache());
		copy.setEvaluationTime(image.getEvaluationTime());
		copy.setLinkType(image.getLinkType());
		
		// The evaluation group is handed on as the same object, as with the other group references
		// in this class.
		copy.setEvaluationGroup(image.getEvaluationGroup());
				
		copy.setExpression(copyExpression(image.getExpression()));
		copy.setAnchorNameExpression(copyExpression(image.getAnchorNameExpression()));
		copy.setHyperlinkReferenceExpression(copyExpression(image.getHyperlinkReferenceExpression()));
		copy.setHyperlinkAnchorExpression(copyExpression(image.getHyperlinkAnchorExpression()));
		copy.setHyperlinkPageExpression(copyExpression(image.getHyperlinkPageExpression()));
		copy.setHyperlinkTooltipExpression(copyExpression(image.getHyperlinkTooltipExpression()));
		
		copy.setHyperlinkTarget(image.getHyperlinkTarget());
		copy.setOnErrorType(image.getOnErrorType());
		copy.setBookmarkLevel(image.getBookmarkLevel());
		
		// The box is copied after the hyperlink settings and before the parameters;
		// copyBoxContainerProperties writes into the line box the new image already has.
		copyBoxContainerProperties(image, copy);
		
		// Parameters are appended in source order. A null array adds nothing.
		JRHyperlinkParameter[] hprms = image.getHyperlinkParameters();

		if (hprms != null) {
			for (int i = 0; i < hprms.length; i++) {
				copy.addHyperlinkParameter(copyHyperlinkParameter(hprms[i]));
			}
		}
				
		return copy;
	}

	/**
	 * Keeps the source chart's own chart and dataset types. The source must have a dataset,
	 * because its type is read here before any copying starts.
	 */
	public static JRDesignChart copyChart(JRChart original) {
		return copyChartWithTypes(original, original.getChartType(), original.getDataset().getDatasetType());
	}

	/**
	 * Copies a chart while letting the caller choose the chart type and dataset type, for example
	 * to turn a chart into another kind. The plot on the new chart matches chartType, which the
	 * branches below rely on when they cast it. The data and plot settings that match are filled
	 * in afterwards by copyChartDataset and copyChartPlot.
	 */
	public static JRDesignChart copyChartWithTypes(JRChart original, byte chartType, byte datasetType) {
		JRDesignChart copy = new JRDesignChart(null, chartType);
					
		// According to each chart type, construct the correct dataset and plot.
		if (chartType == JRChart.CHART_TYPE_XYBAR || chartType == JRChart.CHART_TYPE_TIMESERIES) {

			// These chart types use a dataset depending on the given dataset type.

			switch (datasetType) {
				// Example: copyChartWithTypes(c, CHART_TYPE_XYBAR, XY_DATASET) gives the copy an
				// XY dataset. Passing CATEGORY_DATASET instead reaches the default branch and
				// gives a time series dataset; copyChartDataset then sees different types and
				// copies only the element dataset settings.
				case JRChartDataset.TIMESERIES_DATASET:
					copy.setDataset(new JRDesignTimeSeriesDataset(null));
					break;
				case JRChartDataset.TIMEPERIOD_DATASET:
					copy.setDataset(new JRDesignTimePeriodDataset(null));
					break;
				case JRChartDataset.XY_DATASET:
					copy.setDataset(new JRDesignXyDataset(null));
					break;
				// Any dataset type other than the three listed falls back to a time series dataset
				// for these two chart types.
				default:
					copy.setDataset(new JRDesignTimeSeriesDataset(null));
					break;
			}
		}
		else if (chartType == JRChart.CHART_TYPE_METER) {		
			((JRDesignMeterPlot) copy.getPlot()).setValueDisplay(new JRDesignValueDisplay(null));
			// Gives the meter plot its own value display and data range so copyChartPlot can fill
			// them. The data range setter declares JRException on this plot, so it is rethrown
			// unchecked to keep copyChart free of checked exceptions.
			try {
				((JRDesignMeterPlot) copy.getPlot()).setDataRange(new JRDesignDataRange(null));
			} catch (JRException e) {
				throw new ChainedRuntimeException(e);
			}
		}
		else if (chartType == JRChart.CHART_TYPE_THERMOMETER) {		
			((JRDesignThermometerPlot) copy.getPlot()).setValueDisplay(new JRDesignValueDisplay(null));
			((JRDesignThermometerPlot) copy.getPlot()).setDataRange(new JRDesignDataRange(null));			
		}
		else if (chartType == JRChart.CHART_TYPE_MULTI_AXIS) {
			// Multi-axis charts get a category dataset. For the remaining chart types the copy
			// keeps the dataset it already has.
			copy.setDataset(new JRDesignCategoryDataset(null));
		}

		// The common element settings are applied only after the type-specific dataset and plot
		// setup.
		copyElementProperties(original, copy);

		copy.setShowLegend(original.isShowLegend());

		copy.setEvaluationTime(original.getEvaluationTime());
		
		// The evaluation group is the source's own group object, not a copy.
		copy.setEvaluationGroup(original.getEvaluationGroup());

		copyBoxContainerProperties(original, copy);
		
		copy.setBookmarkLevel(original.getBookmarkLevel());
		// Title, subtitle and legend colors and positions are copied as values. Their fonts go
		// through copyFont, so a missing font stays null.
		copy.setTitleColor(original.getTitleColor());
		copy.setTitleExpression(copyExpression(original.getTitleExpression()));
		
		copy.setTitleFont(copyFont(original.getTitleFont()));
		copy.setTitlePosition(original.getTitlePosition());
		copy.setSubtitleColor(original.getSubtitleColor());
		copy.setSubtitleExpression(copyExpression(original.getSubtitleExpression()));
		
		copy.setSubtitleFont(copyFont(original.getSubtitleFont()));
		copy.setLegendFont(copyFont(original.getLegendFont()));
		copy.setLegendColor(original.getLegendColor());
		
		copy.setLegendBackgroundColor(original.getLegendBackgroundColor());
		copy.setLegendPosition(original.getLegendPosition());		
		
		copy.setRenderType(original.getRenderType());
		// The theme is copied as the same value, just like the render type.
		copy.setTheme(original.getTheme());

		// The copy's dataset is cast to JRDesignChartDataset for writing. The JRException that
		// dataset run copying can raise is rethrown unchecked.
		try {
			copyChartDataset(original.getDataset(), (JRDesignChartDataset) copy.getDataset());
		} catch (JRException e) {
			throw new ChainedRuntimeException(e);
		}
				
		// The new chart is passed along so that multi-axis plots can attach their copied axes to
		// it instead of to the source chart.
		copyChartPlot(original.getPlot(), (JRBaseChartPlot) copy.getPlot(), copy);

		copy.setAnchorNameExpression(copyExpression(original.getAnchorNameExpression()));
		copy.setLinkType(original.getLinkType());
		copy.setHyperlinkTarget(original.getHyperlinkTarget());
		copy.setHyperlinkReferenceExpression(copyExpression(original.getHyperlinkReferenceExpression()));
		copy.setHyperlinkAnchorExpression(copyExpression(original.getHyperlinkAnchorExpression()));
		copy.setHyperlinkPageExpression(copyExpression(original.getHyperlinkPageExpression()));
		copy.setHyperlinkTooltipExpression(copyExpression(original.getHyperlinkTooltipExpression()));		

		// Hyperlink parameters are appended last, in source order; a null array adds none.
		JRHyperlinkParameter[] hprms = original.getHyperlinkParameters();

		if (hprms != null) {
			for (int i = 0; i < hprms.length; i++) {
				copy.addHyperlinkParameter(copyHyperlinkParameter(hprms[i]));						
			}
		}

		return copy;
	}

	/**
	 * Copies a chart dataset into the given destination chart dataset.
	 * 
	 * @param original the source chart dataset.
	 * @param copy the destination chart dataset.
	 */
	private static void copyChartDataset(JRChartDataset original, JRDesignChartDataset copy) throws JRException {

		// A missing dataset on either side leaves nothing to copy, so the copy simply keeps
		// whatever dataset it has.
		if (original == null || copy == null) {
			return;
		}
		
		// Increment, reset and dataset run settings are copied before the type check, so a chart
		// changed to another dataset type still keeps how and when its data is collected.
		copyElementDataset(original, copy);
		
		if (original.getDatasetType() != copy.getDatasetType()) {
			// Datasets of different types only get the element dataset properties.
			return;
		}
		
		// Each case downcasts both sides to the same dataset kind, which the equal-type check
		// above guarantees. Dataset types not listed here get nothing beyond the element dataset
		// settings.
		switch (original.getDatasetType()) {			
			case (JRChartDataset.CATEGORY_DATASET): {
				JRCategoryDataset originalDataset = (JRCategoryDataset) original;
				JRDesignCategoryDataset copyDataset = (JRDesignCategoryDataset) copy;				
				JRCategorySeries[] series = originalDataset.getSeries();
				
				if (series != null) {
					for (int i = 0; i < series.length; i++) {
						// copySeries returns Object, so each result is cast back to the series
						// interface that the add method expects. Series keep their source order.
						copyDataset.addCategorySeries((JRCategorySeries) copySeries(series[i]));
					}
				}				
				break;
			}
			case (JRChartDataset.PIE_DATASET): {
				JRPieDataset originalDataset = (JRPieDataset) original;
				JRDesignPieDataset copyDataset = (JRDesignPieDataset) copy;
				
				// Key, value and label expressions are duplicated one by one; any that are null
				// stay null.
				copyDataset.setKeyExpression(copyExpression(originalDataset.getKeyExpression()));
				copyDataset.setValueExpression(copyExpression(originalDataset.getValueExpression()));
				copyDataset.setLabelExpression(copyExpression(originalDataset.getLabelExpression()));
				copyDataset.setSectionHyperlink(copyHyperlink(originalDataset.getSectionHyperlink()));
				break;				
			}
			case (JRChartDataset.VALUE_DATASET): {
				JRValueDataset originalDataset = (JRValueDataset) original;
				JRDesignValueDataset copyDataset = (JRDesignValueDataset) copy;
				
				copyDataset.setValueExpression(copyExpression(originalDataset.getValueExpression()));
				break;				
			}
			case (JRChartDataset.XY_DATASET): {
				JRXyDataset originalDataset = (JRXyDataset) original;
				JRDesignXyDataset copyDataset = (JRDesignXyDataset) copy;
				JRXySeries[] series = originalDataset.getSeries();
				
				if (series != null) {
					for (int i = 0; i < series.length; i++) {
						copyDataset.addXySeries((JRXySeries) copySeries(series[i]));
					}
				}				
				break;				
			}
			case (JRChartDataset.XYZ_DATASET): {
				JRXyzDataset originalDataset = (JRXyzDataset) original;
				JRDesignXyzDataset copyDataset = (JRDesignXyzDataset) copy;
				JRXyzSeries[] series = originalDataset.getSeries();
				
				if (series != null) {
					for (int i = 0; i < series.length; i++) {
						copyDataset.addXyzSeries((JRXyzSeries) copySeries(series[i]));
					}		
				}				
				break;				
			}
			case (JRChartDataset.TIMESERIES_DATASET): {
				JRTimeSeriesDataset originalDataset = (JRTimeSeriesDataset) original;
				JRDesignTimeSeriesDataset copyDataset = (JRDesignTimeSeriesDataset) copy;
				
				// The time period is copied as the same value before the series are appended.
				copyDataset.setTimePeriod(originalDataset.getTimePeriod());				
				JRTimeSeries[] series = originalDataset.getSeries();
				
				if (series != null) {
					for (int i = 0; i < series.length; i++) {
						copyDataset.addTimeSeries((JRTimeSeries) copySeries(series[i]));
					}		
				}				
				break;				
			}
			case (JRChartDataset.TIMEPERIOD_DATASET): {
				JRTimePeriodDataset originalDataset = (JRTimePeriodDataset) original;
				JRDesignTimePeriodDataset copyDataset = (JRDesignTimePeriodDataset) copy;
				JRTimePeriodSeries[] series = originalDataset.getSeries();
				
				if (series != null) {
					for (int i = 0; i < series.length; i++) {
						copyDataset.addTimePeriodSeries((JRTimePeriodSeries) copySeries(series[i]));
					}		
				}				
				break;				
			}
			case (JRChartDataset.HIGHLOW_DATASET): {
				JRHighLowDataset originalDataset = (JRHighLowDataset) original;
				JRDesignHighLowDataset copyDataset = (JRDesignHighLowDataset) copy;
				
				// All seven high-low expressions and the item hyperlink are duplicated, each
				// staying null when the source has none.
				copyDataset.setCloseExpression(copyExpression(originalDataset.getCloseExpression()));
				copyDataset.setDateExpression(copyExpression(originalDataset.getDateExpression()));
				copyDataset.setHighExpression(copyExpression(originalDataset.getHighExpression()));
				copyDataset.setLowExpression(copyExpression(originalDataset.getLowExpression()));
				copyDataset.setOpenExpression(copyExpression(originalDataset.getOpenExpression()));
				copyDataset.setSeriesExpression(copyExpression(originalDataset.getSeriesExpression()));
				copyDataset.setVolumeExpression(copyExpression(originalDataset.getVolumeExpression()));
				copyDataset.setItemHyperlink(copyHyperlink(originalDataset.getItemHyperlink()));
				break;				
			}
			case (JRChartDataset.GANTT_DATASET): {
				JRGanttDataset originalDataset = (JRGanttDataset) original;
				JRDesignGanttDataset copyDataset = (JRDesignGanttDataset) copy;
				JRGanttSeries[] series = originalDataset.getSeries();
				
				if (series != null) {
					for (int i = 0; i < series.length; i++) {
						copyDataset.addGanttSeries((JRGanttSeries) copySeries(series[i]));
					}		
				}				
				break;				
			}
		}
	}

	/**
	 * Copies the settings common to chart and crosstab datasets. The increment and reset groups
	 * are passed on as the same objects, and the increment-when expression is duplicated.
	 */
	private static void copyElementDataset(JRElementDataset original, JRDesignElementDataset copy) throws JRException {
    	
		copy.setIncrementGroup(original.getIncrementGroup());
		copy.setIncrementType(original.getIncrementType());
		copy.setResetGroup(original.getResetGroup());
		copy.setResetType(original.getResetType());
		
		copy.setIncrementWhenExpression(copyExpression(original.getIncrementWhenExpression()));
						
    	JRDatasetRun datasetRun = original.getDatasetRun();
    	
    	// A dataset run is copied only when the source has one; otherwise the copy keeps the run
    	// it already had.
    	if (datasetRun != null) {
    		copy.setDatasetRun(copyDatasetRun(datasetRun));
    	}
    }

	/**
	 * Picks the series kind by instanceof and builds the matching design series with duplicated
	 * expressions and, where present, a duplicated item hyperlink. The first matching branch wins.
	 * Anything else, including null, ends in an exception: an unknown object raises
	 * RuntimeException naming its class, while null fails with a NullPointerException when the
	 * message reads its class.
	 */
	public static Object copySeries(Object o) {
		
		if (o instanceof JRCategorySeries) {
			JRCategorySeries original = (JRCategorySeries) o;
			JRDesignCategorySeries copy = new JRDesignCategorySeries();
			
			// Category, label, series and value expressions are duplicated, so edits on the copied
			// series leave the source series unchanged.
			copy.setCategoryExpression(copyExpression(original.getCategoryExpression()));
			copy.setLabelExpression(copyExpression(original.getLabelExpression()));
			copy.setSeriesExpression(copyExpression(original.getSeriesExpression()));
			copy.setValueExpression(copyExpression(original.getValueExpression()));			
			copy.setItemHyperlink(copyHyperlink(original.getItemHyperlink()));
			
			return copy;			
		}
		else if (o instanceof JRXySeries) {
			JRXySeries original = (JRXySeries) o;
			JRDesignXySeries copy = new JRDesignXySeries();
			
			copy.setXValueExpression(copyExpression(original.getXValueExpression()));
			copy.setYValueExpression(copyExpression(original.getYValueExpression()));
			copy.setLabelExpression(copyExpression(original.getLabelExpression()));
			copy.setSeriesExpression(copyExpression(original.getSeriesExpression()));
			copy.setItemHyperlink(copyHyperlink(original.getItemHyperlink()));
			
			return copy;			
		}
		else if (o instanceof JRXyzSeries) {
			JRXyzSeries original = (JRXyzSeries) o;
			JRDesignXyzSeries copy = new JRDesignXyzSeries();

			copy.setXValueExpression(copyExpression(original.getXValueExpression()));
			copy.setYValueExpression(copyExpression(original.getYValueExpression()));
			copy.setZValueExpression(copyExpression(original.getZValueExpression()));
			copy.setSeriesExpression(copyExpression(original.getSeriesExpression()));			
			copy.setItemHyperlink(copyHyperlink(original.getItemHyperlink()));
			
			return copy;			
		}
		else if (o instanceof JRTimePeriodSeries) {
			JRTimePeriodSeries original = (JRTimePeriodSeries) o;
			JRDesignTimePeriodSeries copy = new JRDesignTimePeriodSeries();

			copy.setSeriesExpression(copyExpression(original.getSeriesExpression()));
			copy.setStartDateExpression(copyExpression(original.getStartDateExpression()));			
			copy.setEndDateExpression(copyExpression(original.getEndDateExpression()));
			copy.setValueExpression(copyExpression(original.getValueExpression()));			
			copy.setLabelExpression(copyExpression(original.getLabelExpression()));
			copy.setItemHyperlink(copyHyperlink(original.getItemHyperlink()));
			
			return copy;			
		}
		else if (o instanceof JRTimeSeries) {
			JRTimeSeries original = (JRTimeSeries) o;
			JRDesignTimeSeries copy = new JRDesignTimeSeries();

			copy.setSeriesExpression(copyExpression(original.getSeriesExpression()));
			copy.setTimePeriodExpression(copyExpression(original.getTimePeriodExpression()));			
			copy.setValueExpression(copyExpression(original.getValueExpression()));
			copy.setLabelExpression(copyExpression(original.getLabelExpression()));
			copy.setItemHyperlink(copyHyperlink(original.getItemHyperlink()));
			
			return copy;			
		}
		else if (o instanceof JRGanttSeries) {
			JRGanttSeries original = (JRGanttSeries) o;
			JRDesignGanttSeries copy = new JRDesignGanttSeries();

			// Gantt series carry task, subtask, dates and percent expressions, all duplicated
			// through copyExpression.
			copy.setSeriesExpression(copyExpression(original.getSeriesExpression()));				
			copy.setTaskExpression(copyExpression(original.getTaskExpression()));
			copy.setSubtaskExpression(copyExpression(original.getSubtaskExpression()));
			copy.setStartDateExpression(copyExpression(original.getStartDateExpression()));			
			copy.setEndDateExpression(copyExpression(original.getEndDateExpression()));
			copy.setPercentExpression(copyExpression(original.getPercentExpression()));			
			
			return copy;			
		}
		
		// Reached only when no branch above matched; the message includes the class name so the
		// unknown series kind can be identified.
		throw new RuntimeException("Unhandled series type: " + o.getClass().getName());
	}

	/**
	 * Copies the settings every plot shares, then the settings of one plot kind, but only when the
	 * source and the copy are the same kind. When the chart type was changed the kinds differ, so
	 * only the shared settings reach the new plot. Branches are tested in order and the first
	 * matching pair wins.
	 */
	private static void copyChartPlot(JRChartPlot original, JRBaseChartPlot copy, JRDesignChart chart) {
    	    	
    	// Back color, alphas, orientation and label rotation are copied as values onto the plot
    	// the new chart already has.
    	copy.setBackcolor(original.getBackcolor());
 
    	copy.setBackgroundAlpha(original.getBackgroundAlpha());
    	copy.setForegroundAlpha(original.getForegroundAlpha());
    	
    	copy.setOrientation(original.getOrientation());
    	
    	copy.setLabelRotation(original.getLabelRotation());
    	
    	// Series colors are rebuilt as new JRBaseSeriesColor objects with the same order and
    	// color. The set is iterated without a null check, so the source must return a set,
    	// possibly empty.
    	SortedSet seriesColors = original.getSeriesColors();
    	
    	for (Iterator it = seriesColors.iterator(); it.hasNext();) {
			JRChartPlot.JRSeriesColor sc = (JRChartPlot.JRSeriesColor) it.next();			
			copy.addSeriesColor(new JRBaseChartPlot.JRBaseSeriesColor(sc.getSeriesOrder(), sc.getColor()));
		}    	
    			
    	// The checks require both sides to be area plots, so an area plot never receives settings
    	// from a plot of another kind.
    	if (original instanceof JRAreaPlot && copy instanceof JRAreaPlot) {
    		JRAreaPlot originalAreaPlot = (JRAreaPlot) original;
    		JRDesignAreaPlot copyAreaPlot = (JRDesignAreaPlot) copy;
    		
    		// Axis label expressions are duplicated, and each of the four axis fonts goes through
    		// copyFont so null fonts stay null.
    		copyAreaPlot.setCategoryAxisLabelExpression(copyExpression(originalAreaPlot.getCategoryAxisLabelExpression()));
    		copyAreaPlot.setValueAxisLabelExpression(copyExpression(originalAreaPlot.getValueAxisLabelExpression()));
    		
    		copyAreaPlot.setCategoryAxisLabelFont(copyFont(originalAreaPlot.getCategoryAxisLabelFont()));
    		copyAreaPlot.setCategoryAxisTickLabelFont(copyFont(originalAreaPlot.getCategoryAxisTickLabelFont()));
    		copyAreaPlot.setValueAxisLabelFont(copyFont(originalAreaPlot.getValueAxisLabelFont()));
    		copyAreaPlot.setValueAxisTickLabelFont(copyFont(originalAreaPlot.getValueAxisTickLabelFont()));
    		
    		// Axis colors and tick label masks are copied as plain values for the category axis,
    		// then for the value axis.
    		copyAreaPlot.setCategoryAxisLabelColor(originalAreaPlot.getCategoryAxisLabelColor());
    		copyAreaPlot.setCategoryAxisTickLabelColor(originalAreaPlot.getCategoryAxisTickLabelColor());
    		copyAreaPlot.setCategoryAxisLineColor(originalAreaPlot.getCategoryAxisLineColor());
    		copyAreaPlot.setCategoryAxisTickLabelMask(originalAreaPlot.getCategoryAxisTickLabelMask());
    		
    		copyAreaPlot.setValueAxisLabelColor(originalAreaPlot.getValueAxisLabelColor());
    		copyAreaPlot.setValueAxisTickLabelColor(originalAreaPlot.getValueAxisTickLabelColor());
    		copyAreaPlot.setValueAxisLineColor(originalAreaPlot.getValueAxisLineColor());
    		copyAreaPlot.setValueAxisTickLabelMask(originalAreaPlot.getValueAxisTickLabelMask());
    	}
    	else if (original instanceof JRBar3DPlot && copy instanceof JRBar3DPlot) {
    		JRBar3DPlot originalBar3dPlot = (JRBar3DPlot) original;
    		JRDesignBar3DPlot copyBar3dPlot = (JRDesignBar3DPlot) copy;
    		
    		copyBar3dPlot.setCategoryAxisLabelExpression(copyExpression(originalBar3dPlot.getCategoryAxisLabelExpression()));
    		copyBar3dPlot.setValueAxisLabelExpression(copyExpression(originalBar3dPlot.getValueAxisLabelExpression()));
    		
    		// The 3D bar offsets and the show-labels flag are copied before the shared axis
    		// settings that follow.
    		copyBar3dPlot.setXOffset(originalBar3dPlot.getXOffset());
    		copyBar3dPlot.setYOffset(originalBar3dPlot.getYOffset());
    		
    		copyBar3dPlot.setShowLabels(originalBar3dPlot.isShowLabels());
    		
    		copyBar3dPlot.setCategoryAxisLabelFont(copyFont(originalBar3dPlot.getCategoryAxisLabelFont()));
    		copyBar3dPlot.setCategoryAxisTickLabelFont(copyFont(originalBar3dPlot.getCategoryAxisTickLabelFont()));
    		copyBar3dPlot.setValueAxisLabelFont(copyFont(originalBar3dPlot.getValueAxisLabelFont()));
    		copyBar3dPlot.setValueAxisTickLabelFont(copyFont(originalBar3dPlot.getValueAxisTickLabelFont()));
    		
    		copyBar3dPlot.setCategoryAxisLabelColor(originalBar3dPlot.getCategoryAxisLabelColor());
    		copyBar3dPlot.setCategoryAxisTickLabelColor(originalBar3dPlot.getCategoryAxisTickLabelColor());
    		copyBar3dPlot.setCategoryAxisLineColor(originalBar3dPlot.getCategoryAxisLineColor());
    		copyBar3dPlot.setCategoryAxisTickLabelMask(originalBar3dPlot.getCategoryAxisTickLabelMask());
    		
    		copyBar3dPlot.setValueAxisLabelColor(originalBar3dPlot.getValueAxisLabelColor());
    		copyBar3dPlot.setValueAxisTickLabelColor(originalBar3dPlot.getValueAxisTickLabelColor());
    		copyBar3dPlot.setValueAxisLineColor(originalBar3dPlot.getValueAxisLineColor());
    		copyBar3dPlot.setValueAxisTickLabelMask(originalBar3dPlot.getValueAxisTickLabelMask());
		}
    	else if (original instanceof JRBarPlot && copy instanceof JRBarPlot) {
    		JRBarPlot originalBarPlot = (JRBarPlot) original;
    		JRDesignBarPlot copyBarPlot = (JRDesignBarPlot) copy;
    		
    		copyBarPlot.setCategoryAxisLabelExpression(copyExpression(originalBarPlot.getCategoryAxisLabelExpression()));
    		copyBarPlot.setValueAxisLabelExpression(copyExpression(originalBarPlot.getValueAxisLabelExpression()));
    		
    		// Tick mark, tick label and label visibility flags are plain booleans, copied as they
    		// are.
    		copyBarPlot.setShowTickMarks(originalBarPlot.isShowTickMarks());
    		copyBarPlot.setShowTickLabels(originalBarPlot.isShowTickLabels());
    		copyBarPlot.setShowLabels(originalBarPlot.isShowLabels());
    		
    		copyBarPlot.setCategoryAxisLabelFont(copyFont(originalBarPlot.getCategoryAxisLabelFont()));
    		copyBarPlot.setCategoryAxisTickLabelFont(copyFont(originalBarPlot.getCategoryAxisTickLabelFont()));
    		copyBarPlot.setValueAxisLabelFont(copyFont(originalBarPlot.getValueAxisLabelFont()));
    		copyBarPlot.setValueAxisTickLabelFont(copyFont(originalBarPlot.getValueAxisTickLabelFont()));
    		
    		copyBarPlot.setCategoryAxisLabelColor(originalBarPlot.getCategoryAxisLabelColor());
    		copyBarPlot.setCategoryAxisTickLabelColor(originalBarPlot.getCategoryAxisTickLabelColor());
    		copyBarPlot.setCategoryAxisLineColor(originalBarPlot.getCategoryAxisLineColor());
    		copyBarPlot.setCategoryAxisTickLabelMask(originalBarPlot.getCategoryAxisTickLabelMask());
    		
    		copyBarPlot.setValueAxisLabelColor(originalBarPlot.getValueAxisLabelColor());
    		copyBarPlot.setValueAxisTickLabelColor(originalBarPlot.getValueAxisTickLabelColor());
    		copyBarPlot.setValueAxisLineColor(originalBarPlot.getValueAxisLineColor());
    		copyBarPlot.setValueAxisTickLabelMask(originalBarPlot.getValueAxisTickLabelMask());
		}
    	else if (original instanceof JRBubblePlot && copy instanceof JRBubblePlot) {
    		JRBubblePlot originalBubblePlot = (JRBubblePlot) original;
    		JRDesignBubblePlot copyBubblePlot = (JRDesignBubblePlot) copy;
    		
    		// The bubble scale type is copied before the X and Y axis settings, which mirror the
    		// category/value pattern of the other plots.
    		copyBubblePlot.setScaleType(originalBubblePlot.getScaleType());

    		copyBubblePlot.setXAxisLabelExpression(copyExpression(originalBubblePlot.getXAxisLabelExpression()));				    		
    		copyBubblePlot.setYAxisLabelExpression(copyExpression(originalBubblePlot.getYAxisLabelExpression()));
    		
    		copyBubblePlot.setXAxisLabelFont(copyFont(originalBubblePlot.getXAxisLabelFont()));
    		copyBubblePlot.setXAxisTickLabelFont(copyFont(originalBubblePlot.getXAxisTickLabelFont()));
    		copyBubblePlot.setYAxisLabelFont(copyFont(originalBubblePlot.getYAxisLabelFont()));
    		copyBubblePlot.setYAxisTickLabelFont(copyFont(originalBubblePlot.getYAxisTickLabelFont()));
    		
    		copyBubblePlot.setXAxisLabelColor(originalBubblePlot.getXAxisLabelColor());
    		copyBubblePlot.setXAxisTickLabelColor(originalBubblePlot.getXAxisTickLabelColor());
    		copyBubblePlot.setXAxisLineColor(originalBubblePlot.getXAxisLineColor());
    		copyBubblePlot.setXAxisTickLabelMask(originalBubblePlot.getXAxisTickLabelMask());
    		
    		copyBubblePlot.setYAxisLabelColor(originalBubblePlot.getYAxisLabelColor());
    		copyBubblePlot.setYAxisTickLabelColor(originalBubblePlot.getYAxisTickLabelColor());
    		copyBubblePlot.setYAxisLineColor(originalBubblePlot.getYAxisLineColor());
    		copyBubblePlot.setYAxisTickLabelMask(originalBubblePlot.getYAxisTickLabelMask());
    	}
    	else if (original instanceof JRCandlestickPlot && copy instanceof JRCandlestickPlot) {
    		JRCandlestickPlot originalCandlestickPlot = (JRCandlestickPlot) original;
    		JRDesignCandlestickPlot copyCandlestickPlot = (JRDesignCandlestickPlot) copy;
    		
    		// Candlestick and high-low plots use a time axis in place of a category axis; its
    		// label, fonts, colors and mask are copied the same way.
    		copyCandlestickPlot.setShowVolume(originalCandlestickPlot.isShowVolume());
    		
    		copyCandlestickPlot.setTimeAxisLabelExpression(copyExpression(originalCandlestickPlot.getTimeAxisLabelExpression()));				    		
    		copyCandlestickPlot.setValueAxisLabelExpression(copyExpression(originalCandlestickPlot.getValueAxisLabelExpression()));
    		
    		copyCandlestickPlot.setTimeAxisLabelFont(copyFont(originalCandlestickPlot.getTimeAxisLabelFont()));				    		
    		copyCandlestickPlot.setTimeAxisTickLabelFont(copyFont(originalCandlestickPlot.getTimeAxisTickLabelFont()));				    		
    		copyCandlestickPlot.setValueAxisLabelFont(copyFont(originalCandlestickPlot.getValueAxisLabelFont()));				    		
    		copyCandlestickPlot.setValueAxisTickLabelFont(copyFont(originalCandlestickPlot.getValueAxisTickLabelFont()));
    		
    		copyCandlestickPlot.setTimeAxisLabelColor(originalCandlestickPlot.getTimeAxisLabelColor());				    		
    		copyCandlestickPlot.setTimeAxisTickLabelColor(originalCandlestickPlot.getTimeAxisTickLabelColor());				    		
    		copyCandlestickPlot.setTimeAxisLineColor(originalCandlestickPlot.getTimeAxisLineColor());				    		
    		copyCandlestickPlot.setTimeAxisTickLabelMask(originalCandlestickPlot.getTimeAxisTickLabelMask());
    		
    		copyCandlestickPlot.setValueAxisLabelColor(originalCandlestickPlot.getValueAxisLabelColor());				    		
    		copyCandlestickPlot.setValueAxisTickLabelColor(originalCandlestickPlot.getValueAxisTickLabelColor());				    		
    		copyCandlestickPlot.setValueAxisLineColor(originalCandlestickPlot.getValueAxisLineColor());				    		
    		copyCandlestickPlot.setValueAxisTickLabelMask(originalCandlestickPlot.getValueAxisTickLabelMask());
    	}
    	else if (original instanceof JRHighLowPlot && copy instanceof JRHighLowPlot) {
    		JRHighLowPlot originalHighLowPlot = (JRHighLowPlot) original;
    		JRDesignHighLowPlot copyHighLowPlot = (JRDesignHighLowPlot) copy;
    		
    		copyHighLowPlot.setTimeAxisLabelExpression(copyExpression(originalHighLowPlot.getTimeAxisLabelExpression()));				    		
    		copyHighLowPlot.setValueAxisLabelExpression(copyExpression(originalHighLowPlot.getValueAxisLabelExpression()));
    		
    		// Open and close tick flags are copied as they are, ahead of the time and value axis
    		// settings.
    		copyHighLowPlot.setShowOpenTicks(originalHighLowPlot.isShowOpenTicks());				    		
    		copyHighLowPlot.setShowCloseTicks(originalHighLowPlot.isShowCloseTicks());

    		copyHighLowPlot.setTimeAxisLabelFont(copyFont(originalHighLowPlot.getTimeAxisLabelFont()));				    		
    		copyHighLowPlot.setTimeAxisTickLabelFont(copyFont(originalHighLowPlot.getTimeAxisTickLabelFont()));				    		
    		copyHighLowPlot.setValueAxisLabelFont(copyFont(originalHighLowPlot.getValueAxisLabelFont()));				    		
    		copyHighLowPlot.setValueAxisTickLabelFont(copyFont(originalHighLowPlot.getValueAxisTickLabelFont()));
    		
    		copyHighLowPlot.setTimeAxisLabelColor(originalHighLowPlot.getTimeAxisLabelColor());				    		
    		copyHighLowPlot.setTimeAxisTickLabelColor(originalHighLowPlot.getTimeAxisTickLabelColor());				    		
    		copyHighLowPlot.setTimeAxisLineColor(originalHighLowPlot.getTimeAxisLineColor());				    		
    		copyHighLowPlot.setTimeAxisTickLabelMask(originalHighLowPlot.getTimeAxisTickLabelMask());
    		
    		copyHighLowPlot.setValueAxisLabelColor(originalHighLowPlot.getValueAxisLabelColor());				    		
    		copyHighLowPlot.setValueAxisTickLabelColor(originalHighLowPlot.getValueAxisTickLabelColor());				    		
    		copyHighLowPlot.setValueAxisLineColor(originalHighLowPlot.getValueAxisLineColor());				    		
    		copyHighLowPlot.setValueAxisTickLabelMask(originalHighLowPlot.getValueAxisTickLabelMask());
		}
    	else if (original instanceof JRLinePlot && copy instanceof JRLinePlot) {
    		JRLinePlot originalLinePlot = (JRLinePlot) original;
    		JRDesignLinePlot copyLinePlot = (JRDesignLinePlot) copy;
    		
    		copyLinePlot.setCategoryAxisLabelExpression(copyExpression(originalLinePlot.getCategoryAxisLabelExpression()));
    		copyLinePlot.setValueAxisLabelExpression(copyExpression(originalLinePlot.getValueAxisLabelExpression()));
    		
    		// Line and shape visibility flags are copied before the axis fonts and colors.
    		copyLinePlot.setShowLines(originalLinePlot.isShowLines());
    		copyLinePlot.setShowShapes(originalLinePlot.isShowShapes());
    		
    		copyLinePlot.setCategoryAxisLabelFont(copyFont(originalLinePlot.getCategoryAxisLabelFont()));
    		copyLinePlot.setCategoryAxisTickLabelFont(copyFont(originalLinePlot.getCategoryAxisTickLabelFont()));
    		copyLinePlot.setValueAxisLabelFont(copyFont(originalLinePlot.getValueAxisLabelFont()));
    		copyLinePlot.setValueAxisTickLabelFont(copyFont(originalLinePlot.getValueAxisTickLabelFont()));
    		
    		copyLinePlot.setCategoryAxisLabelColor(originalLinePlot.getCategoryAxisLabelColor());
    		copyLinePlot.setCategoryAxisTickLabelColor(originalLinePlot.getCategoryAxisTickLabelColor());
    		copyLinePlot.setCategoryAxisLineColor(originalLinePlot.getCategoryAxisLineColor());
    		copyLinePlot.setCategoryAxisTickLabelMask(originalLinePlot.getCategoryAxisTickLabelMask());
    		
    		copyLinePlot.setValueAxisLabelColor(originalLinePlot.getValueAxisLabelColor());
    		copyLinePlot.setValueAxisTickLabelColor(originalLinePlot.getValueAxisTickLabelColor());
    		copyLinePlot.setValueAxisLineColor(originalLinePlot.getValueAxisLineColor());
    		copyLinePlot.setValueAxisTickLabelMask(originalLinePlot.getValueAxisTickLabelMask());
    	}
    	else if (original instanceof JRPie3DPlot && copy instanceof JRPie3DPlot) {
    		JRPie3DPlot originalPie3dPlot = (JRPie3DPlot) original;
    		JRDesignPie3DPlot copyPie3dPlot = (JRDesignPie3DPlot) copy;
    			    		
    		// Depth factor, circular flag and both label formats are copied as values; a 3D pie
    		// plot has no axes to copy.
    		copyPie3dPlot.setDepthFactor(originalPie3dPlot.getDepthFactor());
    		copyPie3dPlot.setCircular(originalPie3dPlot.isCircular());
    		copyPie3dPlot.setLabelFormat(originalPie3dPlot.getLabelFormat());
    		copyPie3dPlot.setLegendLabelFormat(originalPie3dPlot.getLegendLabelFormat());    		
		}
    	else if (original instanceof JRPiePlot && copy instanceof JRPiePlot) {
    		JRPiePlot originalPiePlot = (JRPiePlot) original;
    		JRDesignPiePlot copyPiePlot = (JRDesignPiePlot) copy;
    			    		
    		// The flat pie branch copies the same settings as the 3D one apart from the depth
    		// factor.
    		copyPiePlot.setCircular(originalPiePlot.isCircular());
    		copyPiePlot.setLabelFormat(originalPiePlot.getLabelFormat());
    		copyPiePlot.setLegendLabelFormat(originalPiePlot.getLegendLabelFormat());    		
		}
    	else if (original instanceof JRScatterPlot && copy instanceof JRScatterPlot) {
    		JRScatterPlot originalScatterPlot = (JRScatterPlot) original;
    		JRDesignScatterPlot copyScatterPlot = (JRDesignScatterPlot) copy;
    		
    		copyScatterPlot.setXAxisLabelExpression(copyExpression(originalScatterPlot.getXAxisLabelExpression()));
    		copyScatterPlot.setYAxisLabelExpression(copyExpression(originalScatterPlot.getYAxisLabelExpression()));
    		
    		// Scatter plots use X and Y axes; their labels, fonts, colors and masks follow the
    		// same steps as the category plots.
    		copyScatterPlot.setShowLines(originalScatterPlot.isShowLines());
    		copyScatterPlot.setShowShapes(originalScatterPlot.isShowShapes());
    		
    		copyScatterPlot.setXAxisLabelFont(copyFont(originalScatterPlot.getXAxisLabelFont()));
    		copyScatterPlot.setXAxisTickLabelFont(copyFont(originalScatterPlot.getXAxisTickLabelFont()));
    		copyScatterPlot.setYAxisLabelFont(copyFont(originalScatterPlot.getYAxisLabelFont()));
    		copyScatterPlot.setYAxisTickLabelFont(copyFont(originalScatterPlot.getYAxisTickLabelFont()));
    		
    		copyScatterPlot.setXAxisLabelColor(originalScatterPlot.getXAxisLabelColor());
    		copyScatterPlot.setXAxisTickLabelColor(originalScatterPlot.getXAxisTickLabelColor());
    		copyScatterPlot.setXAxisLineColor(originalScatterPlot.getXAxisLineColor());
    		copyScatterPlot.setXAxisTickLabelMask(originalScatterPlot.getXAxisTickLabelMask());
    		
    		copyScatterPlot.setYAxisLabelColor(originalScatterPlot.getYAxisLabelColor());
    		copyScatterPlot.setYAxisTickLabelColor(originalScatterPlot.getYAxisTickLabelColor());
    		copyScatterPlot.setYAxisLineColor(originalScatterPlot.getYAxisLineColor());
    		copyScatterPlot.setYAxisTickLabelMask(originalScatterPlot.getYAxisTickLabelMask());
    	}
    	else if (original instanceof JRTimeSeriesPlot && copy instanceof JRTimeSeriesPlot) {
    		JRTimeSeriesPlot originalTimeSeriesPlot = (JRTimeSeriesPlot) original;
    		JRDesignTimeSeriesPlot copyTimeSeriesPlot = (JRDesignTimeSeriesPlot) copy;
    		
    		copyTimeSeriesPlot.setTimeAxisLabelExpression(copyExpression(originalTimeSeriesPlot.getTimeAxisLabelExpression()));
    		copyTimeSeriesPlot.setValueAxisLabelExpression(copyExpression(originalTimeSeriesPlot.getValueAxisLabelExpression()));
    		
    		// Time series plots copy their line and shape flags and then the same time and value
    		// axis settings as the high-low plot.
    		copyTimeSeriesPlot.setShowLines(originalTimeSeriesPlot.isShowLines());
    		copyTimeSeriesPlot.setShowShapes(originalTimeSeriesPlot.isShowShapes());
    		
    		copyTimeSeriesPlot.setTimeAxisLabelFont(copyFont(originalTimeSeriesPlot.getTimeAxisLabelFont()));
    		copyTimeSeriesPlot.setTimeAxisTickLabelFont(copyFont(originalTimeSeriesPlot.getTimeAxisTickLabelFont()));
    		copyTimeSeriesPlot.setValueAxisLabelFont(copyFont(originalTimeSeriesPlot.getValueAxisLabelFont()));
    		copyTimeSeriesPlot.setValueAxisTickLabelFont(copyFont(originalTimeSeriesPlot.getValueAxisTickLabelFont()));
    		
    		copyTimeSeriesPlot.setTimeAxisLabelColor(originalTimeSeriesPlot.getTimeAxisLabelColor());
    		copyTimeSeriesPlot.setTimeAxisTickLabelColor(originalTimeSeriesPlot.getTimeAxisTickLabelColor());
    		copyTimeSeriesPlot.setTimeAxisLineColor(originalTimeSeriesPlot.getTimeAxisLineColor());
    		copyTimeSeriesPlot.setTimeAxisTickLabelMask(originalTimeSeriesPlot.getTimeAxisTickLabelMask());
    		
    		copyTimeSeriesPlot.setValueAxisLabelColor(originalTimeSeriesPlot.getValueAxisLabelColor());
    		copyTimeSeriesPlot.setValueAxisTickLabelColor(originalTimeSeriesPlot.getValueAxisTickLabelColor());
    		copyTimeSeriesPlot.setValueAxisLineColor(originalTimeSeriesPlot.getValueAxisLineColor());
    		copyTimeSeriesPlot.setValueAxisTickLabelMask(originalTimeSeriesPlot.getValueAxisTickLabelMask());
    	}
    	else if (original instanceof JRMeterPlot && copy instanceof JRMeterPlot) {
    		JRMeterPlot originalMeterPlot = (JRMeterPlot) original;
    		JRDesignMeterPlot copyMeterPlot = (JRDesignMeterPlot) copy;
    		
    		// setShape declares JRException on the design meter plot, so it is rethrown unchecked
    		// like the other setters here.
    		try {
				copyMeterPlot.setShape(originalMeterPlot.getShape());
			} catch (JRException e) {
				throw new ChainedRuntimeException(e);
			}
			copyMeterPlot.setMeterAngle(originalMeterPlot.getMeterAngle());
			copyMeterPlot.setUnits(originalMeterPlot.getUnits());
			copyMeterPlot.setTickInterval(originalMeterPlot.getTickInterval());
			copyMeterPlot.setMeterBackgroundColor(originalMeterPlot.getMeterBackgroundColor());
			copyMeterPlot.setNeedleColor(originalMeterPlot.getNeedleColor());
			copyMeterPlot.setTickColor(originalMeterPlot.getTickColor());
			
			// The copy's value display is cast and filled in place. It is the display created in
			// copyChartWithTypes for meter charts, and it receives the color, mask and a
			// duplicated font.
			if (originalMeterPlot.getValueDisplay() != null) {
				((JRDesignValueDisplay) copyMeterPlot.getValueDisplay()).setColor(originalMeterPlot.getValueDisplay().getColor());
				((JRDesignValueDisplay) copyMeterPlot.getValueDisplay()).setMask(originalMeterPlot.getValueDisplay().getMask());
				((JRDesignValueDisplay) copyMeterPlot.getValueDisplay()).setFont(copyFont(originalMeterPlot.getValueDisplay().getFont()));
			}
			
			// Low and high expressions are written into the copy's own data range, which keeps the
			// range object that copyChartWithTypes attached.
			if (originalMeterPlot.getDataRange() != null) {
				((JRDesignDataRange) copyMeterPlot.getDataRange()).setLowExpression(copyExpression(originalMeterPlot.getDataRange().getLowExpression()));
				((JRDesignDataRange) copyMeterPlot.getDataRange()).setHighExpression(copyExpression(originalMeterPlot.getDataRange().getHighExpression()));
			}
			
			// Each interval is rebuilt by copyMeterInterval and appended in source order; a null
			// list adds none.
			if (originalMeterPlot.getIntervals() != null) {
				List intervals = originalMeterPlot.getIntervals();
				
				for (Iterator it = intervals.iterator(); it.hasNext();) {
					JRMeterInterval interval = (JRMeterInterval) it.next();
					copyMeterPlot.addInterval(copyMeterInterval(interval));
				}				
			}						
		}
    	else if (original instanceof JRThermometerPlot && copy instanceof JRThermometerPlot) {
    		JRThermometerPlot originalThermometerPlot = (JRThermometerPlot) original;
    		JRDesignThermometerPlot copyThermometerPlot = (JRDesignThermometerPlot) copy;
    		
    		// Value location, value line visibility and mercury color are copied as values before
    		// the display and ranges.
    		copyThermometerPlot.setValueLocation(originalThermometerPlot.getValueLocation());
			copyThermometerPlot.setShowValueLines(originalThermometerPlot.isShowValueLines());
			copyThermometerPlot.setMercuryColor(originalThermometerPlot.getMercuryColor());
			
			// As in the meter branch, the display and data range that copyChartWithTypes created
			// for thermometer charts are filled in place, not replaced.
			if (originalThermometerPlot.getValueDisplay() != null) {
				((JRDesignValueDisplay) copyThermometerPlot.getValueDisplay()).setColor(originalThermometerPlot.getValueDisplay().getColor());
				((JRDesignValueDisplay) copyThermometerPlot.getValueDisplay()).setMask(originalThermometerPlot.getValueDisplay().getMask());				
				((JRDesignValueDisplay) copyThermometerPlot.getValueDisplay()).setFont(copyFont(originalThermometerPlot.getValueDisplay().getFont()));
			}
			
			if (originalThermometerPlot.getDataRange() != null) {
				((JRDesignDataRange) copyThermometerPlot.getDataRange()).setLowExpression(copyExpression(originalThermometerPlot.getDataRange().getLowExpression()));
				((JRDesignDataRange) copyThermometerPlot.getDataRange()).setHighExpression(copyExpression(originalThermometerPlot.getDataRange().getHighExpression()));
			}
						
			// The low, medium and high ranges are new objects; a range the source lacks stays null
			// on the copy.
			copyThermometerPlot.setLowRange(copyDataRange(originalThermometerPlot.getLowRange()));
			copyThermometerPlot.setMediumRange(copyDataRange(originalThermometerPlot.getMediumRange()));
			copyThermometerPlot.setHighRange(copyDataRange(originalThermometerPlot.getHighRange()));
		}
    	else if (original instanceof JRMultiAxisPlot && copy instanceof JRMultiAxisPlot) {
    		JRMultiAxisPlot originalMultiAxisPlot = (JRMultiAxisPlot) original;
    		JRDesignMultiAxisPlot copyMultiAxisPlot = (JRDesignMultiAxisPlot) copy;
    		
    		// Each axis is copied together with the chart it holds, and the new chart is passed as
    		// owner, so nested charts are copied recursively through copyChart.
    		List axes = originalMultiAxisPlot.getAxes();
    		if (axes != null)	{
    			for (Iterator it = axes.iterator(); it.hasNext();) {
					JRChartAxis axis = (JRChartAxis) it.next();
					copyMultiAxisPlot.addAxis(copyChartAxisForChart(axis, chart));
				}
    		}
		}
	}

	/**
	 * Null-safe: a missing range stays null. Otherwise only the low and high expressions are
	 * carried over, each duplicated.
	 */
	private static JRDesignDataRange copyDataRange(JRDataRange range) {

		if (range == null)
			return null;

		JRDesignDataRange copy = new JRDesignDataRange(null);
		copy.setLowExpression(copyExpression(range.getLowExpression()));
        copy.setHighExpression(copyExpression(range.getHighExpression()));
		return copy;
	}

	/**
	 * Null in gives null out. Alpha, background color and label are copied as values.
	 */
	public static JRMeterInterval copyMeterInterval(JRMeterInterval interval) {

		if (interval == null)
			return null;

		JRMeterInterval copy = new JRMeterInterval();
		copy.setAlpha(interval.getAlpha());
		copy.setBackgroundColor(interval.getBackgroundColor());
		copy.setLabel(interval.getLabel());
		copy.setDataRange(copyDataRange(interval.getDataRange()));
		// A copied interval never lacks a data range: when the source had none, an empty range is
		// attached so code that reads the range gets an object, not null.
		if (copy.getDataRange() == null)
			copy.setDataRange(new JRDesignDataRange(null));
				
		return copy;
	}

	/**
	 * Copies an axis that belongs to no chart, for callers that attach it themselves.
	 */
	public static JRDesignChartAxis copyChartAxis(JRChartAxis original) {
		return copyChartAxisForChart(original, null);
	}
	
	/**
	 * The new axis belongs to the given chart; null is allowed, as copyChartAxis shows. Its
	 * position is copied as a value, and the chart it displays is copied with copyChart, keeping
	 * that chart's types.
	 */
	public static JRDesignChartAxis copyChartAxisForChart(JRChartAxis original, JRDesignChart chart) {
		JRDesignChartAxis copy = new JRDesignChartAxis(chart);
		copy.setPosition(original.getPosition());
		copy.setChart(copyChart(original.getChart()));
		return copy;
	}

	/**
	 * A line adds only its direction to the graphic element properties.
	 */
	public static JRDesignLine copyLine(JRLine original) {
		JRDesignLine copy = new JRDesignLine();
		copyGraphicElementProperties(original, copy);
		copy.setDirection(original.getDirection());
		return copy;
	}

	/**
	 * A break is a plain element plus its break type, so it uses the common element copy without
	 * pen or fill.
	 */
	public static JRDesignBreak copyBreak(JRBreak original) {
		JRDesignBreak copy = new JRDesignBreak();
		copyElementProperties(original, copy);
		copy.setType(original.getType());
		return copy;		
	}

	/**
	 * The own radius is read so a radius inherited from a style stays inherited on the copy.
	 */
	public static JRDesignRectangle copyRectangle(JRRectangle original) {
		JRDesignRectangle copy = new JRDesignRectangle();
		copyGraphicElementProperties(original, copy);
		copy.setRadius(original.getOwnRadius());
		return copy;
	}

	/**
	 * A static text adds only its literal text to the shared text element properties.
	 */
	public static JRDesignStaticText copyStaticText(JRStaticText original) {
		JRDesignStaticText copy = new JRDesignStaticText();
		copyTextElementProperties(original, copy);
		copy.setText(original.getText());
		return copy;		
	}

	/**
	 * Text fields add overflow, evaluation, pattern, markup, bookmark level and hyperlink settings
	 * to the text element copy. The pattern and blank-when-null flag use own values, so style
	 * defaults stay inherited.
	 */
	public static JRDesignTextField copyTextField(JRTextField original) {
		JRDesignTextField copy = new JRDesignTextField();
		copyTextElementProperties(original, copy);
		copy.setStretchWithOverflow(original.isStretchWithOverflow());
		copy.setEvaluationTime(original.getEvaluationTime());		
		copy.setPattern(original.getOwnPattern());
		copy.setBlankWhenNull(original.isOwnBlankWhenNull());
		copy.setLinkType(original.getLinkType());
		
		// The evaluation group is passed on as the same object, as for images and charts.
		copy.setEvaluationGroup(original.getEvaluationGroup());
		
		copy.setExpression(copyExpression(original.getExpression()));
		copy.setAnchorNameExpression(copyExpression(original.getAnchorNameExpression()));
		copy.setHyperlinkReferenceExpression(copyExpression(original.getHyperlinkReferenceExpression()));
		copy.setHyperlinkAnchorExpression(copyExpression(original.getHyperlinkAnchorExpression()));
		copy.setHyperlinkPageExpression(copyExpression(original.getHyperlinkPageExpression()));
		copy.setHyperlinkTooltipExpression(copyExpression(original.getHyperlinkTooltipExpression()));
		
		copy.setHyperlinkTarget(original.getHyperlinkTarget());		
		copy.setMarkup(original.getMarkup());
		copy.setBookmarkLevel(original.getBookmarkLevel());
		
		// Hyperlink parameters are appended last in source order; a null array is skipped.
		JRHyperlinkParameter[] prms = original.getHyperlinkParameters();

		if (prms != null) {
			for (int i = 0; i < prms.length; i++) {
				copy.addHyperlinkParameter(copyHyperlinkParameter(prms[i]));
			}
		}
		
		return copy;		
	}

	/**
	 * Copies a subreport element: common properties, caching, its four expressions, then
	 * parameters and return values in source order.
	 */
	public static JRDesignSubreport copySubreport(JRSubreport original) {
		
		JRDesignSubreport copy = new JRDesignSubreport(null);
		copyElementProperties(original, copy);
		
		copy.setUsingCache(original.isOwnUsingCache());				
		copy.setParametersMapExpression(copyExpression(original.getParametersMapExpression()));
		copy.setConnectionExpression(copyExpression(original.getConnectionExpression()));
		copy.setDataSourceExpression(copyExpression(original.getDataSourceExpression()));
		copy.setExpression(copyExpression(original.getExpression()));
		
		// addParameter declares JRException, so the loop is wrapped and the exception rethrown
		// unchecked. getParameters must return an array, which may be empty.
		try {
			JRSubreportParameter[] prms = original.getParameters();
			
			for (int i = 0; i < prms.length; i++) {
				copy.addParameter(copySubreportParameter(prms[i]));
			}
		} 
        catch (JRException e) {
			throw new ChainedRuntimeException(e);
        }
				        
        // Return values are looped over without a null check, so the source must return an array
        // here as well; each is rebuilt by copySubreportReturnValue.
        JRSubreportReturnValue[] retValues = original.getReturnValues();
        
        for (int i = 0; i < retValues.length; i++) {
            copy.addReturnValue(copySubreportReturnValue(retValues[i]));
        }
		
        return copy;
	}

	/**
	 * Keeps the name and duplicates the expression.
	 */
	public static JRDesignSubreportParameter copySubreportParameter(JRSubreportParameter original) {
		JRDesignSubreportParameter copy = new JRDesignSubreportParameter();
		copy.setName(original.getName());
		copy.setExpression(copyExpression(original.getExpression()));
		return copy;
	}

	/**
	 * Copies the target variable, subreport variable, calculation and incrementer factory class
	 * name as values.
	 */
	public static JRDesignSubreportReturnValue copySubreportReturnValue(JRSubreportReturnValue original) {
		JRDesignSubreportReturnValue copy = new JRDesignSubreportReturnValue();
		copy.setToVariable(original.getToVariable());
		copy.setSubreportVariable(original.getSubreportVariable());
		copy.setCalculation(original.getCalculation());
		copy.setIncrementerFactoryClassName(original.getIncrementerFactoryClassName());		
		return copy;
	}

	/**
	 * Copies a variable with duplicated expressions. The reset and increment groups are the
	 * source's own objects; copyDataset swaps them for groups of the copied dataset.
	 */
	public static JRDesignVariable copyVariable(JRVariable original) {
		JRDesignVariable copy = new JRDesignVariable();
		
		copy.setName(original.getName());
		copy.setValueClassName(original.getValueClassName());
		copy.setResetType(original.getResetType());
		copy.setCalculation(original.getCalculation());
		copy.setSystemDefined(original.isSystemDefined());
		copy.setExpression(copyExpression(original.getExpression()));
		copy.setInitialValueExpression(copyExpression(original.getInitialValueExpression()));
		copy.setResetGroup(original.getResetGroup());
		copy.setIncrementerFactoryClassName(original.getIncrementerFactoryClassName());
		copy.setIncrementType(original.getIncrementType());
		copy.setIncrementGroup(original.getIncrementGroup());
				
		return copy;
	}

	/**
	 * Children are copied in list order and added to the new group through an ElementGroupAdder.
	 */
	public static JRDesignElementGroup copyElementGroup(JRElementGroup original) {
		JRDesignElementGroup copy = new JRDesignElementGroup();

		List children = original.getChildren();
		copyElementsInto(children, new ElementGroupAdder(copy));
				
		return copy;
	}

	/**
	 * Children are copied into the new frame through a FrameElementCollector before the frame's
	 * own element and box settings are applied.
	 */
	public static JRDesignFrame copyFrame(JRFrame original) {

		JRDesignFrame copy = new JRDesignFrame();

		List children = original.getChildren();		
		copyElementsInto(children, new FrameElementCollector(copy));
		
		copyElementProperties(original, copy);
		copyBoxContainerProperties(original, copy);
		
		return copy;
	}

	/**
	 * Sends each child to the copier for its kind and passes the result to the collector, keeping
	 * list order. Children of any kind not listed are skipped without error.
	 */
	private static void copyElementsInto(List children, ElementCollector collector) {

		for (int i = 0; i < children.size(); i++) {
		
			Object o = children.get(i);

			// Frames are element groups too, but they are excluded here so that they reach the
			// frame branch and keep their position, size and box.
			if (o instanceof JRElementGroup && !(o instanceof JRFrame)) {
				collector.addElementGroup(copyElementGroup((JRElementGroup) o));
			}
			else if (o instanceof JREllipse) {
				collector.addElement(copyEllipse((JREllipse) o));
			}
			else if (o instanceof JRImage) {
				collector.addElement(copyImage((JRImage) o));
			}
			else if (o instanceof JRLine) {
				collector.addElement(copyLine((JRLine) o));
			}
			else if (o instanceof JRRectangle) {
				collector.addElement(copyRectangle((JRRectangle) o));
			}
			else if (o instanceof JRStaticText) {
				collector.addElement(copyStaticText((JRStaticText) o));
			}
			else if (o instanceof JRTextField) {
				collector.addElement(copyTextField((JRTextField) o));
			}
			else if (o instanceof JRSubreport) {
				collector.addElement(copySubreport((JRSubreport) o));
			}
			else if (o instanceof JRChart) {
				collector.addElement(copyChart((JRChart) o));
			}
			else if (o instanceof JRFrame) {
				collector.addElement(copyFrame((JRFrame) o));
			}
			else if (o instanceof JRCrosstab) {
				collector.addElement(copyCrosstab((JRCrosstab) o));
			}
			else if (o instanceof JRBreak) {
				collector.addElement(copyBreak((JRBreak) o));
			}
		}		
	}

	/**
	 * Builds a style with the same name and own properties, then copies its conditional styles.
	 */
	public static JRDesignStyle copyStyle(JRStyle original) {
		JRDesignStyle copy = new JRDesignStyle();
		
		copy.setName(original.getName());
		
		copyStyleProperties(original, copy);
		
		JRConditionalStyle[] condStyles = original.getConditionalStyles();

		if (condStyles != null) {
			for (int i = 0; i < condStyles.length; i++) {
				JRDesignConditionalStyle condStyle = copyConditionalStyle(condStyles[i]);
				// Each conditional style is linked to the new style as its parent, not to the
				// source style, before it is added.
				condStyle.setParentStyle(copy);
				copy.addConditionalStyle(condStyle);
			}
		}
		
		// The default flag is cleared, so the copy never becomes the report's default style,
		// whatever the source says.
		copy.setDefault(false);
		return copy;
	}

	/**
	 * The parent style is not set here; copyStyle links it after this returns.
	 */
	public static JRDesignConditionalStyle copyConditionalStyle(JRConditionalStyle original) {
		JRDesignConditionalStyle copy = new JRDesignConditionalStyle();		
		copy.setConditionExpression(copyExpression(original.getConditionExpression()));
		copyStyleProperties(original, copy);
		return copy;
	}

	/**
	 * Shared by styles and conditional styles. Only own values are copied, so an attribute the
	 * source leaves unset stays unset and keeps inheriting.
	 */
	private static void copyStyleProperties(JRStyle original, JRBaseStyle copy) {
		
		copy.setMode(original.getOwnMode());
		copy.setForecolor(original.getOwnForecolor());
		copy.setBackcolor(original.getOwnBackcolor());
		
		// The pen values go into the pen the copy already owns.
		copyPenProperties(original.getLinePen(), copy.getLinePen());
		copy.setFill(original.getOwnFill());		
		copy.setRadius(original.getOwnRadius());		
		copy.setScaleImage(original.getOwnScaleImage());
		copy.setHorizontalAlignment(original.getOwnHorizontalAlignment());
		copy.setVerticalAlignment(original.getOwnVerticalAlignment());
				
		// The box is copied through copyBoxContainerProperties into the copy's existing line box.
		copyBoxContainerProperties(original, copy);
		copy.setRotation(original.getOwnRotation());		
		copy.setLineSpacing(original.getOwnLineSpacing());
		copy.setMarkup(original.getOwnMarkup());
		copy.setFontName(original.getOwnFontName());						
		copy.setBold(original.isOwnBold());				 
		copy.setItalic(original.isOwnItalic());
		copy.setUnderline(original.isOwnUnderline());		 
		copy.setStrikeThrough(original.isOwnStrikeThrough());
		copy.setFontSize(original.getOwnFontSize());
		copy.setPdfFontName(original.getOwnPdfFontName());
		copy.setPdfEncoding(original.getOwnPdfEncoding());
		copy.setPdfEmbedded(original.isOwnPdfEmbedded());		
		copy.setPattern(original.getOwnPattern());
		copy.setBlankWhenNull(original.isOwnBlankWhenNull());		
	}

	/**
	 * Copies each pen and padding of a box into an existing box, going through the whole box and
	 * then the left, right, top and bottom sides in that order.
	 */
	public static void copyLineBoxProperties(JRLineBox original, JRLineBox copy) {

		if (original == null) {
			// With no source box, an empty JRBaseLineBox is used instead, so the target's pens and
			// paddings are reset to an empty box's values rather than left unchanged.
			original = new JRBaseLineBox(null);
		}

		copy.copyPen(original.getPen());
		// Paddings use the own accessors, so a padding inherited from a style or from the
		// whole-box padding stays unset on the copy.
		copy.setPadding(original.getOwnPadding());

		copy.copyLeftPen(original.getLeftPen());
		copy.setLeftPadding(original.getOwnLeftPadding());
		
		copy.copyRightPen(original.getRightPen());
		copy.setRightPadding(original.getOwnRightPadding());
		
		copy.copyTopPen(original.getTopPen());
		copy.setTopPadding(original.getOwnTopPadding());
		
		copy.copyBottomPen(original.getBottomPen());
		copy.setBottomPadding(original.getOwnBottomPadding());
	}

	/**
	 * Both containers must return a line box; the values are written into the copy's existing box.
	 */
	private static void copyBoxContainerProperties(JRBoxContainer original, JRBoxContainer copy) {
		copyLineBoxProperties(original.getLineBox(), copy.getLineBox());		
	}
	
	/**
	 * Writes the own color, style and width into an existing pen. Unset values stay unset, so the
	 * pen still inherits from its parent.
	 */
	public static void copyPenProperties(JRPen original, JRPen copy) {
		copy.setLineColor(original.getOwnLineColor());
		copy.setLineStyle(original.getOwnLineStyle());
		copy.setLineWidth(original.getOwnLineWidth());
	}

	/**
	 * Copies a dataset in a fixed order: settings, query, filter, fields, parameters, groups, then
	 * variables. Groups must be added before variables because each variable's group references
	 * are looked up by name among the copy's groups. System-defined parameters and variables are
	 * skipped.
	 */
	public static JRDesignDataset copyDataset(JRDataset original) throws JRException {
		JRDesignDataset copy = new JRDesignDataset(original.isMainDataset());
				
		copy.setName(original.getName());
		copy.setResourceBundle(original.getResourceBundle());
		copy.setScriptletClass(original.getScriptletClass());
		copy.setWhenResourceMissingType(original.getWhenResourceMissingType());
		
		// A source without a query gives the copy a null query, because copyQuery is null-safe.
		JRDesignQuery query = copyQuery(original.getQuery());
		
		copy.setQuery(query);
		
		copy.setFilterExpression(copyExpression(original.getFilterExpression()));
		
		JRField[] fields = original.getFields();

		if (fields != null) {
			for (int i = 0; i < fields.length; i++) {
				copy.addField(copyField(fields[i]));
			}
		}
					
		JRParameter[] parameters = original.getParameters();

		if (parameters != null) {
			for (int i = 0; i < parameters.length; i++) {
				// Only parameters that are not system-defined are copied.
				if (!parameters[i].isSystemDefined()) {
					copy.addParameter(copyParameter(parameters[i]));
				}
			}
		}
					
		JRGroup[] groups = original.getGroups();

		if (groups != null) {
			for (int i = 0; i < groups.length; i++) {
				// Each group is rebuilt and added in source order, which fills the copy's groups
				// map used below.
				JRDesignGroup group = copyGroup(groups[i]);
				copy.addGroup(group);
			}
		}
								
		JRVariable[] variables = original.getVariables();

		if (variables != null) {
			for (int i = 0; i < variables.length; i++) {
				if (!variables[i].isSystemDefined()) {
					JRDesignVariable var = copyVariable(variables[i]);
					
					// Reconnect the reset group.
					if (var.getResetGroup() != null) {
						// The group is looked up by name in the copy, so the variable points at
						// the copied group. Example: a variable reset by group "g" gets the copy's
						// own "g". A name the copy lacks yields null and leaves the variable
						// without a reset group.
						var.setResetGroup((JRGroup) copy.getGroupsMap().get(var.getResetGroup().getName()));
					}
					// Reconnect the increment group.
					if (var.getIncrementGroup() != null) {
						// The increment group is reconnected the same way, by name, falling back
						// to null when the copy has no such group.
						var.setIncrementGroup((JRGroup) copy.getGroupsMap().get(var.getIncrementGroup().getName()));
					}
					copy.addVariable(var);					
				}
			}
		}
		
		return copy;
	}
	
	/**
	 * Copies a group's name and duplicated expression together with its page and column flags.
	 */
	private static JRDesignGroup copyGroup(JRGroup original) {

		JRDesignGroup copy = new JRDesignGroup();

		copy.setName(original.getName());
		copy.setExpression(copyExpression(original.getExpression()));
		copy.setMinHeightToStartNewPage(original.getMinHeightToStartNewPage());
		copy.setReprintHeaderOnEachPage(original.isReprintHeaderOnEachPage());
		copy.setResetPageNumber(original.isResetPageNumber());
		copy.setStartNewColumn(original.isStartNewColumn());
		copy.setStartNewPage(original.isStartNewPage());

		return copy;
	}
	
	/**
	 * Null-safe; otherwise the query text and language are copied as values.
	 */
	private static JRDesignQuery copyQuery(JRQuery query) {

		if (query == null)
			return null;

		JRDesignQuery copy = new JRDesignQuery();
		copy.setText(query.getText());
		copy.setLanguage(query.getLanguage());
		return copy;
	}

	/**
	 * Copies a dataset run: the dataset name as a value, duplicated connection, parameters-map and
	 * data source expressions, then each parameter rebuilt with its name and a duplicated
	 * expression. addParameter can throw JRException, which this method passes on.
	 */
	public static JRDesignDatasetRun copyDatasetRun(JRDatasetRun original) throws JRException {
		JRDesignDatasetRun copy = new JRDesignDatasetRun();

		copy.setDatasetName(original.getDatasetName());
		copy.setConnectionExpression(copyExpression(original.getConnectionExpression()));
		copy.setParametersMapExpression(copyExpression(original.getParametersMapExpression()));
		copy.setDataSourceExpression(copyExpression(original.getDataSourceExpression()));
		
		JRDatasetParameter[] parameters = original.getParameters();

		if (parameters != null) {
			for (int i = 0; i < parameters.length; i++) {
				JRDesignDatasetParameter param = new JRDesignDatasetParameter();
				param.setName(parameters[i].getName());
				param.setExpression(copyExpression(parameters[i].getExpression()));
				copy.addParameter(param);
			}
		}
		
		return copy;
	}

	
	/**
	 * Copies a crosstab in a fixed order: element settings, parameters, measures, row groups,
	 * column groups, header and no-data cells, body cells, then the dataset. Each add that
	 * declares JRException is wrapped and rethrown unchecked, so this method declares none.
	 */
	public static JRDesignCrosstab copyCrosstab(JRCrosstab original) {
		JRDesignCrosstab copy = new JRDesignCrosstab(null);
		copyElementProperties(original, copy);
		
		copy.setColumnBreakOffset(original.getColumnBreakOffset());
		copy.setParametersMapExpression(copyExpression(original.getParametersMapExpression()));
		copy.setRepeatColumnHeaders(original.isRepeatColumnHeaders());
		copy.setRepeatRowHeaders(original.isRepeatRowHeaders());
		copy.setRunDirection(original.getRunDirection());
						
		JRCrosstabParameter[] prms = original.getParameters();
		
		if (prms != null) {
			try {
				for (int i = 0; i < prms.length; i++) {
				    // System-defined crosstab parameters are skipped, as in copyDataset.
				    if (!prms[i].isSystemDefined()) {
						copy.addParameter(copyCrosstabParameter(prms[i]));
				    }
				}
			}
            catch (JRException e) {
				throw new ChainedRuntimeException(e);
            }
		}

		JRCrosstabMeasure[] meas = original.getMeasures();

		if (meas != null) {
			try {
				for (int i = 0; i < meas.length; i++) {
					// Measures are rebuilt in source order with duplicated value expressions.
					copy.addMeasure(copyCrosstabMeasure(meas[i]));
				}
			} catch (JRException e) {
				throw new ChainedRuntimeException(e);
			}
		}
		JRCrosstabRowGroup[] rowGroups = original.getRowGroups();

		if (rowGroups != null) {
			try {
				for (int i = 0; i < rowGroups.length; i++) {
					copy.addRowGroup(copyCrosstabRowGroup(rowGroups[i]));
				}
			} catch (JRException e) {
				throw new ChainedRuntimeException(e);
			}
		}

		// Column groups are copied after the row groups, in source order.
		JRCrosstabColumnGroup[] colGroups = original.getColumnGroups();
		if (rowGroups != null) {
			try {
				for (int i = 0; i < colGroups.length; i++) {
					copy.addColumnGroup(copyCrosstabColumnGroup(colGroups[i]));
				}
			} catch (JRException e) {
				throw new ChainedRuntimeException(e);
			}
		}		

		// Header and no-data cells may be missing; copyCellContents keeps them null.
		copy.setHeaderCell(copyCellContents(original.getHeaderCell()));
		copy.setWhenNoDataCell(copyCellContents(original.getWhenNoDataCell()));
		
		// A design crosstab exposes its cells as a plain list, which is copied in list order.
		if (original instanceof JRDesignCrosstab) {
			
			// Take the cells list directly if the source is a design crosstab.
			
			List designCells = ((JRDesignCrosstab) original).getCellsList();
			
			try {
				for (int i = 0; i < designCells.size(); i++) {
					copy.addCell(copyCrosstabCell((JRCrosstabCell) designCells.get(i)));
				}
			} catch (JRException e) {
				throw new ChainedRuntimeException(e);
			}			
		}
		else {		
			// Otherwise the cell matrix is walked row by row. Example: a matrix of 2 rows and 3
			// columns gives six addCell calls, [0][0] to [0][2], then [1][0] to [1][2].
			JRCrosstabCell[][] cells = original.getCells();
			try {
				for (int i = 0; i < cells.length; i++) {
					JRCrosstabCell[] cc = cells[i];
					
					for (int j = 0; j < cc.length; j++) {
						copy.addCell(copyCrosstabCell(cc[j]));
					}
				}
			} catch (JRException e) {
				throw new ChainedRuntimeException(e);
			}
		}

		try {
			// The dataset is copied last; a crosstab without one gets null, since
			// copyCrosstabDataset is null-safe.
			copy.setDataset(copyCrosstabDataset(original.getDataset()));
		} catch (JRException e) {
			throw new ChainedRuntimeException(e);
		}
		return copy;
	}

	/**
	 * Copies the name, value class name and system-defined flag, and duplicates the expression.
	 */
	public static JRDesignCrosstabParameter copyCrosstabParameter(JRCrosstabParameter original) {
		JRDesignCrosstabParameter copy = new JRDesignCrosstabParameter();

		copy.setName(original.getName());
		copy.setValueClassName(original.getValueClassName());
		copy.setExpression(copyExpression(original.getExpression()));
		copy.setSystemDefined(original.isSystemDefined());

		return copy;
	}

	/**
	 * Copies the name, value class, calculation, incrementer factory and percentage settings as
	 * values, and duplicates the value expression.
	 */
	public static JRDesignCrosstabMeasure copyCrosstabMeasure(JRCrosstabMeasure original) {
		JRDesignCrosstabMeasure copy = new JRDesignCrosstabMeasure();
		
		copy.setName(original.getName());
		copy.setValueClassName(original.getValueClassName());
		copy.setValueExpression(copyExpression(original.getValueExpression()));
		copy.setCalculation(original.getCalculation());
		copy.setIncrementerFactoryClassName(original.getIncrementerFactoryClassName());
		copy.setPercentageOfType(original.getPercentageOfType());
		copy.setPercentageCalculatorClassName(original.getPercentageCalculatorClassName());
		
		return copy;
	}

	/**
	 * Adds the row-specific position and width to the shared group properties.
	 */
	private static JRDesignCrosstabRowGroup copyCrosstabRowGroup(JRCrosstabRowGroup original) {
		JRDesignCrosstabRowGroup copy = new JRDesignCrosstabRowGroup();
		
		copyCrosstabGroupProperties(original, copy);
		
		copy.setPosition(original.getPosition());
		copy.setWidth(original.getWidth());
		
		return copy;
	}

	/**
	 * Adds the column-specific position and height to the shared group properties.
	 */
	private static JRDesignCrosstabColumnGroup copyCrosstabColumnGroup(JRCrosstabColumnGroup original) {
		JRDesignCrosstabColumnGroup copy = new JRDesignCrosstabColumnGroup();
		
		copyCrosstabGroupProperties(original, copy);
		
		copy.setPosition(original.getPosition());
		copy.setHeight(original.getHeight());
		
		return copy;
	}
		
	/**
	 * Copies the name, total position, header cells and bucket. The header and total header are
	 * copied with their child elements through copyCellContents.
	 */
	private static void copyCrosstabGroupProperties(JRCrosstabGroup original, JRDesignCrosstabGroup copy) {

		copy.setName(original.getName());
		copy.setTotalPosition(original.getTotalPosition());
		
		copy.setHeader(copyCellContents(original.getHeader()));
		copy.setTotalHeader(copyCellContents(original.getTotalHeader()));
	
		// A bucket is rebuilt only when the source has one; its expression and comparator are
		// duplicated and its order is copied as a value.
		if (original.getBucket() != null) {
			JRDesignCrosstabBucket bucket = new JRDesignCrosstabBucket();
			
			bucket.setExpression(copyExpression(original.getBucket().getExpression()));
			bucket.setComparatorExpression(copyExpression(original.getBucket().getComparatorExpression()));
			bucket.setOrder(original.getBucket().getOrder());
			
			copy.setBucket(bucket);
		}
	}

	/**
	 * Copies the total group settings, size and contents of one cell. The contents go through
	 * copyCellContents, so empty contents stay null.
	 */
	private static JRDesignCrosstabCell copyCrosstabCell(JRCrosstabCell original) {
		JRDesignCrosstabCell copy = new JRDesignCrosstabCell();

		copy.setColumnTotalGroup(original.getColumnTotalGroup());
		copy.setRowTotalGroup(original.getRowTotalGroup());
		copy.setHeight(original.getHeight());
		copy.setWidth(original.getWidth());

		copy.setContents(copyCellContents(original.getContents()));
		
		return copy;
	}

	/**
	 * Null in gives null out. Background color, box, mode and style are applied before the
	 * children. The style is the same object as the source's, and its name reference is copied
	 * alongside.
	 */
	private static JRDesignCellContents copyCellContents(JRCellContents original) {

		if (original == null)
			return null;

		JRDesignCellContents copy = new JRDesignCellContents();

		copy.setBackcolor(original.getBackcolor());
		
		copyBoxContainerProperties(original, copy);
		
		copy.setMode(original.getMode());
		
		copy.setStyle(original.getStyle());
		copy.setStyleNameReference(original.getStyleNameReference());
		
		// Get the children as last.
		List children = original.getChildren();
		
		// The children are copied into the new contents through a CellContentsCollector, which
		// uses the same type dispatch as frames and groups.
		copyElementsInto(children, new CellContentsCollector(copy));
		
		return copy;
	}
	
	/**
	 * Null-safe. The shared element dataset settings are copied first, then the pre-sorted flag.
	 * Dataset run copying may throw JRException, which is passed to the caller.
	 */
	private static JRDesignCrosstabDataset copyCrosstabDataset(JRCrosstabDataset original) throws JRException {

		if (original == null)
			return null;

		JRDesignCrosstabDataset crosstabDataset = new JRDesignCrosstabDataset();
		copyElementDataset(original, crosstabDataset);
		
		crosstabDataset.setDataPreSorted(original.isDataPreSorted());
		
		return crosstabDataset;
	}
	
	/**
	 * A report template carries only its source expression, which is duplicated.
	 */
	public static JRDesignReportTemplate copyReportTemplate(JRReportTemplate original) {
		JRDesignReportTemplate copy = new JRDesignReportTemplate();
		
		copy.setSourceExpression(copyExpression(original.getSourceExpression()));
		return copy;
	}

}
