/*
 * Wraps a JasperReports report definition as the root of an editor model, exposing report-level
 * settings to a property sheet and holding one BandPart wrapper for each fixed band the report
 * has. Reads go straight to the underlying JRReport. Most writes cast it to JasperDesign, store
 * the value there, and fire a property-change event with the old and new values so views can
 * refresh. Designer-only settings such as units, locale, grid, rulers and guides are kept as
 * string properties on the report itself, under the keys declared here. createChildren builds the
 * band fields from the report, insertChild and removeChild keep those fields and the report's
 * bands in step, and collectChildren, getOrderedBands and the two accept methods each walk the
 * bands in their own fixed order. validate checks that page size, margins, columns and band
 * heights fit together.
 */
package com.elsanex.designer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import net.sf.jasperreports.engine.JRBand;
import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.JRReportFont;
import net.sf.jasperreports.engine.JRStyle;
import net.sf.jasperreports.engine.design.JRDesignReportFont;
import net.sf.jasperreports.engine.design.JRDesignStyle;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * Report class representing the whole Jasper report.
 */
public class JasperReportDesigner extends AbstractElement implements ModelProvider {

    /**
     * Name given to a JasperDesign that arrives without one, and again whenever setName4 receives
     * null, so the report name is not left null in either of those cases.
     */
    private static final String defaultReportName = "Unnamed";

    /**
     * Key under which the chosen units' name is stored among the report's own properties, so
     * loadUnits can restore the choice when the report is reopened. It is separate from
     * unitsSettingProperty, which is the id used for events and the property sheet.
     */
    public static final String unitsProperty = "com.elsanex.designer.Units";

    public static final String dataSourceProperty = "com.elsanex.designer.DataSource";

    /**
     * This key and the grid, snap, margin, ruler and guide keys that follow hold view settings as
     * string properties inside the report, so they are saved and loaded together with the report.
     */
    public static final String gridProperty = "com.elsanex.designer.Grid";

    public static final String snapToGridProperty = "com.elsanex.designer.SnapToGrid";

    public static final String gridWidthProperty = "com.elsanex.designer.GridWidth";

    public static final String gridHeightProperty = "com.elsanex.designer.GridHeight";

    public static final String marginsProperty = "com.elsanex.designer.Margins";

    public static final String rulersProperty = "com.elsanex.designer.Rulers";

    public static final String hGuidesProperty = "com.elsanex.designer.HGuides";

    public static final String vGuidesPrefix = "com.elsanex.designer.VGuides.";

    public static final String snapToGuidesProperty = "com.elsanex.designer.SnapToGuides";

    /**
     * Report property key holding the locale name as text; localeProperty, declared further down,
     * is the matching id for events and the property sheet.
     */
    public static final String localeSettingKey = "com.elsanex.designer.Locale";

    /**
     * Choices for the locale combo: index 0 is the "Default" entry, meaning no locale is stored,
     * and each later entry is the toString form of one JVM locale.
     */
    private static final String localeNames[];

    static {
        // Built once when the class loads, with one extra leading slot, so the array has one more
        // entry than the JVM reports locales.
        Locale[] locales = Locale.getAvailableLocales();
        String[] names = new String[locales.length+1];
        names[0] = "Default";
        for (int i = 0; i < locales.length; i++) {
            names[i+1] = locales[i].toString();
        }
        localeNames = names;
    }

    /**
     * The four section wrappers are created by createChildren and stay null until it runs;
     * collectChildren and accept(DesignVisitor) use them without null checks, so both depend on
     * createChildren having run first.
     */
    private ContainerElement pageSetupSection;

    private ContainerModel2 styleSection;

    private FontsFolder fontSection;

    private ElementGroup mainSection;

    /**
     * Each band field holds the wrapper for one band and is null when the report has no such band;
     * every walk over the bands checks for null before using a field.
     */
    private BandPart backgroundBand;

    private BandPart titleBand;

    private BandPart pageHeaderBand;

    private BandPart columnHeaderBand;

    private BandPart detailBand;

    private BandPart columnFooterBand;

    private BandPart pageFooterBand;

    private BandPart lastPageFooterBand;

    private BandPart summaryBand;

    private BandPart noDataBand;

    /**
     * One name generator per element kind, each set up with its own prefix; the visitor in
     * initPropertyListeners takes names from these, and the getters and static accessors further
     * down hand them out.
     */
    private UniqueNameGenerator elementGroupPrefix = new UniqueNameGenerator("ElementGroup_");

    private UniqueNameGenerator ellipsePrefix = new UniqueNameGenerator("Ellipse_");

    private UniqueNameGenerator imagePrefix = new UniqueNameGenerator("Image_");

    private UniqueNameGenerator linePrefix = new UniqueNameGenerator("Line_");

    private UniqueNameGenerator rectanglePrefix = new UniqueNameGenerator("Rectangle_");

    private UniqueNameGenerator staticTextPrefix = new UniqueNameGenerator("StaticText_");

    private UniqueNameGenerator textFieldPrefix = new UniqueNameGenerator("TextField_");

    private UniqueNameGenerator subreportPrefix = new UniqueNameGenerator("Subreport_");

    private UniqueNameGenerator chartPrefix = new UniqueNameGenerator("Chart_");

    private UniqueNameGenerator framePrefix = new UniqueNameGenerator("Frame_");

    private UniqueNameGenerator crosstabPrefix = new UniqueNameGenerator("Crosstab_");

    private UniqueNameGenerator breakPrefix = new UniqueNameGenerator("Break_");

    /**
     * Set from outside through setDesignFile; nothing in this class reads it except getDesignFile.
     */
    private File designFile;

    /**
     * Current units, never left null by loadUnits; unitIndexOf and unitNameOf convert every length
     * shown in the property sheet through it.
     */
    private ElementInfo units;

    private DesignerPreferences unitsManager;

    /**
     * Created on first request by getDesignModel and then reused; sourceModel works the same way
     * through getSourceModel.
     */
    private DesignContainerModel designModel;

    private SourceContainerModel sourceModel;

    /**
     * Cache for getLocale; setLocaleName sets it back to null so the next call parses the stored
     * name again.
     */
    private Locale locale;

    /**
     * Sorted cache of the report's imports, filled on the first getImports2 call and replaced by
     * setImports.
     */
    private String[] imports;

    /**
     * The steps run in a fixed order: the superclass constructor takes the report and its main
     * dataset, units are resolved, a missing name is filled in, initialize() runs, and then the
     * naming pass in initPropertyListeners visits the elements.
     */
    public JasperReportDesigner(JRReport jrReport) {
        super(null, jrReport, jrReport.getMainDataset());
        loadUnits();
        // Only a JasperDesign can be renamed here; a plain JRReport without a name keeps its null
        // name.
        if (jrReport.getName() == null && jrReport instanceof JasperDesign) {
            ((JasperDesign) jrReport).setName(defaultReportName);
        }
        initialize();
        // Runs after initialize(); accept(ElementVisitor) reads the band fields, so any band not
        // yet built at this point is not visited.
        initPropertyListeners();
    }

    /**
     * Looks up the units named in the report's unitsProperty; when that property is absent or the
     * lookup yields nothing, the preferences' default units are used instead.
     */
    private void loadUnits() {
        unitsManager = DesignerPlugin.getInstance().getReportPreferences();
        String unitsName = ((JRReport) getModel()).getProperty(unitsProperty);
        if (unitsName != null) {
            units = unitsManager.getUnitsByName(unitsName);
        }
        if (units == null) {
            units = unitsManager.getDefaultUnits();
        }
    }

    public void setDesignFile(File designFile) {
        this.designFile = designFile;
    }

    public File getDesignFile() {
        return designFile;
    }

    public ElementInfo getUnits() {
        return units;
    }

    /**
     * Stores the new units' name in the report so loadUnits finds it next time, then fires
     * unitsSettingProperty. The new units must not be null, because getName() is called on them.
     */
    public void setUnits(ElementInfo units) {
        ElementInfo oldUnits = this.units;
        this.units = units;
        ((JRReport) getModel()).setProperty(unitsProperty, units.getName());
        listeners.firePropertyChange(unitsSettingProperty, oldUnits, units);
    }

    /**
     * Parses a length typed in the current units into the report's integer value; a parse failure
     * is rethrown as an unchecked DesignRuntimeException, so callers such as setPropertyValue get
     * no checked exception to handle.
     */
    public int unitIndexOf(String name) {
        try {
            return getUnits().parse(name);
        } catch (InvalidValueException e) {
            throw new DesignRuntimeException(e);
        }
    }

    /**
     * Inverse of unitIndexOf: formats an integer report length as text in the current units, which
     * is what the property sheet shows for widths and margins.
     */
    public String unitNameOf(int units) {
        return getUnits().format(units);
    }

    public String getDataSource() {
        return ((JRReport) getModel()).getProperty(dataSourceProperty);
    }

    /**
     * Does nothing unless the model is a JasperDesign. A null, empty or whitespace-only value
     * removes the property, so a blank entry never ends up stored as the data source.
     */
    public void setDataSource(String dataSource) {
        if (getModel() instanceof JasperDesign) {
            if (dataSource == null || dataSource.trim().length() == 0) {
                ((JRReport) getModel()).removeProperty(dataSourceProperty);
            } else {
                ((JRReport) getModel()).setProperty(dataSourceProperty, dataSource);
            }
        }
    }

    public String getLocaleName() {
        return ((JRReport) getModel()).getProperty(localeSettingKey);
    }

    /**
     * The event carries the raw previous property value, which may be null, and the argument
     * exactly as passed, even when that argument was "Default" and led to removal.
     */
    public void setLocaleName(String newLocaleName) {
        String oldLocale = getLocaleName();
        // Null, blank, or "Default" (after trimming) all mean no explicit locale, so the key is
        // removed; getPropertyValue then shows "Default" again.
        if (newLocaleName == null || newLocaleName.trim().length() == 0 || newLocaleName.trim().equals(localeNames[0])) {
            ((JRReport) getModel()).removeProperty(localeSettingKey);
        } else {
            ((JRReport) getModel()).setProperty(localeSettingKey, newLocaleName);
        }
        // Drops the cached Locale so getLocale parses the new name on its next call.
        locale = null;
        listeners.firePropertyChange(localeProperty, oldLocale, newLocaleName);
    }

