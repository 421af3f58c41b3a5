/*
 * Presents one JasperReports chart as a node of the report designer and as an Eclipse property
 * source, translating between the chart model and property-sheet values. Property ids are strings
 * shared by the descriptor arrays, getPropertyValue and setPropertyValue. Combo values travel as
 * Integer indexes, colors as SWT RGB, expressions as text, and fonts as FontPropertySource holders
 * filled lazily from the chart. Descriptors for each plot kind are built once into static arrays,
 * then joined per instance with the common rows according to chart type. setController and
 * validate reconcile fonts and groups with the owning design, and setChartType replaces the model
 * and resets the caches.
 */
package com.elsanex.designer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.sf.jasperreports.charts.design.JRDesignCategoryDataset;
import net.sf.jasperreports.charts.design.JRDesignDataRange;
import net.sf.jasperreports.charts.design.JRDesignMeterPlot;
import net.sf.jasperreports.charts.design.JRDesignThermometerPlot;
import net.sf.jasperreports.charts.design.JRDesignTimeSeriesDataset;
import net.sf.jasperreports.charts.design.JRDesignValueDisplay;
import net.sf.jasperreports.engine.JRAnchor;
import net.sf.jasperreports.engine.JRChart;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRFont;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.JRHyperlink;
import net.sf.jasperreports.engine.JRReportFont;
import net.sf.jasperreports.engine.design.JRDesignChart;
import net.sf.jasperreports.engine.design.JRDesignChartDataset;
import net.sf.jasperreports.engine.design.JRDesignFont;
import net.sf.jasperreports.engine.design.JasperDesign;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import java.awt.Color;
import net.sf.jasperreports.charts.JRAreaPlot;
import net.sf.jasperreports.charts.JRBar3DPlot;
import net.sf.jasperreports.charts.JRBarPlot;
import net.sf.jasperreports.charts.JRBubblePlot;
import net.sf.jasperreports.charts.JRCandlestickPlot;
import net.sf.jasperreports.charts.JRDataRange;
import net.sf.jasperreports.charts.JRHighLowPlot;
import net.sf.jasperreports.charts.JRLinePlot;
import net.sf.jasperreports.charts.JRMeterPlot;
import net.sf.jasperreports.charts.JRPie3DPlot;
import net.sf.jasperreports.charts.JRPiePlot;
import net.sf.jasperreports.charts.JRScatterPlot;
import net.sf.jasperreports.charts.JRThermometerPlot;
import net.sf.jasperreports.charts.JRTimeSeriesPlot;
import net.sf.jasperreports.charts.JRValueDisplay;
import net.sf.jasperreports.charts.design.JRDesignAreaPlot;
import net.sf.jasperreports.charts.design.JRDesignBar3DPlot;
import net.sf.jasperreports.charts.design.JRDesignBarPlot;
import net.sf.jasperreports.charts.design.JRDesignBubblePlot;
import net.sf.jasperreports.charts.design.JRDesignCandlestickPlot;
import net.sf.jasperreports.charts.design.JRDesignHighLowPlot;
import net.sf.jasperreports.charts.design.JRDesignLinePlot;
import net.sf.jasperreports.charts.design.JRDesignPie3DPlot;
import net.sf.jasperreports.charts.design.JRDesignPiePlot;
import net.sf.jasperreports.charts.design.JRDesignScatterPlot;
import net.sf.jasperreports.charts.design.JRDesignTimeSeriesPlot;
import net.sf.jasperreports.engine.JRChartDataset;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRLineBox;
import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.base.JRBaseChartPlot;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.views.properties.ColorPropertyDescriptor;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;
import org.jfree.chart.plot.PlotOrientation;

/**
 * Beyond the property sheet, the node owns the chart's child nodes: a ChartContext with optional
 * meter intervals, or an axes container for a multi-axis chart. The only state kept outside the
 * wrapped JRChart is the font holders, the two child references and the per-instance descriptor
 * cache. Every plain value is read from and written to the chart on each call, so the model is the
 * one place those values live.
 */
public class ChartElement extends ElementPart implements LineBoxHolder, PartTypes {
    /**
     * Labels for the Chart Type row. Index equals the chart type byte minus one, because
     * getPropertyValue returns getChartType() - 1. A chart whose type byte is 1 therefore shows
     * index 0, "Area". A new type has to be placed at the position of its byte, or every later
     * label shifts by one.
     */
    public static final String[] chartTypeNames = {
            "Area", "Bar3D", "Bar", "Bubble", "Candlestick", "HighLow", "Line",
            "Pie3D", "Pie", "Scatter", "StackedBar3D", "StackedBar", "XYArea",
            "XYBar", "XYLine", "TimeSeries", "Meter", "Thermometer",
            "MultiAxis", "StackedArea", "Gantt"
    };
    /**
     * Property id of the Dataset Type row. setPropertyValue has no branch for this id, so a write
     * to it falls through to the superclass; within this class the row only reports the kind of
     * dataset the chart has.
     */
    private static String datasetTypeKey = "datasetType";
    /**
     * Indexed by dataset type minus one, as computed in getPropertyValue. A chart without a
     * dataset is read as type -1 there and reported as index -2, which lies outside this array.
     * Any label provider built on it therefore also receives values that have no name here.
     */
    public static final String[] datasetTypeNames = {
            "Pie", "Category", "XY", "XYZ", "TimePeriod", "TimeSeries", "HighLow", "Value", "Gantt"
    };
    /**
     * Property ids are plain strings compared with equals in getPropertyValue and
     * setPropertyValue, and the descriptors are built with the same strings. Several branches
     * compare against string literals instead of these fields, for example
     * "plotValueAxisTickLabelMask" and "plotYAxisTickLabelMask". A key renamed here must also be
     * renamed in those literals and in the descriptor ids, or its row stops reading or writing its
     * value.
     */
    private static String hyperlinkTooltipExpressionKey = "hyperlinkTooltipExpression";
    private static String hyperlinkTargetKey = "hyperlinkTarget";
    private static String bookmarkLevelKey = "bookmarkLevel";
    private static String titlePositionKey = "titlePosition";
    private static String plotXAxisTickLabelFontKey = "plotXAxisTickLabelFont";
    private static String plotYAxisLabelFontKey = "plotYAxisLabelFont";
    private static String plotXAxisLabelColorKey = "plotXAxisLabelColor";
    private static String plotXAxisTickLabelColorKey = "plotXAxisTickLabelColor";
    private static String plotTimeAxisLabelColorKey = "plotTimeAxisLabelColor";
    private static String plotTimeAxisTickLabelColorKey = "plotTimeAxisTickLabelColor";
    private static String plotTimeAxisLineColorKey = "plotTimeAxisLineColor";
    private static String plotTimeAxisTickLabelMaskKey = "plotTimeAxisTickLabelMask";
    private static String plotBackcolorKey = "plotBackcolor";
    private static String plotBackgroundAlphaKey = "plotBackgroundAlpha";
    private static String plotForegroundAlphaKey = "plotForegroundAlpha";
    private static String plotOrientationKey = "plotOrientation";
    private static String plotHighlowTimeAxisLabelExpressionKey = "plotHighlowTimeAxisLabelExpression";
    /**
     * Items of the meter Shape combo. Unlike most combos in this class it has no offset:
     * getPropertyValue returns the shape byte itself, and setPropertyValue stores the chosen index
     * as the byte. So index 1, "Circle", is written as shape 1, and shape 0 reads back as "Chord".
     */
    private static String[] meterShapeNames = {"Chord", "Circle", "Pie"};
    /**
     * Despite its name, this holder carries the meter value-display font. getPropertyValue and
     * setPropertyValue for plotMeterValueDisplayFont both use it. In fontHolders it sits at index
     * 13, opposite plotMeterValueDisplayFontKey in fontPropertyNames.
     */
    private FontPropertySource chartFont = new FontPropertySource();
    /**
     * Each holder starts empty. The first getPropertyValue for its id fills it with the chart's
     * own font or, if the chart has none, with a new JRDesignFont tied to the report. After that
     * the same holder object is returned on every read. setChartType empties only the title,
     * subtitle and legend holders.
     */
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
    private FontPropertySource thermometerValueDisplayFont = new FontPropertySource();
    // Indexed in parallel with fontPropertyNames
    private FontPropertySource[] fontHolders = {
            titleFont, subtitleFont, legendFont,
            plotCategoryAxisLabelFont, plotCategoryAxisTickLabelFont,
            plotValueAxisLabelFont, plotValueAxisTickLabelFont,
            plotXAxisLabelFont, plotXAxisTickLabelFont,
            plotYAxisLabelFont, plotYAxisTickLabelFont,
            plotTimeAxisLabelFont, plotTimeAxisTickLabelFont,
            chartFont, thermometerValueDisplayFont
    };
    /**
     * The settings child that createChildren creates when the chart has a dataset and is not
     * multi-axis. It stays null before loadChildren runs and for multi-axis charts. setController
     * syncs its dataset-run parameters only when it is set.
     */
    private ChartContext axisSettings;
    /**
     * Container of the per-axis charts, created by createChildren only for a multi-axis chart.
     * accept(ElementVisitor) walks its child nodes, which must all be ChartTypeRules, so a visitor
     * also reaches the charts inside it.
     */
    private ElementContainer2 axesContainer;
    private static String chartCategory = "Chart";
    private static String chartHyperlinkCategory = "Chart Hyperlink";
    private static String titleLabel = "Chart Title";
    private static String subtitleLabel = "Chart Subtitle";
    private static String plotLabel = "Chart Plot";
    private static String legendCategoryLabel = "Chart Legend";
    private static String categoryAxisLabel = "Chart Plot Category Axis";
    private static String valueAxisLabel = "Chart Plot Value Axis";
    private static String xAxisLabel = "Chart Plot X Axis";
    private static String plotYAxisCategory = "Chart Plot Y Axis";
    private static String plotTimeAxisCategory = "Chart Plot Time Axis";
    /**
     * Cached descriptors for this instance: chartDescriptors followed by the plot descriptors of
     * the current chart type. The array is built on the first getPropertyDescriptors call.
     * setChartType sets it back to null because the plot part depends on the type.
     */
    private IPropertyDescriptor[] propertyDescriptors;
    /**
     * Common descriptors shared by all instances, built once from createPropertyDescriptors. Its
     * null test in getPropertyDescriptors also decides whether the static plot arrays still need
     * building. All of those arrays are therefore created together on the first call from any
     * chart element.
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
    private static IPropertyDescriptor[] highLowPlotDescriptors;
    private static IPropertyDescriptor[] linePlotDescriptors;
    private static IPropertyDescriptor[] meterPlotDescriptors;
    private static IPropertyDescriptor[] thermometerPlotDescriptors;
    private static IPropertyDescriptor[] timeSeriesPlotDescriptors;
    /**
     * Id of the Chart Type row. getPropertyValue answers it with the type byte minus one.
     * setPropertyValue accepts the id but leaves the type unchanged, so only setChartType changes
     * it.
     */
    private static String chartTypeKey = "chartType";

    /**
     * Creates an element around a new area chart with no parent node. It goes through the private
     * overload so that createChart builds the chart before the main constructor runs.
     */
    public ChartElement() {
        this((byte) 1);
    }

    /**
     * The byte argument is never read. This overload only builds an area chart with createChart
     * and passes it to the main constructor with a null node.
     */
    private ChartElement(byte b) {
        this(null, createChart(JRChart.CHART_TYPE_AREA));
    }

    /**
     * Wraps an existing chart model with no parent node. The chart is used as given and is not
     * copied; copy() is the path that copies.
     */
    public ChartElement(JRChart chart) {
        this(null, chart);
    }

    /**
     * Main constructor. After the superclass stores the node and chart, each font holder gets a
     * PropertyChangeBridge listener built from this element, the holder's property name and the
     * holder itself. loadChildren then builds the child nodes. Instance fields such as fontHolders
     * are initialised once super returns, so they are ready for the loop.
     */
    public ChartElement(DesignNode node, JRChart chart) {
        super(node, chart);
        // fontHolders and fontPropertyNames are walked with the same index, so both must keep 15
        // entries in the same order. A holder at the wrong index would be bridged under another
        // property's name. A shorter name array would throw ArrayIndexOutOfBoundsException here.
        for (int i = 0; i < this.fontHolders.length; i++) {
            FontPropertySource fontPropertySource = this.fontHolders[i];
            String propertyName = fontPropertyNames[i];
            fontPropertySource.addPropertyChangeListener(new PropertyChangeBridge(this, propertyName, fontPropertySource));
        }
        // Runs after the listeners are registered. createChildren reads the chart type and dataset
        // and stores the ChartContext or axes container it creates in the fields that accept and
        // setController later use.
        loadChildren();
    }

    /**
     * Builds a fresh chart of the given type and fills in the parts that type needs before it can
     * be edited. Time series and XY bar charts get a JRDesignTimeSeriesDataset. Meter and
     * thermometer plots get a value display and a data range. A multi-axis chart gets a category
     * dataset, and every other type is returned as the JRDesignChart constructor left it.
     */
    private static JRDesignChart createChart(byte chartType) {
        JRDesignChart chart = new JRDesignChart(null, chartType);
        // The outer test sends exactly two types, time series and XY bar, to the else branch that
        // replaces the dataset. All other types fall into the inner checks, and at most one of
        // those applies.
        if (chartType != JRChart.CHART_TYPE_TIMESERIES && chartType != JRChart.CHART_TYPE_XYBAR) {
            if (chartType == JRChart.CHART_TYPE_METER) {
                ((JRDesignMeterPlot) chart.getPlot()).setValueDisplay(new JRDesignValueDisplay(null));
                // The meter's setDataRange is wrapped in a try because it declares JRException.
                // The exception is rethrown unchecked as ChainedRuntimeException, so createChart
                // can be called inside the constructor chain without a throws clause. The
                // thermometer branch below makes its setDataRange call without a try.
                try {
                    ((JRDesignMeterPlot) chart.getPlot()).setDataRange(new JRDesignDataRange(null));
                } catch (JRException e) {
                    throw new ChainedRuntimeException(e);
                }
            } else if (chartType == JRChart.CHART_TYPE_THERMOMETER) {
                ((JRDesignThermometerPlot) chart.getPlot()).setValueDisplay(new JRDesignValueDisplay(null));
                ((JRDesignThermometerPlot) chart.getPlot()).setDataRange(new JRDesignDataRange(null));

            } else if (chartType == JRChart.CHART_TYPE_MULTI_AXIS) {
                // A multi-axis chart gets an empty category dataset. createChildren still treats
                // this type separately: its type test gives it an axes container and no
                // ChartContext, even though the dataset is non-null.
                chart.setDataset(new JRDesignCategoryDataset(null));
            }
        } else {
            // The new time series dataset is built from the chart's current dataset, passed to its
            // constructor, and then takes that dataset's place on the chart.
            chart.setDataset(new JRDesignTimeSeriesDataset(chart.getDataset()));
        }
        return chart;
    }

    /**
     * Takes the next name from the report's chart names.
     */
    public final void invalidate() {
        setLabel(getReport().getChartNames().nextName());
    }

    /**
     * Visits this element, then the child nodes of the multi-axis container, if any.
     */
    public final void accept(ElementVisitor v) {
        // The element is visited before any multi-axis children, so a visitor always sees the
        // outer chart first. Each child of the axes container is cast to ChartTypeRules and
        // receives the same visitor; a child of any other class would fail here with
        // ClassCastException. When axesContainer is null, only this element is visited.
        v.visit(this);
        if (this.axesContainer != null) {
            List children = this.axesContainer.getChildNodes();
            for (int i = 0; i < children.size(); i++) {
                ((ChartTypeRules) children.get(i)).accept(v);
            }
        }
    }

    public final String getTypeKey() {
        return "CHART";
    }

    public final int getTypeCode() {
        return 24;
    }

    public final String getTypeName() {
        return "Chart";
    }

    @Override
    public final boolean isContainer() {
        // Returns false even though createChildren can give the element child nodes, such as a
        // ChartContext, a MeterIntervalsNode or the axes container.
        return false;
    }

    /**
     * If the visitor accepts this element, visit the children of this element.
     */
    public final void accept(DesignVisitor visitor) {
        // Only the child nodes are passed to the visitor, and only when accepts(this) returns
        // true, so a rejected chart hides its whole subtree. The accepts call is the only place
        // the visitor sees this element itself. Each child is cast to DesignNode.
        if (visitor.accepts(this)) {
            List children = getChildNodes();
            for (int i = 0; i < children.size(); i++) {
                ((DesignNode) children.get(i)).accept(visitor);
            }
        }
    }

    /**
     * Removes references to report fonts and groups that no longer exist in the design. Dataset
     * groups are checked only when the chart has a dataset, and axisSettings, which createChildren
     * sets only when the chart has a dataset and is not type 19, is synced only when set.
     */
    @Override
    public final void setController(ReportDesign design) {
        // The superclass call comes first. The rest of the method relabels the element and drops
        // references the design no longer has: report fonts, the evaluation group and the
        // dataset's increment and reset groups.
        super.setController(design);
        // The name comes from the design passed in, whereas invalidate takes it from getReport().
        setLabel(design.getChartNames().nextName());
        JRDesignChart chart = (JRDesignChart) getJasperObject();
        // Walks the same 15 font ids as the constructor. Only ids for which hasPropertyId returns
        // true are processed, so fonts outside the current chart type's rows are left untouched.
        for (int i = 0; i < this.fontHolders.length; i++) {
            if (hasPropertyId(fontPropertyNames[i])) {
                // getPropertyValue fills an empty holder before returning it. The font read next
                // is therefore either the chart's own font or a new JRDesignFont created for the
                // report.
                FontPropertySource fontPropertySource = (FontPropertySource) getPropertyValue(fontPropertyNames[i]);
                JRDesignFont font = (JRDesignFont) fontPropertySource.getFont();
                // The report font is cleared only when the font names one and the design's fonts
                // node cannot find it. A font with no report font, or one still present in the
                // design, is left alone. A title font that names a report font deleted from the
                // design keeps its own attributes but loses that reference.
                if (!(font == null || font.getReportFont() == null || design.getFontsNode().findByFont(font.getReportFont()) != null)) {
                    font.setReportFont(null);
                }
                if (font != null) {
                    // Makes the design's JasperDesign the font's default font provider, so
                    // attributes the font does not set itself are resolved against this design.
                    font.setDefaultFontProvider((JasperDesign) design.getJasperObject());
                }
            }
        }
        // Chooses where groups are looked up. If the chart's dataset run names a dataset and the
        // node from getScriptletsNode finds a designer by that name, the groups come from there;
        // otherwise they come from the main design. A chart fed by another dataset is thus checked
        // against that dataset's groups.
        BaseDesigner baseDesigner = null;
        // Each link in chart, dataset, dataset run and dataset name may be null. Any null leaves
        // baseDesigner null, and the design itself is used.
        if (!(chart.getDataset() == null || chart.getDataset().getDatasetRun() == null || chart.getDataset().getDatasetRun().getDatasetName() == null)) {
            baseDesigner = design.getScriptletsNode().findByName(chart.getDataset().getDatasetRun().getDatasetName());
        }
        if (baseDesigner == null) {
            baseDesigner = design;
        }
        JRGroup group = chart.getEvaluationGroup();
        // The evaluation group is kept when it is null or is found among the children of the
        // chosen designer's sort part. Otherwise the chart's evaluation group is set to null.
        if (!(group == null || baseDesigner.getSortPart().findChild(group) != null)) {
            chart.setEvaluationGroup(null);
        }
        // A chart without a dataset has no increment or reset group. Both checks then see null and
        // change nothing.
        JRGroup incrementGroup = chart.getDataset() == null ? null : chart.getDataset().getIncrementGroup();
        // A missing increment group is cleared through a cast to JRDesignChartDataset, so the
        // dataset must be a design dataset whenever it names a group that cannot be found. The
        // reset group below is cleared the same way.
        if (!(incrementGroup == null || baseDesigner.getSortPart().findChild(incrementGroup) != null)) {
            ((JRDesignChartDataset) chart.getDataset()).setIncrementGroup(null);
        }
        JRGroup resetGroup = chart.getDataset() == null ? null : chart.getDataset().getResetGroup();
        if (!(resetGroup == null || baseDesigner.getSortPart().findChild(resetGroup) != null)) {
            ((JRDesignChartDataset) chart.getDataset()).setResetGroup(null);
        }
        // axisSettings is null for multi-axis charts and charts without a dataset, which have no
        // ChartContext to sync.
        if (this.axisSettings != null) {
            this.axisSettings.syncDatasetRunParameters(design);
        }
    }

    @Override
    public final DesignNode copy() {
        // The copy is a new element under the same parent, wrapping a chart copied by
        // JRDesignCopier.copyChart. Its constructor builds its own font holders, bridges and
        // children, so it shares none of these with this element.
        return new ChartElement(getParent(), JRDesignCopier.copyChart((JRChart) getJasperObject()));
    }

