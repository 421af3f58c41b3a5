/*
 * Builds one JFace image registry during class initialization and fills it with descriptors for
 * the designer's icons. It exposes those descriptors as static fields and offers a key-based
 * lookup that returns SWT images. The static block first resolves the bundle's icons/full/ entry
 * into iconBaseUrl. The key fields are assigned next. Each icon field initializer then calls
 * registerIcon, which resolves directory plus file name against that base, creates a descriptor
 * and stores it in the lazily created registry under its key. Three AWT images are loaded
 * synchronously from the same base, and getImage later turns a registered descriptor into an SWT
 * image.
 */
package com.elsanex.designer;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;

/**
 * Provides all icon images for use in the Report Designer.
 * Most icons are accessible via ImageDescriptor instances
 * that can be used to create images as needed.
 */
public final class DesignerImages
{

    /**
     * Directory within the "icons" directory for the object icons.
     */
    private static final String objDirectory = "obj/";

    /**
     * Directory within the "icons" directory for the "enable" state toolbar
     * and menu items.
     */
    private static final String etool16Directory = "etool16/";

    /**
     * Directory within the "icons" directory for the "disable" state toolbar
     * and menu items.
     */
    private static final String dtool16Directory = "dtool16/";

    /**
     * The base URL of the icons directory.
     */
    private static URL iconBaseUrl = null;
    /**
     * Java runs static initializers in textual order, so this block must stay above every icon
     * field that calls registerIcon. If it moved below some of them, iconBaseUrl would still be
     * null when they register, and each of those icons would quietly get the missing-image
     * descriptor. The trailing slash in "icons/full/" matters: resolveUrl resolves relative paths
     * against this URL, and without the slash the last segment "full" would be replaced by the
     * relative path instead of extended by it.
     */
    static
    {
        // Bundle.getEntry returns null when the bundle has no such entry, and that null is kept as
        // is. resolveUrl turns it into a MalformedURLException. That gives missing-image
        // descriptors for the registered icons, and an exception out of the AWT image loads
        // further down.
        iconBaseUrl = DesignerPlugin.getInstance().getBundle().getEntry("icons/full/");
    }