    /**
     * Parses the stored name lazily and caches the result; with no stored name it falls back to
     * the JVM default locale, and that default is cached as well.
     */
    public Locale getLocale() {
        if (locale == null) {
            String name = getLocaleName();
            if (name != null) {
                // Language, country and variant slots, each kept as an empty string when the name
                // has fewer parts.
                String[] tokens = {"", "", ""};
                int i = 0;
                StringTokenizer st = new StringTokenizer(name, "_");
                // Splits on underscores and fills at most three slots: "en_US" gives language
                // "en", country "US" and an empty variant, and any parts after the third are
                // dropped.
                while (st.hasMoreTokens() && i < tokens.length) {
                    String token = st.nextToken();
                    tokens[i++] = token;
                }
                locale = new Locale(tokens[0], tokens[1], tokens[2]);
            }
            // Reached only when no name is stored, because the branch above always creates a
            // Locale when a name exists.
            if (locale == null) {
                locale = Locale.getDefault();
            }
        }
        return locale;
    }

    /**
     * Despite its name, this walks every element reachable through accept(ElementVisitor) and
     * gives each one a fresh name from the generator for its kind, so existing elements are
     * renamed in the same way new ones are. Kinds without a visit method here keep their names.
     */
    private void initPropertyListeners() {
        accept(new ElementVisitor() {
            public void visit(EllipseElement element) {
                element.setName(ellipsePrefixOf(JasperReportDesigner.this).nextName());
            }

            public void visit(ImageElement element) {
                element.setName(imagePrefixOf(JasperReportDesigner.this).nextName());
            }

            public void visit(LineElement element) {
                element.setName(linePrefixOf(JasperReportDesigner.this).nextName());
            }

            public void visit(RectangleElement element) {
                element.setName(rectanglePrefixOf(JasperReportDesigner.this).nextName());
            }

            public void visit(StaticTextElement element) {
                element.setName(staticTextPrefixOf(JasperReportDesigner.this).nextName());
            }

            public void visit(TextFieldElement element) {
                element.setName(textFieldPrefixOf(JasperReportDesigner.this).nextName());
            }

            public void visit(SubreportElement element) {
                element.setName(subreportPrefixOf(JasperReportDesigner.this).nextName());
            }

            public void visit(ElementGroupPart element) {
                element.setName(elementGroupPrefixOf(JasperReportDesigner.this).nextName());
            }

            public void visit(ChartElement element) {
                element.setName(chartPrefixOf(JasperReportDesigner.this).nextName());
            }

            public void visit(FrameEditPart element) {
                element.setName(framePrefixOf(JasperReportDesigner.this).nextName());
            }

            public void visit(CrosstabElement element) {
                element.setName(crosstabPrefixOf(JasperReportDesigner.this).nextName());
            }

            public void visit(BreakElement element) {
                element.setName(breakPrefixOf(JasperReportDesigner.this).nextName());
            }
        });
    }

    /**
     * Fixed tag returned for this root model.
     */
    public String getProductNameOf() {
        return "DESIGN";
    }

    /**
     * Rebuilds every wrapper from the report. The band codes used here are the same ones that
     * insertChild, removeChild and hasBand switch on: background 0, title 1, page header 2, column
     * header 3, detail 4, column footer 5, page footer 6, summary 7, last page footer 10, no data
     * 11.
     */
    public List createChildren() {
        JRReport report = (JRReport) getModel();
        pageSetupSection = new ContainerElement(this);
        styleSection = new ContainerModel2(this);
        fontSection = new FontsFolder(this);
        // Dataset children are created between the font section and the main section, matching the
        // place addDatasetChildren gives them in collectChildren.
        createDatasetChildren();
        mainSection = new ElementGroup(this);
        // Each absent band sets its field back to null, so a rebuild never keeps a wrapper left
        // over from an earlier call.
        if (report.getTitle() != null) {
            titleBand = new BandPart(this, report.getTitle(), 1);
        } else {
            titleBand = null;
        }
        if (report.getPageHeader() != null) {
            pageHeaderBand = new BandPart(this, report.getPageHeader(), 2);
        } else {
            pageHeaderBand = null;
        }
        if (report.getColumnHeader() != null) {
            columnHeaderBand = new BandPart(this, report.getColumnHeader(), 3);
        } else {
            columnHeaderBand = null;
        }
        if (report.getDetail() != null) {
            detailBand = new BandPart(this, report.getDetail(), 4);
        } else {
            detailBand = null;
        }
        if (report.getColumnFooter() != null) {
            columnFooterBand = new BandPart(this, report.getColumnFooter(), 5);
        } else {
            columnFooterBand = null;
        }
        if (report.getPageFooter() != null) {
            pageFooterBand = new BandPart(this, report.getPageFooter(), 6);
        } else {
            pageFooterBand = null;
        }
        if (report.getLastPageFooter() != null) {
            // Code 10 rather than 8, which keeps it apart from the values 8 and 9; neither of
            // those is accepted by the switches in this class.
            lastPageFooterBand = new BandPart(this, report.getLastPageFooter(), 10);
        } else {
            lastPageFooterBand = null;
        }
        if (report.getSummary() != null) {
            summaryBand = new BandPart(this, report.getSummary(), 7);
        } else {
            summaryBand = null;
        }
        if (report.getBackground() != null) {
            backgroundBand = new BandPart(this, report.getBackground(), 0);
        } else {
            backgroundBand = null;
        }
        if (report.getNoData() != null) {
            noDataBand = new BandPart(this, report.getNoData(), 11);
        } else {
            noDataBand = null;
        }
        // The returned list is built by the same routine that updateChildren uses, so the first
        // build and later rebuilds produce the same order.
        return collectChildren();
    }

    /**
     * Child order for the model tree: page setup, styles, fonts, datasets, main section, then the
     * bands from title to summary, followed by background and no data. The capacity 10 is only a
     * starting size, and the list grows past it when needed.
     */
    private List collectChildren() {
        List children = new ArrayList(10);
        children.add(pageSetupSection);
        children.add(styleSection);
        children.add(fontSection);
        addDatasetChildren(children);
        children.add(mainSection);
        if (titleBand != null) {
            children.add(titleBand);
        }
        if (pageHeaderBand != null) {
            children.add(pageHeaderBand);
        }
        if (columnHeaderBand != null) {
            children.add(columnHeaderBand);
        }
        if (detailBand != null) {
            children.add(detailBand);
        }
        if (columnFooterBand != null) {
            children.add(columnFooterBand);
        }
        if (pageFooterBand != null) {
            children.add(pageFooterBand);
        }
        if (lastPageFooterBand != null) {
            children.add(lastPageFooterBand);
        }
        if (summaryBand != null) {
            children.add(summaryBand);
        }
        if (backgroundBand != null) {
            children.add(backgroundBand);
        }
        if (noDataBand != null) {
            children.add(noDataBand);
        }
        return children;
    }

    /**
     * Replaces the whole child list instead of patching it, so a band inserted in place of an
     * existing one of the same type drops the old wrapper from the list.
     */
    private void updateChildren() {
        setChildren(collectChildren());
    }

    /**
     * Only bands can be pasted onto the report root; the sections are fixed.
     */
    public boolean acceptsChild(PasteableModel child) {
        return child instanceof BandPart;
    }

    public int indexOfChild(PasteableModel child) {
        return getChildren().indexOf(child);
    }

    /**
     * Although the end position is passed on, insertChild ignores the index, so the band still
     * lands in its fixed slot.
     */
    public void addChild(PasteableModel child) {
        insertChild(getChildren().size(), child);
    }

    /**
     * The index is not used: where the band appears is decided by its band type and by
     * collectChildren's fixed order. Inserting a type that is already present replaces both the
     * field and the report's band. The model must be a JasperDesign, or the first cast fails.
     */
    public void insertChild(int index, PasteableModel child) {
        JasperDesign report = (JasperDesign) getModel();
        BandPart band = (BandPart) child;
        // The parent is set before the type is checked, so a band with an unknown type is already
        // re-parented when the exception is thrown.
        band.setParent(this);
        switch (band.getBandType()) {
            case 0:
                backgroundBand = band;
                report.setBackground((JRBand) band.getModel());
                break;
            case 1:
                titleBand = band;
                report.setTitle((JRBand) band.getModel());
                break;
            case 2:
                pageHeaderBand = band;
                report.setPageHeader((JRBand) band.getModel());
                break;
            case 3:
                columnHeaderBand = band;
                report.setColumnHeader((JRBand) band.getModel());
                break;
            case 4:
                detailBand = band;
                report.setDetail((JRBand) band.getModel());
                break;
            case 5:
                columnFooterBand = band;
                report.setColumnFooter((JRBand) band.getModel());
                break;
            case 6:
                pageFooterBand = band;
                report.setPageFooter((JRBand) band.getModel());
                break;
            case 7:
                summaryBand = band;
                report.setSummary((JRBand) band.getModel());
                break;
            case 10:
                lastPageFooterBand = band;
                report.setLastPageFooter((JRBand) band.getModel());
                break;
            case 11:
                noDataBand = band;
                report.setNoData((JRBand) band.getModel());
                break;
            default:
                // Any code outside the ten used in createChildren is rejected, including 8 and 9.
                throw new IllegalArgumentException("Invalid band type: " + band.getBandType());
        }
        // Rebuilds the list from the fields, then notifies listeners once.
        updateChildren();
        fireChildrenChanged();
    }

