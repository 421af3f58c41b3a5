/*
 * Builds one JFace image registry when the class is initialized and hands out SWT images from it
 * by string key. The static block first resolves the base URL of the bundle's icons/full/ folder.
 * The descriptor fields then call createDescriptor, which turns a folder plus a file name into a
 * URL through toIconUrl and registers the result under a key. If the URL cannot be built, it falls
 * back to the missing-image descriptor. getImage later reads keys from that same registry. Three
 * AWT images are also loaded synchronously through loadImage, and any failure there aborts class
 * initialization instead of falling back.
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
 * All state here is static and is built by field initializers that run in textual order during
 * class initialization. Nothing is usable until every initializer has finished, and a throw from
 * any of them leaves the whole class unusable.
 */
public final class DesignerImages
{
    // Images

    private static final String objDir = "obj/";
    /**
     * Folder for enabled toolbar icons, relative to the icon base URL. The trailing slash matters
     * because createDescriptor and loadImage join folder and file by plain string concatenation:
     * "etool16/" + "border.gif" gives etool16/border.gif, while without the slash the result would
     * be etool16border.gif.
     */
    private static final String enabledToolDir = "etool16/";
    /**
     * Folder for disabled toolbar icons. Each disabled descriptor below uses the same file name as
     * its enabled twin, so the two folders must contain matching file names.
     */
    private static final String disabledToolDir = "dtool16/";
    /**
     * Base URL of the bundle's icon folder, or null when the bundle has no such entry. This
     * declaration must stay above the static block. Static initializers run in textual order, so a
     * null initializer placed after the block would wipe out the URL the block set.
     */
    private static URL iconBaseUrl = null;

    /**
     * Runs after the declaration above and before every descriptor and AWT image field below, so
     * all createDescriptor and loadImage calls see the resolved base.
     */
    static
    {
        // The trailing slash makes new URL(base, path) in toIconUrl resolve paths inside this
        // folder. Without it, the last segment "full" would be replaced, and obj/band.gif would
        // resolve to .../icons/obj/band.gif instead of .../icons/full/obj/band.gif.
        String pathSuffix = "icons/full/";
        // Bundle.getEntry returns null when the entry does not exist. That null is kept, which
        // makes toIconUrl throw for every icon: descriptors then fall back to the missing image
        // and loadImage fails. If getInstance returned null, this line would throw and the class
        // would fail to initialize.
        iconBaseUrl = DesignerPlugin.getInstance().getBundle().getEntry(pathSuffix);
    }

    /**
     * Returns the SWT image registered under one of the key constants below. The registry builds
     * the image from its descriptor on the first request and caches it, so repeated calls return
     * the same instance. An unknown key yields null. The image belongs to the registry, so callers
     * must not dispose it. The return type is fully qualified because java.awt.Image is imported.
     */
    public static org.eclipse.swt.graphics.Image getImage(String key)
    {
        // Calling this static method first completes class initialization, which already created
        // and filled the registry through the descriptor fields. So this lookup always sees the
        // full set of keys.
        return getRegistry().get(key);
    }

    /**
     * Builds the descriptor for dir + fileName under the icon base, registers it under key, and
     * returns it so the caller can keep it in a public field. Creating a descriptor from a URL
     * does not read the file. A file missing on disk therefore goes unnoticed here and only shows
     * up when the registry later creates the image.
     */
    private static ImageDescriptor createDescriptor(String key, String dir, String fileName)
    {
        // Starting from the missing-image descriptor means a URL failure still registers something
        // under the key. getImage then returns a placeholder for that key rather than null.
        ImageDescriptor desc = ImageDescriptor.getMissingImageDescriptor();

        try
        {
            // For example, folder obj/ and file band.gif give the relative path obj/band.gif,
            // which toIconUrl resolves to .../icons/full/obj/band.gif.
            desc = ImageDescriptor.createFromURL(toIconUrl(dir + fileName));
        }
        catch (MalformedURLException e)
        {
            // The error is only logged and initialization carries on with the fallback descriptor.
            // With a null base URL, this produces one log entry per descriptor.
            DesignerPlugin.logInternalError(e);
        }

        // ImageRegistry.put throws IllegalArgumentException for a key that is already registered.
        // Because this runs inside static field initializers, a repeated key would abort class
        // initialization, so every key passed here must be distinct. The Alt fields reuse existing
        // descriptors without calling this method, so their shared keys are registered only once.
        getRegistry().put(key, desc);
        return desc;
    }

    /**
     * The registry shared by createDescriptor and getImage. It has no initializer and is set on
     * first use by getRegistry. Adding "= null" here while the field sits below a descriptor field
     * would reset it and discard the entries registered before it.
     */
    private static org.eclipse.jface.resource.ImageRegistry registry;

    /**
     * Creates the registry lazily on the first call, which is the first createDescriptor call
     * during class initialization. The no-argument ImageRegistry constructor binds the registry to
     * the current thread's SWT display, so the class must first be touched on a thread that has a
     * display.
     */
    private static org.eclipse.jface.resource.ImageRegistry getRegistry()
    {
        // The unsynchronized check holds up because the first call happens inside class
        // initialization. The JVM runs that initialization on one thread while any other thread
        // touching the class waits.
        if (registry == null)
            registry = new ImageRegistry();
        return registry;
    }

    /**
     * Resolves a path against the icon base URL; for example, etool16/export.gif becomes
     * .../icons/full/etool16/export.gif. A missing base is reported as MalformedURLException, so
     * both callers handle it in the same catch as a genuinely malformed URL.
     */
    private static URL toIconUrl(String path) throws MalformedURLException
    {
        // The exception carries no message, so the log entry or wrapped exception will not show
        // which icon was being resolved.
        if (iconBaseUrl == null)
            throw new MalformedURLException();
        // The URL constructor only parses and resolves; it does not check that the resource
        // exists.
        return new URL(iconBaseUrl, path);
    }