    /**
     * Registry keys.
     */
    private static String bandKey = "BAND";
    /**
     * Like bandKey above, each key is both the registry name that registerIcon stores one
     * descriptor under and the string that outside code must pass to getImage. These are ordinary
     * static initializers, and they sit above the icon fields so they are assigned before
     * registerIcon reads them. The keys are private, so callers outside this class pass the
     * literal value, for example getImage("DESIGN").
     */
    private static String designKey = "DESIGN";
    private static String ellipseKey = "ELLIPSE";
    private static String ellipseLargeKey = "ELLIPSE_LARGE";
    private static String fieldsKey = "FIELDS";
    private static String fieldKey = "FIELD";
    private static String fieldWithWarningKey = "FIELD_WITH_WARNING";
    private static String fieldWithErrorKey = "FIELD_WITH_ERROR";
    private static String fontsKey = "FONTS";
    private static String fontKey = "FONT";
    private static String stylesKey = "STYLES";
    private static String styleKey = "STYLE";
    private static String conditionalStyleKey = "CONDITIONAL_STYLE";
    private static String templatesKey = "TEMPLATES";
    private static String templateKey = "TEMPLATE";
    private static String groupsKey = "GROUPS";
    /**
     * Holds the same string as groupsKey, so a lookup with either value reaches the single entry
     * registered from groups.gif. No registerIcon call uses this field, so it adds no entry of its
     * own.
     */
    private static String groupsAltKey = "GROUPS";
    private static String imageKey = "IMAGE";
    private static String imageLargeKey = "IMAGE_LARGE";
    private static String lineKey = "LINE";
    private static String lineLargeKey = "LINE_LARGE";
    private static String parametersKey = "PARAMETERS";
    private static String parameterKey = "PARAMETER";
    private static String rectangleKey = "RECTANGLE";
    private static String rectangleLargeKey = "RECTANGLE_LARGE";
    private static String staticTextKey = "STATIC_TEXT";
    private static String staticTextLargeKey = "STATIC_TEXT_LARGE";
    /**
     * Holds the same string as parameterKey, just as parametersAltKey below holds the same string
     * as parametersKey. A lookup with either value therefore reaches the entry already registered
     * from parameter.gif or parameters.gif.
     */
    private static String parameterAltKey = "PARAMETER";
    private static String parametersAltKey = "PARAMETERS";
    private static String subreportReturnValueKey = "SUBREPORT_RETURN_VALUE";
    private static String subreportReturnValuesKey = "SUBREPORT_RETURN_VALUES";
    private static String subreportKey = "SUBREPORT";
    private static String subreportLargeKey = "SUBREPORT_LARGE";
    private static String textFieldKey = "TEXT_FIELD";
    private static String textFieldLargeKey = "TEXT_FIELD_LARGE";
    private static String variablesKey = "VARIABLES";
    private static String variableKey = "VARIABLE";
    private static String variableLargeKey = "VARIABLE_LARGE";
    private static String elementGroupKey = "ELEMENT_GROUP";
    private static String chartKey = "CHART";
    private static String chartLargeKey = "CHART_LARGE";
    private static String chartMeterIntervalsKey = "CHART_METER_INTERVALS";
    private static String chartMeterIntervalKey = "CHART_METER_INTERVAL";
    private static String chartAxesKey = "CHART_AXES";
    private static String chartAxisKey = "CHART_AXIS";
    private static String datasetKey = "DATASET";
    private static String datasetSeriesKey = "DATASET_SERIES";
    private static String frameKey = "FRAME";
    private static String frameLargeKey = "FRAME_LARGE";
    private static String subdatasetsKey = "SUBDATASETS";
    private static String subdatasetKey = "SUBDATASET";
    private static String crosstabKey = "CROSSTAB";
    private static String crosstabLargeKey = "CROSSTAB_LARGE";
    private static String crosstabColumnGroupsKey = "CROSSTAB_COLUMNGROUPS";
    private static String crosstabColumnGroupKey = "CROSSTAB_COLUMNGROUP";
    private static String crosstabRowGroupsKey = "CROSSTAB_ROWGROUPS";
    private static String crosstabRowGroupKey = "CROSSTAB_ROWGROUP";
    private static String crosstabCellKey = "CROSSTAB_CELL";
    private static String breakKey = "BREAK";
    private static String breakLargeKey = "BREAK_LARGE";
    private static String propertiesKey = "PROPERTIES";
    private static String propertiesDisabledKey = "PROPERTIES_DISABLED";
    private static String queryWizardKey = "QUERY_WIZARD";
    private static String queryWizardDisabledKey = "QUERY_WIZARD_DISABLED";
    /**
     * Toolbar keys come in pairs. The plain key is registered with a file from etool16/ and the
     * _DISABLED key with the same file name from dtool16/. The two entries differ only in
     * directory, and renaming a file means changing both registerIcon calls.
     */
    private static String alignTextLeftKey = "TOOL_ALIGN_TEXT_LEFT";
    private static String alignTextLeftDisabledKey = "TOOL_ALIGN_TEXT_LEFT_DISABLED";
    private static String alignTextCenterKey = "TOOL_ALIGN_TEXT_CENTER";
    private static String alignTextCenterDisabledKey = "TOOL_ALIGN_TEXT_CENTER_DISABLED";
    private static String alignTextRightKey = "TOOL_ALIGN_TEXT_RIGHT";
    private static String alignTextRightDisabledKey = "TOOL_ALIGN_TEXT_RIGHT_DISABLED";
    private static String alignTextJustifiedKey = "TOOL_ALIGN_TEXT_JUSTIFIED";
    private static String alignTextJustifiedDisabledKey = "TOOL_ALIGN_TEXT_JUSTIFIED_DISABLED";
    private static String alignTextTopKey = "TOOL_ALIGN_TEXT_TOP";
    private static String alignTextTopDisabledKey = "TOOL_ALIGN_TEXT_TOP_DISABLED";
    private static String alignTextMiddleKey = "TOOL_ALIGN_TEXT_MIDDLE";
    private static String alignTextMiddleDisabledKey = "TOOL_ALIGN_TEXT_MIDDLE_DISABLED";
    private static String alignTextBottomKey = "TOOL_ALIGN_TEXT_BOTTOM";
    private static String alignTextBottomDisabledKey = "TOOL_ALIGN_TEXT_BOTTOM_DISABLED";
    private static String fontBoldKey = "TOOL_FONT_BOLD";
    private static String fontBoldDisabledKey = "TOOL_FONT_BOLD_DISABLED";
    private static String fontItalicKey = "TOOL_FONT_ITALIC";
    private static String fontItalicDisabledKey = "TOOL_FONT_ITALIC_DISABLED";
    private static String fontUnderlineKey = "TOOL_FONT_UNDERLINE";
    private static String fontUnderlineDisabledKey = "TOOL_FONT_UNDERLINE_DISABLED";
    private static String fontStrikeThroughKey = "TOOL_FONT_STRIKE_THROUGH";
    private static String fontStrikeThroughDisabledKey = "TOOL_FONT_STRIKE_THROUGH_DISABLED";
    private static String fontIncreaseKey = "TOOL_FONT_INCREASE";
    private static String fontIncreaseDisabledKey = "TOOL_FONT_INCREASE_DISABLED";
    private static String fontDecreaseKey = "TOOL_FONT_DECREASE";
    private static String fontDecreaseDisabledKey = "TOOL_FONT_DECREASE_DISABLED";
    private static String exportKey = "TOOL_EXPORT";
    private static String exportDisabledKey = "TOOL_EXPORT_DISABLED";
    /**
     * These two grouping keys have no _DISABLED partner. Their icons are registered from etool16/
     * only, so getImage with a disabled variant of these names would find no entry.
     */
    private static String groupElementsKey = "TOOL_GROUP";
    private static String ungroupElementsKey = "TOOL_UNGROUP";
    private static String borderKey = "TOOL_BORDER";
    private static String borderDisabledKey = "TOOL_BORDER_DISABLED";
    private static String borderLeftKey = "TOOL_BORDER_LEFT";
    private static String borderLeftDisabledKey = "TOOL_BORDER_LEFT_DISABLED";
    private static String borderRightKey = "TOOL_BORDER_RIGHT";
    private static String borderRightDisabledKey = "TOOL_BORDER_RIGHT_DISABLED";
    private static String borderTopKey = "TOOL_BORDER_TOP";
    private static String borderTopDisabledKey = "TOOL_BORDER_TOP_DISABLED";
    private static String borderBottomKey = "TOOL_BORDER_BOTTOM";
    private static String borderBottomDisabledKey = "TOOL_BORDER_BOTTOM_DISABLED";
    private static String boxSettingsKey = "TOOL_BOX_SETTINGS";
    private static String boxSettingsDisabledKey = "TOOL_BOX_SETTINGS_DISABLED";
    private static String refreshKey = "REFRESH";
    private static String refreshDisabledKey = "REFRESH_DISABLED";
    private static String firstKey = "FIRST";
    private static String firstDisabledKey = "FIRST_DISABLED";
    private static String prevKey = "PREV";
    private static String prevDisabledKey = "PREV_DISABLED";
    private static String nextKey = "NEXT";
    private static String nextDisabledKey = "NEXT_DISABLED";
    private static String lastKey = "LAST";
    private static String lastDisabledKey = "LAST_DISABLED";
    /**
     * Although listed among toolbar keys, the table keys are registered further down from obj/,
     * not from etool16/ or dtool16/. The warning and error forms are separate files under separate
     * keys, not overlays drawn onto the plain table icon.
     */
    private static String tableKey = "TABLE";
    private static String tableWithWarningKey = "TABLE_WITH_WARNING";
    private static String tableWithErrorKey = "TABLE_WITH_ERROR";
    private static String alignBandLeftKey = "ALIGN_BAND_LEFT";
    private static String alignBandLeftDisabledKey = "ALIGN_BAND_LEFT_DISABLED";
    private static String alignBandCenterKey = "ALIGN_BAND_CENTER";
    private static String alignBandCenterDisabledKey = "ALIGN_BAND_CENTER_DISABLED";
    private static String alignBandRightKey = "ALIGN_BAND_RIGHT";
    private static String alignBandRightDisabledKey = "ALIGN_BAND_RIGHT_DISABLED";
    private static String alignBandTopKey = "ALIGN_BAND_TOP";
    private static String alignBandTopDisabledKey = "ALIGN_BAND_TOP_DISABLED";
    private static String alignBandMiddleKey = "ALIGN_BAND_MIDDLE";
    private static String alignBandMiddleDisabledKey = "ALIGN_BAND_MIDDLE_DISABLED";
    private static String alignBandBottomKey = "ALIGN_BAND_BOTTOM";
    private static String alignBandBottomDisabledKey = "ALIGN_BAND_BOTTOM_DISABLED";
    private static String matchWidthKey = "MATCH_WIDTH";
    private static String matchWidthDisabledKey = "MATCH_WIDTH_DISABLED";
    private static String matchHeightKey = "MATCH_HEIGHT";
    private static String matchHeightDisabledKey = "MATCH_HEIGHT_DISABLED";
    private static String matchSizeKey = "MATCH_SIZE";
    private static String matchSizeDisabledKey = "MATCH_SIZE_DISABLED";
    private static String bringForwardKey = "BRING_FORWARD";
    private static String bringForwardDisabledKey = "BRING_FORWARD_DISABLED";
    private static String sendBackwardKey = "SEND_BACKWARD";
    private static String sendBackwardDisabledKey = "SEND_BACKWARD_DISABLED";
    private static String moveUpKey = "MOVE_UP";
    private static String moveUpDisabledKey = "MOVE_UP_DISABLED";
    private static String moveDownKey = "MOVE_DOWN";
    private static String moveDownDisabledKey = "MOVE_DOWN_DISABLED";
    private static String hspaceEqualKey = "HSPACE_EQUAL";
    private static String hspaceEqualDisabledKey = "HSPACE_EQUAL_DISABLED";
    private static String hspaceIncreaseKey = "HSPACE_INCREASE";
    private static String hspaceIncreaseDisabledKey = "HSPACE_INCREASE_DISABLED";
    private static String hspaceDecreaseKey = "HSPACE_DECREASE";
    private static String hspaceDecreaseDisabledKey = "HSPACE_DECREASE_DISABLED";
    private static String hspaceRemoveKey = "HSPACE_REMOVE";
    private static String hspaceRemoveDisabledKey = "HSPACE_REMOVE_DISABLED";
    private static String vspaceEqualKey = "VSPACE_EQUAL";
    private static String vspaceEqualDisabledKey = "VSPACE_EQUAL_DISABLED";
    private static String vspaceIncreaseKey = "VSPACE_INCREASE";
    private static String vspaceIncreaseDisabledKey = "VSPACE_INCREASE_DISABLED";
    private static String vspaceDecreaseKey = "VSPACE_DECREASE";
    private static String vspaceDecreaseDisabledKey = "VSPACE_DECREASE_DISABLED";
    private static String vspaceRemoveKey = "VSPACE_REMOVE";
    private static String vspaceRemoveDisabledKey = "VSPACE_REMOVE_DISABLED";
    /**
     * The format keys back private descriptor fields. Outside this class, their images are
     * reachable only through getImage with the literal key, such as "FORMAT_PDF".
     */
    private static String formatPdfKey = "FORMAT_PDF";
    private static String formatHtmlKey = "FORMAT_HTML";
    private static String formatXlsKey = "FORMAT_XLS";
    private static String formatCsvKey = "FORMAT_CSV";
    private static String formatXmlKey = "FORMAT_XML";
    private static String formatTxtKey = "FORMAT_TXT";
    private static String formatRtfKey = "FORMAT_RTF";
    private static String resourceKey = "RESOURCE";
    private static String consoleKey = "CONSOLE";
    private static String pageNumberKey = "PAGE_NUMBER";
    private static String pageNumberLargeKey = "PAGE_NUMBER_LARGE";
    private static String pageCountKey = "PAGE_COUNT";
    private static String pageCountLargeKey = "PAGE_COUNT_LARGE";
    private static String printDateKey = "PRINT_DATE";
    private static String printDateLargeKey = "PRINT_DATE_LARGE";
    private static String printTimeKey = "PRINT_TIME";
    private static String printTimeLargeKey = "PRINT_TIME_LARGE";
    private static String printDateTimeKey = "PRINT_DATETIME";
    private static String printDateTimeLargeKey = "PRINT_DATETIME_LARGE";
    private static String collapseAllKey = "COLLAPSE_ALL";
    private static String collapseAllDisabledKey = "COLLAPSE_ALL_DISABLED";