    /**
     * Mirror of insertChild: it detaches the band, clears the matching field and report band, and
     * removes the wrapper from the current child list. It does not rebuild the list.
     */
    public void removeChild(PasteableModel child) {
        JasperDesign report = (JasperDesign) getModel();
        BandPart band = (BandPart) child;
        // The cast picks the overload of setParent that takes a PasteableModel.
        band.setParent((PasteableModel) null);
        switch (band.getBandType()) {
            case 0:
                backgroundBand = null;
                report.setBackground(null);
                break;
            case 1:
                titleBand = null;
                report.setTitle(null);
                break;
            case 2:
                pageHeaderBand = null;
                report.setPageHeader(null);
                break;
            case 3:
                columnHeaderBand = null;
                report.setColumnHeader(null);
                break;
            case 4:
                detailBand = null;
                report.setDetail(null);
                break;
            case 5:
                columnFooterBand = null;
                report.setColumnFooter(null);
                break;
            case 6:
                pageFooterBand = null;
                report.setPageFooter(null);
                break;
            case 7:
                summaryBand = null;
                report.setSummary(null);
                break;
            case 10:
                lastPageFooterBand = null;
                report.setLastPageFooter(null);
                break;
            case 11:
                noDataBand = null;
                report.setNoData(null);
                break;
            default:
                throw new IllegalArgumentException("Invalid band type: " + band.getBandType());
        }
        // Removes the given wrapper from the existing list; the field for its type was already
        // cleared above, whichever wrapper that field held.
        getChildren().remove(child);
        fireChildrenChanged();
    }

    /**
     * Reports whether the wrapper field for a band code is set; it throws for unknown codes just
     * as insertChild does, so for example hasBand(8) throws instead of returning false.
     */
    public boolean hasBand(int bandType) {
        boolean exists;
        switch (bandType) {
            case 0:
                exists = backgroundBand != null;
                break;
            case 1:
                exists = titleBand != null;
                break;
            case 2:
                exists = pageHeaderBand != null;
                break;
            case 3:
                exists = columnHeaderBand != null;
                break;
            case 4:
                exists = detailBand != null;
                break;
            case 5:
                exists = columnFooterBand != null;
                break;
            case 6:
                exists = pageFooterBand != null;
                break;
            case 7:
                exists = summaryBand != null;
                break;
            case 10:
                exists = lastPageFooterBand != null;
                break;
            case 11:
                exists = noDataBand != null;
                break;
            default:
                throw new IllegalArgumentException("Invalid band type: " + bandType);
        }
        return exists;
    }

    /**
     * Builds a new list in print order: title, page header, column header, group headers, detail,
     * group footers, column footer, page footer, last page footer, summary, background, no data.
     * It differs from collectChildren, which leaves out group bands and the non-band sections.
     */
    public List getOrderedBands() {
        List ordered = new ArrayList();
        if (titleBand != null) {
            ordered.add(titleBand);
        }
        if (pageHeaderBand != null) {
            ordered.add(pageHeaderBand);
        }
        if (columnHeaderBand != null) {
            ordered.add(columnHeaderBand);
        }
        // Whatever the groups add is placed after the column header and before the detail band, so
        // group headers appear above the detail.
        getGroups().addHeaderBands(ordered);
        if (detailBand != null) {
            ordered.add(detailBand);
        }
        // Group footers come right after detail, before the column footer.
        getGroups().addFooterBands(ordered);
        if (columnFooterBand != null) {
            ordered.add(columnFooterBand);
        }
        if (pageFooterBand != null) {
            ordered.add(pageFooterBand);
        }
        if (lastPageFooterBand != null) {
            ordered.add(lastPageFooterBand);
        }
        if (summaryBand != null) {
            ordered.add(summaryBand);
        }
        if (backgroundBand != null) {
            ordered.add(backgroundBand);
        }
        if (noDataBand != null) {
            ordered.add(noDataBand);
        }
        return ordered;
    }

    public ContainerElement getPageSetupSection() {
        return pageSetupSection;
    }

    public ContainerModel2 getStyleSection() {
        return styleSection;
    }

    public FontsFolder getFontSection() {
        return fontSection;
    }

    public ElementGroup getMainSection() {
        return mainSection;
    }

    /**
     * Visits the group bands first and then the report bands; the page setup, style, font and main
     * sections are not visited by this visitor. This is the walk used by the naming pass in the
     * constructor.
     */
    public void accept(ElementVisitor v) {
        getGroups().accept(v);
        if (titleBand != null) {
            titleBand.accept(v);
        }
        if (pageHeaderBand != null) {
            pageHeaderBand.accept(v);
        }
        if (columnHeaderBand != null) {
            columnHeaderBand.accept(v);
        }
        if (detailBand != null) {
            detailBand.accept(v);
        }
        if (columnFooterBand != null) {
            columnFooterBand.accept(v);
        }
        if (pageFooterBand != null) {
            pageFooterBand.accept(v);
        }
        if (lastPageFooterBand != null) {
            lastPageFooterBand.accept(v);
        }
        if (summaryBand != null) {
            summaryBand.accept(v);
        }
        if (backgroundBand != null) {
            backgroundBand.accept(v);
        }
        if (noDataBand != null) {
            noDataBand.accept(v);
        }
    }

    public boolean isPreviewable() {
        return false;
    }

    public BandPart getBackgroundBand() {
        return backgroundBand;
    }

    public BandPart getTitleBand() {
        return titleBand;
    }

    public BandPart getPageHeaderBand() {
        return pageHeaderBand;
    }

    public BandPart getColumnHeaderBand() {
        return columnHeaderBand;
    }

    public BandPart getDetailBand() {
        return detailBand;
    }

    public BandPart getColumnFooterBand() {
        return columnFooterBand;
    }

    public BandPart getPageFooterBand() {
        return pageFooterBand;
    }

    public BandPart getLastPageFooterBand() {
        return lastPageFooterBand;
    }

    public BandPart getSummaryBand() {
        return summaryBand;
    }

    public BandPart getNoDataBand() {
        return noDataBand;
    }

    /**
     * Static, so the array is built once, on the first call from any instance, and then shared by
     * every instance; descriptors that depend on an instance, such as the units names, come from
     * whichever instance built it.
     */
    private static IPropertyDescriptor[] propertyDescriptors;

    public IPropertyDescriptor[] getPropertyDescriptors() {
        if (propertyDescriptors == null) {
            propertyDescriptors = createPropertyDescriptors();
        }
        return propertyDescriptors;
    }

