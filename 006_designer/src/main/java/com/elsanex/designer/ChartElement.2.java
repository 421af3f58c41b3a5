package com.elsanex.designer;
import org.eclipse.ui.views.properties.ColorPropertyDescriptor;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * Property-sheet model for a chart element. Its descriptor list is the common chart set followed
 * by the set for its plot kind, which getPropertyDescriptors picks from getChartType(). All
 * descriptor objects are static, so every instance shares them, and many are also shared across
 * plot kinds.
 */
public class ChartElement extends ElementPart implements LineBoxHolder {

  private static String CATEGORY_CHART_HYPERLINK = "Chart Hyperlink";
  /**
   * Per-instance cache of the merged list. It is null until the first getPropertyDescriptors call
   * and then returned unchanged on every later call.
   */
  private IPropertyDescriptor[] propertyDescriptors;
  /**
   * Built once for the whole class, on the first call made on any instance. Its being non-null
   * also serves as the flag that every plot array below has been built.
   */
  private static IPropertyDescriptor[] chartDescriptors;
  private static IPropertyDescriptor[] areaPlotDescriptors;
  private static IPropertyDescriptor[] bar3DPlotDescriptors;
  private static IPropertyDescriptor[] barPlotDescriptors;
  private static IPropertyDescriptor[] bubblePlotDescriptors;
  private static IPropertyDescriptor[] candlestickPlotDescriptors;
  private static IPropertyDescriptor[] highLowPlotDescriptors;
  private static IPropertyDescriptor[] linePlotDescriptors;
  private static IPropertyDescriptor[] pie3DPlotDescriptors;
  private static IPropertyDescriptor[] piePlotDescriptors;
  private static IPropertyDescriptor[] scatterPlotDescriptors;
  private static IPropertyDescriptor[] timeSeriesPlotDescriptors;
  private static IPropertyDescriptor[] meterPlotDescriptors;
  private static IPropertyDescriptor[] thermometerPlotDescriptors;
  /**
   * Zero-length rather than null, so the merge can copy from it like any other array. Chart type
   * 19 uses it and ends up with only the common descriptors.
   */
  private static IPropertyDescriptor[] emptyPlotDescriptors;

  /**
   * The case values in getPropertyDescriptors line up with positions in this array counted from 1
   * (1 Area, 13 XYArea, 19 MultiAxis, 21 Gantt). Inserting or reordering names here means the
   * switch must be changed to match.
   */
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

  /**
   * A ComboBoxPropertyDescriptor's value is an Integer index into its label array, and each of
   * these arrays also feeds the matching label provider. Reordering or inserting entries therefore
   * changes what an already stored index means.
   */
  private static String[] axisOptions = {"Both Axes", "Domain Axis", "Range Axis"};
  private static String[] meterShapeNames = {"Chord", "Circle", "Pie"};
  private static String[] plotThermometerValueLocationNames = {"None", "Left", "Right", "Bulb"};