    /**
     * Object icons.
     */
    public static final ImageDescriptor bandIcon = registerIcon(bandKey, objDirectory, "band.gif");
    /**
     * The field is private, so outside code reaches this image only through getImage("DESIGN").
     * The initializer still matters, because its call to registerIcon is what places the
     * descriptor in the registry.
     */
    private static ImageDescriptor designIcon = registerIcon(designKey, objDirectory, "design.gif");
    public static final ImageDescriptor ellipseIcon = registerIcon(ellipseKey, objDirectory, "ellipse.gif");
    /**
     * Large variants load the file with a 24 suffix from the same obj/ directory under their own
     * key. For example, ELLIPSE maps to obj/ellipse.gif and ELLIPSE_LARGE maps to
     * obj/ellipse24.gif. Small and large forms are therefore separate registry entries and
     * separate descriptor objects.
     */
    public static final ImageDescriptor ellipseLargeIcon = registerIcon(ellipseLargeKey, objDirectory, "ellipse24.gif");
    private static ImageDescriptor fieldsIcon = registerIcon(fieldsKey, objDirectory, "fields.gif");
    public static final ImageDescriptor fieldIcon = registerIcon(fieldKey, objDirectory, "field.gif");
    /**
     * The warning and error forms of a field icon are distinct files registered under their own
     * keys. Choosing among them is done by whoever calls getImage with the matching key.
     */
    private static ImageDescriptor fieldWithWarningIcon = registerIcon(fieldWithWarningKey, objDirectory, "field-with-warning.gif");
    private static ImageDescriptor fieldWithErrorIcon = registerIcon(fieldWithErrorKey, objDirectory, "field-with-error.gif");
    private static ImageDescriptor fontsIcon = registerIcon(fontsKey, objDirectory, "fonts.gif");
    public static final ImageDescriptor fontIcon = registerIcon(fontKey, objDirectory, "font.gif");
    private static ImageDescriptor stylesIcon = registerIcon(stylesKey, objDirectory, "styles.gif");
    public static final ImageDescriptor styleIcon = registerIcon(styleKey, objDirectory, "style.gif");
    public static final ImageDescriptor conditionalStyleIcon = registerIcon(conditionalStyleKey, objDirectory, "style-cond.gif");
    private static ImageDescriptor templatesIcon = registerIcon(templatesKey, objDirectory, "templates.gif");
    public static final ImageDescriptor templateIcon = registerIcon(templateKey, objDirectory, "template.gif");
    /**
     * The descriptor is registered once under groupsKey, and the public final groupsIcon on the
     * next line refers to this same object. The public field and the registry entry therefore
     * share one descriptor and one cached image.
     */
    private static ImageDescriptor groupsIconAlias = registerIcon(groupsKey, objDirectory, "groups.gif");
    public static final ImageDescriptor groupsIcon = groupsIconAlias;
    public static final ImageDescriptor imageIcon = registerIcon(imageKey, objDirectory, "image.gif");
    public static final ImageDescriptor imageLargeIcon = registerIcon(imageLargeKey, objDirectory, "image24.gif");
    public static final ImageDescriptor lineIcon = registerIcon(lineKey, objDirectory, "line.gif");
    public static final ImageDescriptor lineLargeIcon = registerIcon(lineLargeKey, objDirectory, "line24.gif");
    private static ImageDescriptor parametersIcon = registerIcon(parametersKey, objDirectory, "parameters.gif");
    public static final ImageDescriptor parameterIcon = registerIcon(parameterKey, objDirectory, "parameter.gif");
    public static final ImageDescriptor rectangleIcon = registerIcon(rectangleKey, objDirectory, "rectangle.gif");
    public static final ImageDescriptor rectangleLargeIcon = registerIcon(rectangleLargeKey, objDirectory, "rectangle24.gif");
    public static final ImageDescriptor staticTextIcon = registerIcon(staticTextKey, objDirectory, "text.gif");
    public static final ImageDescriptor staticTextLargeIcon = registerIcon(staticTextLargeKey, objDirectory, "text24.gif");
    /**
     * Reuses the parameterIcon descriptor instead of calling registerIcon again, so no second
     * descriptor or registry entry is made. It must stay below parameterIcon, because a static
     * initializer cannot read, by simple name, a field declared after it.
     */
    public static final ImageDescriptor parameterAltIcon = parameterIcon;
    public static final ImageDescriptor subreportReturnValueIcon = registerIcon(subreportReturnValueKey, objDirectory, "return-value.gif");
    /**
     * The plural "return values" icon is private and registered under SUBREPORT_RETURN_VALUES. The
     * singular form above is public. The two load different files.
     */
    private static ImageDescriptor subreportReturnValuesIcon = registerIcon(subreportReturnValuesKey, objDirectory, "return-values.gif");
    public static final ImageDescriptor subreportIcon = registerIcon(subreportKey, objDirectory, "subreport.gif");
    public static final ImageDescriptor subreportLargeIcon = registerIcon(subreportLargeKey, objDirectory, "subreport24.gif");
    public static final ImageDescriptor textFieldIcon = registerIcon(textFieldKey, objDirectory, "textfield.gif");
    public static final ImageDescriptor textFieldLargeIcon = registerIcon(textFieldLargeKey, objDirectory, "textfield24.gif");
    private static ImageDescriptor variablesIcon = registerIcon(variablesKey, objDirectory, "variables.gif");
    public static final ImageDescriptor variableIcon = registerIcon(variableKey, objDirectory, "variable.gif");
    public static final ImageDescriptor variableLargeIcon = registerIcon(variableLargeKey, objDirectory, "variable24.gif");
    public static final ImageDescriptor elementGroupIcon = registerIcon(elementGroupKey, objDirectory, "element-group.gif");
    public static final ImageDescriptor chartIcon = registerIcon(chartKey, objDirectory, "chart.gif");
    public static final ImageDescriptor chartLargeIcon = registerIcon(chartLargeKey, objDirectory, "chart24.gif");
    private static ImageDescriptor chartMeterIntervalsIcon = registerIcon(chartMeterIntervalsKey, objDirectory, "chart-meter-intervals.gif");
    public static final ImageDescriptor chartMeterIntervalIcon = registerIcon(chartMeterIntervalKey, objDirectory, "chart-meter-interval.gif");
    private static ImageDescriptor chartAxesIcon = registerIcon(chartAxesKey, objDirectory, "chart-axes.gif");
    public static final ImageDescriptor chartAxisIcon = registerIcon(chartAxisKey, objDirectory, "chart-axis.gif");
    private static ImageDescriptor datasetIcon = registerIcon(datasetKey, objDirectory, "dataset.gif");
    public static final ImageDescriptor datasetSeriesIcon = registerIcon(datasetSeriesKey, objDirectory, "dataset-series.gif");
    public static final ImageDescriptor frameIcon = registerIcon(frameKey, objDirectory, "frame.gif");
    public static final ImageDescriptor frameLargeIcon = registerIcon(frameLargeKey, objDirectory, "frame24.gif");
    private static ImageDescriptor subdatasetsIcon = registerIcon(subdatasetsKey, objDirectory, "subdatasets.gif");
    public static final ImageDescriptor subdatasetIcon = registerIcon(subdatasetKey, objDirectory, "subdataset.gif");
    public static final ImageDescriptor crosstabIcon = registerIcon(crosstabKey, objDirectory, "crosstab.gif");
    public static final ImageDescriptor crosstabLargeIcon = registerIcon(crosstabLargeKey, objDirectory, "crosstab24.gif");
    /**
     * Plural crosstab group icons are private and reachable only by key. Their singular column and
     * row group icons are public fields. crosstabCellIcon below follows the same private, key-only
     * pattern.
     */
    private static ImageDescriptor crosstabColumnGroupsIcon = registerIcon(crosstabColumnGroupsKey, objDirectory, "crosstab-columngroups.gif");
    public static final ImageDescriptor crosstabColumnGroupIcon = registerIcon(crosstabColumnGroupKey, objDirectory, "crosstab-columngroup.gif");
    private static ImageDescriptor crosstabRowGroupsIcon = registerIcon(crosstabRowGroupsKey, objDirectory, "crosstab-rowgroups.gif");
    public static final ImageDescriptor crosstabRowGroupIcon = registerIcon(crosstabRowGroupKey, objDirectory, "crosstab-rowgroup.gif");
    private static ImageDescriptor crosstabCellIcon = registerIcon(crosstabCellKey, objDirectory, "crosstab-cell.gif");
    public static final ImageDescriptor breakIcon = registerIcon(breakKey, objDirectory, "break.gif");
    public static final ImageDescriptor breakLargeIcon = registerIcon(breakLargeKey, objDirectory, "break24.gif");