    /**
     * Adds the report-level descriptors before calling the superclass, so the superclass's
     * descriptors come after these in the list. Each id used here must have a matching branch in
     * getPropertyValue and setPropertyValue.
     */
    public void populatePropertyDescriptors(List descriptors) {
        PropertyDescriptor name = new TextPropertyDescriptor("name", "Report Name");
        name.setDescription("Name of the report");
        name.setCategory(reportCategory);
        // The report name goes through a ClassNameValidator; the meaning of its two true flags is
        // not set out here.
        name.setValidator(new ClassNameValidator(true, true));
        descriptors.add(name);
        IntegerPropertyDescriptor columnCount = new IntegerPropertyDescriptor(columnCountProperty, "Column Count");
        columnCount.setDescription("Number of columns on the report");
        columnCount.setCategory(columnsCategory);
        // Rejects column counts below 1, which matches the column count check in validate.
        columnCount.getIntegerValidator().setMinimum(new Integer(1));
        descriptors.add(columnCount);
        // Combo values are Integer indexes into the label array; getPropertyValue and
        // setPropertyValue convert between an index and the report's 1-based byte code.
        PropertyDescriptor printOrder = new ComboBoxPropertyDescriptor(printOrderProperty, "Print Order", printOrderLabels);
        printOrder.setDescription("Columns filling order");
        printOrder.setLabelProvider(new ArrayLabelProvider(printOrderLabels));
        printOrder.setCategory(columnsCategory);
        descriptors.add(printOrder);
        // PageSizes.getNames() is called once for the combo and again for the label provider; the
        // two name arrays are expected to line up index by index.
        PropertyDescriptor pageSize = new ComboBoxPropertyDescriptor(pageSizeProperty, "Page Size", PageSizes.getNames());
        pageSize.setDescription("Allows to specify the page width and height using a predefined paper size");
        pageSize.setLabelProvider(new ArrayLabelProvider(PageSizes.getNames()));
        pageSize.setCategory(pageCategory);
        descriptors.add(pageSize);
        // Length descriptors exchange text in the current units, parsed by unitIndexOf and
        // formatted by unitNameOf.
        PropertyDescriptor pageWidth = new UnitTextPropertyDescriptor(pageWidthProperty, "Page Width", new Integer(0));
        pageWidth.setDescription("Page width");
        pageWidth.setCategory(pageCategory);
        descriptors.add(pageWidth);
        PropertyDescriptor pageHeight = new UnitTextPropertyDescriptor(pageHeightProperty, "Page Height", new Integer(0));
        pageHeight.setDescription("Page height");
        pageHeight.setCategory(pageCategory);
        descriptors.add(pageHeight);
        PropertyDescriptor pageOrientation = new ComboBoxPropertyDescriptor(orientationProperty, "Orientation", orientationLabels);
        pageOrientation.setDescription("Page printing orientation");
        pageOrientation.setLabelProvider(new ArrayLabelProvider(orientationLabels));
        pageOrientation.setCategory(pageCategory);
        descriptors.add(pageOrientation);
        PropertyDescriptor whenNoData = new ComboBoxPropertyDescriptor(whenNoDataTypeProperty, "When No Data Print", whenNoDataLabels);
        whenNoData.setDescription("Allows to customize the behavior of the reporting engine when there are now rows in the data source");
        whenNoData.setLabelProvider(new ArrayLabelProvider(whenNoDataLabels));
        whenNoData.setCategory(reportCategory);
        descriptors.add(whenNoData);
        PropertyDescriptor columnWidth = new UnitTextPropertyDescriptor(columnWidthProperty, "Column Width", new Integer(0));
        columnWidth.setDescription("Column width");
        columnWidth.setCategory(columnsCategory);
        descriptors.add(columnWidth);
        PropertyDescriptor columnSpacing = new UnitTextPropertyDescriptor(columnSpacingProperty, "Column Spacing", new Integer(0));
        columnSpacing.setDescription("Space between columns");
        columnSpacing.setCategory(columnsCategory);
        descriptors.add(columnSpacing);
        PropertyDescriptor leftMargin = new UnitTextPropertyDescriptor(leftMarginProperty, "Left Margin", new Integer(0));
        leftMargin.setDescription("Left margin");
        leftMargin.setCategory(pageCategory);
        descriptors.add(leftMargin);
        PropertyDescriptor rightMargin = new UnitTextPropertyDescriptor(rightMarginProperty, "Right Margin", new Integer(0));
        rightMargin.setDescription("Right margin");
        rightMargin.setCategory(pageCategory);
        descriptors.add(rightMargin);
        PropertyDescriptor topMargin = new UnitTextPropertyDescriptor(topMarginProperty, "Top Margin", new Integer(0));
        topMargin.setDescription("Top margin");
        topMargin.setCategory(pageCategory);
        descriptors.add(topMargin);
        PropertyDescriptor bottomMargin = new UnitTextPropertyDescriptor(bottomMarginProperty, "Bottom Margin", new Integer(0));
        bottomMargin.setDescription("Bottom margin");
        bottomMargin.setCategory(pageCategory);
        descriptors.add(bottomMargin);
        // Boolean descriptors exchange Integer values, converted by PropertyValueConverter in both
        // directions.
        PropertyDescriptor titleNewPage = new BooleanPropertyDescriptor2(titleNewPageProperty, "Title New Page");
        titleNewPage.setDescription("Flag used to specify if the title section should be printed on a separate initial page");
        titleNewPage.setCategory(reportCategory);
        descriptors.add(titleNewPage);
        PropertyDescriptor summaryNewPage = new BooleanPropertyDescriptor2(summaryNewPageProperty, "Summary New Page");
        summaryNewPage.setDescription("Flag used to specify if the summary section should be printed on a separate last page");
        summaryNewPage.setCategory(reportCategory);
        descriptors.add(summaryNewPage);
        PropertyDescriptor defaultFont = new ReportFontDescriptor(defaultFontProperty, "Default Font");
        defaultFont.setDescription("The default font used for text elements not having an explicit reference to a report font");
        defaultFont.setCategory(reportCategory);
        descriptors.add(defaultFont);
        PropertyDescriptor defaultStyle = new ReportStyleDescriptor(defaultStyleProperty, "Default Style");
        defaultStyle.setDescription("The default style used for elements not having an explicit reference to a report style");
        defaultStyle.setCategory(reportCategory);
        descriptors.add(defaultStyle);
        // The units combo exchanges an index into the preferences' unit list; getUnitsIndex and
        // setUnitsIndex convert it.
        PropertyDescriptor units = new ComboBoxPropertyDescriptor(unitsSettingProperty, "Units", unitsManager.getUnitNames());
        units.setDescription("Designer specific setting allowing to change working units.");
        units.setLabelProvider(new ArrayLabelProvider(unitsManager.getUnitNames()));
        units.setCategory(reportCategory);
        descriptors.add(units);
        // The locale combo exchanges display strings rather than indexes; "Default" at index 0
        // stands for no stored locale.
        PropertyDescriptor reportLocale = new ComboPropertyDescriptor(localeProperty, "Default Locale", localeNames);
        reportLocale.setDescription("Designer specific locale setting used for report preview and export.");
        reportLocale.setCategory(i18nCategory);
        reportLocale.setValidator(new ClassNameValidator(false));
        descriptors.add(reportLocale);
        PropertyDescriptor imports = new ImportsPropertyDescriptor(importsProperty, "Imports");
        imports.setDescription("Import declarations that allow to eliminate the need" +
                    " for use of full class names in the report expressions.");
        imports.setCategory(reportCategory);
        descriptors.add(imports);
        PropertyDescriptor floatColumnFooter = new BooleanPropertyDescriptor2(floatColumnFooterProperty, "Float Column Footer");
        floatColumnFooter.setDescription("Flag that indicates whether the column footer is printed at the bottom of the column" +
                " or follows the last detail or group footer.");
        floatColumnFooter.setCategory(columnsCategory);
        descriptors.add(floatColumnFooter);
        // Also exchanges strings, offering the two entries of supportedLanguages.
        PropertyDescriptor language = new ComboPropertyDescriptor(languageProperty, "Language", supportedLanguages);
        language.setDescription("Specifies the language used for the report expressions");
        language.setCategory(reportCategory);
        language.setValidator(new ClassNameValidator(false));
        descriptors.add(language);
        PropertyDescriptor ignorePagination = new BooleanPropertyDescriptor2(ignorePaginationProperty, "Ignore Pagination");
        ignorePagination.setDescription("Flag that indicates whether the pagination should be ignored and one long page should be generated.");
        ignorePagination.setCategory(reportCategory);
        descriptors.add(ignorePagination);
        PropertyDescriptor formatFactoryClass = new TextPropertyDescriptor(formatFactoryClassProperty, "Format Factory Class");
        formatFactoryClass.setDescription("Specifies the name of the class implementing the " +
                "net.sf.jasperreports.engine.util.FormatFactory interface.");
        formatFactoryClass.setCategory(reportCategory);
        formatFactoryClass.setValidator(new ClassNameValidator(false));
        descriptors.add(formatFactoryClass);
        // Called last so the superclass's descriptors follow the report's own.
        super.populatePropertyDescriptors(descriptors);
    }

    /**
     * Category names group the descriptors in the property sheet.
     */
    public static final String reportCategory = "Report";

    public static final String pageCategory = "Report Page";

    public static final String columnsCategory = "Report Columns";

    public static final String i18nCategory = "Report I18N";

    /**
     * Ids for the property sheet and for change events; getPropertyValue and setPropertyValue
     * dispatch on these exact values.
     */
    public static final String columnCountProperty = "report.columnCount";

    public static final String printOrderProperty = "report.printOrder";

    /**
     * Index 0 matches print order byte 1 and index 1 matches byte 2, through the minus-one and
     * plus-one in the value methods.
     */
    public static final String[] printOrderLabels = new String[] {
        "Vertical", "Horizontal"
    };

    public static final String pageSizeProperty = "report.pageSize";

    public static final String pageWidthProperty = "report.pageWidth";

    public static final String pageHeightProperty = "report.pageHeight";

    public static final String orientationProperty = "report.orientation";

    /**
     * Orientation byte 1 maps to index 0, "Portrait"; page size matching and getOrientedWidth also
     * treat 1 as the orientation whose stored width and height need no swap.
     */
    public static final String[] orientationLabels = new String[] {
        "Portrait", "Landscape"
    };

    public static final String  whenNoDataTypeProperty = "report.whenNoDataType";

    /**
     * Four labels for when-no-data bytes 1 to 4, in that order.
     */
    public static final String[] whenNoDataLabels = new String[] {
        "No Pages", "Blank Page", "All Sections No Detail", "No Data Section"
    };

    public static final String columnWidthProperty = "report.columnWidth";

    public static final String columnSpacingProperty = "report.columnSpacing";

    public static final String leftMarginProperty = "report.leftMargin";

    public static final String rightMarginProperty = "report.rightMargin";

    public static final String topMarginProperty = "report.topMargin";

    public static final String bottomMarginProperty = "report.bottomMargin";

    public static final String titleNewPageProperty = "report.isTitleNewPage";

    public static final String summaryNewPageProperty = "report.isSummaryNewPage";

    public static final String defaultFontProperty = "report.defaultFont";

    public static final String defaultStyleProperty = "report.defaultStyle";

    public static final String fontProperty = "report.font";

    public static final String styleProperty = "report.style";

    /**
     * Event and descriptor id for the units choice; the units name itself is saved under
     * unitsProperty.
     */
    public static final String unitsSettingProperty = "report.units";

    /**
     * Fired only by setPageSettings, with a null old value.
     */
    public static final String pageSettingsProperty = "report.pageSettings";

    /**
     * Event and descriptor id for the locale; the value is saved under localeSettingKey.
     */
    public static final String localeProperty = "report.locale";

    public static final String importsProperty = "report.imports";

    public static final String floatColumnFooterProperty = "report.isFloatColumnFooter";

    public static final String languageProperty = "report.language";

    public static final String javaLanguage = "java";

    public static final String groovyLanguage = "groovy";

    /**
     * Java comes first because index 0 is the fallback shown, and validated, when the report has
     * no language set.
     */
    public static final String[] supportedLanguages = new String[] {javaLanguage, groovyLanguage};

    /**
     * Unlike the ids above, these two have no "report." prefix; they are still unique within this
     * dispatch.
     */
    public static final String ignorePaginationProperty = "ignorePagination";

    public static final String formatFactoryClassProperty = "formatFactoryClass";

    public String getCategoryName() {
        return reportCategory;
    }

    public String getI18nCategory() {
        return i18nCategory;
    }

