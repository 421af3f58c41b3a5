package com.elsanex.designer;
import org.eclipse.ui.views.properties.ColorPropertyDescriptor;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * This part of the class builds the property-sheet descriptors for chart plots, with one static
 * array per chart kind. Because the arrays are static, every chart element shares the same
 * descriptor objects.
 */
public class ChartElement extends ElementPart implements LineBoxHolder
{
      /**
       * ComboBoxPropertyDescriptor keeps the chosen entry as an Integer index into this array, and
       * the same array feeds StringArrayLabelProvider2 for display. The order therefore fixes the
       * meaning of stored values: 0 is "Both Axes", 1 is "Domain Axis" and 2 is "Range Axis".
       * Reordering or inserting entries makes values stored earlier read as a different option.
       */
      private static String axisOptions[] = {"Both Axes", "Domain Axis", "Range Axis"};
      /**
       * This array backs the meter shape combo box and follows the same index rule as axisOptions:
       * 0 is "Chord", 1 is "Circle" and 2 is "Pie".
       */
      private static String circularChartTypes[] = {"Chord", "Circle", "Pie"};
      /**
       * The thermometer value location is stored as an index into this array, so a stored 0 reads
       * "None" and a stored 3 reads "Bulb". Keep the order stable for the same reason as
       * axisOptions.
       */
      private static String plotThermometerValueLocationNames[] = {"None", "Left", "Right", "Bulb"};

      /**
       * This array holds 21 names, so its last index is 20, "Gantt". Any lookup by position
       * depends on the current order.
       */
      public static final String chartTypeNames[] =
      { "Area", "Bar3D", "Bar", "Bubble",
      "Candlestick", "HighLow",  "Line",
      "Pie3D", "Pie", "Scatter", "StackedBar3D",
      "StackedBar", "XYArea",  "XYBar",
      "XYLine", "TimeSeries", "Meter", "Thermometer",
      "MultiAxis", "StackedArea", "Gantt"};

      /**
       * This array is filled with the plotArea expression descriptors plus the shared category and
       * value axis descriptors.
       */
      private static IPropertyDescriptor[] datasetDescriptors; // AREA
      /**
       * This array is filled with the plotBar3D descriptors and the same shared category and value
       * axis set.
       */
      private static IPropertyDescriptor[] evaluationDescriptors; // BAR3D
      private static IPropertyDescriptor[] barDescriptors; // BAR
      /**
       * This is a zero-length array rather than null, so a chart kind without plot properties can
       * be given it and looped over without a null check.
       */
      private static IPropertyDescriptor[] emptyPlotDescriptors;
      private static IPropertyDescriptor[] bubblePlotAxisDescriptors; // BUBBLE
      /**
       * This array holds the candlestick volume flag, its time and value expressions and the
       * shared time and value axis set.
       */
      private static IPropertyDescriptor[] candlestickPlotDescriptors; // CANDLESTICK
      private static IPropertyDescriptor[] linePlotDescriptors; // LINE
      private static IPropertyDescriptor[] scatterPlotAxisDescriptors; // SCATTER
      /**
       * The time series descriptors share their axis objects with the candlestick and high-low
       * arrays.
       */
      private static IPropertyDescriptor[] timeseriesPlotDescriptors; // TIMESERIES
      private static IPropertyDescriptor[] pie3DDescriptors;
      private static IPropertyDescriptor[] pieDescriptors;
      private static IPropertyDescriptor[] meterPlotDescriptors;
      private static IPropertyDescriptor[] thermometerPlotDescriptors;
      private static IPropertyDescriptor[] highlowPlotDescriptors;