    /**
     * Action icons.
     */
    public static final ImageDescriptor propertiesIcon = registerIcon(propertiesKey, etool16Directory, "properties.gif");
    /**
     * Same file name as propertiesIcon but from dtool16/. With the bundle entry resolved, this
     * points at icons/full/dtool16/properties.gif while the enabled form points at
     * icons/full/etool16/properties.gif.
     */
    public static final ImageDescriptor propertiesDisabledIcon = registerIcon(propertiesDisabledKey, dtool16Directory, "properties.gif");
    public static final ImageDescriptor queryWizardIcon = registerIcon(queryWizardKey, etool16Directory, "query-wizard.gif");
    public static final ImageDescriptor queryWizardDisabledIcon = registerIcon(queryWizardDisabledKey, dtool16Directory, "query-wizard.gif");
    public static final ImageDescriptor alignTextLeftIcon = registerIcon(alignTextLeftKey, etool16Directory, "align-text-left.gif");
    public static final ImageDescriptor alignTextLeftDisabledIcon = registerIcon(alignTextLeftDisabledKey, dtool16Directory, "align-text-left.gif");
    public static final ImageDescriptor alignTextCenterIcon = registerIcon(alignTextCenterKey, etool16Directory, "align-text-center.gif");
    public static final ImageDescriptor alignTextCenterDisabledIcon = registerIcon(alignTextCenterDisabledKey, dtool16Directory, "align-text-center.gif");
    public static final ImageDescriptor alignTextRightIcon = registerIcon(alignTextRightKey, etool16Directory, "align-text-right.gif");
    public static final ImageDescriptor alignTextRightDisabledIcon = registerIcon(alignTextRightDisabledKey, dtool16Directory, "align-text-right.gif");
    public static final ImageDescriptor alignTextJustifiedIcon = registerIcon(alignTextJustifiedKey, etool16Directory, "align-text-justified.gif");
    public static final ImageDescriptor alignTextJustifiedDisabledIcon = registerIcon(alignTextJustifiedDisabledKey, dtool16Directory, "align-text-justified.gif");
    public static final ImageDescriptor alignTextTopIcon = registerIcon(alignTextTopKey, etool16Directory, "align-text-top.gif");
    public static final ImageDescriptor alignTextTopDisabledIcon = registerIcon(alignTextTopDisabledKey, dtool16Directory, "align-text-top.gif");
    public static final ImageDescriptor alignTextMiddleIcon = registerIcon(alignTextMiddleKey, etool16Directory, "align-text-middle.gif");
    public static final ImageDescriptor alignTextMiddleDisabledIcon = registerIcon(alignTextMiddleDisabledKey, dtool16Directory, "align-text-middle.gif");
    public static final ImageDescriptor alignTextBottomIcon = registerIcon(alignTextBottomKey, etool16Directory, "align-text-bottom.gif");
    public static final ImageDescriptor alignTextBottomDisabledIcon = registerIcon(alignTextBottomDisabledKey, dtool16Directory, "align-text-bottom.gif");
    public static final ImageDescriptor fontBoldIcon = registerIcon(fontBoldKey, etool16Directory, "font-bold.gif");
    public static final ImageDescriptor fontBoldDisabledIcon = registerIcon(fontBoldDisabledKey, dtool16Directory, "font-bold.gif");
    public static final ImageDescriptor fontItalicIcon = registerIcon(fontItalicKey, etool16Directory, "font-italic.gif");
    public static final ImageDescriptor fontItalicDisabledIcon = registerIcon(fontItalicDisabledKey, dtool16Directory, "font-italic.gif");
    public static final ImageDescriptor fontUnderlineIcon = registerIcon(fontUnderlineKey, etool16Directory, "font-underline.gif");
    public static final ImageDescriptor fontUnderlineDisabledIcon = registerIcon(fontUnderlineDisabledKey, dtool16Directory, "font-underline.gif");
    public static final ImageDescriptor fontStrikeThroughIcon = registerIcon(fontStrikeThroughKey, etool16Directory, "font-strike-through.gif");
    public static final ImageDescriptor fontStrikeThroughDisabledIcon = registerIcon(fontStrikeThroughDisabledKey, dtool16Directory, "font-strike-through.gif");
    public static final ImageDescriptor fontIncreaseIcon = registerIcon(fontIncreaseKey, etool16Directory, "font-increase.gif");
    public static final ImageDescriptor fontIncreaseDisabledIcon = registerIcon(fontIncreaseDisabledKey, dtool16Directory, "font-increase.gif");
    public static final ImageDescriptor fontDecreaseIcon = registerIcon(fontDecreaseKey, etool16Directory, "font-decrease.gif");
    public static final ImageDescriptor fontDecreaseDisabledIcon = registerIcon(fontDecreaseDisabledKey, dtool16Directory, "font-decrease.gif");
    public static final ImageDescriptor exportIcon = registerIcon(exportKey, etool16Directory, "export.gif");
    public static final ImageDescriptor exportDisabledIcon = registerIcon(exportDisabledKey, dtool16Directory, "export.gif");
    public static final ImageDescriptor groupElementsIcon = registerIcon(groupElementsKey, etool16Directory, "group-elements.gif");
    public static final ImageDescriptor ungroupElementsIcon = registerIcon(ungroupElementsKey, etool16Directory, "ungroup-elements.gif");
    public static final ImageDescriptor borderIcon = registerIcon(borderKey, etool16Directory, "border.gif");
    public static final ImageDescriptor borderDisabledIcon = registerIcon(borderDisabledKey, dtool16Directory, "border.gif");
    public static final ImageDescriptor borderLeftIcon = registerIcon(borderLeftKey, etool16Directory, "border-left.gif");
    public static final ImageDescriptor borderLeftDisabledIcon = registerIcon(borderLeftDisabledKey, dtool16Directory, "border-left.gif");
    public static final ImageDescriptor borderRightIcon = registerIcon(borderRightKey, etool16Directory, "border-right.gif");
    public static final ImageDescriptor borderRightDisabledIcon = registerIcon(borderRightDisabledKey, dtool16Directory, "border-right.gif");
    public static final ImageDescriptor borderTopIcon = registerIcon(borderTopKey, etool16Directory, "border-top.gif");
    public static final ImageDescriptor borderTopDisabledIcon = registerIcon(borderTopDisabledKey, dtool16Directory, "border-top.gif");
    public static final ImageDescriptor borderBottomIcon = registerIcon(borderBottomKey, etool16Directory, "border-bottom.gif");
    public static final ImageDescriptor borderBottomDisabledIcon = registerIcon(borderBottomDisabledKey, dtool16Directory, "border-bottom.gif");
    public static final ImageDescriptor boxSettingsIcon = registerIcon(boxSettingsKey, etool16Directory, "box-settings.gif");
    public static final ImageDescriptor boxSettingsDisabledIcon = registerIcon(boxSettingsDisabledKey, dtool16Directory, "box-settings.gif");
    public static final ImageDescriptor refreshIcon = registerIcon(refreshKey, etool16Directory, "refresh.gif");
    public static final ImageDescriptor refreshDisabledIcon = registerIcon(refreshDisabledKey, dtool16Directory, "refresh.gif");
    /**
     * The first/previous/next/last navigation icons are private, so outside code uses their keys
     * "FIRST", "PREV", "NEXT", "LAST" and the matching _DISABLED keys. Each still keeps the
     * etool16/ and dtool16/ pairing.
     */
    private static ImageDescriptor firstIcon = registerIcon(firstKey, etool16Directory, "first.gif");
    private static ImageDescriptor firstDisabledIcon = registerIcon(firstDisabledKey, dtool16Directory, "first.gif");
    /**
     * File names need not match key names: PREV loads previous.gif. In the same way, MOVE_UP and
     * MOVE_DOWN further down load up.gif and down.gif.
     */
    private static ImageDescriptor prevIcon = registerIcon(prevKey, etool16Directory, "previous.gif");
    private static ImageDescriptor prevDisabledIcon = registerIcon(prevDisabledKey, dtool16Directory, "previous.gif");
    private static ImageDescriptor nextIcon = registerIcon(nextKey, etool16Directory, "next.gif");
    private static ImageDescriptor nextDisabledIcon = registerIcon(nextDisabledKey, dtool16Directory, "next.gif");
    private static ImageDescriptor lastIcon = registerIcon(lastKey, etool16Directory, "last.gif");
    private static ImageDescriptor lastDisabledIcon = registerIcon(lastDisabledKey, dtool16Directory, "last.gif");
    /**
     * Table icons come from objDirectory even though they sit among the toolbar icons. Their keys
     * are private, so callers must use "TABLE", "TABLE_WITH_WARNING" or "TABLE_WITH_ERROR" with
     * getImage.
     */
    private static ImageDescriptor tableIcon = registerIcon(tableKey, objDirectory, "table.gif");
    private static ImageDescriptor tableWithWarningIcon = registerIcon(tableWithWarningKey, objDirectory, "table-with-warning.gif");
    private static ImageDescriptor tableWithErrorIcon = registerIcon(tableWithErrorKey, objDirectory, "table-with-error.gif");
    public static final ImageDescriptor alignBandLeftIcon = registerIcon(alignBandLeftKey, etool16Directory, "align-band-left.gif");
    public static final ImageDescriptor alignBandLeftDisabledIcon = registerIcon(alignBandLeftDisabledKey, dtool16Directory, "align-band-left.gif");
    public static final ImageDescriptor alignBandCenterIcon = registerIcon(alignBandCenterKey, etool16Directory, "align-band-center.gif");
    public static final ImageDescriptor alignBandCenterDisabledIcon = registerIcon(alignBandCenterDisabledKey, dtool16Directory, "align-band-center.gif");
    public static final ImageDescriptor alignBandRightIcon = registerIcon(alignBandRightKey, etool16Directory, "align-band-right.gif");
    public static final ImageDescriptor alignBandRightDisabledIcon = registerIcon(alignBandRightDisabledKey, dtool16Directory, "align-band-right.gif");
    public static final ImageDescriptor alignBandTopIcon = registerIcon(alignBandTopKey, etool16Directory, "align-band-top.gif");
    public static final ImageDescriptor alignBandTopDisabledIcon = registerIcon(alignBandTopDisabledKey, dtool16Directory, "align-band-top.gif");
    public static final ImageDescriptor alignBandMiddleIcon = registerIcon(alignBandMiddleKey, etool16Directory, "align-band-middle.gif");
    public static final ImageDescriptor alignBandMiddleDisabledIcon = registerIcon(alignBandMiddleDisabledKey, dtool16Directory, "align-band-middle.gif");
    public static final ImageDescriptor alignBandBottomIcon = registerIcon(alignBandBottomKey, etool16Directory, "align-band-bottom.gif");
    public static final ImageDescriptor alignBandBottomDisabledIcon = registerIcon(alignBandBottomDisabledKey, dtool16Directory, "align-band-bottom.gif");
    public static final ImageDescriptor matchWidthIcon = registerIcon(matchWidthKey, etool16Directory, "match-width.gif");
    public static final ImageDescriptor matchWidthDisabledIcon = registerIcon(matchWidthDisabledKey, dtool16Directory, "match-width.gif");
    public static final ImageDescriptor matchHeightIcon = registerIcon(matchHeightKey, etool16Directory, "match-height.gif");
    public static final ImageDescriptor matchHeightDisabledIcon = registerIcon(matchHeightDisabledKey, dtool16Directory, "match-height.gif");
    public static final ImageDescriptor matchSizeIcon = registerIcon(matchSizeKey, etool16Directory, "match-size.gif");
    public static final ImageDescriptor matchSizeDisabledIcon = registerIcon(matchSizeDisabledKey, dtool16Directory, "match-size.gif");
    public static final ImageDescriptor bringForwardIcon = registerIcon(bringForwardKey, etool16Directory, "bring-forward.gif");
    public static final ImageDescriptor bringForwardDisabledIcon = registerIcon(bringForwardDisabledKey, dtool16Directory, "bring-forward.gif");
    public static final ImageDescriptor sendBackwardIcon = registerIcon(sendBackwardKey, etool16Directory, "send-backward.gif");
    public static final ImageDescriptor sendBackwardDisabledIcon = registerIcon(sendBackwardDisabledKey, dtool16Directory, "send-backward.gif");
    public static final ImageDescriptor moveUpIcon = registerIcon(moveUpKey, etool16Directory, "up.gif");
    public static final ImageDescriptor moveUpDisabledIcon = registerIcon(moveUpDisabledKey, dtool16Directory, "up.gif");
    public static final ImageDescriptor moveDownIcon = registerIcon(moveDownKey, etool16Directory, "down.gif");
    public static final ImageDescriptor moveDownDisabledIcon = registerIcon(moveDownDisabledKey, dtool16Directory, "down.gif");
    /**
     * The spacing icons follow the plain pattern: etool16/ for the enabled form and dtool16/ for
     * the disabled form, under keys that differ by the _DISABLED suffix. Each increase, decrease,
     * equal and remove action has its own pair.
     */
    public static final ImageDescriptor hspaceEqualIcon = registerIcon(hspaceEqualKey, etool16Directory, "hspace-equal.gif");
    public static final ImageDescriptor hspaceEqualDisabledIcon = registerIcon(hspaceEqualDisabledKey, dtool16Directory, "hspace-equal.gif");
    public static final ImageDescriptor hspaceIncreaseIcon = registerIcon(hspaceIncreaseKey, etool16Directory, "hspace-increase.gif");
    public static final ImageDescriptor hspaceIncreaseDisabledIcon = registerIcon(hspaceIncreaseDisabledKey, dtool16Directory, "hspace-increase.gif");
    public static final ImageDescriptor hspaceDecreaseIcon = registerIcon(hspaceDecreaseKey, etool16Directory, "hspace-decrease.gif");
    public static final ImageDescriptor hspaceDecreaseDisabledIcon = registerIcon(hspaceDecreaseDisabledKey, dtool16Directory, "hspace-decrease.gif");
    public static final ImageDescriptor hspaceRemoveIcon = registerIcon(hspaceRemoveKey, etool16Directory, "hspace-remove.gif");
    public static final ImageDescriptor hspaceRemoveDisabledIcon = registerIcon(hspaceRemoveDisabledKey, dtool16Directory, "hspace-remove.gif");
    public static final ImageDescriptor vspaceEqualIcon = registerIcon(vspaceEqualKey, etool16Directory, "vspace-equal.gif");
    public static final ImageDescriptor vspaceEqualDisabledIcon = registerIcon(vspaceEqualDisabledKey, dtool16Directory, "vspace-equal.gif");
    public static final ImageDescriptor vspaceIncreaseIcon = registerIcon(vspaceIncreaseKey, etool16Directory, "vspace-increase.gif");
    public static final ImageDescriptor vspaceIncreaseDisabledIcon = registerIcon(vspaceIncreaseDisabledKey, dtool16Directory, "vspace-increase.gif");
    public static final ImageDescriptor vspaceDecreaseIcon = registerIcon(vspaceDecreaseKey, etool16Directory, "vspace-decrease.gif");
    public static final ImageDescriptor vspaceDecreaseDisabledIcon = registerIcon(vspaceDecreaseDisabledKey, dtool16Directory, "vspace-decrease.gif");
    public static final ImageDescriptor vspaceRemoveIcon = registerIcon(vspaceRemoveKey, etool16Directory, "vspace-remove.gif");
    public static final ImageDescriptor vspaceRemoveDisabledIcon = registerIcon(vspaceRemoveDisabledKey, dtool16Directory, "vspace-remove.gif");