    /**
     * Loads an AWT image from the icon folder and blocks until it has finished loading, so it is
     * returned ready to draw. Unlike createDescriptor, this method throws on every failure. A bad
     * URL or a failed wait becomes PropertyAccessException, and a failed load becomes
     * RuntimeException. Because the callers are static field initializers, any of these surfaces
     * as ExceptionInInitializerError and leaves the class unusable.
     */
    private static java.awt.Image loadImage(String dir, String fileName)
    {
        URL url;
        try
        {
            // A null base URL lands in the catch below, so there is no attempt to load from a
            // relative location.
            url = toIconUrl(dir + fileName);
        }
        catch (MalformedURLException e)
        {
            // PropertyAccessException must be unchecked, since this method declares no checked
            // exceptions. It wraps the URL failure so it can escape a static field initializer.
            throw new PropertyAccessException(e);
        }

        // createImage returns at once and loads in the background, so the object may not yet have
        // pixels or a size. The tracker below waits for loading to finish.
        Image iconOrig = Toolkit.getDefaultToolkit().createImage(url);
        // MediaTracker needs a Component to observe image loading. A new Panel serves only that
        // role here.
        MediaTracker tracker = new MediaTracker(new Panel());
        // ID 0 groups this single image. The wait and the error check below must use the same ID
        // to refer to it.
        tracker.addImage(iconOrig, 0);
        try
        {
            // Blocks the initializing thread until loading ends, whether it completes or fails.
            // The wait can throw InterruptedException, which the catch below handles.
            tracker.waitForID(0);
        }
        catch (Exception e)
        {
            // Any exception from the wait is wrapped in the same unchecked type used for URL
            // errors.
            throw new PropertyAccessException(e);
        }
        // waitForID also returns when loading fails, so the error flag must be checked separately.
        // Without this check, the caller would receive an image with no pixel data.
        if (tracker.isErrorID(0))
            throw new RuntimeException("Image failed to load.");
        // The image is held in a static final field by each caller, so it lives as long as the
        // class does.
        return iconOrig;
    }

