package com.elsanex.designer;

import java.awt.Color;
import net.sf.jasperreports.charts.JRBarPlot;
import net.sf.jasperreports.charts.JRBubblePlot;
import net.sf.jasperreports.charts.JRCandlestickPlot;
import net.sf.jasperreports.charts.JRHighLowPlot;
import net.sf.jasperreports.charts.JRLinePlot;
import net.sf.jasperreports.charts.JRPie3DPlot;
import net.sf.jasperreports.charts.JRPiePlot;
import net.sf.jasperreports.charts.JRScatterPlot;
import net.sf.jasperreports.charts.JRTimeSeriesPlot;
import net.sf.jasperreports.charts.design.JRDesignBubblePlot;
import net.sf.jasperreports.charts.design.JRDesignCandlestickPlot;
import net.sf.jasperreports.charts.design.JRDesignHighLowPlot;
import net.sf.jasperreports.charts.design.JRDesignLinePlot;
import net.sf.jasperreports.charts.design.JRDesignPie3DPlot;
import net.sf.jasperreports.charts.design.JRDesignPiePlot;
import net.sf.jasperreports.charts.design.JRDesignScatterPlot;
import net.sf.jasperreports.charts.design.JRDesignTimeSeriesPlot;
import net.sf.jasperreports.engine.JRChart;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.design.JRDesignChart;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * The ChartElement manages the PropertySource properties of chart elements.
 */
public class ChartElement extends ElementPart implements LineBoxHolder {
	
	/**
	 * Descriptor arrays are static, so each is shared by every ChartElement instance rather than
	 * built per element.
	 */
	private static IPropertyDescriptor[] axisDescriptors;
	private static IPropertyDescriptor[] barDescriptors;
	private static IPropertyDescriptor[] barPlotDescriptors;
	private static IPropertyDescriptor[] eleventhDescriptors;
	private static IPropertyDescriptor[] bubblePlotAxisDescriptors;
	private static IPropertyDescriptor[] candlestickPlotDescriptors;
	private static IPropertyDescriptor[] linePlotDescriptors;
	private static IPropertyDescriptor[] meterPlotDescriptors;
	private static IPropertyDescriptor[] bookmarkDescriptors;
	private static IPropertyDescriptor[] fourteenthDescriptors;
	private static IPropertyDescriptor[] fifteenthDescriptors;

	/**
	 * Property ids for the property sheet; each key string must stay unique among the keys of this
	 * class.
	 */
	private static String chartTypeKey = "chartType"; //$NON-NLS-1$
	private static String datasetTypeKey = "datasetType"; //$NON-NLS-1$

	private static String showLegendKey = "showLegend";
		
	/* *********************************************************** EVALUATION */
	
	private static String evaluationTimeKey = "evaluationTime"; //$NON-NLS-1$
	/**
	 * Display names of the evaluation time choices; reordering them changes which index each
	 * choice sits at.
	 */
	private static String[] evaluationTimeNames = {
		"Now", //$NON-NLS-1$
		"Report", //$NON-NLS-1$
		"Page", //$NON-NLS-1$
		"Column", //$NON-NLS-1$
		"Group", //$NON-NLS-1$
		"Band" //$NON-NLS-1$
	};
	private static String evaluationGroupKey = "evaluationGroup"; //$NON-NLS-1$

	/* ******************************************************** HYPERLINKS */

	private static String hyperlinkTypeKey = "hyperlinkType";
	private static String anchorNameExpressionKey = "anchorNameExpression";
	private static String hyperlinkReferenceExpressionKey = "hyperlinkReferenceExpression";
	private static String hyperlinkAnchorExpressionKey = "hyperlinkAnchorExpression";
	private static String hyperlinkPageExpressionKey = "hyperlinkPageExpression";
	private static String hyperlinkTooltipExpressionKey = "hyperlinkTooltipExpression";
	private static String hyperlinkTargetKey = "hyperlinkTarget";
	/**
	 * Display names of the hyperlink target choices; reordering changes the index of each choice.
	 */
	private static String[] hyperlinkTargetNames = {
		"Self", //$NON-NLS-1$
		"Blank", //$NON-NLS-1$
		"Parent", //$NON-NLS-1$
		"Top" //$NON-NLS-1$
	};
		
	/* **************************************************** BOOKMARKS */

	private static String boxKey = "box"; //$NON-NLS-1$
	private static String bookmarkLevelKey = "bookmarkLevel"; //$NON-NLS-1$


	/* ******************** TITLE *********************************/
	