    /**
     * Format, resource and console icons.
     */
    private static ImageDescriptor formatPdfIcon = registerIcon(formatPdfKey, objDirectory, "format-pdf.gif");
    /**
     * The export format icons are private and come from obj/. Like all descriptors here, each one
     * is created and registered as soon as the class initializes, not on first use.
     */
    private static ImageDescriptor formatHtmlIcon = registerIcon(formatHtmlKey, objDirectory, "format-html.gif");
    private static ImageDescriptor formatXlsIcon = registerIcon(formatXlsKey, objDirectory, "format-xls.gif");
    private static ImageDescriptor formatCsvIcon = registerIcon(formatCsvKey, objDirectory, "format-csv.gif");
    private static ImageDescriptor formatXmlIcon = registerIcon(formatXmlKey, objDirectory, "format-xml.gif");
    private static ImageDescriptor formatTxtIcon = registerIcon(formatTxtKey, objDirectory, "format-txt.gif");
    private static ImageDescriptor formatRtfIcon = registerIcon(formatRtfKey, objDirectory, "format-rtf.gif");
    private static ImageDescriptor resourceIcon = registerIcon(resourceKey, objDirectory, "resource.gif");
    /**
     * The console key maps to console_view.gif, a file name that does not follow the key. A
     * renamed file must be changed here, not through the key.
     */
    private static ImageDescriptor consoleIcon = registerIcon(consoleKey, objDirectory, "console_view.gif");