    /**
     * Converts each report setting into the form its descriptor edits: display strings for text,
     * Integer indexes for combos and booleans, and unit-formatted strings for lengths. Ids it does
     * not know go to the superclass.
     */
    public Object getPropertyValue(Object propertyId) {
        if ("name".equals(propertyId)) {
            return PropertyValueConverter.toDisplayString(getName4());
        } else if (columnCountProperty.equals(propertyId)) {
            return PropertyValueConverter.intToString(getColumnCount2());
        } else if (printOrderProperty.equals(propertyId)) {
            // Print order is stored 1-based and shown as a 0-based index, so byte 2 is shown as 1,
            // "Horizontal".
            return new Integer(getPrintOrder2() - 1);
        } else if (pageSizeProperty.equals(propertyId)) {
            // PageSizes is searched with dimensions in orientation-1 order, so a landscape page
            // that stores width 800 and height 600 is looked up as 600 by 800.
            return new Integer(getOrientation() == 1
                    ? PageSizes.indexOf(getPageWidth2(), getPageHeight2())
                    : PageSizes.indexOf(getPageHeight2(), getPageWidth2()));
        } else if (pageWidthProperty.equals(propertyId)) {
            // Shown in the current units, so switching units changes the displayed text but not
            // the stored integer.
            return unitNameOf(getPageWidth2());
        } else if (pageHeightProperty.equals(propertyId)) {
            return unitNameOf(getPageHeight2());
        } else if (orientationProperty.equals(propertyId)) {
            return new Integer(getOrientation() - 1);
        } else if (whenNoDataTypeProperty.equals(propertyId)) {
            return new Integer(getWhenNoDataType2() - 1);
        } else if (columnWidthProperty.equals(propertyId)) {
            return unitNameOf(getColumnWidth2());
        } else if (columnSpacingProperty.equals(propertyId)) {
            return unitNameOf(getColumnSpacing2());
        } else if (leftMarginProperty.equals(propertyId)) {
            return unitNameOf(getLeftMargin2());
        } else if (rightMarginProperty.equals(propertyId)) {
            return unitNameOf(getRightMargin2());
        } else if (topMarginProperty.equals(propertyId)) {
            return unitNameOf(getTopMargin2());
        } else if (bottomMarginProperty.equals(propertyId)) {
            return unitNameOf(getBottomMargin2());
        } else if (titleNewPageProperty.equals(propertyId)) {
            // Booleans are converted to the Integer form the boolean descriptors use.
            return PropertyValueConverter.booleanToInteger(isTitleNewPage2());
        } else if (summaryNewPageProperty.equals(propertyId)) {
            return PropertyValueConverter.booleanToInteger(isSummaryNewPage2());
        } else if (defaultFontProperty.equals(propertyId)) {
            return getDefaultFont2();
        } else if (defaultStyleProperty.equals(propertyId)) {
            return getDefaultStyle2();
        } else if (unitsSettingProperty.equals(propertyId)) {
            // The units index comes from the preferences' list, not from the report.
            return new Integer(getUnitsIndex());
        } else if (localeProperty.equals(propertyId)) {
            String localeName = getLocaleName();
            // With no stored locale this shows localeNames[0], "Default", which setLocaleName
            // turns back into removal when it is saved.
            return PropertyValueConverter.toDisplayString(localeName == null ? localeNames[0] : localeName);
        } else if (importsProperty.equals(propertyId)) {
            return getImports2();
        } else if (floatColumnFooterProperty.equals(propertyId)) {
            return PropertyValueConverter.booleanToInteger(isFloatColumnFooter2());
        } else if (languageProperty.equals(propertyId)) {
            String language = getLanguage2();
            // With no language set this shows "java", the first supported language.
            return PropertyValueConverter.toDisplayString(language == null ? supportedLanguages[0] : language);
        } else if (ignorePaginationProperty.equals(propertyId)) {
            return PropertyValueConverter.booleanToInteger(isIgnorePagination2());
        } else if (formatFactoryClassProperty.equals(propertyId)) {
            return PropertyValueConverter.toDisplayString(getFormatFactoryClass2());
        } else {
            // Any id not handled here is answered by the superclass.
            return super.getPropertyValue(propertyId);
        }
    }

    /**
     * Inverse of getPropertyValue. The casts assume the value type each descriptor produces, so a
     * mismatched type throws ClassCastException; an unparseable length throws
     * DesignRuntimeException from unitIndexOf.
     */
    public void setPropertyValue(Object propertyId, Object value) {
        if ("name".equals(propertyId)) {
            setName4(PropertyValueConverter.fromDisplayString((String) value));
        } else if (columnCountProperty.equals(propertyId)) {
            setColumnCount2(PropertyValueConverter.stringToInt((String) value));
        } else if (printOrderProperty.equals(propertyId)) {
            // Adds one to turn the combo index back into the 1-based byte, so index 0 becomes
            // print order 1.
            setPrintOrder2((byte) (((Integer) value).intValue() + 1));
        } else if (pageSizeProperty.equals(propertyId)) {
            // Resolves the index to a PageSize; setPageSize ignores the custom entry, so picking
            // it leaves width and height as they are.
            setPageSize(PageSizes.get(((Integer) value).intValue()));
        } else if (pageWidthProperty.equals(propertyId)) {
            // Parses the text in the current units; setPageWidth2 then adjusts a single column's
            // width.
            setPageWidth2(unitIndexOf((String) value));
        } else if (pageHeightProperty.equals(propertyId)) {
            setPageHeight2(unitIndexOf((String) value));
        } else if (orientationProperty.equals(propertyId)) {
            // Goes through setOrientation, so changing orientation also swaps width and height.
            setOrientation((byte) (((Integer) value).intValue() + 1));
        } else if (whenNoDataTypeProperty.equals(propertyId)) {
            setWhenNoDataType2((byte) (((Integer) value).intValue() + 1));
        } else if (columnWidthProperty.equals(propertyId)) {
            setColumnWidth2(unitIndexOf((String) value));
        } else if (columnSpacingProperty.equals(propertyId)) {
            setColumnSpacing2(unitIndexOf((String) value));
        } else if (leftMarginProperty.equals(propertyId)) {
            setLeftMargin2(unitIndexOf((String) value));
        } else if (rightMarginProperty.equals(propertyId)) {
            setRightMargin2(unitIndexOf((String) value));
        } else if (topMarginProperty.equals(propertyId)) {
            setTopMargin2(unitIndexOf((String) value));
        } else if (bottomMarginProperty.equals(propertyId)) {
            setBottomMargin2(unitIndexOf((String) value));
        } else if (titleNewPageProperty.equals(propertyId)) {
            setTitleNewPage2(PropertyValueConverter.integerToBoolean((Integer) value));
        } else if (summaryNewPageProperty.equals(propertyId)) {
            setSummaryNewPage2(PropertyValueConverter.integerToBoolean((Integer) value));
        } else if (defaultFontProperty.equals(propertyId)) {
            setDefaultFont2((JRDesignReportFont) value);
        } else if (defaultStyleProperty.equals(propertyId)) {
            setDefaultStyle2((JRDesignStyle) value);
        } else if (unitsSettingProperty.equals(propertyId)) {
            // An index that getUnitsAt cannot resolve leaves the units unchanged.
            setUnitsIndex(((Integer) value).intValue());
        } else if (localeProperty.equals(propertyId)) {
            // The display string is turned back into a stored value before setLocaleName applies
            // its "Default" and blank rules.
            setLocaleName(PropertyValueConverter.fromDisplayString((String) value));
        } else if (importsProperty.equals(propertyId)) {
            // The array goes to setImports, which sorts it in place.
            setImports((String[]) value);
        } else if (floatColumnFooterProperty.equals(propertyId)) {
            setFloatColumnFooter2(PropertyValueConverter.integerToBoolean((Integer) value));
        } else if (languageProperty.equals(propertyId)) {
            setLanguage2(PropertyValueConverter.fromDisplayString((String) value));
        } else if (ignorePaginationProperty.equals(propertyId)) {
            setIgnorePagination2(PropertyValueConverter.integerToBoolean((Integer) value));
        } else if (formatFactoryClassProperty.equals(propertyId)) {
            setFormatFactoryClass2(PropertyValueConverter.fromDisplayString((String) value));
        } else {
            // Unknown ids are passed to the superclass.
            super.setPropertyValue(propertyId, value);
        }
    }

    /**
     * Resetting the locale removes the stored name, so the report falls back to the JVM default
     * locale; every other reset is left to the superclass.
     */
    public void resetPropertyValue(Object propertyId) {
        if (localeProperty.equals(propertyId)) {
            setLocaleName((String) null);
        } else {
            super.resetPropertyValue(propertyId);
        }
    }

    /**
     * A null name is stored as defaultReportName, but the event still reports the null that was
     * passed in.
     */
    public void setName4(String name) {
        String oldName = getName4();
        ((JasperDesign) getModel()).setName(name == null ? defaultReportName : name);
        listeners.firePropertyChange("name", oldName, name);
    }

    public String getName4() {
        return ((JRReport) getModel()).getName();
    }

    /**
     * Returns the category label, not the report's name; the report's name is read through
     * getName4.
     */
    public String getName2() {
        return reportCategory;
    }

    public void setColumnCount2(int columnCount) {
        int oldColumnCount = getColumnCount2();
        ((JasperDesign) getModel()).setColumnCount(columnCount);
        listeners.firePropertyChange(columnCountProperty, oldColumnCount, columnCount);
    }

    public int getColumnCount2() {
        return ((JRReport) getModel()).getColumnCount();
    }

    public void setPrintOrder2(byte printOrder) {
        byte oldPrintOrder = getPrintOrder2();
        ((JasperDesign) getModel()).setPrintOrder(printOrder);
        listeners.firePropertyChange(printOrderProperty, oldPrintOrder, printOrder);
    }

    public byte getPrintOrder2() {
        return ((JRReport) getModel()).getPrintOrder();
    }

    /**
     * Writes the preset's dimensions in the current orientation: with orientation 1 a 600 by 800
     * preset stays 600 wide, and otherwise it becomes 800 wide by 600 high. Choosing the custom
     * entry changes nothing and fires no event.
     */
    public void setPageSize(PageSize pageSize) {
        if (pageSize != PageSizes.getCustom()) {
            if (getOrientation() == 1) {
                ((JasperDesign) getModel()).setPageWidth(pageSize.getWidth());
                ((JasperDesign) getModel()).setPageHeight(pageSize.getHeight());
            } else {
                ((JasperDesign) getModel()).setPageWidth(pageSize.getHeight());
                ((JasperDesign) getModel()).setPageHeight(pageSize.getWidth());
            }
            // Single-column reports get their column width recomputed from the new page width and
            // margins.
            updateColumnWidth();
            // The old value is null because the previous size is not tracked as a PageSize.
            listeners.firePropertyChange(pageSizeProperty, null, pageSize);
        }
    }

    /**
     * Page width feeds the single-column width, so it is recomputed before the event goes out.
     */
    public void setPageWidth2(int pageWidth) {
        int oldPageWidth = getPageWidth2();
        ((JasperDesign) getModel()).setPageWidth(pageWidth);
        updateColumnWidth();
        listeners.firePropertyChange(pageWidthProperty, oldPageWidth, pageWidth);
    }

    public int getPageWidth2() {
        return ((JRReport) getModel()).getPageWidth();
    }

    /**
     * Width in orientation-1 terms: a page stored as 800 wide and 600 high with orientation 2
     * gives 600.
     */
    public int getOrientedWidth() {
        return getOrientation() == 1
                ? getPageWidth2()
                : getPageHeight2();
    }

