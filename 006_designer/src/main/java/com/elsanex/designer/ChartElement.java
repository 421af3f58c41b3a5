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

public class ChartElement extends ElementPart implements LineBoxHolder {
    public static final String[] chartTypeNames = {
            "Area", "Bar3D", "Bar", "Bubble", "Candlestick", "HighLow", "Line",
            "Pie3D", "Pie", "Scatter", "StackedBar3D", "StackedBar", "XYArea",
            "XYBar", "XYLine", "TimeSeries", "Meter", "Thermometer",
            "MultiAxis", "StackedArea", "Gantt"
    };
    private static String datasetTypeKey = "datasetType";
    public static final String[] datasetTypeNames = {
            "Pie", "Category", "XY", "XYZ", "TimePeriod", "TimeSeries", "HighLow", "Value", "Gantt"
    };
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
    private static String[] meterShapeNames = {"Chord", "Circle", "Pie"};
    private FontPropertySource chartFont = new FontPropertySource();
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
    private FontPropertySource plotFont = new FontPropertySource();
    // Indexed in parallel with fontPropertyNames
    private FontPropertySource[] fontHolders = {
            chartFont, titleFont, subtitleFont, legendFont,
            plotCategoryAxisLabelFont, plotCategoryAxisTickLabelFont,
            plotValueAxisLabelFont, plotValueAxisTickLabelFont,
            plotXAxisLabelFont, plotXAxisTickLabelFont,
            plotYAxisLabelFont, plotYAxisTickLabelFont,
            plotTimeAxisLabelFont, plotTimeAxisTickLabelFont,
            plotFont
    };
    private ChartContext axisSettings;
    private AxesContainer axesContainer;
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
    private IPropertyDescriptor[] propertyDescriptors;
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
    private static String chartTypeKey = "chartType";

    /**
     * Builds a detached element (no parent node) around a new design chart of type 1.
     */
    public ChartElement() {
        this((byte) 1);
    }

    private ChartElement(byte b) {
        // The byte argument plays no part; the chart type is always 1.
        this(null, createChart((byte) 1));
    }

    public ChartElement(JRChart chart) {
        this(null, chart);
    }

    /**
     * Each font source forwards its changes to this element under fontPropertyNames[i], so
     * fontHolders[i] must be the source for that name. If the order differs, edits land on the
     * wrong property, and a shorter name array throws ArrayIndexOutOfBoundsException here.
     */
    public ChartElement(DesignNode node, JRChart chart) {
        super(node, chart);
        // Listeners are wired before initialize() runs.
        for (int i = 0; i < this.fontHolders.length; i++) {
            FontPropertySource fontPropertySource = this.fontHolders[i];
            String propertyName = fontPropertyNames[i];
            fontPropertySource.addPropertyChangeListener(new PropertyChangeBridge(this, propertyName, fontPropertySource));
        }
        initialize();
    }

    /**
     * Prepares the plot and dataset that some types need. Types 16 and 14 get a time-series
     * dataset, 17 (meter plot) and 18 (thermometer plot) get a value display and data range, and
     * 19 gets a category dataset. Other types keep what JRDesignChart set up.
     */
    private static JRDesignChart createChart(byte chartType) {
        JRDesignChart chart = new JRDesignChart(null, chartType);
        if (chartType != 16 && chartType != 14) {
            if (chartType == 17) {
                ((JRDesignMeterPlot) chart.getPlot()).setValueDisplay(new JRDesignValueDisplay(null));
                try {
                    ((JRDesignMeterPlot) chart.getPlot()).setDataRange(new JRDesignDataRange(null));
                } catch (JRException e) {
                    // Rethrown unchecked so createChart, and the constructors calling it, need no
                    // throws clause.
                    throw new ChainedRuntimeException(e);
                }
            } else if (chartType == 18) {
                ((JRDesignThermometerPlot) chart.getPlot()).setValueDisplay(new JRDesignValueDisplay(null));
                ((JRDesignThermometerPlot) chart.getPlot()).setDataRange(new JRDesignDataRange(null));

            } else if (chartType == 19) {
                chart.setDataset(new JRDesignCategoryDataset(null));
            }
        } else {
            // The time-series dataset is built from the chart's current dataset.
            chart.setDataset(new JRDesignTimeSeriesDataset(chart.getDataset()));
        }
        return chart;
    }

    /**
     * Overwrites any per-chart legend color with the current chart default.
     */
    public final void refreshLegend() {
        setLegendColor(getChartDefaults().getLegendColor().getValue());
    }

    /**
     * Visits this element, then the child nodes of the multi-axis container, if any.
     */
    public final void acceptChildVisitor(ElementVisitor v) {
        v.visit(this);
        // Each child of the axes container must be a ChartTypeRules, or the cast throws
        // ClassCastException.
        if (this.axesContainer != null) {
            List children = this.axesContainer.getChildNodes();
            for (int i = 0; i < children.size(); i++) {
                ((ChartTypeRules) children.get(i)).acceptChildVisitor(v);
            }
        }
    }