    /**
     * Page value icons.
     */
    public static final ImageDescriptor pageNumberIcon = registerIcon(pageNumberKey, objDirectory, "page-number.gif");
    /**
     * Each page-value icon has a 16-pixel-style file and a 24-suffixed large file, registered
     * under keys ending in _LARGE. An example is PAGE_NUMBER mapped to page-number.gif and
     * PAGE_NUMBER_LARGE mapped to page-number24.gif.
     */
    public static final ImageDescriptor pageNumberLargeIcon = registerIcon(pageNumberLargeKey, objDirectory, "page-number24.gif");
    public static final ImageDescriptor pageCountIcon = registerIcon(pageCountKey, objDirectory, "page-count.gif");
    public static final ImageDescriptor pageCountLargeIcon = registerIcon(pageCountLargeKey, objDirectory, "page-count24.gif");
    public static final ImageDescriptor printDateIcon = registerIcon(printDateKey, objDirectory, "print-date.gif");
    public static final ImageDescriptor printDateLargeIcon = registerIcon(printDateLargeKey, objDirectory, "print-date24.gif");
    public static final ImageDescriptor printTimeIcon = registerIcon(printTimeKey, objDirectory, "print-time.gif");
    public static final ImageDescriptor printTimeLargeIcon = registerIcon(printTimeLargeKey, objDirectory, "print-time24.gif");
    public static final ImageDescriptor printDateTimeIcon = registerIcon(printDateTimeKey, objDirectory, "print-datetime.gif");
    public static final ImageDescriptor printDateTimeLargeIcon = registerIcon(printDateTimeLargeKey, objDirectory, "print-datetime24.gif");

