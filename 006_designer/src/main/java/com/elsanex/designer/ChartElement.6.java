package com.elsanex.designer;

import java.awt.Color;
import net.sf.jasperreports.charts.design.JRDesignAreaPlot;
import net.sf.jasperreports.charts.design.JRDesignBar3DPlot;
import net.sf.jasperreports.charts.design.JRDesignBarPlot;
import net.sf.jasperreports.charts.design.JRDesignBubblePlot;
import net.sf.jasperreports.charts.design.JRDesignCandlestickPlot;
import net.sf.jasperreports.charts.design.JRDesignDataRange;
import net.sf.jasperreports.charts.design.JRDesignHighLowPlot;
import net.sf.jasperreports.charts.design.JRDesignLinePlot;
import net.sf.jasperreports.charts.design.JRDesignMeterPlot;
import net.sf.jasperreports.charts.design.JRDesignPie3DPlot;
import net.sf.jasperreports.charts.design.JRDesignPiePlot;
import net.sf.jasperreports.charts.design.JRDesignScatterPlot;
import net.sf.jasperreports.charts.design.JRDesignThermometerPlot;
import net.sf.jasperreports.charts.design.JRDesignTimeSeriesPlot;
import net.sf.jasperreports.charts.design.JRDesignValueDisplay;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRFont;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.JRLineBox;
import net.sf.jasperreports.engine.base.JRBaseChartPlot;
import net.sf.jasperreports.engine.design.JRDesignChart;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.jfree.chart.plot.PlotOrientation;

/**
 * Property-sheet model for a JasperReports chart element. setPropertyValue routes each property
 * key to the JRDesignChart, or to the plot it holds, and fires a change event for most keys. Keys
 * it does not recognise are passed to ElementPart.
 */
public class ChartElement extends ElementPart implements LineBoxHolder {

	/**
	 * Per-instance descriptor array, unlike the static groups below.
	 */
	private IPropertyDescriptor[] propertyDescriptors;

	/**
	 * The descriptor groups are static, so every chart element shares the same arrays.
	 */
	private static IPropertyDescriptor[] chartDescriptors;

	private static IPropertyDescriptor[] datasetDescriptors;

	private static IPropertyDescriptor[] evaluationDescriptors;

	private static IPropertyDescriptor[] hyperlinkDescriptors;

	private static IPropertyDescriptor[] barPlotDescriptors;

	private static IPropertyDescriptor[] bookmarkDescriptors;

	private static IPropertyDescriptor[] bubblePlotAxisDescriptors;

	private static IPropertyDescriptor[] candlestickPlotDescriptors;

	private static IPropertyDescriptor[] axisDescriptors;

	private static IPropertyDescriptor[] barDescriptors;

	private static IPropertyDescriptor[] eleventhDescriptors;

	private static IPropertyDescriptor[] linePlotDescriptors;
	
	private static IPropertyDescriptor[] meterPlotDescriptors;
	
	private static IPropertyDescriptor[] fourteenthDescriptors;
	
	private static IPropertyDescriptor[] fifteenthDescriptors;
	
	private static String chartTypeKey = "chartType";

	/**
	 * Public list of chart type display names. Code that uses a position in this list depends on
	 * the order of the entries.
	 */
	public static final String[] chartTypeNames = { "Area", "Bar3D", "Bar",
			"Bubble", "Candlestick", "HighLow", "Line", "Pie3D", "Pie",
			"Scatter", "StackedBar3D", "StackedBar", "XYArea", "XYBar",
			"XYLine", "TimeSeries", "Meter", "Thermometer", "MultiAxis",
			"StackedArea", "Gantt" };

	private static String datasetTypeKey = "datasetType";

	private static String showLegendKey = "showLegend";
	
	private static String evaluationTimeKey = "evaluationTime";
	
	/**
	 * Order matters. A position in this list plus 1 is the stored evaluation-time byte.
	 */
	private static String[] evaluationTimeNames = 
		{"Now", "Report", "Page", "Column", "Group", "Band"};

	private static String evaluationGroupKey = "evaluationGroup";
	
	private static String hyperlinkTypeKey = "hyperlinkType";

	private static String anchorNameExpressionKey = "anchorNameExpression";

	private static String hyperlinkReferenceExpressionKey = "hyperlinkReferenceExpression";

	private static String hyperlinkAnchorExpressionKey = "hyperlinkAnchorExpression";

	private static String hyperlinkPageExpressionKey = "hyperlinkPageExpression";

	private static String hyperlinkTooltipExpressionKey = "hyperlinkTooltipExpression";

	private static String hyperlinkTargetKey = "hyperlinkTarget";

	/**
	 * Order matters. Index plus 1 is the stored hyperlink-target byte.
	 */
	private static String[] hyperlinkTargetNames = { "Self", "Blank", "Parent",
			"Top" };

	private static String boxKey = "box";

	private static String bookmarkLevelKey = "bookmarkLevel";
	
	private static String titlePositionKey = "titlePosition";
	
	/**
	 * Index plus 1 gives the stored title position.
	 */
	private static String[] titlePositionNames = {"Top", "Bottom", "Left", "Right"};
	
	private static String titleColorKey = "titleColor";

	private static String subTitleColorKey = "subTitleColor";
	
	private static String titleFontKey = "titleFont";

	private static String subtitleFontKey = "subtitleFont";

	private static String legendFontKey = "legendFont";

	private static String titleExpressionKey = "titleExpression";

	private static String subtitleExpressionKey = "subtitleExpression";

	private static String customizerClassKey = "customizerClass";

	private static String legendColorKey = "legendColor";

	private static String legendBackgroundColorKey = "legendBackgroundColor";
	
	private static String legendPositionKey = "legendPosition";
	
	/**
	 * Index plus 1 gives the stored legend position.
	 */
	private static String[] legendPositionNames = {"Top", "Bottom", "Left", "Right"};

	private static String renderTypeKey = "renderType";

	/**
	 * Parallel to renderTypeLabels. The key and label at the same index describe one render type,
	 * so the two arrays must stay the same length and order.
	 */
	private static String[] renderTypeKeys = { "draw", "image", "svg" };

	private static String[] renderTypeLabels = { "Draw", "Image", "SVG" };
	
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
	 * Lists all fifteen font holders in field order. A new holder must be added here as well as
	 * declared above.
	 */
	private FontPropertySource[] fontHolders = { titleFont, subtitleFont,
			legendFont, plotCategoryAxisLabelFont,
			plotCategoryAxisTickLabelFont, plotValueAxisLabelFont,
			plotValueAxisTickLabelFont, plotXAxisLabelFont,
			plotXAxisTickLabelFont, plotYAxisLabelFont, plotYAxisTickLabelFont,
			plotTimeAxisLabelFont, plotTimeAxisTickLabelFont, chartFont,
			fifteenthProperty
			};

	/**
	 * Chart settings context and dataset container held by this element.
	 */
	private ChartContext axisSettings;
	
	private ElementContainer2 chartDataset;

	private static String chartCategory = "Chart";

	private static String plotYAxisCategory = "Chart Plot Y Axis";

	private static String plotTimeAxisCategory = "Chart Plot Time Axis";