    /**
     * Unlike a width change, this does not call updateColumnWidth, because column width depends
     * only on horizontal measures.
     */
    public void setPageHeight2(int pageHeight) {
        int oldPageHeight = getPageHeight2();
        ((JasperDesign) getModel()).setPageHeight(pageHeight);
        listeners.firePropertyChange(pageHeightProperty, oldPageHeight, pageHeight);
    }

    public int getPageHeight2() {
        return ((JRReport) getModel()).getPageHeight();
    }

    /**
     * Height in orientation-1 terms, taken from the stored width when the orientation is not 1.
     */
    public int getOrientedHeight() {
        return getOrientation() == 1
                ? getPageHeight2()
                : getPageWidth2();
    }

    /**
     * Setting the same orientation again does nothing and fires no event.
     */
    public void setOrientation(byte orientation) {
        byte oldOrientation = getOrientation();
        if (orientation != oldOrientation) {
            JasperDesign report = (JasperDesign) getModel();
            report.setOrientation(orientation);
            // Swaps stored width and height so the page turns: 600 by 800 becomes 800 by 600.
            int tmp = report.getPageWidth();
            report.setPageWidth(report.getPageHeight());
            report.setPageHeight(tmp);
            // The width changed with the swap, so a single column is resized to fit.
            updateColumnWidth();
            listeners.firePropertyChange(orientationProperty, oldOrientation, orientation);
        }
    }

    public byte getOrientation() {
        return ((JRReport) getModel()).getOrientation();
    }

    public void setWhenNoDataType2(byte whenNoDataType) {
        byte oldWhenNoDataType = getWhenNoDataType2();
        ((JasperDesign) getModel()).setWhenNoDataType(whenNoDataType);
        listeners.firePropertyChange(whenNoDataTypeProperty, oldWhenNoDataType, whenNoDataType);
    }

    public byte getWhenNoDataType2() {
        return ((JRReport) getModel()).getWhenNoDataType();
    }

    public void setColumnWidth2(int columnWidth) {
        int oldColumnWidth = getColumnWidth2();
        ((JasperDesign) getModel()).setColumnWidth(columnWidth);
        listeners.firePropertyChange(columnWidthProperty, oldColumnWidth, columnWidth);
    }

    public int getColumnWidth2() {
        return ((JRReport) getModel()).getColumnWidth();
    }

    public void setColumnSpacing2(int columnSpacing) {
        int oldColumnSpacing = getColumnSpacing2();
        ((JasperDesign) getModel()).setColumnSpacing(columnSpacing);
        listeners.firePropertyChange(columnSpacingProperty, oldColumnSpacing, columnSpacing);
    }

    public int getColumnSpacing2() {
        return ((JRReport) getModel()).getColumnSpacing();
    }

    /**
     * Left and right margins narrow the printable width, so both setters recompute a single
     * column's width.
     */
    public void setLeftMargin2(int leftMargin) {
        int oldLeftMargin = getLeftMargin2();
        ((JasperDesign) getModel()).setLeftMargin(leftMargin);
        updateColumnWidth();
        listeners.firePropertyChange(leftMarginProperty, oldLeftMargin, leftMargin);
    }

    public int getLeftMargin2() {
        return ((JRReport) getModel()).getLeftMargin();
    }

    public void setRightMargin2(int rightMargin) {
        int oldRightMargin = getRightMargin2();
        ((JasperDesign) getModel()).setRightMargin(rightMargin);
        updateColumnWidth();
        listeners.firePropertyChange(rightMarginProperty, oldRightMargin, rightMargin);
    }

    public int getRightMargin2() {
        return ((JRReport) getModel()).getRightMargin();
    }

    /**
     * Top and bottom margins do not affect column width, so no recompute happens here.
     */
    public void setTopMargin2(int topMargin) {
        int oldTopMargin = getTopMargin2();
        ((JasperDesign) getModel()).setTopMargin(topMargin);
        listeners.firePropertyChange(topMarginProperty, oldTopMargin, topMargin);
    }

    public int getTopMargin2() {
        return ((JRReport) getModel()).getTopMargin();
    }

    public void setBottomMargin2(int bottomMargin) {
        int oldBottomMargin = getBottomMargin2();
        ((JasperDesign) getModel()).setBottomMargin(bottomMargin);
        listeners.firePropertyChange(bottomMarginProperty, oldBottomMargin, bottomMargin);
    }

    public int getBottomMargin2() {
        return ((JRReport) getModel()).getBottomMargin();
    }

    public void setTitleNewPage2(boolean titleNewPage) {
        boolean oldValue = isTitleNewPage2();
        ((JasperDesign) getModel()).setTitleNewPage(titleNewPage);
        listeners.firePropertyChange(titleNewPageProperty, oldValue, titleNewPage);
    }

    public boolean isTitleNewPage2() {
        return ((JRReport) getModel()).isTitleNewPage();
    }

    public void setSummaryNewPage2(boolean summaryNewPage) {
        boolean oldValue = isSummaryNewPage2();
        ((JasperDesign) getModel()).setSummaryNewPage(summaryNewPage);
        listeners.firePropertyChange(summaryNewPageProperty, oldValue, summaryNewPage);
    }

    public boolean isSummaryNewPage2() {
        return ((JRReport) getModel()).isSummaryNewPage();
    }

    /**
     * Updates the report's default font and the font folder's marker together, so the two stay in
     * step.
     */
    public void setDefaultFont2(JRDesignReportFont defaultFont) {
        JRReportFont oldDefaultFont = getDefaultFont2();
        ((JasperDesign) getModel()).setDefaultFont(defaultFont);
        fontSection.setDefaultFont(defaultFont);
        listeners.firePropertyChange(defaultFontProperty, oldDefaultFont, defaultFont);
    }

    public JRReportFont getDefaultFont2() {
        return ((JRReport) getModel()).getDefaultFont();
    }

    /**
     * Fires a general font notification; the old and new values, false and true, are always
     * different.
     */
    public void fireFontChanged() {
        listeners.firePropertyChange(fontProperty, false, true);
    }

    /**
     * Updates the report's default style and the style section's marker together.
     */
    public void setDefaultStyle2(JRDesignStyle defaultStyle) {
        JRStyle oldDefaultStyle = getDefaultStyle2();
        ((JasperDesign) getModel()).setDefaultStyle(defaultStyle);
        styleSection.setDefaultStyle(defaultStyle);
        listeners.firePropertyChange(defaultStyleProperty, oldDefaultStyle, defaultStyle);
    }

    public JRStyle getDefaultStyle2() {
        return ((JRReport) getModel()).getDefaultStyle();
    }

    public void fireStyleChanged() {
        listeners.firePropertyChange(styleProperty, false, true);
    }

    /**
     * Position of the current units in the preferences' list, used as the combo index.
     */
    public int getUnitsIndex() {
        return unitsManager.indexOfUnits(units);
    }

    /**
     * A null result from getUnitsAt is ignored, so the current units stay.
     */
    public void setUnitsIndex(int unitsIndex) {
        ElementInfo units = unitsManager.getUnitsAt(unitsIndex);
        if (units != null) {
            setUnits(units);
        }
    }

    /**
     * Replaces the report's imports: every cached import is removed, then each new one is added,
     * and the caller's array is sorted in place and kept as the new cache.
     */
    public void setImports(String[] newImports) {
        // Reading first fills the cache from the report when it is empty, so the removals work on
        // the report's actual list.
        String[] oldImports = getImports2();
        JasperDesign report = (JasperDesign) getModel();
        // getImports2 never returns null, so this check always passes for cached values.
        if (oldImports != null) {
            for (int i = 0; i < oldImports.length; i++) {
                report.removeImport(oldImports[i]);
            }
        }
        if (newImports != null) {
            for (int i = 0; i < newImports.length; i++) {
                report.addImport(newImports[i]);
            }
            // Sorting happens after the adds, so the report gets the imports in the caller's order
            // while the cache and the event hold the sorted array.
            Arrays.sort(newImports);
            imports = newImports;
        } else {
            // A null argument clears the cache to an empty array, but the event still reports null
            // as the new value.
            imports = new String[0];
        }
        // The old value in the event is the previous cached array.
        listeners.firePropertyChange(importsProperty, oldImports, newImports);
    }

    /**
     * Fills the cache on first use from the report and sorts that array; a report without imports
     * gives an empty array, never null. Later changes made directly on the report are not seen
     * until setImports runs.
     */
    public String[] getImports2() {
        if (imports == null) {
            imports = ((JRReport) getModel()).getImports();
            if (imports != null) {
                Arrays.sort(imports);
            } else {
                imports = new String[0];
            }
        }
        return imports;
    }

    public void setFloatColumnFooter2(boolean floatColumnFooter) {
        boolean oldValue = isFloatColumnFooter2();
        ((JasperDesign) getModel()).setFloatColumnFooter(floatColumnFooter);
        listeners.firePropertyChange(floatColumnFooterProperty, oldValue, floatColumnFooter);
    }

    public boolean isFloatColumnFooter2() {
        return ((JRReport) getModel()).isFloatColumnFooter();
    }

    public String getLanguage2() {
        return ((JRReport) getModel()).getLanguage();
    }

    public void setLanguage2(String language) {
        String oldLanguage = getLanguage2();
        ((JasperDesign) getModel()).setLanguage(language);
        listeners.firePropertyChange(languageProperty, oldLanguage, language);
    }

    public String getFormatFactoryClass2() {
        return ((JRReport) getModel()).getFormatFactoryClass();
    }

    public void setFormatFactoryClass2(String formatFactoryClass) {
        String oldLanguage = getFormatFactoryClass2();
        ((JasperDesign) getModel()).setFormatFactoryClass(formatFactoryClass);
        listeners.firePropertyChange(formatFactoryClassProperty, oldLanguage, formatFactoryClass);
    }

    public void setIgnorePagination2(boolean checked) {
        boolean oldValue = isIgnorePagination2();
        ((JasperDesign) getModel()).setIgnorePagination(checked);
        listeners.firePropertyChange(ignorePaginationProperty, oldValue, checked);
    }