    /**
     * Registry keys for the descriptors below. Each string is what getImage takes and what
     * createDescriptor registers, so values must be distinct across all registered entries. For
     * example, bandKey maps to obj/band.gif.
     */
    public static final String bandKey = "BAND";
    public static final String designKey = "DESIGN";
    public static final String ellipseKey = "ELLIPSE";
    public static final String ellipseLargeKey = "ELLIPSE_LARGE";
    public static final String fieldsKey = "FIELDS";
    public static final String fieldKey = "FIELD";
    public static final String fieldWithWarningKey = "FIELD_WITH_WARNING";
    public static final String fieldWithErrorKey = "FIELD_WITH_ERROR";
    public static final String fontsKey = "FONTS";
    public static final String fontKey = "FONT";
    public static final String stylesKey = "STYLES";
    public static final String styleKey = "STYLE";
    public static final String conditionalStyleKey = "CONDITIONAL_STYLE";
    public static final String templatesKey = "TEMPLATES";
    public static final String templateKey = "TEMPLATE";
    public static final String groupsKey = "GROUPS";
    /**
     * An alias holding the same string as groupsKey. getImage(groupsAltKey) returns the GROUPS
     * image, and nothing extra is registered for it.
     */
    public static final String groupsAltKey = groupsKey;
    public static final String imageKey = "IMAGE";
    public static final String imageLargeKey = "IMAGE_LARGE";
    public static final String lineKey = "LINE";
    public static final String lineLargeKey = "LINE_LARGE";
    public static final String parametersKey = "PARAMETERS";
    public static final String parameterKey = "PARAMETER";
    public static final String rectangleKey = "RECTANGLE";
    public static final String rectangleLargeKey = "RECTANGLE_LARGE";
    public static final String staticTextKey = "STATIC_TEXT";
    public static final String staticTextLargeKey = "STATIC_TEXT_LARGE";
    /**
     * These two keys likewise alias parameterKey and parametersKey and share their registry
     * entries.
     */
    public static final String parameterAltKey = parameterKey;
    public static final String parametersAltKey = parametersKey;
    public static final String subreportReturnValueKey = "SUBREPORT_RETURN_VALUE";
    public static final String subreportReturnValuesKey = "SUBREPORT_RETURN_VALUES";
    public static final String subreportKey = "SUBREPORT";
    public static final String subreportLargeKey = "SUBREPORT_LARGE";
    public static final String textFieldKey = "TEXT_FIELD";
    public static final String textFieldLargeKey = "TEXT_FIELD_LARGE";
    public static final String variablesKey = "VARIABLES";
    public static final String variableKey = "VARIABLE";
    public static final String variableLargeKey = "VARIABLE_LARGE";
    public static final String elementGroupKey = "ELEMENT_GROUP";
    public static final String chartKey = "CHART";
    public static final String chartLargeKey = "CHART_LARGE";
    public static final String chartMeterIntervalsKey = "CHART_METER_INTERVALS";
    public static final String chartMeterIntervalKey = "CHART_METER_INTERVAL";
    public static final String chartAxesKey = "CHART_AXES";
    public static final String chartAxisKey = "CHART_AXIS";
    public static final String datasetKey = "DATASET";
    public static final String datasetSeriesKey = "DATASET_SERIES";
    public static final String frameKey = "FRAME";
    public static final String frameLargeKey = "FRAME_LARGE";
    public static final String subdatasetsKey = "SUBDATASETS";
    public static final String subdatasetKey = "SUBDATASET";
    public static final String crosstabKey = "CROSSTAB";
    public static final String crosstabLargeKey = "CROSSTAB_LARGE";
    public static final String crosstabColumnGroupsKey = "CROSSTAB_COLUMNGROUPS";
    public static final String crosstabColumnGroupKey = "CROSSTAB_COLUMNGROUP";
    public static final String crosstabRowGroupsKey = "CROSSTAB_ROWGROUPS";
    public static final String crosstabRowGroupKey = "CROSSTAB_ROWGROUP";
    public static final String crosstabCellKey = "CROSSTAB_CELL";
    public static final String breakKey = "BREAK";
    public static final String breakLargeKey = "BREAK_LARGE";
    public static final String propertiesKey = "PROPERTIES";
    public static final String propertiesDisabledKey = "PROPERTIES_DISABLED";
    public static final String queryWizardKey = "QUERY_WIZARD";
    public static final String queryWizardDisabledKey = "QUERY_WIZARD_DISABLED";
    /**
     * These key values carry a TOOL_ prefix that the field names omit, so callers should use the
     * constants rather than retyping the strings. Each key pairs with a _DISABLED key for the same
     * file in the disabled folder.
     */
    public static final String alignTextLeftKey = "TOOL_ALIGN_TEXT_LEFT";
    public static final String alignTextLeftDisabledKey = "TOOL_ALIGN_TEXT_LEFT_DISABLED";
    public static final String alignTextCenterKey = "TOOL_ALIGN_TEXT_CENTER";
    public static final String alignTextCenterDisabledKey = "TOOL_ALIGN_TEXT_CENTER_DISABLED";
    public static final String alignTextRightKey = "TOOL_ALIGN_TEXT_RIGHT";
    public static final String alignTextRightDisabledKey = "TOOL_ALIGN_TEXT_RIGHT_DISABLED";
    public static final String alignTextJustifiedKey = "TOOL_ALIGN_TEXT_JUSTIFIED";
    public static final String alignTextJustifiedDisabledKey = "TOOL_ALIGN_TEXT_JUSTIFIED_DISABLED";
    public static final String alignTextTopKey = "TOOL_ALIGN_TEXT_TOP";
    public static final String alignTextTopDisabledKey = "TOOL_ALIGN_TEXT_TOP_DISABLED";
    public static final String alignTextMiddleKey = "TOOL_ALIGN_TEXT_MIDDLE";
    public static final String alignTextMiddleDisabledKey = "TOOL_ALIGN_TEXT_MIDDLE_DISABLED";
    public static final String alignTextBottomKey = "TOOL_ALIGN_TEXT_BOTTOM";
    public static final String alignTextBottomDisabledKey = "TOOL_ALIGN_TEXT_BOTTOM_DISABLED";
    public static final String fontBoldKey = "TOOL_FONT_BOLD";
    public static final String fontBoldDisabledKey = "TOOL_FONT_BOLD_DISABLED";
    public static final String fontItalicKey = "TOOL_FONT_ITALIC";
    public static final String fontItalicDisabledKey = "TOOL_FONT_ITALIC_DISABLED";
    public static final String fontUnderlineKey = "TOOL_FONT_UNDERLINE";
    public static final String fontUnderlineDisabledKey = "TOOL_FONT_UNDERLINE_DISABLED";
    public static final String fontStrikeThroughKey = "TOOL_FONT_STRIKE_THROUGH";
    public static final String fontStrikeThroughDisabledKey = "TOOL_FONT_STRIKE_THROUGH_DISABLED";
    public static final String fontIncreaseKey = "TOOL_FONT_INCREASE";
    public static final String fontIncreaseDisabledKey = "TOOL_FONT_INCREASE_DISABLED";
    public static final String fontDecreaseKey = "TOOL_FONT_DECREASE";
    public static final String fontDecreaseDisabledKey = "TOOL_FONT_DECREASE_DISABLED";
    public static final String exportKey = "TOOL_EXPORT";
    public static final String exportDisabledKey = "TOOL_EXPORT_DISABLED";
    /**
     * groupKey and ungroupKey have no disabled counterparts; only enabled descriptors are created
     * for them.
     */
    public static final String groupKey = "TOOL_GROUP";
    public static final String ungroupKey = "TOOL_UNGROUP";
    public static final String borderKey = "TOOL_BORDER";
    public static final String borderDisabledKey = "TOOL_BORDER_DISABLED";
    public static final String borderLeftKey = "TOOL_BORDER_LEFT";
    public static final String borderLeftDisabledKey = "TOOL_BORDER_LEFT_DISABLED";
    public static final String borderRightKey = "TOOL_BORDER_RIGHT";
    public static final String borderRightDisabledKey = "TOOL_BORDER_RIGHT_DISABLED";
    public static final String borderTopKey = "TOOL_BORDER_TOP";
    public static final String borderTopDisabledKey = "TOOL_BORDER_TOP_DISABLED";
    public static final String borderBottomKey = "TOOL_BORDER_BOTTOM";
    public static final String borderBottomDisabledKey = "TOOL_BORDER_BOTTOM_DISABLED";
    public static final String boxSettingsKey = "TOOL_BOX_SETTINGS";
    public static final String boxSettingsDisabledKey = "TOOL_BOX_SETTINGS_DISABLED";
    /**
     * Navigation and refresh keys follow the same enabled/disabled pairing but without the TOOL_
     * prefix.
     */
    public static final String refreshKey = "REFRESH";
    public static final String refreshDisabledKey = "REFRESH_DISABLED";
    public static final String firstKey = "FIRST";
    public static final String firstDisabledKey = "FIRST_DISABLED";
    public static final String prevKey = "PREV";
    public static final String prevDisabledKey = "PREV_DISABLED";
    public static final String nextKey = "NEXT";
    public static final String nextDisabledKey = "NEXT_DISABLED";
    public static final String lastKey = "LAST";
    public static final String lastDisabledKey = "LAST_DISABLED";
    public static final String tableKey = "TABLE";
    public static final String tableWithWarningKey = "TABLE_WITH_WARNING";
    public static final String tableWithErrorKey = "TABLE_WITH_ERROR";
    /**
     * Band alignment keys also omit the TOOL_ prefix, so ALIGN_BAND_LEFT and TOOL_ALIGN_TEXT_LEFT
     * stay distinct registry entries.
     */
    public static final String alignBandLeftKey = "ALIGN_BAND_LEFT";
    public static final String alignBandLeftDisabledKey = "ALIGN_BAND_LEFT_DISABLED";
    public static final String alignBandCenterKey = "ALIGN_BAND_CENTER";
    public static final String alignBandCenterDisabledKey = "ALIGN_BAND_CENTER_DISABLED";
    public static final String alignBandRightKey = "ALIGN_BAND_RIGHT";
    public static final String alignBandRightDisabledKey = "ALIGN_BAND_RIGHT_DISABLED";
    public static final String alignBandTopKey = "ALIGN_BAND_TOP";
    public static final String alignBandTopDisabledKey = "ALIGN_BAND_TOP_DISABLED";
    public static final String alignBandMiddleKey = "ALIGN_BAND_MIDDLE";
    public static final String alignBandMiddleDisabledKey = "ALIGN_BAND_MIDDLE_DISABLED";
    public static final String alignBandBottomKey = "ALIGN_BAND_BOTTOM";
    public static final String alignBandBottomDisabledKey = "ALIGN_BAND_BOTTOM_DISABLED";
    public static final String matchWidthKey = "MATCH_WIDTH";
    public static final String matchWidthDisabledKey = "MATCH_WIDTH_DISABLED";
    public static final String matchHeightKey = "MATCH_HEIGHT";
    public static final String matchHeightDisabledKey = "MATCH_HEIGHT_DISABLED";
    public static final String matchSizeKey = "MATCH_SIZE";
    public static final String matchSizeDisabledKey = "MATCH_SIZE_DISABLED";
    public static final String bringForwardKey = "BRING_FORWARD";
    public static final String bringForwardDisabledKey = "BRING_FORWARD_DISABLED";
    public static final String sendBackwardKey = "SEND_BACKWARD";
    public static final String sendBackwardDisabledKey = "SEND_BACKWARD_DISABLED";
    public static final String moveUpKey = "MOVE_UP";
    public static final String moveUpDisabledKey = "MOVE_UP_DISABLED";
    public static final String moveDownKey = "MOVE_DOWN";
    public static final String moveDownDisabledKey = "MOVE_DOWN_DISABLED";
    public static final String hspaceEqualKey = "HSPACE_EQUAL";
    public static final String hspaceEqualDisabledKey = "HSPACE_EQUAL_DISABLED";
    public static final String hspaceIncreaseKey = "HSPACE_INCREASE";
    public static final String hspaceIncreaseDisabledKey = "HSPACE_INCREASE_DISABLED";
    public static final String hspaceDecreaseKey = "HSPACE_DECREASE";
    public static final String hspaceDecreaseDisabledKey = "HSPACE_DECREASE_DISABLED";
    public static final String hspaceRemoveKey = "HSPACE_REMOVE";
    public static final String hspaceRemoveDisabledKey = "HSPACE_REMOVE_DISABLED";
    public static final String vspaceEqualKey = "VSPACE_EQUAL";
    public static final String vspaceEqualDisabledKey = "VSPACE_EQUAL_DISABLED";
    public static final String vspaceIncreaseKey = "VSPACE_INCREASE";
    public static final String vspaceIncreaseDisabledKey = "VSPACE_INCREASE_DISABLED";
    public static final String vspaceDecreaseKey = "VSPACE_DECREASE";
    public static final String vspaceDecreaseDisabledKey = "VSPACE_DECREASE_DISABLED";
    public static final String vspaceRemoveKey = "VSPACE_REMOVE";
    public static final String vspaceRemoveDisabledKey = "VSPACE_REMOVE_DISABLED";
    /**
     * Output format keys have no disabled variants; their descriptors come from the obj/ folder.
     */
    public static final String formatPdfKey = "FORMAT_PDF";
    public static final String formatHtmlKey = "FORMAT_HTML";
    public static final String formatXlsKey = "FORMAT_XLS";
    public static final String formatCsvKey = "FORMAT_CSV";
    public static final String formatXmlKey = "FORMAT_XML";
    public static final String formatTxtKey = "FORMAT_TXT";
    public static final String formatRtfKey = "FORMAT_RTF";
    public static final String resourceKey = "RESOURCE";
    public static final String consoleKey = "CONSOLE";
    public static final String pageNumberKey = "PAGE_NUMBER";
    public static final String pageNumberLargeKey = "PAGE_NUMBER_LARGE";
    public static final String pageCountKey = "PAGE_COUNT";
    public static final String pageCountLargeKey = "PAGE_COUNT_LARGE";
    public static final String printDateKey = "PRINT_DATE";
    public static final String printDateLargeKey = "PRINT_DATE_LARGE";
    public static final String printTimeKey = "PRINT_TIME";
    public static final String printTimeLargeKey = "PRINT_TIME_LARGE";
    public static final String printDatetimeKey = "PRINT_DATETIME";
    public static final String printDatetimeLargeKey = "PRINT_DATETIME_LARGE";
    /**
     * The collapse-all descriptors at the end register under literal strings equal to these two
     * values, so getImage with these constants finds them.
     */
    public static final String collapseAllKey = "COLLAPSE_ALL";
    public static final String collapseAllDisabledKey = "COLLAPSE_ALL_DISABLED";