	private static String titlePositionKey = "titlePosition"; //$NON-NLS-1$
	/**
	 * Title positions use the same four names, in the same order, as the legend positions below.
	 */
	private static String[] titlePositionNames = {
			"Top",
			"Bottom",
			"Left",
			"Right"
	};	
	
	private static String titleColorKey = "titleColor"; //$NON-NLS-1$
	private static String subTitleColorKey = "subTitleColor"; //$NON-NLS-1$
	
	private static String titleFontKey = "titleFont"; //$NON-NLS-1$
	private static String subtitleFontKey = "subtitleFont";  //$NON-NLS-1$
	
	private static String legendFontKey = "legendFont";  //$NON-NLS-1$

	private static String titleExpressionKey = "titleExpression"; //$NON-NLS-1$
	private static String subtitleExpressionKey = "subtitleExpression";  //$NON-NLS-1$

	private static String customizerClassKey = "customizerClass"; //$NON-NLS-1$

	/* *************** LEGEND *********************************************/
	
	private static String legendColorKey = "legendColor"; //$NON-NLS-1$
	
	private static String legendBackgroundColorKey = "legendBackgroundColor"; //$NON-NLS-1$

	private static String legendPositionKey = "legendPosition"; //$NON-NLS-1$
	private static String[] legendPositionNames = {
			"Top",
			"Bottom",
			"Left",
			"Right",
		};

	/* ********************* CHART RENDERING TYPE *************************/
	
	private static String renderTypeKey = "renderType"; //$NON-NLS-1$
	/**
	 * Parallel with renderTypeLabels: index i of one pairs with index i of the other, e.g. 2 gives
	 * "svg" and "SVG". Both arrays must keep the same length and order.
	 */
	private static String[] renderTypeKeys = { "draw", //$NON-NLS-1$
			"image", "svg" }; //$NON-NLS-1$ //$NON-NLS-2$
	private static String[] renderTypeLabels = {
			"Draw", //$NON-NLS-1$
			"Image", //$NON-NLS-1$
			"SVG"  //$NON-NLS-1$
	};
	
	/* ********************* axis-specific keys */
	
	
	private static String plotCategoryAxisTickLabelFontKey = "plotCategoryAxisTickLabelFont";
	
	/* ********************** accessors gone wild */
	
	/**
	 * @return whether the value should be shown on the plot
	 */
	private boolean isBarPlotShowLabels() {
		// The cast throws ClassCastException unless the chart's plot is a bar plot.
		return ((JRBarPlot) ((JRChart) getModel()).getPlot()).isShowLabels();
	}

	/**
	 * Reads the old value before writing so the change event carries both values; swapping these
	 * steps would report the new value as the old one. Setters cast to the design types, so the
	 * plot must be a JRDesignBubblePlot.
	 */
	private void setBubblePlotScaleType(int scaleType) {
		int oldScaleType = getBubblePlotScaleType();
		((JRDesignBubblePlot) ((JRDesignChart) getModel()).getPlot())
				.setScaleType(scaleType);
		// Listeners match on this event name, which differs from the descriptor key style;
		// renaming it detaches them without any error.
		listeners.firePropertyChange("plotBubbleScaleType", oldScaleType, scaleType); //$NON-NLS-1$
	}

	/**
	 * Getters read through the read-only JRChart and plot interfaces, setters through the design
	 * classes; both casts act on the same plot object.
	 */
	private int getBubblePlotScaleType() {
		return ((JRBubblePlot) ((JRChart) getModel()).getPlot()).getScaleType();
	}

	/**
	 * The expression is stored as given; the old expression is captured first for the change
	 * event.
	 */
	private void setBubblePlotXAxisLabelExpression(JRExpression expression) {
		JRExpression oldExpression = getBubblePlotXAxisLabelExpression();
		((JRDesignBubblePlot) ((JRDesignChart) getModel()).getPlot())
				.setXAxisLabelExpression(expression);
		listeners.firePropertyChange("plotBubbleXAxisLabelExpression", oldExpression, //$NON-NLS-1$
				expression);
	}

	private JRExpression getBubblePlotXAxisLabelExpression() {
		return ((JRBubblePlot) ((JRChart) getModel()).getPlot())
				.getXAxisLabelExpression();
	}

	private void setBubblePlotYAxisLabelExpression(JRExpression expression) {
		JRExpression oldExpression = getBubblePlotYAxisLabelExpression();
		((JRDesignBubblePlot) ((JRDesignChart) getModel()).getPlot())
				.setYAxisLabelExpression(expression);
		listeners.firePropertyChange("plotBubbleYAxisLabelExpression", oldExpression, //$NON-NLS-1$
				expression);
	}