  @Override
  public IPropertyDescriptor[] getPropertyDescriptors() {
    // Guard for the one-time static build. Everything up to the end of this block runs only while
    // chartDescriptors is null.
    if (chartDescriptors == null) {
      // Assigned first, so the guard flips before any plot array exists. Every plot array must
      // therefore be assigned inside this block; one skipped here stays null for all later calls.
      chartDescriptors = createPropertyDescriptors();
      PropertyDescriptor descriptor;
      // The axis font, color and mask descriptors built from here on are single objects placed
      // into several plot arrays. Category and value go to the area, bar and line kinds; X and Y
      // go to bubble and scatter; time and value go to candlestick, high-low and time series.
      // Their property ids are the same for all those chart kinds, and a change to one object
      // shows up in every array holding it. A plain PropertyDescriptor creates no cell editor, so
      // these fonts are shown through the label provider only.
      descriptor = new PropertyDescriptor("plotCategoryAxisLabelFont", "Category Axis Label Font");
      descriptor.setDescription("The font of the labels drawn on chart axis");
      descriptor.setCategory("Chart Plot Category Axis");
      descriptor.setLabelProvider(FontLabelProvider2.INSTANCE);
      PropertyDescriptor descriptor1 =
          new PropertyDescriptor(
              "plotCategoryAxisTickLabelFont", "Category Axis Tick Label Font");
      descriptor1.setDescription("The font of the tick labels drawn on chart axis");
      descriptor1.setCategory("Chart Plot Category Axis");
      descriptor1.setLabelProvider(FontLabelProvider2.INSTANCE);
      PropertyDescriptor descriptor2 =
          new PropertyDescriptor("plotValueAxisLabelFont", "Value Axis Label Font");
      descriptor2.setDescription("The font of the labels drawn on chart axis");
      descriptor2.setCategory("Chart Plot Value Axis");
      descriptor2.setLabelProvider(FontLabelProvider2.INSTANCE);
      PropertyDescriptor descriptor3 =
          new PropertyDescriptor("plotValueAxisTickLabelFont", "Value Axis Tick Label Font");
      descriptor3.setDescription("The font of the tick labels drawn on chart axis");
      descriptor3.setCategory("Chart Plot Value Axis");
      descriptor3.setLabelProvider(FontLabelProvider2.INSTANCE);
      PropertyDescriptor descriptor4 =
          new PropertyDescriptor("plotXAxisLabelFont", "X Axis Label Font");
      descriptor4.setDescription("The font of the labels drawn on chart axis");
      descriptor4.setCategory("Chart Plot X Axis");
      descriptor4.setLabelProvider(FontLabelProvider2.INSTANCE);
      PropertyDescriptor descriptor5 =
          new PropertyDescriptor("plotXAxisTickLabelFont", "X Axis Tick Label Font");
      descriptor5.setDescription("The font of the tick labels drawn on chart axis");
      descriptor5.setCategory("Chart Plot X Axis");
      descriptor5.setLabelProvider(FontLabelProvider2.INSTANCE);
      PropertyDescriptor descriptor6 =
          new PropertyDescriptor("plotYAxisLabelFont", "Y Axis Label Font");
      descriptor6.setDescription("The font of the labels drawn on chart axis");
      descriptor6.setCategory("Chart Plot Y Axis");
      descriptor6.setLabelProvider(FontLabelProvider2.INSTANCE);
      PropertyDescriptor descriptor7 =
          new PropertyDescriptor("plotYAxisTickLabelFont", "Y Axis Tick Label Font");
      descriptor7.setDescription("The font of the tick labels drawn on chart axis");
      descriptor7.setCategory("Chart Plot Y Axis");
      descriptor7.setLabelProvider(FontLabelProvider2.INSTANCE);
      PropertyDescriptor descriptor8 =
          new PropertyDescriptor("plotTimeAxisLabelFont", "Time Axis Label Font");
      descriptor8.setDescription("The font of the labels drawn on chart axis");
      descriptor8.setCategory("Chart Plot Time Axis");
      descriptor8.setLabelProvider(FontLabelProvider2.INSTANCE);
      PropertyDescriptor descriptor9 =
          new PropertyDescriptor("plotTimeAxisTickLabelFont", "Time Axis Tick Label Font");
      descriptor9.setDescription("The font of the tick labels drawn on chart axis");
      descriptor9.setCategory("Chart Plot Time Axis");
      descriptor9.setLabelProvider(FontLabelProvider2.INSTANCE);
      ColorPropertyDescriptor descriptor10 =
          new ColorPropertyDescriptor("plotCategoryAxisLabelColor", "Category Axis Label Color");
      descriptor10.setDescription("Color of the labels drawn on chart axis");
      descriptor10.setLabelProvider(new RGBLabelProvider());
      descriptor10.setCategory("Chart Plot Category Axis");
      ColorPropertyDescriptor descriptor11 =
          new ColorPropertyDescriptor(
              "plotCategoryAxisTickLabelColor", "Category Axis Tick Label Color");
      descriptor11.setDescription("Color of the tick labels drawn on chart axis");
      descriptor11.setLabelProvider(new RGBLabelProvider());
      descriptor11.setCategory("Chart Plot Category Axis");
      ColorPropertyDescriptor descriptor12 =
          new ColorPropertyDescriptor("plotCategoryAxisLineColor", "Category Axis Line Color");
      descriptor12.setDescription("Color of the line used to draw chart axis");
      descriptor12.setLabelProvider(new RGBLabelProvider());
      descriptor12.setCategory("Chart Plot Category Axis");
      LabelledPropertyDescriptor categoryAxisMask =
          new LabelledPropertyDescriptor(
              "plotCategoryAxisTickLabelMask", "Category Axis Tick Label Mask");
      categoryAxisMask.setDescription("Pattern to use when formatting axis tick labels");
      categoryAxisMask.setCategory("Chart Plot Category Axis");
      ColorPropertyDescriptor descriptor13 =
          new ColorPropertyDescriptor("plotValueAxisLabelColor", "Value Axis Label Color");
      descriptor13.setDescription("Color of the labels drawn on chart axis");
      descriptor13.setLabelProvider(new RGBLabelProvider());
      descriptor13.setCategory("Chart Plot Value Axis");
      ColorPropertyDescriptor descriptor14 =
          new ColorPropertyDescriptor(
              "plotValueAxisTickLabelColor", "Value Axis Tick Label Color");
      descriptor14.setDescription("Color of the tick labels drawn on chart axis");
      descriptor14.setLabelProvider(new RGBLabelProvider());
      descriptor14.setCategory("Chart Plot Value Axis");
      ColorPropertyDescriptor descriptor15 =
          new ColorPropertyDescriptor("plotValueAxisLineColor", "Value Axis Line Color");
      descriptor15.setDescription("Color of the line used to draw chart axis");
      descriptor15.setLabelProvider(new RGBLabelProvider());
      descriptor15.setCategory("Chart Plot Value Axis");
      LabelledPropertyDescriptor valueAxisMask =
          new LabelledPropertyDescriptor(
              "plotValueAxisTickLabelMask", "Value Axis Tick Label Mask");
      valueAxisMask.setDescription("Pattern to use when formatting axis tick labels");
      valueAxisMask.setCategory("Chart Plot Value Axis");
      ColorPropertyDescriptor descriptor16 =
          new ColorPropertyDescriptor("plotXAxisLabelColor", "X Axis Label Color");
      descriptor16.setDescription("Color of the labels drawn on chart axis");
      descriptor16.setLabelProvider(new RGBLabelProvider());
      descriptor16.setCategory("Chart Plot X Axis");
      ColorPropertyDescriptor descriptor17 =
          new ColorPropertyDescriptor("plotXAxisTickLabelColor", "X Axis Tick Label Color");
      descriptor17.setDescription("Color of the tick labels drawn on chart axis");
      descriptor17.setLabelProvider(new RGBLabelProvider());
      descriptor17.setCategory("Chart Plot X Axis");
      ColorPropertyDescriptor descriptor18 =
          new ColorPropertyDescriptor("plotXAxisLineColor", "X Axis Line Color");
      descriptor18.setDescription("Color of the line used to draw chart axis");
      descriptor18.setLabelProvider(new RGBLabelProvider());
      descriptor18.setCategory("Chart Plot X Axis");
      LabelledPropertyDescriptor xAxisMask =
          new LabelledPropertyDescriptor("plotXAxisTickLabelMask", "X Axis Tick Label Mask");
      xAxisMask.setDescription("Pattern to use when formatting axis tick labels");
      xAxisMask.setCategory("Chart Plot X Axis");
      ColorPropertyDescriptor descriptor19 =
          new ColorPropertyDescriptor("plotYAxisLabelColor", "Y Axis Label Color");
      descriptor19.setDescription("Color of the labels drawn on chart axis");
      descriptor19.setLabelProvider(new RGBLabelProvider());
      descriptor19.setCategory("Chart Plot Y Axis");
      ColorPropertyDescriptor descriptor20 =
          new ColorPropertyDescriptor("plotYAxisTickLabelColor", "Y Axis Tick Label Color");
      descriptor20.setDescription("Color of the tick labels drawn on chart axis");
      descriptor20.setLabelProvider(new RGBLabelProvider());
      descriptor20.setCategory("Chart Plot Y Axis");
      ColorPropertyDescriptor descriptor21 =
          new ColorPropertyDescriptor("plotYAxisLineColor", "Y Axis Line Color");
      descriptor21.setDescription("Color of the line used to draw chart axis");
      descriptor21.setLabelProvider(new RGBLabelProvider());
      descriptor21.setCategory("Chart Plot Y Axis");
      LabelledPropertyDescriptor yAxisMask =
          new LabelledPropertyDescriptor("plotYAxisTickLabelMask", "Y Axis Tick Label Mask");
      yAxisMask.setDescription("Pattern to use when formatting axis tick labels");
      yAxisMask.setCategory("Chart Plot Y Axis");
      ColorPropertyDescriptor descriptor22 =
          new ColorPropertyDescriptor("plotTimeAxisLabelColor", "Time Axis Label Color");
      descriptor22.setDescription("Color of the labels drawn on chart axis");
      descriptor22.setLabelProvider(new RGBLabelProvider());
      descriptor22.setCategory("Chart Plot Time Axis");
      ColorPropertyDescriptor descriptor23 =
          new ColorPropertyDescriptor("plotTimeAxisTickLabelColor", "Time Axis Tick Label Color");
      descriptor23.setDescription("Color of the tick labels drawn on chart axis");
      descriptor23.setLabelProvider(new RGBLabelProvider());
      descriptor23.setCategory("Chart Plot Time Axis");
      ColorPropertyDescriptor descriptor24 =
          new ColorPropertyDescriptor("plotTimeAxisLineColor", "Time Axis Line Color");
      descriptor24.setDescription("Color of the line used to draw chart axis");
      descriptor24.setLabelProvider(new RGBLabelProvider());
      descriptor24.setCategory("Chart Plot Time Axis");
      LabelledPropertyDescriptor timeAxisMask =
          new LabelledPropertyDescriptor("plotTimeAxisTickLabelMask", "Time Axis Tick Label Mask");
      timeAxisMask.setDescription("Pattern to use when formatting axis tick labels");
      timeAxisMask.setCategory("Chart Plot Time Axis");
      // Unlike the shared axis fonts and colors, axis label expressions get ids specific to each
      // plot kind (plotArea..., plotBar3D..., plotBar...). Each plot array therefore gets its own
      // pair, even though the display names are the same.
      PropertyDescriptor descriptor25 =
          new ExpressionPropertyDescriptor(
              "plotAreaCategoryAxisLabelExpression", "Category Axis Expression");
      descriptor25.setDescription("Expression that provides the label for category axis");
      descriptor25.setCategory("Chart Plot Category Axis");
      PropertyDescriptor descriptor26 =
          new ExpressionPropertyDescriptor(
              "plotAreaValueAxisLabelExpression", "Value Axis Expression");
      descriptor26.setDescription("Expression that provides the label for value axis");
      descriptor26.setCategory("Chart Plot Value Axis");
      // Area plot holds 2 expressions plus the 12 shared category and value axis descriptors, 14
      // in all. It serves chart types 1, 13 and 20.
      areaPlotDescriptors =
          new IPropertyDescriptor[] {
            descriptor25,
            descriptor26,
            descriptor,
            descriptor1,
            descriptor2,
            descriptor3,
            descriptor10,
            descriptor11,
            descriptor12,
            categoryAxisMask,
            descriptor13,
            descriptor14,
            descriptor15,
            valueAxisMask
          };
      PropertyDescriptor descriptor27 =
          new ExpressionPropertyDescriptor(
              "plotBar3DCategoryAxisLabelExpression", "Category Axis Expression");
      descriptor27.setDescription("Expression that provides the label for category axis");
      descriptor27.setCategory("Chart Plot Category Axis");
      PropertyDescriptor descriptor28 =
          new ExpressionPropertyDescriptor(
              "plotBar3DValueAxisLabelExpression", "Value Axis Expression");
      descriptor28.setDescription("Expression that provides the label for value axis");
      descriptor28.setCategory("Chart Plot Value Axis");
      // No minimum or maximum is set on either 3D offset.
      PropertyDescriptor descriptor29 =
          new ValidatedTextPropertyDescriptor3("plotBar3DXOffset", "X Offset");
      descriptor29.setDescription("X-offset for the 3D effect");
      descriptor29.setCategory("Chart Plot");
      PropertyDescriptor descriptor30 =
          new ValidatedTextPropertyDescriptor3("plotBar3DYOffset", "Y Offset");
      descriptor30.setDescription("Y-offset for the 3D effect");
      descriptor30.setCategory("Chart Plot");
      PropertyDescriptor descriptor31 = new BooleanPropertyDescriptor("plotBar3DShowLabels", "Show Labels");
      descriptor31.setDescription("Flag that indicates whether the labels should be shown or not");
      descriptor31.setCategory("Chart Plot");
      // Bar3D plot holds 5 own descriptors plus the 12 shared category and value axis ones, 17 in
      // all. It serves chart types 2 and 11.
      bar3DPlotDescriptors =
          new IPropertyDescriptor[] {
            descriptor27,
            descriptor28,
            descriptor29,
            descriptor30,
            descriptor31,
            descriptor,
            descriptor1,
            descriptor2,
            descriptor3,
            descriptor10,
            descriptor11,
            descriptor12,
            categoryAxisMask,
            descriptor13,
            descriptor14,
            descriptor15,
            valueAxisMask
          };
      PropertyDescriptor descriptor32 =
          new ExpressionPropertyDescriptor(
              "plotBarCategoryAxisLabelExpression", "Category Axis Expression");
      descriptor32.setDescription("Expression that provides the label for category axis");
      descriptor32.setCategory("Chart Plot Category Axis");
      PropertyDescriptor descriptor33 =
          new ExpressionPropertyDescriptor(
              "plotBarValueAxisLabelExpression", "Value Axis Expression");
      descriptor33.setDescription("Expression that provides the label for value axis");
      descriptor33.setCategory("Chart Plot Value Axis");
      PropertyDescriptor descriptor34 = new BooleanPropertyDescriptor("plotBarShowTickMarks", "Show Tick Marks");
      descriptor34.setDescription("Flag that indicates whether the tick marks should be shown or not");
      descriptor34.setCategory("Chart Plot");
      PropertyDescriptor descriptor35 = new BooleanPropertyDescriptor("plotBarShowTickLabels", "Show Tick Labels");
      descriptor35.setDescription("Flag that indicates whether the tick labels should be shown or not");
      descriptor35.setCategory("Chart Plot");
      PropertyDescriptor descriptor36 = new BooleanPropertyDescriptor("plotBarShowLabels", "Show Labels");
      descriptor36.setDescription("Flag that indicates whether the labels should be shown or not");
      descriptor36.setCategory("Chart Plot");
      // Bar plot holds 5 own descriptors plus the 12 shared axis ones, 17 in all. It serves chart
      // types 3, 12, 14 and 21.
      barPlotDescriptors =
          new IPropertyDescriptor[] {
            descriptor32,
            descriptor33,
            descriptor34,
            descriptor35,
            descriptor36,
            descriptor,
            descriptor1,
            descriptor2,
            descriptor3,
            descriptor10,
            descriptor11,
            descriptor12,
            categoryAxisMask,
            descriptor13,
            descriptor14,
            descriptor15,
            valueAxisMask
          };
      // The stored value is an index into axisOptions: 0 is both axes, 1 the domain axis, 2 the
      // range axis.
      PropertyDescriptor descriptor37 =
          new ComboBoxPropertyDescriptor("plotBubbleScaleType", "Scale Type", axisOptions);
      descriptor37.setDescription("Scale options for the bubble chart items");
      descriptor37.setCategory("Chart Plot");
      descriptor37.setLabelProvider(new StringArrayLabelProvider2(axisOptions));
      PropertyDescriptor descriptor38 =
          new ExpressionPropertyDescriptor(
              "plotBubbleXAxisLabelExpression", "X Axis Expression");
      descriptor38.setDescription("Expression that provides the label for the X axis of the chart");
      descriptor38.setCategory("Chart Plot X Axis");
      PropertyDescriptor descriptor39 =
          new ExpressionPropertyDescriptor(
              "plotBubbleYAxisLabelExpression", "Y Axis Expression");
      descriptor39.setDescription("Expression that provides the label for the Y axis of the chart");
      descriptor39.setCategory("Chart Plot Y Axis");
      // Bubble uses the X and Y axis set instead of category and value: 3 own descriptors plus 12
      // shared, 15 in all, for chart type 4.
      bubblePlotDescriptors =
          new IPropertyDescriptor[] {
            descriptor37,
            descriptor38,
            descriptor39,
            descriptor4,
            descriptor5,
            descriptor6,
            descriptor7,
            descriptor16,
            descriptor17,
            descriptor18,
            xAxisMask,
            descriptor19,
            descriptor20,
            descriptor21,
            yAxisMask
          };
      PropertyDescriptor descriptor40 =
          new BooleanPropertyDescriptor("plotCandlestickShowVolume", "Show Volume");
      descriptor40.setDescription("Flag that indicates whether the volume values should be shown or not");
      descriptor40.setCategory("Chart Plot");
      PropertyDescriptor descriptor41 =
          new ExpressionPropertyDescriptor(
              "plotCandlestickTimeAxisLabelExpression", "Time Axis Expression");
      descriptor41.setDescription(
          "Expression that provides the label for the time axis of the chart");
      descriptor41.setCategory("Chart Plot Time Axis");
      PropertyDescriptor descriptor42 =
          new ExpressionPropertyDescriptor(
              "plotCandlestickValueAxisLabelExpression", "Value Axis Expression");
      descriptor42.setDescription(
          "Expression that provides the label for the value axis of the chart");
      descriptor42.setCategory("Chart Plot Value Axis");
      // Candlestick pairs the time axis descriptors with the same value axis objects used by the
      // category-based kinds. It has 3 own descriptors plus 12 shared, 15 in all, for chart type
      // 5.
      candlestickPlotDescriptors =
          new IPropertyDescriptor[] {
            descriptor40,
            descriptor41,
            descriptor42,
            descriptor8,
            descriptor9,
            descriptor2,
            descriptor3,
            descriptor22,
            descriptor23,
            descriptor24,
            timeAxisMask,
            descriptor13,
            descriptor14,
            descriptor15,
            valueAxisMask
          };
      PropertyDescriptor descriptor43 =
          new ExpressionPropertyDescriptor(
              "plotHighlowTimeAxisLabelExpression", "Time Axis Expression");
      descriptor43.setDescription(
          "Expression that provides the label for the time axis of the chart");
      descriptor43.setCategory("Chart Plot Time Axis");
      PropertyDescriptor descriptor44 =
          new ExpressionPropertyDescriptor(
              "plotHighlowValueAxisLabelExpression", "Value Axis Expression");
      descriptor44.setDescription(
          "Expression that provides the label for the value axis of the chart");
      descriptor44.setCategory("Chart Plot Value Axis");
      PropertyDescriptor descriptor45 =
          new BooleanPropertyDescriptor("plotHighlowShowOpenTicks", "Show Open Ticks");
      descriptor45.setDescription("Flag that indicates whether open ticks should be shown or not");
      descriptor45.setCategory("Chart Plot");
      PropertyDescriptor descriptor46 =
          new BooleanPropertyDescriptor("plotHighlowShowCloseTicks", "Show Close Ticks");
      descriptor46.setDescription("Flag that indicates whether close ticks should be shown or not");
      descriptor46.setCategory("Chart Plot");
      // High-low has 4 own descriptors plus the 12 shared time and value axis ones, 16 in all, for
      // chart type 6.
      highLowPlotDescriptors =
          new IPropertyDescriptor[] {
            descriptor43,
            descriptor44,
            descriptor45,
            descriptor46,
            descriptor8,
            descriptor9,
            descriptor2,
            descriptor3,
            descriptor22,
            descriptor23,
            descriptor24,
            timeAxisMask,
            descriptor13,
            descriptor14,
            descriptor15,
            valueAxisMask
          };
      PropertyDescriptor descriptor47 =
          new ExpressionPropertyDescriptor(
              "plotLineCategoryAxisLabelExpression", "Category Axis Expression");
      descriptor47.setDescription("Expression that provides the label for category axis");
      descriptor47.setCategory("Chart Plot Category Axis");
      PropertyDescriptor descriptor48 =
          new ExpressionPropertyDescriptor(
              "plotLineValueAxisLabelExpression", "Value Axis Expression");
      descriptor48.setDescription("Expression that provides the label for value axis");
      descriptor48.setCategory("Chart Plot Value Axis");
      PropertyDescriptor descriptor49 = new BooleanPropertyDescriptor("plotLineShowLines", "Show Lines");
      descriptor49.setDescription("Flag that indicates whether lines should be shown or not");
      descriptor49.setCategory("Chart Plot");
      PropertyDescriptor descriptor50 =
          new BooleanPropertyDescriptor("plotLineShowShapes", "Show Shapes");
      descriptor50.setDescription("Flag that indicates whether shapes should be shown or not");
      descriptor50.setCategory("Chart Plot");
      // Line has 4 own descriptors plus the 12 shared category and value axis ones, 16 in all, for
      // chart types 7 and 15.
      linePlotDescriptors =
          new IPropertyDescriptor[] {
            descriptor47,
            descriptor48,
            descriptor49,
            descriptor50,
            descriptor,
            descriptor1,
            descriptor2,
            descriptor3,
            descriptor10,
            descriptor11,
            descriptor12,
            categoryAxisMask,
            descriptor13,
            descriptor14,
            descriptor15,
            valueAxisMask
          };
      // Bounded to 0.0 through 1.0, so the factor is a fraction of the plot area height. For
      // example, 0.2 gives a depth of one fifth of that height.
      ValidatedTextPropertyDescriptor3 depthFactorDescriptor =
          new ValidatedTextPropertyDescriptor3("plotPie3DDepthFactor", "Depth Factor", true);
      depthFactorDescriptor.setDescription("Depth factor for the pie chart plot representes as a percentage of the height of the plot area");
      depthFactorDescriptor.setCategory("Chart Plot");
      depthFactorDescriptor.getTextValidator().setMinimum(new Double(0.0D));
      depthFactorDescriptor.getTextValidator().setMaximum(new Double(1.0D));
      PropertyDescriptor descriptor51 = new BooleanPropertyDescriptor("plotPie3DCircular", "Circular");
      descriptor51.setDescription("Flag that indicates whether the pie chart is circular or stretched into an elliptical shape");
      descriptor51.setCategory("Chart Plot");
      TextPropertyDescriptor descriptor52 =
          new TextPropertyDescriptor("plotPie3DLabelFormat", "Label Format");
      descriptor52.setDescription("Pattern to use when formatting pie section labels");
      descriptor52.setCategory("Chart Plot");
      TextPropertyDescriptor descriptor53 =
          new TextPropertyDescriptor("plotPie3DLegendLabelFormat", "Legend Label Format");
      descriptor53.setDescription("Pattern to use when formatting pie section legend labels");
      descriptor53.setCategory("Chart Plot");
      // Pie kinds carry no axis descriptors. Pie3D has 4 entries and serves chart type 8.
      pie3DPlotDescriptors =
          new IPropertyDescriptor[] {depthFactorDescriptor, descriptor51, descriptor52, descriptor53};
      PropertyDescriptor descriptor54 =
          new ExpressionPropertyDescriptor(
              "plotScatterXAxisLabelExpression", "X Axis Expression");
      descriptor54.setDescription("Expression that provides the label for the X axis of the chart");
      descriptor54.setCategory("Chart Plot X Axis");
      PropertyDescriptor descriptor55 =
          new ExpressionPropertyDescriptor(
              "plotScatterYAxisLabelExpression", "Y Axis Expression");
      descriptor55.setDescription("Expression that provides the label for the Y axis of the chart");
      descriptor55.setCategory("Chart Plot Y Axis");
      PropertyDescriptor descriptor56 = new BooleanPropertyDescriptor("plotScatterShowLines", "Show Lines");
      descriptor56.setDescription("Flag that indicates whether lines should be shown or not");
      descriptor56.setCategory("Chart Plot");
      PropertyDescriptor descriptor57 =
          new BooleanPropertyDescriptor("plotScatterShowShapes", "Show Shapes");
      descriptor57.setDescription("Flag that indicates whether shapes should be shown or not");
      descriptor57.setCategory("Chart Plot");
      // Scatter has 4 own descriptors plus the 12 shared X and Y axis ones, 16 in all, for chart
      // type 10.
      scatterPlotDescriptors =
          new IPropertyDescriptor[] {
            descriptor54,
            descriptor55,
            descriptor56,
            descriptor57,
            descriptor4,
            descriptor5,
            descriptor6,
            descriptor7,
            descriptor16,
            descriptor17,
            descriptor18,
            xAxisMask,
            descriptor19,
            descriptor20,
            descriptor21,
            yAxisMask
          };
      PropertyDescriptor descriptor58 =
          new ExpressionPropertyDescriptor(
              "plotTimeseriesTimeAxisLabelExpression", "Time Axis Expression");
      descriptor58.setDescription(
          "Expression that provides the label for the time axis of the chart");
      descriptor58.setCategory("Chart Plot Time Axis");
      PropertyDescriptor descriptor59 =
          new ExpressionPropertyDescriptor(
              "plotTimeseriesValueAxisLabelExpression", "Value Axis Expression");
      descriptor59.setDescription(
          "Expression that provides the label for the value axis of the chart");
      descriptor59.setCategory("Chart Plot Value Axis");
      PropertyDescriptor descriptor60 =
          new BooleanPropertyDescriptor("plotTimeseriesShowLines", "Show Lines");
      descriptor60.setDescription("Flag that indicates whether lines should be shown or not");
      descriptor60.setCategory("Chart Plot");
      PropertyDescriptor descriptor61 =
          new BooleanPropertyDescriptor("plotTimeseriesShowShapes", "Show Shapes");
      descriptor61.setDescription("Flag that indicates whether shapes should be shown or not");
      descriptor61.setCategory("Chart Plot");
      // Time series has 4 own descriptors plus the 12 shared time and value axis ones, 16 in all,
      // for chart type 16.
      timeSeriesPlotDescriptors =
          new IPropertyDescriptor[] {
            descriptor58,
            descriptor59,
            descriptor60,
            descriptor61,
            descriptor8,
            descriptor9,
            descriptor2,
            descriptor3,
            descriptor22,
            descriptor23,
            descriptor24,
            timeAxisMask,
            descriptor13,
            descriptor14,
            descriptor15,
            valueAxisMask
          };
      // Plain pie repeats the Pie3D properties under its own plotPie ids, without a depth factor.
      // It has 3 entries and serves chart type 9.
      PropertyDescriptor descriptor62 = new BooleanPropertyDescriptor("plotPieCircular", "Circular");
      descriptor62.setDescription("Flag that indicates whether the pie chart is circular or stretched into an elliptical shape");
      descriptor62.setCategory("Chart Plot");
      TextPropertyDescriptor descriptor63 =
          new TextPropertyDescriptor("plotPieLabelFormat", "Label Format");
      descriptor63.setDescription("Pattern to use when formatting pie section labels");
      descriptor63.setCategory("Chart Plot");
      TextPropertyDescriptor descriptor64 =
          new TextPropertyDescriptor("plotPieLegendLabelFormat", "Legend Label Format");
      descriptor64.setDescription("Pattern to use when formatting pie section legend labels");
      descriptor64.setCategory("Chart Plot");
      piePlotDescriptors = new IPropertyDescriptor[] {descriptor62, descriptor63, descriptor64};
      // The stored value is an index into meterShapeNames: 0 is Chord, 1 Circle, 2 Pie.
      PropertyDescriptor descriptor65 =
          new ComboBoxPropertyDescriptor("plotMeterShape", "Shape", meterShapeNames);
      descriptor65.setDescription("The shape of the meter");
      descriptor65.setCategory("Chart Plot");
      descriptor65.setLabelProvider(new StringArrayLabelProvider2(meterShapeNames));
      ValidatedTextPropertyDescriptor angleDescriptor =
          new ValidatedTextPropertyDescriptor("plotMeterAngle", "Angle", false);
      // Only a lower bound of 0 is set, so negative angles are rejected but no upper limit
      // applies.
      angleDescriptor.getTextValidator().setMinimum(new Integer(0));
      angleDescriptor.setDescription("The angle that determines the extent of the meter");
      angleDescriptor.setCategory("Chart Plot");
      PropertyDescriptor descriptor66 = new TextPropertyDescriptor("plotMeterUnits", "Units");
      descriptor66.setDescription("An optional unit string that will be appended to the value");
      descriptor66.setValidator(new NoSpecialCharsValidator());
      descriptor66.setCategory("Chart Plot");
      ValidatedTextPropertyDescriptor3 tickIntervalDescriptor =
          new ValidatedTextPropertyDescriptor3("plotMeterTickInterval", "Tick Interval", false);
      // Same pattern as the angle: a minimum of 0.0 and no maximum.
      tickIntervalDescriptor.getTextValidator().setMinimum(new Double(0.0D));
      tickIntervalDescriptor.setDescription("The distance between tick values");
      tickIntervalDescriptor.setCategory("Chart Plot");
      ColorPropertyDescriptor descriptor67 =
          new ColorPropertyDescriptor("plotMeterMeterColor", "Meter Color");
      descriptor67.setDescription("The color of the meter");
      descriptor67.setLabelProvider(new RGBLabelProvider());
      descriptor67.setCategory("Chart Plot");
      ColorPropertyDescriptor descriptor68 =
          new ColorPropertyDescriptor("plotMeterNeedleColor", "Needle Color");
      descriptor68.setDescription("The color used to draw the needle of the meter");
      descriptor68.setLabelProvider(new RGBLabelProvider());
      descriptor68.setCategory("Chart Plot");
      ColorPropertyDescriptor descriptor69 =
          new ColorPropertyDescriptor("plotMeterTickColor", "Tick Color");
      descriptor69.setDescription("The color used to draw the ticks of the meter");
      descriptor69.setLabelProvider(new RGBLabelProvider());
      descriptor69.setCategory("Chart Plot");
      ColorPropertyDescriptor descriptor70 =
          new ColorPropertyDescriptor("plotMeterValueDisplayColor", "Value Display Color");
      descriptor70.setDescription("The color used to draw the meter value");
      descriptor70.setLabelProvider(new RGBLabelProvider());
      descriptor70.setCategory("Chart Plot");
      LabelledPropertyDescriptor meterMask =
          new LabelledPropertyDescriptor("plotMeterValueDisplayMask", "Value Display Mask");
      meterMask.setDescription("Pattern to use when formatting the meter value");
      meterMask.setCategory("Chart Plot");
      PropertyDescriptor descriptor71 =
          new ExpressionPropertyDescriptor(
              "plotMeterDataLowExpression", "Data Range Low Expression");
      descriptor71.setDescription(
          "Expression that provides the low value of the data range that the meter can display");
      descriptor71.setCategory("Chart Plot");
      PropertyDescriptor descriptor72 =
          new ExpressionPropertyDescriptor(
              "plotMeterDataHighExpression", "Data Range High Expression");
      descriptor72.setDescription(
          "Expression that provides the high value of the data range that the meter can display");
      descriptor72.setCategory("Chart Plot");
      PropertyDescriptor descriptor73 =
          new PropertyDescriptor("plotMeterValueDisplayFont", "Value Display Font");
      descriptor73.setDescription("The font used to draw the meter value");
      descriptor73.setCategory("Chart Plot");
      descriptor73.setLabelProvider(FontLabelProvider2.INSTANCE);
      // Meter has 12 entries and no axis descriptors; it serves chart type 17.
      meterPlotDescriptors =
          new IPropertyDescriptor[] {
            descriptor65,
            angleDescriptor,
            descriptor66,
            tickIntervalDescriptor,
            descriptor67,
            descriptor68,
            descriptor69,
            descriptor70,
            meterMask,
            descriptor71,
            descriptor72,
            descriptor73
          };
      // The stored value is an index into plotThermometerValueLocationNames, running from 0 for
      // None through 3 for Bulb.
      PropertyDescriptor descriptor74 =
          new ComboBoxPropertyDescriptor(
              "plotThermometerValueLocation", "Value Location", plotThermometerValueLocationNames);
      descriptor74.setDescription("Specifies the relative location of the displayed value");
      descriptor74.setCategory("Chart Plot");
      descriptor74.setLabelProvider(
          new StringArrayLabelProvider2(plotThermometerValueLocationNames));
      PropertyDescriptor descriptor75 =
          new BooleanPropertyDescriptor("plotThermometerShowValueLines", "Show Value Lines");
      descriptor75.setDescription(
          "Flag that indicates whether value line is drawn or not on the thermometer");
      descriptor75.setCategory("Chart Plot");
      ColorPropertyDescriptor descriptor76 =
          new ColorPropertyDescriptor("plotThermometerMercuryColor", "Mercury Color");
      descriptor76.setDescription("The color used to fill the thermometer");
      descriptor76.setLabelProvider(new RGBLabelProvider());
      descriptor76.setCategory("Chart Plot");
      ColorPropertyDescriptor descriptor77 =
          new ColorPropertyDescriptor("plotThermometerValueDisplayColor", "Value Display Color");
      descriptor77.setDescription("The color used to draw the thermometer value");
      descriptor77.setLabelProvider(new RGBLabelProvider());
      descriptor77.setCategory("Chart Plot");
      LabelledPropertyDescriptor thermometerMask =
          new LabelledPropertyDescriptor(
              "plotThermometerValueDisplayMask", "Value Display Mask");
      thermometerMask.setDescription("Pattern to use when formatting the thermometer value");
      thermometerMask.setCategory("Chart Plot");
      PropertyDescriptor descriptor78 =
          new PropertyDescriptor("plotThermometerValueDisplayFont", "Value Display Font");
      descriptor78.setDescription("The font used to draw the thermometer value");
      descriptor78.setCategory("Chart Plot");
      descriptor78.setLabelProvider(FontLabelProvider2.INSTANCE);
      PropertyDescriptor descriptor79 =
          new ExpressionPropertyDescriptor(
              "plotThermometerDataRangeLowExpression", "Data Range Low Expression");
      descriptor79.setDescription(
          "Expression that provides the low value of the data range that the thermometer can display");
      descriptor79.setCategory("Chart Plot");
      PropertyDescriptor descriptor80 =
          new ExpressionPropertyDescriptor(
              "plotThermometerDataRangeHighExpression", "Data Range High Expression");
      descriptor80.setDescription(
          "Expression that provides the high value of the data range that the thermometer can display");
      descriptor80.setCategory("Chart Plot");
      PropertyDescriptor descriptor81 =
          new ExpressionPropertyDescriptor(
              "plotThermometerLowRangeLowExpression", "Low Range Low Expression");
      descriptor81.setDescription(
          "Expression that provides the low value of the low range that the thermometer can display");
      descriptor81.setCategory("Chart Plot");
      PropertyDescriptor descriptor82 =
          new ExpressionPropertyDescriptor(
              "plotThermometerLowRangeHighExpression", "Low Range High Expression");
      descriptor82.setDescription(
          "Expression that provides the high value of the low range that the thermometer can display");
      descriptor82.setCategory("Chart Plot");
      PropertyDescriptor descriptor83 =
          new ExpressionPropertyDescriptor(
              "plotThermometerMediumRangeLowExpression", "Medium Range Low Expression");
      descriptor83.setDescription(
          "Expression that provides the low value of the medium range that the thermometer can display");
      descriptor83.setCategory("Chart Plot");
      PropertyDescriptor descriptor84 =
          new ExpressionPropertyDescriptor(
              "plotThermometerMediumRangeHighExpression", "Medium Range High Expression");
      descriptor84.setDescription(
          "Expression that provides the high value of the medium range that the thermometer can display");
      descriptor84.setCategory("Chart Plot");
      PropertyDescriptor descriptor85 =
          new ExpressionPropertyDescriptor(
              "plotThermometerHighRangeLowExpression", "High Range Low Expression");
      descriptor85.setDescription(
          "Expression that provides the low value of the high range that the thermometer can display");
      descriptor85.setCategory("Chart Plot");
      PropertyDescriptor descriptor86 =
          new ExpressionPropertyDescriptor(
              "plotThermometerHighRangeHighExpression", "High Range High Expression");
      descriptor86.setDescription(
          "Expression that provides the high value of the high range that the thermometer can display");
      descriptor86.setCategory("Chart Plot");
      // Thermometer has 14 entries and no axis descriptors; it serves chart type 18.
      thermometerPlotDescriptors =
          new IPropertyDescriptor[] {
            descriptor74,
            descriptor75,
            descriptor76,
            descriptor77,
            thermometerMask,
            descriptor78,
            descriptor79,
            descriptor80,
            descriptor81,
            descriptor82,
            descriptor83,
            descriptor84,
            descriptor85,
            descriptor86
          };
      emptyPlotDescriptors = new IPropertyDescriptor[0];
    }
    // Built once per instance. getChartType() is read only here, so a type change made after the
    // first call is not reflected while this cache is set.
    if (propertyDescriptors == null) {
      // The plot descriptors depend on the chart type and follow the common ones
      IPropertyDescriptor[] descriptors = null;
      // Precondition: getChartType() returns a value from 1 through 21. Any other value reaches
      // default and leaves descriptors null, so reading its length below throws
      // NullPointerException.
      switch (getChartType()) {
        case 1:
        case 13:
        case 20:
          descriptors = areaPlotDescriptors;
          break;
        case 2:
        case 11:
          descriptors = bar3DPlotDescriptors;
          break;
        case 3:
        case 12:
        case 14:
        case 21:
          descriptors = barPlotDescriptors;
          break;
        case 4:
          descriptors = bubblePlotDescriptors;
          break;
        case 5:
          descriptors = candlestickPlotDescriptors;
          break;
        case 6:
          descriptors = highLowPlotDescriptors;
          break;
        case 7:
        case 15:
          descriptors = linePlotDescriptors;
          break;
        case 8:
          descriptors = pie3DPlotDescriptors;
          break;
        case 9:
          descriptors = piePlotDescriptors;
          break;
        case 10:
          descriptors = scatterPlotDescriptors;
          break;
        case 16:
          descriptors = timeSeriesPlotDescriptors;
          break;
        case 17:
          descriptors = meterPlotDescriptors;
          break;
        case 18:
          descriptors = thermometerPlotDescriptors;
          break;
        case 19:
          descriptors = emptyPlotDescriptors;
          break;
        default:
          break;
      }
      // Common entries come first and plot entries follow them. With N common descriptors, a Pie3D
      // chart (type 8) gets N + 4 entries and a MultiAxis chart (type 19) gets exactly N.
      propertyDescriptors = new IPropertyDescriptor[chartDescriptors.length + descriptors.length];
      System.arraycopy(chartDescriptors, 0, propertyDescriptors, 0, chartDescriptors.length);
      System.arraycopy(
          descriptors, 0, propertyDescriptors, chartDescriptors.length, descriptors.length);
    }
    // Returns the cached array itself, not a copy. A caller that writes into it changes what this
    // element reports from then on, and the descriptor objects inside are the shared static ones.
    return propertyDescriptors;
  }
}