    /**
     * Each initializer below registers its descriptor as a side effect, so declaring a field here
     * is what makes its key available to getImage. This first one resolves to
     * .../icons/full/obj/band.gif.
     */
    public static final ImageDescriptor bandIcon = createDescriptor(bandKey, objDir, "band.gif");
    public static final ImageDescriptor designIcon = createDescriptor(designKey, objDir, "design.gif");
    public static final ImageDescriptor ellipseIcon = createDescriptor(ellipseKey, objDir, "ellipse.gif");
    /**
     * Large variants use file names ending in 24 under their own _LARGE keys, so small and large
     * versions of an element are separate registry entries.
     */
    public static final ImageDescriptor ellipseLargeIcon = createDescriptor(ellipseLargeKey, objDir, "ellipse24.gif");
    public static final ImageDescriptor fieldsIcon = createDescriptor(fieldsKey, objDir, "fields.gif");
    public static final ImageDescriptor fieldIcon = createDescriptor(fieldKey, objDir, "field.gif");
    public static final ImageDescriptor fieldWithWarningIcon = createDescriptor(fieldWithWarningKey, objDir, "field-with-warning.gif");
    public static final ImageDescriptor fieldWithErrorIcon = createDescriptor(fieldWithErrorKey, objDir, "field-with-error.gif");
    public static final ImageDescriptor fontsIcon = createDescriptor(fontsKey, objDir, "fonts.gif");
    public static final ImageDescriptor fontIcon = createDescriptor(fontKey, objDir, "font.gif");
    public static final ImageDescriptor stylesIcon = createDescriptor(stylesKey, objDir, "styles.gif");
    public static final ImageDescriptor styleIcon = createDescriptor(styleKey, objDir, "style.gif");
    public static final ImageDescriptor conditionalStyleIcon = createDescriptor(conditionalStyleKey, objDir, "style-cond.gif");
    public static final ImageDescriptor templatesIcon = createDescriptor(templatesKey, objDir, "templates.gif");
    public static final ImageDescriptor templateIcon = createDescriptor(templateKey, objDir, "template.gif");
    public static final ImageDescriptor groupsIcon = createDescriptor(groupsKey, objDir, "groups.gif");
    /**
     * Reuses groupsIcon instead of calling createDescriptor. Registering GROUPS a second time
     * would make ImageRegistry.put throw during class initialization.
     */
    public static final ImageDescriptor groupsAltIcon = groupsIcon;
    public static final ImageDescriptor imageIcon = createDescriptor(imageKey, objDir, "image.gif");
    public static final ImageDescriptor imageLargeIcon = createDescriptor(imageLargeKey, objDir, "image24.gif");
    public static final ImageDescriptor lineIcon = createDescriptor(lineKey, objDir, "line.gif");
    public static final ImageDescriptor lineLargeIcon = createDescriptor(lineLargeKey, objDir, "line24.gif");
    public static final ImageDescriptor parametersIcon = createDescriptor(parametersKey, objDir, "parameters.gif");
    public static final ImageDescriptor parameterIcon = createDescriptor(parameterKey, objDir, "parameter.gif");
    public static final ImageDescriptor rectangleIcon = createDescriptor(rectangleKey, objDir, "rectangle.gif");
    public static final ImageDescriptor rectangleLargeIcon = createDescriptor(rectangleLargeKey, objDir, "rectangle24.gif");
    /**
     * File names need not match keys: STATIC_TEXT is read from text.gif, so renaming a file means
     * editing this argument, not the key.
     */
    public static final ImageDescriptor staticTextIcon = createDescriptor(staticTextKey, objDir, "text.gif");
    public static final ImageDescriptor staticTextLargeIcon = createDescriptor(staticTextLargeKey, objDir, "text24.gif");
    /**
     * Same aliasing as groupsAltIcon: these fields share the descriptor objects, and the keys, of
     * parameterIcon and parametersIcon.
     */
    public static final ImageDescriptor parameterAltIcon = parameterIcon;
    public static final ImageDescriptor parametersAltIcon = parametersIcon;
    public static final ImageDescriptor subreportReturnValueIcon = createDescriptor(subreportReturnValueKey, objDir, "return-value.gif");
    public static final ImageDescriptor subreportReturnValuesIcon = createDescriptor(subreportReturnValuesKey, objDir, "return-values.gif");
    public static final ImageDescriptor subreportIcon = createDescriptor(subreportKey, objDir, "subreport.gif");
    public static final ImageDescriptor subreportLargeIcon = createDescriptor(subreportLargeKey, objDir, "subreport24.gif");
    public static final ImageDescriptor textFieldIcon = createDescriptor(textFieldKey, objDir, "textfield.gif");
    public static final ImageDescriptor textFieldLargeIcon = createDescriptor(textFieldLargeKey, objDir, "textfield24.gif");
    public static final ImageDescriptor variablesIcon = createDescriptor(variablesKey, objDir, "variables.gif");
    public static final ImageDescriptor variableIcon = createDescriptor(variableKey, objDir, "variable.gif");
    public static final ImageDescriptor variableLargeIcon = createDescriptor(variableLargeKey, objDir, "variable24.gif");
    public static final ImageDescriptor elementGroupIcon = createDescriptor(elementGroupKey, objDir, "element-group.gif");
    public static final ImageDescriptor chartIcon = createDescriptor(chartKey, objDir, "chart.gif");
    public static final ImageDescriptor chartLargeIcon = createDescriptor(chartLargeKey, objDir, "chart24.gif");
    public static final ImageDescriptor chartMeterIntervalsIcon = createDescriptor(chartMeterIntervalsKey, objDir, "chart-meter-intervals.gif");
    public static final ImageDescriptor chartMeterIntervalIcon = createDescriptor(chartMeterIntervalKey, objDir, "chart-meter-interval.gif");
    public static final ImageDescriptor chartAxesIcon = createDescriptor(chartAxesKey, objDir, "chart-axes.gif");
    public static final ImageDescriptor chartAxisIcon = createDescriptor(chartAxisKey, objDir, "chart-axis.gif");
    public static final ImageDescriptor datasetIcon = createDescriptor(datasetKey, objDir, "dataset.gif");
    public static final ImageDescriptor datasetSeriesIcon = createDescriptor(datasetSeriesKey, objDir, "dataset-series.gif");
    public static final ImageDescriptor frameIcon = createDescriptor(frameKey, objDir, "frame.gif");
    public static final ImageDescriptor frameLargeIcon = createDescriptor(frameLargeKey, objDir, "frame24.gif");
    public static final ImageDescriptor subdatasetsIcon = createDescriptor(subdatasetsKey, objDir, "subdatasets.gif");
    public static final ImageDescriptor subdatasetIcon = createDescriptor(subdatasetKey, objDir, "subdataset.gif");
    public static final ImageDescriptor crosstabIcon = createDescriptor(crosstabKey, objDir, "crosstab.gif");
    public static final ImageDescriptor crosstabLargeIcon = createDescriptor(crosstabLargeKey, objDir, "crosstab24.gif");
    public static final ImageDescriptor crosstabColumnGroupsIcon = createDescriptor(crosstabColumnGroupsKey, objDir, "crosstab-columngroups.gif");
    public static final ImageDescriptor crosstabColumnGroupIcon = createDescriptor(crosstabColumnGroupKey, objDir, "crosstab-columngroup.gif");
    public static final ImageDescriptor crosstabRowGroupsIcon = createDescriptor(crosstabRowGroupsKey, objDir, "crosstab-rowgroups.gif");
    public static final ImageDescriptor crosstabRowGroupIcon = createDescriptor(crosstabRowGroupKey, objDir, "crosstab-rowgroup.gif");
    public static final ImageDescriptor crosstabCellIcon = createDescriptor(crosstabCellKey, objDir, "crosstab-cell.gif");
    public static final ImageDescriptor breakIcon = createDescriptor(breakKey, objDir, "break.gif");
    public static final ImageDescriptor breakLargeIcon = createDescriptor(breakLargeKey, objDir, "break24.gif");