    @Override
    protected final void validate(ErrorCollector errorCollector) {
        // Adds errors to the collector instead of throwing. The checks run in this order: report
        // fonts, anchor, hyperlink, box, title and subtitle expressions, the axis or range
        // expressions for the chart type, and finally the evaluation group.
        super.validate(errorCollector);
        for (int i = 0; i < this.fontHolders.length; i++) {
            // Only fonts whose ids pass hasPropertyId are checked, the same filter setController
            // applies.
            if (hasPropertyId(fontPropertyNames[i])) {
                // getPropertyValue fills an empty holder first. The font here is either the
                // chart's font or a blank JRDesignFont, which has no report font and so passes the
                // checks below.
                JRFont font = ((FontPropertySource) getPropertyValue(fontPropertyNames[i])).getFont();
                if (font != null) {
                    JRReportFont reportFont = font.getReportFont();
                    if (!(reportFont == null || reportFont.getName() == null)) {
                        // Report font names are looked up in the fonts map of the JasperDesign
                        // that owns the collector, not through the fonts node that setController
                        // uses.
                        Map fontsMap = ((JasperDesign) errorCollector.getOwner().getJasperObject()).getFontsMap();
                        if (!fontsMap.containsKey(reportFont.getName())) {
                            errorCollector.addError(this, "Report font not found : " + reportFont.getName());
                        }
                    }
                }
            }
        }
        // The chart is checked both as an anchor and as a hyperlink; both casts are made on the
        // same wrapped object.
        validateAnchor(errorCollector, (JRAnchor) getJasperObject());
        validateHyperlink(errorCollector, (JRHyperlink) getJasperObject());
        // The box is validated only when the parent is not a ChartTypeRules; a chart nested
        // directly in one skips this check.
        if (!(getParent() instanceof ChartTypeRules)) {
            validateBox(errorCollector, getLineBox());
        }
        // The title and subtitle expressions are optional, so either may reach validateExpression
        // as null.
        validateExpression(errorCollector, getTitleExpression(), "Title Expression");
        validateExpression(errorCollector, getSubtitleExpression(), "Subtitle Expression");
        // Selects the axis label expressions of the plot kind. Pie, 3D pie and multi-axis charts
        // have no case and get no plot-specific checks. Each getter casts the plot to the kind
        // named in its case. For example, getBarCategoryAxisLabelExpression reads a JRBarPlot for
        // bar, stacked bar, XY bar and Gantt charts.
        switch (getChartType()) {
            case JRChart.CHART_TYPE_AREA:
            case JRChart.CHART_TYPE_XYAREA:
            case JRChart.CHART_TYPE_STACKEDAREA:
                validateExpression(errorCollector, getAreaCategoryAxisLabelExpression(), "Category Axis Expression");
                validateExpression(errorCollector, getAreaValueAxisLabelExpression(), "Value Axis Expression");
                break;
            case JRChart.CHART_TYPE_BAR3D:
            case JRChart.CHART_TYPE_STACKEDBAR3D:
                validateExpression(errorCollector, getBar3DCategoryAxisLabelExpression(), "Category Axis Expression");
                validateExpression(errorCollector, getBar3DValueAxisLabelExpression(), "Value Axis Expression");
                break;
            case JRChart.CHART_TYPE_BAR:
            case JRChart.CHART_TYPE_STACKEDBAR:
            case JRChart.CHART_TYPE_XYBAR:
            case JRChart.CHART_TYPE_GANTT:
                validateExpression(errorCollector, getBarCategoryAxisLabelExpression(), "Category Axis Expression");
                validateExpression(errorCollector, getBarValueAxisLabelExpression(), "Value Axis Expression");
                break;
            case JRChart.CHART_TYPE_BUBBLE:
                validateExpression(errorCollector, getBubblePlotXAxisLabelExpression(), "X Axis Expression");
                validateExpression(errorCollector, getBubblePlotYAxisLabelExpression(), "Y Axis Expression");
                break;
            case JRChart.CHART_TYPE_CANDLESTICK:
                validateExpression(errorCollector, getCandlestickPlotTimeAxisLabelExpression(), "Time Axis Expression");
                validateExpression(errorCollector, getCandlestickPlotValueAxisLabelExpression(), "Value Axis Expression");
                break;
            case JRChart.CHART_TYPE_HIGHLOW:
                validateExpression(errorCollector, getHighLowPlotTimeAxisLabelExpression(), "Time Axis Expression");
                validateExpression(errorCollector, getHighLowPlotValueAxisLabelExpression(), "Value Axis Expression");
                break;
            case JRChart.CHART_TYPE_LINE:
            case JRChart.CHART_TYPE_XYLINE:
                validateExpression(errorCollector, getLinePlotCategoryAxisLabelExpression(), "Category Axis Expression");
                validateExpression(errorCollector, getLinePlotValueAxisLabelExpression(), "Value Axis Expression");
                break;
            case JRChart.CHART_TYPE_SCATTER:
                validateExpression(errorCollector, getScatterPlotXAxisLabelExpression(), "X Axis Expression");
                validateExpression(errorCollector, getScatterPlotYAxisLabelExpression(), "Y Axis Expression");
                break;
            case JRChart.CHART_TYPE_TIMESERIES:
                validateExpression(errorCollector, getTimeSeriesPlotTimeAxisLabelExpression(), "Time Axis Expression");
                validateExpression(errorCollector, getTimeSeriesPlotValueAxisLabelExpression(), "Value Axis Expression");
                break;
            case JRChart.CHART_TYPE_METER:
                // A meter needs both bounds of its data range. A null bound adds an "expression is
                // required" error and is not passed to validateExpression; a present bound is
                // validated. A meter with only a low expression therefore gets exactly one error,
                // for the high bound.
                if (getMeterDataLowExpression() == null) {
                    errorCollector.addError(this, "Data Range Low Expression: expression is required");
                } else {
                    validateExpression(errorCollector, getMeterDataLowExpression(), "Data Range Low Expression");
                }
                if (getMeterDataHighExpression() == null) {
                    errorCollector.addError(this, "Data Range High Expression: expression is required");
                } else {
                    validateExpression(errorCollector, getMeterDataHighExpression(), "Data Range High Expression");
                }
                break;
            case JRChart.CHART_TYPE_THERMOMETER:
                if (getThermometerDataLowExpression() == null) {
                    errorCollector.addError(this, "Data Range Low Expression: expression is required");
                } else {
                    validateExpression(errorCollector, getThermometerDataLowExpression(), "Data Range Low Expression");
                }
                if (getThermometerDataHighExpression() == null) {
                    errorCollector.addError(this, "Data Range High Expression: expression is required");
                } else {
                    validateExpression(errorCollector, getThermometerDataHighExpression(), "Data Range High Expression");
                }
                // The low, medium and high ranges are optional but must come in pairs: a missing
                // bound is an error only when the other bound of the same range is set. With Low
                // Range Low empty and Low Range High set, this test adds an error. The next test
                // then validates the high expression, since that value is present.
                if (getThermometerLowRangeLowExpression() == null && getThermometerLowRangeHighExpression() != null) {
                    errorCollector.addError(this, "Low Range Low Expression: expression is required");
                } else {
                    // When both bounds of a range are empty, both tests take their else branch,
                    // and validateExpression is called with null for each.
                    validateExpression(errorCollector, getThermometerLowRangeLowExpression(), "Low Range Low Expression");
                }
                if (getThermometerLowRangeHighExpression() == null && getThermometerLowRangeLowExpression() != null) {
                    errorCollector.addError(this, "Low Range High Expression: expression is required");
                } else {
                    validateExpression(errorCollector, getThermometerLowRangeHighExpression(), "Low Range High Expression");
                }
                if (getThermometerMediumRangeLowExpression() == null && getThermometerMediumRangeHighExpression() != null) {
                    errorCollector.addError(this, "Medium Range Low Expression: expression is required");
                } else {
                    validateExpression(errorCollector, getThermometerMediumRangeLowExpression(), "Medium Range Low Expression");
                }
                if (getThermometerMediumRangeHighExpression() == null && getThermometerMediumRangeLowExpression() != null) {
                    errorCollector.addError(this, "Medium Range High Expression: expression is required");
                } else {
                    validateExpression(errorCollector, getThermometerMediumRangeHighExpression(), "Medium Range High Expression");
                }
                if (getThermometerHighRangeLowExpression() == null && getThermometerHighRangeHighExpression() != null) {
                    errorCollector.addError(this, "High Range Low Expression: expression is required");
                } else {
                    validateExpression(errorCollector, getThermometerHighRangeLowExpression(), "High Range Low Expression");
                }
                if (getThermometerHighRangeHighExpression() == null && getThermometerHighRangeLowExpression() != null) {
                    errorCollector.addError(this, "High Range High Expression: expression is required");
                } else {
                    validateExpression(errorCollector, getThermometerHighRangeHighExpression(), "High Range High Expression");
                }
                break;
        }
        // The group is checked only when the evaluation time is Group. For any other time, a
        // leftover evaluation group is not reported.
        if (getEvaluationTime() == JRExpression.EVALUATION_TIME_GROUP) {
            JRGroup group = getEvaluationGroup();
            if (group == null) {
                errorCollector.addError(this, "Evaluation group is required when \"Evaluation Time\" is set to \"Group\".");
                // Ends validation here, because the group-name lookup below needs a group and it
                // is the last check in the method.
                return;
            }
            // Group names are looked up in the groups map of the design dataset that owns this
            // element, reached through getOwningDataset. A group that belongs to another dataset
            // is reported as not found.
            Map groupsMap = getOwningDataset().getDesignDataset().getGroupsMap();
            if (!groupsMap.containsKey(group.getName())) {
                errorCollector.addError(this, "Evaluation group \"" + group.getName() + "\" not found.");
            }
        }
    }

    /**
     * Returns at most two children. Charts with a dataset, other than type 19, get a ChartContext,
     * plus meter intervals for type 17. Type 19 gets an ElementContainer2 (its axes) instead.
     */
    @Override
    protected final List createChildren() {
        // The list is sized for at most two children. The assignments inside list.add also store
        // the created nodes in axisSettings and axesContainer. loadChildren is what calls this
        // method, so both fields depend on it having run.
        ArrayList list = new ArrayList<>(2);
        // Any chart except a multi-axis one gets a ChartContext when it has a dataset. Multi-axis
        // charts are excluded here and handled by the test below.
        if (((JRChart) getJasperObject()).getDataset() != null && getChartType() != JRChart.CHART_TYPE_MULTI_AXIS) {
            list.add(this.axisSettings = new ChartContext(this));
            // Only meter charts also get a MeterIntervalsNode, which is placed after the
            // ChartContext.
            if (getChartType() == JRChart.CHART_TYPE_METER) {
                list.add(new MeterIntervalsNode(this));
            }
        }
        // A multi-axis chart gets the axes container whether or not it has a dataset.
        if (getChartType() == JRChart.CHART_TYPE_MULTI_AXIS) {
            list.add(this.axesContainer = new ElementContainer2(this));
        }
        return list;
    }

    /**
     * Returns null when createChildren made no ChartContext, which is the case for multi-axis
     * charts and charts without a dataset.
     */
    public final ChartContext getAxisSettings() {
        return this.axisSettings;
    }



  private static String CATEGORY_CHART_HYPERLINK = "Chart Hyperlink";
  private static IPropertyDescriptor[] areaPlotDescriptors;
  private static IPropertyDescriptor[] bar3DPlotDescriptors;
  private static IPropertyDescriptor[] bubblePlotDescriptors;
  private static IPropertyDescriptor[] pie3DPlotDescriptors;
  private static IPropertyDescriptor[] piePlotDescriptors;
  private static IPropertyDescriptor[] scatterPlotDescriptors;
  /**
   * Plot descriptors for multi-axis charts. getPropertyDescriptors sets it to an empty array, so
   * such charts show only the common rows.
   */
  private static IPropertyDescriptor[] emptyPlotDescriptors;

  /**
   * Items of the bubble Scale Type combo. getPropertyValue returns the scale type as the index
   * with no offset, and setPropertyValue writes the index back as the scale type. "Range Axis" at
   * index 2 is therefore stored as scale type 2.
   */
  private static String[] axisOptions = {"Both Axes", "Domain Axis", "Range Axis"};
  /**
   * Items of the thermometer Value Location combo, also used without an offset: index 0, "None",
   * is stored as value location 0.
   */
  private static String[] plotThermometerValueLocationNames = {"None", "Left", "Right", "Bulb"};

  /**
   * Caches on two levels. The first call from any instance builds the shared chartDescriptors and
   * every static plot array. The first call on each instance then joins chartDescriptors with the
   * array for its chart type into propertyDescriptors. Later calls return that array unchanged
   * until setChartType clears it.
   */
  @Override
  public IPropertyDescriptor[] getPropertyDescriptors() {
    // The plot descriptors are built only inside this branch, so they exist only after some chart
    // has asked for descriptors. One descriptor object can appear in several arrays; for example,
    // the category axis font rows appear in the area, 3D bar, bar and line arrays.
    if (chartDescriptors == null) {
      chartDescriptors = createPropertyDescriptors();
      PropertyDescriptor descriptor;
      // Font rows use a plain PropertyDescriptor, which has no cell editor, with
      // FontLabelProvider2. The value the row shows is the FontPropertySource holder that
      // getPropertyValue returns for the same id, here plotCategoryAxisLabelFont.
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
      // Color rows are ColorPropertyDescriptor with RGBLabelProvider. getPropertyValue gives an
      // SWT RGB made by PropertyValues.toRGB from a color that reads as black when unset.
      // setPropertyValue converts the chosen RGB back with toColor. Picking black therefore looks
      // the same as leaving the color unset.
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
      // Mask rows hold the pattern as a string. getPropertyValue shows null as an empty string and
      // setPropertyValue stores an empty string as null, so clearing the text removes the mask
      // from the plot.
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
      // Axis label expression rows. setPropertyValue turns the text into an expression of class
      // Comparable, and getPropertyValue shows its text. Each plot kind has its own ids, such as
      // plotAreaCategoryAxisLabelExpression for area plots and plotBarCategoryAxisLabelExpression
      // for bar plots. Each id's write branch casts the plot to that kind.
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
      // Rows for area, XY area and stacked area charts: 2 expressions, the 4 category and value
      // axis fonts, and the 8 category and value axis colors and masks, 14 in all.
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
      // The 3D offsets are edited as text with ValidatedTextPropertyDescriptor3. getPropertyValue
      // shows them with Double.toString and setPropertyValue parses them with stringToDouble, so
      // an offset of 12 reads as "12.0".
      PropertyDescriptor descriptor29 =
          new ValidatedTextPropertyDescriptor3("plotBar3DXOffset", "X Offset");
      descriptor29.setDescription("X-offset for the 3D effect");
      descriptor29.setCategory("Chart Plot");
      PropertyDescriptor descriptor30 =
          new ValidatedTextPropertyDescriptor3("plotBar3DYOffset", "Y Offset");
      descriptor30.setDescription("Y-offset for the 3D effect");
      descriptor30.setCategory("Chart Plot");
      // Boolean rows exchange an Integer with the sheet: booleanToInteger on read and intToBoolean
      // on write.
      PropertyDescriptor descriptor31 = new BooleanPropertyDescriptor("plotBar3DShowLabels", "Show Labels");
      descriptor31.setDescription("Flag that indicates whether the labels should be shown or not");
      descriptor31.setCategory("Chart Plot");
      // Rows for 3D bar and stacked 3D bar charts: the 5 plot rows above followed by the same 12
      // category and value axis rows as the area array, 17 in all.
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
      // Bar flags are written to a JRDesignBarPlot, so these rows apply to the four types that
      // share barPlotDescriptors.
      PropertyDescriptor descriptor34 = new BooleanPropertyDescriptor("plotBarShowTickMarks", "Show Tick Marks");
      descriptor34.setDescription("Flag that indicates whether the tick marks should be shown or not");
      descriptor34.setCategory("Chart Plot");
      PropertyDescriptor descriptor35 = new BooleanPropertyDescriptor("plotBarShowTickLabels", "Show Tick Labels");
      descriptor35.setDescription("Flag that indicates whether the tick labels should be shown or not");
      descriptor35.setCategory("Chart Plot");
      PropertyDescriptor descriptor36 = new BooleanPropertyDescriptor("plotBarShowLabels", "Show Labels");
      descriptor36.setDescription("Flag that indicates whether the labels should be shown or not");
      descriptor36.setCategory("Chart Plot");
      // Rows for bar, stacked bar, XY bar and Gantt charts. They are built like the 3D bar array,
      // but with tick mark, tick label and label flags instead of offsets and the 3D label flag,
      // 17 in all.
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
      // The scale type combo lists axisOptions, and its index is stored directly as the bubble
      // plot's scale type.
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
      // Bubble charts use X and Y axes instead of category and value axes, so this array takes the
      // X and Y font, color and mask rows (descriptor4 to descriptor7 and descriptor16 to
      // descriptor21), 15 rows in all.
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
      // Rows for candlestick charts. Time axis rows take the place of the category rows, while the
      // value axis rows are the same objects the category plots use, 15 in all.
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
      // Rows for high-low charts, built from the same time and value axis rows as the candlestick
      // array plus the open and close tick flags, 16 in all.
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
      // Rows for line and XY line charts: category and value axis rows as in the area array, plus
      // the lines and shapes flags, 16 in all.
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
      // Depth factor is limited by the validator to the range 0.0 to 1.0, a fraction of the plot
      // height. 0.2 passes, while 1.5 lies above the set maximum. The value is shown with
      // Double.toString and written with stringToDouble.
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
      // 3D pie charts have no axes, so their array holds only the 4 pie rows.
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
      // Rows for scatter charts: X and Y axis rows as in the bubble array, plus the lines and
      // shapes flags, 16 in all.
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
      // Rows for time series charts: time and value axis rows as in the candlestick array, plus
      // the lines and shapes flags, 16 in all.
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
      // Rows for pie charts: the circular flag and the two label formats, with no depth factor and
      // no axes.
      piePlotDescriptors = new IPropertyDescriptor[] {descriptor62, descriptor63, descriptor64};
      // The shape combo lists meterShapeNames, and its index is stored as the shape byte with no
      // offset.
      PropertyDescriptor descriptor65 =
          new ComboBoxPropertyDescriptor("plotMeterShape", "Shape", meterShapeNames);
      descriptor65.setDescription("The shape of the meter");
      descriptor65.setCategory("Chart Plot");
      descriptor65.setLabelProvider(new StringArrayLabelProvider2(meterShapeNames));
      // The meter angle is validated with a minimum of 0 and no maximum. It is shown with
      // Integer.toString and parsed back with stringToInt.
      ValidatedTextPropertyDescriptor angleDescriptor =
          new ValidatedTextPropertyDescriptor("plotMeterAngle", "Angle", false);
      angleDescriptor.getTextValidator().setMinimum(new Integer(0));
      angleDescriptor.setDescription("The angle that determines the extent of the meter");
      angleDescriptor.setCategory("Chart Plot");
      // Units is free text checked by NoSpecialCharsValidator; an empty entry is stored as null.
      PropertyDescriptor descriptor66 = new TextPropertyDescriptor("plotMeterUnits", "Units");
      descriptor66.setDescription("An optional unit string that will be appended to the value");
      descriptor66.setValidator(new NoSpecialCharsValidator());
      descriptor66.setCategory("Chart Plot");
      // Tick interval accepts values from 0.0 upward and is exchanged as a Double string, like the
      // offsets.
      ValidatedTextPropertyDescriptor3 tickIntervalDescriptor =
          new ValidatedTextPropertyDescriptor3("plotMeterTickInterval", "Tick Interval", false);
      tickIntervalDescriptor.getTextValidator().setMinimum(new Double(0.0D));
      tickIntervalDescriptor.setDescription("The distance between tick values");
      tickIntervalDescriptor.setCategory("Chart Plot");
      // Meter colors fall back to fixed values when unset, as coded in their getters: meter color
      // black, needle green, tick white and value display yellow.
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
      // Both data range expressions are created with class Number on write, and validate requires
      // both for a meter chart.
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
      // This row is served by the chartFont holder, which reads the font of the meter's value
      // display.
      PropertyDescriptor descriptor73 =
          new PropertyDescriptor("plotMeterValueDisplayFont", "Value Display Font");
      descriptor73.setDescription("The font used to draw the meter value");
      descriptor73.setCategory("Chart Plot");
      descriptor73.setLabelProvider(FontLabelProvider2.INSTANCE);
      // Rows for meter charts only, 12 in all; the array contains no axis rows.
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
      // The value location combo stores its index as the thermometer's value location with no
      // offset.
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
      // Served by the thermometerValueDisplayFont holder, which reads the font of the
      // thermometer's value display.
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
      // The low, medium and high range rows edit ranges that may be absent. setPropertyValue
      // creates a range when one bound is set and removes it when both bounds are empty.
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
      // Rows for thermometer charts, 14 in all: display settings, the data range that validate
      // requires, and the three optional ranges.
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
      // Multi-axis charts get no plot rows, so their descriptor array is chartDescriptors alone.
      emptyPlotDescriptors = new IPropertyDescriptor[0];
    }
    // Built once per instance, and again after setChartType resets the field.
    if (propertyDescriptors == null) {
      // The plot descriptors depend on the chart type and follow the common ones
      IPropertyDescriptor[] descriptors = null;
      // Every type named in chartTypeNames has a case here. Types that share a plot kind share an
      // array; for example, bar, stacked bar, XY bar and Gantt all use barPlotDescriptors.
      switch (getChartType()) {
        case JRChart.CHART_TYPE_AREA:
        case JRChart.CHART_TYPE_XYAREA:
        case JRChart.CHART_TYPE_STACKEDAREA:
          descriptors = areaPlotDescriptors;
          break;
        case JRChart.CHART_TYPE_BAR3D:
        case JRChart.CHART_TYPE_STACKEDBAR3D:
          descriptors = bar3DPlotDescriptors;
          break;
        case JRChart.CHART_TYPE_BAR:
        case JRChart.CHART_TYPE_STACKEDBAR:
        case JRChart.CHART_TYPE_XYBAR:
        case JRChart.CHART_TYPE_GANTT:
          descriptors = barPlotDescriptors;
          break;
        case JRChart.CHART_TYPE_BUBBLE:
          descriptors = bubblePlotDescriptors;
          break;
        case JRChart.CHART_TYPE_CANDLESTICK:
          descriptors = candlestickPlotDescriptors;
          break;
        case JRChart.CHART_TYPE_HIGHLOW:
          descriptors = highLowPlotDescriptors;
          break;
        case JRChart.CHART_TYPE_LINE:
        case JRChart.CHART_TYPE_XYLINE:
          descriptors = linePlotDescriptors;
          break;
        case JRChart.CHART_TYPE_PIE3D:
          descriptors = pie3DPlotDescriptors;
          break;
        case JRChart.CHART_TYPE_PIE:
          descriptors = piePlotDescriptors;
          break;
        case JRChart.CHART_TYPE_SCATTER:
          descriptors = scatterPlotDescriptors;
          break;
        case JRChart.CHART_TYPE_TIMESERIES:
          descriptors = timeSeriesPlotDescriptors;
          break;
        case JRChart.CHART_TYPE_METER:
          descriptors = meterPlotDescriptors;
          break;
        case JRChart.CHART_TYPE_THERMOMETER:
          descriptors = thermometerPlotDescriptors;
          break;
        case JRChart.CHART_TYPE_MULTI_AXIS:
          descriptors = emptyPlotDescriptors;
          break;
        default:
          break;
      }
      // Concatenates the common rows followed by the plot rows. A pie chart, for example, gets
      // chartDescriptors.length + 3 entries, with its circular and label format rows last.
      propertyDescriptors = new IPropertyDescriptor[chartDescriptors.length + descriptors.length];
      System.arraycopy(chartDescriptors, 0, propertyDescriptors, 0, chartDescriptors.length);
      System.arraycopy(
          descriptors, 0, propertyDescriptors, chartDescriptors.length, descriptors.length);
    }
    return propertyDescriptors;
  }


	
	private static String showLegendKey = "showLegend";
	private static String evaluationTimeKey = "evaluationTime";
	/**
	 * Evaluation time combo, indexed by the time byte minus one. Reading gives getEvaluationTime()
	 * - 1 and writing stores index + 1, so "Group" at index 4 is written as 5.
	 */
	private static String[] evaluationTimeNames = { "Now", "Report", "Page", "Column", "Group", "Band" };
	private static String evaluationGroupKey = "evaluationGroup";
	private static String hyperlinkTypeKey = "hyperlinkType";
	
