/*
 * Edits a LineBoxData's line width, line style, line color and padding, where each of the four can
 * be set either once for all sides or separately per side. The constructor keeps the initial
 * settings and the active document's unit system. createDialogArea then builds four groups, copies
 * the settings into the widgets and queues a first validation. Radio, checkbox and padding edits
 * switch which widgets are enabled and rerun validation, which shows the first error in the title
 * area and enables or disables OK. On OK the widget values are written into a fresh LineBoxData,
 * which getSettings then returns.
 */
package com.elsanex.designer;

import java.awt.Color;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.preference.ColorSelector;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class BoxSettingsDialog extends TitleAreaDialog {
    /**
     * Preset values for every width combo; the combos are not read-only, so other values can be
     * typed and are checked by validateComboValue.
     */
    private static final String[] widthChoices = { "0.0", "1.0", "2.0" };
    /**
     * A style's position in this array is the byte stored as the line style, both when loading
     * (selectByte) and saving (selectedIndexByte).
     */
    private static final String[] styleChoices = FilledElement.LINE_STYLE_NAMES;
    /**
     * Holds the object passed to the constructor until OK succeeds, then the newly built
     * LineBoxData; the dialog never writes into the initial object.
     */
    private LineBoxData settings;
    /**
     * Taken once from the active document, it formats and parses every padding value and supplies
     * the unit text shown beside each padding field.
     */
    private UnitSystem units;

    private Label widthLabel;
    private Combo sharedWidthCombo;
    private Label colorLabel;
    private ColorSelector sharedColorSelector;
    private Label sharedStyleLabel;
    private Combo sharedStyleCombo;
    private Label sharedPaddingLabel;
    private Text sharedPaddingText;
    private Label sharedPaddingUnitLabel;
    private Label leftWidthLabel;
    private Combo leftWidthCombo;
    private Label leftColorLabel;
    private ColorSelector leftColorSelector;
    private Label leftStyleLabel;
    private Combo leftStyleCombo;
    private Label leftPaddingLabel;
    private Text leftPaddingText;
    private Label leftPaddingUnitLabel;
    private Label topWidthLabel;
    private Combo topWidthCombo;
    private Label topColorLabel;
    private ColorSelector topColorSelector;
    private Label topStyleLabel;
    private Combo topStyleCombo;
    private Label topPaddingLabel;
    private Text topPaddingText;
    private Label topPaddingUnitLabel;
    private Label rightWidthLabel;
    private Combo rightWidthCombo;
    private Label rightColorLabel;
    private ColorSelector rightColorSelector;
    private Label rightStyleLabel;
    private Combo rightStyleCombo;
    private Label rightPaddingLabel;
    private Text rightPaddingText;
    private Label rightPaddingUnitLabel;
    private Label bottomWidthLabel;
    private Combo bottomWidthCombo;
    private Label bottomColorLabel;
    private ColorSelector bottomColorSelector;
    private Label bottomStyleLabel;
    private Combo bottomStyleCombo;
    private Label bottomPaddingLabel;
    private Text bottomPaddingText;
    private Label bottomPaddingUnitLabel;
    private Button sharedWidthButton;
    private Button individualWidthButton;
    private Button sharedColorButton;
    private Button individualColorButton;
    private Button sharedStyleButton;
    private Button individualStyleButton;
    private Button sharedPaddingButton;
    private Button individualPaddingButton;
    private Button useForegroundButton;
    /**
     * Shared by all five padding text fields, so every keystroke in any of them revalidates the
     * dialog.
     */
    private ModifyListener paddingModifyListener = new ModifyListener() {
        public void modifyText(ModifyEvent e) {
            onModified();
        }
    };
    /**
     * One listener for every radio button and the foreground checkbox; onWidgetSelected tells them
     * apart by event source.
     */
    private SelectionListener selectionListener = new SelectionAdapter() {
        public void widgetSelected(SelectionEvent e) {
            onWidgetSelected(e.getSource());
        }
    };
    /**
     * True only while loadSettings fills the widgets; setText on a padding field fires the modify
     * listener, and validation then would run before the OK button exists.
     */
    private boolean updatingFromSettings;

    public BoxSettingsDialog(Shell parentShell, LineBoxData initialSettings) {
        super(parentShell);
        // Keeps the default dialog shell style and adds resizing.
        setShellStyle(getShellStyle() | SWT.RESIZE);
        this.settings = initialSettings;
        units = DesignerPlugin.getActiveDocument().getUnitSystem();
    }

    public void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText("Box Settings");
    }

    public Control createDialogArea(Composite parent) {
        Composite panel = (Composite) super.createDialogArea(parent);
        setTitle("Box Settings");
        setMessage("Specify the desired line width, line color, line style and padding settings.");
        Composite container = new Composite(panel, SWT.NONE);
        container.setLayoutData(new GridData(GridData.FILL_BOTH));
        createGroups(container);
        // Runs inside createDialogArea, before JFace creates the button bar, which is why
        // loadSettings suppresses validation.
        loadSettings(settings);
        // Deferred so it runs after the dialog contents, including the OK button, are built; this
        // sets the initial error message and OK state from the loaded values.
        Display.getCurrent().asyncExec(new Runnable() {
            public void run() {
                revalidateDialog(BoxSettingsDialog.this);
            }
        });
        return panel;
    }

    private void createGroups(Composite parent) {
        // Two equal-width columns, so width and style share the first row and color and padding
        // the second.
        GridLayout layout = new GridLayout(2, true);
        parent.setLayout(layout);
        // Four columns: a radio spans a whole row, and side entries are label and control pairs,
        // two pairs per row.
        Group widthGroup = createGroup(parent, "Line Width", 1, 4);
        createWidthControls(widthGroup);
        Group styleGroup = createGroup(parent, "Line Style", 1, 4);
        createStyleControls(styleGroup);
        Group colorGroup = createGroup(parent, "Line Color", 1, 4);
        createColorControls(colorGroup);
        // Six columns because each padding entry is a label, a text field and a unit label, and
        // two such entries fit in a row.
        Group paddingGroup = createGroup(parent, "Padding", 1, 6);
        createPaddingControls(paddingGroup);
    }

    private void createStyleControls(Group parent) {
        sharedStyleButton = new Button(parent, SWT.RADIO);
        sharedStyleButton.setText("Shared line style settings");
        sharedStyleButton.addSelectionListener(selectionListener);
        setGridData(sharedStyleButton, GridData.HORIZONTAL_ALIGN_BEGINNING, 4);
        sharedStyleLabel = new Label(parent, SWT.NONE);
        sharedStyleLabel.setText("Line style:");
        // Read-only, so the selection index always points into styleChoices or is -1 when nothing
        // is selected.
        sharedStyleCombo = new Combo(parent, SWT.READ_ONLY | SWT.BORDER);
        sharedStyleCombo.setItems(styleChoices);
        setGridData(sharedStyleCombo, GridData.FILL_HORIZONTAL, 1);
        // Fills the remaining two columns of the shared row.
        setGridData(new Label(parent, SWT.NONE), GridData.HORIZONTAL_ALIGN_FILL, 2);

        individualStyleButton = new Button(parent, SWT.RADIO);
        individualStyleButton.setText("Individual line style settings");
        individualStyleButton.addSelectionListener(selectionListener);
        setGridData(individualStyleButton, GridData.HORIZONTAL_ALIGN_BEGINNING, 4);

        leftStyleLabel = new Label(parent, SWT.NONE);
        leftStyleLabel.setText("Left line style:");
        leftStyleCombo = new Combo(parent, SWT.READ_ONLY | SWT.BORDER);
        leftStyleCombo.setItems(styleChoices);
        setGridData(leftStyleCombo, GridData.FILL_HORIZONTAL, 1);

        rightStyleLabel = new Label(parent, SWT.NONE);
        rightStyleLabel.setText("Right line style:");
        rightStyleCombo = new Combo(parent, SWT.READ_ONLY | SWT.BORDER);
        rightStyleCombo.setItems(styleChoices);
        setGridData(rightStyleCombo, GridData.FILL_HORIZONTAL, 1);

        topStyleLabel = new Label(parent, SWT.NONE);
        topStyleLabel.setText("Top line style:");
        topStyleCombo = new Combo(parent, SWT.READ_ONLY | SWT.BORDER);
        topStyleCombo.setItems(styleChoices);
        setGridData(topStyleCombo, GridData.FILL_HORIZONTAL, 1);

        bottomStyleLabel = new Label(parent, SWT.NONE);
        bottomStyleLabel.setText("Bottom line style:");
        bottomStyleCombo = new Combo(parent, SWT.READ_ONLY | SWT.BORDER);
        bottomStyleCombo.setItems(styleChoices);
        setGridData(bottomStyleCombo, GridData.FILL_HORIZONTAL, 1);
    }

    private void createWidthControls(Group parent) {
        sharedWidthButton = new Button(parent, SWT.RADIO);
        sharedWidthButton.setText("Shared line width settings");
        sharedWidthButton.addSelectionListener(selectionListener);
        setGridData(sharedWidthButton, GridData.HORIZONTAL_ALIGN_BEGINNING, 4);
        widthLabel = new Label(parent, SWT.NONE);
        widthLabel.setText("Line width:");
        // Editable combo: the user may pick a preset or type any value.
        sharedWidthCombo = new Combo(parent, SWT.BORDER);
        sharedWidthCombo.setItems(widthChoices);
        setGridData(sharedWidthCombo, GridData.FILL_HORIZONTAL, 1);
        setGridData(new Label(parent, SWT.NONE), GridData.HORIZONTAL_ALIGN_FILL, 2);

        individualWidthButton = new Button(parent, SWT.RADIO);
        individualWidthButton.setText("Individual line width settings");
        individualWidthButton.addSelectionListener(selectionListener);
        setGridData(individualWidthButton, GridData.HORIZONTAL_ALIGN_BEGINNING, 4);

        leftWidthLabel = new Label(parent, SWT.NONE);
        leftWidthLabel.setText("Left line width:");
        leftWidthCombo = new Combo(parent, SWT.BORDER);
        leftWidthCombo.setItems(widthChoices);
        setGridData(leftWidthCombo, GridData.FILL_HORIZONTAL, 1);

        rightWidthLabel = new Label(parent, SWT.NONE);
        rightWidthLabel.setText("Right line width:");
        rightWidthCombo = new Combo(parent, SWT.BORDER);
        rightWidthCombo.setItems(widthChoices);
        setGridData(rightWidthCombo, GridData.FILL_HORIZONTAL, 1);

        topWidthLabel = new Label(parent, SWT.NONE);
        topWidthLabel.setText("Top line width:");
        topWidthCombo = new Combo(parent, SWT.BORDER);
        topWidthCombo.setItems(widthChoices);
        setGridData(topWidthCombo, GridData.FILL_HORIZONTAL, 1);

        bottomWidthLabel = new Label(parent, SWT.NONE);
        bottomWidthLabel.setText("Bottom line width:");
        bottomWidthCombo = new Combo(parent, SWT.BORDER);
        bottomWidthCombo.setItems(widthChoices);
        setGridData(bottomWidthCombo, GridData.FILL_HORIZONTAL, 1);
    }

    private void createColorControls(Group parent) {
        // When checked, the color radios and selectors are disabled and saveSettings writes no
        // color at all.
        useForegroundButton = new Button(parent, SWT.CHECK);
        useForegroundButton.setText("Use the foreground color of the report element");
        useForegroundButton.addSelectionListener(selectionListener);
        setGridData(useForegroundButton, GridData.HORIZONTAL_ALIGN_BEGINNING, 4);

        sharedColorButton = new Button(parent, SWT.RADIO);
        sharedColorButton.setText("Shared line color settings");
        sharedColorButton.addSelectionListener(selectionListener);
        setGridData(sharedColorButton, GridData.HORIZONTAL_ALIGN_BEGINNING, 4);
        colorLabel = new Label(parent, SWT.NONE);
        colorLabel.setText("Line color:");
        sharedColorSelector = new ColorSelector(parent);
        // ColorSelector is not itself a Control, so the layout data goes on its button.
        setGridData(sharedColorSelector.getButton(), GridData.FILL_HORIZONTAL, 1);
        setGridData(new Label(parent, SWT.NONE), GridData.HORIZONTAL_ALIGN_FILL, 2);

        individualColorButton = new Button(parent, SWT.RADIO);
        individualColorButton.setText("Individual line color settings");
        individualColorButton.addSelectionListener(selectionListener);
        setGridData(individualColorButton, GridData.HORIZONTAL_ALIGN_BEGINNING, 4);

        leftColorLabel = new Label(parent, SWT.NONE);
        leftColorLabel.setText("Left line color:");
        leftColorSelector = new ColorSelector(parent);
        setGridData(leftColorSelector.getButton(), GridData.FILL_HORIZONTAL, 1);

        rightColorLabel = new Label(parent, SWT.NONE);
        rightColorLabel.setText("Right line color:");
        rightColorSelector = new ColorSelector(parent);
        setGridData(rightColorSelector.getButton(), GridData.FILL_HORIZONTAL, 1);

        topColorLabel = new Label(parent, SWT.NONE);
        topColorLabel.setText("Top line color:");
        topColorSelector = new ColorSelector(parent);
        setGridData(topColorSelector.getButton(), GridData.FILL_HORIZONTAL, 1);

        bottomColorLabel = new Label(parent, SWT.NONE);
        bottomColorLabel.setText("Bottom line color:");
        bottomColorSelector = new ColorSelector(parent);
        setGridData(bottomColorSelector.getButton(), GridData.FILL_HORIZONTAL, 1);
    }

    private void createPaddingControls(Group parent) {
        sharedPaddingButton = new Button(parent, SWT.RADIO);
        sharedPaddingButton.setText("Shared padding settings");
        sharedPaddingButton.addSelectionListener(selectionListener);
        setGridData(sharedPaddingButton, GridData.HORIZONTAL_ALIGN_BEGINNING, 6);
        sharedPaddingLabel = new Label(parent, SWT.NONE);
        sharedPaddingLabel.setText("Padding:");
        sharedPaddingText = new Text(parent, SWT.BORDER);
        sharedPaddingText.addModifyListener(paddingModifyListener);
        setGridData(sharedPaddingText, GridData.FILL_HORIZONTAL, 1);
        sharedPaddingUnitLabel = new Label(parent, SWT.NONE);
        sharedPaddingUnitLabel.setText(units.getPattern());
        // Fills the three remaining columns so the shared row is complete.
        setGridData(new Label(parent, SWT.NONE), GridData.HORIZONTAL_ALIGN_FILL, 3);

        individualPaddingButton = new Button(parent, SWT.RADIO);
        individualPaddingButton.setText("Individual padding settings");
        individualPaddingButton.addSelectionListener(selectionListener);
        setGridData(individualPaddingButton, GridData.HORIZONTAL_ALIGN_BEGINNING, 6);

        leftPaddingLabel = new Label(parent, SWT.NONE);
        leftPaddingLabel.setText("Left padding:");
        leftPaddingText = new Text(parent, SWT.BORDER);
        leftPaddingText.addModifyListener(paddingModifyListener);
        setGridData(leftPaddingText, GridData.FILL_HORIZONTAL, 1);
        leftPaddingUnitLabel = new Label(parent, SWT.NONE);
        leftPaddingUnitLabel.setText(units.getPattern());

        rightPaddingLabel = new Label(parent, SWT.NONE);
        rightPaddingLabel.setText("Right padding:");
        rightPaddingText = new Text(parent, SWT.BORDER);
        rightPaddingText.addModifyListener(paddingModifyListener);
        setGridData(rightPaddingText, GridData.FILL_HORIZONTAL, 1);
        rightPaddingUnitLabel = new Label(parent, SWT.NONE);
        rightPaddingUnitLabel.setText(units.getPattern());

        topPaddingLabel = new Label(parent, SWT.NONE);
        topPaddingLabel.setText("Top padding:");
        topPaddingText = new Text(parent, SWT.BORDER);
        topPaddingText.addModifyListener(paddingModifyListener);
        setGridData(topPaddingText, GridData.FILL_HORIZONTAL, 1);
        topPaddingUnitLabel = new Label(parent, SWT.NONE);
        topPaddingUnitLabel.setText(units.getPattern());

        bottomPaddingLabel = new Label(parent, SWT.NONE);
        bottomPaddingLabel.setText("Bottom padding:");
        bottomPaddingText = new Text(parent, SWT.BORDER);
        bottomPaddingText.addModifyListener(paddingModifyListener);
        setGridData(bottomPaddingText, GridData.FILL_HORIZONTAL, 1);
        bottomPaddingUnitLabel = new Label(parent, SWT.NONE);
        bottomPaddingUnitLabel.setText(units.getPattern());
    }

    /**
     * Creates a new GridData for each control, because SWT layout data objects must not be shared
     * between controls.
     */
    private void setGridData(Control control, int horizontalAlignment, int horizontalSpan) {
        GridData gridData = new GridData(horizontalAlignment);
        gridData.horizontalSpan = horizontalSpan;
        control.setLayoutData(gridData);
    }

    private Group createGroup(Composite parent, String text, int span, int columns) {
        Group group = new Group(parent, SWT.NONE);
        // Filling vertically lets the two groups in a row stretch to the same height.
        GridData data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL);
        data.horizontalSpan = span;
        group.setLayoutData(data);
        GridLayout layout = new GridLayout(columns, false);
        group.setLayout(layout);
        group.setText(text);
        return group;
    }

    /**
     * The new settings replace the stored ones only if saveSettings completes. Any exception is
     * logged and shown, and the method returns without closing the dialog, so the previous
     * settings stay in place.
     */
    public void okPressed() {
        try {
            LineBoxData newSettings = new LineBoxData();
            saveSettings(newSettings);
            settings = newSettings;
        } catch (Exception e) {
            DesignerPlugin.logInternalError(e);
            DesignerPlugin.showError(e);
            return;
        }
        super.okPressed();
    }

    /**
     * Writes width, style, color and padding in that order. For each one, shared mode uses the
     * single all-sides setter and individual mode uses the four side setters. Widgets of the
     * inactive mode are ignored. An exception at any step abandons the partly filled box.
     */
    private void saveSettings(LineBoxData box) throws InvalidValueException {
        if (sharedWidthButton.getSelection()) {
            box.setLineWidth4(PropertyValueConverter.stringToFloatObject(sharedWidthCombo
                    .getText()));
        } else {
            box.setLeftLineWidth(PropertyValueConverter.stringToFloatObject(leftWidthCombo
                    .getText()));
            box.setRightLineWidth(PropertyValueConverter.stringToFloatObject(rightWidthCombo
                    .getText()));
            box.setTopLineWidth(PropertyValueConverter.stringToFloatObject(topWidthCombo.getText()));
            box.setBottomLineWidth(PropertyValueConverter
                    .stringToFloatObject(bottomWidthCombo.getText()));
        }
        if (sharedStyleButton.getSelection()) {
            // A style combo with no selection gives null rather than a byte.
            box.setLineStyle4(selectedIndexByte(sharedStyleCombo));
        } else {
            box.setLeftLineStyle(selectedIndexByte(leftStyleCombo));
            box.setRightLineStyle(selectedIndexByte(rightStyleCombo));
            box.setTopLineStyle(selectedIndexByte(topStyleCombo));
            box.setBottomLineStyle(selectedIndexByte(bottomStyleCombo));
        }
        // With the foreground checkbox checked, the new box's color properties are left as a fresh
        // LineBoxData has them.
        if (!useForegroundButton.getSelection()) {
            if (sharedColorButton.getSelection()) {
                box.setLineColor4(getColor(sharedColorSelector));
            } else {
                box.setLeftLineColor(getColor(leftColorSelector));
                box.setRightLineColor(getColor(rightColorSelector));
                box.setTopLineColor(getColor(topColorSelector));
                box.setBottomLineColor(getColor(bottomColorSelector));
            }
        }
        if (sharedPaddingButton.getSelection()) {
            // units.parseValue turns the displayed text back into an int and may throw
            // InvalidValueException, which okPressed reports.
            box.setPadding(new Integer(units.parseValue(sharedPaddingText.getText())));
        } else {
            box.setLeftPadding(new Integer(units.parseValue(leftPaddingText.getText())));
            box.setRightPadding(new Integer(units.parseValue(rightPaddingText.getText())));
            box.setTopPadding(new Integer(units.parseValue(topPaddingText.getText())));
            box.setBottomPadding(new Integer(units.parseValue(bottomPaddingText.getText())));
        }
    }

    private static Byte selectedIndexByte(Combo combo) {
        // Example: the third style chosen gives index 2 and Byte 2; no selection gives index -1
        // and null.
        return combo.getSelectionIndex() == -1 ? null : new Byte((byte) combo.getSelectionIndex());
    }

    /**
     * Each property follows the same steps: choose shared mode when the matching hasNo… check is
     * true, update enablement, then fill all five widgets in both modes so switching modes shows
     * the stored values. The flag is cleared in finally, so an exception cannot leave validation
     * switched off.
     */
    private void loadSettings(LineBoxData box) {
        updatingFromSettings = true;
        try {
            boolean useShared = box.hasNoLineWidth();
            sharedWidthButton.setSelection(useShared);
            individualWidthButton.setSelection(!useShared);
            updateWidthEnabled();
            sharedWidthCombo.setText(PropertyValueConverter.floatObjectToString(box.getLineWidth()));
            leftWidthCombo.setText(PropertyValueConverter
                    .floatObjectToString(box.getLeftLineWidth()));
            rightWidthCombo.setText(PropertyValueConverter.floatObjectToString(box
                    .getRightLineWidth()));
            topWidthCombo.setText(PropertyValueConverter.floatObjectToString(box.getTopLineWidth()));
            bottomWidthCombo.setText(PropertyValueConverter.floatObjectToString(box
                    .getBottomLineWidth()));

            useShared = box.hasNoLineStyle();
            sharedStyleButton.setSelection(useShared);
            individualStyleButton.setSelection(!useShared);
            updateStyleEnabled();
            selectByte(sharedStyleCombo, box.getLineStyle());
            selectByte(leftStyleCombo, box.getLeftLineStyle());
            selectByte(rightStyleCombo, box.getRightLineStyle());
            selectByte(topStyleCombo, box.getTopLineStyle());
            selectByte(bottomStyleCombo, box.getBottomLineStyle());

            // The checkbox is checked only when the box has no per-side colors and no shared color
            // either.
            useForegroundButton.setSelection(box.hasNoLineColor() && box.getLineColor() == null);
            useShared = box.hasNoLineColor();
            sharedColorButton.setSelection(useShared);
            individualColorButton.setSelection(!useShared);
            updateColorEnabled();
            // A null color leaves the selector at whatever it already shows.
            setColor(sharedColorSelector, box.getLineColor());
            setColor(leftColorSelector, box.getLeftLineColor());
            setColor(rightColorSelector, box.getRightLineColor());
            setColor(topColorSelector, box.getTopLineColor());
            setColor(bottomColorSelector, box.getBottomLineColor());

            useShared = box.hasNoPadding();
            sharedPaddingButton.setSelection(useShared);
            individualPaddingButton.setSelection(!useShared);
            updatePaddingEnabled();
            // A missing padding is shown as the formatted value of 0.
            sharedPaddingText.setText(units.getFormat(box.getPadding() == null ? 0 : box
                    .getPadding().intValue()));
            leftPaddingText.setText(units.getFormat(box.getLeftPadding() == null ? 0 : box
                    .getLeftPadding().intValue()));
            rightPaddingText.setText(units.getFormat(box.getRightPadding() == null ? 0 : box
                    .getRightPadding().intValue()));
            topPaddingText.setText(units.getFormat(box.getTopPadding() == null ? 0 : box
                    .getTopPadding().intValue()));
            bottomPaddingText.setText(units.getFormat(box.getBottomPadding() == null ? 0 : box
                    .getBottomPadding().intValue()));
        } finally {
            updatingFromSettings = false;
        }
    }

    /**
     * Maps null to index -1 and otherwise uses the byte as the item index; SWT's Combo.select
     * ignores indices that are out of range.
     */
    private static void selectByte(Combo combo, Byte value) {
        if (value == null) {
            combo.select(-1);
        } else {
            combo.select(value.intValue());
        }
    }

    private void setColor(ColorSelector selector, Color color) {
        // Copies only red, green and blue into the SWT RGB, so any alpha is dropped.
        if (color != null) {
            selector.setColorValue(new RGB(color.getRed(), color.getGreen(), color.getBlue()));
        }
    }

    private Color getColor(ColorSelector selector) {
        RGB rgb = selector.getColorValue();
        // Converts the selector's RGB back to an AWT Color, giving null when the selector has no
        // value.
        return rgb == null ? null : new Color(rgb.red, rgb.green, rgb.blue);
    }

    /**
     * After Cancel, or before OK succeeds, this is still the object passed to the constructor.
     */
    public LineBoxData getSettings() {
        return settings;
    }

    public void onModified() {
        validateInput();
    }

    /**
     * SWT sends selection events to both the radio that becomes selected and the one that is
     * cleared. Testing only the shared button therefore catches every mode switch. Only the width
     * and padding switches revalidate, because style and color values are never validated.
     */
    public void onWidgetSelected(Object source) {
        if (sharedWidthButton == source) {
            updateWidthEnabled();
            // Switching width mode changes which width fields are checked.
            validateInput();
        } else if (sharedColorButton == source) {
            updateColorEnabled();
        } else if (sharedPaddingButton == source) {
            updatePaddingEnabled();
            validateInput();
        } else if (useForegroundButton == source) {
            // Toggling the checkbox enables or disables the whole color group, radios included.
            updateColorEnabled();
        } else if (sharedStyleButton == source) {
            updateStyleEnabled();
        }
    }

    /**
     * Enables exactly one mode's padding widgets, each label, field and unit label together.
     */
    private void updatePaddingEnabled() {
        boolean useShared = sharedPaddingButton.getSelection();
        sharedPaddingLabel.setEnabled(useShared);
        sharedPaddingText.setEnabled(useShared);
        sharedPaddingUnitLabel.setEnabled(useShared);
        leftPaddingLabel.setEnabled(!useShared);
        leftPaddingText.setEnabled(!useShared);
        leftPaddingUnitLabel.setEnabled(!useShared);
        topPaddingLabel.setEnabled(!useShared);
        topPaddingText.setEnabled(!useShared);
        topPaddingUnitLabel.setEnabled(!useShared);
        rightPaddingLabel.setEnabled(!useShared);
        rightPaddingText.setEnabled(!useShared);
        rightPaddingUnitLabel.setEnabled(!useShared);
        bottomPaddingLabel.setEnabled(!useShared);
        bottomPaddingText.setEnabled(!useShared);
        bottomPaddingUnitLabel.setEnabled(!useShared);
    }

    /**
     * Example: checkbox checked makes useCustom false, so every color widget, both radios
     * included, is disabled. Checkbox unchecked with Shared selected enables only the shared label
     * and selector.
     */
    private void updateColorEnabled() {
        boolean useCustom = !useForegroundButton.getSelection();
        boolean useShared = useCustom && sharedColorButton.getSelection();
        boolean useIndividual = useCustom && individualColorButton.getSelection();
        sharedColorButton.setEnabled(useCustom);
        individualColorButton.setEnabled(useCustom);
        colorLabel.setEnabled(useShared);
        sharedColorSelector.setEnabled(useShared);
        leftColorLabel.setEnabled(useIndividual);
        leftColorSelector.setEnabled(useIndividual);
        topColorLabel.setEnabled(useIndividual);
        topColorSelector.setEnabled(useIndividual);
        rightColorLabel.setEnabled(useIndividual);
        rightColorSelector.setEnabled(useIndividual);
        bottomColorLabel.setEnabled(useIndividual);
        bottomColorSelector.setEnabled(useIndividual);
    }

    /**
     * Enables either the shared width combo or the four side combos, never both.
     */
    private void updateWidthEnabled() {
        boolean useShared = sharedWidthButton.getSelection();
        widthLabel.setEnabled(useShared);
        sharedWidthCombo.setEnabled(useShared);
        leftWidthLabel.setEnabled(!useShared);
        leftWidthCombo.setEnabled(!useShared);
        topWidthLabel.setEnabled(!useShared);
        topWidthCombo.setEnabled(!useShared);
        rightWidthLabel.setEnabled(!useShared);
        rightWidthCombo.setEnabled(!useShared);
        bottomWidthLabel.setEnabled(!useShared);
        bottomWidthCombo.setEnabled(!useShared);
    }

    /**
     * Same pattern as for widths, for the style combos.
     */
    private void updateStyleEnabled() {
        boolean useShared = sharedStyleButton.getSelection();
        sharedStyleLabel.setEnabled(useShared);
        sharedStyleCombo.setEnabled(useShared);
        leftStyleLabel.setEnabled(!useShared);
        leftStyleCombo.setEnabled(!useShared);
        topStyleLabel.setEnabled(!useShared);
        topStyleCombo.setEnabled(!useShared);
        rightStyleLabel.setEnabled(!useShared);
        rightStyleCombo.setEnabled(!useShared);
        bottomStyleLabel.setEnabled(!useShared);
        bottomStyleCombo.setEnabled(!useShared);
    }

    /**
     * Does nothing during loadSettings. Otherwise a null result clears the message and enables OK,
     * and any message disables OK. It needs the button bar to exist, since getButton must find OK.
     */
    private void validateInput() {
        if (!updatingFromSettings) {
            String errorMessage = findErrorMessage();
            setErrorMessage(errorMessage);
            getButton(Dialog.OK).setEnabled(errorMessage == null);
        }
    }

    /**
     * Checks only the fields of the active mode, widths first and then padding, in the order left,
     * right, top, bottom. It returns the first failure, so at most one message is shown at a time.
     */
    private String findErrorMessage() {
        String message = null;
        if (sharedWidthButton.getSelection()) {
            message = validateComboValue(sharedWidthCombo, "Line width");
        } else {
            message = validateComboValue(leftWidthCombo, "Left line width");
            if (message == null) {
                message = validateComboValue(rightWidthCombo, "Right line width");
            }
            if (message == null) {
                message = validateComboValue(topWidthCombo, "Top line width");
            }
            if (message == null) {
                message = validateComboValue(bottomWidthCombo, "Bottom line width");
            }
        }
        // A width error is returned before padding is checked.
        if (message != null) {
            return message;
        }
        if (sharedPaddingButton.getSelection()) {
            message = validateTextValue(sharedPaddingText, "Padding");
        } else {
            message = validateTextValue(leftPaddingText, "Left padding");
            if (message == null) {
                message = validateTextValue(rightPaddingText, "Right padding");
            }
            if (message == null) {
                message = validateTextValue(topPaddingText, "Top padding");
            }
            if (message == null) {
                message = validateTextValue(bottomPaddingText, "Bottom padding");
            }
        }
        return message;
    }

    /**
     * Example: "1.5" passes, blank is "required", "abc" fails Float.parseFloat as an invalid
     * format, and "-1" fails the lower bound.
     */
    private String validateComboValue(Combo combo, String fieldDescription) {
        String value = combo.getText();
        if (value == null || value.trim().length() == 0) {
            return fieldDescription + " is required.";
        }
        float widthValue = 0;
        try {
            widthValue = Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return fieldDescription + " has an invalid format";
        }
        if (widthValue < 0) {
            return fieldDescription + " must be greater or equal to 0";
        }
        return null;
    }

    /**
     * Same checks as for widths, but parsing goes through the document's unit system, and the
     * message for a negative value names the unit pattern.
     */
    private String validateTextValue(Text text, String fieldDescription) {
        String value = text.getText();
        if (value == null || value.trim().length() == 0) {
            return fieldDescription + " is required.";
        }
        int intValue = 0;
        try {
            intValue = units.parseValue(value);
        } catch (InvalidValueException e) {
            return fieldDescription + " has an invalid format.";
        }
        if (intValue < 0) {
            return fieldDescription + " must be greater or equal to 0 " + units.getPattern();
        }
        return null;
    }

    /**
     * Static entry point used by the deferred validation queued in createDialogArea.
     */
    public static void revalidateDialog(BoxSettingsDialog dialog) {
        dialog.validateInput();
    }
}