    /**
     * Tool icons come in pairs, with the same file name under the enabled key and the disabled
     * key. For example, properties.gif resolves to .../icons/full/etool16/properties.gif for
     * PROPERTIES and .../icons/full/dtool16/properties.gif for PROPERTIES_DISABLED.
     */
    public static final ImageDescriptor propertiesIcon = createDescriptor(propertiesKey, enabledToolDir, "properties.gif");
    public static final ImageDescriptor propertiesDisabledIcon = createDescriptor(propertiesDisabledKey, disabledToolDir, "properties.gif");
    public static final ImageDescriptor queryWizardIcon = createDescriptor(queryWizardKey, enabledToolDir, "query-wizard.gif");
    public static final ImageDescriptor queryWizardDisabledIcon = createDescriptor(queryWizardDisabledKey, disabledToolDir, "query-wizard.gif");
    public static final ImageDescriptor alignTextLeftIcon = createDescriptor(alignTextLeftKey, enabledToolDir, "align-text-left.gif");
    public static final ImageDescriptor alignTextLeftDisabledIcon = createDescriptor(alignTextLeftDisabledKey, disabledToolDir, "align-text-left.gif");
    public static final ImageDescriptor alignTextCenterIcon = createDescriptor(alignTextCenterKey, enabledToolDir, "align-text-center.gif");
    public static final ImageDescriptor alignTextCenterDisabledIcon = createDescriptor(alignTextCenterDisabledKey, disabledToolDir, "align-text-center.gif");
    public static final ImageDescriptor alignTextRightIcon = createDescriptor(alignTextRightKey, enabledToolDir, "align-text-right.gif");
    public static final ImageDescriptor alignTextRightDisabledIcon = createDescriptor(alignTextRightDisabledKey, disabledToolDir, "align-text-right.gif");
    public static final ImageDescriptor alignTextJustifiedIcon = createDescriptor(alignTextJustifiedKey, enabledToolDir, "align-text-justified.gif");
    public static final ImageDescriptor alignTextJustifiedDisabledIcon = createDescriptor(alignTextJustifiedDisabledKey, disabledToolDir, "align-text-justified.gif");
    public static final ImageDescriptor alignTextTopIcon = createDescriptor(alignTextTopKey, enabledToolDir, "align-text-top.gif");
    public static final ImageDescriptor alignTextTopDisabledIcon = createDescriptor(alignTextTopDisabledKey, disabledToolDir, "align-text-top.gif");
    public static final ImageDescriptor alignTextMiddleIcon = createDescriptor(alignTextMiddleKey, enabledToolDir, "align-text-middle.gif");
    public static final ImageDescriptor alignTextMiddleDisabledIcon = createDescriptor(alignTextMiddleDisabledKey, disabledToolDir, "align-text-middle.gif");
    public static final ImageDescriptor alignTextBottomIcon = createDescriptor(alignTextBottomKey, enabledToolDir, "align-text-bottom.gif");
    public static final ImageDescriptor alignTextBottomDisabledIcon = createDescriptor(alignTextBottomDisabledKey, disabledToolDir, "align-text-bottom.gif");
    public static final ImageDescriptor fontBoldIcon = createDescriptor(fontBoldKey, enabledToolDir, "font-bold.gif");
    public static final ImageDescriptor fontBoldDisabledIcon = createDescriptor(fontBoldDisabledKey, disabledToolDir, "font-bold.gif");
    public static final ImageDescriptor fontItalicIcon = createDescriptor(fontItalicKey, enabledToolDir, "font-italic.gif");
    public static final ImageDescriptor fontItalicDisabledIcon = createDescriptor(fontItalicDisabledKey, disabledToolDir, "font-italic.gif");
    public static final ImageDescriptor fontUnderlineIcon = createDescriptor(fontUnderlineKey, enabledToolDir, "font-underline.gif");
    public static final ImageDescriptor fontUnderlineDisabledIcon = createDescriptor(fontUnderlineDisabledKey, disabledToolDir, "font-underline.gif");
    public static final ImageDescriptor fontStrikeThroughIcon = createDescriptor(fontStrikeThroughKey, enabledToolDir, "font-strike-through.gif");
    public static final ImageDescriptor fontStrikeThroughDisabledIcon = createDescriptor(fontStrikeThroughDisabledKey, disabledToolDir, "font-strike-through.gif");
    public static final ImageDescriptor fontIncreaseIcon = createDescriptor(fontIncreaseKey, enabledToolDir, "font-increase.gif");
    public static final ImageDescriptor fontIncreaseDisabledIcon = createDescriptor(fontIncreaseDisabledKey, disabledToolDir, "font-increase.gif");
    public static final ImageDescriptor fontDecreaseIcon = createDescriptor(fontDecreaseKey, enabledToolDir, "font-decrease.gif");
    public static final ImageDescriptor fontDecreaseDisabledIcon = createDescriptor(fontDecreaseDisabledKey, disabledToolDir, "font-decrease.gif");
    public static final ImageDescriptor exportIcon = createDescriptor(exportKey, enabledToolDir, "export.gif");
    public static final ImageDescriptor exportDisabledIcon = createDescriptor(exportDisabledKey, disabledToolDir, "export.gif");
    /**
     * Only enabled descriptors exist for grouping and ungrouping. A disabled key for them would
     * have to be added to the constants and registered here together.
     */
    public static final ImageDescriptor groupIcon = createDescriptor(groupKey, enabledToolDir, "group-elements.gif");
    public static final ImageDescriptor ungroupIcon = createDescriptor(ungroupKey, enabledToolDir, "ungroup-elements.gif");
    public static final ImageDescriptor borderIcon = createDescriptor(borderKey, enabledToolDir, "border.gif");
    public static final ImageDescriptor borderDisabledIcon = createDescriptor(borderDisabledKey, disabledToolDir, "border.gif");
    public static final ImageDescriptor borderLeftIcon = createDescriptor(borderLeftKey, enabledToolDir, "border-left.gif");
    public static final ImageDescriptor borderLeftDisabledIcon = createDescriptor(borderLeftDisabledKey, disabledToolDir, "border-left.gif");
    public static final ImageDescriptor borderRightIcon = createDescriptor(borderRightKey, enabledToolDir, "border-right.gif");
    public static final ImageDescriptor borderRightDisabledIcon = createDescriptor(borderRightDisabledKey, disabledToolDir, "border-right.gif");
    public static final ImageDescriptor borderTopIcon = createDescriptor(borderTopKey, enabledToolDir, "border-top.gif");
    public static final ImageDescriptor borderTopDisabledIcon = createDescriptor(borderTopDisabledKey, disabledToolDir, "border-top.gif");
    public static final ImageDescriptor borderBottomIcon = createDescriptor(borderBottomKey, enabledToolDir, "border-bottom.gif");
    public static final ImageDescriptor borderBottomDisabledIcon = createDescriptor(borderBottomDisabledKey, disabledToolDir, "border-bottom.gif");
    public static final ImageDescriptor boxSettingsIcon = createDescriptor(boxSettingsKey, enabledToolDir, "box-settings.gif");
    public static final ImageDescriptor boxSettingsDisabledIcon = createDescriptor(boxSettingsDisabledKey, disabledToolDir, "box-settings.gif");
    public static final ImageDescriptor refreshIcon = createDescriptor(refreshKey, enabledToolDir, "refresh.gif");
    public static final ImageDescriptor refreshDisabledIcon = createDescriptor(refreshDisabledKey, disabledToolDir, "refresh.gif");
    public static final ImageDescriptor firstIcon = createDescriptor(firstKey, enabledToolDir, "first.gif");
    public static final ImageDescriptor firstDisabledIcon = createDescriptor(firstDisabledKey, disabledToolDir, "first.gif");
    /**
     * The PREV pair reads previous.gif, which again shows that keys and file names are
     * independent.
     */
    public static final ImageDescriptor prevIcon = createDescriptor(prevKey, enabledToolDir, "previous.gif");
    public static final ImageDescriptor prevDisabledIcon = createDescriptor(prevDisabledKey, disabledToolDir, "previous.gif");
    public static final ImageDescriptor nextIcon = createDescriptor(nextKey, enabledToolDir, "next.gif");
    public static final ImageDescriptor nextDisabledIcon = createDescriptor(nextDisabledKey, disabledToolDir, "next.gif");
    public static final ImageDescriptor lastIcon = createDescriptor(lastKey, enabledToolDir, "last.gif");
    public static final ImageDescriptor lastDisabledIcon = createDescriptor(lastDisabledKey, disabledToolDir, "last.gif");