    public final String getTypeKey() {
        return "CHART";
    }

    public final int getTypeId() {
        return 24;
    }

    public final String getDisplayName() {
        return "Chart";
    }

    /**
     * If the visitor accepts this element, visit the children of this element.
     */
    public final void acceptVisitor(DesignVisitor visitor) {
        // A rejected element hides its whole subtree. This walks getChildNodes(), unlike
        // acceptChildVisitor, which walks the axes container.
        if (visitor.accepts(this)) {
            List children = getChildNodes();
            for (int i = 0; i < children.size(); i++) {
                ((DesignNode) children.get(i)).acceptVisitor(visitor);
            }
        }
    }

    /**
     * Removes references to report fonts and groups that no longer exist in the design. Requires a
     * non-null dataset and axisSettings, which createChildren sets only when the chart has a
     * dataset and is not type 19.
     */
    @Override
    public final void clearStaleReferences(ReportDesign design) {
        super.clearStaleReferences(design);
        JRDesignChart chart = (JRDesignChart) getJasperObject();
        for (int i = 0; i < this.fontHolders.length; i++) {
            // Only font properties this element currently exposes are checked.
            if (hasPropertyId(fontPropertyNames[i])) {
                FontPropertySource fontPropertySource = (FontPropertySource) getPropertyValue(fontPropertyNames[i]);
                JRDesignFont font = (JRDesignFont) fontPropertySource.getFont();
                // A report font missing from the design's fonts node is detached, but the font
                // object itself stays.
                if (!(font == null || font.getReportFont() == null || design.getFontsNode().findFont(font.getReportFont()) != null)) {
                    font.setReportFont(null);
                }
                // Every remaining font is re-pointed at this design for default font values.
                if (font != null) {
                    font.setDefaultFontProvider((JasperDesign) design.getJasperObject());
                }
            }
        }
        BaseDesigner baseDesigner = null;
        // Groups belong to the dataset the chart runs on. They are looked up by the run's dataset
        // name, and the main design is used when there is no run, no name, or no match.
        if (!(chart.getDataset().getDatasetRun() == null || chart.getDataset().getDatasetRun().getDatasetName() == null)) {
            baseDesigner = design.getScriptletsNode().findByName(chart.getDataset().getDatasetRun().getDatasetName());
        }
        if (baseDesigner == null) {
            baseDesigner = design;
        }
        JRGroup group = chart.getEvaluationGroup();
        // A group that no longer exists is cleared rather than left dangling. The same rule
        // applies to the increment and reset groups below.
        if (!(group == null || baseDesigner.getGroupsNode().findGroup(group) != null)) {
            chart.setEvaluationGroup(null);
        }
        JRGroup incrementGroup = chart.getDataset().getIncrementGroup();
        if (!(incrementGroup == null || baseDesigner.getGroupsNode().findGroup(incrementGroup) != null)) {
            ((JRDesignChartDataset) chart.getDataset()).setIncrementGroup(null);
        }
        JRGroup resetGroup = chart.getDataset().getResetGroup();
        if (!(resetGroup == null || baseDesigner.getGroupsNode().findGroup(resetGroup) != null)) {
            ((JRDesignChartDataset) chart.getDataset()).setResetGroup(null);
        }
        // Runs last, after the group references are settled.
        this.axisSettings.syncDatasetRunParameters(design);
    }

    /**
     * The copy wraps a copied chart under the same parent, and it gets its own font sources and
     * listeners from the constructor.
     */
    @Override
    public final DesignNode copy() {
        return new ChartElement(getParent(), ChartCopier.copyChart((JRChart) getJasperObject()));
    }