	private static String anchorNameExpressionKey = "anchorNameExpression";

	private static String hyperlinkReferenceExpressionKey = "hyperlinkReferenceExpression";
	private static String hyperlinkAnchorExpressionKey = "hyperlinkAnchorExpression";
	private static String hyperlinkPageExpressionKey = "hyperlinkPageExpression";
	/**
	 * Hyperlink target combo with the same offset of one: "Blank" at index 1 is stored as target
	 * 2.
	 */
	private static String[] hyperlinkTargetNames = 	{"Self", "Blank", "Parent", "Top" };
	private static String boxKey = "box";
	/**
	 * Title position combo: index = position - 1 on read, and position = index + 1 on write.
	 */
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
	/**
	 * Legend position combo with the same offset of one as the title position.
	 */
	private static String[] legendPositionNames = { "Top", "Bottom", "Left", "Right" };
	private static String renderTypeKey = "renderType";
	/**
	 * renderTypeKeys and renderTypeLabels are parallel arrays. ChoicePropertyDescriptor2 shows the
	 * label while the chart stores the key string, so "SVG" is stored as "svg". An empty choice is
	 * stored as null.
	 */
	private static String[] renderTypeKeys = { "draw", "image", "svg" };
	private static String[] renderTypeLabels = { "Draw", "Image", "SVG" };
	private static String plotCategoryAxisLabelFontKey = "plotCategoryAxisLabelFont";
	private static String plotCategoryAxisTickLabelFontKey = "plotCategoryAxisTickLabelFont";
	private static String plotValueAxisLabelFontKey = "plotValueAxisLabelFont";
	private static String plotValueAxisTickLabelFontKey = "plotValueAxisTickLabelFont";
	private static String plotXAxisLabelFontKey = "plotXAxisLabelFont";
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
	private static String plotXAxisLineColorKey = "plotXAxisLineColor";
	private static String plotXAxisTickLabelMaskKey = "plotXAxisTickLabelMask";
	private static String plotYAxisLabelColorKey = "plotYAxisLabelColor";
	private static String plotYAxisTickLabelColorKey = "plotYAxisTickLabelColor";
	private static String plotYAxisLineColorKey = "plotYAxisLineColor";
	private static String plotYAxisTickLabelMaskKey = "plotYAxisTickLabelMask";
	/**
	 * Orientation combo. getPlotOrientation maps a horizontal plot to 1 and anything else to 2,
	 * and the row shows that value minus one, so index 0 is "Horizontal". On write, index 0
	 * becomes 1 and sets PlotOrientation.HORIZONTAL; any other index sets VERTICAL.
	 */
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
	private static String plotBubbleXAxisLabelExpressionKey = "plotBubbleXAxisLabelExpression";
	private static String plotBubbleYAxisLabelExpressionKey = "plotBubbleYAxisLabelExpression";
	private static String plotCandlestickShowVolumeKey = "plotCandlestickShowVolume";
	private static String plotCandlestickTimeAxisLabelExpressionKey = "plotCandlestickTimeAxisLabelExpression";
	private static String plotCandlestickValueAxisLabelExpressionKey = "plotCandlestickValueAxisLabelExpression";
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
	/**
	 * Holds the same three shape names as meterShapeNames; initPlotDescriptors builds its meter
	 * Shape combo from this array.
	 */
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
	 * Property ids of the font rows, parallel to fontHolders by index. The key fields are static
	 * but not final, so they are initialised in declaration order. This array comes after every
	 * key it names, which is why none of its entries is null; placed above those declarations, it
	 * would be filled with nulls.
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
	
	/**
	 * Adds the rows common to every chart type to the list, after the superclass has added its
	 * own.
	 */
	@Override
	protected final void populatePropertyDescriptors(List descriptors) {
		super.populatePropertyDescriptors(descriptors);

		PropertyDescriptor descriptor;
		
        // A plain PropertyDescriptor has no cell editor, so the chart type is shown here but not
        // edited. setPropertyValue leaves chartType unchanged, and setChartType is the way to
        // change it.
        descriptor = new PropertyDescriptor("chartType", "Chart Type");
        descriptor.setDescription("Chart type");
        descriptor.setCategory("Chart");
        descriptor.setLabelProvider(new StringArrayLabelProvider2(chartTypeNames));
        descriptors.add(descriptor);
        
        // Also shown without an editor. The dataset type follows from the chart and has no write
        // branch in setPropertyValue.
        descriptor = new PropertyDescriptor(datasetTypeKey, "Dataset Type");
        descriptor.setDescription("Chart dataset type");
        descriptor.setCategory("Chart");
        descriptor.setLabelProvider(new StringArrayLabelProvider2(datasetTypeNames));
        descriptors.add(descriptor);
        
        // Show Legend travels as an Integer: booleanToInteger on read and intToBoolean on write.
        descriptor = new BooleanPropertyDescriptor(showLegendKey, "Show Legend");
        descriptor.setDescription("Flag that indicates whether the legend should be shown or not");
        descriptor.setCategory("Chart Legend");
        descriptors.add(descriptor);
                
        // The combo's items double as its label provider's names, so both stay in step with
        // evaluationTimeNames.
        descriptor = new ComboBoxPropertyDescriptor(evaluationTimeKey, "Evaluation Time", evaluationTimeNames);
        descriptor.setDescription("Time that specifies when to evaluate the chart element.");
        descriptor.setCategory("Chart");
        descriptor.setLabelProvider(new StringArrayLabelProvider2(evaluationTimeNames));
        descriptors.add(descriptor);
            	            
        // The evaluation group row exchanges the JRGroup object itself, not a name or an index.
        // setPropertyValue passes it to setEvaluationGroup.
        descriptor = new ChoicePropertyDescriptor4(evaluationGroupKey, "Evaluation Group");
        descriptor.setDescription("Used to specify the group at which to evaluate the chart element, when evaluationTime is \"Group\"");
        descriptor.setCategory("Chart");
        descriptors.add(descriptor);
        
        // The hyperlink type is a string; an empty value is stored as null.
        descriptor = new HyperlinkTypePropertyDescriptor(hyperlinkTypeKey, "Hyperlink Type");
        descriptor.setDescription("Indicates the type of the hyperlink element");
        descriptor.setCategory("Chart Hyperlink");
        descriptors.add(descriptor);
        
        // Anchor name, hyperlink reference, hyperlink anchor and tooltip expressions are created
        // with class String on write. The page expression uses Integer instead.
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
        
        // The page expression is the only hyperlink expression built with class Integer.
        descriptor = new ExpressionPropertyDescriptor(hyperlinkPageExpressionKey, "Hyperlink Page Expression");
        descriptor.setDescription("Used in hyperlink elements to point to document pages");
        descriptor.setCategory("Chart Hyperlink");
        descriptors.add(descriptor);
        
        descriptor = new ExpressionPropertyDescriptor(hyperlinkTooltipExpressionKey, "Hyperlink Tooltip Expression");
        descriptor.setDescription("Used in hyperlink elements to generate a tooltip for the hyperlink.");
        descriptor.setCategory("Chart Hyperlink");
        descriptors.add(descriptor);

        // Target combo; the index is shifted by one on both read and write.
        descriptor = new ComboBoxPropertyDescriptor(hyperlinkTargetKey, "Hyperlink Target", hyperlinkTargetNames);
        descriptor.setDescription("Indicates the target of the hyperlink");
        descriptor.setCategory("Chart Hyperlink");
        descriptor.setLabelProvider(new StringArrayLabelProvider2(hyperlinkTargetNames));
        descriptors.add(descriptor);

        // The Box row shows the chart's own line box. Setting it copies the given box's properties
        // into that box, and resetting it calls setLineBox with null.
        descriptor = new BoxPropertyDescriptor(boxKey, "Box");
        descriptor.setDescription("Text box properties such as border, border color and padding");
        descriptor.setCategory("Chart");
        descriptors.add(descriptor);
            

        // Title position uses the offset-by-one index, as the other position combos do.
        descriptor = new ComboBoxPropertyDescriptor(titlePositionKey, "Title Position", titlePositionNames);
        descriptor.setDescription("Position of the title");
        descriptor.setCategory("Chart Title");
        descriptor.setLabelProvider(new StringArrayLabelProvider2(titlePositionNames));
        descriptors.add(descriptor);
            	
        // Title and subtitle colors read as black when the chart has none, so an unset color and
        // an explicit black look the same.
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
            	
        // The title font row shows the titleFont holder. Writing to this id copies the holder's
        // font into the chart rather than using the value passed in.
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
        
        // The title expression is created with class String on write.
        descriptor = new ExpressionPropertyDescriptor(titleExpressionKey, "Title Expression");
        descriptor.setDescription("Expression that provides the title text");
        descriptor.setCategory("Chart Title");
        descriptors.add(descriptor);
        
        descriptor = new ExpressionPropertyDescriptor(subtitleExpressionKey, "Subtitle Expression");
        descriptor.setDescription("Expression that provides the subtitle text");
        descriptor.setCategory("Chart Subtitle");
        descriptors.add(descriptor);
         
        // Plot backcolor reads as white when unset.
        descriptor = new ColorPropertyDescriptor(plotBackcolorKey, "Plot Backcolor");
        descriptor.setDescription("Background color of the chart");
        descriptor.setLabelProvider(new RGBLabelProvider());
        descriptor.setCategory("Chart Plot");
        descriptors.add(descriptor);
        
        // Alphas are exchanged as strings with floatToString and stringToFloat, and their events
        // carry Float objects.
        descriptor = new FloatRangeProperty(plotBackgroundAlphaKey, "Plot Background Alpha");
        descriptor.setDescription("Alpha transparency for the background");
        descriptor.setCategory("Chart Plot");
        descriptors.add(descriptor);
        
        descriptor = new FloatRangeProperty(plotForegroundAlphaKey, "Plot Foreground Alpha");
        descriptor.setDescription("Alpha transparency for the foreground");
        descriptor.setCategory("Chart Plot");
        descriptors.add(descriptor);
        
        // Orientation maps index 0 to horizontal and 1 to vertical through getPlotOrientation and
        // setPropertyValue.
        descriptor = new ComboBoxPropertyDescriptor(plotOrientationKey, "Plot Orientation", plotOrientationNames);
        descriptor.setDescription("Orientation of the chart");
        descriptor.setCategory("Chart Plot");
        descriptor.setLabelProvider(new StringArrayLabelProvider2(plotOrientationNames));
        descriptors.add(descriptor);
                
        // Label rotation is a double, shown with Double.toString and parsed with stringToDouble.
        descriptor = new ValidatedTextPropertyDescriptor3(plotLabelRotationKey, "Label Rotation");
        descriptor.setDescription("Degrees to rotate the text labels for the x axis of the chart");
        descriptor.setCategory("Chart Plot");
        descriptors.add(descriptor);
        
        // Bookmark level is exchanged as text. On write, a value that stringToInteger turns into
        // null is stored as level 0.
        descriptor = new BookmarkLevelPropertyDescriptor(bookmarkLevelKey, "Bookmark Level");
        descriptor.setDescription("Specifies the level of the bookmark corresponding to the anchor");
        descriptor.setCategory("Chart Hyperlink");
        descriptors.add(descriptor);
                                    
        // Customizer class name, checked by InputValidator(false); an empty entry is stored as
        // null.
        descriptor = new TextPropertyDescriptor(customizerClassKey, "Customizer Class");
        descriptor.setDescription("Class name of the chart customizer implementation that performs additional chart configuration.");
        descriptor.setCategory("Chart");
        descriptor.setValidator(new InputValidator(false));
        descriptors.add(descriptor);
             	
        // Legend text color reads as black when unset.
        descriptor = new ColorPropertyDescriptor(legendColorKey, "Legend Color");
        descriptor.setDescription("Color of the legend text");
        descriptor.setLabelProvider(new RGBLabelProvider());
        descriptor.setCategory("Chart Legend");
        descriptors.add(descriptor);
        
        // The legend background reads as white when unset, unlike the legend text color.
        descriptor = new ColorPropertyDescriptor(legendBackgroundColorKey, "Legend Background Color");
        descriptor.setDescription("Background color of the legend text");
        descriptor.setLabelProvider(new RGBLabelProvider());
        descriptor.setCategory("Chart Legend");
        descriptors.add(descriptor);
        
        descriptor = new ComboBoxPropertyDescriptor(legendPositionKey, "Legend Position", legendPositionNames);
        descriptor.setDescription("Position of the legend");
        descriptor.setCategory("Chart Legend");
        descriptor.setLabelProvider(new StringArrayLabelProvider2(legendPositionNames));
        descriptors.add(descriptor);
        
        // Cast back to ChoicePropertyDescriptor2 below so that EnumLabelProvider can show the
        // label that matches the stored key.
        descriptor = new ChoicePropertyDescriptor2(renderTypeKey, "Render Type", 
        		renderTypeKeys, renderTypeLabels);
        descriptor.setDescription("The method to use for chart rendering");
        descriptor.setCategory("Chart");
        descriptor.setLabelProvider(new EnumLabelProvider((ChoicePropertyDescriptor2)descriptor));
        descriptors.add(descriptor);
	}


      private static IPropertyDescriptor[] scatterPlotAxisDescriptors; // SCATTER
      private static IPropertyDescriptor[] timeseriesPlotDescriptors; // TIMESERIES
      private static IPropertyDescriptor[] pie3DDescriptors;
      private static IPropertyDescriptor[] pieDescriptors;
      private static IPropertyDescriptor[] highlowPlotDescriptors;

      /**
       * Builds a further set of plot descriptors from scratch. It writes several of the static
       * fields that getPropertyDescriptors fills, among them candlestickPlotDescriptors,
       * linePlotDescriptors, meterPlotDescriptors, thermometerPlotDescriptors and
       * emptyPlotDescriptors, using descriptors with the same ids. Instances that have already
       * cached propertyDescriptors keep their own copies of the old entries.
       */
      private static void initPlotDescriptors()
      {
            PropertyDescriptor categoryAxisLabelFont =
                        new PropertyDescriptor("plotCategoryAxisLabelFont",
                                                                    "Category Axis Label Font");
            categoryAxisLabelFont.setDescription("The font of the labels drawn on chart axis");
            categoryAxisLabelFont.setCategory("Chart Plot Category Axis");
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

            ColorPropertyDescriptor categoryAxisLabelColor =
                        new ColorPropertyDescriptor("plotCategoryAxisLabelColor",
                                                                    "Category Axis Label Color");
            categoryAxisLabelColor.setDescription("Color of the labels drawn on chart axis");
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

            datasetDescriptors = new IPropertyDescriptor[] {
                        areaCategoryAxisLabelExpression, areaValueAxisLabelExpression,
                        categoryAxisLabelFont, categoryAxisTickLabelFont, valueAxisLabelFont, valueAxisTickLabelFont,
                        categoryAxisLabelColor, categoryAxisTickLabelColor, categoryAxisLineColor, categoryAxisTickLabelMask,
                        valueAxisLabelColor, valueAxisTickLabelColor, valueAxisLineColor, valueAxisTickLabelMask
            };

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

            evaluationDescriptors = new IPropertyDescriptor[] {
                        bar3DCategoryAxisLabelExpression, bar3DValueAxisLabelExpression,
                        bar3DXOffset, bar3DYOffset, bar3DShowLabels,
                        categoryAxisLabelFont, categoryAxisTickLabelFont, valueAxisLabelFont, valueAxisTickLabelFont,
                        categoryAxisLabelColor, categoryAxisTickLabelColor, categoryAxisLineColor, categoryAxisTickLabelMask,
                        valueAxisLabelColor, valueAxisTickLabelColor, valueAxisLineColor, valueAxisTickLabelMask
            };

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

            barDescriptors = new IPropertyDescriptor[] {
                        barCategoryAxisLabelExpression, barValueAxisLabelExpression,
                        barShowTickMarks, barShowTickLabels, barShowLabels,
                        categoryAxisLabelFont, categoryAxisTickLabelFont, valueAxisLabelFont, valueAxisTickLabelFont,
                        categoryAxisLabelColor, categoryAxisTickLabelColor, categoryAxisLineColor, categoryAxisTickLabelMask,
                        valueAxisLabelColor, valueAxisTickLabelColor, valueAxisLineColor, valueAxisTickLabelMask
            };

            PropertyDescriptor pieCircular =
                        new BooleanPropertyDescriptor("plotPieCircular", "Circular");
            pieCircular.setDescription("Flag that indicates whether the pie chart is circular or stretched into an elliptical shape");
            pieCircular.setCategory("Chart Plot");

            TextPropertyDescriptor pieLabelFormat =
                        new TextPropertyDescriptor("plotPieLabelFormat", "Label Format");
            pieLabelFormat.setDescription("Pattern to use when formatting pie section labels");
            pieLabelFormat.setCategory("Chart Plot");

            TextPropertyDescriptor pieLegendLabelFormat =
                        new TextPropertyDescriptor("plotPieLegendLabelFormat", "Legend Label Format");
            pieLegendLabelFormat.setDescription("Pattern to use when formatting pie section legend labels");
            pieLegendLabelFormat.setCategory("Chart Plot");

            pieDescriptors = new IPropertyDescriptor[] {
                        pieCircular, pieLabelFormat, pieLegendLabelFormat
            };

            PropertyDescriptor bubbleScaleType =
                        new ComboBoxPropertyDescriptor("plotBubbleScaleType", "Scale Type", axisOptions);
            bubbleScaleType.setDescription("Scale options for the bubble chart items");
            bubbleScaleType.setCategory("Chart Plot");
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

            bubblePlotAxisDescriptors = new IPropertyDescriptor[] {
                        bubbleScaleType, bubbleXAxisLabelExpression, bubbleYAxisLabelExpression,
                        xAxisLabelFont, xAxisTickLabelFont, yAxisLabelFont, yAxisTickLabelFont,
                        xAxisLabelColor, xAxisTickLabelColor, xAxisLineColor, xAxisTickLabelMask,
                        yAxisLabelColor, yAxisTickLabelColor, yAxisLineColor, yAxisTickLabelMask
            };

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

            highlowPlotDescriptors = new IPropertyDescriptor[] {
                        highlowTimeAxisLabelExpression, highlowValueAxisLabelExpression,
                        highlowShowOpenTicks, highlowShowCloseTicks,
                        timeAxisLabelFont, timeAxisTickLabelFont, valueAxisLabelFont, valueAxisTickLabelFont,
                        timeAxisLabelColor, timeAxisTickLabelColor, timeAxisLineColor, timeAxisTickLabelMask,
                        valueAxisLabelColor, valueAxisTickLabelColor, valueAxisLineColor, valueAxisTickLabelMask
            };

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

            linePlotDescriptors = new IPropertyDescriptor[] {
                        lineCategoryAxisLabelExpression, lineValueAxisLabelExpression,
                        lineShowLines, lineShowShapes,
                        categoryAxisLabelFont, categoryAxisTickLabelFont, valueAxisLabelFont, valueAxisTickLabelFont,
                        categoryAxisLabelColor, categoryAxisTickLabelColor, categoryAxisLineColor, categoryAxisTickLabelMask,
                        valueAxisLabelColor, valueAxisTickLabelColor, valueAxisLineColor, valueAxisTickLabelMask,
            };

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

            scatterPlotAxisDescriptors = new IPropertyDescriptor[] {
                        scatterXAxisLabelExpression, scatterYAxisLabelExpression,
                        scatterShowLines, scatterShowShapes,
                        xAxisLabelFont, xAxisTickLabelFont, yAxisLabelFont, yAxisTickLabelFont,
                        xAxisLabelColor, xAxisTickLabelColor, xAxisLineColor, xAxisTickLabelMask,
                        yAxisLabelColor, yAxisTickLabelColor, yAxisLineColor, yAxisTickLabelMask
            };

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

            timeseriesPlotDescriptors = new IPropertyDescriptor[] {
                        timeseriesTimeAxisLabelExpression, timeseriesValueAxisLabelExpression,
                        timeseriesShowLines, timeseriesShowShapes,
                        timeAxisLabelFont, timeAxisTickLabelFont, valueAxisLabelFont, valueAxisTickLabelFont,
                        timeAxisLabelColor, timeAxisTickLabelColor, timeAxisLineColor, timeAxisTickLabelMask,
                        valueAxisLabelColor, valueAxisTickLabelColor, valueAxisLineColor, valueAxisTickLabelMask
            };

            // Built from circularChartTypes, which holds the same names as meterShapeNames, so the
            // combo shows the same three shapes.
            PropertyDescriptor meterShape =
                        new ComboBoxPropertyDescriptor("plotMeterShape", "Shape",
                                                                                 circularChartTypes);
            meterShape.setDescription("The shape of the meter");
            meterShape.setCategory("Chart Plot");
            meterShape.setLabelProvider(new StringArrayLabelProvider2(circularChartTypes));

            ValidatedTextPropertyDescriptor meterAngle =
                        new ValidatedTextPropertyDescriptor("plotMeterAngle", "Angle", false);
            meterAngle.getTextValidator().setMinimum(new Integer(0));
            meterAngle.setDescription("The angle that determines the extent of the meter");
            meterAngle.setCategory("Chart Plot");

            PropertyDescriptor meterUnits =
                        new TextPropertyDescriptor("plotMeterUnits", "Units");
            meterUnits.setDescription("An optional unit string that will be appended to the value");
            meterUnits.setValidator(new NoSpecialCharsValidator());
            meterUnits.setCategory("Chart Plot");

            ValidatedTextPropertyDescriptor3 meterTickInterval =
                        new ValidatedTextPropertyDescriptor3("plotMeterTickInterval", "Tick Interval", false);
            meterTickInterval.getTextValidator().setMinimum(new Double(0));
            meterTickInterval.setDescription("The distance between tick values");
            meterTickInterval.setCategory("Chart Plot");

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

            LabelledPropertyDescriptor meterValueDisplayMask =
                        new LabelledPropertyDescriptor("plotMeterValueDisplayMask",
                                                                                 "Value Display Mask");
            meterValueDisplayMask.setDescription("Pattern to use when formatting the meter value");
            meterValueDisplayMask.setCategory("Chart Plot");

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

            PropertyDescriptor meterValueDisplayFont =
                        new PropertyDescriptor("plotMeterValueDisplayFont",
                                                                    "Value Display Font");
            meterValueDisplayFont.setDescription("The font used to draw the meter value");
            meterValueDisplayFont.setCategory("Chart Plot");
            meterValueDisplayFont.setLabelProvider(FontLabelProvider2.INSTANCE);

            meterPlotDescriptors = new IPropertyDescriptor[] {
                        meterShape, meterAngle,  meterUnits, meterTickInterval,
                        meterMeterColor, meterNeedleColor, meterTickColor, meterValueDisplayColor, meterValueDisplayMask,
                        meterDataLowExpression,  meterDataHighExpression,        meterValueDisplayFont
            };

            PropertyDescriptor thermometerValueLocation =
                        new ComboBoxPropertyDescriptor("plotThermometerValueLocation", "Value Location",
                                                                                 plotThermometerValueLocationNames);
            thermometerValueLocation.setDescription("Specifies the relative location of the displayed value");
            thermometerValueLocation.setCategory("Chart Plot");
            thermometerValueLocation.setLabelProvider(new StringArrayLabelProvider2(plotThermometerValueLocationNames));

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

            thermometerPlotDescriptors = new IPropertyDescriptor[] {
                        thermometerValueLocation, thermometerShowValueLines,
                        thermometerMercuryColor, thermometerValueDisplayColor, thermometerValueDisplayMask,
                        thermometerValueDisplayFont,
                        thermometerDataRangeLowExpression, thermometerDataRangeHighExpression,
                        thermometerLowRangeLowExpression, thermometerLowRangeHighExpression,
                        thermometerMediumRangeLowExpression, thermometerMediumRangeHighExpression,
                        thermometerHighRangeLowExpression, thermometerHighRangeHighExpression
            };

            // Declared as PropertyDescriptor, so the validator is reached through a cast to
            // ValidatedTextPropertyDescriptor3 to set the range 0 to 1.
            PropertyDescriptor pie3DDepthFactor =
                        new ValidatedTextPropertyDescriptor3("plotPie3DDepthFactor", "Depth Factor", true);
            pie3DDepthFactor.setDescription("Depth factor for the pie chart plot representes as a percentage of the height of the plot area");
            pie3DDepthFactor.setCategory("Chart Plot");
            ((ValidatedTextPropertyDescriptor3)pie3DDepthFactor).getTextValidator().setMinimum(new Double(0));
            ((ValidatedTextPropertyDescriptor3)pie3DDepthFactor).getTextValidator().setMaximum(new Double(1));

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

            pie3DDescriptors = new IPropertyDescriptor[] {
                        pie3DDepthFactor,
                        pie3DCircular,
                        pie3DLabelFormat, pie3DLegendLabelFormat
            };

            emptyPlotDescriptors = new IPropertyDescriptor[0];
        }