    /**
     * Table icons sit in the obj/ folder like the field icons, with the warning and error variants
     * as separate files under separate keys.
     */
    public static final ImageDescriptor tableIcon = createDescriptor(tableKey, objDir, "table.gif");
    public static final ImageDescriptor tableWithWarningIcon = createDescriptor(tableWithWarningKey, objDir, "table-with-warning.gif");
    public static final ImageDescriptor tableWithErrorIcon = createDescriptor(tableWithErrorKey, objDir, "table-with-error.gif");

    /**
     * Band alignment and arrangement tools use the same enabled/disabled folder pairing as the
     * text tools above.
     */
    public static final ImageDescriptor alignBandLeftIcon = createDescriptor(alignBandLeftKey, enabledToolDir, "align-band-left.gif");
    public static final ImageDescriptor alignBandLeftDisabledIcon = createDescriptor(alignBandLeftDisabledKey, disabledToolDir, "align-band-left.gif");
    public static final ImageDescriptor alignBandCenterIcon = createDescriptor(alignBandCenterKey, enabledToolDir, "align-band-center.gif");
    public static final ImageDescriptor alignBandCenterDisabledIcon = createDescriptor(alignBandCenterDisabledKey, disabledToolDir, "align-band-center.gif");
    public static final ImageDescriptor alignBandRightIcon = createDescriptor(alignBandRightKey, enabledToolDir, "align-band-right.gif");
    public static final ImageDescriptor alignBandRightDisabledIcon = createDescriptor(alignBandRightDisabledKey, disabledToolDir, "align-band-right.gif");
    public static final ImageDescriptor alignBandTopIcon = createDescriptor(alignBandTopKey, enabledToolDir, "align-band-top.gif");
    public static final ImageDescriptor alignBandTopDisabledIcon = createDescriptor(alignBandTopDisabledKey, disabledToolDir, "align-band-top.gif");
    public static final ImageDescriptor alignBandMiddleIcon = createDescriptor(alignBandMiddleKey, enabledToolDir, "align-band-middle.gif");
    public static final ImageDescriptor alignBandMiddleDisabledIcon = createDescriptor(alignBandMiddleDisabledKey, disabledToolDir, "align-band-middle.gif");
    public static final ImageDescriptor alignBandBottomIcon = createDescriptor(alignBandBottomKey, enabledToolDir, "align-band-bottom.gif");
    public static final ImageDescriptor alignBandBottomDisabledIcon = createDescriptor(alignBandBottomDisabledKey, disabledToolDir, "align-band-bottom.gif");
    public static final ImageDescriptor matchWidthIcon = createDescriptor(matchWidthKey, enabledToolDir, "match-width.gif");
    public static final ImageDescriptor matchWidthDisabledIcon = createDescriptor(matchWidthDisabledKey, disabledToolDir, "match-width.gif");
    public static final ImageDescriptor matchHeightIcon = createDescriptor(matchHeightKey, enabledToolDir, "match-height.gif");
    public static final ImageDescriptor matchHeightDisabledIcon = createDescriptor(matchHeightDisabledKey, disabledToolDir, "match-height.gif");
    public static final ImageDescriptor matchSizeIcon = createDescriptor(matchSizeKey, enabledToolDir, "match-size.gif");
    public static final ImageDescriptor matchSizeDisabledIcon = createDescriptor(matchSizeDisabledKey, disabledToolDir, "match-size.gif");
    public static final ImageDescriptor bringForwardIcon = createDescriptor(bringForwardKey, enabledToolDir, "bring-forward.gif");
    public static final ImageDescriptor bringForwardDisabledIcon = createDescriptor(bringForwardDisabledKey, disabledToolDir, "bring-forward.gif");
    public static final ImageDescriptor sendBackwardIcon = createDescriptor(sendBackwardKey, enabledToolDir, "send-backward.gif");
    public static final ImageDescriptor sendBackwardDisabledIcon = createDescriptor(sendBackwardDisabledKey, disabledToolDir, "send-backward.gif");
    /**
     * The move tools use the short file names up.gif and down.gif.
     */
    public static final ImageDescriptor moveUpIcon = createDescriptor(moveUpKey, enabledToolDir, "up.gif");
    public static final ImageDescriptor moveUpDisabledIcon = createDescriptor(moveUpDisabledKey, disabledToolDir, "up.gif");
    public static final ImageDescriptor moveDownIcon = createDescriptor(moveDownKey, enabledToolDir, "down.gif");
    public static final ImageDescriptor moveDownDisabledIcon = createDescriptor(moveDownDisabledKey, disabledToolDir, "down.gif");
    public static final ImageDescriptor hspaceEqualIcon = createDescriptor(hspaceEqualKey, enabledToolDir, "hspace-equal.gif");
    public static final ImageDescriptor hspaceEqualDisabledIcon = createDescriptor(hspaceEqualDisabledKey, disabledToolDir, "hspace-equal.gif");
    public static final ImageDescriptor hspaceIncreaseIcon = createDescriptor(hspaceIncreaseKey, enabledToolDir, "hspace-increase.gif");
    public static final ImageDescriptor hspaceIncreaseDisabledIcon = createDescriptor(hspaceIncreaseDisabledKey, disabledToolDir, "hspace-increase.gif");
    public static final ImageDescriptor hspaceDecreaseIcon = createDescriptor(hspaceDecreaseKey, enabledToolDir, "hspace-decrease.gif");
    public static final ImageDescriptor hspaceDecreaseDisabledIcon = createDescriptor(hspaceDecreaseDisabledKey, disabledToolDir, "hspace-decrease.gif");
    public static final ImageDescriptor hspaceRemoveIcon = createDescriptor(hspaceRemoveKey, enabledToolDir, "hspace-remove.gif");
    public static final ImageDescriptor hspaceRemoveDisabledIcon = createDescriptor(hspaceRemoveDisabledKey, disabledToolDir, "hspace-remove.gif");
    public static final ImageDescriptor vspaceEqualIcon = createDescriptor(vspaceEqualKey, enabledToolDir, "vspace-equal.gif");
    public static final ImageDescriptor vspaceEqualDisabledIcon = createDescriptor(vspaceEqualDisabledKey, disabledToolDir, "vspace-equal.gif");
    public static final ImageDescriptor vspaceIncreaseIcon = createDescriptor(vspaceIncreaseKey, enabledToolDir, "vspace-increase.gif");
    public static final ImageDescriptor vspaceIncreaseDisabledIcon = createDescriptor(vspaceIncreaseDisabledKey, disabledToolDir, "vspace-increase.gif");
    public static final ImageDescriptor vspaceDecreaseIcon = createDescriptor(vspaceDecreaseKey, enabledToolDir, "vspace-decrease.gif");
    public static final ImageDescriptor vspaceDecreaseDisabledIcon = createDescriptor(vspaceDecreaseDisabledKey, disabledToolDir, "vspace-decrease.gif");
    public static final ImageDescriptor vspaceRemoveIcon = createDescriptor(vspaceRemoveKey, enabledToolDir, "vspace-remove.gif");
    public static final ImageDescriptor vspaceRemoveDisabledIcon = createDescriptor(vspaceRemoveDisabledKey, disabledToolDir, "vspace-remove.gif");