      /**
       * This method builds every plot descriptor and assigns all fourteen static arrays. Until it
       * has run, each of those fields is null. Each call creates fresh descriptor objects and
       * replaces every array, so descriptors taken from an earlier call are no longer the ones
       * held here.
       */
      private static void initPlotDescriptors()
      {
            // A plain PropertyDescriptor supplies no cell editor, so the property sheet cannot
            // edit this value in place. It only shows the value through the shared
            // FontLabelProvider2.INSTANCE. The same holds for every font descriptor in this
            // method.
            PropertyDescriptor categoryAxisLabelFont =
                        new PropertyDescriptor("plotCategoryAxisLabelFont",
                                                                    "Category Axis Label Font");
            categoryAxisLabelFont.setDescription("The font of the labels drawn on chart axis");
            // The category string groups rows in the property sheet. Every descriptor carrying
            // exactly "Chart Plot Category Axis" lands in one group, so any spelling difference
            // would split that group in two.
            categoryAxisLabelFont.setCategory("Chart Plot Category Axis");
            // The font label provider is one shared instance for every font descriptor in this
            // method.
            categoryAxisLabelFont.setLabelProvider(FontLabelProvider2.INSTANCE);

            PropertyDescriptor categoryAxisTickLabelFont =
                        new PropertyDescriptor("plotCategoryAxisTickLabelFont",
                                                                    "Category Axis Tick Label Font");
            categoryAxisTickLabelFont.setDescription("The font of the tick labels drawn on chart axis");
            categoryAxisTickLabelFont.setCategory("Chart Plot Category Axis");
            categoryAxisTickLabelFont.setLabelProvider(FontLabelProvider2.INSTANCE);

            PropertyDescriptor valueAxisLabelFont =
                        new PropertyDescriptor("plotValueAxisLabelFont",
                                                                    "Value Axis Label Font");
            valueAxisLabelFont.setDescription("The font of the labels drawn on chart axis");
            valueAxisLabelFont.setCategory("Chart Plot Value Axis");
            valueAxisLabelFont.setLabelProvider(FontLabelProvider2.INSTANCE);

            PropertyDescriptor valueAxisTickLabelFont =
                        new PropertyDescriptor("plotValueAxisTickLabelFont",
                                                                 "Value Axis Tick Label Font");
            valueAxisTickLabelFont.setDescription("The font of the tick labels drawn on chart axis");
            valueAxisTickLabelFont.setCategory("Chart Plot Value Axis");
            valueAxisTickLabelFont.setLabelProvider(FontLabelProvider2.INSTANCE);

            PropertyDescriptor xAxisLabelFont =
                        new PropertyDescriptor("plotXAxisLabelFont",
                                                                    "X Axis Label Font");
            xAxisLabelFont.setDescription("The font of the labels drawn on chart axis");
            xAxisLabelFont.setCategory("Chart Plot X Axis");
            xAxisLabelFont.setLabelProvider(FontLabelProvider2.INSTANCE);

            PropertyDescriptor xAxisTickLabelFont =
                        new PropertyDescriptor("plotXAxisTickLabelFont",
                                                                 "X Axis Tick Label Font");
            xAxisTickLabelFont.setDescription("The font of the tick labels drawn on chart axis");
            xAxisTickLabelFont.setCategory("Chart Plot X Axis");
            xAxisTickLabelFont.setLabelProvider(FontLabelProvider2.INSTANCE);

            PropertyDescriptor yAxisLabelFont =
                        new PropertyDescriptor("plotYAxisLabelFont",
                                                                    "Y Axis Label Font");
            yAxisLabelFont.setDescription("The font of the labels drawn on chart axis");
            yAxisLabelFont.setCategory("Chart Plot Y Axis");
            yAxisLabelFont.setLabelProvider(FontLabelProvider2.INSTANCE);

            PropertyDescriptor yAxisTickLabelFont =
                        new PropertyDescriptor("plotYAxisTickLabelFont",
                                                                 "Y Axis Tick Label Font");
            yAxisTickLabelFont.setDescription("The font of the tick labels drawn on chart axis");
            yAxisTickLabelFont.setCategory("Chart Plot Y Axis");
            yAxisTickLabelFont.setLabelProvider(FontLabelProvider2.INSTANCE);

            PropertyDescriptor timeAxisLabelFont =
                        new PropertyDescriptor("plotTimeAxisLabelFont",
                                                                    "Time Axis Label Font");
            timeAxisLabelFont.setDescription("The font of the labels drawn on chart axis");
            timeAxisLabelFont.setCategory("Chart Plot Time Axis");
            timeAxisLabelFont.setLabelProvider(FontLabelProvider2.INSTANCE);

            PropertyDescriptor timeAxisTickLabelFont =
                        new PropertyDescriptor("plotTimeAxisTickLabelFont",
                                                                 "Time Axis Tick Label Font");
            timeAxisTickLabelFont.setDescription("The font of the tick labels drawn on chart axis");
            timeAxisTickLabelFont.setCategory("Chart Plot Time Axis");
            timeAxisTickLabelFont.setLabelProvider(FontLabelProvider2.INSTANCE);

            // Each colour descriptor gets its own RGBLabelProvider, while the font descriptors
            // share one provider instance. ColorPropertyDescriptor edits through a colour dialog,
            // and its values are RGB objects.
            ColorPropertyDescriptor categoryAxisLabelColor =
                        new ColorPropertyDescriptor("plotCategoryAxisLabelColor",
                                                                    "Category Axis Label Color");
            categoryAxisLabelColor.setDescription("Color of the labels drawn on chart axis");
            // A new provider is created per descriptor, so each colour row has its own instance.
            categoryAxisLabelColor.setLabelProvider(new RGBLabelProvider());
            categoryAxisLabelColor.setCategory("Chart Plot Category Axis");

            ColorPropertyDescriptor categoryAxisTickLabelColor =
                        new ColorPropertyDescriptor("plotCategoryAxisTickLabelColor",
                                                                 "Category Axis Tick Label Color");
            categoryAxisTickLabelColor.setDescription("Color of the tick labels drawn on chart axis");
            categoryAxisTickLabelColor.setLabelProvider(new RGBLabelProvider());
            categoryAxisTickLabelColor.setCategory("Chart Plot Category Axis");

            ColorPropertyDescriptor categoryAxisLineColor =
                        new ColorPropertyDescriptor("plotCategoryAxisLineColor",
                                                                 "Category Axis Line Color");
            categoryAxisLineColor.setDescription("Color of the line used to draw chart axis");
            categoryAxisLineColor.setLabelProvider(new RGBLabelProvider());
            categoryAxisLineColor.setCategory("Chart Plot Category Axis");

            // The mask descriptors set no label provider and no validator here, unlike the colour
            // and font descriptors around them.
            LabelledPropertyDescriptor categoryAxisTickLabelMask =
                        new LabelledPropertyDescriptor("plotCategoryAxisTickLabelMask",
                                                                                 "Category Axis Tick Label Mask");
            categoryAxisTickLabelMask.setDescription("Pattern to use when formatting axis tick labels");
            categoryAxisTickLabelMask.setCategory("Chart Plot Category Axis");

            ColorPropertyDescriptor valueAxisLabelColor =
                        new ColorPropertyDescriptor("plotValueAxisLabelColor",
                                                                    "Value Axis Label Color");
            valueAxisLabelColor.setDescription("Color of the labels drawn on chart axis");
            valueAxisLabelColor.setLabelProvider(new RGBLabelProvider());
            valueAxisLabelColor.setCategory("Chart Plot Value Axis");

            ColorPropertyDescriptor valueAxisTickLabelColor =
                        new ColorPropertyDescriptor("plotValueAxisTickLabelColor",
                                                                 "Value Axis Tick Label Color");
            valueAxisTickLabelColor.setDescription("Color of the tick labels drawn on chart axis");
            valueAxisTickLabelColor.setLabelProvider(new RGBLabelProvider());
            valueAxisTickLabelColor.setCategory("Chart Plot Value Axis");

            ColorPropertyDescriptor valueAxisLineColor =
                        new ColorPropertyDescriptor("plotValueAxisLineColor",
                                                                 "Value Axis Line Color");
            valueAxisLineColor.setDescription("Color of the line used to draw chart axis");
            valueAxisLineColor.setLabelProvider(new RGBLabelProvider());
            valueAxisLineColor.setCategory("Chart Plot Value Axis");

            LabelledPropertyDescriptor valueAxisTickLabelMask =
                        new LabelledPropertyDescriptor("plotValueAxisTickLabelMask",
                                                                                 "Value Axis Tick Label Mask");
            valueAxisTickLabelMask.setDescription("Pattern to use when formatting axis tick labels");
            valueAxisTickLabelMask.setCategory("Chart Plot Value Axis");

            ColorPropertyDescriptor xAxisLabelColor =
                        new ColorPropertyDescriptor("plotXAxisLabelColor",
                                                                    "X Axis Label Color");
            xAxisLabelColor.setDescription("Color of the labels drawn on chart axis");
            xAxisLabelColor.setLabelProvider(new RGBLabelProvider());
            xAxisLabelColor.setCategory("Chart Plot X Axis");

            ColorPropertyDescriptor xAxisTickLabelColor =
                        new ColorPropertyDescriptor("plotXAxisTickLabelColor",
                                                                 "X Axis Tick Label Color");
            xAxisTickLabelColor.setDescription("Color of the tick labels drawn on chart axis");
            xAxisTickLabelColor.setLabelProvider(new RGBLabelProvider());
            xAxisTickLabelColor.setCategory("Chart Plot X Axis");

            ColorPropertyDescriptor xAxisLineColor =
                        new ColorPropertyDescriptor("plotXAxisLineColor",
                                                                 "X Axis Line Color");
            xAxisLineColor.setDescription("Color of the line used to draw chart axis");
            xAxisLineColor.setLabelProvider(new RGBLabelProvider());
            xAxisLineColor.setCategory("Chart Plot X Axis");

            LabelledPropertyDescriptor xAxisTickLabelMask =
                        new LabelledPropertyDescriptor("plotXAxisTickLabelMask",
                                                                                 "X Axis Tick Label Mask");
            xAxisTickLabelMask.setDescription("Pattern to use when formatting axis tick labels");
            xAxisTickLabelMask.setCategory("Chart Plot X Axis");

            ColorPropertyDescriptor yAxisLabelColor =
                        new ColorPropertyDescriptor("plotYAxisLabelColor",
                                                                    "Y Axis Label Color");
            yAxisLabelColor.setDescription("Color of the labels drawn on chart axis");
            yAxisLabelColor.setLabelProvider(new RGBLabelProvider());
            yAxisLabelColor.setCategory("Chart Plot Y Axis");

            ColorPropertyDescriptor yAxisTickLabelColor =
                        new ColorPropertyDescriptor("plotYAxisTickLabelColor",
                                                                 "Y Axis Tick Label Color");
            yAxisTickLabelColor.setDescription("Color of the tick labels drawn on chart axis");
            yAxisTickLabelColor.setLabelProvider(new RGBLabelProvider());
            yAxisTickLabelColor.setCategory("Chart Plot Y Axis");

            ColorPropertyDescriptor yAxisLineColor =
                        new ColorPropertyDescriptor("plotYAxisLineColor",
                                                                 "Y Axis Line Color");
            yAxisLineColor.setDescription("Color of the line used to draw chart axis");
            yAxisLineColor.setLabelProvider(new RGBLabelProvider());
            yAxisLineColor.setCategory("Chart Plot Y Axis");

            LabelledPropertyDescriptor yAxisTickLabelMask =
                        new LabelledPropertyDescriptor("plotYAxisTickLabelMask",
                                                                                 "Y Axis Tick Label Mask");
            yAxisTickLabelMask.setDescription("Pattern to use when formatting axis tick labels");
            yAxisTickLabelMask.setCategory("Chart Plot Y Axis");

            ColorPropertyDescriptor timeAxisLabelColor =
                        new ColorPropertyDescriptor("plotTimeAxisLabelColor",
                                                                    "Time Axis Label Color");
            timeAxisLabelColor.setDescription("Color of the labels drawn on chart axis");
            timeAxisLabelColor.setLabelProvider(new RGBLabelProvider());
            timeAxisLabelColor.setCategory("Chart Plot Time Axis");

            ColorPropertyDescriptor timeAxisTickLabelColor =
                        new ColorPropertyDescriptor("plotTimeAxisTickLabelColor",
                                                                 "Time Axis Tick Label Color");
            timeAxisTickLabelColor.setDescription("Color of the tick labels drawn on chart axis");
            timeAxisTickLabelColor.setLabelProvider(new RGBLabelProvider());
            timeAxisTickLabelColor.setCategory("Chart Plot Time Axis");

            ColorPropertyDescriptor timeAxisLineColor =
                        new ColorPropertyDescriptor("plotTimeAxisLineColor",
                                                                 "Time Axis Line Color");
            timeAxisLineColor.setDescription("Color of the line used to draw chart axis");
            timeAxisLineColor.setLabelProvider(new RGBLabelProvider());
            timeAxisLineColor.setCategory("Chart Plot Time Axis");

            LabelledPropertyDescriptor timeAxisTickLabelMask =
                        new LabelledPropertyDescriptor("plotTimeAxisTickLabelMask",
                                                                                 "Time Axis Tick Label Mask");
            timeAxisTickLabelMask.setDescription("Pattern to use when formatting axis tick labels");
            timeAxisTickLabelMask.setCategory("Chart Plot Time Axis");

            // The display name "Category Axis Expression" repeats for area, 3D bar, bar and line
            // charts. Only the id keeps them apart, and each chart kind stores its label
            // expression under its own key.
            PropertyDescriptor areaCategoryAxisLabelExpression =
                        new ExpressionPropertyDescriptor("plotAreaCategoryAxisLabelExpression",
                                                                    "Category Axis Expression");
            areaCategoryAxisLabelExpression.setDescription("Expression that provides the label for category axis");
            areaCategoryAxisLabelExpression.setCategory("Chart Plot Category Axis");

            PropertyDescriptor areaValueAxisLabelExpression =
                        new ExpressionPropertyDescriptor("plotAreaValueAxisLabelExpression",
                                                                    "Value Axis Expression");
            areaValueAxisLabelExpression.setDescription("Expression that provides the label for value axis");
            areaValueAxisLabelExpression.setCategory("Chart Plot Value Axis");

            // The twelve axis descriptors in this array are the same objects that go into
            // evaluationDescriptors, barDescriptors and linePlotDescriptors, not copies. A change
            // to the category, description or label provider of any of them shows up in every one
            // of those chart kinds. Only the two leading plotArea expression descriptors belong to
            // this array alone, which holds 14 entries.
            datasetDescriptors = new IPropertyDescriptor[] {
                        areaCategoryAxisLabelExpression, areaValueAxisLabelExpression,
                        categoryAxisLabelFont, categoryAxisTickLabelFont, valueAxisLabelFont, valueAxisTickLabelFont,
                        categoryAxisLabelColor, categoryAxisTickLabelColor, categoryAxisLineColor, categoryAxisTickLabelMask,
                        valueAxisLabelColor, valueAxisTickLabelColor, valueAxisLineColor, valueAxisTickLabelMask
            };

            // The first constructor argument is the id that the property sheet hands back to the
            // property source when reading or writing the value. Renaming it here breaks that link
            // unless the source uses the new id too.
            PropertyDescriptor bar3DCategoryAxisLabelExpression =
                        new ExpressionPropertyDescriptor("plotBar3DCategoryAxisLabelExpression",
                                                                    "Category Axis Expression");
            bar3DCategoryAxisLabelExpression.setDescription("Expression that provides the label for category axis");
            bar3DCategoryAxisLabelExpression.setCategory("Chart Plot Category Axis");

            PropertyDescriptor bar3DValueAxisLabelExpression =
                        new ExpressionPropertyDescriptor("plotBar3DValueAxisLabelExpression",
                                                                    "Value Axis Expression");
            bar3DValueAxisLabelExpression.setDescription("Expression that provides the label for value axis");
            bar3DValueAxisLabelExpression.setCategory("Chart Plot Value Axis");

            // No minimum or maximum is set on the 3D bar offsets, unlike meterTickInterval and
            // pie3DDepthFactor. Here the two-argument constructor is used.
            PropertyDescriptor bar3DXOffset =
                        new ValidatedTextPropertyDescriptor3("plotBar3DXOffset", "X Offset");
            bar3DXOffset.setDescription("X-offset for the 3D effect");
            bar3DXOffset.setCategory("Chart Plot");

            PropertyDescriptor bar3DYOffset =
                        new ValidatedTextPropertyDescriptor3("plotBar3DYOffset", "Y Offset");
            bar3DYOffset.setDescription("Y-offset for the 3D effect");
            bar3DYOffset.setCategory("Chart Plot");

            PropertyDescriptor bar3DShowLabels =
                        new BooleanPropertyDescriptor("plotBar3DShowLabels", "Show Labels");
            bar3DShowLabels.setDescription("Flag that indicates whether the labels should be shown or not");
            bar3DShowLabels.setCategory("Chart Plot");

            // These are the 3D bar descriptors: two label expressions, the X and Y offsets and the
            // show-labels flag, followed by the shared category and value axis set, giving 17
            // entries.
            evaluationDescriptors = new IPropertyDescriptor[] {
                        bar3DCategoryAxisLabelExpression, bar3DValueAxisLabelExpression,
                        bar3DXOffset, bar3DYOffset, bar3DShowLabels,
                        categoryAxisLabelFont, categoryAxisTickLabelFont, valueAxisLabelFont, valueAxisTickLabelFont,
                        categoryAxisLabelColor, categoryAxisTickLabelColor, categoryAxisLineColor, categoryAxisTickLabelMask,
                        valueAxisLabelColor, valueAxisTickLabelColor, valueAxisLineColor, valueAxisTickLabelMask
            };

            // The bar chart's expressions are separate from the 3D bar ones even though the
            // display names match.
            PropertyDescriptor barCategoryAxisLabelExpression =
                        new ExpressionPropertyDescriptor("plotBarCategoryAxisLabelExpression",
                                                                    "Category Axis Expression");
            barCategoryAxisLabelExpression.setDescription("Expression that provides the label for category axis");
            barCategoryAxisLabelExpression.setCategory("Chart Plot Category Axis");

            PropertyDescriptor barValueAxisLabelExpression =
                        new ExpressionPropertyDescriptor("plotBarValueAxisLabelExpression",
                                                                    "Value Axis Expression");
            barValueAxisLabelExpression.setDescription("Expression that provides the label for value axis");
            barValueAxisLabelExpression.setCategory("Chart Plot Value Axis");

            // Only the flat bar chart gets the tick mark and tick label flags. The 3D bar chart
            // has only a show-labels flag.
            PropertyDescriptor barShowTickMarks =
                        new BooleanPropertyDescriptor("plotBarShowTickMarks", "Show Tick Marks");
            barShowTickMarks.setDescription("Flag that indicates whether the tick marks should be shown or not");
            barShowTickMarks.setCategory("Chart Plot");

            PropertyDescriptor barShowTickLabels =
                        new BooleanPropertyDescriptor("plotBarShowTickLabels", "Show Tick Labels");
            barShowTickLabels.setDescription("Flag that indicates whether the tick labels should be shown or not");
            barShowTickLabels.setCategory("Chart Plot");

            PropertyDescriptor barShowLabels =
                        new BooleanPropertyDescriptor("plotBarShowLabels", "Show Labels");
            barShowLabels.setDescription("Flag that indicates whether the labels should be shown or not");
            barShowLabels.setCategory("Chart Plot");

            // This array holds 17 entries: the two bar expressions, three flags, then the shared
            // category and value axis descriptors.
            barDescriptors = new IPropertyDescriptor[] {
                        barCategoryAxisLabelExpression, barValueAxisLabelExpression,
                        barShowTickMarks, barShowTickLabels, barShowLabels,
                        categoryAxisLabelFont, categoryAxisTickLabelFont, valueAxisLabelFont, valueAxisTickLabelFont,
                        categoryAxisLabelColor, categoryAxisTickLabelColor, categoryAxisLineColor, categoryAxisTickLabelMask,
                        valueAxisLabelColor, valueAxisTickLabelColor, valueAxisLineColor, valueAxisTickLabelMask
            };

            // The flat pie chart's circular flag is separate from the 3D pie one, which has its
            // own id.
            PropertyDescriptor pieCircular =
                        new BooleanPropertyDescriptor("plotPieCircular", "Circular");
            pieCircular.setDescription("Flag that indicates whether the pie chart is circular or stretched into an elliptical shape");
            pieCircular.setCategory("Chart Plot");

            // No validator is attached, so the label format accepts any text the editor takes. The
            // same applies to the legend format and to both pie 3D formats.
            TextPropertyDescriptor pieLabelFormat =
                        new TextPropertyDescriptor("plotPieLabelFormat", "Label Format");
            pieLabelFormat.setDescription("Pattern to use when formatting pie section labels");
            pieLabelFormat.setCategory("Chart Plot");

            TextPropertyDescriptor pieLegendLabelFormat =
                        new TextPropertyDescriptor("plotPieLegendLabelFormat", "Legend Label Format");
            pieLegendLabelFormat.setDescription("Pattern to use when formatting pie section legend labels");
            pieLegendLabelFormat.setCategory("Chart Plot");

            // The flat pie chart carries no axis descriptors. pie3DDescriptors repeats the same
            // three settings under plotPie3D ids and adds the depth factor in front.
            pieDescriptors = new IPropertyDescriptor[] {
                        pieCircular, pieLabelFormat, pieLegendLabelFormat
            };

            // The scale type is stored as an index into axisOptions, for example 2 for "Range
            // Axis". The label provider built from the same array turns that index back into text.
            PropertyDescriptor bubbleScaleType =
                        new ComboBoxPropertyDescriptor("plotBubbleScaleType", "Scale Type", axisOptions);
            bubbleScaleType.setDescription("Scale options for the bubble chart items");
            bubbleScaleType.setCategory("Chart Plot");
            // The label provider must be given the same array as the combo box, or shown text and
            // stored index disagree.
            bubbleScaleType.setLabelProvider(new StringArrayLabelProvider2(axisOptions));

            PropertyDescriptor bubbleXAxisLabelExpression =
                        new ExpressionPropertyDescriptor("plotBubbleXAxisLabelExpression",
                                                                    "X Axis Expression");
            bubbleXAxisLabelExpression.setDescription("Expression that provides the label for the X axis of the chart");
            bubbleXAxisLabelExpression.setCategory("Chart Plot X Axis");

            PropertyDescriptor bubbleYAxisLabelExpression =
                        new ExpressionPropertyDescriptor("plotBubbleYAxisLabelExpression",
                                                                    "Y Axis Expression");
            bubbleYAxisLabelExpression.setDescription("Expression that provides the label for the Y axis of the chart");
            bubbleYAxisLabelExpression.setCategory("Chart Plot Y Axis");

            // Bubble and scatter charts use the X and Y axis descriptors, never the category or
            // value ones. This array holds 15 entries, with the scale type first.
            bubblePlotAxisDescriptors = new IPropertyDescriptor[] {
                        bubbleScaleType, bubbleXAxisLabelExpression, bubbleYAxisLabelExpression,
                        xAxisLabelFont, xAxisTickLabelFont, yAxisLabelFont, yAxisTickLabelFont,
                        xAxisLabelColor, xAxisTickLabelColor, xAxisLineColor, xAxisTickLabelMask,
                        yAxisLabelColor, yAxisTickLabelColor, yAxisLineColor, yAxisTickLabelMask
            };

            // The volume flag is the only setting the candlestick chart has beyond its expressions
            // and the shared axes.
            PropertyDescriptor candlestickShowVolume =
                        new BooleanPropertyDescriptor("plotCandlestickShowVolume", "Show Volume");
            candlestickShowVolume.setDescription("Flag that indicates whether the volume values should be shown or not");
            candlestickShowVolume.setCategory("Chart Plot");

            PropertyDescriptor candlestickTimeAxisLabelExpression =
                        new ExpressionPropertyDescriptor("plotCandlestickTimeAxisLabelExpression",
                                                                    "Time Axis Expression");
            candlestickTimeAxisLabelExpression.setDescription("Expression that provides the label for the time axis of the chart");
            candlestickTimeAxisLabelExpression.setCategory("Chart Plot Time Axis");

            PropertyDescriptor candlestickValueAxisLabelExpression =
                        new ExpressionPropertyDescriptor("plotCandlestickValueAxisLabelExpression",
                                                                    "Value Axis Expression");
            candlestickValueAxisLabelExpression.setDescription("Expression that provides the label for the value axis of the chart");
            candlestickValueAxisLabelExpression.setCategory("Chart Plot Value Axis");

            // Candlestick, high-low and time series share the time and value axis descriptor
            // objects. The value axis ones are also the same objects used by the category charts.
            // For example, valueAxisLabelFont sits in seven arrays: dataset, evaluation, bar,
            // line, candlestick, highlow and timeseries. This array holds 15 entries.
            candlestickPlotDescriptors = new IPropertyDescriptor[] {
                        candlestickShowVolume,
                        candlestickTimeAxisLabelExpression, candlestickValueAxisLabelExpression,
                        timeAxisLabelFont, timeAxisTickLabelFont, valueAxisLabelFont, valueAxisTickLabelFont,
                        timeAxisLabelColor, timeAxisTickLabelColor, timeAxisLineColor, timeAxisTickLabelMask,
                        valueAxisLabelColor, valueAxisTickLabelColor, valueAxisLineColor, valueAxisTickLabelMask
            };

            PropertyDescriptor highlowTimeAxisLabelExpression =
                        new ExpressionPropertyDescriptor("plotHighlowTimeAxisLabelExpression",
                                                                    "Time Axis Expression");
            highlowTimeAxisLabelExpression.setDescription("Expression that provides the label for the time axis of the chart");
            highlowTimeAxisLabelExpression.setCategory("Chart Plot Time Axis");

            PropertyDescriptor highlowValueAxisLabelExpression =
                        new ExpressionPropertyDescriptor("plotHighlowValueAxisLabelExpression",
                                                                    "Value Axis Expression");
            highlowValueAxisLabelExpression.setDescription("Expression that provides the label for the value axis of the chart");
            highlowValueAxisLabelExpression.setCategory("Chart Plot Value Axis");

            PropertyDescriptor highlowShowOpenTicks =
                        new BooleanPropertyDescriptor("plotHighlowShowOpenTicks", "Show Open Ticks");
            highlowShowOpenTicks.setDescription("Flag that indicates whether open ticks should be shown or not");
            highlowShowOpenTicks.setCategory("Chart Plot");

            PropertyDescriptor highlowShowCloseTicks =
                        new BooleanPropertyDescriptor("plotHighlowShowCloseTicks", "Show Close Ticks");
            highlowShowCloseTicks.setDescription("Flag that indicates whether close ticks should be shown or not");
            highlowShowCloseTicks.setCategory("Chart Plot");

            // This array holds 16 entries: the high-low expressions, the open and close tick
            // flags, then the shared time and value axis set.
            highlowPlotDescriptors = new IPropertyDescriptor[] {
                        highlowTimeAxisLabelExpression, highlowValueAxisLabelExpression,
                        highlowShowOpenTicks, highlowShowCloseTicks,
                        timeAxisLabelFont, timeAxisTickLabelFont, valueAxisLabelFont, valueAxisTickLabelFont,
                        timeAxisLabelColor, timeAxisTickLabelColor, timeAxisLineColor, timeAxisTickLabelMask,
                        valueAxisLabelColor, valueAxisTickLabelColor, valueAxisLineColor, valueAxisTickLabelMask
            };

            // The line chart reuses the category and value axis descriptors, and only its own
            // expressions and flags get plotLine ids.
            PropertyDescriptor lineCategoryAxisLabelExpression =
                        new ExpressionPropertyDescriptor("plotLineCategoryAxisLabelExpression",
                                                                    "Category Axis Expression");
            lineCategoryAxisLabelExpression.setDescription("Expression that provides the label for category axis");
            lineCategoryAxisLabelExpression.setCategory("Chart Plot Category Axis");

            PropertyDescriptor lineValueAxisLabelExpression =
                        new ExpressionPropertyDescriptor("plotLineValueAxisLabelExpression",
                                                                    "Value Axis Expression");
            lineValueAxisLabelExpression.setDescription("Expression that provides the label for value axis");
            lineValueAxisLabelExpression.setCategory("Chart Plot Value Axis");

            PropertyDescriptor lineShowLines =
                        new BooleanPropertyDescriptor("plotLineShowLines", "Show Lines");
            lineShowLines.setDescription("Flag that indicates whether lines should be shown or not");
            lineShowLines.setCategory("Chart Plot");

            PropertyDescriptor lineShowShapes =
                        new BooleanPropertyDescriptor("plotLineShowShapes", "Show Shapes");
            lineShowShapes.setDescription("Flag that indicates whether shapes should be shown or not");
            lineShowShapes.setCategory("Chart Plot");

            // A trailing comma after the last element is allowed in a Java array initializer and
            // adds no entry. This array holds 16 descriptors.
            linePlotDescriptors = new IPropertyDescriptor[] {
                        lineCategoryAxisLabelExpression, lineValueAxisLabelExpression,
                        lineShowLines, lineShowShapes,
                        categoryAxisLabelFont, categoryAxisTickLabelFont, valueAxisLabelFont, valueAxisTickLabelFont,
                        categoryAxisLabelColor, categoryAxisTickLabelColor, categoryAxisLineColor, categoryAxisTickLabelMask,
                        valueAxisLabelColor, valueAxisTickLabelColor, valueAxisLineColor, valueAxisTickLabelMask,
            };

            // The scatter chart keeps its own plotScatter expression ids even though its axis
            // descriptors are shared with the bubble chart.
            PropertyDescriptor scatterXAxisLabelExpression =
                        new ExpressionPropertyDescriptor("plotScatterXAxisLabelExpression",
                                                                    "X Axis Expression");
            scatterXAxisLabelExpression.setDescription("Expression that provides the label for the X axis of the chart");
            scatterXAxisLabelExpression.setCategory("Chart Plot X Axis");

            PropertyDescriptor scatterYAxisLabelExpression =
                        new ExpressionPropertyDescriptor("plotScatterYAxisLabelExpression",
                                                                    "Y Axis Expression");
            scatterYAxisLabelExpression.setDescription("Expression that provides the label for the Y axis of the chart");
            scatterYAxisLabelExpression.setCategory("Chart Plot Y Axis");

            PropertyDescriptor scatterShowLines =
                        new BooleanPropertyDescriptor("plotScatterShowLines", "Show Lines");
            scatterShowLines.setDescription("Flag that indicates whether lines should be shown or not");
            scatterShowLines.setCategory("Chart Plot");

            PropertyDescriptor scatterShowShapes =
                        new BooleanPropertyDescriptor("plotScatterShowShapes", "Show Shapes");
            scatterShowShapes.setDescription("Flag that indicates whether shapes should be shown or not");
            scatterShowShapes.setCategory("Chart Plot");

            // Scatter shares the same X and Y axis descriptor objects as the bubble chart. It adds
            // line and shape flags for 16 entries in all.
            scatterPlotAxisDescriptors = new IPropertyDescriptor[] {
                        scatterXAxisLabelExpression, scatterYAxisLabelExpression,
                        scatterShowLines, scatterShowShapes,
                        xAxisLabelFont, xAxisTickLabelFont, yAxisLabelFont, yAxisTickLabelFont,
                        xAxisLabelColor, xAxisTickLabelColor, xAxisLineColor, xAxisTickLabelMask,
                        yAxisLabelColor, yAxisTickLabelColor, yAxisLineColor, yAxisTickLabelMask
            };

            // The time series expressions keep their own plotTimeseries ids; only the axis
            // descriptors are shared.
            PropertyDescriptor timeseriesTimeAxisLabelExpression =
                        new ExpressionPropertyDescriptor("plotTimeseriesTimeAxisLabelExpression",
                                                                    "Time Axis Expression");
            timeseriesTimeAxisLabelExpression.setDescription("Expression that provides the label for the time axis of the chart");
            timeseriesTimeAxisLabelExpression.setCategory("Chart Plot Time Axis");

            PropertyDescriptor timeseriesValueAxisLabelExpression =
                        new ExpressionPropertyDescriptor("plotTimeseriesValueAxisLabelExpression",
                                                                    "Value Axis Expression");
            timeseriesValueAxisLabelExpression.setDescription("Expression that provides the label for the value axis of the chart");
            timeseriesValueAxisLabelExpression.setCategory("Chart Plot Value Axis");

            PropertyDescriptor timeseriesShowLines =
                        new BooleanPropertyDescriptor("plotTimeseriesShowLines", "Show Lines");
            timeseriesShowLines.setDescription("Flag that indicates whether lines should be shown or not");
            timeseriesShowLines.setCategory("Chart Plot");

            PropertyDescriptor timeseriesShowShapes =
                        new BooleanPropertyDescriptor("plotTimeseriesShowShapes", "Show Shapes");
            timeseriesShowShapes.setDescription("Flag that indicates whether shapes should be shown or not");
            timeseriesShowShapes.setCategory("Chart Plot");

            // This array holds 16 entries. Its time and value axis descriptors are the same
            // objects used by the candlestick and high-low arrays.
            timeseriesPlotDescriptors = new IPropertyDescriptor[] {
                        timeseriesTimeAxisLabelExpression, timeseriesValueAxisLabelExpression,
                        timeseriesShowLines, timeseriesShowShapes,
                        timeAxisLabelFont, timeAxisTickLabelFont, valueAxisLabelFont, valueAxisTickLabelFont,
                        timeAxisLabelColor, timeAxisTickLabelColor, timeAxisLineColor, timeAxisTickLabelMask,
                        valueAxisLabelColor, valueAxisTickLabelColor, valueAxisLineColor, valueAxisTickLabelMask
            };

            // The meter shape values are indexes into circularChartTypes; both the combo box and
            // the label provider read from that one array.
            PropertyDescriptor meterShape =
                        new ComboBoxPropertyDescriptor("plotMeterShape", "Shape",
                                                                                 circularChartTypes);
            meterShape.setDescription("The shape of the meter");
            meterShape.setCategory("Chart Plot");
            meterShape.setLabelProvider(new StringArrayLabelProvider2(circularChartTypes));

            // Only a lower bound is set, so any angle from 0 upward passes this check. The bound
            // is boxed as an Integer, while the bounds on ValidatedTextPropertyDescriptor3 fields
            // in this method are boxed as Double.
            ValidatedTextPropertyDescriptor meterAngle =
                        new ValidatedTextPropertyDescriptor("plotMeterAngle", "Angle", false);
            // This sets a minimum only; with no maximum, large angles still pass.
            meterAngle.getTextValidator().setMinimum(new Integer(0));
            meterAngle.setDescription("The angle that determines the extent of the meter");
            meterAngle.setCategory("Chart Plot");

            // The units text passes through NoSpecialCharsValidator, and the text cell editor
            // checks it before accepting a typed value.
            PropertyDescriptor meterUnits =
                        new TextPropertyDescriptor("plotMeterUnits", "Units");
            meterUnits.setDescription("An optional unit string that will be appended to the value");
            // The validator applies to typed text, so a units string is rejected when the
            // validator refuses it.
            meterUnits.setValidator(new NoSpecialCharsValidator());
            meterUnits.setCategory("Chart Plot");

            // The tick interval gets a minimum of 0 and no maximum. Unlike meterAngle, this bound
            // is a Double.
            ValidatedTextPropertyDescriptor3 meterTickInterval =
                        new ValidatedTextPropertyDescriptor3("plotMeterTickInterval", "Tick Interval", false);
            // This sets a minimum only; any larger tick interval passes.
            meterTickInterval.getTextValidator().setMinimum(new Double(0));
            meterTickInterval.setDescription("The distance between tick values");
            meterTickInterval.setCategory("Chart Plot");

            // The four meter colours each get their own RGBLabelProvider, like the axis colours.
            ColorPropertyDescriptor meterMeterColor =
                        new ColorPropertyDescriptor("plotMeterMeterColor", "Meter Color");
            meterMeterColor.setDescription("The color of the meter");
            meterMeterColor.setLabelProvider(new RGBLabelProvider());
            meterMeterColor.setCategory("Chart Plot");

            ColorPropertyDescriptor meterNeedleColor =
                        new ColorPropertyDescriptor("plotMeterNeedleColor", "Needle Color");
            meterNeedleColor.setDescription("The color used to draw the needle of the meter");
            meterNeedleColor.setLabelProvider(new RGBLabelProvider());
            meterNeedleColor.setCategory("Chart Plot");

            ColorPropertyDescriptor meterTickColor =
                        new ColorPropertyDescriptor("plotMeterTickColor", "Tick Color");
            meterTickColor.setDescription("The color used to draw the ticks of the meter");
            meterTickColor.setLabelProvider(new RGBLabelProvider());
            meterTickColor.setCategory("Chart Plot");

            ColorPropertyDescriptor meterValueDisplayColor =
                        new ColorPropertyDescriptor("plotMeterValueDisplayColor", "Value Display Color");
            meterValueDisplayColor.setDescription("The color used to draw the meter value");
            meterValueDisplayColor.setLabelProvider(new RGBLabelProvider());
            meterValueDisplayColor.setCategory("Chart Plot");

            // The meter value mask sets no label provider, matching the axis masks.
            LabelledPropertyDescriptor meterValueDisplayMask =
                        new LabelledPropertyDescriptor("plotMeterValueDisplayMask",
                                                                                 "Value Display Mask");
            meterValueDisplayMask.setDescription("Pattern to use when formatting the meter value");
            meterValueDisplayMask.setCategory("Chart Plot");

            // The low and high expressions are separate descriptors, and nothing in this method
            // checks that one is below the other.
            PropertyDescriptor meterDataLowExpression =
                        new ExpressionPropertyDescriptor("plotMeterDataLowExpression",
                                                                    "Data Range Low Expression");
            meterDataLowExpression.setDescription("Expression that provides the low value of the data range that the meter can display");
            meterDataLowExpression.setCategory("Chart Plot");

            PropertyDescriptor meterDataHighExpression =
                        new ExpressionPropertyDescriptor("plotMeterDataHighExpression",
                                                                    "Data Range High Expression");
            meterDataHighExpression.setDescription("Expression that provides the high value of the data range that the meter can display");
            meterDataHighExpression.setCategory("Chart Plot");

            // As with the axis fonts, no in-place editor exists for this value; it is only shown
            // through FontLabelProvider2.INSTANCE.
            PropertyDescriptor meterValueDisplayFont =
                        new PropertyDescriptor("plotMeterValueDisplayFont",
                                                                    "Value Display Font");
            meterValueDisplayFont.setDescription("The font used to draw the meter value");
            meterValueDisplayFont.setCategory("Chart Plot");
            meterValueDisplayFont.setLabelProvider(FontLabelProvider2.INSTANCE);

            // The meter has no axis descriptors. Its 12 entries are all built for it alone, with
            // the value display font last.
            meterPlotDescriptors = new IPropertyDescriptor[] {
                        meterShape, meterAngle,  meterUnits, meterTickInterval,
                        meterMeterColor, meterNeedleColor, meterTickColor, meterValueDisplayColor, meterValueDisplayMask,
                        meterDataLowExpression,  meterDataHighExpression,        meterValueDisplayFont
            };

            // The combo box and its label provider are both built from
            // plotThermometerValueLocationNames, so the stored index and the shown text stay
            // aligned.
            PropertyDescriptor thermometerValueLocation =
                        new ComboBoxPropertyDescriptor("plotThermometerValueLocation", "Value Location",
                                                                                 plotThermometerValueLocationNames);
            thermometerValueLocation.setDescription("Specifies the relative location of the displayed value");
            thermometerValueLocation.setCategory("Chart Plot");
            thermometerValueLocation.setLabelProvider(new StringArrayLabelProvider2(plotThermometerValueLocationNames));

            // This flag sits in the same "Chart Plot" group as the rest of the thermometer
            // settings.
            PropertyDescriptor thermometerShowValueLines =
                        new BooleanPropertyDescriptor("plotThermometerShowValueLines", "Show Value Lines");
            thermometerShowValueLines.setDescription("Flag that indicates whether value line is drawn or not on the thermometer");
            thermometerShowValueLines.setCategory("Chart Plot");

            ColorPropertyDescriptor thermometerMercuryColor =
                        new ColorPropertyDescriptor("plotThermometerMercuryColor", "Mercury Color");
            thermometerMercuryColor.setDescription("The color used to fill the thermometer");
            thermometerMercuryColor.setLabelProvider(new RGBLabelProvider());
            thermometerMercuryColor.setCategory("Chart Plot");

            ColorPropertyDescriptor thermometerValueDisplayColor =
                        new ColorPropertyDescriptor("plotThermometerValueDisplayColor", "Value Display Color");
            thermometerValueDisplayColor.setDescription("The color used to draw the thermometer value");
            thermometerValueDisplayColor.setLabelProvider(new RGBLabelProvider());
            thermometerValueDisplayColor.setCategory("Chart Plot");

            LabelledPropertyDescriptor thermometerValueDisplayMask =
                        new LabelledPropertyDescriptor("plotThermometerValueDisplayMask",
                                                                                    "Value Display Mask");
            thermometerValueDisplayMask.setDescription("Pattern to use when formatting the thermometer value");
            thermometerValueDisplayMask.setCategory("Chart Plot");

            PropertyDescriptor thermometerValueDisplayFont =
                        new PropertyDescriptor("plotThermometerValueDisplayFont",
                                                                    "Value Display Font");
            thermometerValueDisplayFont.setDescription("The font used to draw the thermometer value");
            thermometerValueDisplayFont.setCategory("Chart Plot");
            thermometerValueDisplayFont.setLabelProvider(FontLabelProvider2.INSTANCE);

            // The overall range expressions come before the three sub-range pairs in the
            // thermometer array.
            PropertyDescriptor thermometerDataRangeLowExpression =
                        new ExpressionPropertyDescriptor("plotThermometerDataRangeLowExpression",
                                                                    "Data Range Low Expression");
            thermometerDataRangeLowExpression.setDescription("Expression that provides the low value of the data range that the thermometer can display");
            thermometerDataRangeLowExpression.setCategory("Chart Plot");

            PropertyDescriptor thermometerDataRangeHighExpression =
                        new ExpressionPropertyDescriptor("plotThermometerDataRangeHighExpression",
                                                                    "Data Range High Expression");
            thermometerDataRangeHighExpression.setDescription("Expression that provides the high value of the data range that the thermometer can display");
            thermometerDataRangeHighExpression.setCategory("Chart Plot");

            // Besides the overall data range, the thermometer has low, medium and high sub-ranges,
            // each with its own low and high expression, making eight expressions in all. No
            // ordering or nesting between them is enforced here.
            PropertyDescriptor thermometerLowRangeLowExpression =
                        new ExpressionPropertyDescriptor("plotThermometerLowRangeLowExpression",
                                                                    "Low Range Low Expression");
            thermometerLowRangeLowExpression.setDescription("Expression that provides the low value of the low range that the thermometer can display");
            thermometerLowRangeLowExpression.setCategory("Chart Plot");

            PropertyDescriptor thermometerLowRangeHighExpression =
                        new ExpressionPropertyDescriptor("plotThermometerLowRangeHighExpression",
                                                                    "Low Range High Expression");
            thermometerLowRangeHighExpression.setDescription("Expression that provides the high value of the low range that the thermometer can display");
            thermometerLowRangeHighExpression.setCategory("Chart Plot");

            PropertyDescriptor thermometerMediumRangeLowExpression =
                        new ExpressionPropertyDescriptor("plotThermometerMediumRangeLowExpression",
                                                                    "Medium Range Low Expression");
            thermometerMediumRangeLowExpression.setDescription("Expression that provides the low value of the medium range that the thermometer can display");
            thermometerMediumRangeLowExpression.setCategory("Chart Plot");

            PropertyDescriptor thermometerMediumRangeHighExpression =
                        new ExpressionPropertyDescriptor("plotThermometerMediumRangeHighExpression",
                                                                    "Medium Range High Expression");
            thermometerMediumRangeHighExpression.setDescription("Expression that provides the high value of the medium range that the thermometer can display");
            thermometerMediumRangeHighExpression.setCategory("Chart Plot");

            PropertyDescriptor thermometerHighRangeLowExpression =
                        new ExpressionPropertyDescriptor("plotThermometerHighRangeLowExpression",
                                                                    "High Range Low Expression");
            thermometerHighRangeLowExpression.setDescription("Expression that provides the low value of the high range that the thermometer can display");
            thermometerHighRangeLowExpression.setCategory("Chart Plot");

            PropertyDescriptor thermometerHighRangeHighExpression =
                        new ExpressionPropertyDescriptor("plotThermometerHighRangeHighExpression",
                                                                    "High Range High Expression");
            thermometerHighRangeHighExpression.setDescription("Expression that provides the high value of the high range that the thermometer can display");
            thermometerHighRangeHighExpression.setCategory("Chart Plot");

            // The thermometer array holds 14 entries, none shared with other chart kinds.
            thermometerPlotDescriptors = new IPropertyDescriptor[] {
                        thermometerValueLocation, thermometerShowValueLines,
                        thermometerMercuryColor, thermometerValueDisplayColor, thermometerValueDisplayMask,
                        thermometerValueDisplayFont,
                        thermometerDataRangeLowExpression, thermometerDataRangeHighExpression,
                        thermometerLowRangeLowExpression, thermometerLowRangeHighExpression,
                        thermometerMediumRangeLowExpression, thermometerMediumRangeHighExpression,
                        thermometerHighRangeLowExpression, thermometerHighRangeHighExpression
            };

            // The bounds run from 0 to 1, so a depth of a quarter of the plot-area height is
            // entered as 0.25, not 25. The variable is typed PropertyDescriptor, which is why the
            // two lines below cast it back to ValidatedTextPropertyDescriptor3 to reach its
            // validator.
            PropertyDescriptor pie3DDepthFactor =
                        new ValidatedTextPropertyDescriptor3("plotPie3DDepthFactor", "Depth Factor", true);
            pie3DDepthFactor.setDescription("Depth factor for the pie chart plot representes as a percentage of the height of the plot area");
            // The bounds are applied just below through a cast, since the variable is typed
            // PropertyDescriptor.
            pie3DDepthFactor.setCategory("Chart Plot");
            ((ValidatedTextPropertyDescriptor3)pie3DDepthFactor).getTextValidator().setMinimum(new Double(0));
            ((ValidatedTextPropertyDescriptor3)pie3DDepthFactor).getTextValidator().setMaximum(new Double(1));

            // This flag duplicates plotPieCircular under a separate plotPie3D id, so the two chart
            // kinds store it apart.
            PropertyDescriptor pie3DCircular =
                        new BooleanPropertyDescriptor("plotPie3DCircular", "Circular");
            pie3DCircular.setDescription("Flag that indicates whether the pie chart is circular or stretched into an elliptical shape");
            pie3DCircular.setCategory("Chart Plot");

            TextPropertyDescriptor pie3DLabelFormat =
                        new TextPropertyDescriptor("plotPie3DLabelFormat", "Label Format");
            pie3DLabelFormat.setDescription("Pattern to use when formatting pie section labels");
            pie3DLabelFormat.setCategory("Chart Plot");

            TextPropertyDescriptor pie3DLegendLabelFormat =
                        new TextPropertyDescriptor("plotPie3DLegendLabelFormat", "Legend Label Format");
            pie3DLegendLabelFormat.setDescription("Pattern to use when formatting pie section legend labels");
            pie3DLegendLabelFormat.setCategory("Chart Plot");

            // This array holds 4 entries: the depth factor followed by the three settings that
            // pieDescriptors also has under plotPie ids.
            pie3DDescriptors = new IPropertyDescriptor[] {
                        pie3DDepthFactor,
                        pie3DCircular,
                        pie3DLabelFormat, pie3DLegendLabelFormat
            };

            // This is assigned last, after all the populated arrays. Like them, it stays null
            // until this method runs.
            emptyPlotDescriptors = new IPropertyDescriptor[0];
        }

}