	private JRExpression getBubblePlotYAxisLabelExpression() {
		return ((JRBubblePlot) ((JRChart) getModel()).getPlot())
				.getYAxisLabelExpression();
	}

	/**
	 * Same old-then-write-then-fire order as the other setters; the plot must be a candlestick
	 * plot.
	 */
	private void setCandlestickPlotShowVolume(boolean showVolume) {
		boolean oldShowVolume = isCandlestickPlotShowVolume();
		((JRDesignCandlestickPlot) ((JRDesignChart) getModel()).getPlot())
				.setShowVolume(showVolume);
		listeners.firePropertyChange("plotCandlestickShowVolume", oldShowVolume, //$NON-NLS-1$
				showVolume);
	}

	private boolean isCandlestickPlotShowVolume() {
		return ((JRCandlestickPlot) ((JRChart) getModel()).getPlot()).isShowVolume();
	}

	private void setCandlestickPlotTimeAxisLabelExpression(
			JRExpression expression) {
		JRExpression oldExpression = getCandlestickPlotTimeAxisLabelExpression();
		(((JRDesignCandlestickPlot) ((JRDesignChart) getModel()).getPlot()))
				.setTimeAxisLabelExpression(expression);
		listeners.firePropertyChange("plotCandlestickTimeAxisLabelExpression", //$NON-NLS-1$
				oldExpression, expression);
	}

	private JRExpression getCandlestickPlotTimeAxisLabelExpression() {
		return ((JRCandlestickPlot) ((JRChart) getModel()).getPlot())
				.getTimeAxisLabelExpression();
	}

	private void setCandlestickPlotValueAxisLabelExpression(
			JRExpression expression) {
		JRExpression oldExpression = getCandlestickPlotValueAxisLabelExpression();
		(((JRDesignCandlestickPlot) ((JRDesignChart) getModel()).getPlot()))
				.setValueAxisLabelExpression(expression);
		listeners.firePropertyChange("plotCandlestickValueAxisLabelExpression", //$NON-NLS-1$
				oldExpression, expression);
	}

	private JRExpression getCandlestickPlotValueAxisLabelExpression() {
		return ((JRCandlestickPlot) ((JRChart) getModel()).getPlot())
				.getValueAxisLabelExpression();
	}

	/**
	 * High-low setters follow the same order; a chart whose plot is not a high-low plot throws
	 * ClassCastException here.
	 */
	private void setHighLowPlotTimeAxisLabelExpression(JRExpression expression) {
		JRExpression oldExpression = getHighLowPlotTimeAxisLabelExpression();
		((JRDesignHighLowPlot) ((JRDesignChart) getModel()).getPlot())
				.setTimeAxisLabelExpression(expression);
		listeners.firePropertyChange("plotHighlowTimeAxisLabelExpression", //$NON-NLS-1$
				oldExpression, expression);
	}

	private JRExpression getHighLowPlotTimeAxisLabelExpression() {
		return ((JRHighLowPlot) ((JRChart) getModel()).getPlot())
				.getTimeAxisLabelExpression();
	}

	private void setHighLowPlotValueAxisLabelExpression(JRExpression expression) {
		JRExpression oldExpression = getHighLowPlotValueAxisLabelExpression();
		((JRDesignHighLowPlot) ((JRDesignChart) getModel()).getPlot())
				.setValueAxisLabelExpression(expression);
		listeners.firePropertyChange("plotHighlowValueAxisLabelExpression", //$NON-NLS-1$
				oldExpression, expression);
	}

	private JRExpression getHighLowPlotValueAxisLabelExpression() {
		return ((JRHighLowPlot) ((JRChart) getModel()).getPlot())
				.getValueAxisLabelExpression();
	}

	private void setHighLowPlotShowOpenTicks(boolean showOpenTicks) {
		boolean oldShowOpenTicks = isHighLowPlotShowOpenTicks();
		((JRDesignHighLowPlot) ((JRDesignChart) getModel()).getPlot())
				.setShowOpenTicks(showOpenTicks);
		listeners.firePropertyChange("plotHighlowShowOpenTicks", oldShowOpenTicks, //$NON-NLS-1$
				showOpenTicks);
	}

	private boolean isHighLowPlotShowOpenTicks() {
		return ((JRHighLowPlot) ((JRChart) getModel()).getPlot()).isShowOpenTicks();
	}

	private boolean isHighLowPlotShowCloseTicks() {
		return ((JRHighLowPlot) ((JRChart) getModel()).getPlot()).isShowCloseTicks();
	}