    public boolean isIgnorePagination2() {
        return ((JRReport) getModel()).isIgnorePagination();
    }

    /**
     * Name-uniqueness checks go to the section that holds that kind of item.
     */
    public boolean isUniqueStyleName(ReportStyle style, String name) {
        return styleSection.isUniqueName(style, name);
    }

    public boolean isUniqueFontName(ChartEditPart2 part, String name) {
        return fontSection.isUniqueName(part, name);
    }

    public boolean isUniqueElementName(SubDatasetElement element, String name) {
        return mainSection.isUniqueName(element, name);
    }

    public UniqueNameGenerator getEllipseNamePrefix() {
        return ellipsePrefix;
    }

    public UniqueNameGenerator getImageNamePrefix() {
        return imagePrefix;
    }

    public UniqueNameGenerator getLineNamePrefix() {
        return linePrefix;
    }

    public UniqueNameGenerator getRectangleNamePrefix() {
        return rectanglePrefix;
    }

    public UniqueNameGenerator getStaticTextNamePrefix() {
        return staticTextPrefix;
    }

    public UniqueNameGenerator getTextFieldNamePrefix() {
        return textFieldPrefix;
    }

    public UniqueNameGenerator getSubreportNamePrefix() {
        return subreportPrefix;
    }

    public UniqueNameGenerator getElementGroupNamePrefix() {
        return elementGroupPrefix;
    }

    public UniqueNameGenerator getChartNamePrefix() {
        return chartPrefix;
    }

    public UniqueNameGenerator getFrameNamePrefix() {
        return framePrefix;
    }

    public UniqueNameGenerator getCrosstabNamePrefix() {
        return crosstabPrefix;
    }

    public UniqueNameGenerator getBreakNamePrefix() {
        return breakPrefix;
    }

    /**
     * Adds one error per broken rule and then lets the superclass add its own. The height checks
     * add band heights to the top and bottom margins and compare the total with the page height,
     * treating a missing band as height 0.
     */
    public void validate(ProblemCollector problems) {
        // A missing or blank name is reported, and only a non-blank name is then checked for
        // invalid characters, so a blank name gives one error, not two.
        if (getName4() == null || getName4().trim().length() == 0) {
            problems.addError(this, "Report name is missing.");
        } else if (!NameUtils.isValidName(getName4())) {
            problems.addError(this, "Report name contains invalid characters.");
        }
        // The column count must be at least 1; the width check below multiplies by it and
        // subtracts one for the gaps.
        if (getColumnCount2() <= 0) {
            problems.addError(this, "Column count must be greater than zero.");
        }
        // Only negative lengths are reported here; zero passes these checks.
        if (getPageWidth2() < 0) {
            problems.addError(this, "Page width must be positive.");
        }
        if (getPageHeight2() < 0) {
            problems.addError(this, "Page height must be positive.");
        }
        if (getColumnWidth2() < 0) {
            problems.addError(this, "Column width must be positive.");
        }
        if (getColumnSpacing2() < 0) {
            problems.addError(this, "Column spacing must be positive.");
        }
        if (getLeftMargin2() < 0) {
            problems.addError(this, "Left margin must be positive.");
        }
        if (getRightMargin2() < 0) {
            problems.addError(this, "Right margin must be positive.");
        }
        if (getTopMargin2() < 0) {
            problems.addError(this, "Top margin must be positive.");
        }
        if (getBottomMargin2() < 0) {
            problems.addError(this, "Bottom margin must be positive.");
        }
        // The columns must fit across the page: with margins 20 and 20, two columns of 270 and one
        // gap of 10, the total is 20 + 540 + 10 + 20 = 590, which fits a 600-wide page.
        if (getLeftMargin2()
                + getColumnCount2() * getColumnWidth2()
                + (getColumnCount2() - 1) * getColumnSpacing2()
                + getRightMargin2() > getPageWidth2()) {
            problems.addError(this, "The columns and the margins do not fit the page width.");
        }
        // The background band, plus margins, must fit on one page by itself.
        if (getTopMargin2()
                + (getBackgroundBand() != null ? getBackgroundBand().getHeight() : 0)
                + getBottomMargin2() > getPageHeight2()) {
            problems.addError(this, "The background section and the margins do not fit the page height.");
        }
        // With title on a new page, the title needs to fit only with the margins; otherwise it
        // shares the first page with the page and column headers and footers.
        if (isTitleNewPage2()) {
            if (getTopMargin2()
                    + (getTitleBand() != null ? getTitleBand().getHeight() : 0)
                    + getBottomMargin2() > getPageHeight2()) {
                problems.addError(this, "The title section and the margins do not fit the page height.");
            }
        } else {
            // Checks the first page when the title shares it with the page and column headers and
            // footers.
            if (getTopMargin2()
                    + (getTitleBand() != null ? getTitleBand().getHeight() : 0)
                    + (getPageHeaderBand() != null ? getPageHeaderBand().getHeight() : 0)
                    + (getColumnHeaderBand() != null ? getColumnHeaderBand().getHeight() : 0)
                    + (getColumnFooterBand() != null ? getColumnFooterBand().getHeight() : 0)
                    + (getPageFooterBand() != null ? getPageFooterBand().getHeight() : 0)
                    + getBottomMargin2() > getPageHeight2()) {
                problems.addError(this, "The title section, the page and column headers and footers and the margins do not fit the page height.");
            }
        }
        // Checks a normal page: headers and footers plus margins, with no room yet reserved for
        // detail.
        if (getTopMargin2()
                + (getPageHeaderBand() != null ? getPageHeaderBand().getHeight() : 0)
                + (getColumnHeaderBand() != null ? getColumnHeaderBand().getHeight() : 0)
                + (getColumnFooterBand() != null ? getColumnFooterBand().getHeight() : 0)
                + (getPageFooterBand() != null ? getPageFooterBand().getHeight() : 0)
                + getBottomMargin2() > getPageHeight2()) {
            problems.addError(this, "The page and column headers and footers and the margins do not fit the page height.");
        }
        // Checks the last page, where the last page footer band is counted in place of the page
        // footer.
        if (getTopMargin2()
                + (getPageHeaderBand() != null ? getPageHeaderBand().getHeight() : 0)
                + (getColumnHeaderBand() != null ? getColumnHeaderBand().getHeight() : 0)
                + (getColumnFooterBand() != null ? getColumnFooterBand().getHeight() : 0)
                + (getLastPageFooterBand() != null ? getLastPageFooterBand().getHeight() : 0)
                + getBottomMargin2() > getPageHeight2()) {
            problems.addError(this, "The page and column headers and footers and the margins do not fit the last page height.");
        }
        // The summary band is checked alone with the margins.
        if (getTopMargin2()
                + (getSummaryBand() != null ? getSummaryBand().getHeight() : 0)
                + getBottomMargin2() > getPageHeight2()) {
            problems.addError(this, "The summary section and the margins do not fit the page height.");
        }
        // At least one detail band must fit between the headers and footers: with margins 20 and
        // 20, headers 30 and 20, footers 20 and 30 on an 800-high page, the detail band can be up
        // to 660.
        if (getTopMargin2()
                + (getPageHeaderBand() != null ? getPageHeaderBand().getHeight() : 0)
                + (getColumnHeaderBand() != null ? getColumnHeaderBand().getHeight() : 0)
                + (getDetailBand() != null ? getDetailBand().getHeight() : 0)
                + (getColumnFooterBand() != null ? getColumnFooterBand().getHeight() : 0)
                + (getPageFooterBand() != null ? getPageFooterBand().getHeight() : 0)
                + getBottomMargin2() > getPageHeight2()) {
            problems.addError(this, "The detail section, the page and column headers and footers and the margins do not fit the page height.");
        }
        // The no data band is checked alone with the margins.
        if (getTopMargin2()
                + (getNoDataBand() != null ? getNoDataBand().getHeight() : 0)
                + getBottomMargin2() > getPageHeight2()) {
            problems.addError(this, "The no data section and the margins do not fit the page height.");
        }
        // A missing language is the default one, as getPropertyValue shows it.
        String language = getLanguage2() == null ? supportedLanguages[0] : getLanguage2();
        // The check compares exactly and is case-sensitive, so "Java" would be reported.
        boolean languageValid = false;
        for (int i = 0; i < supportedLanguages.length; i++) {
            if (supportedLanguages[i].equals(language)) {
                languageValid = true;
                break;
            }
        }
        if (!languageValid) {
            problems.addError(this, "Language \"" + language
                    + "\" is not supported by ElsaNex report compiler.");
        }
        // Superclass checks run after the report-level ones, so their errors come later in the
        // collector.
        super.validate(problems);
    }

    public int getElementOffset() {
        return 0;
    }

    /**
     * Returning false from visit(this) skips the whole tree below the report. Otherwise the
     * sections come first, then the superclass's part, then the main section and the bands, with
     * background placed first here even though it comes near the end in getOrderedBands.
     */
    public void accept(DesignVisitor visitor) {
        if (visitor.visit(this)) {
            pageSetupSection.accept(visitor);
            styleSection.accept(visitor);
            fontSection.accept(visitor);
            // The superclass is visited between the font section and the main section, the same
            // place dataset children hold in the child list.
            super.accept(visitor);
            mainSection.accept(visitor);
            if (backgroundBand != null) {
                backgroundBand.accept(visitor);
            }
            if (titleBand != null) {
                titleBand.accept(visitor);
            }
            if (pageHeaderBand != null) {
                pageHeaderBand.accept(visitor);
            }
            if (columnHeaderBand != null) {
                columnHeaderBand.accept(visitor);
            }
            if (detailBand != null) {
                detailBand.accept(visitor);
            }
            if (columnFooterBand != null) {
                columnFooterBand.accept(visitor);
            }
            if (pageFooterBand != null) {
                pageFooterBand.accept(visitor);
            }
            if (lastPageFooterBand != null) {
                lastPageFooterBand.accept(visitor);
            }
            if (summaryBand != null) {
                summaryBand.accept(visitor);
            }
            if (noDataBand != null) {
                noDataBand.accept(visitor);
            }
        }
    }