    /**
     * AWT images (not SWT images).
     */
    public static final Image crosstabImage = loadImage(objDirectory, "crosstab.gif");
    /**
     * These AWT images are loaded eagerly and synchronously while the class initializes, so the
     * first access to DesignerImages waits for all three files. loadImage throws unchecked
     * exceptions. If one escapes from a static field initializer, class initialization fails with
     * ExceptionInInitializerError and the class cannot be used at all. Registration of the
     * registry icons is more forgiving, since it logs and continues.
     */
    public static final Image chartImage = loadImage(objDirectory, "chart.gif");
    public static final Image subreportImage = loadImage(objDirectory, "subreport.gif");

    /**
     * Other icons.
     */
    public static final ImageDescriptor collapseAllIcon = registerIcon(collapseAllKey, etool16Directory, "collapseall.gif");
    /**
     * Registered after the AWT images, so these two are only reached if all three AWT loads
     * succeed. They follow the same etool16/ and dtool16/ pairing with one shared file name.
     */
    public static final ImageDescriptor collapseAllDisabledIcon = registerIcon(collapseAllDisabledKey, dtool16Directory, "collapseall.gif");

    /**
     * Get an image for a key.
     * @param key The registry key.
     */
    public static org.eclipse.swt.graphics.Image getImage(String key)
    {
        // ImageRegistry.get creates the SWT image from the registered descriptor on first request
        // and keeps it for later calls, so repeated lookups share one image instance owned by the
        // registry. A key that was never registered returns null rather than a placeholder.
        return getImageRegistry().get(key);
    }