	private void setHighLowPlotShowCloseTicks(boolean showCloseTicks) {
		boolean oldShowCloseTicks = isHighLowPlotShowCloseTicks();
		((JRDesignHighLowPlot) ((JRDesignChart) getModel()).getPlot())
				.setShowCloseTicks(showCloseTicks);
		listeners.firePropertyChange("plotHighlowShowCloseTicks", oldShowCloseTicks, //$NON-NLS-1$
				showCloseTicks);
	}

	/**
	 * Line plot setters require a JRDesignLinePlot; the old value is read before the write so the
	 * event has both.
	 */
	private void setLinePlotCategoryAxisLabelExpression(
			JRExpression expression) {
		JRExpression oldExpression = getLinePlotCategoryAxisLabelExpression();
		((JRDesignLinePlot) ((JRDesignChart) getModel()).getPlot())
				.setCategoryAxisLabelExpression(expression);
		listeners.firePropertyChange("plotLineCategoryAxisLabelExpression", //$NON-NLS-1$
				oldExpression, expression);
	}

	private JRExpression getLinePlotCategoryAxisLabelExpression() {
		return ((JRLinePlot) ((JRChart) getModel()).getPlot())
				.getCategoryAxisLabelExpression();
	}

	private void setLinePlotValueAxisLabelExpression(JRExpression expression) {
		JRExpression oldExpression = getLinePlotValueAxisLabelExpression();
		((JRDesignLinePlot) ((JRDesignChart) getModel()).getPlot())
				.setValueAxisLabelExpression(expression);
		listeners.firePropertyChange("plotLineValueAxisLabelExpression", //$NON-NLS-1$
				oldExpression, expression);
	}

	private JRExpression getLinePlotValueAxisLabelExpression() {
		return ((JRLinePlot) ((JRChart) getModel()).getPlot())
				.getValueAxisLabelExpression();
	}

	private void setLinePlotShowLines(boolean showLines) {
		boolean oldShowLines = isLinePlotShowLines();
		((JRDesignLinePlot) ((JRDesignChart) getModel()).getPlot())
				.setShowLines(showLines);
		listeners.firePropertyChange("plotLineShowLines", oldShowLines, showLines); //$NON-NLS-1$
	}

	private boolean isLinePlotShowLines() {
		return ((JRLinePlot) ((JRChart) getModel()).getPlot()).isShowLines();
	}

	private void setLinePlotShowShapes(boolean showShapes) {
		boolean oldShowShapes = isLinePlotShowShapes();
		((JRDesignLinePlot) ((JRDesignChart) getModel()).getPlot())
				.setShowShapes(showShapes);
		listeners.firePropertyChange("plotLineShowShapes", oldShowShapes, showShapes); //$NON-NLS-1$
	}

	private boolean isLinePlotShowShapes() {
		return ((JRLinePlot) ((JRChart) getModel()).getPlot()).isShowShapes();
	}

	/**
	 * The depth factor is a primitive double, so both values are boxed into Double objects to
	 * travel as the event's old and new values.
	 */
	private void setPie3DPlotDepthFactor(double depthFactor) {
		double oldDepthFactor = getPie3DPlotDepthFactor();
		((JRDesignPie3DPlot) ((JRDesignChart) getModel()).getPlot())
				.setDepthFactor(depthFactor);
		listeners.firePropertyChange("plotPie3DDepthFactor", new Double(oldDepthFactor), //$NON-NLS-1$
				new Double(depthFactor));
	}

	private double getPie3DPlotDepthFactor() {
		return ((JRPie3DPlot) ((JRChart) getModel()).getPlot()).getDepthFactor();
	}

	private void setPie3DPlotCircular(boolean circular) {
		boolean oldCircular = isPie3DPlotCircular();
		((JRDesignPie3DPlot) ((JRDesignChart) getModel()).getPlot())
				.setCircular(circular);
		listeners.firePropertyChange("plotPie3DCircular", oldCircular, circular); //$NON-NLS-1$
	}

	private boolean isPie3DPlotCircular() {
		return ((JRPie3DPlot) ((JRChart) getModel()).getPlot()).isCircular();
	}

	/**
	 * The label format string is stored unchecked; any format rules are left to the plot.
	 */
	private void setPie3DPlotLabelFormat(String labelFormat) {
		String oldLabelFormat = getPie3DPlotLabelFormat();
		((JRDesignPie3DPlot) ((JRDesignChart) getModel()).getPlot())
				.setLabelFormat(labelFormat);
		listeners.firePropertyChange("plotPie3DLabelFormat", oldLabelFormat, //$NON-NLS-1$
				labelFormat);
	}