    /**
     * Reports every problem it finds rather than stopping at the first, except the early return
     * for a missing evaluation group.
     */
    @Override
    protected final void validate(ErrorCollector errorCollector) {
        super.validate(errorCollector);
        for (int i = 0; i < this.fontHolders.length; i++) {
            if (hasPropertyId(fontPropertyNames[i])) {
                JRFont font = ((FontPropertySource) getPropertyValue(fontPropertyNames[i])).getFont();
                if (font != null) {
                    JRReportFont reportFont = font.getReportFont();
                    // Only fonts that name a report font are checked, against the fonts map of the
                    // collector owner's JasperDesign.
                    if (!(reportFont == null || reportFont.getName() == null)) {
                        Map fontsMap = ((JasperDesign) errorCollector.getOwner().getJasperObject()).getFontsMap();
                        if (!fontsMap.containsKey(reportFont.getName())) {
                            errorCollector.addError(this, "Report font not found : " + reportFont.getName());
                        }
                    }
                }
            }
        }
        validateAnchor(errorCollector, (JRAnchor) getJasperObject());
        validateHyperlink(errorCollector, (JRHyperlink) getJasperObject());
        // The line box is checked only when this chart is not nested under a ChartTypeRules node.
        if (!(getParent() instanceof ChartTypeRules)) {
            validateBox(errorCollector, getLineBox());
        }
        validateExpression(errorCollector, getTitleExpression(), "Title Expression");
        validateExpression(errorCollector, getSubtitleExpression(), "Subtitle Expression");
        // Selects which axis label expressions to check by chart type. Types with no case here get
        // only the title and subtitle checks.
        switch (getChartType()) {
            case (byte) 1:
            case (byte) 13:
            case (byte) 20:
                validateExpression(errorCollector, getAreaCategoryAxisLabelExpression(), "Category Axis Expression");
                validateExpression(errorCollector, getAreaValueAxisLabelExpression(), "Value Axis Expression");
                break;
            case (byte) 2:
            case (byte) 11:
                validateExpression(errorCollector, getBar3DCategoryAxisLabelExpression(), "Category Axis Expression");
                validateExpression(errorCollector, getBar3DValueAxisLabelExpression(), "Value Axis Expression");
                break;
            case (byte) 3:
            case (byte) 12:
            case (byte) 14:
            case (byte) 21:
                validateExpression(errorCollector, getBarCategoryAxisLabelExpression(), "Category Axis Expression");
                validateExpression(errorCollector, getBarValueAxisLabelExpression(), "Value Axis Expression");
                break;
            case (byte) 4:
                validateExpression(errorCollector, getBubblePlotXAxisLabelExpression(), "X Axis Expression");
                validateExpression(errorCollector, getBubblePlotYAxisLabelExpression(), "Y Axis Expression");
                break;
            case (byte) 5:
                validateExpression(errorCollector, getCandlestickPlotTimeAxisLabelExpression(), "Time Axis Expression");
                validateExpression(errorCollector, getCandlestickPlotValueAxisLabelExpression(), "Value Axis Expression");
                break;
            case (byte) 6:
                validateExpression(errorCollector, getHighLowPlotTimeAxisLabelExpression(), "Time Axis Expression");
                validateExpression(errorCollector, getHighLowPlotValueAxisLabelExpression(), "Value Axis Expression");
                break;
            case (byte) 7:
            case (byte) 15:
                validateExpression(errorCollector, getLinePlotCategoryAxisLabelExpression(), "Category Axis Expression");
                validateExpression(errorCollector, getLinePlotValueAxisLabelExpression(), "Value Axis Expression");
                break;
            case (byte) 10:
                validateExpression(errorCollector, getScatterPlotXAxisLabelExpression(), "X Axis Expression");
                validateExpression(errorCollector, getScatterPlotYAxisLabelExpression(), "Y Axis Expression");
                break;
            case (byte) 16:
                validateExpression(errorCollector, getTimeSeriesPlotTimeAxisLabelExpression(), "Time Axis Expression");
                validateExpression(errorCollector, getTimeSeriesPlotValueAxisLabelExpression(), "Value Axis Expression");
                break;
            case (byte) 17:
                // A meter needs both data range bounds, so a missing one is an error on its own.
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
            case (byte) 18:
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
                // Each thermometer sub-range is optional, but once one bound is set the other is
                // required. For example, a medium range with only a high expression reports that
                // the low expression is missing.
                if (getThermometerLowRangeLowExpression() == null && getThermometerLowRangeHighExpression() != null) {
                    errorCollector.addError(this, "Low Range Low Expression: expression is required");
                } else {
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
        // Per the message below, evaluation time 5 is "Group", which needs a group that exists in
        // the owning dataset.
        if (getEvaluationTime() == (byte) 5) {
            JRGroup group = getEvaluationGroup();
            if (group == null) {
                errorCollector.addError(this, "Evaluation group is required when \"Evaluation Time\" is set to \"Group\".");
                // Without a group there is nothing to look up, so the method stops here.
                return;
            }
            // The match is by group name in the owning dataset's groups map, not by object
            // identity.
            Map groupsMap = getOwningDataset().getJasperDataset().getGroupsMap();
            if (!groupsMap.containsKey(group.getName())) {
                errorCollector.addError(this, "Evaluation group \"" + group.getName() + "\" not found.");
            }
        }
    }

    /**
     * Returns at most two children. Charts with a dataset, other than type 19, get a ChartContext,
     * plus meter intervals for type 17. Type 19 gets an AxesContainer instead.
     */
    @Override
    protected final List createChildren() {
        ArrayList list = new ArrayList<>(2);
        if (((JRChart) getJasperObject()).getDataset() != null && getChartType() != (byte) 19) {
            // The field is assigned as a side effect, so axisSettings stays null until children
            // are created and always stays null for type 19 or a chart without a dataset.
            list.add(this.axisSettings = new ChartContext(this));
            if (getChartType() == (byte) 17) {
                list.add(new MeterIntervalsNode(this));
            }
        }
        if (getChartType() == (byte) 19) {
            list.add(this.axesContainer = new AxesContainer(this));
        }
        return list;
    }

    /**
     * May return null for the same reasons.
     */
    public final ChartContext getAxisSettings() {
        return this.axisSettings;
    }
}