    /**
     * Create an image descriptor for an icon and register it under the given key.
     * Falls back to the missing image descriptor if the URL cannot be built.
     */
    private static ImageDescriptor registerIcon(String key, String directory, String fileName)
    {
        // Starts from the missing-image descriptor so that a failed URL still leaves a usable
        // descriptor in the registry and in the field being initialized. Callers get a placeholder
        // image instead of null.
        ImageDescriptor imageDescriptor = ImageDescriptor.getMissingImageDescriptor();
        try
        {
            // The directory constants end with "/", so plain concatenation gives a relative path
            // such as "obj/band.gif". That path is then resolved against iconBaseUrl.
            // createFromURL does not read the file here; loading happens only when an image is
            // created from the descriptor.
            imageDescriptor = ImageDescriptor.createFromURL(resolveUrl(directory + fileName));
        }
        catch (MalformedURLException e)
        {
            // Only logs and falls through, so class initialization goes on and the key is still
            // registered with the missing-image descriptor set above.
            DesignerPlugin.logError("Internal Error", e);
        }
        // The descriptor is stored even when it is the missing-image one, so getImage for this key
        // finds an entry rather than null.
        getImageRegistry().put(key, imageDescriptor);
        // Returning the same object that was put in the registry keeps the static field and the
        // registry entry pointing at one descriptor.
        return imageDescriptor;
    }

    /**
     * Image registry, created lazily (it is used while the static fields above are initialized).
     */
    private static ImageRegistry imageRegistry;

    /**
     * Return the image registry.
     */
    private static ImageRegistry getImageRegistry()
    {
        // Lazy creation is needed because registerIcon runs from the icon field initializers
        // above, before control reaches the imageRegistry declaration. That declaration has no
        // initializer, so Java leaves the already-created registry in place. An initializer such
        // as "= null" would run after all the icons had registered and reset the field, and
        // getImage would then build a fresh, empty registry.
        if (imageRegistry == null)
        {
            // The first call comes from bandIcon's initializer during class initialization. That
            // runs under the JVM's class-initialization lock, so the registry is created once
            // before any outside code can call getImage.
            imageRegistry = new ImageRegistry();
        }
        return imageRegistry;
    }

    /**
     * Return the resolved URL for a path relative to the icons directory.
     * @param iconDirectory The relative icon path.
     */
    private static URL resolveUrl(String iconDirectory) throws MalformedURLException
    {
        // A null base becomes a MalformedURLException with no message. registerIcon then logs it
        // and falls back to the missing-image descriptor, while loadImage wraps it in a
        // ChainedRuntimeException.
        if (iconBaseUrl == null) throw new MalformedURLException();
        // Resolves relative to the base URL's directory. With a base ending in icons/full/ and a
        // path of "etool16/refresh.gif", the result ends in icons/full/etool16/refresh.gif.
        return new URL(iconBaseUrl, iconDirectory);
    }

    /**
     * Load an image (as a non-SWT image instance).
     * @param iconDirectory Icon directory name (e.g. "obj/")
     * @param fileName Icon file name (e.g. "fields.gif")
     * @return The image instance.
     */
    private static Image loadImage(String iconDirectory, String fileName)
    {
        URL image24Url = null;
        try
        {
            // The URL is resolved first, so a null base fails here before any AWT object is
            // created.
            image24Url = resolveUrl(iconDirectory + fileName);
        }
        catch (MalformedURLException e)
        {
            // Wrapped in an unchecked exception because this method runs from static field
            // initializers, which cannot throw checked exceptions.
            throw new ChainedRuntimeException(e);
        }
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        // Toolkit.createImage returns at once and loads the pixels in the background. It does not
        // fail on a missing or unreadable file, so the tracker below is what waits for the load
        // and detects errors.
        Image image = toolkit.createImage(image24Url);
        // MediaTracker requires a Component, and this Panel exists only to serve as that
        // component. In a headless environment, constructing a Panel throws HeadlessException,
        // which would also end class initialization.
        Panel p = new Panel();
        MediaTracker tracker = new MediaTracker(p);
        // Registers the image under tracker id 0, the same id that is waited on and checked below.
        tracker.addImage(image, 0);
        try
        {
            // Blocks the initializing thread until the image has finished loading or failed.
            // waitForID throws InterruptedException if the thread is interrupted while waiting.
            tracker.waitForID(0);
        }
        catch (Exception e)
        {
            // Any exception from the wait, including interruption, is wrapped as unchecked for the
            // same reason as the URL failure above.
            throw new ChainedRuntimeException(e);
        }
        // Needed because waitForID also returns normally when loading fails. Without this check, a
        // broken or missing file would come back as an image with no pixels.
        if (tracker.isErrorID(0))
        {
            throw new RuntimeException("Image failed to load.");
        }
        // At this point the tracker reports the load complete without errors, so the image's
        // pixels are available to the caller.
        return image;
    }

}