	private String getPie3DPlotLabelFormat() {
		return ((JRPie3DPlot) ((JRChart) getModel()).getPlot()).getLabelFormat();
	}

	private void setPie3DPlotLegendLabelFormat(String legendLabelFormat) {
		String oldLegendLabelFormat = getPie3DPlotLegendLabelFormat();
		((JRDesignPie3DPlot) ((JRDesignChart) getModel()).getPlot())
				.setLegendLabelFormat(legendLabelFormat);
		listeners.firePropertyChange("plotPie3DLegendLabelFormat", //$NON-NLS-1$
				oldLegendLabelFormat, legendLabelFormat);
	}

	private String getPie3DPlotLegendLabelFormat() {
		return ((JRPie3DPlot) ((JRChart) getModel()).getPlot()).getLegendLabelFormat();
	}

	/**
	 * The pie and 3D pie setters are separate because each casts to its own plot class and fires
	 * its own event name.
	 */
	private void setPiePlotCircular(boolean circular) {
		boolean oldCircular = isPiePlotCircular();
		((JRDesignPiePlot) ((JRDesignChart) getModel()).getPlot())
				.setCircular(circular);
		listeners.firePropertyChange("plotPieCircular", oldCircular, circular); //$NON-NLS-1$
	}

	private boolean isPiePlotCircular() {
		return ((JRPiePlot) ((JRChart) getModel()).getPlot()).isCircular();
	}

	private void setPiePlotLabelFormat(String labelFormat) {
		String oldLabelFormat = getPiePlotLabelFormat();
		((JRDesignPiePlot) ((JRDesignChart) getModel()).getPlot())
				.setLabelFormat(labelFormat);
		listeners.firePropertyChange("plotPieLabelFormat", oldLabelFormat, //$NON-NLS-1$
				labelFormat);
	}

	private String getPiePlotLabelFormat() {
		return ((JRPiePlot) ((JRChart) getModel()).getPlot()).getLabelFormat();
	}

	private void setPiePlotLegendLabelFormat(String legendLabelFormat) {
		String oldLegendLabelFormat = getPiePlotLegendLabelFormat();
		((JRDesignPiePlot) ((JRDesignChart) getModel()).getPlot())
				.setLegendLabelFormat(legendLabelFormat);
		listeners.firePropertyChange("plotPieLegendLabelFormat", //$NON-NLS-1$
				oldLegendLabelFormat, legendLabelFormat);
	}

	private String getPiePlotLegendLabelFormat() {
		return ((JRPiePlot) ((JRChart) getModel()).getPlot()).getLegendLabelFormat();
	}

	/**
	 * Scatter plot setters require a JRDesignScatterPlot and fire after the write, with the value
	 * read beforehand as the old one.
	 */
	private void setScatterPlotXAxisLabelExpression(JRExpression expression) {
		JRExpression oldExpression = getScatterPlotXAxisLabelExpression();
		((JRDesignScatterPlot) ((JRDesignChart) getModel()).getPlot())
				.setXAxisLabelExpression(expression);
		listeners.firePropertyChange("plotScatterXAxisLabelExpression", oldExpression, //$NON-NLS-1$
				expression);
	}

	private JRExpression getScatterPlotXAxisLabelExpression() {
		return ((JRScatterPlot) ((JRChart) getModel()).getPlot())
				.getXAxisLabelExpression();
	}

	private void setScatterPlotYAxisLabelExpression(JRExpression expression) {
		JRExpression oldExpression = getScatterPlotYAxisLabelExpression();
		((JRDesignScatterPlot) ((JRDesignChart) getModel()).getPlot())
				.setYAxisLabelExpression(expression);
		listeners.firePropertyChange("plotScatterYAxisLabelExpression", oldExpression, //$NON-NLS-1$
				expression);
	}

	private JRExpression getScatterPlotYAxisLabelExpression() {
		return ((JRScatterPlot) ((JRChart) getModel()).getPlot())
				.getYAxisLabelExpression();
	}

	private void setScatterPlotShowLines(boolean showLines) {
		boolean oldShowLines = isScatterPlotShowLines();
		((JRDesignScatterPlot) ((JRDesignChart) getModel()).getPlot())
				.setShowLines(showLines);
		listeners.firePropertyChange("plotScatterShowLines", oldShowLines, showLines); //$NON-NLS-1$
	}

	private boolean isScatterPlotShowLines() {
		return ((JRScatterPlot) ((JRChart) getModel()).getPlot()).isShowLines();
	}