	@Override
	public void setPropertyValue(Object key, Object value) {
		// A chart-type change is accepted and ignored. The chart's type and plot stay as they
		// were.
		if (chartTypeKey.equals(key)) {
			// the chart type is left unchanged here
		} else if (showLegendKey.equals(key)) {
			// Boolean properties arrive as an Integer choice index, and PropertyValues.toBoolean
			// turns that into the flag.
			boolean newValue = PropertyValues.toBoolean((Integer) value);
			boolean oldValue = isShowLegend();
			((JRDesignChart) this.getJasperObject()).setShowLegend(newValue);
			this.propertyChangeSupport.firePropertyChange(showLegendKey, oldValue,
					newValue);			
		} else if (evaluationTimeKey.equals(key)) {
			byte oldValue = getEvaluationTime3();
			// The editor supplies a zero-based list index, and the chart stores a one-based byte.
			// Adding 1 maps evaluationTimeNames onto it. For example, index 0 "Now" becomes 1, and
			// index 5 "Band" becomes 6.
			byte newValue = (byte)(1 + ((Integer)value).intValue());
			((JRDesignChart) this.getJasperObject()).setEvaluationTime(newValue);
			this.propertyChangeSupport.firePropertyChange(evaluationTimeKey, oldValue,
					newValue);			
		} else if (evaluationGroupKey.equals(key)) {
			// Group changes go through setEvaluationGroup3, which handles storing the group and
			// any event.
			JRGroup group = (JRGroup)value;
			this.setEvaluationGroup3(group);
		} else if (hyperlinkTypeKey.equals(key)) {
			String oldValue = getLinkType2();
			// An empty link type is stored as null rather than as an empty string.
			String newValue = PropertyValues.emptyToNull((String)value);
			((JRDesignChart) this.getJasperObject()).setLinkType(newValue);
			this.propertyChangeSupport.firePropertyChange(hyperlinkTypeKey, oldValue,
					newValue);			
		} else if (anchorNameExpressionKey.equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getAnchorNameExpression3();
			// The anchor name is compiled against String, so the expression must yield text.
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, String.class.getName());
			((JRDesignChart) this.getJasperObject()).setAnchorNameExpression(newExpression);
			this.propertyChangeSupport.firePropertyChange(anchorNameExpressionKey,
					oldExpression, newExpression);
		} else if (hyperlinkReferenceExpressionKey.equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getHyperlinkReferenceExpression5();
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, String.class.getName());
			((JRDesignChart) this.getJasperObject()).setHyperlinkReferenceExpression(newExpression);
			this.propertyChangeSupport.firePropertyChange(hyperlinkReferenceExpressionKey,
					oldExpression, newExpression);
		} else if (hyperlinkAnchorExpressionKey.equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getHyperlinkAnchorExpression4();
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, String.class.getName());
			((JRDesignChart) this.getJasperObject()).setHyperlinkAnchorExpression(newExpression);
			this.propertyChangeSupport.firePropertyChange(hyperlinkAnchorExpressionKey,
					oldExpression, newExpression);
		} else if (hyperlinkPageExpressionKey.equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getHyperlinkPageExpression5();
			// The hyperlink page expression is typed as Integer, unlike the other hyperlink
			// expressions, which are String.
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, Integer.class.getName());
			((JRDesignChart) this.getJasperObject()).setHyperlinkPageExpression(newExpression);
			this.propertyChangeSupport.firePropertyChange(hyperlinkPageExpressionKey,
					oldExpression, newExpression);
		} else if (hyperlinkTooltipExpressionKey.equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getHyperlinkTooltipExpression5();
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, String.class.getName());
			((JRDesignChart) this.getJasperObject()).setHyperlinkTooltipExpression(newExpression);
			this.propertyChangeSupport.firePropertyChange(hyperlinkTooltipExpressionKey,
					oldExpression, newExpression);
		} else if (hyperlinkTargetKey.equals(key)) {
			byte oldValue = getHyperlinkTarget5();
			// Target list index plus 1 gives the stored byte. For example, "Self" (0) becomes 1
			// and "Top" (3) becomes 4.
			byte newValue = (byte) (1 + ((Integer) value).intValue());
			((JRDesignChart) this.getJasperObject()).setHyperlinkTarget(newValue);
			this.propertyChangeSupport.firePropertyChange(hyperlinkTargetKey, oldValue,
					newValue);
		} else if (boxKey.equals(key)) {
			// Line box changes go through setLineBox rather than being written here.
			this.setLineBox((JRLineBox) value);
		} else if (bookmarkLevelKey.equals(key)) {
			// The bookmark level arrives as text. When PropertyValues.toInteger yields null, the
			// level is stored as 0.
			Integer value2 = PropertyValues.toInteger((String)value);
			int oldValue = getBookmarkLevel3();
			int newValue = value2 == null ? 0 : value2.intValue();
			((JRDesignChart) this.getJasperObject()).setBookmarkLevel(newValue);
			this.propertyChangeSupport.firePropertyChange(bookmarkLevelKey, oldValue,
					newValue);
		} else if (titlePositionKey.equals(key)) {
			byte oldValue = getTitlePosition2();
			// Title position index plus 1. With titlePositionNames, "Top" (0) becomes 1 and
			// "Right" (3) becomes 4.
			byte newValue = (byte) (1 + ((Integer) value).intValue());
			((JRDesignChart) this.getJasperObject()).setTitlePosition(newValue);
			this.propertyChangeSupport.firePropertyChange(titlePositionKey, oldValue,
					newValue);			
		} else if (titleColorKey.equals(key)) {
			Color oldValue = getTitleColor2();
			Color newValue = PropertyValues.toColor((RGB) value);
			((JRDesignChart) this.getJasperObject()).setTitleColor(newValue);
			this.propertyChangeSupport.firePropertyChange(titleColorKey, oldValue,
					newValue);
		} else if (subTitleColorKey.equals(key)) {
			Color oldValue = getSubtitleColor2();
			Color newValue = PropertyValues.toColor((RGB) value);
			((JRDesignChart) this.getJasperObject()).setSubtitleColor(newValue);
			this.propertyChangeSupport.firePropertyChange(subTitleColorKey, oldValue,
					newValue);
		} else if (titleFontKey.equals(key)) {
			// Font keys do not read the incoming value. The font comes from the titleFont holder,
			// which the property sheet edits in place. When isUnsetFont reports the font as unset,
			// null is stored instead of it. These font branches fire no change event.
			JRFont font = titleFont.getFont();
			((JRDesignChart) this.getJasperObject()).setTitleFont(isUnsetFont(font) ? null : font);
		} else if (subtitleFontKey.equals(key)) {
			// Same holder pattern as the title font, but using subtitleFont.
			JRFont font = subtitleFont.getFont();
			((JRDesignChart) this.getJasperObject()).setSubtitleFont(isUnsetFont(font) ? null : font);
		} else if (legendFontKey.equals(key)) {
			// Same holder pattern, using legendFont.
			JRFont font = legendFont.getFont();
			((JRDesignChart) this.getJasperObject()).setLegendFont(isUnsetFont(font) ? null : font);
		} else if (customizerClassKey.equals(key)) {
			String oldValue = getCustomizerClass2();
			// An empty customizer class name is stored as null.
			String newValue = PropertyValues.emptyToNull((String)value);
			((JRDesignChart) this.getJasperObject()).setCustomizerClass(newValue);
			this.propertyChangeSupport.firePropertyChange(customizerClassKey, oldValue,
					newValue);
		} else if (titleExpressionKey.equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getTitleExpression2();
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, String.class.getName());
			((JRDesignChart) this.getJasperObject()).setTitleExpression(newExpression);
			this.propertyChangeSupport.firePropertyChange(titleExpressionKey,
					oldExpression, newExpression);
		} else if (subtitleExpressionKey.equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getSubtitleExpression2();
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, String.class.getName());
			((JRDesignChart) this.getJasperObject()).setSubtitleExpression(newExpression);
			this.propertyChangeSupport.firePropertyChange(subtitleExpressionKey,
					oldExpression, newExpression);
		} else if (renderTypeKey.equals(key)) {
			String oldValue = getRenderType2();
			// The render type is stored as a key such as "draw", not as its label. Empty text
			// becomes null.
			String newValue = PropertyValues.emptyToNull((String) value);
			((JRDesignChart) this.getJasperObject()).setRenderType(newValue);
			this.propertyChangeSupport.firePropertyChange(renderTypeKey, oldValue,
					newValue);
		} else if (legendColorKey.equals(key)) {
			Color oldValue = getLegendColor2();
			Color newValue = PropertyValues.toColor((RGB) value);
			((JRDesignChart) this.getJasperObject()).setLegendColor(newValue);
			this.propertyChangeSupport.firePropertyChange(legendColorKey, oldValue,
					newValue);
		} else if (legendBackgroundColorKey.equals(key)) {
			Color oldValue = getLegendBackgroundColor2();
			Color newValue = PropertyValues.toColor((RGB) value);
			((JRDesignChart) this.getJasperObject()).setLegendBackgroundColor(newValue);
			this.propertyChangeSupport.firePropertyChange(legendBackgroundColorKey, oldValue,
					newValue);
		} else if (legendPositionKey.equals(key)) {
			byte oldValue = getLegendPosition2();
			// Legend position uses the same +1 mapping over legendPositionNames. Index 2 "Left" is
			// stored as 3.
			byte newValue = (byte) (1 + ((Integer) value).intValue());
			((JRDesignChart) this.getJasperObject()).setLegendPosition(newValue);
			this.propertyChangeSupport.firePropertyChange(legendPositionKey, oldValue,
					newValue);
		} else if (plotCategoryAxisTickLabelFontKey.equals(key)) {
			JRFont font = plotCategoryAxisTickLabelFont.getFont();
			// The plot is addressed through BeanPropertyAccessor by property name rather than by a
			// cast. One branch therefore serves every plot class that has a
			// "categoryAxisTickLabelFont" property. The name must match the plot's accessor
			// spelling exactly.
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) this.getJasperObject()).getPlot(),
					"categoryAxisTickLabelFont", isUnsetFont(font) ? null : font);
		} else if ("plotCategoryAxisLabelFont".equals(key)) {
			// This key is written as a literal. There is no matching static key field for the
			// category axis label font.
			JRFont font = plotCategoryAxisLabelFont.getFont();
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) this.getJasperObject()).getPlot(),
					"categoryAxisLabelFont", isUnsetFont(font) ? null : font);
		} else if (plotValueAxisLabelFontKey.equals(key)) {
			JRFont font = plotValueAxisLabelFont.getFont();
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) this.getJasperObject()).getPlot(),
					"valueAxisLabelFont", isUnsetFont(font) ? null : font);
		} else if (plotValueAxisTickLabelFontKey.equals(key)) {
			JRFont font = plotValueAxisTickLabelFont.getFont();
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) this.getJasperObject()).getPlot(),
					"valueAxisTickLabelFont", isUnsetFont(font) ? null : font);
		} else if (plotXAxisLabelFontKey.equals(key)) {
			JRFont font = plotXAxisLabelFont.getFont();
			// The property names for the X, Y and time axes keep the casing of the plot accessors,
			// such as "XAxisLabelFont". Changing the case would point the accessor at a different
			// or nonexistent property.
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) this.getJasperObject()).getPlot(),
					"XAxisLabelFont", isUnsetFont(font) ? null : font);
		} else if (plotXAxisTickLabelFontKey.equals(key)) {
			JRFont font = plotXAxisTickLabelFont.getFont();
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) this.getJasperObject()).getPlot(),
					"XAxisTickLabelFont", isUnsetFont(font) ? null : font);
		} else if (plotYAxisLabelFontKey.equals(key)) {
			JRFont font = plotYAxisLabelFont.getFont();
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) this.getJasperObject()).getPlot(),
					"YAxisLabelFont", isUnsetFont(font) ? null : font);
		} else if (plotYAxisTickLabelFontKey.equals(key)) {
			JRFont font = plotYAxisTickLabelFont.getFont();
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) this.getJasperObject()).getPlot(),
					"YAxisTickLabelFont", isUnsetFont(font) ? null : font);
		} else if (plotTimeAxisLabelFontKey.equals(key)) {
			JRFont font = plotTimeAxisLabelFont.getFont();
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) this.getJasperObject()).getPlot(),
					"timeAxisLabelFont", isUnsetFont(font) ? null : font);
		} else if (plotTimeAxisTickLabelFontKey.equals(key)) {
			JRFont font = plotTimeAxisTickLabelFont.getFont();
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) this.getJasperObject()).getPlot(),
					"timeAxisTickLabelFont", isUnsetFont(font) ? null : font);
		} else if (plotCategoryAxisLabelColorKey.equals(key)) {
			Color oldValue = getCategoryAxisLabelColor();
			Color newValue = PropertyValues.toColor((RGB) value);
			// Axis colours go through the same name-based accessor as the axis fonts. The incoming
			// SWT RGB is first turned into an AWT Color by PropertyValues.toColor.
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) this.getJasperObject()).getPlot(),
					"categoryAxisLabelColor", newValue);
			this.propertyChangeSupport.firePropertyChange(plotCategoryAxisLabelColorKey,
					oldValue, newValue);
		} else if (plotCategoryAxisTickLabelColorKey.equals(key)) {
			Color oldValue = getCategoryAxisTickLabelColor();
			Color newValue = PropertyValues.toColor((RGB) value);
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) this.getJasperObject()).getPlot(),
					"categoryAxisTickLabelColor", newValue);
			this.propertyChangeSupport.firePropertyChange(
					plotCategoryAxisTickLabelColorKey, oldValue, newValue);
		} else if (plotCategoryAxisLineColorKey.equals(key)) {
			Color oldValue = getCategoryAxisLineColor();
			Color newValue = PropertyValues.toColor((RGB) value);
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) this.getJasperObject()).getPlot(),
					"categoryAxisLineColor", newValue);
			this.propertyChangeSupport.firePropertyChange(plotCategoryAxisLineColorKey,
					oldValue, newValue);
		} else if (plotCategoryAxisTickLabelMaskKey.equals(key)) {
			String oldValue = getCategoryAxisTickLabelMask();
			String newValue = PropertyValues.emptyToNull((String) value);
			// An empty mask becomes null through emptyToNull, so a cleared field stores "no mask"
			// rather than an empty pattern.
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) this.getJasperObject()).getPlot(),
					"categoryAxisTickLabelMask", newValue);
			this.propertyChangeSupport.firePropertyChange(
					plotCategoryAxisTickLabelMaskKey, oldValue, newValue);
		} else if (plotValueAxisLabelColorKey.equals(key)) {
			Color oldValue = getValueAxisLabelColor();
			Color newValue = PropertyValues.toColor((RGB) value);
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) this.getJasperObject()).getPlot(),
					"valueAxisLabelColor", newValue);
			this.propertyChangeSupport.firePropertyChange(plotValueAxisLabelColorKey,
					oldValue, newValue);
		} else if (plotValueAxisTickLabelColorKey.equals(key)) {
			Color oldValue = getValueAxisTickLabelColor();
			Color newValue = PropertyValues.toColor((RGB) value);
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) this.getJasperObject()).getPlot(),
					"valueAxisTickLabelColor", newValue);
			this.propertyChangeSupport.firePropertyChange(
					plotValueAxisTickLabelColorKey, oldValue, newValue);
		} else if (plotValueAxisLineColorKey.equals(key)) {
			Color oldValue = getValueAxisLineColor();
			Color newValue = PropertyValues.toColor((RGB) value);
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) this.getJasperObject()).getPlot(),
					"valueAxisLineColor", newValue);
			this.propertyChangeSupport.firePropertyChange(plotValueAxisLineColorKey,
					oldValue, newValue);
		} else if ("plotValueAxisTickLabelMask".equals(key)) {
			String oldValue = getValueAxisTickLabelMask();
			String newValue = PropertyValues.emptyToNull((String) value);
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) this.getJasperObject()).getPlot(),
					"valueAxisTickLabelMask", newValue);
			this.propertyChangeSupport.firePropertyChange(
					"plotValueAxisTickLabelMask", oldValue, newValue);
		} else if (plotXAxisLabelColorKey.equals(key)) {
			Color oldValue = getXAxisLabelColor();
			Color newValue = PropertyValues.toColor((RGB) value);
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) this.getJasperObject()).getPlot(),
					"XAxisLabelColor", newValue);
			this.propertyChangeSupport.firePropertyChange(plotXAxisLabelColorKey,
					oldValue, newValue);
		} else if (plotXAxisTickLabelColorKey.equals(key)) {
			Color oldValue = getXAxisTickLabelColor();
			Color newValue = PropertyValues.toColor((RGB) value);
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) this.getJasperObject()).getPlot(),
					"XAxisTickLabelColor", newValue);
			this
					.propertyChangeSupport.firePropertyChange(
							plotXAxisTickLabelColorKey, oldValue, newValue);
		} else if (plotXAxisLineColorKey.equals(key)) {
			Color oldValue = getXAxisLineColor();
			Color newValue = PropertyValues.toColor((RGB) value);
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) this.getJasperObject()).getPlot(),
					"XAxisLineColor", newValue);
			this.propertyChangeSupport.firePropertyChange(plotXAxisLineColorKey,
					oldValue, newValue);
		} else if (plotXAxisTickLabelMaskKey.equals(key)) {
			String oldValue = getXAxisTickLabelMask();
			String newValue = PropertyValues.emptyToNull((String) value);
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) this.getJasperObject()).getPlot(),
					"XAxisTickLabelMask", newValue);
			this.propertyChangeSupport.firePropertyChange(plotXAxisTickLabelMaskKey,
					oldValue, newValue);
		} else if (plotYAxisLabelColorKey.equals(key)) {
			Color oldValue = getYAxisLabelColor();
			Color newValue = PropertyValues.toColor((RGB) value);
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) this.getJasperObject()).getPlot(),
					"YAxisLabelColor", newValue);
			this.propertyChangeSupport.firePropertyChange(plotYAxisLabelColorKey,
					oldValue, newValue);
		} else if (plotYAxisTickLabelColorKey.equals(key)) {
			Color oldValue = getYAxisTickLabelColor();
			Color newValue = PropertyValues.toColor((RGB) value);
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) this.getJasperObject()).getPlot(),
					"YAxisTickLabelColor", newValue);
			this
					.propertyChangeSupport.firePropertyChange(
							plotYAxisTickLabelColorKey, oldValue, newValue);
		} else if (plotYAxisLineColorKey.equals(key)) {
			Color oldValue = getYAxisLineColor();
			Color newValue = PropertyValues.toColor((RGB) value);
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) this.getJasperObject()).getPlot(),
					"YAxisLineColor", newValue);
			this.propertyChangeSupport.firePropertyChange(plotYAxisLineColorKey,
					oldValue, newValue);
		} else if ("plotYAxisTickLabelMask".equals(key)) {
			// The event name here is the literal key string, so listeners must match it exactly.
			String oldValue = getYAxisTickLabelMask();
			String newValue = PropertyValues.emptyToNull((String) value);
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) this.getJasperObject()).getPlot(),
					"YAxisTickLabelMask", newValue);
			this.propertyChangeSupport.firePropertyChange("plotYAxisTickLabelMask",
					oldValue, newValue);
		} else if (plotTimeAxisLabelColorKey.equals(key)) {
			Color oldValue = getTimeAxisLabelColor();
			Color newValue = PropertyValues.toColor((RGB) value);
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) this.getJasperObject()).getPlot(),
					"timeAxisLabelColor", newValue);
			this.propertyChangeSupport.firePropertyChange(plotTimeAxisLabelColorKey,
					oldValue, newValue);
		} else if (plotTimeAxisTickLabelColorKey.equals(key)) {
			Color oldValue = getTimeAxisTickLabelColor();
			Color newValue = PropertyValues.toColor((RGB) value);
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) this.getJasperObject()).getPlot(),
					"timeAxisTickLabelColor", newValue);
			this.propertyChangeSupport.firePropertyChange(
					plotTimeAxisTickLabelColorKey, oldValue, newValue);
		} else if (plotTimeAxisLineColorKey.equals(key)) {
			Color oldValue = getTimeAxisLineColor();
			Color newValue = PropertyValues.toColor((RGB) value);
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) this.getJasperObject()).getPlot(),
					"timeAxisLineColor", newValue);
			this.propertyChangeSupport.firePropertyChange(plotTimeAxisLineColorKey,
					oldValue, newValue);
		} else if (plotTimeAxisTickLabelMaskKey.equals(key)) {
			String oldValue = this.getTimeAxisTickLabelMask();
			String newValue = PropertyValues.emptyToNull((String) value);
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) this.getJasperObject()).getPlot(),
					"timeAxisTickLabelMask", newValue);
			this.propertyChangeSupport.firePropertyChange(
					plotTimeAxisTickLabelMaskKey, oldValue, newValue);
		} else if ("plotBackcolor".equals(key)) {	
			Color oldValue = getTitleColor2();
			Color newValue = PropertyValues.toColor((RGB)value);
			((JRBaseChartPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setBackcolor(newValue);
			this.propertyChangeSupport.firePropertyChange("plotBackcolor", oldValue, newValue);
		} else if ("plotBackgroundAlpha".equals(key)) {	
			float oldValue = getPlotBackgroundAlpha();
			// The alpha comes in as text and is parsed with PropertyValues.toFloat. Both floats
			// are boxed because the event takes objects.
			float newValue = PropertyValues.toFloat((String)value);
			((JRBaseChartPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setBackgroundAlpha(newValue);
			this.propertyChangeSupport.firePropertyChange("plotBackgroundAlpha", new Float(oldValue), new Float(newValue));
		} else if ("plotForegroundAlpha".equals(key)) {	
			float oldValue = getPlotForegroundAlpha();
			float newValue = PropertyValues.toFloat((String)value);
			((JRBaseChartPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setForegroundAlpha(newValue);
			this.propertyChangeSupport.firePropertyChange("plotForegroundAlpha", new Float(oldValue), new Float(newValue));
		} else if ("plotOrientation".equals(key)) {
			byte oldValue = getPlotOrientation();
			// Same +1 shift as the other list choices. A stored value of 1 (list index 0) selects
			// HORIZONTAL, and any other value selects VERTICAL. The event carries the shifted
			// byte, not the PlotOrientation.
			byte newValue = (byte)(1 + ((Integer)value).intValue());
			((JRBaseChartPlot) ((JRDesignChart) this.getJasperObject()).getPlot())
					.setOrientation(newValue == 1 ? PlotOrientation.HORIZONTAL : PlotOrientation.VERTICAL);
			this.propertyChangeSupport.firePropertyChange("plotOrientation", oldValue, newValue);
		} else if ("plotLabelRotation".equals(key)) {	
			double oldValue = getPlotLabelRotation();
			// The label rotation is parsed from text as a double and boxed for the event.
			double newValue = PropertyValues.toDouble((String)value);
			((JRBaseChartPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setLabelRotation(newValue);
			this.propertyChangeSupport.firePropertyChange("plotLabelRotation", new Double(oldValue), new Double(newValue));
		} else if ("plotAreaCategoryAxisLabelExpression".equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getAreaCategoryAxisLabelExpression();
			// Axis label expressions are typed as Comparable, which is broader than the String
			// used for titles.
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, Comparable.class.getName());
			((JRDesignAreaPlot) ((JRDesignChart) this.getJasperObject()).getPlot())
					.setCategoryAxisLabelExpression(newExpression);
			this.propertyChangeSupport.firePropertyChange("plotAreaCategoryAxisLabelExpression",
					oldExpression, newExpression);
		} else if ("plotAreaValueAxisLabelExpression".equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getAreaValueAxisLabelExpression();
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, Comparable.class.getName());
			((JRDesignAreaPlot) ((JRDesignChart) this.getJasperObject()).getPlot())
					.setValueAxisLabelExpression(newExpression);
			this.propertyChangeSupport.firePropertyChange("plotAreaValueAxisLabelExpression",
					oldExpression, newExpression);
		} else if ("plotBar3DCategoryAxisLabelExpression".equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getBar3DCategoryAxisLabelExpression();
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, Comparable.class.getName());
			((JRDesignBar3DPlot) ((JRDesignChart) this.getJasperObject()).getPlot())
					.setCategoryAxisLabelExpression(newExpression);
			this.propertyChangeSupport.firePropertyChange("plotBar3DCategoryAxisLabelExpression",
					oldExpression, newExpression);
		} else if ("plotBar3DValueAxisLabelExpression".equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getBar3DValueAxisLabelExpression();
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, Comparable.class.getName());
			((JRDesignBar3DPlot) ((JRDesignChart) this.getJasperObject()).getPlot())
					.setValueAxisLabelExpression(newExpression);
			this.propertyChangeSupport.firePropertyChange("plotBar3DValueAxisLabelExpression",
					oldExpression, newExpression);
		} else if ("plotBar3DXOffset".equals(key)) {	
			double oldValue = getBar3DXOffset();
			// The 3D X and Y offsets are parsed from text as doubles and boxed for the event.
			double newValue = PropertyValues.toDouble((String)value);
			((JRDesignBar3DPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setXOffset(newValue);
			this.propertyChangeSupport.firePropertyChange("plotBar3DXOffset", new Double(oldValue), new Double(newValue));
		} else if ("plotBar3DYOffset".equals(key)) {	
			double oldValue = getBar3DYOffset();
			double newValue = PropertyValues.toDouble((String)value);
			((JRDesignBar3DPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setYOffset(newValue);
			this.propertyChangeSupport.firePropertyChange("plotBar3DYOffset", new Double(oldValue), new Double(newValue));
		} else if ("plotBar3DShowLabels".equals(key)) {		
			boolean oldValue = isBar3DShowLabels();
			boolean newValue = PropertyValues.toBoolean((Integer)value);
			((JRDesignBar3DPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setShowLabels(newValue);
			this.propertyChangeSupport.firePropertyChange("plotBar3DShowLabels", oldValue, newValue);
		} else if ("plotBarCategoryAxisLabelExpression".equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getBarCategoryAxisLabelExpression();
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, Comparable.class.getName());
			((JRDesignBarPlot) ((JRDesignChart) this.getJasperObject()).getPlot())
					.setCategoryAxisLabelExpression(newExpression);
			this.propertyChangeSupport.firePropertyChange("plotBarCategoryAxisLabelExpression",
					oldExpression, newExpression);
		} else if ("plotBarValueAxisLabelExpression".equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getBarValueAxisLabelExpression();
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, Comparable.class.getName());
			((JRDesignBarPlot) ((JRDesignChart) this.getJasperObject()).getPlot())
					.setValueAxisLabelExpression(newExpression);
			this.propertyChangeSupport.firePropertyChange("plotBarValueAxisLabelExpression",
					oldExpression, newExpression);
		} else if ("plotBarShowTickMarks".equals(key)) {		
			boolean oldValue = isBarShowTickMarks();
			boolean newValue = PropertyValues.toBoolean((Integer)value);
			((JRDesignBarPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setShowTickMarks(newValue);
			this.propertyChangeSupport.firePropertyChange("plotBarShowTickMarks", oldValue, newValue);
		} else if ("plotBarShowTickLabels".equals(key)) {		
			boolean oldValue = isBarShowTickLabels();
			boolean newValue = PropertyValues.toBoolean((Integer)value);
			((JRDesignBarPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setShowTickLabels(newValue);
			this.propertyChangeSupport.firePropertyChange("plotBarShowTickLabels", oldValue, newValue);
		} else if ("plotBarShowLabels".equals(key)) {		
			boolean oldValue = isBarPlotShowLabels();
			boolean newValue = PropertyValues.toBoolean((Integer)value);
			((JRDesignBarPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setShowLabels(newValue);
			this.propertyChangeSupport.firePropertyChange("plotBarShowLabels", oldValue, newValue);
		} else if ("plotBubbleScaleType".equals(key)) {
			int oldValue = getBubblePlotScaleType();
			// The scale type is taken from the index as it stands, with no +1 shift. The old value
			// is read as an int, so the event's old and new values are of different boxed types.
			byte newValue = (byte) ((Integer)value).intValue();
			((JRDesignBubblePlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setScaleType(newValue);
			this.propertyChangeSupport.firePropertyChange("plotBubbleScaleType", oldValue, newValue);
		} else if ("plotBubbleXAxisLabelExpression".equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getBubblePlotXAxisLabelExpression();
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, Comparable.class.getName());
			((JRDesignBubblePlot) ((JRDesignChart) this.getJasperObject()).getPlot())
					.setXAxisLabelExpression(newExpression);
			this.propertyChangeSupport.firePropertyChange("plotBubbleXAxisLabelExpression",
					oldExpression, newExpression);
		} else if ("plotBubbleYAxisLabelExpression".equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getBubblePlotYAxisLabelExpression();
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, Comparable.class.getName());
			((JRDesignBubblePlot) ((JRDesignChart) this.getJasperObject()).getPlot())
					.setYAxisLabelExpression(newExpression);
			this.propertyChangeSupport.firePropertyChange("plotBubbleYAxisLabelExpression",
					oldExpression, newExpression);
		} else if ("plotCandlestickShowVolume".equals(key)) {		
			boolean oldValue = isCandlestickPlotShowVolume();
			boolean newValue = PropertyValues.toBoolean((Integer)value);
			((JRDesignCandlestickPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setShowVolume(newValue);
			this.propertyChangeSupport.firePropertyChange("plotCandlestickShowVolume", oldValue, newValue);
		} else if ("plotCandlestickTimeAxisLabelExpression".equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getCandlestickPlotTimeAxisLabelExpression();
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, Comparable.class.getName());
			((JRDesignCandlestickPlot) ((JRDesignChart) this.getJasperObject()).getPlot())
					.setTimeAxisLabelExpression(newExpression);
			this.propertyChangeSupport.firePropertyChange("plotCandlestickTimeAxisLabelExpression",
					oldExpression, newExpression);
		} else if ("plotCandlestickValueAxisLabelExpression".equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getCandlestickPlotValueAxisLabelExpression();
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, Comparable.class.getName());
			((JRDesignCandlestickPlot) ((JRDesignChart) this.getJasperObject()).getPlot())
					.setValueAxisLabelExpression(newExpression);
			this.propertyChangeSupport.firePropertyChange("plotCandlestickValueAxisLabelExpression",
					oldExpression, newExpression);
		} else if ("plotHighlowTimeAxisLabelExpression".equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getHighLowPlotTimeAxisLabelExpression();
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, Comparable.class.getName());
			((JRDesignHighLowPlot) ((JRDesignChart) this.getJasperObject()).getPlot())
					.setTimeAxisLabelExpression(newExpression);
			this.propertyChangeSupport.firePropertyChange("plotHighlowTimeAxisLabelExpression",
					oldExpression, newExpression);
		} else if ("plotHighlowValueAxisLabelExpression".equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getHighLowPlotValueAxisLabelExpression();
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, Comparable.class.getName());
			((JRDesignHighLowPlot) ((JRDesignChart) this.getJasperObject()).getPlot())
					.setValueAxisLabelExpression(newExpression);
			this.propertyChangeSupport.firePropertyChange("plotHighlowValueAxisLabelExpression",
					oldExpression, newExpression);
		} else if ("plotHighlowShowOpenTicks".equals(key)) {		
			boolean oldValue = isHighLowPlotShowOpenTicks();
			boolean newValue = PropertyValues.toBoolean((Integer)value);
			((JRDesignHighLowPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setShowOpenTicks(newValue);
			this.propertyChangeSupport.firePropertyChange("plotHighlowShowOpenTicks", oldValue, newValue);
		} else if ("plotHighlowShowCloseTicks".equals(key)) {		
			boolean oldValue = isHighLowPlotShowCloseTicks();
			boolean newValue = PropertyValues.toBoolean((Integer)value);
			((JRDesignHighLowPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setShowCloseTicks(newValue);
			this.propertyChangeSupport.firePropertyChange("plotHighlowShowCloseTicks", oldValue, newValue);
		} else if ("plotLineCategoryAxisLabelExpression".equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getLinePlotCategoryAxisLabelExpression();
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, Comparable.class.getName());
			((JRDesignLinePlot) ((JRDesignChart) this.getJasperObject()).getPlot())
					.setCategoryAxisLabelExpression(newExpression);
			this.propertyChangeSupport.firePropertyChange("plotLineCategoryAxisLabelExpression",
					oldExpression, newExpression);
		} else if ("plotLineValueAxisLabelExpression".equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getLinePlotValueAxisLabelExpression();
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, Comparable.class.getName());
			((JRDesignLinePlot) ((JRDesignChart) this.getJasperObject()).getPlot())
					.setValueAxisLabelExpression(newExpression);
			this.propertyChangeSupport.firePropertyChange("plotLineValueAxisLabelExpression",
					oldExpression, newExpression);
		} else if ("plotLineShowLines".equals(key)) {		
			boolean oldValue = isLinePlotShowLines();
			boolean newValue = PropertyValues.toBoolean((Integer)value);
			((JRDesignLinePlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setShowLines(newValue);
			this.propertyChangeSupport.firePropertyChange("plotLineShowLines", oldValue, newValue);
		} else if ("plotLineShowShapes".equals(key)) {		
			boolean oldValue = isLinePlotShowShapes();
			boolean newValue = PropertyValues.toBoolean((Integer)value);
			((JRDesignLinePlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setShowShapes(newValue);
			this.propertyChangeSupport.firePropertyChange("plotLineShowShapes", oldValue, newValue);
		} else if ("plotPie3DDepthFactor".equals(key)) {	
			double oldValue = getPie3DPlotDepthFactor();
			// The pie depth factor is parsed from text as a double.
			double newValue = PropertyValues.toDouble((String)value);
			((JRDesignPie3DPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setDepthFactor(newValue);
			this.propertyChangeSupport.firePropertyChange("plotPie3DDepthFactor", new Double(oldValue), new Double(newValue));
		} else if ("plotPie3DCircular".equals(key)) {		
			boolean oldValue = isPie3DPlotCircular();
			boolean newValue = PropertyValues.toBoolean((Integer)value);
			((JRDesignPie3DPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setCircular(newValue);
			this.propertyChangeSupport.firePropertyChange("plotPie3DCircular", oldValue, newValue);
		} else if ("plotPie3DLabelFormat".equals(key)) {	
			String oldValue = getPie3DPlotLabelFormat();
			// Pie label formats treat empty text as null, so clearing the field removes the
			// format.
			String newValue = PropertyValues.emptyToNull((String)value);
			((JRDesignPie3DPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setLabelFormat(newValue);
			this.propertyChangeSupport.firePropertyChange("plotPie3DLabelFormat",
					oldValue, newValue);
		} else if ("plotPie3DLegendLabelFormat".equals(key)) {	
			String oldValue = getPie3DPlotLegendLabelFormat();
			String newValue = PropertyValues.emptyToNull((String)value);
			((JRDesignPie3DPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setLegendLabelFormat(newValue);
			this.propertyChangeSupport.firePropertyChange("plotPie3DLegendLabelFormat",
					oldValue, newValue);
		} else if ("plotPieCircular".equals(key)) {		
			boolean oldValue = isPiePlotCircular();
			boolean newValue = PropertyValues.toBoolean((Integer)value);
			((JRDesignPiePlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setCircular(newValue);
			this.propertyChangeSupport.firePropertyChange("plotPieCircular", oldValue, newValue);
		} else if ("plotPieLabelFormat".equals(key)) {	
			String oldValue = getPiePlotLabelFormat();
			String newValue = PropertyValues.emptyToNull((String)value);
			((JRDesignPiePlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setLabelFormat(newValue);
			this.propertyChangeSupport.firePropertyChange("plotPieLabelFormat",
					oldValue, newValue);
		} else if ("plotPieLegendLabelFormat".equals(key)) {	
			String oldValue = getPiePlotLegendLabelFormat();
			String newValue = PropertyValues.emptyToNull((String)value);
			((JRDesignPiePlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setLegendLabelFormat(newValue);
			this.propertyChangeSupport.firePropertyChange("plotPieLegendLabelFormat",
					oldValue, newValue);
		} else if ("plotScatterXAxisLabelExpression".equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getScatterPlotXAxisLabelExpression();
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, Comparable.class.getName());
			((JRDesignScatterPlot) ((JRDesignChart) this.getJasperObject()).getPlot())
					.setXAxisLabelExpression(newExpression);
			this.propertyChangeSupport.firePropertyChange("plotScatterXAxisLabelExpression",
					oldExpression, newExpression);
		} else if ("plotScatterYAxisLabelExpression".equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getScatterPlotYAxisLabelExpression();
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, Comparable.class.getName());
			((JRDesignScatterPlot) ((JRDesignChart) this.getJasperObject()).getPlot())
					.setYAxisLabelExpression(newExpression);
			this.propertyChangeSupport.firePropertyChange("plotScatterYAxisLabelExpression",
					oldExpression, newExpression);
		} else if ("plotScatterShowLines".equals(key)) {		
			boolean oldValue = isScatterPlotShowLines();
			boolean newValue = PropertyValues.toBoolean((Integer)value);
			((JRDesignScatterPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setShowLines(newValue);
			this.propertyChangeSupport.firePropertyChange("plotScatterShowLines", oldValue, newValue);
		} else if ("plotScatterShowShapes".equals(key)) {		
			boolean oldValue = isScatterPlotShowShapes();
			boolean newValue = PropertyValues.toBoolean((Integer)value);
			((JRDesignScatterPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setShowShapes(newValue);
			this.propertyChangeSupport.firePropertyChange("plotScatterShowShapes", oldValue, newValue);
		} else if ("plotTimeseriesTimeAxisLabelExpression".equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getTimeSeriesPlotTimeAxisLabelExpression();
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, Comparable.class.getName());
			((JRDesignTimeSeriesPlot) ((JRDesignChart) this.getJasperObject()).getPlot())
					.setTimeAxisLabelExpression(newExpression);
			this.propertyChangeSupport.firePropertyChange("plotTimeseriesTimeAxisLabelExpression",
					oldExpression, newExpression);
		} else if ("plotTimeseriesValueAxisLabelExpression".equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getTimeSeriesPlotValueAxisLabelExpression();
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, Comparable.class.getName());
			((JRDesignTimeSeriesPlot) ((JRDesignChart) this.getJasperObject()).getPlot())
					.setValueAxisLabelExpression(newExpression);
			this.propertyChangeSupport.firePropertyChange("plotTimeseriesValueAxisLabelExpression",
					oldExpression, newExpression);
		} else if ("plotTimeseriesShowLines".equals(key)) {		
			boolean oldValue = isTimeSeriesPlotShowLines();
			boolean newValue = PropertyValues.toBoolean((Integer)value);
			((JRDesignTimeSeriesPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setShowLines(newValue);
			this.propertyChangeSupport.firePropertyChange("plotTimeseriesShowLines", oldValue, newValue);
		} else if ("plotTimeseriesShowShapes".equals(key)) {		
			boolean oldValue = isTimeSeriesPlotShowShapes();
			boolean newValue = PropertyValues.toBoolean((Integer)value);
			((JRDesignTimeSeriesPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setShowShapes(newValue);
			this.propertyChangeSupport.firePropertyChange("plotTimeseriesShowShapes", oldValue, newValue);
		} else if ("plotMeterShape".equals(key)) {
			byte oldValue = getMeterShape();
			// The list index is used as the shape byte with no +1 offset, unlike evaluation time
			// or title position. byteValue keeps only the low eight bits of the Integer.
			byte newValue = ((Integer)value).byteValue();
			// JRDesignMeterPlot.setShape declares JRException, but this override cannot throw
			// checked exceptions, so the error is wrapped in ChainedRuntimeException. If the call
			// throws, no change event is fired.
			try {
				((JRDesignMeterPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setShape(newValue);
			} catch (JRException e) {
				throw new ChainedRuntimeException(e);
			}
			this.propertyChangeSupport.firePropertyChange("plotMeterShape", oldValue, newValue);
		} else if ("plotMeterAngle".equals(key)) {
			int oldValue = getMeterAngle2();
			// The meter angle arrives as text and is parsed with PropertyValues.toInt.
			int newValue = PropertyValues.toInt((String)value);
			((JRDesignMeterPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setMeterAngle(newValue);
			this.propertyChangeSupport.firePropertyChange("plotMeterAngle", oldValue, newValue);
		} else if ("plotMeterUnits".equals(key)) {
			String oldValue = this.getMeterUnits();
			String newValue = PropertyValues.emptyToNull((String)value);
			((JRDesignMeterPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setUnits(newValue);
			this.propertyChangeSupport.firePropertyChange("plotMeterUnits", oldValue, newValue);
		} else if ("plotMeterTickInterval".equals(key)) {
			double oldValue = this.getMeterTickInterval();
			// The tick interval is parsed as a double and boxed for the event.
			double newValue = PropertyValues.toDouble((String)value);
			((JRDesignMeterPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setTickInterval(newValue);
			this.propertyChangeSupport.firePropertyChange("plotMeterTickInterval", new Double(oldValue), new Double(newValue));
		} else if ("plotMeterMeterColor".equals(key)) {
			Color oldValue = this.getMeterBackgroundColor2();
			Color newValue = PropertyValues.toColor((RGB)value);
			((JRDesignMeterPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setMeterBackgroundColor(newValue);
			this.propertyChangeSupport.firePropertyChange("plotMeterMeterColor", oldValue, newValue);
		} else if ("plotMeterNeedleColor".equals(key)) {
			Color oldValue = this.getMeterNeedleColor();
			Color newValue = PropertyValues.toColor((RGB)value);
			((JRDesignMeterPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setNeedleColor(newValue);
			this.propertyChangeSupport.firePropertyChange("plotMeterNeedleColor", oldValue, newValue);
		} else if ("plotMeterTickColor".equals(key)) {
			Color oldValue = this.getMeterTickColor();
			Color newValue = PropertyValues.toColor((RGB)value);
			((JRDesignMeterPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setTickColor(newValue);
			this.propertyChangeSupport.firePropertyChange("plotMeterTickColor", oldValue, newValue);
		} else if ("plotMeterValueDisplayColor".equals(key)) {
			// The colour is set on the meter's value display, cast to JRDesignValueDisplay. This
			// assumes the plot already has a value display.
			Color oldValue = this.getMeterValueDisplayColor();
			Color newValue = PropertyValues.toColor((RGB)value);
			((JRDesignValueDisplay) ((JRDesignMeterPlot) ((JRDesignChart) this.getJasperObject()).getPlot())
					.getValueDisplay()).setColor(newValue);
			this.propertyChangeSupport.firePropertyChange("plotMeterValueDisplayColor", oldValue, newValue);
		} else if ("plotMeterValueDisplayMask".equals(key)) {
			String oldValue = this.getMeterValueDisplayMask();
			String newValue = PropertyValues.emptyToNull((String)value);
			((JRDesignValueDisplay) ((JRDesignMeterPlot) ((JRDesignChart) this.getJasperObject()).getPlot())
					.getValueDisplay()).setMask(newValue);
			this.propertyChangeSupport.firePropertyChange("plotMeterValueDisplayMask", oldValue, newValue);
		} else if ("plotMeterDataLowExpression".equals(key)) {
			String expressionSource = (String) value;
			// The meter data range is changed in place and is never created on demand, unlike the
			// thermometer low and medium ranges. Its bounds are compiled as Number expressions.
			JRExpression oldExpression = this.getMeterDataLowExpression();
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, Number.class.getName());
			((JRDesignDataRange) ((JRDesignMeterPlot) ((JRDesignChart) this.getJasperObject()).getPlot())
					.getDataRange()).setLowExpression(newExpression);
			this.propertyChangeSupport.firePropertyChange("plotMeterDataLowExpression",
					oldExpression, newExpression);
		} else if ("plotMeterDataHighExpression".equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getMeterDataHighExpression();
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, Number.class.getName());
			((JRDesignDataRange) ((JRDesignMeterPlot) ((JRDesignChart) this.getJasperObject()).getPlot())
					.getDataRange()).setHighExpression(newExpression);
			this.propertyChangeSupport.firePropertyChange("plotMeterDataHighExpression",
					oldExpression, newExpression);
		} else if ("plotMeterValueDisplayFont".equals(key)) {
			// The meter value-display font is read from the chartFont holder. Like the other
			// fonts, it fires no event.
			JRFont font = chartFont.getFont();
			((JRDesignValueDisplay) ((JRDesignMeterPlot) ((JRDesignChart) this.getJasperObject()).getPlot())
					.getValueDisplay()).setFont(isUnsetFont(font) ? null : font);
		} else if ("plotThermometerValueLocation".equals(key)) {
			byte oldValue = getThermometerValueLocation();
			// Like the meter shape, the index goes straight into the byte with no offset.
			byte newValue = ((Integer)value).byteValue();
			((JRDesignThermometerPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setValueLocation(newValue);
			this.propertyChangeSupport.firePropertyChange("plotThermometerValueLocation", oldValue, newValue);
		} else if ("plotThermometerShowValueLines".equals(key)) {
			boolean oldValue = isThermometerShowValueLines();
			boolean newValue = PropertyValues.toBoolean((Integer)value);
			((JRDesignThermometerPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setShowValueLines(newValue);
			this.propertyChangeSupport.firePropertyChange("plotThermometerShowValueLines", oldValue, newValue);
		} else if ("plotThermometerMercuryColor".equals(key)) {
			Color oldValue = getThermometerMercuryColor();
			Color newValue = PropertyValues.toColor((RGB)value);
			((JRDesignThermometerPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setMercuryColor(newValue);
			this.propertyChangeSupport.firePropertyChange("plotThermometerMercuryColor", oldValue, newValue);
		} else if ("plotThermometerValueDisplayColor".equals(key)) {
			Color oldValue = getThermometerValueDisplayColor();
			Color newValue = PropertyValues.toColor((RGB)value);
			((JRDesignValueDisplay) ((JRDesignThermometerPlot) ((JRDesignChart) this.getJasperObject()).getPlot())
					.getValueDisplay()).setColor(newValue);
			this.propertyChangeSupport.firePropertyChange("plotThermometerValueDisplayColor", oldValue, newValue);
		} else if ("plotThermometerValueDisplayMask".equals(key)) {
			String oldValue = getThermometerValueDisplayMask();
			String newValue = PropertyValues.emptyToNull((String)value);
			((JRDesignValueDisplay) ((JRDesignThermometerPlot) ((JRDesignChart) this.getJasperObject()).getPlot())
					.getValueDisplay()).setMask(newValue);
			this.propertyChangeSupport.firePropertyChange("plotThermometerValueDisplayMask", oldValue, newValue);
		} else if ("plotThermometerValueDisplayFont".equals(key)) {
			// The thermometer value-display font comes from the fifteenthProperty holder. An unset
			// font is stored as null.
			JRFont font = fifteenthProperty.getFont();
			((JRDesignValueDisplay) ((JRDesignThermometerPlot) ((JRDesignChart) this.getJasperObject()).getPlot())
					.getValueDisplay()).setFont(isUnsetFont(font) ? null : font);
		} else if ("plotThermometerDataRangeLowExpression".equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getThermometerDataLowExpression();
			// The thermometer data range bounds are Number expressions set on the existing data
			// range. That range is never replaced here.
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, Number.class.getName());
			((JRDesignDataRange) ((JRDesignThermometerPlot) ((JRDesignChart) this.getJasperObject()).getPlot())
					.getDataRange()).setLowExpression(newExpression);
			this.propertyChangeSupport.firePropertyChange("plotThermometerDataRangeLowExpression",
					oldExpression, newExpression);
		} else if ("plotThermometerDataRangeHighExpression".equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getThermometerDataHighExpression();
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, Number.class.getName());
			((JRDesignDataRange) ((JRDesignThermometerPlot) ((JRDesignChart) this.getJasperObject()).getPlot())
					.getDataRange()).setHighExpression(newExpression);
			this.propertyChangeSupport.firePropertyChange("plotThermometerDataRangeHighExpression",
					oldExpression, newExpression);
		} else if ("plotThermometerLowRangeLowExpression".equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getThermometerLowRangeLowExpression();
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, Number.class.getName());
			// The low range is created on demand. A chart with no low range gets a new
			// JRDesignDataRange, which gives the first end to be set a place to live. If a range
			// already exists, its high expression is kept unchanged.
			JRDesignDataRange range = (JRDesignDataRange)
				((JRDesignThermometerPlot)((JRDesignChart)this.getJasperObject()).getPlot()).getLowRange();
			if (range == null) {
				range = new JRDesignDataRange(null);
			}
			range.setLowExpression(newExpression);
			// A range with neither a low nor a high expression is set back to null, so the plot
			// only holds a low range when at least one end is set. The test must come after the
			// set call. Testing first would keep a range whose last expression was just cleared.
			if (range.getLowExpression() == null && range.getHighExpression() == null) {
				range = null;
			}
			((JRDesignThermometerPlot)((JRDesignChart)this.getJasperObject()).getPlot()).setLowRange(range);
			this.propertyChangeSupport.firePropertyChange("plotThermometerLowRangeLowExpression",
					oldExpression, newExpression);
		} else if ("plotThermometerLowRangeHighExpression".equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getThermometerLowRangeHighExpression();
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, Number.class.getName());
			// Same on-demand rule as the low-range low end. An existing low expression is kept,
			// and a new range starts empty.
			JRDesignDataRange range = (JRDesignDataRange)
				((JRDesignThermometerPlot)((JRDesignChart)this.getJasperObject()).getPlot()).getLowRange();
			if (range == null) {
				range = new JRDesignDataRange(null);
			}
			range.setHighExpression(newExpression);
			// Drops the range when clearing the high end leaves both ends empty. This keeps the
			// rule that a stored range always has at least one expression.
			if (range.getLowExpression() == null && range.getHighExpression() == null) {
				range = null;
			}
			((JRDesignThermometerPlot)((JRDesignChart)this.getJasperObject()).getPlot()).setLowRange(range);
			this.propertyChangeSupport.firePropertyChange("plotThermometerLowRangeHighExpression",
					oldExpression, newExpression);
		} else if ("plotThermometerMediumRangeLowExpression".equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getThermometerMediumRangeLowExpression();
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, Number.class.getName());
			// The medium range follows the same create-then-prune rule as the low range. It is
			// created only when missing, and its high expression is left as found.
			JRDesignDataRange range = (JRDesignDataRange)
				((JRDesignThermometerPlot)((JRDesignChart)this.getJasperObject()).getPlot()).getMediumRange();
			if (range == null) {
				range = new JRDesignDataRange(null);
			}
			range.setLowExpression(newExpression);
			// The medium range is set to null once both of its ends are empty. The check runs
			// after the new low expression is applied.
			if (range.getLowExpression() == null && range.getHighExpression() == null) {
				range = null;
			}
			((JRDesignThermometerPlot)((JRDesignChart)this.getJasperObject()).getPlot()).setMediumRange(range);
			this.propertyChangeSupport.firePropertyChange("plotThermometerMediumRangeLowExpression",
					oldExpression, newExpression);
		} else if ("plotThermometerMediumRangeHighExpression".equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getThermometerMediumRangeHighExpression();
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, Number.class.getName());
			// Creates a medium range if there is none, so the high end can be stored even while
			// the low end is unset.
			JRDesignDataRange range = (JRDesignDataRange)
				((JRDesignThermometerPlot)((JRDesignChart)this.getJasperObject()).getPlot()).getMediumRange();
			if (range == null) {
				range = new JRDesignDataRange(null);
			}
			range.setHighExpression(newExpression);
			// After the high end changes, a medium range with no expressions at all is discarded
			// rather than stored.
			if (range.getLowExpression() == null && range.getHighExpression() == null) {
				range = null;
			}
			((JRDesignThermometerPlot)((JRDesignChart)this.getJasperObject()).getPlot()).setMediumRange(range);
			this.propertyChangeSupport.firePropertyChange("plotThermometerMediumRangeHighExpression",
					oldExpression, newExpression);
		} else if ("plotThermometerHighRangeLowExpression".equals(key)) {
			String expressionSource = (String) value;
			// The source text becomes a Number expression here. Storing it, and any event, is left
			// to setThermometerHighRangeLowExpression.
			this.setThermometerHighRangeLowExpression(PropertyValues.toExpression(
					expressionSource, Number.class.getName()));
		} else if ("plotThermometerHighRangeHighExpression".equals(key)) {
			// As with the high range's low end, this branch only converts the text.
			// setThermometerHighRangeHighExpression does the rest.
			String expressionSource = (String) value;
			this.setThermometerHighRangeHighExpression(PropertyValues.toExpression(
					expressionSource, Number.class.getName()));
		} else {
			// Any key not matched above is handed to ElementPart, so this chain only needs to
			// handle chart-specific keys.
			super.setPropertyValue(key, value);
		}
	}

}
