package com.elsanex.designer;
import java.util.List;
import org.eclipse.ui.views.properties.ColorPropertyDescriptor;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class ChartElement extends ElementPart implements LineBoxHolder{
	
	/**
	 * This array is public and feeds the chart type label provider, so any change alters what the
	 * property sheet and other classes show for a chart type.
	 */
	public static final String[] chartTypeNames = {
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
	
	/**
	 * Each key string is the id handed to a descriptor, and the property sheet asks for and sets
	 * values by that id. Changing a string changes the property's identity for every code path
	 * that looks it up.
	 */
	private static String datasetTypeKey = "datasetType";
	/**
	 * This array is public and feeds the dataset type label provider. Edits here change the names
	 * shown for every dataset type value.
	 */
	public static final String[] datasetTypeNames = {
		"Pie", "Category", "XY", "XYZ", "TimePeriod", "TimeSeries", "HighLow", "Value", "Gantt"
		};
	
	private static String showLegendKey = "showLegend";
	private static String evaluationTimeKey = "evaluationTime";
	/**
	 * The position in this array is the value stored for the property. "Group" is at index 4, the
	 * only setting under which the evaluation group has any use.
	 */
	private static String[] evaluationTimeNames = { "Now", "Report", "Page", "Column", "Group", "Band" };
	private static String evaluationGroupKey = "evaluationGroup";
	private static String hyperlinkTypeKey = "hyperlinkType";
	
	private static String anchorNameExpressionKey = "anchorNameExpression";

	private static String hyperlinkReferenceExpressionKey = "hyperlinkReferenceExpression";
	private static String hyperlinkAnchorExpressionKey = "hyperlinkAnchorExpression";
	private static String hyperlinkPageExpressionKey = "hyperlinkPageExpression";
	private static String hyperlinkTooltipExpressionKey = "hyperlinkTooltipExpression";
	private static String hyperlinkTargetKey = "hyperlinkTarget";
	private static String[] hyperlinkTargetNames = 	{"Self", "Blank", "Parent", "Top" };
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
	private static String legendColorKey = "legendColor";
	private static String legendBackgroundColorKey = "legendBackgroundColor";
	private static String legendPositionKey = "legendPosition";
	private static String[] legendPositionNames = { "Top", "Bottom", "Left", "Right" };
	private static String renderTypeKey = "renderType";
	private static String[] renderTypeKeys = { "draw", "image", "svg" };
	private static String[] renderTypeLabels = { "Draw", "Image", "SVG" };
	private static String plotCategoryAxisLabelFontKey = "plotCategoryAxisLabelFont";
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
	private static String plotValueAxisTickLabelMaskKey = "plotValueAxisTickLabelMask";
	private static String plotXAxisLabelColorKey = "plotXAxisLabelColor";
	private static String plotXAxisTickLabelColorKey = "plotXAxisTickLabelColor";
	private static String plotXAxisLineColorKey = "plotXAxisLineColor";
	private static String plotXAxisTickLabelMaskKey = "plotXAxisTickLabelMask";
	private static String plotYAxisLabelColorKey = "plotYAxisLabelColor";
	private static String plotYAxisTickLabelColorKey = "plotYAxisTickLabelColor";
	private static String plotYAxisLineColorKey = "plotYAxisLineColor";
	private static String plotYAxisTickLabelMaskKey = "plotYAxisTickLabelMask";
	private static String plotTimeAxisLabelColorKey = "plotTimeAxisLabelColor";
	private static String plotTimeAxisTickLabelColorKey = "plotTimeAxisTickLabelColor";
	private static String plotTimeAxisLineColorKey = "plotTimeAxisLineColor";
	private static String plotTimeAxisTickLabelMaskKey = "plotTimeAxisTickLabelMask";
	private static String plotBackcolorKey = "plotBackcolor";
	private static String plotBackgroundAlphaKey = "plotBackgroundAlpha";
	private static String plotForegroundAlphaKey = "plotForegroundAlpha";
	private static String plotOrientationKey = "plotOrientation";
	private static String[] plotOrientationNames = { "Horizontal", "Vertical" };
	private static String plotLabelRotationKey = "plotLabelRotation";
	private static String plotAreaCategoryAxisLabelExpressionKey = "plotAreaCategoryAxisLabelExpression";
	private static String plotAreaValueAxisLabelExpressionKey = "plotAreaValueAxisLabelExpression";
	private static String plotBar3DCategoryAxisLabelExpressionKey = "plotBar3DCategoryAxisLabelExpression";
	private static String plotBar3DValueAxisLabelExpressionKey = "plotBar3DValueAxisLabelExpression";
	private static String plotBar3DXOffsetKey = "plotBar3DXOffset";
	private static String plotBar3DYOffsetKey = "plotBar3DYOffset";
	private static String plotBar3DShowLabelsKey = "plotBar3DShowLabels";
	private static String plotBarCategoryAxisLabelExpressionKey = "plotBarCategoryAxisLabelExpression";
	private static String plotBarValueAxisLabelExpressionKey = "plotBarValueAxisLabelExpression";
	private static String plotBarShowTickMarksKey = "plotBarShowTickMarks";
	private static String plotBarShowTickLabelsKey = "plotBarShowTickLabels";
	private static String plotBarShowLabelsKey = "plotBarShowLabels";	
	private static String plotBubbleScaleTypeKey = "plotBubbleScaleType";
	private static String[] axisOptions = { "Both Axes", "Domain Axis", "Range Axis" };
	private static String plotBubbleXAxisLabelExpressionKey = "plotBubbleXAxisLabelExpression";
	private static String plotBubbleYAxisLabelExpressionKey = "plotBubbleYAxisLabelExpression";
	private static String plotCandlestickShowVolumeKey = "plotCandlestickShowVolume";
	private static String plotCandlestickTimeAxisLabelExpressionKey = "plotCandlestickTimeAxisLabelExpression";
	private static String plotCandlestickValueAxisLabelExpressionKey = "plotCandlestickValueAxisLabelExpression";
	private static String plotHighlowTimeAxisLabelExpressionKey = "plotHighlowTimeAxisLabelExpression";
	private static String plotHighlowValueAxisLabelExpressionKey = "plotHighlowValueAxisLabelExpression";
	private static String plotHighlowShowOpenTicksKey = "plotHighlowShowOpenTicks";
	private static String plotHighlowShowCloseTicksKey = "plotHighlowShowCloseTicks";
	private static String plotLineCategoryAxisLabelExpressionKey = "plotLineCategoryAxisLabelExpression";
	private static String plotLineValueAxisLabelExpressionKey = "plotLineValueAxisLabelExpression";
	private static String plotLineShowLinesKey = "plotLineShowLines";
	private static String plotLineShowShapesKey = "plotLineShowShapes";
	private static String plotPie3DDepthFactorKey = "plotPie3DDepthFactor";
	private static String plotPie3DCircularKey = "plotPie3DCircular";
	private static String plotPie3DLabelFormatKey = "plotPie3DLabelFormat";
	private static String plotPie3DLegendLabelFormatKey = "plotPie3DLegendLabelFormat";
	private static String plotPieCircularKey = "plotPieCircular";
	private static String plotPieLabelFormatKey = "plotPieLabelFormat";
	private static String plotPieLegendLabelFormatKey = "plotPieLegendLabelFormat";
	private static String plotScatterXAxisLabelExpressionKey = "plotScatterXAxisLabelExpression";
	private static String plotScatterYAxisLabelExpressionKey = "plotScatterYAxisLabelExpression";
	private static String plotScatterShowLinesKey = "plotScatterShowLines";
	private static String plotScatterShowShapesKey = "plotScatterShowShapes";
	
	private static String plotTimeseriesTimeAxisLabelExpressionKey = "plotTimeseriesTimeAxisLabelExpression";
	private static String plotTimeseriesValueAxisLabelExpressionKey = "plotTimeseriesValueAxisLabelExpression";
	private static String plotTimeseriesShowLinesKey = "plotTimeseriesShowLines";
	private static String plotTimeseriesShowShapesKey = "plotTimeseriesShowShapes";	
	private static String plotMeterShapeKey = "plotMeterShape";
	private static String[] circularChartTypes = { "Chord", "Circle", "Pie" };
	private static String plotMeterAngleKey = "plotMeterAngle";
	private static String plotMeterUnitsKey = "plotMeterUnits";
	private static String plotMeterTickIntervalKey = "plotMeterTickInterval";
	private static String plotMeterMeterColorKey = "plotMeterMeterColor";
	private static String plotMeterNeedleColorKey = "plotMeterNeedleColor";
	private static String plotMeterTickColorKey = "plotMeterTickColor";
	private static String plotMeterValueDisplayColorKey = "plotMeterValueDisplayColor";
	private static String plotMeterValueDisplayMaskKey = "plotMeterValueDisplayMask";
	private static String plotMeterValueDisplayFontKey = "plotMeterValueDisplayFont";
	private static String plotMeterDataLowExpressionKey = "plotMeterDataLowExpression";
	private static String plotMeterDataHighExpressionKey = "plotMeterDataHighExpression";
	private static String plotThermometerValueLocationKey = "plotThermometerValueLocation";
	private static String[] plotThermometerValueLocationNames = { "None", "Left", "Right", "Bulb" };
	private static String plotThermometerShowValueLinesKey = "plotThermometerShowValueLines";
	private static String plotThermometerMercuryColorKey = "plotThermometerMercuryColor";
	private static String plotThermometerValueDisplayColorKey = "plotThermometerValueDisplayColor";
	private static String plotThermometerValueDisplayMaskKey = "plotThermometerValueDisplayMask";
	private static String plotThermometerValueDisplayFontKey = "plotThermometerValueDisplayFont";
	private static String plotThermometerDataRangeLowExpressionKey = "plotThermometerDataRangeLowExpression";
	private static String plotThermometerDataRangeHighExpressionKey = "plotThermometerDataRangeHighExpression";
	private static String plotThermometerLowRangeLowExpressionKey = "plotThermometerLowRangeLowExpression";
	private static String plotThermometerLowRangeHighExpressionKey = "plotThermometerLowRangeHighExpression";
	private static String plotThermometerMediumRangeLowExpressionKey = "plotThermometerMediumRangeLowExpression";
	private static String plotThermometerMediumRangeHighExpressionKey = "plotThermometerMediumRangeHighExpression";
	private static String plotThermometerHighRangeLowExpressionKey = "plotThermometerHighRangeLowExpression";
	private static String plotThermometerHighRangeHighExpressionKey = "plotThermometerHighRangeHighExpression";
	/**
	 * This collects the key of every font-valued property, including the plot, meter and
	 * thermometer fonts that get no descriptor in populatePropertyDescriptors.
	 */
	private static final String[] fontPropertyNames = {
		titleFontKey,
		subtitleFontKey,
		legendFontKey,
		plotCategoryAxisLabelFontKey,
		plotCategoryAxisTickLabelFontKey,
		plotValueAxisLabelFontKey,
		plotValueAxisTickLabelFontKey,
		plotXAxisLabelFontKey,
		plotXAxisTickLabelFontKey,
		plotYAxisLabelFontKey,
		plotYAxisTickLabelFontKey,
		plotTimeAxisLabelFontKey,
		plotTimeAxisTickLabelFontKey,
		plotMeterValueDisplayFontKey,
		plotThermometerValueDisplayFontKey		
	};
	
	@Override
	protected final void populatePropertyDescriptors(List descriptors) {
		super.populatePropertyDescriptors(descriptors);

		PropertyDescriptor descriptor;
		
        // A plain PropertyDescriptor creates no cell editor, so the chart type is shown but cannot
        // be changed from the property sheet. Its id is the literal "chartType" rather than a key
        // field, so renaming it means editing this string.
        descriptor = new PropertyDescriptor("chartType", "Chart Type");
        descriptor.setDescription("Chart type");
        descriptor.setCategory("Chart");
        descriptor.setLabelProvider(new StringArrayLabelProvider2(chartTypeNames));
        descriptors.add(descriptor);
        
        // Like the chart type, this has no cell editor, so the dataset type is read-only in the
        // property sheet.
        descriptor = new PropertyDescriptor(datasetTypeKey, "Dataset Type");
        descriptor.setDescription("Chart dataset type");
        descriptor.setCategory("Chart");
        descriptor.setLabelProvider(new StringArrayLabelProvider2(datasetTypeNames));
        descriptors.add(descriptor);
        
        descriptor = new BooleanPropertyDescriptor(showLegendKey, "Show Legend");
        descriptor.setDescription("Flag that indicates whether the legend should be shown or not");
        descriptor.setCategory("Chart Legend");
        descriptors.add(descriptor);
                
        // A ComboBoxPropertyDescriptor edits the Integer index of the chosen entry, not its text.
        // The same array also goes to the label provider, so the drop-down and the displayed value
        // read from one list. Reordering evaluationTimeNames changes which evaluation time an
        // already stored index means.
        descriptor = new ComboBoxPropertyDescriptor(evaluationTimeKey, "Evaluation Time", evaluationTimeNames);
        descriptor.setDescription("Time that specifies when to evaluate the chart element.");
        descriptor.setCategory("Chart");
        descriptor.setLabelProvider(new StringArrayLabelProvider2(evaluationTimeNames));
        descriptors.add(descriptor);
            	            
        // This only matters when the evaluation time is "Group", yet it is added whatever the
        // current evaluation time is.
        descriptor = new ChoicePropertyDescriptor4(evaluationGroupKey, "Evaluation Group");
        descriptor.setDescription("Used to specify the group at which to evaluate the chart element, when evaluationTime is \"Group\"");
        descriptor.setCategory("Chart");
        descriptors.add(descriptor);
        
        descriptor = new HyperlinkTypePropertyDescriptor(hyperlinkTypeKey, "Hyperlink Type");
        descriptor.setDescription("Indicates the type of the hyperlink element");
        descriptor.setCategory("Chart Hyperlink");
        descriptors.add(descriptor);
        
        descriptor = new ExpressionPropertyDescriptor(anchorNameExpressionKey, "Anchor Name Expression");
        descriptor.setDescription("Supplies the name of the local anchor that will mark to the corresponding element");
        descriptor.setCategory("Chart Hyperlink");
        descriptors.add(descriptor);
        
        descriptor = new ExpressionPropertyDescriptor(hyperlinkReferenceExpressionKey, "Hyperlink Reference Expression");
        descriptor.setDescription("Used in hyperlink elements to point to external documents and resources");
        descriptor.setCategory("Chart Hyperlink");
        descriptors.add(descriptor);
        
        descriptor = new ExpressionPropertyDescriptor(hyperlinkAnchorExpressionKey, "Hyperlink Anchor Expression");
        descriptor.setDescription("Used in hyperlink elements to point to document anchors");
        descriptor.setCategory("Chart Hyperlink");
        descriptors.add(descriptor);
        
        descriptor = new ExpressionPropertyDescriptor(hyperlinkPageExpressionKey, "Hyperlink Page Expression");
        descriptor.setDescription("Used in hyperlink elements to point to document pages");
        descriptor.setCategory("Chart Hyperlink");
        descriptors.add(descriptor);
        
        descriptor = new ExpressionPropertyDescriptor(hyperlinkTooltipExpressionKey, "Hyperlink Tooltip Expression");
        descriptor.setDescription("Used in hyperlink elements to generate a tooltip for the hyperlink.");
        descriptor.setCategory("Chart Hyperlink");
        descriptors.add(descriptor);

        // The stored target is an index into hyperlinkTargetNames, for example 1 for "Blank".
        // Inserting a name before an existing one shifts the meaning of values already saved.
        descriptor = new ComboBoxPropertyDescriptor(hyperlinkTargetKey, "Hyperlink Target", hyperlinkTargetNames);
        descriptor.setDescription("Indicates the target of the hyperlink");
        descriptor.setCategory("Chart Hyperlink");
        descriptor.setLabelProvider(new StringArrayLabelProvider2(hyperlinkTargetNames));
        descriptors.add(descriptor);

        descriptor = new BoxPropertyDescriptor(boxKey, "Box");
        descriptor.setDescription("Text box properties such as border, border color and padding");
        descriptor.setCategory("Chart");
        descriptors.add(descriptor);
            

        // The title position is an index into titlePositionNames. That array is separate from
        // legendPositionNames even though the text is the same, so either list can change without
        // touching the other.
        descriptor = new ComboBoxPropertyDescriptor(titlePositionKey, "Title Position", titlePositionNames);
        descriptor.setDescription("Position of the title");
        descriptor.setCategory("Chart Title");
        descriptor.setLabelProvider(new StringArrayLabelProvider2(titlePositionNames));
        descriptors.add(descriptor);
            	
        // ColorPropertyDescriptor edits SWT RGB values. RGBLabelProvider is set so that the
        // property sheet renders those values as labels.
        descriptor = new ColorPropertyDescriptor(titleColorKey, "Title Color");
        descriptor.setDescription("Color of the title text");
        descriptor.setLabelProvider(new RGBLabelProvider());
        descriptor.setCategory("Chart Title");
        descriptors.add(descriptor);
        
        descriptor = new ColorPropertyDescriptor(subTitleColorKey, "Subtitle Color");
        descriptor.setDescription("Color of the subtitle text");
        descriptor.setLabelProvider(new RGBLabelProvider());
        descriptor.setCategory("Chart Subtitle");
        descriptors.add(descriptor);
            	
        // No cell editor comes with a plain PropertyDescriptor, so the title, subtitle and legend
        // fonts are only displayed here, through FontLabelProvider2.
        descriptor = new PropertyDescriptor(titleFontKey, "Title Font");
        descriptor.setDescription("The font of the title text");
        descriptor.setCategory("Chart Title");
        descriptor.setLabelProvider(FontLabelProvider2.INSTANCE);
        descriptors.add(descriptor);

        descriptor = new PropertyDescriptor(subtitleFontKey, "Subtitle Font");
        descriptor.setDescription("The font of the subtitle text");
        descriptor.setCategory("Chart Subtitle");
        descriptor.setLabelProvider(FontLabelProvider2.INSTANCE);
        descriptors.add(descriptor);

        descriptor = new PropertyDescriptor(legendFontKey, "Legend Font");
        descriptor.setDescription("The font of the legend text");
        descriptor.setCategory("Chart Legend");
        descriptor.setLabelProvider(FontLabelProvider2.INSTANCE);
        descriptors.add(descriptor);
        
        descriptor = new ExpressionPropertyDescriptor(titleExpressionKey, "Title Expression");
        descriptor.setDescription("Expression that provides the title text");
        descriptor.setCategory("Chart Title");
        descriptors.add(descriptor);
        
        descriptor = new ExpressionPropertyDescriptor(subtitleExpressionKey, "Subtitle Expression");
        descriptor.setDescription("Expression that provides the subtitle text");
        descriptor.setCategory("Chart Subtitle");
        descriptors.add(descriptor);
         
        descriptor = new ColorPropertyDescriptor(plotBackcolorKey, "Plot Backcolor");
        descriptor.setDescription("Background color of the chart");
        descriptor.setLabelProvider(new RGBLabelProvider());
        descriptor.setCategory("Chart Plot");
        descriptors.add(descriptor);
        
        descriptor = new FloatRangeProperty(plotBackgroundAlphaKey, "Plot Background Alpha");
        descriptor.setDescription("Alpha transparency for the background");
        descriptor.setCategory("Chart Plot");
        descriptors.add(descriptor);
        
        descriptor = new FloatRangeProperty(plotForegroundAlphaKey, "Plot Foreground Alpha");
        descriptor.setDescription("Alpha transparency for the foreground");
        descriptor.setCategory("Chart Plot");
        descriptors.add(descriptor);
        
        // The stored orientation is 0 for "Horizontal" and 1 for "Vertical", because it is the
        // index in plotOrientationNames.
        descriptor = new ComboBoxPropertyDescriptor(plotOrientationKey, "Plot Orientation", plotOrientationNames);
        descriptor.setDescription("Orientation of the chart");
        descriptor.setCategory("Chart Plot");
        descriptor.setLabelProvider(new StringArrayLabelProvider2(plotOrientationNames));
        descriptors.add(descriptor);
                
        descriptor = new ValidatedTextPropertyDescriptor3(plotLabelRotationKey, "Label Rotation");
        descriptor.setDescription("Degrees to rotate the text labels for the x axis of the chart");
        descriptor.setCategory("Chart Plot");
        descriptors.add(descriptor);
        
        // This sits in the hyperlink category because it sets the bookmark level of the anchor
        // named by anchorNameExpression.
        descriptor = new BookmarkLevelPropertyDescriptor(bookmarkLevelKey, "Bookmark Level");
        descriptor.setDescription("Specifies the level of the bookmark corresponding to the anchor");
        descriptor.setCategory("Chart Hyperlink");
        descriptors.add(descriptor);
                                    
        descriptor = new TextPropertyDescriptor(customizerClassKey, "Customizer Class");
        descriptor.setDescription("Class name of the chart customizer implementation that performs additional chart configuration.");
        descriptor.setCategory("Chart");
        // The customizer is given as a class name in free text. What counts as acceptable input is
        // decided by InputValidator, not here.
        descriptor.setValidator(new InputValidator(false));
        descriptors.add(descriptor);
             	
        descriptor = new ColorPropertyDescriptor(legendColorKey, "Legend Color");
        descriptor.setDescription("Color of the legend text");
        descriptor.setLabelProvider(new RGBLabelProvider());
        descriptor.setCategory("Chart Legend");
        descriptors.add(descriptor);
        
        descriptor = new ColorPropertyDescriptor(legendBackgroundColorKey, "Legend Background Color");
        descriptor.setDescription("Background color of the legend text");
        descriptor.setLabelProvider(new RGBLabelProvider());
        descriptor.setCategory("Chart Legend");
        descriptors.add(descriptor);
        
        // The legend position is an index into legendPositionNames, for example 3 for "Right".
        descriptor = new ComboBoxPropertyDescriptor(legendPositionKey, "Legend Position", legendPositionNames);
        descriptor.setDescription("Position of the legend");
        descriptor.setCategory("Chart Legend");
        descriptor.setLabelProvider(new StringArrayLabelProvider2(legendPositionNames));
        descriptors.add(descriptor);
        
        // renderTypeKeys and renderTypeLabels are passed together and pair up by position, so
        // "draw" goes with "Draw" and "svg" with "SVG". Both arrays need the same length and
        // order, and a new render type has to be added to both at the same index.
        descriptor = new ChoicePropertyDescriptor2(renderTypeKey, "Render Type", 
        		renderTypeKeys, renderTypeLabels);
        descriptor.setDescription("The method to use for chart rendering");
        descriptor.setCategory("Chart");
        // The cast depends on the descriptor built just above being a ChoicePropertyDescriptor2.
        // Any other assignment to descriptor placed between that construction and this line would
        // make the cast throw ClassCastException.
        descriptor.setLabelProvider(new EnumLabelProvider((ChoicePropertyDescriptor2)descriptor));
        descriptors.add(descriptor);
	}

}