	private void setScatterPlotShowShapes(boolean showShapes) {
		boolean oldShowShapes = isScatterPlotShowShapes();
		((JRDesignScatterPlot) ((JRDesignChart) getModel()).getPlot())
				.setShowShapes(showShapes);
		listeners.firePropertyChange("plotScatterShowShapes", oldShowShapes, //$NON-NLS-1$
				showShapes);
	}

	private boolean isScatterPlotShowShapes() {
		return ((JRScatterPlot) ((JRChart) getModel()).getPlot()).isShowShapes();
	}

	/**
	 * Time series setters follow the same order and require a JRDesignTimeSeriesPlot.
	 */
	private void setTimeSeriesPlotTimeAxisLabelExpression(
			JRExpression expression) {
		JRExpression oldExpression = getTimeSeriesPlotTimeAxisLabelExpression();
		((JRDesignTimeSeriesPlot) ((JRDesignChart) getModel()).getPlot())
				.setTimeAxisLabelExpression(expression);
		listeners.firePropertyChange("plotTimeseriesTimeAxisLabelExpression", //$NON-NLS-1$
				oldExpression, expression);
	}

	private JRExpression getTimeSeriesPlotTimeAxisLabelExpression() {
		return ((JRTimeSeriesPlot) ((JRChart) getModel()).getPlot())
				.getTimeAxisLabelExpression();
	}

	private void setTimeSeriesPlotValueAxisLabelExpression(
			JRExpression expression) {
		JRExpression oldExpression = getTimeSeriesPlotValueAxisLabelExpression();
		((JRDesignTimeSeriesPlot) ((JRDesignChart) getModel()).getPlot())
				.setValueAxisLabelExpression(expression);
		listeners.firePropertyChange("plotTimeseriesValueAxisLabelExpression", //$NON-NLS-1$
				oldExpression, expression);
	}

	private JRExpression getTimeSeriesPlotValueAxisLabelExpression() {
		return ((JRTimeSeriesPlot) ((JRChart) getModel()).getPlot())
				.getValueAxisLabelExpression();
	}

	private void setTimeSeriesPlotShowLines(boolean showLines) {
		boolean oldShowLines = isTimeSeriesPlotShowLines();
		((JRDesignTimeSeriesPlot) ((JRDesignChart) getModel()).getPlot())
				.setShowLines(showLines);
		listeners.firePropertyChange("plotTimeseriesShowLines", oldShowLines, //$NON-NLS-1$
				showLines);
	}

	private boolean isTimeSeriesPlotShowLines() {
		return ((JRTimeSeriesPlot) ((JRChart) getModel()).getPlot()).isShowLines();
	}

	private void setTimeSeriesPlotShowShapes(boolean showShapes) {
		boolean oldShowShapes = isTimeSeriesPlotShowShapes();
		((JRDesignTimeSeriesPlot) ((JRDesignChart) getModel()).getPlot())
				.setShowShapes(showShapes);
		listeners.firePropertyChange("plotTimeseriesShowShapes", oldShowShapes, //$NON-NLS-1$
				showShapes);
	}

	private boolean isTimeSeriesPlotShowShapes() {
		return ((JRTimeSeriesPlot) ((JRChart) getModel()).getPlot()).isShowShapes();
	}

	
	/* ********************************************BOOKMARK****************************************** */

	
	private void setChartBookmarkLevel(Integer bookmarkLevel) {
		// A null level is stored as 0, e.g. null gives 0 and an Integer of 3 gives 3.
		int level = 0;
		if (bookmarkLevel != null) {
			level = bookmarkLevel.intValue();
		}
		// Read after the new level is worked out but before the write, so the event carries the
		// stored level, not the incoming one.
		int oldLevel = getChartBookmarkLevel();
		((JRDesignChart) getModel()).setBookmarkLevel(level);
		listeners.firePropertyChange("bookmarkLevel", oldLevel, level); //$NON-NLS-1$
	}

	private int getChartBookmarkLevel() {
		return ((JRChart) getModel()).getBookmarkLevel();
	}


	/**
	 * The class name is stored as given, null included, and is not checked here.
	 */
	private void setChartCustomizerClass(String customizerClass) {
		String oldCustomizerClass = getChartCustomizerClass();
		((JRDesignChart) getModel()).setCustomizerClass(customizerClass);
		listeners.firePropertyChange("customizerClass", oldCustomizerClass, //$NON-NLS-1$
				customizerClass);
	}

	private String getChartCustomizerClass() {
		return ((JRChart) getModel()).getCustomizerClass();
	}

	


	/* ********************************************* precious bean access ************************************************** */
	
	/* ******************* X axis properties ****************** */

