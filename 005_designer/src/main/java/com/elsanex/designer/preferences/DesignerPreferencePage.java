/*
 * Preference page for designer defaults: report units, margin, ruler and guide visibility, grid
 * settings, a headless option and the scripting language. createContents builds the controls and
 * calls loadPreferences to fill them from the preference store. Each grid text edit and combo
 * choice runs validate, which checks both grid fields and sets the page's error message and valid
 * state. Grid sizes are stored as integers and shown as text in currentUnits, and a unit switch
 * converts the two texts in place. The updating flag, shared by these methods, suppresses
 * validation while the code itself rewrites fields, and performOk writes everything back.
 */
package com.elsanex.designer.preferences;

import com.elsanex.designer.DesignerPlugin;
import com.elsanex.designer.DesignerPreferences;
import com.elsanex.designer.InvalidValueException;
import com.elsanex.designer.DesignerSession;
import com.elsanex.designer.UnitSystem;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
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

public class DesignerPreferencePage
	extends PreferencePage
	implements IWorkbenchPreferencePage {

	private IWorkbench workbench;
	private DesignerPreferences preferences;
	private Combo unitsCombo;
	private Button showGridButton;
	private Button snapToGridButton;
	private Text gridWidthText;
	private Text gridHeightText;
	private Label gridWidthUnitLabel;
	private Label gridHeightUnitLabel;
	private Button marginsVisibleButton;
	private Button rulersVisibleButton;
	private Button snapToGuidesButton;
	private Button snapLikeCrystalButton;
	private Button headlessButton;
    /**
     * The headless checkbox is created only on Mac OS; elsewhere headlessButton stays null, so
     * every use of it is guarded by this flag.
     */
    private boolean headlessSupported = DesignerPlugin.getInstance().isMacOs();
	private Combo scriptingLanguageCombo;
	
	/**
	 * Unit system the two grid texts are currently written in; validation and performOk parse with
	 * it, and performOk saves it as the default units.
	 */
	private UnitSystem currentUnits;
	/**
	 * True while code rather than the user changes fields, or while validate runs; validate
	 * returns at once when it is set, which keeps modify listeners from checking half-updated text
	 * and stops re-entry.
	 */
	public boolean updating;

	public DesignerPreferencePage() {
		super();
		// Preferences are fetched here so that currentUnits is known before any control exists.
		preferences = DesignerPlugin.getInstance().getReportPreferences();
		currentUnits = preferences.getDefaultUnits();
	}
	
	public IPreferenceStore doGetPreferenceStore() {
		return DesignerPlugin.getInstance().getPreferenceStore();
	}

	/*
	 * @see PreferencePage#createContents(Composite)
	 */
	public Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		// Two columns: a caption and its control, with checkboxes and the grid group spanning
		// both.
		GridLayout layout = new GridLayout(2, false);
		composite.setLayout(layout);
		
		new Label(composite, SWT.NONE).setText("Default report units:");
		unitsCombo = new Combo(composite, SWT.READ_ONLY | SWT.BORDER);
		unitsCombo.setItems(preferences.getUnitNames());
		unitsCombo.addSelectionListener(new SelectionAdapter() {
			
			public void widgetSelected(SelectionEvent e) {
				// Maps the chosen name to its unit system and rewrites the grid texts from the old
				// units into it before revalidating.
				UnitSystem units = preferences.getUnits(unitsCombo.getText());
				convertGridFields(currentUnits, units);
				validate();
			}
		});
		
		marginsVisibleButton = new Button(composite, SWT.CHECK);
		marginsVisibleButton.setText("Page margins visible by default");
		GridData data = new GridData();
		data.horizontalSpan = 2;
		marginsVisibleButton.setLayoutData(data);
		
		rulersVisibleButton = new Button(composite, SWT.CHECK);
		rulersVisibleButton.setText("Rulers visible by default");
		data = new GridData();
		data.horizontalSpan = 2;
		rulersVisibleButton.setLayoutData(data);

		snapToGuidesButton = new Button(composite, SWT.CHECK);
		snapToGuidesButton.setText("Snap to guides by default");
		data = new GridData();
		data.horizontalSpan = 2;
		snapToGuidesButton.setLayoutData(data);
		
		Group group = new Group(composite, SWT.NONE);
		// Three columns per grid row: caption, text field and unit label.
		group.setLayout(new GridLayout(3, false));
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		group.setLayoutData(data);
		group.setText("Default grid settings");
		
		showGridButton = new Button(group, SWT.CHECK);
		showGridButton.setText("Show grid");
		data = new GridData();
		data.horizontalSpan = 3;
		showGridButton.setLayoutData(data);
		
		snapToGridButton = new Button(group, SWT.CHECK);
		snapToGridButton.setText("Snap to grid");
		data = new GridData();
		data.horizontalSpan = 3;
		snapToGridButton.setLayoutData(data);

		snapLikeCrystalButton = new Button(group, SWT.CHECK);
		snapLikeCrystalButton.setText("Snap sizes like Crystal Reports.");
		data = new GridData();
		data.horizontalSpan = 3;
		snapLikeCrystalButton.setLayoutData(data);

        // snapLikeCrystalButton is enabled exactly when snap-to-grid is checked; loadPreferences
        // and performDefaults repeat this after setting the checkbox in code, because setSelection
        // fires no selection event.
        snapToGridButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                snapLikeCrystalButton.setEnabled(snapToGridButton.getSelection());
            }
        });
        
        new Label(group, SWT.NONE).setText("Grid width:");
		gridWidthText = new Text(group, SWT.BORDER);
		gridWidthText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		gridWidthText.addModifyListener(new ModifyListener() {
			
			public void modifyText(ModifyEvent e) {
				validate();
			}
		});
		// The unit label is sized for the longest unit name plus two characters, so names of 2 and
		// 4 characters give a 6-character width and the column need not resize when units change;
		// the height label shares this column.
		int maxSymbolNameLen = 0;
		String[] symbols = preferences.getUnitNames();
		for (int i = 0; i < symbols.length; i++){
			maxSymbolNameLen = Math.max(maxSymbolNameLen, symbols[i].length());
		}
		int width = convertWidthInCharsToPixels(maxSymbolNameLen + 2);
		gridWidthUnitLabel = new Label(group, SWT.NONE);
		data = new GridData();
		data.widthHint = width;
		gridWidthUnitLabel.setLayoutData(data);
		
		new Label(group, SWT.NONE).setText("Grid height:");
		gridHeightText = new Text(group, SWT.BORDER);
		gridHeightText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		gridHeightText.addModifyListener(new ModifyListener() {
			
			public void modifyText(ModifyEvent e) {
				validate();
			}
		});
		gridHeightUnitLabel = new Label(group, SWT.NONE);
		data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gridHeightUnitLabel.setLayoutData(data);
        
        if (headlessSupported) {
            headlessButton = new Button(composite, SWT.CHECK);
            headlessButton.setText("Run in headless mode (java.awt.headless=true). Requires restart.");            
            // Its initial state is read straight from the "headless" key, because loadPreferences
            // does not touch this button.
            headlessButton.setSelection(getPreferenceStore().getBoolean("headless"));
            data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
            data.horizontalSpan = 2;
            headlessButton.setLayoutData(data);
        }
		
		new Label(composite, SWT.NONE).setText("Default scripting language:");
		scriptingLanguageCombo = new Combo(composite, SWT.READ_ONLY | SWT.BORDER);
		scriptingLanguageCombo.setItems(DesignerSession.supportedLanguages);
		scriptingLanguageCombo.addSelectionListener(new SelectionAdapter() {
			
			public void widgetSelected(SelectionEvent e) {
				validate();
			}
		});
		
		// The controls are filled only after all of them exist, and under the updating flag, so
		// the modify listeners above do not validate a half-filled page.
		loadPreferences();
		findGridError();
		return composite;
	}

	/**
	 * Each grid text is parsed in the old units into the stored integer and reformatted in the new
	 * units, so the same size appears in the new units. Text that fails to parse is kept as typed,
	 * but the labels and currentUnits still switch, so that text is later read in the new units.
	 */
	private void convertGridFields(
		UnitSystem oldUnits,
		UnitSystem newUnits) {
			
		updating = true;
		try {
			int value = oldUnits.parseValue(gridWidthText.getText());
			gridWidthText.setText(newUnits.getFormat(value));
		} catch (InvalidValueException e) {
			// leave unparsable text as it is
		}
		try {
			int value = oldUnits.parseValue(gridHeightText.getText());
			gridHeightText.setText(newUnits.getFormat(value));
		} catch (InvalidValueException e) {
			// leave unparsable text as it is
		}
		gridWidthUnitLabel.setText(newUnits.getLabel());
		gridHeightUnitLabel.setText(newUnits.getLabel());
		currentUnits = newUnits;
		updating = false;
	}

	/**
	 * Uses the stored default units, which the constructor also took as currentUnits; the store's
	 * integer grid sizes are formatted in those units for display.
	 */
	private void loadPreferences() {
		updating = true;
		UnitSystem units = preferences.getDefaultUnits();
		unitsCombo.setText(units.getLabel());
		marginsVisibleButton.setSelection(getPreferenceStore().getBoolean("marginsVisible"));
		rulersVisibleButton.setSelection(getPreferenceStore().getBoolean("rulersVisible"));
		snapToGuidesButton.setSelection(getPreferenceStore().getBoolean("snapToGuides"));
		snapToGridButton.setSelection(getPreferenceStore().getBoolean("gridEnabled"));
		showGridButton.setSelection(getPreferenceStore().getBoolean("gridVisible"));
		snapLikeCrystalButton.setSelection(getPreferenceStore().getBoolean("gridSnapLikeCrystal"));
		snapLikeCrystalButton.setEnabled(snapToGridButton.getSelection());
		gridWidthText.setText(units.getFormat(getPreferenceStore().getInt("gridWidth")));
		gridHeightText.setText(units.getFormat(getPreferenceStore().getInt("gridHeight")));
		gridWidthUnitLabel.setText(units.getLabel());
		gridHeightUnitLabel.setText(units.getLabel());
		scriptingLanguageCombo.setText(getPreferenceStore().getString("scriptingLanguage"));
		updating = false;
	}
	
	public void init(IWorkbench workbench) {
		this.workbench = workbench;
	}
	
	/**
	 * Saves the units and every checkbox, then the grid sizes parsed in currentUnits. Both sizes
	 * share one try, so a width that fails to parse also skips storing the height; the error is
	 * logged and shown, yet the remaining values are still saved and true is returned.
	 */
	public boolean performOk() {
        preferences.setDefaultUnits(currentUnits);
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
		try {
			getPreferenceStore().setValue("gridWidth", 
					currentUnits.parseValue(gridWidthText.getText()));
			getPreferenceStore().setValue("gridHeight", 
					currentUnits.parseValue(gridHeightText.getText()));
		} catch (InvalidValueException e) {
			DesignerPlugin.logInternalError(e);
			DesignerPlugin.showError(e);
		}
        if (headlessSupported) {
            // headlessButton exists only when headlessSupported is set, hence the guard.
            getPreferenceStore().setValue("headless", headlessButton.getSelection());
        }
		getPreferenceStore().setValue("scriptingLanguage", 
				scriptingLanguageCombo.getText());
		return true;
	}
	
	public void performDefaults() {
		updating = true;
		// Defaults use the unit system of the first unit name, not the stored default units; the
		// change becomes permanent only when performOk runs.
		currentUnits = preferences.getUnits(preferences.getUnitNames()[0]);
		marginsVisibleButton.setSelection(getPreferenceStore().getDefaultBoolean("marginsVisible"));
		rulersVisibleButton.setSelection(getPreferenceStore().getDefaultBoolean("rulersVisible"));
		snapToGuidesButton.setSelection(getPreferenceStore().getDefaultBoolean("snapToGuides"));
		snapToGridButton.setSelection(getPreferenceStore().getDefaultBoolean("gridEnabled"));
		showGridButton.setSelection(getPreferenceStore().getDefaultBoolean("gridVisible"));
		snapLikeCrystalButton.setSelection(getPreferenceStore().getDefaultBoolean("gridSnapLikeCrystal"));
		snapLikeCrystalButton.setEnabled(snapToGridButton.getSelection());
		// Default grid sizes come from the store's default integers, formatted in the reset units.
		gridWidthText.setText(currentUnits.getFormat(getPreferenceStore().getDefaultInt("gridWidth")));
		gridHeightText.setText(currentUnits.getFormat(getPreferenceStore().getDefaultInt("gridHeight")));
		gridWidthUnitLabel.setText(currentUnits.getLabel());
		gridHeightUnitLabel.setText(currentUnits.getLabel());
        if (headlessSupported) {
            headlessButton.setSelection(getPreferenceStore().getDefaultBoolean("headless"));
        }
		scriptingLanguageCombo.setText(getPreferenceStore().getDefaultString("scriptingLanguage"));
		updating = false;
		// After the base class handles its own defaults, the units combo is synced to the reset
		// units and validate recomputes the error state that was skipped while updating was set.
		super.performDefaults();
		unitsCombo.setText(currentUnits.getLabel());
		validate();
	}
	
	/**
	 * Sets updating during the check so that any field change it triggers cannot recurse into
	 * validation; a null error marks the page valid.
	 */
	private void validate() {
		if (!updating) {
			updating = true;
			String error = findGridError();
			setErrorMessage(error);
			setValid(error == null);
			updating = false;
		}
		
	}

	/**
	 * Width is checked first and its error wins; height is checked only when width passes, so one
	 * message shows at a time.
	 */
	private String findGridError() {
		String error = checkGridField(gridWidthText, "Grid width");
		if (error == null) {
			error = checkGridField(gridHeightText, "Grid height");
		}
		return error;
	}

	/**
	 * Returns null for a valid field, otherwise the message to show. Blank or whitespace-only text
	 * is "required"; other text is parsed in currentUnits and must give at least 2. Text parsing
	 * to 1 gives "must be at least" followed by 2 formatted in the current units and their
	 * pattern, and unparsable text gives the format error.
	 */
	private String checkGridField(
		Text gridField,
		String label) {
			
		String value = gridField.getText();
		if (value == null || value.trim().length() == 0) {
			return label + " is required.";
		} else {
			try {
				int parsedValue = currentUnits.parseValue(value);
				if (parsedValue < 2) {
					return label + " must be at least " + currentUnits.getFormat(2)
							+ " " + currentUnits.getPattern();
				}
				return null;
			} catch (InvalidValueException e) {
				return label + " has an invalid format.";
			}
		}
	}

}