	/**
	 * Maps a property id to the value the sheet shows. The tests run in order and the first
	 * matching id returns; an id matched by none goes to the superclass. Combos get an Integer
	 * index, flags an Integer from booleanToInteger, numbers a string, colors an RGB with a
	 * default for unset values, expressions their text, and fonts their holder.
	 */
	@Override
	public Object getPropertyValue(Object propertyId) {
		if (chartTypeKey.equals(propertyId)) {
			// Index into chartTypeNames: a type byte of 1 gives 0, "Area".
			return new Integer(getChartType() - 1);
		}
		if (datasetTypeKey.equals(propertyId)) {
			JRChartDataset dataset = ((JRChart) getJasperObject()).getDataset();
			// With no dataset the type is taken as -1, giving index -2.
			return new Integer((dataset == null ? (byte) -1 : dataset.getDatasetType()) - 1);
		}
		if (showLegendKey.equals(propertyId)) {
			// An Integer made by booleanToInteger, the form Boolean rows exchange.
			return PropertyValues.booleanToInteger(isShowLegend());
		}
		if (evaluationTimeKey.equals(propertyId)) {
			return new Integer(getEvaluationTime() - 1);
		}
		if (evaluationGroupKey.equals(propertyId)) {
			// Returns the JRGroup itself, or null when none is set.
			return getEvaluationGroup();
		}
		if (hyperlinkTypeKey.equals(propertyId)) {
			// A null link type is shown as an empty string.
			return PropertyValues.nullToEmpty(getLinkType());
		}
		if (anchorNameExpressionKey.equals(propertyId)) {
			// Shows the expression's text, as produced by expressionText; the same call serves
			// every expression row below.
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
			return new Integer(getHyperlinkTarget() - 1);
		}
		if (boxKey.equals(propertyId)) {
			// The chart's own box, not a copy. Writing the box id copies into this same object.
			return getLineBox();
		}
		if (bookmarkLevelKey.equals(propertyId)) {
			// Bookmark level as text, for example "0" when unset.
			return Integer.toString(getChartBookmarkLevel());
		}
		if (titlePositionKey.equals(propertyId)) {
			return new Integer(getTitlePosition() - 1);
		}
		if (titleColorKey.equals(propertyId)) {
			return PropertyValues.toRGB(getTitleColor());
		}
		if (subTitleColorKey.equals(propertyId)) {
			return PropertyValues.toRGB(getSubtitleColor());
		}
		// Fills the holder on first use with the chart's title font or, if there is none, a new
		// JRDesignFont on the report, so there is always an object to edit. Later reads return the
		// same holder without checking the chart again. A title font set on the chart by other
		// code is not seen until setChartType empties the holder.
		if (titleFontKey.equals(propertyId)) {
			if (titleFont.getFont() == null) {
				titleFont.setFont(getTitleFont());
				if (titleFont.getFont() == null) {
					// Relies on getReport() returning the report node; the new font is created
					// against its JasperDesign object.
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
				// The legend font is read from the chart directly rather than through
				// getLegendFont; both read the same value.
				legendFont.setFont(((JRChart) getJasperObject()).getLegendFont());
				if (legendFont.getFont() == null) {
					legendFont.setFont(new JRDesignFont((JRReport)getReport().getJasperObject()));
				}
			}
			return legendFont;
		}
		if (renderTypeKey.equals(propertyId)) {
			return PropertyValues.nullToEmpty(getRenderType());
		}

		if ("plotCategoryAxisLabelFont".equals(propertyId)) {
			if (plotCategoryAxisLabelFont.getFont() == null) {
				// Axis fonts are read from the plot by bean property name, so one branch serves
				// any plot class with a categoryAxisLabelFont property. The result is cast to
				// JRFont.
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
				// The bean name keeps its capital X, matching a getter named getXAxisLabelFont
				// under the JavaBeans rule that leaves a name beginning with two capitals
				// unchanged. The Y axis names below follow the same rule.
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

		// Axis colors read as black when the plot has none. The conversion to RGB happens after
		// that default is applied.
		if (plotCategoryAxisLabelColorKey.equals(propertyId)) {
			return PropertyValues.toRGB(getCategoryAxisLabelColor());
		}
		if (plotCategoryAxisTickLabelColorKey.equals(propertyId)) {
			return PropertyValues.toRGB(getCategoryAxisTickLabelColor());
		}
		if (plotCategoryAxisLineColorKey.equals(propertyId)) {
			return PropertyValues.toRGB(getCategoryAxisLineColor());
		}
		if (plotCategoryAxisTickLabelMaskKey.equals(propertyId)) {
			// Masks are shown as an empty string when unset.
			return PropertyValues.nullToEmpty(getCategoryAxisTickLabelMask());
		}
		if (plotValueAxisLabelColorKey.equals(propertyId)) {
			return PropertyValues.toRGB(getValueAxisLabelColor());
		}
		if (plotValueAxisTickLabelColorKey.equals(propertyId)) {
			return PropertyValues.toRGB(getValueAxisTickLabelColor());
		}
		if (plotValueAxisLineColorKey.equals(propertyId)) {
			return PropertyValues.toRGB(getValueAxisLineColor());
		}
		// Compared with a literal equal to plotValueAxisTickLabelMaskKey; the two must stay the
		// same string.
		if ("plotValueAxisTickLabelMask".equals(propertyId)) {
			return PropertyValues.nullToEmpty(getValueAxisTickLabelMask());
		}
		if (plotXAxisLabelColorKey.equals(propertyId)) {
			return PropertyValues.toRGB(getXAxisLabelColor());
		}
		if (plotXAxisTickLabelColorKey.equals(propertyId)) {
			return PropertyValues.toRGB(getXAxisTickLabelColor());
		}
		if (plotXAxisLineColorKey.equals(propertyId)) {
			return PropertyValues.toRGB(getXAxisLineColor());
		}
		if (plotXAxisTickLabelMaskKey.equals(propertyId)) {
			return PropertyValues.nullToEmpty(getXAxisTickLabelMask());
		}
		if (plotYAxisLabelColorKey.equals(propertyId)) {
			return PropertyValues.toRGB(getYAxisLabelColor());
		}
		if (plotYAxisTickLabelColorKey.equals(propertyId)) {
			return PropertyValues.toRGB(getYAxisTickLabelColor());
		}
		if (plotYAxisLineColorKey.equals(propertyId)) {
			return PropertyValues.toRGB(getYAxisLineColor());
		}
		// Compared with a literal equal to plotYAxisTickLabelMaskKey, which setYAxisTickLabelMask
		// uses for its event.
		if ("plotYAxisTickLabelMask".equals(propertyId)) {
			return PropertyValues.nullToEmpty(getYAxisTickLabelMask());
		}
		if (plotTimeAxisLabelColorKey.equals(propertyId)) {
			return PropertyValues.toRGB(getTimeAxisLabelColor());
		}
		if (plotTimeAxisTickLabelColorKey.equals(propertyId)) {
			return PropertyValues.toRGB(getTimeAxisTickLabelColor());
		}
		if (plotTimeAxisLineColorKey.equals(propertyId)) {
			return PropertyValues.toRGB(getTimeAxisLineColor());
		}
		if (plotTimeAxisTickLabelMaskKey.equals(propertyId)) {
			return PropertyValues.nullToEmpty(getTimeAxisTickLabelMask());
		}

		if (titleExpressionKey.equals(propertyId)) {
			// Title text as produced by expressionText; a missing expression shows as whatever
			// that method gives for null.
			return PropertyValues.expressionText(getTitleExpression());
		}
		if (subtitleExpressionKey.equals(propertyId)) {
			return PropertyValues.expressionText(getSubtitleExpression());
		}
		if (customizerClassKey.equals(propertyId)) {
			// A null customizer class is shown as an empty string.
			return PropertyValues.nullToEmpty(getChartCustomizerClass());
		}
		if (legendColorKey.equals(propertyId)) {
			return PropertyValues.toRGB(getLegendColor());
		}
		if (legendBackgroundColorKey.equals(propertyId)) {
			return PropertyValues.toRGB(getLegendBackgroundColor());
		}
		if (legendPositionKey.equals(propertyId)) {
			return new Integer(getLegendPosition() - 1);
		}

		if (plotBackcolorKey.equals(propertyId)) {
			// Same rule as getPlotBackcolor: an unset plot backcolor reads as white.
			Color c = ((JRChart) getJasperObject()).getPlot().getBackcolor();
			if (c == null) c = Color.white;
			return PropertyValues.toRGB(c);
		}
		if (plotBackgroundAlphaKey.equals(propertyId)) {
			// Shown through floatToString; the alpha is read straight from the plot.
			return PropertyValues.floatToString(getPlotBackgroundAlpha());
		}
		if (plotForegroundAlphaKey.equals(propertyId)) {
			return PropertyValues.floatToString(getPlotForegroundAlpha());
		}
		if (plotOrientationKey.equals(propertyId)) {
			// Orientation index: a horizontal plot reads 0 and a vertical one 1, since
			// getPlotOrientation returns 1 or 2.
			return new Integer(getPlotOrientation() - 1);
		}
		if ("plotLabelRotation".equals(propertyId)) {
			// Label rotation as text, for example "45.0" for a rotation of 45.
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
		if ("plotBar3DXOffset".equals(propertyId)) {
			// Offsets as text; the plot is cast to JRBar3DPlot inside the getter.
			return Double.toString(getBar3DXOffset());
		}
		if ("plotBar3DYOffset".equals(propertyId)) {
			return Double.toString(getBar3DYOffset());
		}
		if ("plotBar3DShowLabels".equals(propertyId)) {
			// Flags of each plot kind are read through getters that cast the plot to that kind.
			return PropertyValues.booleanToInteger(isBar3DShowLabels());
		}
		if ("plotBarCategoryAxisLabelExpression".equals(propertyId)) {
			return PropertyValues.expressionText(getBarCategoryAxisLabelExpression());
		}
		if ("plotBarValueAxisLabelExpression".equals(propertyId)) {
			return PropertyValues.expressionText(getBarValueAxisLabelExpression());
		}
		if ("plotBarShowTickMarks".equals(propertyId)) {
			return PropertyValues.booleanToInteger(isBarShowTickMarks());
		}
		if ("plotBarShowTickLabels".equals(propertyId)) {
			return PropertyValues.booleanToInteger(isBarShowTickLabels());
		}
		if ("plotBarShowLabels".equals(propertyId)) {
			return PropertyValues.booleanToInteger(isBarPlotShowLabels());
		}
		if ("plotBubbleScaleType".equals(propertyId)) {
			// Scale type returned without an offset, so it matches the index into axisOptions.
			return new Integer(getBubblePlotScaleType());
		}
		if ("plotBubbleXAxisLabelExpression".equals(propertyId)) {
			return PropertyValues.expressionText(getBubblePlotXAxisLabelExpression());
		}
		if ("plotBubbleYAxisLabelExpression".equals(propertyId)) {
			return PropertyValues.expressionText(getBubblePlotYAxisLabelExpression());
		}
		if ("plotCandlestickShowVolume".equals(propertyId)) {
			return PropertyValues.booleanToInteger(isCandlestickPlotShowVolume());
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
			return PropertyValues.booleanToInteger(isHighLowPlotShowOpenTicks());
		}
		if ("plotHighlowShowCloseTicks".equals(propertyId)) {
			return PropertyValues.booleanToInteger(isHighLowPlotShowCloseTicks());
		}
		if ("plotLineCategoryAxisLabelExpression".equals(propertyId)) {
			return PropertyValues.expressionText(getLinePlotCategoryAxisLabelExpression());
		}
		if ("plotLineValueAxisLabelExpression".equals(propertyId)) {
			return PropertyValues.expressionText(getLinePlotValueAxisLabelExpression());
		}
		if ("plotLineShowLines".equals(propertyId)) {
			return PropertyValues.booleanToInteger(isLinePlotShowLines());
		}
		if ("plotLineShowShapes".equals(propertyId)) {
			return PropertyValues.booleanToInteger(isLinePlotShowShapes());
		}
		if ("plotPie3DDepthFactor".equals(propertyId)) {
			// Depth factor as text, for example "0.2".
			return Double.toString(getPie3DPlotDepthFactor());
		}
		if ("plotPie3DCircular".equals(propertyId)) {
			return PropertyValues.booleanToInteger(isPie3DPlotCircular());
		}
		if ("plotPie3DLabelFormat".equals(propertyId)) {
			return PropertyValues.nullToEmpty(getPie3DPlotLabelFormat());
		}
		if ("plotPie3DLegendLabelFormat".equals(propertyId)) {
			return PropertyValues.nullToEmpty(getPie3DPlotLegendLabelFormat());
		}
		if ("plotPieCircular".equals(propertyId)) {
			return PropertyValues.booleanToInteger(isPiePlotCircular());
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
			return PropertyValues.booleanToInteger(isScatterPlotShowLines());
		}
		if ("plotScatterShowShapes".equals(propertyId)) {
			return PropertyValues.booleanToInteger(isScatterPlotShowShapes());
		}
		if ("plotTimeseriesTimeAxisLabelExpression".equals(propertyId)) {
			return PropertyValues.expressionText(getTimeSeriesPlotTimeAxisLabelExpression());
		}
		if ("plotTimeseriesValueAxisLabelExpression".equals(propertyId)) {
			return PropertyValues.expressionText(getTimeSeriesPlotValueAxisLabelExpression());
		}
		if ("plotTimeseriesShowLines".equals(propertyId)) {
			return PropertyValues.booleanToInteger(isTimeSeriesPlotShowLines());
		}
		if ("plotTimeseriesShowShapes".equals(propertyId)) {
			return PropertyValues.booleanToInteger(isTimeSeriesPlotShowShapes());
		}

		// Meter Plot
		if ("plotMeterShape".equals(propertyId)) {
			// Shape byte returned as the combo index with no offset.
			return new Integer(getMeterShape());
		}
		if ("plotMeterAngle".equals(propertyId)) {
			// Angle as text, for example "180" for an angle of 180.
			return Integer.toString(getMeterAngle());
		}
		if ("plotMeterUnits".equals(propertyId)) {
			return PropertyValues.nullToEmpty(getMeterUnits());
		}
		if ("plotMeterTickInterval".equals(propertyId)) {
			return Double.toString(getMeterTickInterval());
		}
		if ("plotMeterMeterColor".equals(propertyId)) {
			// Meter color reads as black when unset. The needle, tick and value display colors
			// fall back to green, white and yellow in their getters.
			return PropertyValues.toRGB(getMeterBackgroundColor());
		}
		if ("plotMeterNeedleColor".equals(propertyId)) {
			return PropertyValues.toRGB(getMeterNeedleColor());
		}
		if ("plotMeterTickColor".equals(propertyId)) {
			return PropertyValues.toRGB(getMeterTickColor());
		}
		if ("plotMeterValueDisplayColor".equals(propertyId)) {
			return PropertyValues.toRGB(getMeterValueDisplayColor());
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
			// The meter value-display font is kept in chartFont. The plot is cast to JRMeterPlot,
			// so this id works only on a meter chart, the only type whose descriptors include it.
			// A missing value display leaves f null, and the holder gets a new JRDesignFont.
			if (chartFont.getFont() == null) {
				JRFont f = null;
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
			// Value location returned without an offset, matching
			// plotThermometerValueLocationNames.
			return new Integer(getThermometerValueLocation());
		}
		if ("plotThermometerShowValueLines".equals(propertyId)) {
			return PropertyValues.booleanToInteger(isThermometerShowValueLines());
		}
		if ("plotThermometerMercuryColor".equals(propertyId)) {
			// Mercury and value display colors read as white when unset.
			return PropertyValues.toRGB(getThermometerMercuryColor());
		}
		
		if ("plotThermometerValueDisplayColor".equals(propertyId)) {
			return PropertyValues.toRGB(getThermometerValueDisplayColor());
		}
		if ("plotThermometerValueDisplayMask".equals(propertyId)) {
			return PropertyValues.nullToEmpty(getThermometerValueDisplayMask());
		}
		if ("plotThermometerValueDisplayFont".equals(propertyId)) {
			// Same lazy fill as the meter font, here taken from the thermometer plot's value
			// display.
			if (thermometerValueDisplayFont.getFont() == null) {
				JRFont f = null;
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
		
		// Ids not handled here, such as those of the superclass rows, go to ElementPart.
		return super.getPropertyValue(propertyId);
	}



	private static IPropertyDescriptor[] eleventhDescriptors;
	
	private static IPropertyDescriptor[] fourteenthDescriptors;
	
	private static IPropertyDescriptor[] fifteenthDescriptors;
	

	/**
	 * Writes an edited value back to the chart. Most branches read the old value through the
	 * getter, convert the sheet value, write it to the chart or plot and fire a change with the
	 * old and new values. Font branches differ: they ignore the value argument, copy the holder's
	 * font into the chart (null when isUnsetFont) and fire nothing here.
	 */
	@Override
	public void setPropertyValue(Object key, Object value) {
		if (chartTypeKey.equals(key)) {
			// the chart type is left unchanged here
		} else if (showLegendKey.equals(key)) {
			// The sheet sends an Integer for flags, and intToBoolean turns it into the boolean
			// stored on the chart.
			boolean newValue = PropertyValues.intToBoolean((Integer) value);
			boolean oldValue = isShowLegend();
			((JRDesignChart) this.getJasperObject()).setShowLegend(newValue);
			this.propertyChangeSupport.firePropertyChange(showLegendKey, oldValue,
					newValue);			
		} else if (evaluationTimeKey.equals(key)) {
			byte oldValue = getEvaluationTime();
			// Combo index plus one: "Page" at index 2 is stored as evaluation time 3.
			byte newValue = (byte)(1 + ((Integer)value).intValue());
			((JRDesignChart) this.getJasperObject()).setEvaluationTime(newValue);
			this.propertyChangeSupport.firePropertyChange(evaluationTimeKey, oldValue,
					newValue);			
		} else if (evaluationGroupKey.equals(key)) {
			// Group changes go through setEvaluationGroup, which handles storing the group and
			// any event.
			JRGroup group = (JRGroup)value;
			this.setEvaluationGroup(group);
		} else if (hyperlinkTypeKey.equals(key)) {
			String oldValue = getLinkType();
			// An empty hyperlink type is stored as null, so clearing the row removes the type.
			String newValue = PropertyValues.emptyToNull((String)value);
			((JRDesignChart) this.getJasperObject()).setLinkType(newValue);
			this.propertyChangeSupport.firePropertyChange(hyperlinkTypeKey, oldValue,
					newValue);			
		} else if (anchorNameExpressionKey.equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getAnchorNameExpression();
			// The text becomes an expression of class String. The event carries the old and new
			// expression objects.
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, String.class.getName());
			((JRDesignChart) this.getJasperObject()).setAnchorNameExpression(newExpression);
			this.propertyChangeSupport.firePropertyChange(anchorNameExpressionKey,
					oldExpression, newExpression);
		} else if (hyperlinkReferenceExpressionKey.equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getHyperlinkReferenceExpression();
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, String.class.getName());
			((JRDesignChart) this.getJasperObject()).setHyperlinkReferenceExpression(newExpression);
			this.propertyChangeSupport.firePropertyChange(hyperlinkReferenceExpressionKey,
					oldExpression, newExpression);
		} else if (hyperlinkAnchorExpressionKey.equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getHyperlinkAnchorExpression();
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, String.class.getName());
			((JRDesignChart) this.getJasperObject()).setHyperlinkAnchorExpression(newExpression);
			this.propertyChangeSupport.firePropertyChange(hyperlinkAnchorExpressionKey,
					oldExpression, newExpression);
		} else if (hyperlinkPageExpressionKey.equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getHyperlinkPageExpression();
			// The page expression is typed as Integer, unlike the other hyperlink expressions.
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, Integer.class.getName());
			((JRDesignChart) this.getJasperObject()).setHyperlinkPageExpression(newExpression);
			this.propertyChangeSupport.firePropertyChange(hyperlinkPageExpressionKey,
					oldExpression, newExpression);
		} else if (hyperlinkTooltipExpressionKey.equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getHyperlinkTooltipExpression();
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, String.class.getName());
			((JRDesignChart) this.getJasperObject()).setHyperlinkTooltipExpression(newExpression);
			this.propertyChangeSupport.firePropertyChange(hyperlinkTooltipExpressionKey,
					oldExpression, newExpression);
		} else if (hyperlinkTargetKey.equals(key)) {
			byte oldValue = getHyperlinkTarget();
			byte newValue = (byte) (1 + ((Integer) value).intValue());
			((JRDesignChart) this.getJasperObject()).setHyperlinkTarget(newValue);
			this.propertyChangeSupport.firePropertyChange(hyperlinkTargetKey, oldValue,
					newValue);
		} else if (boxKey.equals(key)) {
			// Copies into the chart's existing box through setLineBox, which also fires the box
			// event.
			this.setLineBox((JRLineBox) value);
		} else if (bookmarkLevelKey.equals(key)) {
			Integer level = PropertyValues.stringToInteger((String)value);
			int oldValue = getChartBookmarkLevel();
			// When stringToInteger yields null, the level is stored as 0; "2" is stored as 2.
			int newValue = level == null ? 0 : level.intValue();
			((JRDesignChart) this.getJasperObject()).setBookmarkLevel(newValue);
			this.propertyChangeSupport.firePropertyChange(bookmarkLevelKey, oldValue,
					newValue);
		} else if (titlePositionKey.equals(key)) {
			byte oldValue = getTitlePosition();
			// Index plus one, as for the other position combos.
			byte newValue = (byte) (1 + ((Integer) value).intValue());
			((JRDesignChart) this.getJasperObject()).setTitlePosition(newValue);
			this.propertyChangeSupport.firePropertyChange(titlePositionKey, oldValue,
					newValue);			
		} else if (titleColorKey.equals(key)) {
			Color oldValue = getTitleColor();
			// Converts the sheet's RGB back to an AWT Color before storing it.
			Color newValue = PropertyValues.toColor((RGB) value);
			((JRDesignChart) this.getJasperObject()).setTitleColor(newValue);
			this.propertyChangeSupport.firePropertyChange(titleColorKey, oldValue,
					newValue);
		} else if (subTitleColorKey.equals(key)) {
			Color oldValue = getSubtitleColor();
			Color newValue = PropertyValues.toColor((RGB) value);
			((JRDesignChart) this.getJasperObject()).setSubtitleColor(newValue);
			this.propertyChangeSupport.firePropertyChange(subTitleColorKey, oldValue,
					newValue);
		} else if (titleFontKey.equals(key)) {
			// The value argument is not used; the font comes from the titleFont holder that
			// getPropertyValue handed out for this id. An unset font is stored as null, so the
			// chart keeps no title font of its own.
			JRFont font = titleFont.getFont();
			((JRDesignChart) this.getJasperObject()).setTitleFont(isUnsetFont(font) ? null : font);
		} else if (subtitleFontKey.equals(key)) {
			JRFont font = subtitleFont.getFont();
			((JRDesignChart) this.getJasperObject()).setSubtitleFont(isUnsetFont(font) ? null : font);
		} else if (legendFontKey.equals(key)) {
			JRFont font = legendFont.getFont();
			((JRDesignChart) this.getJasperObject()).setLegendFont(isUnsetFont(font) ? null : font);
		} else if (customizerClassKey.equals(key)) {
			String oldValue = getChartCustomizerClass();
			// An empty customizer class is stored as null.
			String newValue = PropertyValues.emptyToNull((String)value);
			((JRDesignChart) this.getJasperObject()).setCustomizerClass(newValue);
			this.propertyChangeSupport.firePropertyChange(customizerClassKey, oldValue,
					newValue);
		} else if (titleExpressionKey.equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getTitleExpression();
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, String.class.getName());
			((JRDesignChart) this.getJasperObject()).setTitleExpression(newExpression);
			this.propertyChangeSupport.firePropertyChange(titleExpressionKey,
					oldExpression, newExpression);
		} else if (subtitleExpressionKey.equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getSubtitleExpression();
			JRExpression newExpression = PropertyValues.toExpression(
					expressionSource, String.class.getName());
			((JRDesignChart) this.getJasperObject()).setSubtitleExpression(newExpression);
			this.propertyChangeSupport.firePropertyChange(subtitleExpressionKey,
					oldExpression, newExpression);
		} else if (renderTypeKey.equals(key)) {
			String oldValue = getRenderType();
			String newValue = PropertyValues.emptyToNull((String) value);
			((JRDesignChart) this.getJasperObject()).setRenderType(newValue);
			this.propertyChangeSupport.firePropertyChange(renderTypeKey, oldValue,
					newValue);
		} else if (legendColorKey.equals(key)) {
			Color oldValue = getLegendColor();
			Color newValue = PropertyValues.toColor((RGB) value);
			((JRDesignChart) this.getJasperObject()).setLegendColor(newValue);
			this.propertyChangeSupport.firePropertyChange(legendColorKey, oldValue,
					newValue);
		} else if (legendBackgroundColorKey.equals(key)) {
			Color oldValue = getLegendBackgroundColor();
			Color newValue = PropertyValues.toColor((RGB) value);
			((JRDesignChart) this.getJasperObject()).setLegendBackgroundColor(newValue);
			this.propertyChangeSupport.firePropertyChange(legendBackgroundColorKey, oldValue,
					newValue);
		} else if (legendPositionKey.equals(key)) {
			byte oldValue = getLegendPosition();
			byte newValue = (byte) (1 + ((Integer) value).intValue());
			((JRDesignChart) this.getJasperObject()).setLegendPosition(newValue);
			this.propertyChangeSupport.firePropertyChange(legendPositionKey, oldValue,
					newValue);
		} else if (plotCategoryAxisTickLabelFontKey.equals(key)) {
			// Axis fonts are written by bean property name, the same way they are read. An unset
			// font is written as null.
			JRFont font = plotCategoryAxisTickLabelFont.getFont();
			BeanPropertyAccessor.setBeanProperty(((JRDesignChart) this.getJasperObject()).getPlot(),
					"categoryAxisTickLabelFont", isUnsetFont(font) ? null : font);
		} else if ("plotCategoryAxisLabelFont".equals(key)) {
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
			// Axis colors are written by bean property name and then announced under the row's id.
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
			// An empty mask is stored as null.
			String newValue = PropertyValues.emptyToNull((String) value);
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
			Color oldValue = getPlotBackcolor();
			Color newValue = PropertyValues.toColor((RGB)value);
			((JRBaseChartPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setBackcolor(newValue);
			this.propertyChangeSupport.firePropertyChange("plotBackcolor", oldValue, newValue);
		} else if ("plotBackgroundAlpha".equals(key)) {	
			float oldValue = getPlotBackgroundAlpha();
			// stringToFloat parses the text, and the event boxes the old and new floats as Float.
			float newValue = PropertyValues.stringToFloat((String)value);
			((JRBaseChartPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setBackgroundAlpha(newValue);
			this.propertyChangeSupport.firePropertyChange("plotBackgroundAlpha", new Float(oldValue), new Float(newValue));
		} else if ("plotForegroundAlpha".equals(key)) {	
			float oldValue = getPlotForegroundAlpha();
			float newValue = PropertyValues.stringToFloat((String)value);
			((JRBaseChartPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setForegroundAlpha(newValue);
			this.propertyChangeSupport.firePropertyChange("plotForegroundAlpha", new Float(oldValue), new Float(newValue));
		} else if ("plotOrientation".equals(key)) {
			byte oldValue = getPlotOrientation();
			// Index 0 becomes 1 and selects PlotOrientation.HORIZONTAL; index 1 becomes 2 and
			// selects VERTICAL. The event carries the bytes 1 or 2, not the PlotOrientation.
			byte newValue = (byte)(1 + ((Integer)value).intValue());
			((JRBaseChartPlot) ((JRDesignChart) this.getJasperObject()).getPlot())
					.setOrientation(newValue == 1 ? PlotOrientation.HORIZONTAL : PlotOrientation.VERTICAL);
			this.propertyChangeSupport.firePropertyChange("plotOrientation", oldValue, newValue);
		} else if ("plotLabelRotation".equals(key)) {	
			double oldValue = getPlotLabelRotation();
			// The event boxes the old and new rotations as Double.
			double newValue = PropertyValues.stringToDouble((String)value);
			((JRBaseChartPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setLabelRotation(newValue);
			this.propertyChangeSupport.firePropertyChange("plotLabelRotation", new Double(oldValue), new Double(newValue));
		} else if ("plotAreaCategoryAxisLabelExpression".equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getAreaCategoryAxisLabelExpression();
			// Axis label expressions are created with class Comparable, unlike the String title
			// and hyperlink expressions.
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
			double newValue = PropertyValues.stringToDouble((String)value);
			((JRDesignBar3DPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setXOffset(newValue);
			this.propertyChangeSupport.firePropertyChange("plotBar3DXOffset", new Double(oldValue), new Double(newValue));
		} else if ("plotBar3DYOffset".equals(key)) {	
			double oldValue = getBar3DYOffset();
			double newValue = PropertyValues.stringToDouble((String)value);
			((JRDesignBar3DPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setYOffset(newValue);
			this.propertyChangeSupport.firePropertyChange("plotBar3DYOffset", new Double(oldValue), new Double(newValue));
		} else if ("plotBar3DShowLabels".equals(key)) {		
			boolean oldValue = isBar3DShowLabels();
			// Each plot flag is written through a cast to the design plot class of its kind, here
			// JRDesignBar3DPlot.
			boolean newValue = PropertyValues.intToBoolean((Integer)value);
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
			boolean newValue = PropertyValues.intToBoolean((Integer)value);
			((JRDesignBarPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setShowTickMarks(newValue);
			this.propertyChangeSupport.firePropertyChange("plotBarShowTickMarks", oldValue, newValue);
		} else if ("plotBarShowTickLabels".equals(key)) {		
			boolean oldValue = isBarShowTickLabels();
			boolean newValue = PropertyValues.intToBoolean((Integer)value);
			((JRDesignBarPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setShowTickLabels(newValue);
			this.propertyChangeSupport.firePropertyChange("plotBarShowTickLabels", oldValue, newValue);
		} else if ("plotBarShowLabels".equals(key)) {		
			boolean oldValue = isBarPlotShowLabels();
			boolean newValue = PropertyValues.intToBoolean((Integer)value);
			((JRDesignBarPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setShowLabels(newValue);
			this.propertyChangeSupport.firePropertyChange("plotBarShowLabels", oldValue, newValue);
		} else if ("plotBubbleScaleType".equals(key)) {
			int oldValue = getBubblePlotScaleType();
			// Scale type stored as the index itself. In the event, the old value is an int and the
			// new one a byte.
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
			boolean newValue = PropertyValues.intToBoolean((Integer)value);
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
			boolean newValue = PropertyValues.intToBoolean((Integer)value);
			((JRDesignHighLowPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setShowOpenTicks(newValue);
			this.propertyChangeSupport.firePropertyChange("plotHighlowShowOpenTicks", oldValue, newValue);
		} else if ("plotHighlowShowCloseTicks".equals(key)) {		
			boolean oldValue = isHighLowPlotShowCloseTicks();
			boolean newValue = PropertyValues.intToBoolean((Integer)value);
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
			boolean newValue = PropertyValues.intToBoolean((Integer)value);
			((JRDesignLinePlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setShowLines(newValue);
			this.propertyChangeSupport.firePropertyChange("plotLineShowLines", oldValue, newValue);
		} else if ("plotLineShowShapes".equals(key)) {		
			boolean oldValue = isLinePlotShowShapes();
			boolean newValue = PropertyValues.intToBoolean((Integer)value);
			((JRDesignLinePlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setShowShapes(newValue);
			this.propertyChangeSupport.firePropertyChange("plotLineShowShapes", oldValue, newValue);
		} else if ("plotPie3DDepthFactor".equals(key)) {	
			double oldValue = getPie3DPlotDepthFactor();
			// Parsed with stringToDouble; the validator set on the descriptor limits what reaches
			// here to 0 through 1.
			double newValue = PropertyValues.stringToDouble((String)value);
			((JRDesignPie3DPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setDepthFactor(newValue);
			this.propertyChangeSupport.firePropertyChange("plotPie3DDepthFactor", new Double(oldValue), new Double(newValue));
		} else if ("plotPie3DCircular".equals(key)) {		
			boolean oldValue = isPie3DPlotCircular();
			boolean newValue = PropertyValues.intToBoolean((Integer)value);
			((JRDesignPie3DPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setCircular(newValue);
			this.propertyChangeSupport.firePropertyChange("plotPie3DCircular", oldValue, newValue);
		} else if ("plotPie3DLabelFormat".equals(key)) {	
			String oldValue = getPie3DPlotLabelFormat();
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
			boolean newValue = PropertyValues.intToBoolean((Integer)value);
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
			boolean newValue = PropertyValues.intToBoolean((Integer)value);
			((JRDesignScatterPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setShowLines(newValue);
			this.propertyChangeSupport.firePropertyChange("plotScatterShowLines", oldValue, newValue);
		} else if ("plotScatterShowShapes".equals(key)) {		
			boolean oldValue = isScatterPlotShowShapes();
			boolean newValue = PropertyValues.intToBoolean((Integer)value);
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
			boolean newValue = PropertyValues.intToBoolean((Integer)value);
			((JRDesignTimeSeriesPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setShowLines(newValue);
			this.propertyChangeSupport.firePropertyChange("plotTimeseriesShowLines", oldValue, newValue);
		} else if ("plotTimeseriesShowShapes".equals(key)) {		
			boolean oldValue = isTimeSeriesPlotShowShapes();
			boolean newValue = PropertyValues.intToBoolean((Integer)value);
			((JRDesignTimeSeriesPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setShowShapes(newValue);
			this.propertyChangeSupport.firePropertyChange("plotTimeseriesShowShapes", oldValue, newValue);
		} else if ("plotMeterShape".equals(key)) {
			byte oldValue = getMeterShape();
			byte newValue = ((Integer)value).byteValue();
			// setShape declares JRException, which is rethrown unchecked as
			// ChainedRuntimeException. When it throws, no change event is fired.
			try {
				((JRDesignMeterPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setShape(newValue);
			} catch (JRException e) {
				throw new ChainedRuntimeException(e);
			}
			this.propertyChangeSupport.firePropertyChange("plotMeterShape", oldValue, newValue);
		} else if ("plotMeterAngle".equals(key)) {
			int oldValue = getMeterAngle();
			// The angle text is parsed with stringToInt.
			int newValue = PropertyValues.stringToInt((String)value);
			((JRDesignMeterPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setMeterAngle(newValue);
			this.propertyChangeSupport.firePropertyChange("plotMeterAngle", oldValue, newValue);
		} else if ("plotMeterUnits".equals(key)) {
			String oldValue = this.getMeterUnits();
			String newValue = PropertyValues.emptyToNull((String)value);
			((JRDesignMeterPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setUnits(newValue);
			this.propertyChangeSupport.firePropertyChange("plotMeterUnits", oldValue, newValue);
		} else if ("plotMeterTickInterval".equals(key)) {
			double oldValue = this.getMeterTickInterval();
			// The interval is parsed with stringToDouble, and the event carries Double objects.
			double newValue = PropertyValues.stringToDouble((String)value);
			((JRDesignMeterPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setTickInterval(newValue);
			this.propertyChangeSupport.firePropertyChange("plotMeterTickInterval", new Double(oldValue), new Double(newValue));
		} else if ("plotMeterMeterColor".equals(key)) {
			Color oldValue = this.getMeterBackgroundColor();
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
			// As in the other font branches, the value argument is ignored and the chartFont
			// holder's font is stored, or null when it is unset.
			JRFont font = chartFont.getFont();
			((JRDesignValueDisplay) ((JRDesignMeterPlot) ((JRDesignChart) this.getJasperObject()).getPlot())
					.getValueDisplay()).setFont(isUnsetFont(font) ? null : font);
		} else if ("plotThermometerValueLocation".equals(key)) {
			byte oldValue = getThermometerValueLocation();
			// The index is stored as the value location with no offset.
			byte newValue = ((Integer)value).byteValue();
			((JRDesignThermometerPlot) ((JRDesignChart) this.getJasperObject()).getPlot()).setValueLocation(newValue);
			this.propertyChangeSupport.firePropertyChange("plotThermometerValueLocation", oldValue, newValue);
		} else if ("plotThermometerShowValueLines".equals(key)) {
			boolean oldValue = isThermometerShowValueLines();
			boolean newValue = PropertyValues.intToBoolean((Integer)value);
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
			// The thermometer value-display font comes from the thermometerValueDisplayFont holder. An unset
			// font is stored as null.
			JRFont font = thermometerValueDisplayFont.getFont();
			((JRDesignValueDisplay) ((JRDesignThermometerPlot) ((JRDesignChart) this.getJasperObject()).getPlot())
					.getValueDisplay()).setFont(isUnsetFont(font) ? null : font);
		} else if ("plotThermometerDataRangeLowExpression".equals(key)) {
			String expressionSource = (String) value;
			JRExpression oldExpression = this.getThermometerDataLowExpression();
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
			// The low range may be absent, in which case a new empty range is made to hold the
			// expression.
			JRDesignDataRange range = (JRDesignDataRange)
				((JRDesignThermometerPlot)((JRDesignChart)this.getJasperObject()).getPlot()).getLowRange();
			if (range == null) {
				range = new JRDesignDataRange(null);
			}
			range.setLowExpression(newExpression);
			// A range with neither bound is removed by setting it to null on the plot. For
			// example, with Low Range High empty, clearing Low Range Low leaves both bounds null
			// and removes the low range; entering "0" again creates a new one.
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
			JRDesignDataRange range = (JRDesignDataRange)
				((JRDesignThermometerPlot)((JRDesignChart)this.getJasperObject()).getPlot()).getLowRange();
			if (range == null) {
				range = new JRDesignDataRange(null);
			}
			range.setHighExpression(newExpression);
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
			// The medium range follows the same create-and-remove rule as the low range.
			JRDesignDataRange range = (JRDesignDataRange)
				((JRDesignThermometerPlot)((JRDesignChart)this.getJasperObject()).getPlot()).getMediumRange();
			if (range == null) {
				range = new JRDesignDataRange(null);
			}
			range.setLowExpression(newExpression);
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
			JRDesignDataRange range = (JRDesignDataRange)
				((JRDesignThermometerPlot)((JRDesignChart)this.getJasperObject()).getPlot()).getMediumRange();
			if (range == null) {
				range = new JRDesignDataRange(null);
			}
			range.setHighExpression(newExpression);
			if (range.getLowExpression() == null && range.getHighExpression() == null) {
				range = null;
			}
			((JRDesignThermometerPlot)((JRDesignChart)this.getJasperObject()).getPlot()).setMediumRange(range);
			this.propertyChangeSupport.firePropertyChange("plotThermometerMediumRangeHighExpression",
					oldExpression, newExpression);
		} else if ("plotThermometerHighRangeLowExpression".equals(key)) {
			String expressionSource = (String) value;
			// The high range bounds go through the private setters, which apply the same
			// create-and-remove rule and fire the change event themselves.
			this.setThermometerHighRangeLowExpression(PropertyValues.toExpression(
					expressionSource, Number.class.getName()));
		} else if ("plotThermometerHighRangeHighExpression".equals(key)) {
			String expressionSource = (String) value;
			this.setThermometerHighRangeHighExpression(PropertyValues.toExpression(
					expressionSource, Number.class.getName()));
		} else {
			// Any id without a branch here, such as datasetType, goes to the superclass.
			super.setPropertyValue(key, value);
		}
	}


	
	@Override
	public void resetPropertyValue(Object value)
	{
		// Only the box row has its own reset: setLineBox is called with null and fires a box
		// event.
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
	 * Changes the chart type by building a new chart rather than editing the old one. The model is
	 * copied with the requested chart and plot types, and setModel installs the copy. The caches
	 * that depend on the type are then reset, the children rebuilt, and two events fired.
	 */
	public final void setChartType(byte chartType, byte plotType)
	{
		byte oldChartType = getChartType();
        
        // The current chart is the source of the copy, and the requested chart and plot types are
        // passed alongside it.
        JRDesignChart copiedChart = JRDesignCopier.copyChartWithTypes((JRChart) getJasperObject(), chartType, plotType);
        setModel(copiedChart);
        // Empties the title, subtitle and legend holders so their next getPropertyValue reads the
        // fonts of the new model.
        titleFont.setFont((JRFont) null);
        subtitleFont.setFont((JRFont) null);
        legendFont.setFont((JRFont) null);
        
		// Clearing the cached array makes the next getPropertyDescriptors pick the plot rows of
		// the new type.
		propertyDescriptors = null;
		// Rebuilds the child nodes for the new type; for example, a MeterIntervalsNode is added
		// when the new type is meter and the chart has a dataset.
		loadChildren();   
		
		// chartType carries the old and new type bytes.
		propertyChangeSupport.firePropertyChange("chartType", oldChartType, chartType);
		// Announces the rebuilt child list, with null as the old value.
		propertyChangeSupport.firePropertyChange("children", null, getChildren3());
	}

	public final byte getChartType()
	{
		return ((JRChart) getJasperObject()).getChartType();
	}
	
	/**
	 * Returns -1 when the chart has no dataset.
	 */
	private byte getDatasetType()
	{
		JRChartDataset chartDataset = ((JRChart) getJasperObject()).getDataset();
		
		return chartDataset == null ? -1 : chartDataset.getDatasetType();
	}
	
	/**
	 * Like the other private setters, reads the old value first, writes the chart, then fires the
	 * change under the row's id.
	 */
	private void setShowLegend(boolean showLegend)
	{
		boolean oldShowLegend = isShowLegend();
		
		((JRDesignChart) getJasperObject()).setShowLegend(showLegend);
		
		propertyChangeSupport.firePropertyChange("showLegend", oldShowLegend, showLegend);
	}
	
	private boolean isShowLegend()
	{
		return ((JRChart) getJasperObject()).isShowLegend();
	}
	
	private void setEvaluationTime(byte evaluationTime)
	{
		byte oldEvaluationTime = getEvaluationTime();
		
		((JRDesignChart) getJasperObject()).setEvaluationTime(evaluationTime);
		
		// The old value is read through getEvaluationTime before the write.
		propertyChangeSupport.firePropertyChange("hyperlinkType", oldEvaluationTime, evaluationTime);
	}
	
	private byte getEvaluationTime()
	{
		return ((JRChart) getJasperObject()).getEvaluationTime();
	}
	
	/**
	 * Public entry for the evaluation group, also used by setPropertyValue. A null group is
	 * accepted and fired; validate reports it only when the evaluation time is Group.
	 */
	public final void setEvaluationGroup(JRGroup evaluationGroup)
	{
		JRGroup oldEvaluationGroup = getEvaluationGroup();
		
		((JRDesignChart) getJasperObject()).setEvaluationGroup(evaluationGroup);
		
		propertyChangeSupport.firePropertyChange("evaluationGroup", oldEvaluationGroup, evaluationGroup);
	}
	
	public final JRGroup getEvaluationGroup()
	{
		return ((JRChart) getJasperObject()).getEvaluationGroup();
	}
	
	/**
	 * Stores the link type as given; the empty-to-null conversion is done by setPropertyValue, not
	 * here.
	 */
	private void setLinkType(String linkType)
	{
		String oldLinkType = getLinkType();
		
		((JRDesignChart) getJasperObject()).setLinkType(linkType);
		
		propertyChangeSupport.firePropertyChange("hyperlinkType", oldLinkType, linkType);
	}
	
	private String getLinkType()
	{
		return ((JRChart) getJasperObject()).getLinkType();
	}
	
	private void setAnchorNameExpression(JRExpression anchorNameExpression)
	{
		JRExpression oldAnchorNameExpression = getAnchorNameExpression();
		
		((JRDesignChart) getJasperObject()).setAnchorNameExpression(anchorNameExpression);
		
		propertyChangeSupport.firePropertyChange("anchorNameExpression", oldAnchorNameExpression, anchorNameExpression);
	}
	
	private JRExpression getAnchorNameExpression()
	{
		return ((JRChart) getJasperObject()).getAnchorNameExpression();
	}
	
	private void setHyperlinkReferenceExpression(JRExpression linkReferenceExpression)
	{
		JRExpression oldLinkReferenceExpression = getHyperlinkReferenceExpression();
		
		((JRDesignChart) getJasperObject()).setHyperlinkReferenceExpression(linkReferenceExpression);
		
		propertyChangeSupport.firePropertyChange("hyperlinkReferenceExpression", oldLinkReferenceExpression, linkReferenceExpression);
	}
	
	private JRExpression getHyperlinkReferenceExpression()
	{
		return ((JRChart) getJasperObject()).getHyperlinkReferenceExpression();
	}
	
	private void setHyperlinkAnchorExpression(JRExpression linkAnchorExpression)
	{
		JRExpression oldLinkAnchorExpression = getHyperlinkAnchorExpression();
		
		((JRDesignChart) getJasperObject()).setHyperlinkAnchorExpression(linkAnchorExpression);
		
		propertyChangeSupport.firePropertyChange("hyperlinkAnchorExpression", oldLinkAnchorExpression, linkAnchorExpression);
	}
	
	private JRExpression getHyperlinkAnchorExpression()
	{
		return ((JRChart) getJasperObject()).getHyperlinkAnchorExpression();
	}
	
	private void setHyperlinkPageExpression(JRExpression linkPageExpression)
	{
		JRExpression oldLinkPageExpression = getHyperlinkPageExpression();
		
		((JRDesignChart) getJasperObject()).setHyperlinkPageExpression(linkPageExpression);
		
		propertyChangeSupport.firePropertyChange("hyperlinkPageExpression", oldLinkPageExpression, linkPageExpression);
	}
	
	private JRExpression getHyperlinkPageExpression()
	{
		return ((JRChart) getJasperObject()).getHyperlinkPageExpression();
	}
	
	private void setHyperlinkTooltipExpression(JRExpression tooltipExpression)
	{
		JRExpression oldTooltipExpression = getHyperlinkTooltipExpression();
		
		((JRDesignChart) getJasperObject()).setHyperlinkTooltipExpression(tooltipExpression);
		
		propertyChangeSupport.firePropertyChange("hyperlinkTooltipExpression", oldTooltipExpression, tooltipExpression);
	}

	private JRExpression getHyperlinkTooltipExpression()
	{
		return ((JRChart) getJasperObject()).getHyperlinkTooltipExpression();
	}

	/**
	 * Target bytes here are the stored values, one more than the combo index the sheet uses.
	 */
	private void setHyperlinkTarget(byte linkTarget)
	{
		byte oldLinkTarget = getHyperlinkTarget();

		((JRDesignChart) getJasperObject()).setHyperlinkTarget(linkTarget);
		
		propertyChangeSupport.firePropertyChange("hyperlinkTarget", oldLinkTarget, linkTarget);
	}
	
	private byte getHyperlinkTarget()
	{
		return ((JRChart) getJasperObject()).getHyperlinkTarget();
	}
	
	/**
	 * An unset font is stored as null. The font must not be null, since isUnsetFont calls methods
	 * on it.
	 */
	private void setTitleFont(JRFont font)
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
	
	private void setSubtitleFont(JRFont font)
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
	
	private void setLegendFont(JRFont font)
	{
		if(isUnsetFont(font))
			((JRDesignChart) getJasperObject()).setLegendFont(null);
		else
			((JRDesignChart) getJasperObject()).setLegendFont(font);
	}
	
	private JRFont getLegendFont()
	{
		return ((JRChart) getJasperObject()).getLegendFont();
	}
	
	/**
	 * Axis font setters write by bean property name, null for an unset font, and fire no event.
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
	 * Copies the given box's properties into the chart's own box instead of replacing it, so
	 * references to the box obtained earlier stay current. The event has null as its old value.
	 */
	public final void setLineBox(JRLineBox lineBox)
	{
		JRDesignCopier.copyLineBoxProperties(lineBox, getLineBox());
		
		propertyChangeSupport.firePropertyChange("box", null, lineBox);
	}
	
	public final JRLineBox getLineBox()
	{
		return ((JRChart) getJasperObject()).getLineBox();
	}
	
	private void setTitlePosition(byte titlePosition)
	{
		byte oldTitlePosition = getTitlePosition();
		
		((JRDesignChart) getJasperObject()).setTitlePosition(titlePosition);
		
		propertyChangeSupport.firePropertyChange("titlePosition", oldTitlePosition, titlePosition);
	}
	
	private byte getTitlePosition()
	{
	    return ((JRChart) getJasperObject()).getTitlePosition();
	}
	
	private void setTitleColor(Color titleColor)
	{
	    Color oldTitleColor = getTitleColor();
	    
		((JRDesignChart) getJasperObject()).setTitleColor(titleColor);
		
		propertyChangeSupport.firePropertyChange("titleColor", oldTitleColor, titleColor);
	}
	
	/**
	 * An unset title color reads as black; the setter stores whatever color it is given, including
	 * null.
	 */
	private Color getTitleColor()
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
	    Color oldSubtitleColor = getSubtitleColor();
	    
		((JRDesignChart) getJasperObject()).setSubtitleColor(subtitleColor);
		
		propertyChangeSupport.firePropertyChange("subTitleColor", oldSubtitleColor, subtitleColor);
	}
	
	private Color getSubtitleColor()
	{
	    Color color = ((JRChart) getJasperObject()).getSubtitleColor();
	    
	    if (color == null)
	    {
	        color = Color.black;
	    }
	    
	    return color;
	}
	
	private void setTitleExpression(JRExpression titleExpression)
	{
		JRExpression oldTitleExpression = getTitleExpression();
		
		((JRDesignChart) getJasperObject()).setTitleExpression(titleExpression);
		
		propertyChangeSupport.firePropertyChange("titleExpression", oldTitleExpression, titleExpression);
	}
	
	private JRExpression getTitleExpression()
	{
	    return ((JRChart) getJasperObject()).getTitleExpression();
	}
	
	private void setLegendColor(Color legendColor)
	{
	    Color oldLegendColor = getLegendColor();
	    
		((JRDesignChart) getJasperObject()).setLegendColor(legendColor);
		
		propertyChangeSupport.firePropertyChange("legendColor", oldLegendColor, legendColor);
	}
	
	private Color getLegendColor()
	{
	    Color color = ((JRChart) getJasperObject()).getLegendColor();
	    
	    if (color == null)
	    {
	        color = Color.black;
	    }
	    
	    return color;
	}
	
	private void setLegendBackgroundColor(Color legendColor)
	{
	    Color oldLegendColor = getLegendBackgroundColor();
	    
		((JRDesignChart) getJasperObject()).setLegendBackgroundColor(legendColor);
		
		propertyChangeSupport.firePropertyChange("legendBackgroundColor", oldLegendColor, legendColor);
	}
	
	/**
	 * The legend background is the only legend color that defaults to white.
	 */
	private Color getLegendBackgroundColor()
	{
	    Color color = ((JRChart) getJasperObject()).getLegendBackgroundColor();
	    
	    if (color == null)
	    {
	        color = Color.white;
	    }
	    
	    return color;
	}
	
	private void setLegendPosition(byte legendPosition)
	{
	    byte oldLegendPosition = getLegendPosition();
	    
		((JRDesignChart) getJasperObject()).setLegendPosition(legendPosition);
		
		propertyChangeSupport.firePropertyChange("legendPosition", oldLegendPosition, legendPosition);
	}
	
	private byte getLegendPosition()
	{
	    return ((JRChart) getJasperObject()).getLegendPosition();
	}
	
	private void setSubtitleExpression(JRExpression subtitleExpression)
	{
		JRExpression oldSubtitleExpression = getSubtitleExpression();
		
		((JRDesignChart) getJasperObject()).setSubtitleExpression(subtitleExpression);
		
		propertyChangeSupport.firePropertyChange("subtitleExpression", oldSubtitleExpression, subtitleExpression);
	}
	
	private JRExpression getSubtitleExpression()
	{
	    return ((JRChart) getJasperObject()).getSubtitleExpression();
	}
	
	private String getRenderType()
	{
	    return ((JRChart) getJasperObject()).getRenderType();
	}
	
	private void setRenderType(String renderType)
	{
		String oldRenderType = getRenderType();
		
		((JRDesignChart) getJasperObject()).setRenderType(renderType);
		
		propertyChangeSupport.firePropertyChange("renderType", oldRenderType, renderType);		
	}
	
	private void setPlotBackcolor(Color backcolor)
	{
	    Color oldBackcolor = getPlotBackcolor();
	    
		((JRBaseChartPlot) ((JRDesignChart) getJasperObject()).getPlot()).setBackcolor(backcolor);
		
		propertyChangeSupport.firePropertyChange("plotBackcolor", oldBackcolor, backcolor);
	}
	
	/**
	 * An unset plot backcolor reads as white, the same default getPropertyValue applies.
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
		
		propertyChangeSupport.firePropertyChange("plotBackgroundAlpha", new Float(oldAlpha), new Float(alpha));
	}
	
	private float getPlotBackgroundAlpha()
	{
	    return ((JRChart) getJasperObject()).getPlot().getBackgroundAlpha();
	}
	
	private void setPlotForegroundAlpha(float alpha)
	{
	    float oldAlpha = getPlotForegroundAlpha();
	    
		((JRBaseChartPlot) ((JRDesignChart) getJasperObject()).getPlot()).setForegroundAlpha(alpha);
		
		propertyChangeSupport.firePropertyChange("plotForegroundAlpha", new Float(oldAlpha), new Float(alpha));
	}
	
	private float getPlotForegroundAlpha()
	{
	    return ((JRChart) getJasperObject()).getPlot().getForegroundAlpha();
	}
	
	private void setPlotOrientation(byte orientation)
	{
	    byte oldOrientation = getPlotOrientation();
	    
		((JRBaseChartPlot) ((JRDesignChart) getJasperObject()).getPlot()).setOrientation(orientation == 1 ? PlotOrientation.HORIZONTAL : PlotOrientation.VERTICAL);
		
		propertyChangeSupport.firePropertyChange("plotOrientation", oldOrientation, orientation);
	}
	
	/**
	 * Any orientation other than HORIZONTAL, including null, is reported as 2.
	 */
	private byte getPlotOrientation()
	{
	    PlotOrientation orientation = ((JRChart) getJasperObject()).getPlot().getOrientation();
	    
	    return (byte) (orientation == PlotOrientation.HORIZONTAL ? 1 : 2);
	}
	
	private void setPlotLabelRotation(double labelRotation)
	{
	    double oldLabelRotation = getPlotLabelRotation();
	    
		((JRBaseChartPlot) ((JRDesignChart) getJasperObject()).getPlot()).setLabelRotation(labelRotation);
		
		propertyChangeSupport.firePropertyChange("plotLabelRotation", new Double(oldLabelRotation), new Double(labelRotation));
	}
	
	private double getPlotLabelRotation()
	{
	    return ((JRChart) getJasperObject()).getPlot().getLabelRotation();
	}
	
	private void setAreaCategoryAxisLabelExpression(JRExpression areaCategoryAxisLabelExpression)
	{
	    JRExpression oldCategoryAxisLabelExpression = getAreaCategoryAxisLabelExpression();
	    
		((JRDesignAreaPlot) ((JRDesignChart) getJasperObject()).getPlot()).setCategoryAxisLabelExpression(areaCategoryAxisLabelExpression);
		
		propertyChangeSupport.firePropertyChange("plotAreaCategoryAxisLabelExpression", oldCategoryAxisLabelExpression, areaCategoryAxisLabelExpression);
	}
	
	/**
	 * The plot is cast to JRAreaPlot. validate calls this getter for area, XY area and stacked
	 * area charts.
	 */
	private JRExpression getAreaCategoryAxisLabelExpression()
	{
	    return ((JRAreaPlot) ((JRChart) getJasperObject()).getPlot()).getCategoryAxisLabelExpression();
	}
	
	private void setAreaValueAxisLabelExpression(JRExpression areaValueAxisLabelExpression)
	{
	    JRExpression oldValueAxisLabelExpression = getAreaValueAxisLabelExpression();
	    
		((JRDesignAreaPlot) ((JRDesignChart) getJasperObject()).getPlot()).setValueAxisLabelExpression(areaValueAxisLabelExpression);
		
		propertyChangeSupport.firePropertyChange("plotAreaValueAxisLabelExpression", oldValueAxisLabelExpression, areaValueAxisLabelExpression);
	}
	
	private JRExpression getAreaValueAxisLabelExpression()
	{
	    return ((JRAreaPlot) ((JRChart) getJasperObject()).getPlot()).getValueAxisLabelExpression();
	}
	
	private void setBar3DCategoryAxisLabelExpression(JRExpression bar3DCategoryAxisLabelExpression)
	{
	    JRExpression oldCategoryAxisLabelExpression = getBar3DCategoryAxisLabelExpression();
	    
		((JRDesignBar3DPlot) ((JRDesignChart) getJasperObject()).getPlot()).setCategoryAxisLabelExpression(bar3DCategoryAxisLabelExpression);
		
		propertyChangeSupport.firePropertyChange("plotBar3DCategoryAxisLabelExpression", oldCategoryAxisLabelExpression, bar3DCategoryAxisLabelExpression);
	}
	
	private JRExpression getBar3DCategoryAxisLabelExpression()
	{
	    return ((JRBar3DPlot) ((JRChart) getJasperObject()).getPlot()).getCategoryAxisLabelExpression();
	}
	
	private void setBar3DValueAxisLabelExpression(JRExpression bar3DValueAxisLabelExpression)
	{
	    JRExpression oldValueAxisLabelExpression = getBar3DValueAxisLabelExpression();
	    
		((JRDesignBar3DPlot) ((JRDesignChart) getJasperObject()).getPlot()).setValueAxisLabelExpression(bar3DValueAxisLabelExpression);
		
		propertyChangeSupport.firePropertyChange("plotBar3DValueAxisLabelExpression", oldValueAxisLabelExpression, bar3DValueAxisLabelExpression);
	}
	
	private JRExpression getBar3DValueAxisLabelExpression()
	{
	    return ((JRBar3DPlot) ((JRChart) getJasperObject()).getPlot()).getValueAxisLabelExpression();
	}
	
	private void setBar3DXOffset(double xOffset)
	{
	    double oldOffset = getBar3DXOffset();
	    
		((JRDesignBar3DPlot) ((JRDesignChart) getJasperObject()).getPlot()).setXOffset(xOffset);
		
		propertyChangeSupport.firePropertyChange("plotBar3DXOffset", new Double(oldOffset), new Double(xOffset));
	}
	
	/**
	 * The plot is cast to JRBar3DPlot, so only 3D bar plots answer here.
	 */
	private double getBar3DXOffset()
	{
	    return ((JRBar3DPlot) ((JRChart) getJasperObject()).getPlot()).getXOffset();
	}
	
	private void setBar3DYOffset(double yOffset)
	{
	    double oldOffset = getBar3DYOffset();
	    
		((JRDesignBar3DPlot) ((JRDesignChart) getJasperObject()).getPlot()).setYOffset(yOffset);
		
		propertyChangeSupport.firePropertyChange("plotBar3DYOffset", new Double(oldOffset), new Double(yOffset));
	}
	
	private double getBar3DYOffset()
	{
	    return ((JRBar3DPlot) ((JRChart) getJasperObject()).getPlot()).getYOffset();
	}
	
	private void setBar3DShowLabels(boolean showLabels)
	{
	    boolean oldShowLabels = isBar3DShowLabels();
	    
		((JRDesignBar3DPlot) ((JRDesignChart) getJasperObject()).getPlot()).setShowLabels(showLabels);
		
		propertyChangeSupport.firePropertyChange("plotBar3DShowLabels", oldShowLabels, showLabels);
	}
	
	private boolean isBar3DShowLabels()
	{
	    return ((JRBar3DPlot) ((JRChart) getJasperObject()).getPlot()).isShowLabels();
	}
	
	private void setBarCategoryAxisLabelExpression(JRExpression barCategoryAxisLabelExpression)
	{
	    JRExpression oldCategoryAxisLabelExpression = getBarCategoryAxisLabelExpression();
	    
		((JRDesignBarPlot) ((JRDesignChart) getJasperObject()).getPlot()).setCategoryAxisLabelExpression(barCategoryAxisLabelExpression);
		
		propertyChangeSupport.firePropertyChange("plotBarCategoryAxisLabelExpression", oldCategoryAxisLabelExpression, barCategoryAxisLabelExpression);
	}
	
	private JRExpression getBarCategoryAxisLabelExpression()
	{
	    return ((JRBarPlot) ((JRChart) getJasperObject()).getPlot()).getCategoryAxisLabelExpression();
	}
	
	private void setBarValueAxisLabelExpression(JRExpression barValueAxisLabelExpression)
	{
	    JRExpression oldValueAxisLabelExpression = getBarValueAxisLabelExpression();
	    
		((JRDesignBarPlot) ((JRDesignChart) getJasperObject()).getPlot()).setValueAxisLabelExpression(barValueAxisLabelExpression);
		
		propertyChangeSupport.firePropertyChange("plotBarValueAxisLabelExpression", oldValueAxisLabelExpression, barValueAxisLabelExpression);
	}
	
	private JRExpression getBarValueAxisLabelExpression()
	{
	    return ((JRBarPlot) ((JRChart) getJasperObject()).getPlot()).getValueAxisLabelExpression();
	}
	
	private void setBarShowTickMarks(boolean showTickMarks)
	{
	    boolean oldShowTickMarks = isBarShowTickMarks();
	    
		((JRDesignBarPlot) ((JRDesignChart) getJasperObject()).getPlot()).setShowTickMarks(showTickMarks);
		
		propertyChangeSupport.firePropertyChange("plotBarShowTickMarks", oldShowTickMarks, showTickMarks);
	}
	
	private boolean isBarShowTickMarks()
	{
	    return ((JRBarPlot) ((JRChart) getJasperObject()).getPlot()).isShowTickMarks();
	}
	
	private void setBarShowTickLabels(boolean showTickLabels)
	{
	    boolean oldShowTickLabels = isBarShowTickLabels();
	    
		((JRDesignBarPlot) ((JRDesignChart) getJasperObject()).getPlot()).setShowTickLabels(showTickLabels);
		
		propertyChangeSupport.firePropertyChange("plotBarShowTickLabels", oldShowTickLabels, showTickLabels);
	}
	
	private boolean isBarShowTickLabels()
	{
	    return ((JRBarPlot) ((JRChart) getJasperObject()).getPlot()).isShowTickLabels();
	}
	
	private void setBarShowLabels(boolean showLabels)
	{
	    boolean oldShowLabels = isBarPlotShowLabels();
	    
		((JRDesignBarPlot) ((JRDesignChart) getJasperObject()).getPlot()).setShowLabels(showLabels);
		
		propertyChangeSupport.firePropertyChange("plotBarShowLabels", oldShowLabels, showLabels);
	}


	
	/* ********************** accessors gone wild */
	
	/**
	 * @return whether the value should be shown on the plot
	 */
	private boolean isBarPlotShowLabels() {
		return ((JRBarPlot) ((JRChart) getModel()).getPlot()).isShowLabels();
	}

	private void setBubblePlotScaleType(int scaleType) {
		int oldScaleType = getBubblePlotScaleType();
		((JRDesignBubblePlot) ((JRDesignChart) getModel()).getPlot())
				.setScaleType(scaleType);
		propertyChangeSupport.firePropertyChange("plotBubbleScaleType", oldScaleType, scaleType); //$NON-NLS-1$
	}

	/**
	 * Scale type as an int, the value used both as the combo index and in the event.
	 */
	private int getBubblePlotScaleType() {
		return ((JRBubblePlot) ((JRChart) getModel()).getPlot()).getScaleType();
	}

	private void setBubblePlotXAxisLabelExpression(JRExpression expression) {
		JRExpression oldExpression = getBubblePlotXAxisLabelExpression();
		((JRDesignBubblePlot) ((JRDesignChart) getModel()).getPlot())
				.setXAxisLabelExpression(expression);
		propertyChangeSupport.firePropertyChange("plotBubbleXAxisLabelExpression", oldExpression, //$NON-NLS-1$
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
		propertyChangeSupport.firePropertyChange("plotBubbleYAxisLabelExpression", oldExpression, //$NON-NLS-1$
				expression);
	}

	private JRExpression getBubblePlotYAxisLabelExpression() {
		return ((JRBubblePlot) ((JRChart) getModel()).getPlot())
				.getYAxisLabelExpression();
	}

	private void setCandlestickPlotShowVolume(boolean showVolume) {
		boolean oldShowVolume = isCandlestickPlotShowVolume();
		((JRDesignCandlestickPlot) ((JRDesignChart) getModel()).getPlot())
				.setShowVolume(showVolume);
		propertyChangeSupport.firePropertyChange("plotCandlestickShowVolume", oldShowVolume, //$NON-NLS-1$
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
		propertyChangeSupport.firePropertyChange("plotCandlestickTimeAxisLabelExpression", //$NON-NLS-1$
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
		propertyChangeSupport.firePropertyChange("plotCandlestickValueAxisLabelExpression", //$NON-NLS-1$
				oldExpression, expression);
	}

	private JRExpression getCandlestickPlotValueAxisLabelExpression() {
		return ((JRCandlestickPlot) ((JRChart) getModel()).getPlot())
				.getValueAxisLabelExpression();
	}

	private void setHighLowPlotTimeAxisLabelExpression(JRExpression expression) {
		JRExpression oldExpression = getHighLowPlotTimeAxisLabelExpression();
		((JRDesignHighLowPlot) ((JRDesignChart) getModel()).getPlot())
				.setTimeAxisLabelExpression(expression);
		propertyChangeSupport.firePropertyChange("plotHighlowTimeAxisLabelExpression", //$NON-NLS-1$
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
		propertyChangeSupport.firePropertyChange("plotHighlowValueAxisLabelExpression", //$NON-NLS-1$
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
		propertyChangeSupport.firePropertyChange("plotHighlowShowOpenTicks", oldShowOpenTicks, //$NON-NLS-1$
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
		propertyChangeSupport.firePropertyChange("plotHighlowShowCloseTicks", oldShowCloseTicks, //$NON-NLS-1$
				showCloseTicks);
	}

	private void setLinePlotCategoryAxisLabelExpression(
			JRExpression expression) {
		JRExpression oldExpression = getLinePlotCategoryAxisLabelExpression();
		((JRDesignLinePlot) ((JRDesignChart) getModel()).getPlot())
				.setCategoryAxisLabelExpression(expression);
		propertyChangeSupport.firePropertyChange("plotLineCategoryAxisLabelExpression", //$NON-NLS-1$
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
		propertyChangeSupport.firePropertyChange("plotLineValueAxisLabelExpression", //$NON-NLS-1$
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
		propertyChangeSupport.firePropertyChange("plotLineShowLines", oldShowLines, showLines); //$NON-NLS-1$
	}

	private boolean isLinePlotShowLines() {
		return ((JRLinePlot) ((JRChart) getModel()).getPlot()).isShowLines();
	}

	private void setLinePlotShowShapes(boolean showShapes) {
		boolean oldShowShapes = isLinePlotShowShapes();
		((JRDesignLinePlot) ((JRDesignChart) getModel()).getPlot())
				.setShowShapes(showShapes);
		propertyChangeSupport.firePropertyChange("plotLineShowShapes", oldShowShapes, showShapes); //$NON-NLS-1$
	}

	private boolean isLinePlotShowShapes() {
		return ((JRLinePlot) ((JRChart) getModel()).getPlot()).isShowShapes();
	}

	private void setPie3DPlotDepthFactor(double depthFactor) {
		double oldDepthFactor = getPie3DPlotDepthFactor();
		((JRDesignPie3DPlot) ((JRDesignChart) getModel()).getPlot())
				.setDepthFactor(depthFactor);
		propertyChangeSupport.firePropertyChange("plotPie3DDepthFactor", new Double(oldDepthFactor), //$NON-NLS-1$
				new Double(depthFactor));
	}

	private double getPie3DPlotDepthFactor() {
		return ((JRPie3DPlot) ((JRChart) getModel()).getPlot()).getDepthFactor();
	}

	private void setPie3DPlotCircular(boolean circular) {
		boolean oldCircular = isPie3DPlotCircular();
		((JRDesignPie3DPlot) ((JRDesignChart) getModel()).getPlot())
				.setCircular(circular);
		propertyChangeSupport.firePropertyChange("plotPie3DCircular", oldCircular, circular); //$NON-NLS-1$
	}

	private boolean isPie3DPlotCircular() {
		return ((JRPie3DPlot) ((JRChart) getModel()).getPlot()).isCircular();
	}

	private void setPie3DPlotLabelFormat(String labelFormat) {
		String oldLabelFormat = getPie3DPlotLabelFormat();
		((JRDesignPie3DPlot) ((JRDesignChart) getModel()).getPlot())
				.setLabelFormat(labelFormat);
		propertyChangeSupport.firePropertyChange("plotPie3DLabelFormat", oldLabelFormat, //$NON-NLS-1$
				labelFormat);
	}

	private String getPie3DPlotLabelFormat() {
		return ((JRPie3DPlot) ((JRChart) getModel()).getPlot()).getLabelFormat();
	}

	private void setPie3DPlotLegendLabelFormat(String legendLabelFormat) {
		String oldLegendLabelFormat = getPie3DPlotLegendLabelFormat();
		((JRDesignPie3DPlot) ((JRDesignChart) getModel()).getPlot())
				.setLegendLabelFormat(legendLabelFormat);
		propertyChangeSupport.firePropertyChange("plotPie3DLegendLabelFormat", //$NON-NLS-1$
				oldLegendLabelFormat, legendLabelFormat);
	}

	private String getPie3DPlotLegendLabelFormat() {
		return ((JRPie3DPlot) ((JRChart) getModel()).getPlot()).getLegendLabelFormat();
	}

	private void setPiePlotCircular(boolean circular) {
		boolean oldCircular = isPiePlotCircular();
		((JRDesignPiePlot) ((JRDesignChart) getModel()).getPlot())
				.setCircular(circular);
		propertyChangeSupport.firePropertyChange("plotPieCircular", oldCircular, circular); //$NON-NLS-1$
	}

	private boolean isPiePlotCircular() {
		return ((JRPiePlot) ((JRChart) getModel()).getPlot()).isCircular();
	}

	private void setPiePlotLabelFormat(String labelFormat) {
		String oldLabelFormat = getPiePlotLabelFormat();
		((JRDesignPiePlot) ((JRDesignChart) getModel()).getPlot())
				.setLabelFormat(labelFormat);
		propertyChangeSupport.firePropertyChange("plotPieLabelFormat", oldLabelFormat, //$NON-NLS-1$
				labelFormat);
	}

	private String getPiePlotLabelFormat() {
		return ((JRPiePlot) ((JRChart) getModel()).getPlot()).getLabelFormat();
	}

	private void setPiePlotLegendLabelFormat(String legendLabelFormat) {
		String oldLegendLabelFormat = getPiePlotLegendLabelFormat();
		((JRDesignPiePlot) ((JRDesignChart) getModel()).getPlot())
				.setLegendLabelFormat(legendLabelFormat);
		propertyChangeSupport.firePropertyChange("plotPieLegendLabelFormat", //$NON-NLS-1$
				oldLegendLabelFormat, legendLabelFormat);
	}

	private String getPiePlotLegendLabelFormat() {
		return ((JRPiePlot) ((JRChart) getModel()).getPlot()).getLegendLabelFormat();
	}

	private void setScatterPlotXAxisLabelExpression(JRExpression expression) {
		JRExpression oldExpression = getScatterPlotXAxisLabelExpression();
		((JRDesignScatterPlot) ((JRDesignChart) getModel()).getPlot())
				.setXAxisLabelExpression(expression);
		propertyChangeSupport.firePropertyChange("plotScatterXAxisLabelExpression", oldExpression, //$NON-NLS-1$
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
		propertyChangeSupport.firePropertyChange("plotScatterYAxisLabelExpression", oldExpression, //$NON-NLS-1$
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
		propertyChangeSupport.firePropertyChange("plotScatterShowLines", oldShowLines, showLines); //$NON-NLS-1$
	}

	private boolean isScatterPlotShowLines() {
		return ((JRScatterPlot) ((JRChart) getModel()).getPlot()).isShowLines();
	}

	private void setScatterPlotShowShapes(boolean showShapes) {
		boolean oldShowShapes = isScatterPlotShowShapes();
		((JRDesignScatterPlot) ((JRDesignChart) getModel()).getPlot())
				.setShowShapes(showShapes);
		propertyChangeSupport.firePropertyChange("plotScatterShowShapes", oldShowShapes, //$NON-NLS-1$
				showShapes);
	}

	private boolean isScatterPlotShowShapes() {
		return ((JRScatterPlot) ((JRChart) getModel()).getPlot()).isShowShapes();
	}

	private void setTimeSeriesPlotTimeAxisLabelExpression(
			JRExpression expression) {
		JRExpression oldExpression = getTimeSeriesPlotTimeAxisLabelExpression();
		((JRDesignTimeSeriesPlot) ((JRDesignChart) getModel()).getPlot())
				.setTimeAxisLabelExpression(expression);
		propertyChangeSupport.firePropertyChange("plotTimeseriesTimeAxisLabelExpression", //$NON-NLS-1$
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
		propertyChangeSupport.firePropertyChange("plotTimeseriesValueAxisLabelExpression", //$NON-NLS-1$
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
		propertyChangeSupport.firePropertyChange("plotTimeseriesShowLines", oldShowLines, //$NON-NLS-1$
				showLines);
	}

	private boolean isTimeSeriesPlotShowLines() {
		return ((JRTimeSeriesPlot) ((JRChart) getModel()).getPlot()).isShowLines();
	}

	private void setTimeSeriesPlotShowShapes(boolean showShapes) {
		boolean oldShowShapes = isTimeSeriesPlotShowShapes();
		((JRDesignTimeSeriesPlot) ((JRDesignChart) getModel()).getPlot())
				.setShowShapes(showShapes);
		propertyChangeSupport.firePropertyChange("plotTimeseriesShowShapes", oldShowShapes, //$NON-NLS-1$
				showShapes);
	}

	private boolean isTimeSeriesPlotShowShapes() {
		return ((JRTimeSeriesPlot) ((JRChart) getModel()).getPlot()).isShowShapes();
	}

	
	/* ********************************************BOOKMARK****************************************** */

	
	private void setChartBookmarkLevel(Integer bookmarkLevel) {
		int level = 0;
		if (bookmarkLevel != null) {
			level = bookmarkLevel.intValue();
		}
		int oldLevel = getChartBookmarkLevel();
		((JRDesignChart) getModel()).setBookmarkLevel(level);
		propertyChangeSupport.firePropertyChange("bookmarkLevel", oldLevel, level); //$NON-NLS-1$
	}

	private int getChartBookmarkLevel() {
		return ((JRChart) getModel()).getBookmarkLevel();
	}


	private void setChartCustomizerClass(String customizerClass) {
		String oldCustomizerClass = getChartCustomizerClass();
		((JRDesignChart) getModel()).setCustomizerClass(customizerClass);
		propertyChangeSupport.firePropertyChange("customizerClass", oldCustomizerClass, //$NON-NLS-1$
				customizerClass);
	}

	private String getChartCustomizerClass() {
		return ((JRChart) getModel()).getCustomizerClass();
	}

	


	/* ********************************************* precious bean access ************************************************** */
	
	/* ******************* X axis properties ****************** */

	private void setCategoryAxisLabelColor(java.awt.Color color) {
		Color oldColor = getCategoryAxisLabelColor();

		BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getModel()).getPlot(),
				"categoryAxisLabelColor", color);

		propertyChangeSupport.firePropertyChange("plotCategoryAxisLabelColor", oldColor, color);
	}

	/**
	 * Category axis label color read by bean name, black when unset.
	 */
	private Color getCategoryAxisLabelColor() {
		Color color = (Color) BeanPropertyAccessor.getBeanProperty(
				((JRChart) getModel()).getPlot(), "categoryAxisLabelColor");
		return (color != null ? color : Color.black);
	}

	private void setCategoryAxisTickLabelColor(java.awt.Color color) {
		Color oldColor = getCategoryAxisTickLabelColor();

		BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getModel()).getPlot(),
				"categoryAxisTickLabelColor", color);

		propertyChangeSupport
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

		propertyChangeSupport.firePropertyChange("plotCategoryAxisLineColor", oldColor, color);
	}

	private Color getCategoryAxisLineColor() {
		Color color = (Color) BeanPropertyAccessor.getBeanProperty(
				((JRChart) getModel()).getPlot(), "categoryAxisLineColor");
		return (color != null ? color : Color.black);
	}
		
	private void setCategoryAxisTickLabelMask(String tickLabelMask) {
		String oldCategoryAxisTickLabelMask = getCategoryAxisTickLabelMask();
		BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getModel()).getPlot(),
				"categoryAxisTickLabelMask", tickLabelMask);// $NON-NLS-1$
		propertyChangeSupport.firePropertyChange("plotCategoryAxisTickLabelMask", //$NON-NLS-1$
				oldCategoryAxisTickLabelMask, tickLabelMask);
	}

	/**
	 * Returns the mask as stored, null when unset; getPropertyValue turns null into an empty
	 * string.
	 */
	private String getCategoryAxisTickLabelMask() {
		return (String) BeanPropertyAccessor.getBeanProperty(
				((JRChart) getModel()).getPlot(), "categoryAxisTickLabelMask");
	}

	/* ******************* Y axis properties ****************** */
	
	private void setValueAxisLabelColor(java.awt.Color color) {
		Color oldColor = getValueAxisLabelColor();

		BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getModel()).getPlot(),
				"valueAxisLabelColor", color);

		propertyChangeSupport.firePropertyChange("plotValueAxisLabelColor", oldColor, color);
	}

	private Color getValueAxisLabelColor() {
		Color color = (Color) BeanPropertyAccessor.getBeanProperty(
				((JRChart) getModel()).getPlot(), "valueAxisLabelColor");
		return (color != null ? color : Color.black);
	}

	private void setValueAxisTickLabelColor(java.awt.Color color) {
		Color oldColor = getValueAxisTickLabelColor();

		BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getModel()).getPlot(),
				"valueAxisTickLabelColor", color);

		propertyChangeSupport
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

		propertyChangeSupport.firePropertyChange("plotValueAxisLineColor", oldColor, color);
	}

	private Color getValueAxisLineColor() {
		Color color = (Color) BeanPropertyAccessor.getBeanProperty(
				((JRChart) getModel()).getPlot(), "valueAxisLineColor");
		return (color != null ? color : Color.black);
	}
		
	private void setValueAxisTickLabelMask(String tickLabelMask) {
		String oldValueAxisTickLabelMask = getValueAxisTickLabelMask();
		BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getModel()).getPlot(),
				"valueAxisTickLabelMask", tickLabelMask);// $NON-NLS-1$
		propertyChangeSupport.firePropertyChange("plotValueAxisTickLabelMask", //$NON-NLS-1$
				oldValueAxisTickLabelMask, tickLabelMask);
	}

	private String getValueAxisTickLabelMask() {
		return (String) BeanPropertyAccessor.getBeanProperty(
				((JRChart) getModel()).getPlot(), "valueAxisTickLabelMask");
	}

	/* ******************* X axis properties ****************** */
	
	private void setXAxisLabelColor(java.awt.Color color) {
		Color oldColor = getXAxisLabelColor();

		BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getModel()).getPlot(),
				"XAxisLabelColor", color);

		propertyChangeSupport.firePropertyChange("plotXAxisLabelColor", oldColor, color);
	}

	private Color getXAxisLabelColor() {
		Color color = (Color) BeanPropertyAccessor.getBeanProperty(
				((JRChart) getModel()).getPlot(), "XAxisLabelColor");
		return (color != null ? color : Color.black);
	}

	private void setXAxisTickLabelColor(java.awt.Color color) {
		Color oldColor = getXAxisTickLabelColor();

		BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getModel()).getPlot(),
				"XAxisTickLabelColor", color);

		propertyChangeSupport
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

		propertyChangeSupport.firePropertyChange("plotXAxisLineColor", oldColor, color);
	}

	private Color getXAxisLineColor() {
		Color color = (Color) BeanPropertyAccessor.getBeanProperty(
				((JRChart) getModel()).getPlot(), "XAxisLineColor");
		return (color != null ? color : Color.black);
	}
			
	private void setXAxisTickLabelMask(String tickLabelMask) {
		String oldXAxisTickLabelMask = getXAxisTickLabelMask();
		BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getModel()).getPlot(),
				"XAxisTickLabelMask", tickLabelMask);// $NON-NLS-1$
		propertyChangeSupport.firePropertyChange("plotXAxisTickLabelMask", //$NON-NLS-1$
				oldXAxisTickLabelMask, tickLabelMask);
	}

	private String getXAxisTickLabelMask() {
		return (String) BeanPropertyAccessor.getBeanProperty(
				((JRChart) getModel()).getPlot(), "XAxisTickLabelMask");
	}

	/* ******************* Y axis properties ****************** */

	private void setYAxisLabelColor(java.awt.Color color) {
		Color oldColor = getYAxisLabelColor();

		BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getModel()).getPlot(),
				"YAxisLabelColor", color);

		propertyChangeSupport.firePropertyChange("plotYAxisLabelColor", oldColor, color);
	}

	private Color getYAxisLabelColor() {
		Color color = (Color) BeanPropertyAccessor.getBeanProperty(
				((JRChart) getModel()).getPlot(), "YAxisLabelColor");
		return (color != null ? color : Color.black);
	}

	private void setYAxisTickLabelColor(java.awt.Color color) {
		Color oldColor = getYAxisTickLabelColor();

		BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getModel()).getPlot(),
				"YAxisTickLabelColor", color);

		propertyChangeSupport
				.firePropertyChange("plotYAxisTickLabelColor",
						oldColor, color);
	}


	
	
	// Property keys
	
	private static String elementName = "Chart";

	private Color getYAxisTickLabelColor()
		{
		Color color = (Color) BeanPropertyAccessor.getBeanProperty(((JRChart) getModel()).getPlot(), "YAxisTickLabelColor");
		return ((color != null) ? color: Color.black);
		}

	private void setYAxisLineColor(Color color)
		{
		Color old = getYAxisLineColor();
		BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getModel()).getPlot(), "YAxisLineColor", color);
		propertyChangeSupport.firePropertyChange(plotYAxisLineColorKey, old, color);
		}
		
	private Color getYAxisLineColor()
		{
		Color color = (Color) BeanPropertyAccessor.getBeanProperty(((JRChart) getModel()).getPlot(), "YAxisLineColor");
		return ((color != null) ? color: Color.black);
		}
		
	private void setYAxisTickLabelMask(String mask)
		{
		String old = getYAxisTickLabelMask();
		BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getModel()).getPlot(), "YAxisTickLabelMask", mask);
		propertyChangeSupport.firePropertyChange(plotYAxisTickLabelMaskKey, old, mask);
		}
		
	private String getYAxisTickLabelMask()
		{
		return (String) BeanPropertyAccessor.getBeanProperty(((JRChart) getModel()).getPlot(), "YAxisTickLabelMask");
		}

	/** Time axis properties... */

	private void setTimeAxisLabelColor(Color color)
		{
		Color old = getTimeAxisLabelColor();
		BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getModel()).getPlot(), "timeAxisLabelColor", color);
		propertyChangeSupport.firePropertyChange(plotTimeAxisLabelColorKey, old, color);
		}
		
	private Color getTimeAxisLabelColor()
		{
		Color color = (Color) BeanPropertyAccessor.getBeanProperty(((JRChart) getModel()).getPlot(), "timeAxisLabelColor");
		return ((color != null) ?  color : Color.black);
		}

	private void setTimeAxisTickLabelColor(Color color)
		{
		Color old = getTimeAxisTickLabelColor();
		BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getModel()).getPlot(), "timeAxisTickLabelColor", color);
		propertyChangeSupport.firePropertyChange(plotTimeAxisTickLabelColorKey, old, color);
		}
		
	private Color getTimeAxisTickLabelColor()
		{
		Color color = (Color) BeanPropertyAccessor.getBeanProperty(((JRChart) getModel()).getPlot(), "timeAxisTickLabelColor");
		return ((color != null) ? color: Color.black);	
		}

	private void setTimeAxisLineColor(Color color)
		{
		Color old = getTimeAxisLineColor();
		BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getModel()).getPlot(), "timeAxisLineColor", color);
		propertyChangeSupport.firePropertyChange(plotTimeAxisLineColorKey, old, color);
		}
		
	private Color getTimeAxisLineColor()
		{
		Color color = (Color) BeanPropertyAccessor.getBeanProperty(((JRChart) getModel()).getPlot(), "timeAxisLineColor");
		return ((color != null) ? color: Color.black);
		}
		
	private void setTimeAxisTickLabelMask(String mask)
		{
		String old = getTimeAxisTickLabelMask();
		BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getModel()).getPlot(), "timeAxisTickLabelMask", mask);
		propertyChangeSupport.firePropertyChange(plotTimeAxisTickLabelMaskKey, old, mask);
		}
		
	private String getTimeAxisTickLabelMask()
		{
		return (String) BeanPropertyAccessor.getBeanProperty(((JRChart) getModel()).getPlot(), "timeAxisTickLabelMask");
		}

	
	/** Meter plot properties... */

	private void setMeterShape(byte shape)
		{
		// The old shape is read before the try, so the event compares it with the requested shape.
		byte old = getMeterShape();
		try
			{
			((JRDesignMeterPlot) ((JRDesignChart) getModel()).getPlot()).setShape(shape);
			}
		catch (JRException e)
			{
			throw new ChainedRuntimeException (e);
			}
		propertyChangeSupport.firePropertyChange("plotMeterShape", old, shape);
		}
		
	private byte getMeterShape()
		{
		return ((JRMeterPlot) ((JRChart) getModel()).getPlot()).getShape();
		}

	private void setMeterAngle(int angle)
		{
		int old = getMeterAngle();
		((JRDesignMeterPlot) ((JRDesignChart) getModel()).getPlot()).setMeterAngle(angle);
		propertyChangeSupport.firePropertyChange("plotMeterAngle", old, angle);
		}
		
	private int getMeterAngle()
		{
		return ((JRMeterPlot) ((JRChart) getModel()).getPlot()).getMeterAngle();
		}

	private void setMeterUnits (String units)
		{
		String old = getMeterUnits();
		((JRDesignMeterPlot) ((JRDesignChart) getModel()).getPlot()).setUnits(units);
		propertyChangeSupport.firePropertyChange("plotMeterUnits", old, units);
		}
		
	private String getMeterUnits()
		{
		return ((JRMeterPlot) ((JRChart) getModel()).getPlot()).getUnits();
		}

	private void setMeterTickInterval(double interval)
		{
		double old = getMeterTickInterval();
		((JRDesignMeterPlot) ((JRDesignChart) getModel()).getPlot()).setTickInterval(interval);	
		propertyChangeSupport.firePropertyChange("plotMeterTickInterval", new Double (old), new Double (interval));
		}
		
	private double getMeterTickInterval()
		{
		return ((JRMeterPlot) ((JRChart) getModel()).getPlot()).getTickInterval();
		}

	private void setMeterBackgroundColor(Color color)
		{
		Color old = getMeterBackgroundColor();
		((JRDesignMeterPlot) ((JRDesignChart) getModel()).getPlot()).setMeterBackgroundColor(color);
		propertyChangeSupport.firePropertyChange("plotMeterMeterColor", old, color);
		}
		
	/**
	 * Meter color defaults to black when unset.
	 */
	private Color getMeterBackgroundColor()
		{
		Color color = ((JRMeterPlot) ((JRChart) getModel()).getPlot()).getMeterBackgroundColor();
		return ((color != null) ? color: Color.black);	
		}
		
	private void setMeterNeedleColor(Color color)
		{
		Color old = getMeterNeedleColor();
		((JRDesignMeterPlot) ((JRDesignChart) getModel()).getPlot()).setNeedleColor(color);		
		propertyChangeSupport.firePropertyChange("plotMeterNeedleColor", old, color);
		}
		
	/**
	 * Needle color defaults to green when unset.
	 */
	private Color getMeterNeedleColor()
		{
		Color color = ((JRMeterPlot) ((JRChart) getModel()).getPlot()).getNeedleColor(); 
		return ((color != null) ? color: Color.green);	
		}

	private void setMeterTickColor (Color color)
		{
		Color old = getMeterTickColor();
		((JRDesignMeterPlot) ((JRDesignChart) getModel()).getPlot()).setTickColor(color);
		propertyChangeSupport.firePropertyChange("plotMeterTickColor", old, color);
		}
		
	/**
	 * Tick color defaults to white when unset.
	 */
	private Color getMeterTickColor()
		{
		Color color = ((JRMeterPlot) ((JRChart) getModel()).getPlot()).getTickColor();
		return ((color != null) ? color: Color.white);	
		}

	private void setMeterValueDisplayColor(Color color)
		{
		Color old = getMeterValueDisplayColor();
		((JRDesignValueDisplay) ((JRDesignMeterPlot) ((JRDesignChart) getModel()).getPlot()).getValueDisplay()).setColor(color);
		propertyChangeSupport.firePropertyChange("plotMeterValueDisplayColor", old, color);
		}
		
	/**
	 * Reads through the value display, which may be absent. If there is none, or it has no color,
	 * the result is yellow.
	 */
	private Color getMeterValueDisplayColor()
		{
		Color color = null;
		JRValueDisplay d = ((JRMeterPlot) ((JRChart) getModel()).getPlot()).getValueDisplay();
		if (d != null) color = d.getColor();
		return ((color != null) ? color: Color.yellow);	
		}
		
	private void setMeterValueDisplayMask(String mask)
		{
		String old = getMeterValueDisplayMask();
		((JRDesignValueDisplay) ((JRDesignMeterPlot) ((JRDesignChart) getModel()).getPlot()).getValueDisplay()).setMask(mask);
		propertyChangeSupport.firePropertyChange("plotMeterValueDisplayMask", old, mask);
		}
		
	/**
	 * Null when there is no value display or it has no mask.
	 */
	private String getMeterValueDisplayMask()
		{
		String mask = null;
		JRValueDisplay d = ((JRMeterPlot) ((JRChart) getModel()).getPlot()).getValueDisplay();
		if (d != null) mask = d.getMask();
		return mask;	
		}	

	/**
	 * Unset fonts are stored as null. The plot must already have a value display, since it is cast
	 * and written without a check.
	 */
	private void setMeterValueDisplayFont(JRFont font)
		{
		if (isUnsetFont(font)) font = null;
		((JRDesignValueDisplay) ((JRDesignMeterPlot) ((JRDesignChart) getModel()).getPlot()).getValueDisplay()).setFont(font);
		}
		
	private JRFont getMeterValueDisplayFont()
		{
		JRFont font = null;
		JRValueDisplay d = ((JRMeterPlot) ((JRChart) getModel()).getPlot()).getValueDisplay();
		if (d != null) font = d.getFont();
		return font;	
		}	

		
	/** Meter data range properties... */

	private void setMeterDataLowExpression(JRExpression expression)
		{
		JRExpression old = getMeterDataLowExpression();
		((JRDesignDataRange) ((JRDesignMeterPlot) ((JRDesignChart) getModel()).getPlot()).getDataRange()).setLowExpression(expression);
		propertyChangeSupport.firePropertyChange("plotMeterDataLowExpression", old, expression);	
		}		
			
	/**
	 * Null when the meter plot has no data range or the range has no low expression; validate
	 * treats null as a missing bound.
	 */
	private JRExpression getMeterDataLowExpression()
		{
		JRExpression expression = null;
		JRDataRange d = ((JRMeterPlot) ((JRChart) getModel()).getPlot()).getDataRange();
		if (d != null) expression = d.getLowExpression();
		return expression;
		}

	private void setMeterDataHighExpression(JRExpression expression)
		{
		JRExpression old = getMeterDataHighExpression();
		((JRDesignDataRange) ((JRDesignMeterPlot) ((JRDesignChart) getModel()).getPlot()).getDataRange()).setHighExpression(expression);
		propertyChangeSupport.firePropertyChange("plotMeterDataHighExpression", old, expression);	
		}		
			
	private JRExpression getMeterDataHighExpression()
		{
		JRExpression expression = null;
		JRDataRange d = ((JRMeterPlot) ((JRChart) getModel()).getPlot()).getDataRange();
		if (d != null) expression = d.getHighExpression();
		return expression;
		}
		

	/** Thermometer plot properties... */

	private void setThermometerValueLocation(byte valueLocation)
		{
		byte old = getThermometerValueLocation();
		((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).setValueLocation(valueLocation);
		propertyChangeSupport.firePropertyChange("plotThermometerValueLocation", old, valueLocation);
		}
		
	private byte getThermometerValueLocation()
		{
		return ((JRThermometerPlot) ((JRChart) getModel()).getPlot()).getValueLocation();
		}

	private void setThermometerShowValueLines (boolean showValueLines)
		{
		boolean old = isThermometerShowValueLines();
		((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).setShowValueLines(showValueLines);
		propertyChangeSupport.firePropertyChange("plotThermometerShowValueLines", old, showValueLines);
		}
		
	private boolean isThermometerShowValueLines()
		{
		return ((JRThermometerPlot) ((JRChart) getModel()).getPlot()).isShowValueLines();
		}

	private void setThermometerMercuryColor(Color color)
		{
		Color old = getThermometerMercuryColor();
		((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).setMercuryColor(color);	
		propertyChangeSupport.firePropertyChange("plotThermometerMercuryColor", old, color);
		}
		
	/**
	 * Mercury color defaults to white when unset.
	 */
	private Color getThermometerMercuryColor()
		{
		Color color = ((JRThermometerPlot) ((JRChart) getModel()).getPlot()).getMercuryColor();
		return ((color != null) ? color: Color.white);	
		}
		
	private void setThermometerValueDisplayColor(Color color)
		{
		Color old = getThermometerValueDisplayColor();
		((JRDesignValueDisplay) ((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).getValueDisplay()).setColor(color);
		propertyChangeSupport.firePropertyChange("plotThermometerValueDisplayColor", old, color);
		}
		
	/**
	 * The thermometer value display color defaults to white, unlike the meter's yellow.
	 */
	private Color getThermometerValueDisplayColor()
		{
		Color color = null;
		JRValueDisplay d = ((JRThermometerPlot) ((JRChart) getModel()).getPlot()).getValueDisplay();
		if (d != null) color = d.getColor();
		return ((color != null) ? color: Color.white);	
		}
		
	private void setThermometerValueDisplayMask(String mask)
		{
		String old = getThermometerValueDisplayMask();
		((JRDesignValueDisplay) ((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).getValueDisplay()).setMask(mask);
		propertyChangeSupport.firePropertyChange("plotThermometerValueDisplayMask", old, mask);
		}
		
	private String getThermometerValueDisplayMask()
		{
		String mask = null;
		JRValueDisplay d = ((JRThermometerPlot) ((JRChart) getModel()).getPlot()).getValueDisplay();
		if (d != null) mask = d.getMask();
		return mask;	
		}
		
	private void setThermometerValueDisplayFont(JRFont font)
		{
		if (isUnsetFont(font)) font = null;
		((JRDesignValueDisplay) ((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).getValueDisplay()).setFont(font);
		}
		
	private JRFont getThermometerValueDisplayFont()
		{
		JRFont font = null;
		JRValueDisplay d = ((JRThermometerPlot) ((JRChart) getModel()).getPlot()).getValueDisplay();
		if (d != null) font = d.getFont();
		return font;	
		}	

	/**
	 * Writes into the existing data range. Unlike the low, medium and high ranges, this range is
	 * never created or removed here.
	 */
	private void setThermometerDataHighExpression(JRExpression expression)
		{
		JRExpression old = getThermometerDataHighExpression();
		((JRDesignDataRange) ((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).getDataRange()).setHighExpression(expression);
		propertyChangeSupport.firePropertyChange("plotThermometerDataRangeHighExpression", old, expression);
		}
		
	private JRExpression getThermometerDataHighExpression()
		{
		JRExpression expression = null;
		JRDataRange d = ((JRThermometerPlot) ((JRChart) getModel()).getPlot()).getDataRange();
		if (d != null) expression = d.getHighExpression();
		return expression;
		}

	private void setThermometerDataLowExpression(JRExpression expression)
		{
		JRExpression old = getThermometerDataLowExpression();
		((JRDesignDataRange) ((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).getDataRange()).setLowExpression(expression);
		propertyChangeSupport.firePropertyChange("plotThermometerDataRangeLowExpression", old, expression);
		}
		
	private JRExpression getThermometerDataLowExpression()
		{
		JRExpression expression = null;
		JRDataRange d = ((JRThermometerPlot) ((JRChart) getModel()).getPlot()).getDataRange();
		if (d != null) expression = d.getLowExpression();
		return expression;
		}

	/** Thermometer low/medium/high ranges: a range is created on demand and dropped once both of its expressions are empty. */

	private void setThermometerLowRangeHighExpression(JRExpression expression)
		{
		JRExpression old = getThermometerLowRangeHighExpression();
		JRDesignDataRange d = (JRDesignDataRange) ((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).getLowRange();
		if (d == null) d = new JRDesignDataRange(null);
		d.setHighExpression(expression);
		if (d.getLowExpression() == null && d.getHighExpression() == null) d = null;
		((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).setLowRange(d);
		propertyChangeSupport.firePropertyChange("plotThermometerLowRangeHighExpression", old, expression);
		}
		
	private JRExpression getThermometerLowRangeHighExpression()
		{
		JRExpression expression = null;
		JRDataRange d = ((JRThermometerPlot) ((JRChart) getModel()).getPlot()).getLowRange();
		if (d != null) expression = d.getHighExpression();
		return expression;
		}
		
	private void setThermometerLowRangeLowExpression(JRExpression expression)
		{
		JRExpression old = getThermometerLowRangeLowExpression();
		JRDesignDataRange d = (JRDesignDataRange) ((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).getLowRange();
		if (d == null) d = new JRDesignDataRange(null);
		d.setLowExpression(expression);		
		if (d.getLowExpression() == null && d.getHighExpression() == null) d = null;
		((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).setLowRange(d);
		propertyChangeSupport.firePropertyChange("plotThermometerLowRangeLowExpression", old, expression);
		}

	private JRExpression getThermometerLowRangeLowExpression()
		{
		JRExpression expression = null;
		JRDataRange d = ((JRThermometerPlot) ((JRChart) getModel()).getPlot()).getLowRange();
		if (d != null) expression = d.getLowExpression();
		return expression;
		}
		
	private void setThermometerMediumRangeHighExpression(JRExpression expression)
		{
		JRExpression old = getThermometerMediumRangeHighExpression();
		JRDesignDataRange d = (JRDesignDataRange) ((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).getMediumRange();
		if (d == null) d = new JRDesignDataRange(null);
		d.setHighExpression(expression);
		if (d.getLowExpression() == null && d.getHighExpression() == null) d = null;
		((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).setMediumRange(d);
		propertyChangeSupport.firePropertyChange("plotThermometerMediumRangeHighExpression", old, expression);
		}
		
	private JRExpression getThermometerMediumRangeHighExpression()
		{
		JRExpression expression = null;
		JRDataRange d = ((JRThermometerPlot) ((JRChart) getModel()).getPlot()).getMediumRange();
		if (d != null) expression = d.getHighExpression();
		return expression;
		}
		
	private void setThermometerMediumRangeLowExpression(JRExpression expression)
		{
		JRExpression old = getThermometerMediumRangeLowExpression();
		JRDesignDataRange d = (JRDesignDataRange) ((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).getMediumRange();
		if (d == null) d = new JRDesignDataRange(null);
		d.setLowExpression(expression);		
		if (d.getLowExpression() == null && d.getHighExpression() == null) d = null;
		((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).setMediumRange(d);
		propertyChangeSupport.firePropertyChange("plotThermometerMediumRangeLowExpression", old, expression);
		}

	private JRExpression getThermometerMediumRangeLowExpression()
		{
		JRExpression expression = null;
		JRDataRange d = ((JRThermometerPlot) ((JRChart) getModel()).getPlot()).getMediumRange();
		if (d != null) expression = d.getLowExpression();
		return expression;
		}

	/**
	 * Used by setPropertyValue for the High Range High row.
	 */
	private void setThermometerHighRangeHighExpression(JRExpression expression)
		{
		JRExpression old = getThermometerHighRangeHighExpression();
		JRDesignDataRange d = (JRDesignDataRange) ((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).getHighRange();
		if (d == null) d = new JRDesignDataRange(null);
		d.setHighExpression(expression);
		if (d.getLowExpression() == null && d.getHighExpression() == null) d = null;
		((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).setHighRange(d);
		propertyChangeSupport.firePropertyChange("plotThermometerHighRangeHighExpression", old, expression);
		}
		
	private JRExpression getThermometerHighRangeHighExpression()
		{
		JRExpression expression = null;
		JRDataRange d = ((JRThermometerPlot) ((JRChart) getModel()).getPlot()).getHighRange();
		if (d != null) expression = d.getHighExpression();
		return expression;
		}
		
	/**
	 * Used by setPropertyValue for the High Range Low row. The old value is read before the range
	 * may be replaced.
	 */
	private void setThermometerHighRangeLowExpression(JRExpression expression)
		{
		JRExpression old = getThermometerHighRangeLowExpression();
		JRDesignDataRange d = (JRDesignDataRange) ((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).getHighRange();
		if (d == null) d = new JRDesignDataRange(null);
		d.setLowExpression(expression);		
		if (d.getLowExpression() == null && d.getHighExpression() == null) d = null;
		((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).setHighRange(d);
		propertyChangeSupport.firePropertyChange("plotThermometerHighRangeLowExpression", old, expression);
		}

	private JRExpression getThermometerHighRangeLowExpression()
		{
		JRExpression expression = null;
		JRDataRange d = ((JRThermometerPlot) ((JRChart) getModel()).getPlot()).getHighRange();
		if (d != null) expression = d.getLowExpression();
		return expression;
		}

}