    /**
     * Each format has a single descriptor in the obj/ folder, with no disabled variant.
     */
    public static final ImageDescriptor formatPdfIcon = createDescriptor(formatPdfKey, objDir, "format-pdf.gif");
    public static final ImageDescriptor formatHtmlIcon = createDescriptor(formatHtmlKey, objDir, "format-html.gif");
    public static final ImageDescriptor formatXlsIcon = createDescriptor(formatXlsKey, objDir, "format-xls.gif");
    public static final ImageDescriptor formatCsvIcon = createDescriptor(formatCsvKey, objDir, "format-csv.gif");
    public static final ImageDescriptor formatXmlIcon = createDescriptor(formatXmlKey, objDir, "format-xml.gif");
    public static final ImageDescriptor formatTxtIcon = createDescriptor(formatTxtKey, objDir, "format-txt.gif");
    public static final ImageDescriptor formatRtfIcon = createDescriptor(formatRtfKey, objDir, "format-rtf.gif");

    public static final ImageDescriptor resourceIcon = createDescriptor(resourceKey, objDir, "resource.gif");
    /**
     * Registered under CONSOLE but read from console_view.gif.
     */
    public static final ImageDescriptor consoleIcon = createDescriptor(consoleKey, objDir, "console_view.gif");

    /**
     * Page number, page count and print date/time descriptors, each with a 24-suffixed large file
     * under a separate _LARGE key.
     */
    public static final ImageDescriptor pageNumberIcon = createDescriptor(pageNumberKey, objDir, "page-number.gif");
    public static final ImageDescriptor pageNumberLargeIcon = createDescriptor(pageNumberLargeKey, objDir, "page-number24.gif");
    public static final ImageDescriptor pageCountIcon = createDescriptor(pageCountKey, objDir, "page-count.gif");
    public static final ImageDescriptor pageCountLargeIcon = createDescriptor(pageCountLargeKey, objDir, "page-count24.gif");
    public static final ImageDescriptor printDateIcon = createDescriptor(printDateKey, objDir, "print-date.gif");
    public static final ImageDescriptor printDateLargeIcon = createDescriptor(printDateLargeKey, objDir, "print-date24.gif");
    public static final ImageDescriptor printTimeIcon = createDescriptor(printTimeKey, objDir, "print-time.gif");
    public static final ImageDescriptor printTimeLargeIcon = createDescriptor(printTimeLargeKey, objDir, "print-time24.gif");
    public static final ImageDescriptor printDatetimeIcon = createDescriptor(printDatetimeKey, objDir, "print-datetime.gif");
    public static final ImageDescriptor printDatetimeLargeIcon = createDescriptor(printDatetimeLargeKey, objDir, "print-datetime24.gif");

    // AWT images, loaded synchronously when the class is initialized.
    public static final Image crosstabImage = loadImage(objDir, "crosstab.gif");

    /**
     * These AWT images are separate from the registry and cannot be fetched through getImage,
     * although they read the same files as crosstabIcon, chartIcon and subreportIcon. A load
     * failure here throws out of class initialization, so all the descriptor fields above become
     * unreachable with it.
     */
    public static final Image chartImage = loadImage(objDir, "chart.gif");

    /**
     * Each loadImage call blocks in turn, so the three loads add their time to class
     * initialization one after another.
     */
    public static final Image subreportImage = loadImage(objDir, "subreport.gif");

    /**
     * Registered after the AWT images, so these two descriptors exist only if those loads succeed.
     * The literal key has the same value as collapseAllKey, so getImage(collapseAllKey) finds this
     * descriptor.
     */
    public static final ImageDescriptor collapseAllIcon = createDescriptor("COLLAPSE_ALL", enabledToolDir, "collapseall.gif");
    /**
     * The same file in the disabled folder, keyed by the value of collapseAllDisabledKey.
     */
    public static final ImageDescriptor collapseAllDisabledIcon = createDescriptor("COLLAPSE_ALL_DISABLED", disabledToolDir, "collapseall.gif");

}
