/*
 * Builds the workbench preference page for report designer defaults: units, margin, ruler and
 * guide visibility, grid display, snapping and size, headless mode and scripting language.
 * createContents creates the widgets and fills them from the plugin preference store and the units
 * registry. Listeners in this package read and change the package-private fields and call back
 * through changeUnits and revalidate. Grid sizes are stored as integer indexes but shown as labels
 * of the Units held in unitConverter, so that field must always match the units the text fields
 * are written in. performOk writes the widgets back, and performDefaults reloads the store
 * defaults.
 */
package com.elsanex.designer.preferences;

import com.elsanex.designer.DesignerPlugin;
import com.elsanex.designer.FormatException;
import com.elsanex.designer.ReportDesign;
import com.elsanex.designer.Units;
import com.elsanex.designer.UnitsRegistry;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * The page for the main plugin preferences.
 * 
 */
public class DesignerPreferencePage extends PreferencePage
                                    implements IWorkbenchPreferencePage {

    private IWorkbench workbench;
    /**
     * Units registry taken from the plugin's export preferences; it supplies the unit names, the
     * default units and lookup by name.
     */
    UnitsRegistry settings;
    Combo unitsCombo;
    private Button showGridButton;
    Button snapToGridButton;
    Text gridWidthText;
    Text gridHeightText;
    Label gridWidthUnitLabel;
    Label gridHeightUnitLabel;
    private Button marginsVisibleButton;
    private Button rulersVisibleButton;
    private Button snapToGuidesButton;
    Button snapLikeCrystalButton;
    private Button headlessButton;
    /**
     * Decided once at construction; when false, headlessButton is never created and stays null,
     * which is why every use of it sits behind this flag.
     */
    private boolean headlessSupported = DesignerPlugin.isMacOs();
    private Combo scriptingLanguageCombo;
    /**
     * Units the grid text fields are currently expressed in; starts as the registry default, is
     * replaced by convertGridValues and performDefaults, and is saved as the default units in
     * performOk.
     */
    Units unitConverter;
    /**
     * Raised while the page writes into its own widgets, so that validate returns at once for any
     * call made during those writes.
     */
    boolean updating;

    public DesignerPreferencePage() {
        // Starts from the registry's default units so that the grid checks can parse text before
        // the user picks other units.
        settings = DesignerPlugin.getInstance().getExportPreferences();
        unitConverter = settings.getDefaultUnits();
    }

    protected IPreferenceStore doGetPreferenceStore() {
        return DesignerPlugin.getInstance().getPreferenceStore();
    }

    /**
     * Creates the necessary controls and layout.
     */
    protected Control createContents(Composite parent) {
        Composite c = new Composite(parent, SWT.NONE);
        // Two columns: a caption and its control, with the check boxes spanning both.
        GridLayout g = new GridLayout(2, false);
        c.setLayout(g);

        Label unitsLabel = new Label(c, SWT.NONE);
        unitsLabel.setText("Default report units:");

        unitsCombo = new Combo(c, SWT.READ_ONLY | SWT.BORDER);
        unitsCombo.setItems(settings.getUnitNames());
        unitsCombo.addSelectionListener(new PageSelectionListener2(this));

        marginsVisibleButton = new Button(c, SWT.CHECK);
        marginsVisibleButton.setText("Page margins visible by default");
        GridData gd = new GridData();
        gd.horizontalSpan = 2;
        marginsVisibleButton.setLayoutData(gd);

        rulersVisibleButton = new Button(c, SWT.CHECK);
        rulersVisibleButton.setText("Rulers visible by default");
        gd = new GridData();
        gd.horizontalSpan = 2;
        rulersVisibleButton.setLayoutData(gd);

        snapToGuidesButton = new Button(c, SWT.CHECK);
        snapToGuidesButton.setText("Snap to guides by default");
        gd = new GridData();
        gd.horizontalSpan = 2;
        snapToGuidesButton.setLayoutData(gd);

        Group grid = new Group(c, SWT.NONE);
        // Three columns inside the group: caption, text field, unit label.
        grid.setLayout(new GridLayout(3, false));
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 2;
        grid.setLayoutData(gd);
        grid.setText("Default grid settings");

        showGridButton = new Button(grid, SWT.CHECK);
        showGridButton.setText("Show grid");
        gd = new GridData();
        gd.horizontalSpan = 3;
        showGridButton.setLayoutData(gd);

        snapToGridButton = new Button(grid, SWT.CHECK);
        snapToGridButton.setText("Snap to grid");
        gd = new GridData();
        gd.horizontalSpan = 3;
        snapToGridButton.setLayoutData(gd);

        snapLikeCrystalButton = new Button(grid, SWT.CHECK);
        snapLikeCrystalButton.setText("Snap sizes like Crystal Reports.");
        gd = new GridData();
        gd.horizontalSpan = 3;
        snapLikeCrystalButton.setLayoutData(gd);

        // Setting a selection in code raises no selection event, so this listener only tracks user
        // clicks; the fill code below sets the enabled state itself.
        snapToGridButton.addSelectionListener(new SnapToGridToggleListener(this));

        Label gridWidthLabel = new Label(grid, SWT.NONE);
        gridWidthLabel.setText("Grid width:");

        gridWidthText = new Text(grid, SWT.BORDER);
        gridWidthText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        gridWidthText.addModifyListener(new DesignerPageModifyListener(this));

        // Sizes the unit label for the longest unit name plus two characters before any text is
        // set; with names of 2 and 11 characters the hint is the pixel width of 13 average
        // characters.
        int longestUnitNameLength = 0;
        String[] unitNames = settings.getUnitNames();
        for (int i = 0; i < unitNames.length; i++) {
            longestUnitNameLength = Math.max(longestUnitNameLength, unitNames[i].length());
        }

        int labelWidth= convertWidthInCharsToPixels(longestUnitNameLength + 2);

        gridWidthUnitLabel = new Label(grid, SWT.NONE);
        gd = new GridData();
        gd.widthHint = labelWidth;
        gridWidthUnitLabel.setLayoutData(gd);

        Label gridHeightLabel = new Label(grid, SWT.NONE);
        gridHeightLabel.setText("Grid height:");

        gridHeightText = new Text(grid, SWT.BORDER);
        gridHeightText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        gridHeightText.addModifyListener(new DesignerModifyListener(this));

        gridHeightUnitLabel = new Label(grid, SWT.NONE);
        // In a GridLayout a column is as wide as its widest cell, so the width hint on
        // gridWidthUnitLabel also sizes this label.
        gridHeightUnitLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

        // The check box is created and loaded only where headless mode is offered.
        if (headlessSupported) {
            headlessButton = new Button(c, SWT.CHECK);
            headlessButton.setText("Run in headless mode (java.awt.headless=true). Requires restart.");
            headlessButton.setSelection(getPreferenceStore().getBoolean("headless"));
            gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
            gd.horizontalSpan = 2;
            headlessButton.setLayoutData(gd);
        }

        Label scriptingLanguageLabel = new Label(c, SWT.NONE);
        scriptingLanguageLabel.setText("Default scripting language:");

        scriptingLanguageCombo = new Combo(c, SWT.READ_ONLY | SWT.BORDER);
        scriptingLanguageCombo.setItems(ReportDesign.LANGUAGES);
        scriptingLanguageCombo.addSelectionListener(new DesignerSelectionAdapter(this));

        // Fills every widget from the store while the guard is up; stored grid sizes are indexes
        // turned into labels of the default units.
        updating = true;
        Units defaultUnits = settings.getDefaultUnits();
        unitsCombo.setText(defaultUnits.getLabel());
        marginsVisibleButton.setSelection(getPreferenceStore().getBoolean("marginsVisible"));
        rulersVisibleButton.setSelection(getPreferenceStore().getBoolean("rulersVisible"));
        snapToGuidesButton.setSelection(getPreferenceStore().getBoolean("snapToGuides"));
        snapToGridButton.setSelection(getPreferenceStore().getBoolean("gridEnabled"));
        showGridButton.setSelection(getPreferenceStore().getBoolean("gridVisible"));
        snapLikeCrystalButton.setSelection(getPreferenceStore().getBoolean("gridSnapLikeCrystal"));
        // Mirrors the snap-to-grid state by hand, because setSelection above did not notify
        // SnapToGridToggleListener.
        snapLikeCrystalButton.setEnabled(snapToGridButton.getSelection());
        gridWidthText.setText(defaultUnits.getLabelAt(getPreferenceStore().getInt("gridWidth")));
        gridHeightText.setText(defaultUnits.getLabelAt(getPreferenceStore().getInt("gridHeight")));
        gridWidthUnitLabel.setText(defaultUnits.getLabel());
        gridHeightUnitLabel.setText(defaultUnits.getLabel());
        scriptingLanguageCombo.setText(getPreferenceStore().getString("scriptingLanguage"));
        updating = false;
        // Calls checkGridSize directly; unlike validate it neither sets an error message nor
        // changes the page's validity.
        checkGridSize();

        return c;
    }

    /**
     * Reads each grid text as an index in the old units and rewrites it as a label in the new
     * ones, so an index of 10 becomes toUnitConverter.getLabelAt(10). Text that does not parse is
     * left unchanged, but the unit labels still switch. unitConverter is replaced last, so every
     * later parse and check uses the new units.
     */
    private void convertGridValues(Units fromUnitConverter, Units toUnitConverter) {
        updating = true;

        try {
            gridWidthText.setText(toUnitConverter.getLabelAt(
                    fromUnitConverter.indexOfLabel(gridWidthText.getText())));
        } catch (FormatException e) {}

        try {
            gridHeightText.setText(toUnitConverter.getLabelAt(
                    fromUnitConverter.indexOfLabel(gridHeightText.getText())));
        } catch (FormatException e) {}

        gridWidthUnitLabel.setText(toUnitConverter.getLabel());
        gridHeightUnitLabel.setText(toUnitConverter.getLabel());
        unitConverter = toUnitConverter;
        updating = false;
    }

    /**
     * Refills the widgets from the stored preferences in the default units, as createContents
     * does, but leaves the dependent check box's enabled state and unitConverter untouched and
     * runs no grid check.
     */
    private void loadValues() {
        updating = true;
        Units defaultUnits = settings.getDefaultUnits();
        unitsCombo.setText(defaultUnits.getLabel());
        marginsVisibleButton.setSelection(getPreferenceStore().getBoolean("marginsVisible"));
        rulersVisibleButton.setSelection(getPreferenceStore().getBoolean("rulersVisible"));
        snapToGuidesButton.setSelection(getPreferenceStore().getBoolean("snapToGuides"));
        snapToGridButton.setSelection(getPreferenceStore().getBoolean("gridEnabled"));
        showGridButton.setSelection(getPreferenceStore().getBoolean("gridVisible"));
        snapLikeCrystalButton.setSelection(getPreferenceStore().getBoolean("gridSnapLikeCrystal"));
        gridWidthText.setText(defaultUnits.getLabelAt(getPreferenceStore().getInt("gridWidth")));
        gridHeightText.setText(defaultUnits.getLabelAt(getPreferenceStore().getInt("gridHeight")));
        gridWidthUnitLabel.setText(defaultUnits.getLabel());
        gridHeightUnitLabel.setText(defaultUnits.getLabel());
        scriptingLanguageCombo.setText(getPreferenceStore().getString("scriptingLanguage"));
        updating = false;
    }

    /**
     * Required by IWorkbenchPreferencePage; the page reads everything it needs in its constructor
     * and createContents.
     */
    public void init(IWorkbench workbench) {
    }

    /**
     * Stores the configured field values.
     */
    public boolean performOk() {
        // Units are saved before the sizes, and the sizes are parsed with the same unitConverter
        // they are displayed in.
        settings.setDefaultUnits(unitConverter);
        getPreferenceStore().setValue("marginsVisible",
                marginsVisibleButton.getSelection());
        getPreferenceStore().setValue("rulersVisible",
                rulersVisibleButton.getSelection());
        getPreferenceStore().setValue("snapToGuides",
                snapToGuidesButton.getSelection());
        getPreferenceStore().setValue("gridVisible",
                showGridButton.getSelection());
        getPreferenceStore().setValue("gridEnabled",
                snapToGridButton.getSelection());
        getPreferenceStore().setValue("gridSnapLikeCrystal",
                snapLikeCrystalButton.getSelection());
        // Both sizes share one try block, so a width that fails to parse also skips the height;
        // the error is logged and shown, the remaining keys are still saved, and the method still
        // returns true.
        try {
            getPreferenceStore().setValue("gridWidth",
                    unitConverter.indexOfLabel(gridWidthText.getText()));

            getPreferenceStore().setValue("gridHeight",
                    unitConverter.indexOfLabel(gridHeightText.getText()));
        } catch (FormatException e) {
            DesignerPlugin.logError("Internal Error", e);
            DesignerPlugin.showError(e);
        }

        if (headlessSupported) {
            getPreferenceStore().setValue("headless", headlessButton.getSelection());
        }

        getPreferenceStore().setValue("scriptingLanguage",
                scriptingLanguageCombo.getText());
        return true;
    }

    /**
     * Called when user asks for defaults
     */
    protected void performDefaults() {
        updating = true;
        // The first registered unit name is taken as the default units.
        unitConverter = settings.findByName(settings.getUnitNames()[0]);
        marginsVisibleButton.setSelection(getPreferenceStore().getDefaultBoolean(
                "marginsVisible"));
        rulersVisibleButton.setSelection(getPreferenceStore().getDefaultBoolean(
                "rulersVisible"));
        snapToGuidesButton.setSelection(getPreferenceStore().getDefaultBoolean(
                "snapToGuides"));
        snapToGridButton.setSelection(getPreferenceStore().getDefaultBoolean(
                "gridEnabled"));
        showGridButton.setSelection(getPreferenceStore().getDefaultBoolean(
                "gridVisible"));
        snapLikeCrystalButton.setSelection(getPreferenceStore().getDefaultBoolean(
                "gridSnapLikeCrystal"));
        // Enabled state is set by hand for the same reason as in createContents.
        snapLikeCrystalButton.setEnabled(snapToGridButton.getSelection());
        // Default grid indexes are shown as labels of the reset units.
        gridWidthText.setText(unitConverter.getLabelAt(getPreferenceStore().getDefaultInt(
                "gridWidth")));
        gridHeightText.setText(unitConverter.getLabelAt(getPreferenceStore().getDefaultInt(
                "gridHeight")));
        gridWidthUnitLabel.setText(unitConverter.getLabel());
        gridHeightUnitLabel.setText(unitConverter.getLabel());

        if (headlessSupported) {
            headlessButton.setSelection(getPreferenceStore().getDefaultBoolean("headless"));
        }

        scriptingLanguageCombo.setText(getPreferenceStore().getDefaultString(
                "scriptingLanguage"));
        updating = false;

        // The units combo is synced after the guard is lowered, then validate reports any error in
        // the reset values.
        super.performDefaults();
        unitsCombo.setText(unitConverter.getLabel());
        validate();
    }

    /**
     * Does nothing while the page is filling its own widgets, and raises the guard itself so that
     * a nested call returns at once. The first grid error is shown, and the page is valid only
     * when there is none.
     */
    void validate() {
        if (updating) return;
        updating = true;
        String error = checkGridSize();
        setErrorMessage(error);
        setValid(error == null);
        updating = false;
    }

    final String checkGridSize() {
        // Height is checked only if width passes, so at most one message is returned.
        String error = checkGridValue(gridWidthText, "Grid width");
        if (error == null) {
            error = checkGridValue(gridHeightText, "Grid height");
        }
        return error;
    }

    /**
     * Blank text gives a "required" message; text that unitConverter cannot parse gives a format
     * message; an index below 2 gives a minimum message. For example, an index of 1 returns the
     * field name, " must be at least ", the label at index 2, a space and the units subtitle. An
     * index of 2 or more returns null.
     */
    private String checkGridValue(Text field, String fieldName) {
        String s = field.getText();
        if (s == null || s.trim().length() == 0) {
            return fieldName + " is required.";
        }
        int value = 0;
        try {
            value = unitConverter.indexOfLabel(s);
        } catch (FormatException e) {
            return fieldName + " has an invalid format.";
        }
        if (value < 2) {
            return fieldName + " must be at least " + unitConverter.getLabelAt(2)
                    + ' ' + unitConverter.getSubtitle();
        }
        return null;
    }

    /**
     * Lets the page listeners convert the grid values to other units.
     */
    static void changeUnits(DesignerPreferencePage page, Units fromUnitConverter,
            Units toUnitConverter) {
        // Afterwards unitConverter is toUnitConverter, so the next validate parses the text in the
        // new units.
        page.convertGridValues(fromUnitConverter, toUnitConverter);
    }

    /**
     * Lets the page listeners validate the grid values.
     */
    static void revalidate(DesignerPreferencePage page) {
        page.validate();
    }
}