	private void setCategoryAxisLabelColor(java.awt.Color color) {
		// The old value comes through the getter, which substitutes black, so a color that was
		// never set is reported as black rather than null.
		Color oldColor = getCategoryAxisLabelColor();

		// The property is addressed by name, so one method serves any plot type that has a
		// categoryAxisLabelColor property; the string must match the plot's bean property exactly.
		BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getModel()).getPlot(),
				"categoryAxisLabelColor", color);

		// The event name adds a "plot" prefix to the bean property name; listeners depend on this
		// exact string.
		listeners.firePropertyChange("plotCategoryAxisLabelColor", oldColor, color);
	}

	private Color getCategoryAxisLabelColor() {
		Color color = (Color) BeanPropertyAccessor.getBeanProperty(
				((JRChart) getModel()).getPlot(), "categoryAxisLabelColor");
		// An unset color is shown as black, so this getter never returns null.
		return (color != null ? color : Color.black);
	}

	private void setCategoryAxisTickLabelColor(java.awt.Color color) {
		Color oldColor = getCategoryAxisTickLabelColor();

		BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getModel()).getPlot(),
				"categoryAxisTickLabelColor", color);

		listeners
				.firePropertyChange("plotCategoryAxisTickLabelColor",
						oldColor, color);
	}

	private Color getCategoryAxisTickLabelColor() {
		Color color = (Color) BeanPropertyAccessor.getBeanProperty(
				((JRChart) getModel()).getPlot(),
				"categoryAxisTickLabelColor");
		return (color != null ? color : Color.black);
	}

	private void setCategoryAxisLineColor(java.awt.Color color) {
		Color oldColor = getCategoryAxisLineColor();

		BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getModel()).getPlot(),
				"categoryAxisLineColor", color);

		listeners.firePropertyChange("plotCategoryAxisLineColor", oldColor, color);
	}

	private Color getCategoryAxisLineColor() {
		Color color = (Color) BeanPropertyAccessor.getBeanProperty(
				((JRChart) getModel()).getPlot(), "categoryAxisLineColor");
		return (color != null ? color : Color.black);
	}
		
	/**
	 * Tick label masks get no default, unlike the colors; the old value is passed on as read, null
	 * included.
	 */
	private void setCategoryAxisTickLabelMask(String tickLabelMask) {
		String oldCategoryAxisTickLabelMask = getCategoryAxisTickLabelMask();
		BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getModel()).getPlot(),
				"categoryAxisTickLabelMask", tickLabelMask);// $NON-NLS-1$
		listeners.firePropertyChange("plotCategoryAxisTickLabelMask", //$NON-NLS-1$
				oldCategoryAxisTickLabelMask, tickLabelMask);
	}

	private String getCategoryAxisTickLabelMask() {
		// The stored mask is returned as is, without the black-style default the color getters
		// apply.
		return (String) BeanPropertyAccessor.getBeanProperty(
				((JRChart) getModel()).getPlot(), "categoryAxisTickLabelMask");
	}

	/* ******************* Y axis properties ****************** */
	
	private void setValueAxisLabelColor(java.awt.Color color) {
		// Value axis colors follow the same pattern as the category axis: old value read through
		// the defaulting getter, then written by name, then the event fired.
		Color oldColor = getValueAxisLabelColor();

		BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getModel()).getPlot(),
				"valueAxisLabelColor", color);

		listeners.firePropertyChange("plotValueAxisLabelColor", oldColor, color);
	}

	private Color getValueAxisLabelColor() {
		Color color = (Color) BeanPropertyAccessor.getBeanProperty(
				((JRChart) getModel()).getPlot(), "valueAxisLabelColor");
		// Black stands in for an unset value axis label color.
		return (color != null ? color : Color.black);
	}

	private void setValueAxisTickLabelColor(java.awt.Color color) {
		Color oldColor = getValueAxisTickLabelColor();

		BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getModel()).getPlot(),
				"valueAxisTickLabelColor", color);

		listeners
				.firePropertyChange("plotValueAxisTickLabelColor",
						oldColor, color);
	}

	private Color getValueAxisTickLabelColor() {
		Color color = (Color) BeanPropertyAccessor.getBeanProperty(
				((JRChart) getModel()).getPlot(),
				"valueAxisTickLabelColor");
		return (color != null ? color : Color.black);
	}

	private void setValueAxisLineColor(java.awt.Color color) {
		Color oldColor = getValueAxisLineColor();

		BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getModel()).getPlot(),
				"valueAxisLineColor", color);

		listeners.firePropertyChange("plotValueAxisLineColor", oldColor, color);
	}

	private Color getValueAxisLineColor() {
		Color color = (Color) BeanPropertyAccessor.getBeanProperty(
				((JRChart) getModel()).getPlot(), "valueAxisLineColor");
		return (color != null ? color : Color.black);
	}
		
	/**
	 * The bean property name and the event name differ only by the "plot" prefix and the leading
	 * capital.
	 */
	private void setValueAxisTickLabelMask(String tickLabelMask) {
		String oldValueAxisTickLabelMask = getValueAxisTickLabelMask();
		BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getModel()).getPlot(),
				"valueAxisTickLabelMask", tickLabelMask);// $NON-NLS-1$
		listeners.firePropertyChange("plotValueAxisTickLabelMask", //$NON-NLS-1$
				oldValueAxisTickLabelMask, tickLabelMask);
	}

	private String getValueAxisTickLabelMask() {
		return (String) BeanPropertyAccessor.getBeanProperty(
				((JRChart) getModel()).getPlot(), "valueAxisTickLabelMask");
	}

	/* ******************* X axis properties ****************** */
	
	private void setXAxisLabelColor(java.awt.Color color) {
		Color oldColor = getXAxisLabelColor();

		// The name keeps the capital X, matching a getXAxisLabelColor/setXAxisLabelColor pair
		// under the JavaBeans rule that a name starting with two capitals is not lower-cased.
		BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getModel()).getPlot(),
				"XAxisLabelColor", color);

		listeners.firePropertyChange("plotXAxisLabelColor", oldColor, color);
	}

	private Color getXAxisLabelColor() {
		Color color = (Color) BeanPropertyAccessor.getBeanProperty(
				((JRChart) getModel()).getPlot(), "XAxisLabelColor");
		// Black stands in for an unset X axis label color, so the reported old value is never
		// null.
		return (color != null ? color : Color.black);
	}

	private void setXAxisTickLabelColor(java.awt.Color color) {
		Color oldColor = getXAxisTickLabelColor();

		BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getModel()).getPlot(),
				"XAxisTickLabelColor", color);

		listeners
				.firePropertyChange("plotXAxisTickLabelColor",
						oldColor, color);
	}

	private Color getXAxisTickLabelColor() {
		Color color = (Color) BeanPropertyAccessor.getBeanProperty(
				((JRChart) getModel()).getPlot(),
				"XAxisTickLabelColor");
		return (color != null ? color : Color.black);
	}

	private void setXAxisLineColor(java.awt.Color color) {
		Color oldColor = getXAxisLineColor();

		BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getModel()).getPlot(),
				"XAxisLineColor", color);

		listeners.firePropertyChange("plotXAxisLineColor", oldColor, color);
	}

	private Color getXAxisLineColor() {
		Color color = (Color) BeanPropertyAccessor.getBeanProperty(
				((JRChart) getModel()).getPlot(), "XAxisLineColor");
		return (color != null ? color : Color.black);
	}
			
	/**
	 * As with the other masks, no default is substituted for the old value.
	 */
	private void setXAxisTickLabelMask(String tickLabelMask) {
		String oldXAxisTickLabelMask = getXAxisTickLabelMask();
		BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getModel()).getPlot(),
				"XAxisTickLabelMask", tickLabelMask);// $NON-NLS-1$
		listeners.firePropertyChange("plotXAxisTickLabelMask", //$NON-NLS-1$
				oldXAxisTickLabelMask, tickLabelMask);
	}

	private String getXAxisTickLabelMask() {
		return (String) BeanPropertyAccessor.getBeanProperty(
				((JRChart) getModel()).getPlot(), "XAxisTickLabelMask");
	}

	/* ******************* Y axis properties ****************** */

	private void setYAxisLabelColor(java.awt.Color color) {
		Color oldColor = getYAxisLabelColor();

		// The capital Y follows the same JavaBeans naming rule as the X axis properties.
		BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getModel()).getPlot(),
				"YAxisLabelColor", color);

		listeners.firePropertyChange("plotYAxisLabelColor", oldColor, color);
	}

	private Color getYAxisLabelColor() {
		Color color = (Color) BeanPropertyAccessor.getBeanProperty(
				((JRChart) getModel()).getPlot(), "YAxisLabelColor");
		return (color != null ? color : Color.black);
	}

	/**
	 * Same order as the other color setters: the old value comes from the defaulting getter before
	 * the write, so listeners see black rather than null for a color that was never set.
	 */
	private void setYAxisTickLabelColor(java.awt.Color color) {
		Color oldColor = getYAxisTickLabelColor();

		BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getModel()).getPlot(),
				"YAxisTickLabelColor", color);

		listeners
				.firePropertyChange("plotYAxisTickLabelColor",
						oldColor, color);
	}

}