    /**
     * Raw access to the report's string properties, used by the view-setting getters below.
     */
    public String getProperty2(String name) {
        return ((JRReport) getModel()).getProperty(name);
    }

    /**
     * Ignored unless the model is a JasperDesign. A null value removes the key, so no key is ever
     * stored with a null value.
     */
    public void setProperty2(String name, String value) {
        if (getModel() instanceof JasperDesign) {
            if (value == null) {
                ((JRReport) getModel()).removeProperty(name);
            } else {
                ((JRReport) getModel()).setProperty(name, value);
            }
        }
    }

    /**
     * Also ignored unless the model is a JasperDesign.
     */
    public void removeProperty2(String name) {
        if (getModel() instanceof JasperDesign) {
            ((JRReport) getModel()).removeProperty(name);
        }
    }

    /**
     * Three states: null when unset, otherwise true only when the stored text reads as true to
     * Boolean.valueOf, so any other text gives false.
     */
    public Boolean getShowMargins() {
        String marginProperty = getProperty2(marginsProperty);
        return marginProperty == null
                ? null
                : Boolean.valueOf(marginProperty);
    }

    /**
     * Null removes the key, bringing back the unset state; other values are stored as "true" or
     * "false".
     */
    public void setShowMargins(Boolean margins) {
        if (getModel() instanceof JasperDesign) {
            if (margins == null) {
                removeProperty2(marginsProperty);
            } else {
                setProperty2(marginsProperty, margins.toString());
            }
        }
    }

    public Boolean getShowGrid() {
        String gridProperty = getProperty2(JasperReportDesigner.gridProperty);
        return gridProperty == null
                ? null
                : Boolean.valueOf(gridProperty);
    }

    public void setShowGrid(Boolean grid) {
        if (getModel() instanceof JasperDesign) {
            if (grid == null) {
                removeProperty2(gridProperty);
            } else {
                setProperty2(gridProperty, grid.toString());
            }
        }
    }

    public Boolean getSnapToGrid() {
        String snapProperty = getProperty2(snapToGridProperty);
        return snapProperty == null
                ? null
                : Boolean.valueOf(snapProperty);
    }

    public void setSnapToGrid(Boolean snap) {
        if (getModel() instanceof JasperDesign) {
            if (snap == null) {
                removeProperty2(snapToGridProperty);
            } else {
                setProperty2(snapToGridProperty, snap.toString());
            }
        }
    }

    /**
     * Returns -1 when the key is missing or its text is not an integer, so callers get one value
     * meaning no usable grid width.
     */
    public int getGridWidth() {
        String value = getProperty2(JasperReportDesigner.gridWidthProperty);
        int size = -1;
        if (value != null) {
            try {
                size = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                // keep -1
            }
        }
        return size;
    }

    /**
     * Zero or a negative size removes the key, so only positive widths are ever stored.
     */
    public void setGridWidth(int size) {
        if (getModel() instanceof JasperDesign) {
            if (size <= 0) {
                removeProperty2(gridWidthProperty);
            } else {
                setProperty2(gridWidthProperty, Integer.toString(size));
            }
        }
    }

    public int getGridHeight() {
        String value = getProperty2(gridHeightProperty);
        int grid = -1;
        if (value != null) {
            try {
                grid = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                // keep -1
            }
        }
        return grid;
    }

    /**
     * Same rule as setGridWidth: only positive heights are stored.
     */
    public void setGridHeight(int grid) {
        if (getModel() instanceof JasperDesign) {
            if (grid <= 0) {
                removeProperty2(gridHeightProperty);
            } else {
                setProperty2(gridHeightProperty, Integer.toString(grid));
            }
        }
    }

    /**
     * Same three-state reading as getShowMargins.
     */
    public Boolean getShowRulers() {
        String rulersProperty = getProperty2(JasperReportDesigner.rulersProperty);
        return rulersProperty == null
                ? null
                : Boolean.valueOf(rulersProperty);
    }

    public void setShowRulers(Boolean rulers) {
        if (getModel() instanceof JasperDesign) {
            if (rulers == null) {
                removeProperty2(rulersProperty);
            } else {
                setProperty2(rulersProperty, rulers.toString());
            }
        }
    }

    public Boolean getSnapToGuides() {
        String snapProperty = getProperty2(snapToGuidesProperty);
        return snapProperty == null
                ? null
                : Boolean.valueOf(snapProperty);
    }

    public void setSnapToGuides(Boolean snap) {
        if (getModel() instanceof JasperDesign) {
            if (snap == null) {
                removeProperty2(snapToGuidesProperty);
            } else {
                setProperty2(snapToGuidesProperty, snap.toString());
            }
        }
    }

    /**
     * Created on first use and kept, so each call on the same report returns the same instance.
     */
    public ContainerModel getDesignModel() {
        if (designModel == null) {
            designModel = new DesignContainerModel(this);
        }
        return designModel;
    }

    public ContainerModel getSourceModel() {
        if (sourceModel == null) {
            sourceModel = new SourceContainerModel(this);
        }
        return sourceModel;
    }

    /**
     * Relies on getDesignModel always building a DesignContainerModel, which the cast needs.
     */
    public ElementContainer getDesignElements() {
        return ((DesignContainerModel) getDesignModel()).getElements();
    }

    /**
     * Horizontal guides are stored as one string property; ViewerPathUtil parses it into
     * positions.
     */
    public int[] getHGuides() {
        return ViewerPathUtil.parseInts(getProperty2(hGuidesProperty));
    }

    /**
     * Null or empty removes the key; otherwise the caller's array is sorted in place before it is
     * joined, so the stored positions are in ascending order.
     */
    public void setHGuides(int[] hGuides) {
        if (getModel() instanceof JasperDesign) {
            if (hGuides == null || hGuides.length == 0) {
                removeProperty2(hGuidesProperty);
            } else {
                Arrays.sort(hGuides);
                setProperty2(hGuidesProperty, ViewerPathUtil.joinInts(hGuides));
            }
        }
    }

    /**
     * Copies the page and column fields into a new PageSettings, so later edits to the result do
     * not reach the report until setPageSettings is called.
     */
    public PageSettings getPageSettings() {
        JRReport report = (JRReport) getModel();
        PageSettings settings = new PageSettings();
        settings.setPageWidth(report.getPageWidth());
        settings.setPageHeight(report.getPageHeight());
        settings.setOrientation(report.getOrientation());
        settings.setTopMargin(report.getTopMargin());
        settings.setBottomMargin(report.getBottomMargin());
        settings.setLeftMargin(report.getLeftMargin());
        settings.setRightMargin(report.getRightMargin());
        settings.setColumnCount(report.getColumnCount());
        settings.setColumnSpacing(report.getColumnSpacing());
        settings.setColumnWidth(report.getColumnWidth());
        return settings;
    }

    /**
     * Writes every field straight to the report, with no per-property events, then fires a single
     * pageSettingsProperty event. Orientation is set as given, without the width and height swap
     * that setOrientation does.
     */
    public void setPageSettings(PageSettings settings) {
        JasperDesign report = (JasperDesign) getModel();
        report.setPageWidth(settings.getPageWidth());
        report.setPageHeight(settings.getPageHeight());
        report.setOrientation(settings.getOrientation());
        report.setTopMargin(settings.getTopMargin());
        report.setBottomMargin(settings.getBottomMargin());
        report.setLeftMargin(settings.getLeftMargin());
        report.setRightMargin(settings.getRightMargin());
        report.setColumnCount(settings.getColumnCount());
        report.setColumnSpacing(settings.getColumnSpacing());
        report.setColumnWidth(settings.getColumnWidth());
        // For a single-column report this overrides the column width from the settings with the
        // page width minus the margins.
        updateColumnWidth();
        listeners.firePropertyChange(pageSettingsProperty, null, settings);
    }

    /**
     * Applies only when the column count is exactly 1: the column then takes the page width minus
     * the left and right margins, never below 0. With width 600 and margins 20 and 20 it becomes
     * 560; with margins 400 and 300 it becomes 0. Multi-column widths are left alone.
     */
    private void updateColumnWidth() {
        JasperDesign jd = (JasperDesign) getModel();
        if (jd.getColumnCount() == 1) {
            jd.setColumnWidth(
                    Math.max(jd.getPageWidth() - jd.getLeftMargin() - jd.getRightMargin(), 0));
        }
    }

    /**
     * Static accessors to an instance's generators; the anonymous visitor in initPropertyListeners
     * reaches each generator through these.
     */
    public static UniqueNameGenerator ellipsePrefixOf(JasperReportDesigner instance) {
        return instance.ellipsePrefix;
    }

    public static UniqueNameGenerator imagePrefixOf(JasperReportDesigner instance) {
        return instance.imagePrefix;
    }

    public static UniqueNameGenerator linePrefixOf(JasperReportDesigner instance) {
        return instance.linePrefix;
    }

    public static UniqueNameGenerator rectanglePrefixOf(JasperReportDesigner instance) {
        return instance.rectanglePrefix;
    }

    public static UniqueNameGenerator staticTextPrefixOf(JasperReportDesigner instance) {
        return instance.staticTextPrefix;
    }

    public static UniqueNameGenerator textFieldPrefixOf(JasperReportDesigner instance) {
        return instance.textFieldPrefix;
    }

    public static UniqueNameGenerator subreportPrefixOf(JasperReportDesigner instance) {
        return instance.subreportPrefix;
    }

    public static UniqueNameGenerator elementGroupPrefixOf(JasperReportDesigner instance) {
        return instance.elementGroupPrefix;
    }

    public static UniqueNameGenerator chartPrefixOf(JasperReportDesigner instance) {
        return instance.chartPrefix;
    }

    public static UniqueNameGenerator framePrefixOf(JasperReportDesigner instance) {
        return instance.framePrefix;
    }

    public static UniqueNameGenerator crosstabPrefixOf(JasperReportDesigner instance) {
        return instance.crosstabPrefix;
    }

    public static UniqueNameGenerator breakPrefixOf(JasperReportDesigner instance) {
        return instance.breakPrefix;
    }

}
